/*
 * Pairs a title string with a content string, each set and read through plain accessors. Nothing
 * is validated, and both start as null.
 */
package com.bean;

public class JobDeatils {
	private String jobDeatilTitle;
	private String jobDeatilContent;
	public String getJobDeatilTitle() {
		return jobDeatilTitle;
	}
	public void setJobDeatilTitle(String jobDeatilTitle) {
		this.jobDeatilTitle = jobDeatilTitle;
	}
	public String getJobDeatilContent() {
		return jobDeatilContent;
	}
	public void setJobDeatilContent(String jobDeatilContent) {
		this.jobDeatilContent = jobDeatilContent;
	}
	
}
