package com.welbeno.wckc.po;

/**
 * A flatter message record than UserMessage. The id, extras and read flag are strings, and only
 * messagetype is an int, which defaults to 0. toString prints every field, which makes instances
 * readable in logs.
 */
public class UserMessageBean {

	private String messagetime;
	private String messagecontent;
	private String messagetitle;
	private int messagetype;
	/**
	 * messageid is a string here but an int in UserMessage, so converting between the two needs
	 * parsing.
	 */
	private String messageid;
	private String extras;
	/**
	 * The read flag is text, not the 0/1 int used in UserMessage.
	 */
	private String isRead;

	public String getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}

	public String getMessagecontent() {
		return messagecontent;
	}

	public void setMessagecontent(String messagecontent) {
		this.messagecontent = messagecontent;
	}

	public String getMessagetitle() {
		return messagetitle;
	}

	public void setMessagetitle(String messagetitle) {
		this.messagetitle = messagetitle;
	}

	@Override
	public String toString() {
		// String fields are quoted, and a null field prints as the text null inside the quotes,
		// for example messageid='null'.
		return "UserMessageBean{" +
				"messagetime='" + messagetime + '\'' +
				", messagecontent='" + messagecontent + '\'' +
				", messagetitle='" + messagetitle + '\'' +
				", messagetype=" + messagetype +
				", messageid='" + messageid + '\'' +
				", extras='" + extras + '\'' +
				", isRead='" + isRead + '\'' +
				'}';
	}

	public int getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
