// Stand-in for PictureSelector's PictureSelectionModel (library not served): picks one file with the
// platform's content picker and hands back a copy in the cache folder; it crops and compresses
// nothing. A preview opens the platform viewer on the chosen item.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.UCropOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private boolean compress;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * These setters ignore their arguments, so at most one image comes back, with no camera and no
     * cropping, unlike PictureSelector, which honours them.
     */
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean b) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel maxSelectNum(int n) { return this; }
    public PictureSelectionModel isCamera(boolean b) { return this; }
    public PictureSelectionModel isAndroidQTransform(boolean b) { return this; }
    public PictureSelectionModel isEnableCrop(boolean b) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel cropImageWideHigh(int w, int h) { return this; }
    public PictureSelectionModel showCropFrame(boolean b) { return this; }
    public PictureSelectionModel basicUCropConfig(UCropOptions options) { return this; }
    public PictureSelectionModel synOrAsy(boolean b) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) { return this; }
    public PictureSelectionModel themeStyle(int style) { return this; }
    public PictureSelectionModel isNotPreviewDownload(boolean b) { return this; }

    /** The copy is also reported as the compressed file when compression was asked for. */
    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> list) {
        if (position < list.size()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getPath())));
        }
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PickFragment f = new PickFragment();
        f.listener = listener;
        f.compress = compress;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "picture_selector").commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        OnResultCallbackListener<LocalMedia> listener;
        boolean compress;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                // Only images are offered whatever type openGallery got, unlike PictureSelector,
                // which can also list video and audio.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) return;
            Uri uri = data == null ? null : data.getData();
            if (resultCode != Activity.RESULT_OK || uri == null) {
                listener.onCancel();
                return;
            }
            File file = new File(PictureFileUtils.cacheDir(requireContext()), System.currentTimeMillis() + ".jpg");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (Exception e) {
                listener.onCancel();
                return;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setCompressed(compress);
            if (compress) media.setCompressPath(file.getAbsolutePath());
            listener.onResult(Collections.singletonList(media));
        }
    }
}
