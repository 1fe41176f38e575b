// Stand-in for the Sobot customer-service chat SDK (chat service): a tap on an extra chat-menu entry.
package com.sobot.chat.listener;

import android.view.View;

public interface SobotPlusMenuListener {
    void onClick(View view, String action);
}
