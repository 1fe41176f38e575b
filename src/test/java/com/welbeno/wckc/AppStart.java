package com.welbeno.wckc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.util.EnvConfig;
import standin.StandInServer;

/**
 * Starts the app as Android would, in Robolectric: the application from the manifest, then the
 * launcher, then each screen that the start reaches without input. It saves a screenshot of each
 * under target/screens. This is a start, not a test: run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The stand-in server plays the company's server; the app reads its address once, when
        // ApiEndpoints is first used, so it is written before the launcher starts.
        StandInServer server = StandInServer.start(0);
        EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; next != null && i < 10; i++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            idle();
            save(activity.getWindow().getDecorView(), i + "-" + cls.getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), i + "-" + cls.getSimpleName() + "-dialog");
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Draws a view (a window's decor view) into a PNG under target/screens. */
    public static File save(View view, String name) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080, h = view.getHeight() > 0 ? view.getHeight() : 2160;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return file;
    }
}
