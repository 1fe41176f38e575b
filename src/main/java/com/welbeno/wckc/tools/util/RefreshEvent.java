package com.welbeno.wckc.tools.util;

/**
 * Event that asks the main page to reload its popups.
 */
public class RefreshEvent {
}
