/*
 * Each test first logs in through the login screens with a seeded phone and password, then opens
 * one benefits activity and checks what it loaded from the server that StandInLogin starts.
 * Loading is asynchronous, so counts and texts are awaited with waitFor before they are asserted.
 * rows() is also used by AccountScreensTest and CarScreensTest.
 */
package com.welbeno.wckc.activity.user;

import static com.welbeno.wckc.activity.user.LoginScreensTest.click;
import static com.welbeno.wckc.activity.user.LoginScreensTest.toastText;
import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.util.KvStore;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.model.bean.CardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/** Coupons, charge cards and membership against the stand-in server, logged in as the first seed user. */
@RunWith(RobolectricTestRunner.class)
public class BenefitScreensTest {
    /**
     * Static and replaced before each test.
     */
    static StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = StandInLogin.start();
        KvStore.INSTANCE.putConfigFlag("key_user_is_agree", true);
        Activity login = LoginScreensTest.toCodeLogin("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // A token of any length counts as a successful login.
        assertTrue(UserSession.INSTANCE.getToken().length() > 0);
    }

    static int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // Returning 0 for a missing view or adapter lets waitFor keep polling before the list is
        // set up.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void couponCodesExchangeIntoTheListAndAWrongCodeIsRefused() throws Exception {
        Activity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // Each code waits for the success toast before the next is typed, so the two exchanges
        // never overlap.
        for (String code : new String[]{"WELCOME10", "SAVE5"}) {
            ((EditText) a.findViewById(R.id.et_code)).setText(code);
            click(a, R.id.tv_exchange);
            waitFor(() -> "兑换成功".equals(toastText()));
        }
        // Both exchanged coupons should be listed.
        waitFor(() -> rows(a, R.id.rv_coupon) == 2);
        assertEquals(2, rows(a, R.id.rv_coupon));

        ((EditText) a.findViewById(R.id.et_code)).setText("NOT-A-CODE");
        click(a, R.id.tv_exchange);
        // The invalid-code toast appears, and the list keeps its two rows.
        waitFor(() -> "兑换码无效或已使用".equals(toastText()));
        assertEquals("兑换码无效或已使用", toastText());
        assertEquals(2, rows(a, R.id.rv_coupon));
    }

    @Test
    public void aChargeCardShowsItsRecords() throws Exception {
        Activity cards = Robolectric.buildActivity(ChargeCardActivity.class).setup().get();
        ((EditText) cards.findViewById(R.id.et_code)).setText("CARD100");
        click(cards, R.id.tv_exchange);
        waitFor(() -> rows(cards, R.id.rv_coupon) == 1);
        assertEquals(1, rows(cards, R.id.rv_coupon));

        // The detail screen gets this card straight from the intent extra rather than from a tap
        // on the list row.
        CardInfo card = new CardInfo(null, "100.00", "100.00", false, false, "CARD1", null, "88001001", "AVAILABLE", "充电卡", null, "2027-12-31", "2026-01-01", null, null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChargeCardDetailActivity.class).putExtra("cardInfo", card);
        Activity detail = Robolectric.buildActivity(ChargeCardDetailActivity.class, i).setup().get();
        waitFor(() -> rows(detail, R.id.rv_record) == 2);
        assertEquals(2, rows(detail, R.id.rv_record));
        // The first record's amount is shown with a minus sign as "-7.20".
        assertEquals("-7.20", ((TextView) WalletScreensTest.row(detail, R.id.rv_record, 0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void vipPageShowsTheGrades() throws Exception {
        Activity a = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // Waits for any membership text, then checks that the ordinary grade is named.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_rights)).getText().toString().contains("会员"));
        assertTrue(((TextView) a.findViewById(R.id.tv_rights)).getText().toString().contains("普通会员"));
    }
}
