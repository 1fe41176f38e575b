/*
 * Opens a Sobot customer-service chat when the sobot_notification_click broadcast arrives and
 * ignores every other intent. The chat's Information is filled from the logged-in username, a key
 * string resource, and the application's street and coordinates. SobotApi.startSobotChat then
 * opens it.
 */
package com.welbeno.wckc.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welbeno.wckc.MainApplication
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.stx.xhb.xbanner.R
import app.session.UserSession

class SobotReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && "sobot_notification_click" == intent.action) {
            val information = Information()
            // The same username also fills user_tels below.
            information.partnerid = UserSession.getUsername()
            information.app_key = context?.resources?.getString(R.string.sobot_key)
            information.isArtificialIntelligence = false
            information.artificialIntelligenceNum = 3
            //设置是否启用语音
            information.isUseVoice = true
            //设置可切换的服务类型
            information.service_mode = -1
            information.user_tels = UserSession.getUsername()
            //设置标题栏展示样式
            information.custom_title_url = R.drawable.hbg_mine

            val app = MainApplication.getInstance()
            val customerFields = HashMap<String, String?>()
            customerFields["customField7"] = app.getStreet()
            // Joined as longitude then latitude with a comma, e.g. 120.1 and 30.2 give
            // "120.1,30.2".
            customerFields["customField8"] = "${app.getLongitude()},${app.getLatitude()}"
            information.customer_fields = customerFields

            SobotApi.startSobotChat(context, information)
        }
    }
}
