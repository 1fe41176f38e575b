package com.welbeno.wckc.po;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Holds a user profile: name and contact fields, birthday, gender, avatar, plate number,
 * membership, and display flags. It is Serializable with a fixed version id. The Bitmap avatar is
 * transient, so after deserialization it is null and must be set again, while the head_pic string
 * survives. Two getters reformat what they return: gender maps a code to display text, and
 * birthday is cut to ten characters. Most profile accessors are final, so subclasses cannot
 * override them.
 */
public class User implements Serializable {
	/**
	 * Excluded from serialization, so a deserialized User always has a null user_pic.
	 */
	private transient Bitmap user_pic;
	private String head_pic;
	private String user_name;
	private String telnum;
	private String user_address;
	private String user_qq;
	private String email;
	private String mobile;
	private String user_birthday;
	private String user_gender;
	private String createtime;
	private String remark;
	private String account;
	private String models;
	private static final long serialVersionUID = -22827297297398317L;


	/**
	 * Stored as an int, so it reads 0 until set.
	 */
	private int display_invoice;
	private String pageurl;
	private String pictureurl;
	private String uid;
	private String member;
	private String platenumber;
	private String showmsg;




	/**
	 * The property name is pageUrl while the field is pageurl; the same holds for pictureUrl.
	 */
	public String getPageUrl() {
		return pageurl;
	}

	public void setPageUrl(String pageurl) {
		this.pageurl = pageurl;
	}

	public String getPictureUrl() {
		return pictureurl;
	}

	public void setPictureUrl(String pictureurl) {
		this.pictureurl = pictureurl;
	}


	public String getUid() {
		return uid;
	}

	public void setUid(String datauid) {
		this.uid = datauid;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}
	public int getDisplay_invoice() {
		return display_invoice;
	}

	public void setDisplay_invoice(int display_invoice) {
		this.display_invoice = display_invoice;
	}
	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getCreatetime() {
		return createtime;
	}

	public final void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Only "0" maps to "女". Every other value, including null and "1", maps to "男", and only an
	 * empty string returns empty. For example, null yields "男".
	 */
	public final String getUser_gender() {
		if("".equals(user_gender)) return "";
		return "0".equals(user_gender) ? "女" : "男";
	}

	public final void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public final String getUser_qq() {
		return user_qq;
	}

	public final void setUser_qq(String user_qq) {
		this.user_qq = user_qq;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getTelnum() {
		return telnum;
	}

	public final void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public final String getUser_address() {
		return user_address;
	}

	public final void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getUser_name() {
		return user_name;
	}

	public final void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getUser_birthday() {
		// Empty stays empty and null is returned as null. A value longer than ten characters keeps
		// only indices 0 through 9, so a 19-character date-time string keeps its first ten
		// characters.
		if("".equals(user_birthday)) return "";
		if(user_birthday != null && user_birthday.length() > 10)
		return user_birthday.substring(0, 10);
		return user_birthday;
	}

	public final void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}

	public final Bitmap getUser_pic() {
		return user_pic;
	}

	public final void setUser_pic(Bitmap user_pic) {
		this.user_pic = user_pic;
	}

	public String getPlatenumber() {
		return platenumber;
	}

	public void setPlatenumber(String platenumber) {
		this.platenumber = platenumber;
	}

	public String getMember() {
		return  member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getShowmsg() {
		return showmsg;
	}

	public void setShowmsg(String showmsg) {
		this.showmsg = showmsg;
	}


	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}






}
