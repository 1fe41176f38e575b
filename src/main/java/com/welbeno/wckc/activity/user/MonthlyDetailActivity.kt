/*
 * Shows one monthly settlement that arrives as a Serializable under "key_settlement". initData2
 * reads the extra and finishes the screen with an error toast when it is missing. initView copies
 * each field into its own TextView, appending a unit to mileage and money values.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import android.widget.TextView
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.MonthlySettlement

@BindLayout(id = R.layout.activity_monthly_detail)
class MonthlyDetailActivity : BaseActivity() {
    var settlement: MonthlySettlement? = null

    override fun initView() {
        setTitleText("月结订单详情")
        // The period label is prefixed to rptdate as it comes, with no formatting.
        findViewById<TextView>(R.id.tv_date).text = "结算周期:" + settlement?.rptdate

        findViewById<TextView>(R.id.tv_car_licence).text = settlement?.carnum
        findViewById<TextView>(R.id.tv_name).text = settlement?.dname
        // Each mileage field gets "km" appended, so a value of "120" shows as "120km".
        findViewById<TextView>(R.id.tv_starting_mileage).text = settlement?.mileage_start + "km"
        findViewById<TextView>(R.id.tv_end_mileage).text = settlement?.mileage_end + "km"
        findViewById<TextView>(R.id.tv_total_mileage).text = settlement?.mileage_Total + "km"
        findViewById<TextView>(R.id.tv_relief_mileage).text = settlement?.mileage_derate + "km"

        findViewById<TextView>(R.id.tv_settlement_mileage).text =
            settlement?.mileage_settlement + "km"
        // The service price is shown per kilometre, so "1.5" becomes "1.5元/km", while totals and
        // reliefs below get only "元".
        findViewById<TextView>(R.id.tv_service_price).text = settlement?.service_Price + "元/km"

        findViewById<TextView>(R.id.tv_service_total).text = settlement?.service_Total + "元"
        findViewById<TextView>(R.id.tv_stop_car_relif).text = settlement?.parking_derate + "元"

        findViewById<TextView>(R.id.tv_all_total).text = settlement?.settlement_Total + "元"

        findViewById<TextView>(R.id.tv_remark).text = settlement?.remark

        findViewById<TextView>(R.id.tv_other_relif).text = settlement?.other_relief + "元"
    }

    override fun initData2(bundle: Bundle?) {
        // A nullable cast means a missing extra gives null instead of throwing; an extra of
        // another type would still throw ClassCastException.
        settlement =
            intent.getSerializableExtra("key_settlement") as MonthlySettlement?
        if (settlement == null) {
            showStyledToast("参数错误")
            finish()
        }
    }
}
