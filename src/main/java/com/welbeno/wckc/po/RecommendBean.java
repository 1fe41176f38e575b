package com.welbeno.wckc.po;

/**
 * Describes one recommended charging site: idle and total interface counts, a distance, original
 * and current prices, an id, a name and operating hours. Counts and distance are ints that read 0
 * until set. Prices, id and hours stay strings, matching the sample record in the comment below.
 * No value is derived from another.
 */
public class RecommendBean {

	/**
	 * idleChargeInterfaceCount : 1 distance : 9218 originalPrice : 1.59
	 * chargeInterfaceCount : 0 siteId : 100000000000000028 operatingTime :
	 * 00:00:00-24:00:00 siteName : 广州天河城停车场充电站 curChargePrice : 1.39
	 */

	private int idleChargeInterfaceCount;// 空闲
	private int distance; // 距离
	private String originalPrice; // 原始电价
	private int chargeInterfaceCount; // 总数量
	/**
	 * Kept as text: the sample id 100000000000000028 has 18 digits, far past the int limit of
	 * 2,147,483,647.
	 */
	private String siteId; // 站点id
	private String operatingTime; // 营业时间
	private String siteName; // 站点名称
	/**
	 * Prices are strings such as "1.39", so comparing them with originalPrice requires parsing
	 * first.
	 */
	private String curChargePrice; // 当前费率

	/**
	 * Idle and total counts are set separately; nothing here keeps the idle count within the
	 * total.
	 */
	public int getIdleChargeInterfaceCount() {
		return idleChargeInterfaceCount;
	}

	public void setIdleChargeInterfaceCount(int idleChargeInterfaceCount) {
		this.idleChargeInterfaceCount = idleChargeInterfaceCount;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getCurChargePrice() {
		return curChargePrice;
	}

	public void setCurChargePrice(String curChargePrice) {
		this.curChargePrice = curChargePrice;
	}

	public int getChargeInterfaceCount() {
		return chargeInterfaceCount;
	}

	public void setChargeInterfaceCount(int chargeInterfaceCount) {
		this.chargeInterfaceCount = chargeInterfaceCount;
	}

	public String getOperatingTime() {
		return operatingTime;
	}

	public void setOperatingTime(String operatingTime) {
		this.operatingTime = operatingTime;
	}

}
