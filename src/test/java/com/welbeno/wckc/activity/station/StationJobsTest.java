/*
 * Exercises the station screens as a logged-in user: the list and the map, the preference filter,
 * search and its history, place results, city picking, and a station's detail with prices, guns,
 * coupons, cards, favourites and navigation. Detail screens opened with station() are kept in a
 * list and torn down in closeStations after each test. Helpers count a RecyclerView's items, pick
 * out the map markers that carry station lists, and read the app's styled toast. Most checks poll
 * with waitFor, since the pages fill from server answers.
 */
package com.welbeno.wckc.activity.station;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dialog2.PreferenceTag;
import app.endpoints.ApiEndpoints;
import app.dialog3.StationPriceDialog;
import app.session.UserSession;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.common.SelectCityActivity;
import com.welbeno.wckc.activity.user.MyCollectActivity;
import com.welbeno.wckc.activity.user.UsableCardActivity;
import com.welbeno.wckc.activity.user.UsableCouponActivity;
import com.welbeno.wckc.model.bean.StationBean;
import com.welbeno.wckc.widget.PreferenceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding, searching, opening, keeping and navigating to stations, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
    @Before
    public void login() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
    }

    /**
     * Holds the controllers of the detail screens opened in this test, in the order they were
     * opened.
     */
    private final List<ActivityController<StationDetailActivity>> stations = new ArrayList<>();

    /** Opens a station's detail; the test's end closes it, so a late answer to its loads lays out no window in the next test. */
    private Activity station(String id) {
        // The station id travels in the station extra.
        stations.add(Robolectric.buildActivity(StationDetailActivity.class, new Intent().putExtra("station", id)).setup());
        return stations.get(stations.size() - 1).get();
    }

    @After
    public void closeStations() {
        // Each controller goes through pause, stop and destroy in lifecycle order. This way no
        // screen from this test is left running into the next one.
        for (ActivityController<StationDetailActivity> c : stations) c.pause().stop().destroy();
    }

    private static int count(Activity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        // Returns 0 while the view or its adapter is still absent, so waitFor keeps polling
        // instead of failing on null.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static List<Marker> stationMarkers(MapView map) {
        List<Marker> list = new ArrayList<>();
        // Only markers whose object is a List count as station markers; the code below takes
        // element 0 of that list as a StationBean. Other markers on the map are left out of the
        // count.
        for (Marker m : map.getMap().getMapScreenMarkers()) if (m.getObject() instanceof List) list.add(m);
        return list;
    }

    private static String toast() {
        // Reads the text view inside the app's styled toast. It throws if no toast was shown or
        // the latest toast has no view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    @Test
    public void mapSideShowsTheServersStationsAndAMarkerOpensItsStation() throws Exception {
        StationListActivity a = Robolectric.buildActivity(StationListActivity.class).setup().get();
        a.findViewById(R.id.dtv_switch).performClick();
        // Expects two markers for the two stations. map_view may not exist until the switch has
        // laid it out, hence the null check.
        waitFor("map markers", () -> a.findViewById(R.id.map_view) != null && stationMarkers(a.findViewById(R.id.map_view)).size() == 2);

        MapView map = a.findViewById(R.id.map_view);
        Marker marker = stationMarkers(map).get(0);
        StationBean station = (StationBean) ((List<?>) marker.getObject()).get(0);
        // Clicks the marker at its own position, which must fill the station card with that
        // station's name.
        map.getMap().performClick(marker.getPosition(), marker);
        TextView name = a.findViewById(R.id.tv_name);
        waitFor("station card", () -> name.getText().length() > 0);
        assertEquals(station.getStationName(), name.getText().toString());

        a.findViewById(R.id.site_info_view).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The card must open the detail of the same station id.
        assertEquals(station.getStationId(), next.getStringExtra("station"));
    }

    @Test
    public void aPreferenceFilterNarrowsTheList() throws Exception {
        StationListActivity a = Robolectric.buildActivity(StationListActivity.class).setup().get();
        waitFor("the list", () -> count(a, R.id.rv_station) == 2);
        ((PreferenceView) a.findViewById(R.id.preference_view)).addSelectTag(new PreferenceTag(2, "FREE", 3, "免费停车"));
        a.findViewById(R.id.tv_ok).performClick();
        waitFor("the filtered list", () -> count(a, R.id.rv_station) == 1);
    }

    @Test
    public void searchFindsAStationByPartOfItsNameAndKeepsNoEmptyKeyword() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = a.findViewById(R.id.edt_search);
        // No 清除 beside an empty box, and no history panel without history.
        assertEquals(View.GONE, a.findViewById(R.id.iv_clear_input).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_record).getVisibility());
        box.setText("Harb");
        // The clear button appears once the box holds text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_clear_input).getVisibility());
        // The search action runs the search, just as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search result", () -> count(a, R.id.rv_station) == 1);
        // The keyword is stored at the head of the search history.
        assertEquals("Harb", UserSession.INSTANCE.searchRecords().get(0).getKeyword());

        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search lists all stations again; the wait asks for both rows to be drawn, not
        // only counted.
        waitFor("all stations, each drawn", () -> count(a, R.id.rv_station) == 2 && ((RecyclerView) a.findViewById(R.id.rv_station)).getChildCount() == 2);
        // The empty keyword adds no history record, so the history still holds one.
        assertEquals(1, UserSession.INSTANCE.searchRecords().size());
    }

    /** The platform's geocoder, which the map SDK's search stand-in asks: one place named after the words. */
    @Implements(Geocoder.class)
    public static class OnePlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so callers that check for one go on to query it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address place = new Address(Locale.CHINA);
            place.setFeatureName(name + "广场");
            place.setAddressLine(0, "深南大道1号");
            place.setLocality("深圳市");
            place.setLatitude(22.54);
            place.setLongitude(114.06);
            return List.of(place);
        }
    }

    @Test
    @Config(shadows = OnePlaceGeocoder.class)
    public void morePlacesListsWhatTheSearchFound() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("海岸城");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The more-places link is shown only after the results arrive.
        waitFor("the results", () -> search.findViewById(R.id.tv_more_address).isShown());
        // Waits out the one-second click guard before tapping the link.
        Thread.sleep(1100);
        search.findViewById(R.id.tv_more_address).performClick();
        // The started intent is built into the place results screen.
        Activity places = Robolectric.buildActivity(AddressResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView list = places.findViewById(R.id.rv_list);
        // Waits until the one place is drawn as a row.
        waitFor("the places", () -> list.getChildCount() == 1);
        assertEquals("海岸城广场", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aCityPickedFromTheCityDataIsReturned() throws Exception {
        Activity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView cities = a.findViewById(R.id.lv_city);
        // Waits for more than two cities and at least two drawn rows, so getChildAt(1) exists.
        waitFor("cities", () -> cities.getAdapter().getCount() > 2 && cities.getChildCount() > 1);
        cities.getChildAt(1).performClick();
        // Picking row 1 must set RESULT_OK and return that row's tv_area text as the city extra.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(((TextView) cities.getChildAt(1).findViewById(R.id.tv_area)).getText().toString(),
                shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aStationOpensWithPricesAndGuns() throws Exception {
        Activity a = station("S001");
        // tv_site_price may not exist until the detail has loaded, hence the null check. The price
        // must contain 1.25.
        waitFor("prices", () -> a.findViewById(R.id.tv_site_price) != null
                && ((TextView) a.findViewById(R.id.tv_site_price)).getText().toString().contains("1.25"));
        assertEquals("Harbour Road Station", ((TextView) a.findViewById(R.id.tv_site_name)).getText().toString());
        // Waits for two DC guns, one AC gun and at least one drawn DC row, so getChildAt(0) below
        // is not null.
        waitFor("guns", () -> count(a, R.id.rv_dc_pile) == 2 && count(a, R.id.rv_ac_pile) == 1
                && ((RecyclerView) a.findViewById(R.id.rv_dc_pile)).getChildCount() > 0);
        TextView power = ((RecyclerView) a.findViewById(R.id.rv_dc_pile)).getChildAt(0).findViewById(R.id.tv_charger_level);
        // startsWith allows the label to carry more text after the power range.
        assertTrue(power.getText().toString(), power.getText().toString().startsWith("0KW-60KW"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_time_out_label).getVisibility()); // the station takes no occupancy fee

        // the price dialog shows the stage's fees, and no struck-through base price beside the same current price
        a.findViewById(R.id.tv_price_detail).performClick();
        waitFor("price dialog", () -> ShadowDialog.getLatestDialog() instanceof StationPriceDialog);
        Dialog prices = ShadowDialog.getLatestDialog();
        // Row 0 of ll_table is left as the header, so child 1 is the first stage. Its cells are
        // the time span and then three fees with four decimals. The last fee is the sum of the two
        // before it: 0.4000 + 0.8500 = 1.2500, the 1.25 shown on the page.
        LinearLayout stage = (LinearLayout) ((LinearLayout) prices.findViewById(R.id.ll_table)).getChildAt(1);
        String[] cells = {"00:00-24:00", "0.4000", "0.8500", "1.2500"};
        for (int i = 0; i < cells.length; i++) assertEquals(cells[i], ((TextView) stage.getChildAt(i)).getText().toString());
        assertEquals(View.GONE, prices.findViewById(R.id.tv_original_price).getVisibility());
    }

    @Test
    public void aStationCountsTheUsersCouponsAndCardsAndListsThem() throws Exception {
        Map<String, Object> code = new HashMap<>();
        code.put("certificateCode", "WELCOME10");
        code.put("exchangeCode", "CARD50");
        // The same map, holding both codes, is posted to the coupon exchange and to the card
        // exchange. The account then holds one of each before the station opens.
        StandInLogin.post(ApiEndpoints.INSTANCE.getExchangeCouponUrl(), code);
        StandInLogin.post(ApiEndpoints.INSTANCE.getExchangeCardUrl(), code);
        Activity a = station("S001");
        waitFor("the coupon count", () -> a.findViewById(R.id.tv_coupon_count) != null
                && "本站可用优惠券(1)".contentEquals(((TextView) a.findViewById(R.id.tv_coupon_count)).getText()));
        assertEquals("本站可用充电卡(1)", ((TextView) a.findViewById(R.id.tv_card_count)).getText().toString());
        a.findViewById(R.id.tv_coupon_count).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UsableCouponActivity.class.getName(), next.getComponent().getClassName());
        // The station id is passed on, so the list shows what is usable at this station.
        assertEquals("S001", next.getStringExtra("station_id"));
        ActivityController<UsableCouponActivity> coupons = Robolectric.buildActivity(UsableCouponActivity.class, next).setup();
        waitFor("the coupon list", () -> count(coupons.get(), R.id.rv_coupon) == 1);
        // This screen is not in the stations list, so it is torn down here once checked.
        coupons.pause().stop().destroy();

        a.findViewById(R.id.tv_card_count).performClick();
        ActivityController<UsableCardActivity> cards = Robolectric.buildActivity(UsableCardActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        waitFor("the card list", () -> count(cards.get(), R.id.rv_coupon) == 1);
        cards.pause().stop().destroy();
    }

    @Test
    public void collectingAStationPutsItInFavourites() throws Exception {
        Activity a = station("S002");
        TextView name = a.findViewById(R.id.tv_site_name);
        waitFor("station", () -> name.getText().length() > 0);
        a.findViewById(R.id.dtv_collect).performClick();
        // Waits for the success toast, read from the styled toast's view.
        waitFor("collect answer", () -> ShadowToast.getLatestToast() != null && "收藏成功".equals(toast()));

        Activity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.vp_content)).setCurrentItem(1);
        waitFor("favourites", () -> {
            for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
                // Skips fragments with no arguments, with a key_type other than 1, or with no view
                // yet. The first fragment that matches decides the result.
                if (f.getArguments() == null || f.getArguments().getInt("key_type") != 1 || f.getView() == null) continue;
                RecyclerView rv = f.getView().findViewById(R.id.rv_station);
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
            }
            return false;
        });
    }

    @Test
    public void naviDialogListsTheInstalledMapAppsAndSendsTheRoute() throws Exception {
        Activity a = station("S001");
        TextView name = a.findViewById(R.id.tv_site_name);
        waitFor("station", () -> name.getText().length() > 0);
        a.findViewById(R.id.iv_nav).performClick();
        // With no map app installed, the tap only shows a toast asking the user to install one.
        assertTrue(toast().startsWith("请您先下载安装第三方地图APP"));

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers a package with this name, so the package manager reports it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Thread.sleep(1100); // one click a second
        a.findViewById(R.id.iv_nav).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_amap).getVisibility());
        // Only the row for the installed app is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_baidu_map).getVisibility());
        dialog.findViewById(R.id.tv_amap).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString().startsWith("amapuri://route/plan"));
        // The route intent targets the installed package, and its uri carries the route-planning
        // path and the station name as dname.
        assertTrue(route.getDataString().contains("dname=Harbour Road Station"));
    }
}
