/*
 * Opens UpdateActivity with a mandatory AppVersionInfo whose URL points at a StandInServer, binds
 * DownloadService by hand, and idles the main looper until a dialog appears. One test expects the
 * downloaded file to hold the server's body and an InstallDialog to be showing. The other points
 * at a path the server answers with 404 and expects an ErrorDialog instead. Each test starts its
 * own server on port 0 and stops it at the end.
 */
package com.welbeno.wckc.upgrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.update.download.UpdateDownloader;
import app.upgrade.dialog.ErrorDialog;
import app.upgrade.dialog.InstallDialog;
import com.welbeno.wckc.upgrader.bean.AppVersionInfo;
import com.welbeno.wckc.upgrader.service.DownloadService;
import com.welbeno.wckc.upgrader.ui.UpdateActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/** A mandatory update downloads the file the stand-in server offers and then asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void mandatoryUpdateDownloadsTheFileAndOffersInstall() throws Exception {
        // Port 0 picks a free port; url() gives the base that the app URL is built on.
        StandInServer server = StandInServer.start(0);
        AppVersionInfo info = new AppVersionInfo();
        info.setAppVersion("9.9.9");
        info.setAppUrl(server.url() + "/app.apk");
        // The mandatory flag is what the activity is expected to keep open for until the install
        // dialog appears.
        info.setMandatoryUpdate(true);
        Application app = RuntimeEnvironment.getApplication();
        // Android binds the declared service; Robolectric needs to be told which binder it answers.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Maps DownloadService's ComponentName to the binder from the service's own onBind, so the
        // activity's bindService call receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
        // setup runs the activity through create, start and resume, with the version info carried
        // in the "key_update_info" extra.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app, UpdateActivity.class).putExtra("key_update_info", info)).setup().get();

        // The path is built from the downloader's cache directory and apk file name, and it is the
        // file whose bytes are read below.
        File apk = new File(UpdateDownloader.Companion.getCacheDir(), UpdateDownloader.Companion.getApkFileName());
        // Polls at most 50 times, 100 ms apart (about five seconds). Each pass idles the main
        // looper so callbacks posted from the download can run, and the loop ends early once the
        // latest dialog is an InstallDialog.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof InstallDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file's bytes are decoded as UTF-8 and must equal the body the server served for
        // /app.apk.
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstallDialog && dialog.isShowing());
        // With a mandatory update the activity is still open while the install dialog is showing.
        assertTrue(!activity.isFinishing());
        server.stop();
    }

    @Test
    public void aMissingFileOffersARetryNotAnInstall() throws Exception {
        StandInServer server = StandInServer.start(0);
        AppVersionInfo info = new AppVersionInfo();
        info.setAppVersion("9.9.9");
        // This URL path makes the download fail.
        info.setAppUrl(server.url() + "/missing.apk"); // the stand-in answers 404 with an error page
        info.setMandatoryUpdate(true);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
        Robolectric.buildActivity(UpdateActivity.class, new Intent(app, UpdateActivity.class).putExtra("key_update_info", info)).setup();

        // The wait ends on either dialog, so a wrongly shown InstallDialog also stops the loop and
        // fails the assertion below.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof ErrorDialog || ShadowDialog.getLatestDialog() instanceof InstallDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's string form is the failure message, so a failing run shows which dialog
        // appeared instead.
        assertTrue(String.valueOf(dialog), dialog instanceof ErrorDialog && dialog.isShowing());
        server.stop();
    }
}
