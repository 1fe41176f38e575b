/*
 * Declares a BaseActivity subclass with no members of its own.
 */
package com.welbeno.wckc.order;

import com.welbeno.wckc.tools.util.BaseActivity;

public class Activity_MonthlyList extends BaseActivity {



}
