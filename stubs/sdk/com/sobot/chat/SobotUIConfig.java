// Stand-in for the Sobot customer-service chat SDK (chat service): chat colours and extra menu.
package com.sobot.chat;

import com.sobot.chat.listener.SobotPlusMenuListener;
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView;

import java.util.List;

public class SobotUIConfig {
    public static int sobot_titleBgColor, sobot_statusbar_BgColor, sobot_chat_right_bgColor;

    public static class PlusMenu {
        public List<ChattingPanelUploadView.SobotPlusEntity> operatorMenus;
        public SobotPlusMenuListener sSobotPlusMenuListener;
    }

    public static final PlusMenu pulsMenu = new PlusMenu();
}
