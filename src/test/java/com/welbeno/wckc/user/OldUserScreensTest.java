package com.welbeno.wckc.user;

import android.app.Activity;

import com.welbeno.wckc.R;
import com.welbeno.wckc.OldApp;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older account screens (issue 15) open from an explicit intent with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OldUserScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    public void eachScreenOpensWithItsLayout() {
        OldApp.init();
        Object[][] screens = {{Activity_ChooseCar.class, R.id.gv_privice}, {Activity_Feedback.class, R.id.et_feedback},
                {Activity_LedgerRecord.class, R.id.lv_ledgerrecord}, {Activity_MyInvoice.class, R.id.lv_myinvoicerecord},
                {Activity_MyInvoiceDetail.class, R.id.tv_handlestatus}, {Activity_RechageRecord.class, R.id.lv_rechargerecord},
                {Activity_RechargeRecord_Detail.class, R.id.tv_money}, {Activity_SelectPayType.class, R.id.rg_orderpay_type},
                {Activity_ServiceAgreement.class, R.id.wv_content}, {Activity_UserAdd.class, R.id.edt_user_name},
                {Activity_UserFav.class, R.id.rv_site_list}, {Activity_UserInfoEdit.class, R.id.iv_userinfo_pic},
                {UpdatePwdActivity.class, R.id.et_oldpassword}, {Activity_Setting.class, R.id.lina_guide},
                // the cycle of screens that open each other (coupon, scanners, charging, login, main page)
                {com.galravio.GalraVio_Activity.class, R.id.zbarview}, {com.welbeno.wckc.Activity_MyInfo.class, R.id.lina_wollet},
                {com.welbeno.wckc.SplashActivity.class, R.id.tv_vson}, {com.welbeno.wckc.WebviewActivity.class, R.id.web},
                {com.welbeno.wckc.WebviewActivity_LoadHelp.class, R.id.web}, {com.welbeno.wckc.activity.ShortcutScanActivity.class, R.id.tv_vson},
                {com.welbeno.wckc.charger.Activity_ChargerBespeak.class, R.id.et_platenumber},
                {com.welbeno.wckc.charger.Activity_ChargingByInputNum.class, R.id.et_chargernum},
                {com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2.class, R.id.ed_input_exchange_code},
                {com.welbeno.wckc.charger.Activity_ChargingRunning.class, R.id.btn_stopcharging},
                {com.welbeno.wckc.charger.Activity_ChargingRunning_v3.class, R.id.holoCircularProgressBar},
                {com.welbeno.wckc.charger.Activity_ChargingRunning_v4.class, R.id.wbProgress},
                {com.welbeno.wckc.mainpage.FaultReportActivity.class, R.id.et_reason}, {com.welbeno.wckc.mainpage.MainPageActivity.class, android.R.id.content},
                {com.welbeno.wckc.order.Activity_AllOrder_Balance.class, R.id.tv_allorder_orderno},
                {com.welbeno.wckc.order.Activity_AllOrder_Invoice.class, R.id.elv_order_list},
                {com.welbeno.wckc.order.Activity_OrderRecord_v3.class, R.id.rv_list}, {com.welbeno.wckc.refund.Activity_Refund.class, R.id.tv_refund_order},
                {com.welbeno.wckc.search.Activity_ChargerList.class, R.id.llayout_nearbyinfo},
                {com.welbeno.wckc.search.Activity_Search_v2.class, R.id.lv_searchhistory}, {Activity_Message.class, R.id.list},
                {Activity_MyWallet.class, R.id.tv_balance}, {Activity_Recharge.class, R.id.rg_orderpay_type},
                {Activity_Login.class, R.id.bt_login}, {Activity_UserForgetPWD.class, R.id.btn_captcha_send},
                {com.welbeno.wckc.wificharge.ZbarScanActivity_offline.class, R.id.zbarview}, {com.zbar.NormalScanQRActivity.class, R.id.zbarview},
                {com.zbar.ZbarScanActivity.class, R.id.zbarview}, {com.welbeno.wckc.activity.Dialog6029Activity.class, android.R.id.content}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            OldApp.open(OldApp.intent(type).putExtra("orderno", ""), (Integer) screen[1]);
        }
    }
}
