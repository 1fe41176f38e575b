/*
 * Logs in with a seeded account through WalletScreensTest.logIn, then drives MyCarActivity and
 * ChargeImmediateActivity against the server that StandInLogin starts. Plates are typed on the
 * add-car screen's own keyboard with key(). forResult and giveBack from AccountScreensTest carry
 * the new car back to the list.
 */
package com.welbeno.wckc.activity.user;

import static com.welbeno.wckc.activity.user.AccountScreensTest.forResult;
import static com.welbeno.wckc.activity.user.AccountScreensTest.giveBack;
import static com.welbeno.wckc.activity.user.AccountScreensTest.key;
import static com.welbeno.wckc.activity.user.BenefitScreensTest.rows;
import static com.welbeno.wckc.activity.user.LoginScreensTest.click;
import static com.welbeno.wckc.activity.user.LoginScreensTest.toastText;
import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static com.welbeno.wckc.activity.user.WalletScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.KvStore;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.ChargeImmediateActivity;
import com.welbeno.wckc.activity.charge.StandInLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** My cars with the plate keyboard, and plug-and-charge by VIN, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {
    /**
     * Static and replaced before each test.
     */
    static StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = StandInLogin.start();
        KvStore.INSTANCE.putConfigFlag("key_user_is_agree", true);
        WalletScreensTest.logIn("13800000001", "pass1234");
    }

    @Test
    public void carAddedWithItsPlateShowsInTheListAndAnIncompletePlateIsRefused() throws Exception {
        Activity cars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        // The account starts with one car, so the one added below becomes row 1.
        waitFor(() -> rows(cars, R.id.rv_car) == 1);
        click(cars, R.id.btn_add_car);
        Activity detail = forResult(cars);
        // Five keys give "京A987", which is too short. A toast appears and the screen stays open.
        for (String k : new String[]{"京", "A", "9", "8", "7"}) key(detail.getWindow().getDecorView(), k);
        click(detail, R.id.btn_commit);
        assertEquals("请输入正确的车牌号", toastText());
        assertTrue(!detail.isFinishing());

        // Two more keys make the seven-character "京A98765", which is accepted.
        for (String k : new String[]{"6", "5"}) key(detail.getWindow().getDecorView(), k);
        click(detail, R.id.btn_commit);
        // The screen must be finishing before giveBack asserts it and reads the result.
        waitFor(detail::isFinishing);
        giveBack(cars, detail);
        waitFor(() -> rows(cars, R.id.rv_car) == 2);
        assertEquals(2, rows(cars, R.id.rv_car));
        assertEquals("京A98765", ((TextView) row(cars, R.id.rv_car, 1).findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void carVinIsOpenedForPlugAndChargeAndSwitched() throws Exception {
        Activity a = Robolectric.buildActivity(ChargeImmediateActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.rv_cars) == 1);
        click(a, R.id.btn_open_immediate);
        // With the agreement unchecked and no car selected, the open button is expected to be
        // disabled.
        assertTrue("open needs the agreement", !a.findViewById(R.id.btn_open_immediate).isEnabled());

        // Selecting the car row and checking the agreement box are both done before the open is
        // tried again.
        row(a, R.id.rv_cars, 0).findViewById(R.id.cl_container).performClick();
        ((CompoundButton) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a, R.id.btn_open_immediate);
        waitFor(() -> "开通成功".equals(toastText()));
        assertEquals("开通成功", toastText());
        // After opening, the tabs are expected to become visible while the single car stays
        // listed.
        waitFor(() -> rows(a, R.id.rv_cars) == 1 && a.findViewById(R.id.tabs).isShown());

        CompoundButton sw = row(a, R.id.rv_cars, 0).findViewById(R.id.switch_open);
        assertTrue(sw.isChecked());
        // The switch is marked pressed before the click, as a finger press would leave it.
        sw.setPressed(true);
        sw.performClick();
        // The toggle reaches the server, and its success toast confirms it.
        waitFor(() -> "操作成功".equals(toastText()));
        assertEquals("操作成功", toastText());
    }
}
