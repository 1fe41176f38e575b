package com.welbeno.wckc.tools.util;

/**
 * what-codes of the old screens' handler messages.
 */
public class MessageCodes {
    /** The captcha countdown has run out. */
    public static final int MESSAGE_COUNTDOWN_END = 1002;
}
