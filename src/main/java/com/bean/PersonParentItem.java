/*
 * Holds a group name and a person count, both kept as strings. Either constructor can be used, and
 * the no-argument one leaves both fields null.
 */
package com.bean;

public class PersonParentItem {
	private String GroupName;
	private String PersonNum;
	public PersonParentItem()
	{
		
	}
	public PersonParentItem(String groupName,String personNum)
	{
		this.GroupName=groupName;
		this.PersonNum = personNum;
	
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getPersonNum() {
		return PersonNum;
	}
	public void setPersonNum(String personNum) {
		PersonNum = personNum;
	}
	
	
}
