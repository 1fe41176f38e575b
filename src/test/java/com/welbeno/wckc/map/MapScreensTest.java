/*
 * Opens each older route and navigation screen under Robolectric with OldApp.open, which takes an
 * explicit intent and a view id. The start and end points are stored in MainApplication's shared
 * map under slatlng and elatlng, after OldApp.init runs. The route-show screen also gets the same
 * two points as intent extras.
 */
package com.welbeno.wckc.map;

import android.app.Application;
import android.content.Intent;

import com.amap.api.navi.model.NaviLatLng;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.tools.util.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older route and navigation screens open from explicit intents with their layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapScreensTest {

    @Test
    public void screensOpenWithTheirLayouts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldApp.init();
        // The two points are about 0.02 degrees of latitude and 0.06 of longitude apart. Every
        // screen that reads a start or an end gets this same pair.
        NaviLatLng from = new NaviLatLng(30.27, 120.15), to = new NaviLatLng(30.29, 120.21);
        MainApplication.instance.addMap("slatlng", from);
        MainApplication.instance.addMap("elatlng", to);

        // ChooseRouteActivity gets no extras, so any points it needs come only from the shared map
        // filled above.
        OldApp.open(new Intent(app, ChooseRouteActivity.class), 0);
        OldApp.open(new Intent(app, RestRouteShowActivity.class).putExtra("slatlng", from).putExtra("elatlng", to), 0);
        // The navigation screen is handed only a routeId of 0, with no points of its own.
        OldApp.open(new Intent(app, Activity_AMap_NAVI.class).putExtra("routeId", 0), 0);
        // these two have no layout of their own
        OldApp.open(new Intent(app, Activity_BNDGuide.class), android.R.id.content);
        OldApp.open(new Intent(app, com.welbeno.wckc.fragment.Map_Fragment.class), android.R.id.content);
    }
}
