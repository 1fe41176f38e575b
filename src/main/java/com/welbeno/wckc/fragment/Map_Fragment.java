/*
 * Declares an activity class that adds nothing to BaseFragmentActivity.
 */
package com.welbeno.wckc.fragment;

import com.welbeno.wckc.tools.util.BaseFragmentActivity;

public class Map_Fragment extends BaseFragmentActivity {
}
