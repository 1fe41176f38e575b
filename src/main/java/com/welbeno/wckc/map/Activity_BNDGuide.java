/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.welbeno.wckc.map;

import android.app.Activity;

public class Activity_BNDGuide extends Activity {
}
