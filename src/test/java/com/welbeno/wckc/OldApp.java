package com.welbeno.wckc;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.wckc.tools.util.MainApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import app.util.EnvConfig;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/**
 * What the older screens' tests share: as a class rule, the stand-in server that the app's
 * `key_server_url` setting names; the older application object as its onCreate sets it up; and
 * opening a screen from an explicit intent.
 */
public class OldApp extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws IOException {
        server = StandInServer.start(0);
        EnvConfig.properties.setProperty("key_server_url", server.url());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next request to this path that the server got, passing over the others. */
    public RecordedRequest request(String path) throws InterruptedException {
        for (RecordedRequest request; (request = server.takeRequest()) != null; ) {
            if (path.equals(request.getPath())) return request;
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Sets up the older application object as its onCreate does, with the site database that its
     * start imports.
     */
    public static MainApplication init() {
        Application app = RuntimeEnvironment.getApplication();
        MainApplication.instance = new MainApplication(app, 0, false, 0, 0, null);
        MainApplication.ToastHelper.builder.initView(app);
        importSiteDatabase();
        return MainApplication.instance;
    }

    /**
     * Puts the site database asset where the open helper looks for it, as the app's import does
     * on a device (Robolectric keeps an app's databases in another folder than the device's).
     */
    private static void importSiteDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("wcwc_sqlcipher.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("wcwc_sqlcipher.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Starts the screen that the intent names; checks that it shows the view with the given id
     * (or, with 0, any layout).
     */
    public static <T extends Activity> T open(Intent intent, int viewId) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(type.getName(), viewId == 0
                    ? ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)
                    : screen.findViewById(viewId));
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether, within 10 s, no thread is left running the task (a task's looper that is never quit keeps its thread). */
    public static boolean taskEnds(Class<? extends Runnable> task) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            boolean running = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) running |= frame.getClassName().equals(task.getName()) && frame.getMethodName().equals("run");
            }
            if (!running) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Whether the screen's window shows a view whose text holds the given text. */
    public static boolean shows(Activity a, String text) {
        return found(a, text) != null;
    }

    /** The figure (the first view that shows it) with the word that its row shows before it. */
    public static String beside(Activity a, String figure) {
        return ((TextView) ((ViewGroup) found(a, figure).getParent()).getChildAt(0)).getText() + figure;
    }

    /** The first view whose text holds the given text, else null. */
    public static TextView found(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }
}
