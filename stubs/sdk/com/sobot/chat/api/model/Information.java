// Stand-in for the Sobot customer-service chat SDK (chat service): who starts a chat and how.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    public String partnerid, app_key, user_name, user_nick, user_tels, face, appNote, appVersion, color, data;
    public boolean isArtificialIntelligence, isUseVoice = true, isHideMenuVedio, isShowSatisfaction, isMandatoryUpdate;
    public int artificialIntelligenceNum, service_mode = -1, custom_title_url, initModeType = -1;
    public Map<String, String> customer_fields;

    public void setAppkey(String appkey) { app_key = appkey; }
    public void setUid(String uid) { partnerid = uid; }
    public void setTel(String tel) { user_tels = tel; }
    public void setColor(String color) { this.color = color; }
    public void setTitleImgId(int id) { custom_title_url = id; }
    public void setInitModeType(int type) { initModeType = type; }
    public void setUseVoice(boolean b) { isUseVoice = b; }
    public void setCustomerFields(Map<String, String> fields) { customer_fields = fields; }
    public void setArtificialIntelligence(boolean b) { isArtificialIntelligence = b; }
    public void setArtificialIntelligenceNum(int n) { artificialIntelligenceNum = n; }
}
