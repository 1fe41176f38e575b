package com.welbeno.wckc.po;

/**
 * Holds one reply to a comment as strings: a parent comment id, reply text and time, a parent id
 * and a charge-point id. All accessors are final and store or return values unchanged.
 */
public class UserComment {
	/**
	 * The id is described as a long key but held as a string, so no numeric range limit applies
	 * here.
	 */
	private String parentcriticsid;//必填 长整型 主键ID
	private String replycontent;//必填 文本 回复内容
	private String replytime;//非必填 日期 回复日期 格式yyyy-MM-dd hh24:mm:ss
	/**
	 * parentid and parentcriticsid are separate fields; nothing here keeps them consistent.
	 */
	private String parentid;
	private String chargepointid;

	public final String getChargepointid() {
		return chargepointid;
	}

	public final void setChargepointid(String chargepointid) {
		this.chargepointid = chargepointid;
	}


		
	public final String getReplycontent() {
		return replycontent;
	}

	public final void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}


	public final String getReplytime() {
		return replytime;
	}

	public final void setReplytime(String replytime) {
		this.replytime = replytime;
	}

	public final String getParentid() {
		return parentid;
	}

	public final void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public final String getParentcriticsid() {
		return parentcriticsid;
	}

	public final void setParentcriticsid(String parentcriticsid) {
		this.parentcriticsid = parentcriticsid;
	}
	
	
	
	
	
	
	
	
	

}
