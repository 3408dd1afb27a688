/* Stand-in for the IM SDK's group member card: account, group, display name, phone, mail, remark. */
package com.synelix.sdk.im;

import com.synelix.sdk.core.Response;

public class ECGroupMember extends Response {
	private String voipAccount;
	private String belong;
	private String displayName;
	private String tel;
	private String email;
	private String remark;

	public String getVoipAccount() { return voipAccount; }
	public void setVoipAccount(String voipAccount) { this.voipAccount = voipAccount; }
	public String getBelong() { return belong; }
	public void setBelong(String belong) { this.belong = belong; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
