/*
 * Holds one new-site entry: a picture URL, a date-time string and a site text.
 * New_Terminal_Fragement parses a list of these from JSON and sends the date-time to the detail
 * screen.
 */
package com.welbeno.wckc.discover;

public class New_Site_Info_Bean {

	private String pictureUrl;
	private String datetime;
	private String siteStr;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getSiteStr() {
		return siteStr;
	}

	public void setSiteStr(String siteStr) {
		this.siteStr = siteStr;
	}

}
