// Stand-in for the Sobot customer-service chat SDK (chat service): the chat's extra-menu entries.
package com.sobot.chat.widget.kpswitch.view;

public class ChattingPanelUploadView {
    public static class SobotPlusEntity {
        public final int iconResId;
        public final String name, action;

        public SobotPlusEntity(int iconResId, String name, String action) {
            this.iconResId = iconResId;
            this.name = name;
            this.action = action;
        }
    }
}
