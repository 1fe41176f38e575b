/*
 * Gallery path: pickFromGallery starts ACTION_PICK, and the returned content URI is streamed into
 * a new cache file. Camera path: takePhoto requests CAMERA and stops if it is not yet granted; a
 * granted result in onRequestPermissionsResult calls takePhoto again. Once granted, takePhoto
 * creates a cache file and hands it to the camera through a FileProvider URI. onActivityResult
 * then crops the file if setCrop was given and reports it to the listener. Any exception becomes
 * onFailed with an empty list. photoFile is state shared between takePhoto and the camera result,
 * so the same instance must receive both.
 */
package com.welbeno.wckc.tools.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One picture for the old screens, from the gallery or the camera, copied into the cache and, when
 * setCrop was given, cut to that aspect and scaled to that size. The activity hands its results on
 * through onActivityResult / onRequestPermissionsResult.
 */
public class ImagePicker {
    /**
     * These codes pick out this helper's results; onActivityResult and onRequestPermissionsResult
     * return at once on any other code.
     */
    private static final int REQUEST_GALLERY = 3101;
    private static final int REQUEST_CAMERA = 3102;
    private static final int REQUEST_CAMERA_PERMISSION = 3103;

    public interface PickListener {
        /**
         * isCamera is true only for a camera result; imageUri is the file: URI of imagePath.
         */
        void onPicked(boolean isCamera, File imagePath, Uri imageUri);

        /**
         * deniedPermissions holds the requested permission when the camera permission is refused;
         * it is empty when copying or cropping threw.
         */
        void onFailed(int requestCode, List<String> deniedPermissions);
    }

    private final Activity activity;
    private PickListener listener;
    /**
     * All are zero until setCrop is called; the crop runs only when outputX and outputY are both
     * positive.
     */
    private int aspectX, aspectY, outputX, outputY;
    /**
     * Written by takePhoto and read when the camera result arrives; it links the two steps.
     */
    private File photoFile;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * aspectX and aspectY must be non-zero whenever the output sizes are positive, because crop
     * divides by both.
     */
    public void setCrop(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void takePhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // The timestamp gives each capture a new file in the app's cache.
        photoFile = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // This authority must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, "com.welbeno.wckc.fileProvider", photoFile);
        // The write grant lets the camera app write the photo into our cache file through the URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) return;
        // A cancelled or failed result is dropped with no listener call.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            File file = photoFile;
            if (requestCode == REQUEST_GALLERY) {
                // The picked content is copied to a plain file, so the crop and the listener both
                // work on a file.
                file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // The loop ends when read returns -1 at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            if (outputX > 0 && outputY > 0) crop(file);
            if (listener != null) listener.onPicked(requestCode == REQUEST_CAMERA, file, Uri.fromFile(file));
        } catch (Exception e) {
            // Failures of any kind, including a missing data URI or a bitmap that won't decode,
            // end here.
            if (listener != null) listener.onFailed(requestCode, Collections.<String>emptyList());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) return;
        // An empty grantResults, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Retrying the capture now passes the permission check and starts the camera.
            takePhoto();
        } else if (listener != null) {
            listener.onFailed(requestCode, Arrays.asList(permissions));
        }
    }

    /** Cuts the picture's centre to aspectX:aspectY and scales it to outputX x outputY, in place. */
    private void crop(File file) throws Exception {
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        int w = source.getWidth(), h = source.getHeight();
        // For a 4000×3000 photo at 1:1: cw = min(4000, 3000·1/1) = 3000 and ch = min(3000, 4000) =
        // 3000, so the cut starts at (500, 0).
        int cw = Math.min(w, h * aspectX / aspectY), ch = Math.min(h, w * aspectY / aspectX);
        Bitmap cut = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // The centre cut already has the requested aspect, so scaling it to outputX × outputY does
        // not distort it.
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outputX, outputY, true);
        try (OutputStream out = new FileOutputStream(file)) {
            // The result overwrites the same file as a JPEG at quality 90.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
