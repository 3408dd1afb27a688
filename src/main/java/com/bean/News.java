/*
 * Plain get/set holder for one campus news entry. All three values stay strings, the publish time
 * included, so no date parsing happens here.
 */
package com.bean;

/**
 * 校园新闻：标题、发布时间和新闻页地址（字段名与新闻接口的 json 一致）。
 */
public class News {
	private String NEWSTITLE;
	private String NEWSTIME;
	private String NEWSADDRESS;

	public String getNEWSTITLE() {
		return NEWSTITLE;
	}

	public void setNEWSTITLE(String NEWSTITLE) {
		this.NEWSTITLE = NEWSTITLE;
	}

	public String getNEWSTIME() {
		return NEWSTIME;
	}

	public void setNEWSTIME(String NEWSTIME) {
		this.NEWSTIME = NEWSTIME;
	}

	public String getNEWSADDRESS() {
		return NEWSADDRESS;
	}

	public void setNEWSADDRESS(String NEWSADDRESS) {
		this.NEWSADDRESS = NEWSADDRESS;
	}
}
