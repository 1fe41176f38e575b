/*
 * Runs MainActivity and its tabs against the server that StandInLogin starts, on a 360 by 1600 dp
 * screen. Before each test the server offers no new version, and the application is given a fixed
 * position. Static helpers here are also used by other test classes: tap waits out the click guard
 * and drains the main looper, texts and withText walk the view tree, find looks up a widget by
 * class, and toastText reads plain or styled toasts. The tests poll with waitFor until the
 * server's answers reach the screen, then check the texts, the started intents and the dialogs.
 */
package com.welbeno.wckc.activity.main;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog3.BannerDialog;
import app.endpoints.ApiEndpoints;
import app.session.UserSession;
import app.upgrade.dialog.CheckDialog;
import com.stx.xhb.xbanner.XBanner;
import com.welbeno.wckc.MainApplication;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.common.WebViewActivity;
import com.welbeno.wckc.activity.station.SearchActivity;
import com.welbeno.wckc.model.bean.PermissionEnums;
import com.welbeno.wckc.upgrader.bean.AppVersionInfo;
import com.welbeno.wckc.upgrader.ui.UpdateActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** The main shell against the stand-in server — home, tabs, auto-login, upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainShellTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInLogin.start();
        // Null makes the server report no newer version. An upgrade dialog can then only appear
        // when a test sets a version itself.
        server.newVersion = null;
        // A fixed position, so that screens reading the application's latitude and longitude
        // always find a value.
        MainApplication.getInstance().setLatitude(22.54);
        MainApplication.getInstance().setLongitude(114.05);
    }

    /** Taps a view once the app's one-second click guards have passed. */
    public static void tap(View v) throws InterruptedException {
        // Sleeping 1100 ms clears the one-second guard with some margin, so a tap that follows
        // another one is not dropped. The cost is that each tap takes more than a real second.
        Thread.sleep(1100);
        // Idling before the click runs queued work, such as layouts or posted answers, so the view
        // is current. Idling after the click runs what the click itself posted.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View v) {
        // A TextView, including a Button or an EditText, contributes its text followed by a
        // newline, and its children are not visited. A container therefore yields its text views'
        // texts in depth-first order; for example, labels A and B give "A\nB\n".
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The latest toast's words, whether a plain toast or the app's styled one. */
    public static String toastText() {
        // Returns null when no toast has been shown in this test.
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        // When the toast has no view, the text the shadow recorded is used. Otherwise the words
        // are gathered from the view tree, and trim removes the trailing newline that texts adds.
        return v == null ? ShadowToast.getTextOfLatestToast() : texts(v).trim();
    }

    public static <T extends View> T find(View v, Class<T> type) {
        // Searches depth first and checks the view itself before its children, so the first match
        // in child order wins. It returns null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static TextView withText(View v, String text) {
        // contentEquals compares character by character against the view's CharSequence, which may
        // be a Spanned. The match must be exact, not a substring.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void storedTokenLogsInAndHomeShowsTheServersBannersButtonsAndStations() throws Exception {
        // A valid token for the account is stored while loggedIn is false. Only the app's
        // auto-login at start can then set the session as logged in and fill in the user name.
        UserSession.INSTANCE.setToken(StandInLogin.token("13800000001", "pass1234"));
        UserSession.INSTANCE.setLoggedIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("auto-login", () -> UserSession.INSTANCE.isLoggedIn() && "Test Driver".equals(UserSession.INSTANCE.getUserName()));

        View home = main.findViewById(R.id.rv_home);
        // The home data arrives later. The test waits for one station's name, then checks the rest
        // from a single snapshot.
        waitFor("home data", () -> texts(home).contains("Science Park Station"));
        String shown = texts(home);
        assertTrue(shown, shown.contains("Harbour Road Station") && shown.contains("Find a station") && shown.contains("Charging map"));
        // The home banner is expected to hold the two banners the server returns.
        assertEquals(2, find(home, XBanner.class).getData().size());
        // The server offers no newer version: no upgrade dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckDialog);

        // A function button opens what the home adapter routes its jump type to.
        tap((View) withText(home, "Find a station").getParent());
        // The label's parent is tapped because the button's click handling sits on the parent, not
        // on the text. The intent that follows must be for SearchActivity.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The city's popup ad shows inside the window with its 关闭, which closes it.
        main.loadCity(null);
        // loadCity(null) asks for the city's data again, and the popup ad appears only when the
        // answer arrives, so the test polls for a BannerDialog.
        waitFor("popup ad", () -> ShadowDialog.getLatestDialog() instanceof BannerDialog);
        Dialog ad = ShadowDialog.getLatestDialog();
        View close = ad.findViewById(R.id.iv_close);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // getLocationInWindow writes x to at[0] and y to at[1]. The close button counts as fully
        // inside when it has a height and its bottom edge, y plus height, is within the decor
        // view. For example, y 1400 with height 60 fits a window 1600 tall.
        assertTrue(close.getHeight() > 0 && at[1] + close.getHeight() <= ad.getWindow().getDecorView().getHeight());
        tap(close);
        assertFalse(ad.isShowing());
    }

    @Test
    public void everyPermissionTheCodeAsksForIsDeclared() throws Exception {
        // Reads the permissions the manifest requests, through the package manager.
        List<String> declared = Arrays.asList(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every permission in every enum constant's array must be declared. A failure names the
        // missing permission.
        for (PermissionEnums asked : PermissionEnums.values())
            for (String permission : asked.doGetPermissionArray()) assertTrue(permission, declared.contains(permission));
    }

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs switch fragments by showing and hiding them. Each check therefore pairs the
        // fragment now shown with the one just left.
        tap(main.findViewById(R.id.dtv2));
        assertTrue(main.getStationFragment().isVisible() && main.getHomeFragment().isHidden());
        tap(main.findViewById(R.id.dtv4));
        assertTrue(main.getMyFragment().isVisible() && main.getStationFragment().isHidden());
        tap(main.findViewById(R.id.dtv1));
        assertTrue(main.getHomeFragment().isVisible() && main.getMyFragment().isHidden());
        // The mall tab opens the H5 mall page and leaves the home tab selected.
        tap(main.findViewById(R.id.dtv3));
        // The mall tab starts a WebViewActivity with the shop page url instead of switching
        // fragments.
        Intent mall = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(ApiEndpoints.INSTANCE.getShopIndexPageUrl(), mall.getStringExtra("url"));
        assertTrue(main.findViewById(R.id.dtv1).isSelected());
    }

    @Test
    public void mineShowsTheMemberStateAndTheCouponsHeld() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        Map<String, Object> code = new HashMap<>();
        code.put("certificateCode", "WELCOME10");
        // Redeems a coupon code on the server before the screen is built, so the account holds the
        // one coupon counted below.
        StandInLogin.post(ApiEndpoints.INSTANCE.getExchangeCouponUrl(), code);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.dtv4));
        View mine = main.getMyFragment().requireView();
        TextView member = mine.findViewById(R.id.dtv_member_option);
        // Both values come from server answers, so the test waits until the member state and the
        // coupon count are shown together.
        waitFor("member state and coupon count", () -> "生效中".contentEquals(member.getText())
                && "1".contentEquals(((TextView) mine.findViewById(R.id.tv_coupon_num)).getText()));
        // Tapping the member state opens the member centre url in the web view.
        tap(member);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiEndpoints.INSTANCE.getMemberCenterUrl(), page.getStringExtra("url"));
    }

    @Test
    public void newerVersionShowsCheckDialogAndUpdateOpensTheDownload() throws Exception {
        Map<String, Object> version = new HashMap<>();
        // The map has the shape of the server's version answer, here a mandatory version 9.9.9.
        version.put("appVersion", "9.9.9");
        version.put("appUrl", server.url() + "/app.apk");
        version.put("appNote", "Faster start");
        version.put("isMandatoryUpdate", true);
        // The version is set before the activity starts, so the check made at start finds it.
        server.newVersion = version;
        // Write permission is granted up front, so the test does not exercise a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof CheckDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("9.9.9"));

        // Update starts UpdateActivity with an AppVersionInfo as a Serializable extra under
        // key_update_info. That extra carries the server's apk url, and the dialog must be
        // dismissed.
        tap(dialog.findViewById(R.id.tv_update));
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        AppVersionInfo info = (AppVersionInfo) update.getSerializableExtra("key_update_info");
        assertEquals(server.url() + "/app.apk", info.getAppUrl());
        assertFalse(dialog.isShowing());
    }
}
