package com.welbeno.wckc.tools.util;

/** The older name of AppManager. */
public class ExitApplication extends AppManager {
}
