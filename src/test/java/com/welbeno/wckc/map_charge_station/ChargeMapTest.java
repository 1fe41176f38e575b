package com.welbeno.wckc.map_charge_station;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.welbeno.wckc.OldApp;
import app.util.ClickGuard;
import com.welbeno.wckc.R;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.FindSiteItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older site map: the stand-in server's sites near the device become markers; a tapped site
 * shows its panel, which opens its detail; a tapped cluster fits the camera to its sites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargeMapTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi", application = com.welbeno.wckc.MainApplication.class) // the site detail's checks run on the app's own Application
    public void sitesNearTheDeviceBecomeMarkersAndTapsShowASiteOrFitACluster() throws Exception {
        OldApp.init();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431); // at the stand-in's Harbour Road Station, 11 km from Science Park Station
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ChargeMapActivity screen = OldApp.open(OldApp.intent(ChargeMapActivity.class), R.id.map);
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        // the first load after the fix searches around the device
        waitFor("site markers", () -> map.getMapScreenMarkers().size() == 2);

        Marker harbour = null;
        for (Marker m : map.getMapScreenMarkers()) {
            FindSiteItem site = (FindSiteItem) ((List<?>) m.getObject()).get(0);
            if (site.getSiteName().equals("Harbour Road Station")) harbour = m;
        }
        map.performClick(harbour.getPosition(), harbour);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlayout_simpleInfo).getVisibility());
        assertEquals("Harbour Road Station", ((TextView) screen.findViewById(R.id.tv_chargername)).getText().toString());
        // The site's detail reply brings its undiscounted price; the statistics count every gun.
        waitFor("site detail and statistics", () -> "￥1.25/度".equals(((TextView) screen.findViewById(R.id.tv_charger_price_origin)).getText().toString())
                && "5".equals(((TextView) screen.findViewById(R.id.tv_chargertotal)).getText().toString()));
        assertTrue("the statistics' update ends its thread", OldApp.taskEnds(com.welbeno.wckc.tools.util.UpdateSiteInfoRunnable.class));

        // each count shows apart with its word
        assertEquals("空闲 4 总数 5 省内空闲 0 省内总数 0 市内空闲 0 市内总数 0", row(screen.findViewById(R.id.tv_chargertotal)));
        assertEquals("交流可用 1 交流总桩 1 直流可用 2 直流总桩 2", row(screen.findViewById(R.id.tv_totle_pile)));

        // the panel opens the site's detail, which shows the site it was handed
        screen.findViewById(R.id.rlayout_simpleInfo).performClick();
        Activity detail = OldApp.open(shadowOf(screen).getNextStartedActivity(), R.id.pager);
        ArrayList<View> name = new ArrayList<>();
        waitFor("the site's detail", () -> {
            detail.getWindow().getDecorView().findViewsWithText(name, "Harbour Road Station", View.FIND_VIEWS_WITH_TEXT);
            return !name.isEmpty();
        });

        // Zoomed out, the two sites make one cluster; tapping it fits the camera to both and closes the panel.
        map.moveCamera(CameraUpdateFactory.zoomTo(8));
        waitFor("one cluster", () -> map.getMapScreenMarkers().size() == 1);
        Marker cluster = map.getMapScreenMarkers().get(0);
        map.performClick(cluster.getPosition(), cluster);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((22.5431 + 22.5400) / 2, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(View.GONE, screen.findViewById(R.id.rlayout_simpleInfo).getVisibility());
    }

    @Test
    public void withoutALocationFixTheFirstSiteLoadStillRunsAndItsLoadingDialogCloses() throws Exception {
        OldApp.init();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // but no location is known
        OldApp.open(OldApp.intent(ChargeMapActivity.class), R.id.map);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the loading dialog to close", () -> !loading.isShowing());
        assertEquals("/findSites", app.request("/findSites").getPath());
    }

    /** The texts of the views in the row that holds the given view, joined by spaces. */
    private static String row(View inRow) {
        ViewGroup row = (ViewGroup) inRow.getParent();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) texts.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        return texts.toString();
    }

    @Test
    public void olderMainMapShowsItsTotalsAndATappedSitesPanelBesideTheirWords() throws Exception {
        OldApp.init();
        MainActivity_v4 map = OldApp.open(OldApp.intent(MainActivity_v4.class), 0);
        map.Aggregation_point_click(new Gson().fromJson("{\"siteid\":\"S001\",\"sitename\":\"Harbour Road Station\",\"latitude\":\"22.5431\",\"longitude\":\"114.0579\","
                + "\"operatingtime\":\"00:00-24:00#00:00-24:00\",\"curchargeprice\":\"1.20\"}", ChargingSite.class));
        waitFor("the site's start mode and the totals", () -> "启动方式：APP".equals(((TextView) map.findViewById(R.id.tv_paytype)).getText().toString())
                && ((TextView) map.findViewById(R.id.tv_chargertotal)).length() > 0);
        String[] words = {"总数", "省内空闲", "交流可用", "直流总桩共个", "元/度"};
        int[] figures = {R.id.tv_chargertotal, R.id.tv_acchargeridletotal, R.id.tv_can_use_pile, R.id.tv_totle_dc_pile, R.id.tv_danwei};
        for (int i = 0; i < figures.length; i++) {
            View figure = map.findViewById(figures[i]);
            ViewGroup row = (ViewGroup) figure.getParent();
            String beside = ((TextView) row.getChildAt(row.indexOfChild(figure) - 1)).getText() + "" + ((TextView) figure).getText(); // the word before it, or the price before 元/度
            assertEquals(words[i], beside.replaceAll("[\\d.]", ""));
        }
        // 刷新 spins until the updated sites are in, then takes taps again
        View refresh = map.findViewById(R.id.ib_location_refresh);
        ClickGuard.lastClickTime = 0;
        refresh.performClick();
        assertEquals(false, refresh.isClickable());
        waitFor("the refreshed sites", refresh::isClickable);
    }
}
