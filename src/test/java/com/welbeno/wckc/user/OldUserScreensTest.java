package com.welbeno.wckc.user;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.MainApplication;

import app.util.EnvConfig;
import standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older account screens (issue 15) open from an explicit intent with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OldUserScreensTest {
    static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        }
        MainApplication.instance = new MainApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, null);
        MainApplication.ToastHelper.builder.initView(RuntimeEnvironment.getApplication()); // as the old Application's onCreate does
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        Object[][] screens = {{Activity_ChooseCar.class, R.id.gv_privice}, {Activity_Feedback.class, R.id.et_feedback},
                {Activity_LedgerRecord.class, R.id.lv_ledgerrecord}, {Activity_MyInvoice.class, R.id.lv_myinvoicerecord},
                {Activity_MyInvoiceDetail.class, R.id.tv_handlestatus}, {Activity_RechageRecord.class, R.id.lv_rechargerecord},
                {Activity_RechargeRecord_Detail.class, R.id.tv_money}, {Activity_SelectPayType.class, R.id.rg_orderpay_type},
                {Activity_ServiceAgreement.class, R.id.wv_content}, {Activity_UserAdd.class, R.id.edt_user_name},
                {Activity_UserFav.class, R.id.rv_site_list}, {Activity_UserInfoEdit.class, R.id.iv_userinfo_pic},
                {UpdatePwdActivity.class, R.id.et_oldpassword}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            Activity a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("orderno", "")).setup().get();
            assertNotNull(type.getSimpleName(), a.findViewById((Integer) screen[1]));
        }
    }
}
