/*
 * Stand-in for the IM SDK's group manager interface (implemented by the app's ECMessageManager):
 * the group and member calls and their listeners.
 */
package com.synelix.sdk;

import com.synelix.sdk.im.ECAckType;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMatch;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.im.ECGroupOption;
import com.synelix.sdk.im.ESpeakStatus;

import java.util.List;

public interface ECGroupManager {
	interface OnCreatGroupListener { void onCreatGroupComplete(ECError error, ECGroup group); }
	interface OnModifyGroupListener { void onModifyGroupComplete(ECError error, ECGroup group); }
	interface OnDeleteGroupListener { void onDeleteGroupComplete(ECError error, String groupId); }
	interface OnGetAllPublicGroupsListener { void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> groups); }
	interface OnSearchPublicGroupsListener { void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups); }
	interface OnGetGroupDetailListener { void onGetGroupDetailComplete(ECError error, ECGroup group); }
	interface OnJoinGroupListener { void onJoinGroupComplete(ECError error, String groupId); }
	interface OnInviteJoinGroupListener { void onInviteJoinGroupComplete(ECError error, String groupId, String[] members); }
	interface OnDeleteGroupMembersListener { void onDeleteGroupMembersComplete(ECError error, String groupId, String[] members); }
	interface OnQuitGroupListener { void onQuitGroupMembersComplete(ECError error, String groupId); }
	interface OnModifyMemberCardListener { void onModifyMemberCardComplete(ECError error, ECGroupMember member); }
	interface OnQueryMemberCardListener { void onQueryMemberCardComplete(ECError error, ECGroupMember member); }
	interface OnQueryGroupMembersListener { void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members); }
	interface OnQueryOwnGroupsListener { void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups); }
	interface OnForbidMemberSpeakStatusListener { void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String member); }
	interface OnAckJoinGroupRequestListener { void onAckJoinGroupRequestComplete(ECError error, String groupId, String member); }
	interface OnAckInviteJoinGroupRequestListener { void onAckInviteJoinGroupRequestComplete(ECError error, String groupId); }
	interface OnSetGroupMessageOptiOnListener { void onSetGroupMessageOptiOnComplete(ECError error, String groupId); }

	void createGroup(ECGroup group, OnCreatGroupListener listener);
	void modifyGroup(ECGroup group, OnModifyGroupListener listener);
	void deleteGroup(String groupId, OnDeleteGroupListener listener);
	void getAllPublicGroups(String lastUpdateTime, OnGetAllPublicGroupsListener listener);
	void searchPublicGroups(ECGroupMatch matcher, OnSearchPublicGroupsListener listener);
	void getGroupDetail(String groupId, OnGetGroupDetailListener listener);
	void joinGroup(String groupId, String declared, OnJoinGroupListener listener);
	void inviteJoinGroup(String groupId, String declared, String[] member, int confirm, OnInviteJoinGroupListener listener);
	void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener);
	void quitGroup(String groupId, OnQuitGroupListener listener);
	void modifyMemberCard(ECGroupMember member, OnModifyMemberCardListener listener);
	void queryMemberCard(String voip, String groupId, OnQueryMemberCardListener listener);
	void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener);
	void queryOwnGroups(OnQueryOwnGroupsListener listener);
	void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus status, OnForbidMemberSpeakStatusListener listener);
	void ackJoinGroupRequest(String groupId, String member, ECAckType type, OnAckJoinGroupRequestListener listener);
	void ackInviteJoinGroupRequest(String groupId, ECAckType type, OnAckInviteJoinGroupRequestListener listener);
	void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptiOnListener listener);
}
