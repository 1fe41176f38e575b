/*
 * Two public int fields with no accessors; both read 0 until assigned.
 */
package com.welbeno.wckc.po;

public class MoreTypeBean {
	public int type;
	public int pic;
}
