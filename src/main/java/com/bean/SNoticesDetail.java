/*
 * Holds a notice record as four string fields with plain accessors, in the same layout as the
 * document detail record. No values are checked.
 */
package com.bean;

public class SNoticesDetail {
	String xwbt;
	String xwnr;
	String fbsj;
	String djsl;
	public String getXwbt() {
		return xwbt;
	}
	public void setXwbt(String xwbt) {
		this.xwbt = xwbt;
	}
	public String getXwnr() {
		return xwnr;
	}
	public void setXwnr(String xwnr) {
		this.xwnr = xwnr;
	}
	public String getFbsj() {
		return fbsj;
	}
	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}
	public String getDjsl() {
		return djsl;
	}
	public void setDjsl(String djsl) {
		this.djsl = djsl;
	}
	
	

	

	
}
