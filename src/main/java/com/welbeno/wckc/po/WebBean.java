package com.welbeno.wckc.po;

/**
 * Pairs a URL string with a view title. Both fields are package-private and start null.
 */
public class WebBean {
	String urlString;
	String viewTitle;

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public String getViewTitle() {
		return viewTitle;
	}

	public void setViewTitle(String viewTitle) {
		this.viewTitle = viewTitle;
	}

}
