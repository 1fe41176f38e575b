/*
 * Title bar click callbacks, one for the back control and one for the right-hand control.
 */
package com.welbeno.wckc.interfaceI;

import android.view.View;

public interface TitleClick {
    void goBackClick(View view);
    void rightTitleClick(View view);
}
