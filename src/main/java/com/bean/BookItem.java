/*
 * Holds one library record, used both for loans and for catalogue entries. Every field is a String
 * with a getter and no setter, so nothing in this class changes a record after it is filled.
 */
package com.bean;

import java.io.Serializable;

/**
 * 图书信息：借阅记录（读者、借还日期）和馆藏信息（书名、作者、馆藏地、是否借出）。
 */
public class BookItem implements Serializable {
	private String redr_cert_id;	//读者证号（学号）
	private String prop_no_f;		//图书条码号
	private String m_title;
	private String m_author;
	private String m_publisher;
	private String m_isbn;
	private String call_no;			//索书号
	/**
	 * Dates are kept as the text received, and the adapters print them unchanged, as when the
	 * history row joins lend_date and ret_date.
	 */
	private String lend_date;
	private String norm_ret_date;	//应还日期
	private String ret_date;		//实际还书日期
	/**
	 * The flag is text, so compare it as the string "1", not as a number.
	 */
	private String book_lend_flag;	//1 已借出
	private String location_name;
	private String location_dept;

	public String getRedr_cert_id() {
		return redr_cert_id;
	}
	public String getProp_no_f() {
		return prop_no_f;
	}
	public String getM_title() {
		return m_title;
	}
	public String getM_author() {
		return m_author;
	}
	public String getM_publisher() {
		return m_publisher;
	}
	public String getM_isbn() {
		return m_isbn;
	}
	public String getCall_no() {
		return call_no;
	}
	public String getLend_date() {
		return lend_date;
	}
	public String getNorm_ret_date() {
		return norm_ret_date;
	}
	public String getRet_date() {
		return ret_date;
	}
	public String getBook_lend_flag() {
		return book_lend_flag;
	}
	public String getLocation_name() {
		return location_name;
	}
	public String getLocation_dept() {
		return location_dept;
	}
}
