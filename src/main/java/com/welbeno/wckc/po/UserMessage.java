package com.welbeno.wckc.po;

/**
 * Holds one system message for a user: account, numeric message and user ids, title, receive time,
 * type, expiry, content, a read flag and an untyped extras payload. The read flag and type start
 * at 0, so a new instance reads as unread with type 0. Accessors pass values through unchanged.
 */
public class UserMessage {
	private String account;// 账号用户名
	/**
	 * Held as int, so ids above 2,147,483,647 cannot be stored here even though the note calls it
	 * a long.
	 */
	private int messageid;// 必填 长整型 主键ID
	private int userid;// 必填 长整型 用户ID
	private String messagetitle;// 必填 文本 消息标题
	private String messagetime;// 非必填 日期 消息接收时间
	private int messagetype = 0;// 消息类型
	private String messageendtime; // 必填 日期 消息有效期
	private String messagecontent;// 必填 文本 消息内容
	private int isreaded = 0;// 必填 标记系统消息是否已读 0--未阅读 1--标记为已读
	/**
	 * extras is untyped Object, whereas UserMessageBean keeps extras as a string; callers must
	 * cast based on what was set.
	 */
	private Object extras;

	/**
	 * Unlike the other accessors, the extras accessors are not final and may be overridden.
	 */
	public Object getExtras() {
		return extras;
	}

	public void setExtras(Object extras) {
		this.extras = extras;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final int getMessageid() {
		return messageid;
	}

	public final void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public final int getUserid() {
		return userid;
	}

	public final void setUserid(int userid) {
		this.userid = userid;
	}

	public final String getMessagetitle() {
		return messagetitle;
	}

	public final void setMessagetitle(String messagetitle) {
		this.messagetitle = messagetitle;
	}

	public final String getMessagetime() {
		return messagetime;
	}

	public final void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}

	public final int getMessagetype() {
		return messagetype;
	}

	public final void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public final String getMessageendtime() {
		return messageendtime;
	}

	public final void setMessageendtime(String messageendtime) {
		this.messageendtime = messageendtime;
	}

	public final String getMessagecontent() {
		return messagecontent;
	}

	public final void setMessagecontent(String messagecontent) {
		this.messagecontent = messagecontent;
	}

	public final int getIsreaded() {
		return isreaded;
	}

	public final void setIsreaded(int isreaded) {
		this.isreaded = isreaded;
	}

}
