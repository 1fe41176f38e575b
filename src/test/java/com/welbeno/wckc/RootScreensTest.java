package com.welbeno.wckc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older root screens open from an explicit intent with their layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RootScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    private static <T extends Activity> T open(Class<T> screen, Intent intent, int viewId) {
        OldApp.init();
        return OldApp.open(intent.setClass(RuntimeEnvironment.getApplication(), screen), viewId);
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        open(PDFActivity.class, new Intent().putExtra("url", app.server.url() + "/invoice/1"), R.id.pdfView);
        open(com.welbeno.wckc.web.WebviewActivity.class, new Intent().putExtra("url", app.server.url() + "/").putExtra("title", "帮助"), R.id.fl_web);
    }

    @Test
    public void choosingACityReturnsItsProvinceAndCity() {
        ACtivity_ChooseCity screen = open(ACtivity_ChooseCity.class,
                new Intent().putExtra("mCurrentProvince", "北京市").putExtra("mCurrentCity", "北京市"), R.id.gv_city);
        GridView cities = screen.findViewById(R.id.gv_city);

        cities.performItemClick(null, 0, 0);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("北京市", result.getStringExtra("provice"));
        assertEquals("北京市", result.getStringExtra("city"));
    }
}
