/*
 * Three package-private strings: a title, a picture URL and a page URL. Same-package code can
 * reach them directly, bypassing the accessors. All start null.
 */
package com.welbeno.wckc.po;

public class NearBy_Third_Service_Item {
	String first_title;
	String picture_url;
	String page_url;

	public String getFirst_title() {
		return first_title;
	}

	public void setFirst_title(String first_title) {
		this.first_title = first_title;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

}
