/*
 * Implements the chat and group manager interfaces in one lazily created singleton. Each group or
 * member call builds a signed parameter set with getCCPParameters, posts it through
 * AsyncECRequestRunner, and parses the reply with the shared mBaseParser under a numeric parser
 * code. It then hands the listener an ECError through postCallback: the server's status when
 * parsing works, or a fixed local code when the request or the parsing fails. Text messages go to
 * the core control manager and wait in preMessage and preListener until onMessageSendReport
 * matches their id; file, image and voice messages go to ECFileService. Recording calls share one
 * lock and drive the record manager read from ECDeviceControl when the singleton is built, and
 * every request needs a user agent config in Constants first.
 */
package com.synelix.sdk.core;

import android.text.TextUtils;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.core.im.AudioRecordManager;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECAckType;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMatch;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.im.ECGroupOption;
import com.synelix.sdk.im.ECMediaMessage;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessageBody;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.im.ESpeakStatus;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.BaseParser;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.net.MessageParserImpl;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ECChatManager 的实现， 处理单聊、群聊的接口方法，并向核心层提供Callback回调处理接口
 * 在这里只是实现网络部分请求的处理，并将结果返回给App端。
 */
public  class ECMessageManager implements ECChatManager , ECGroupManager{
	
	/**
	 * Log tag for every log call here except the send report, which logs under the plain "ECSDK"
	 * tag.
	 */
	public static final String TAG = "ECSDK." + ECMessageManager.class.getSimpleName();
	
	/**
	 * Declared volatile so a thread that passes the unlocked null check in getInstance sees a
	 * fully constructed manager, not one whose field initializers have not finished.
	 */
	private static volatile ECMessageManager sInstance = null;
	
	/**
	 * Double-checked locking. The outer check skips the lock once the instance exists. The inner
	 * check, made while holding the class lock, stops two threads that both saw null from each
	 * building their own manager.
	 */
	protected static ECMessageManager getInstance() {
		if(sInstance == null) {
			synchronized (ECMessageManager.class) {
				if(sInstance == null)
					sInstance = new ECMessageManager();
			}
		}
		return sInstance;
	}
	
	/**
	 * Only getInstance calls this. The field initializers run here, so the record manager and
	 * control manager are read from ECDeviceControl once, at the first getInstance call.
	 */
	private ECMessageManager() {

	}
	
	/**
	 * Text messages handed to the core and their listeners, by message id. Sends and delivery
	 * reports may come on different threads.
	 */
	private Map<String, ECMessage> preMessage = Collections.synchronizedMap(new HashMap<String, ECMessage>());
	/**
	 * Keyed by the same message id as preMessage. sendMessage writes both maps together and
	 * onMessageSendReport removes both together. The value is null when sendMessage got a null
	 * listener, and a null value means no report callback is made.
	 */
	private Map<String, OnSendMessageListener> preListener = Collections.synchronizedMap(new HashMap<String, OnSendMessageListener>());
	
	/**
	 * Lock shared by the start, stop and cancel recording methods, so calls on mRecordManager
	 * never interleave.
	 */
	Object mLocks = new Object();
	
	/**
	 * 录音控制器
	 */
	private AudioRecordManager mRecordManager = ECDeviceControl.getInstance().getECRecordManager();
	/**
	 * 事件控制器
	 */
	private ECControlManager mCoreManager = ECDeviceControl.getInstance().getControlManager();
	
	/**
	 * Sends name, type, declared and permission. The numeric fields go as decimal strings. The
	 * listener gets back the same ECGroup object the caller passed in.
	 */
	@Override
	public void createGroup(ECGroup group , final OnCreatGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/CreateGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("name"			, group.getName());
		requestBody.add("type"			, String.valueOf(group.getGroupType()));
		requestBody.add("declared"		, group.getDeclare());
		requestBody.add("permission"	, String.valueOf(group.getPermission()));
		ECLog4Util.i(TAG,requestBody.toString());
		
		final ECGroup targetGroup = group;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {

			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					// The server could not be reached: the listener hears code 170000. The other group
					// and member methods follow the same rule.
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onCreatGroupComplete(error, targetGroup);
						}
					});
				}
			}

			@Override
			public void onComplete(String rsp) {
				try {
					// The caller's group is passed to the parser, and its statusCode and statusMsg
					// are read back right after. So the result status comes from the reply, while
					// the object handed to the listener is still the caller's own.
					mBaseParser.doParser(920100, new ByteArrayInputStream(rsp.getBytes()), targetGroup);
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onCreatGroupComplete(new ECError(targetGroup.statusCode, targetGroup.statusMsg), targetGroup);
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null) {
						// Parsing or casting the reply threw, for example on a malformed body. The
						// listener hears 170002 with the exception message. Every other group and
						// member method uses this code for the same case.
						final ECError error = new ECError(String.valueOf(170002), e.getMessage());
						postCallback(new Runnable() {
							public void run() {
								listener.onCreatGroupComplete(error, targetGroup);
							}
						});
					}
				}
			}});
	}

	/**
	 * Only the status comes from the reply. The listener gets the caller's group object unchanged,
	 * with whatever fields the caller set before the call.
	 */
	@Override
	public void modifyGroup(ECGroup group, final OnModifyGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/ModifyGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("name"			, group.getName());
		requestBody.add("groupId"		, group.getGroupId());
		requestBody.add("declared"		, group.getDeclare());
		requestBody.add("permission"	, String.valueOf(group.getPermission()));
		ECLog4Util.i(TAG,requestBody.toString());
		final ECGroup modifiedGroup = group;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					// The parse result is cast to Response. If the parser returns another type,
					// the ClassCastException is caught below and reported as 170002.
					final Response rb =  (Response) mBaseParser.doParser(920101, new ByteArrayInputStream(rsp.getBytes()));
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onModifyGroupComplete(new ECError(rb.statusCode,rb.statusMsg) ,modifiedGroup);
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null) {
						final ECError error = new ECError(String.valueOf(170002), e.getMessage());
						postCallback(new Runnable() {
							public void run() {
								listener.onModifyGroupComplete(error, modifiedGroup);
							}
						});
					}
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onModifyGroupComplete(error, modifiedGroup);
						}
					});
				}
			}});
	}
	/**
	 * The listener gets back the group id that was passed in, not a value read from the reply.
	 */
	@Override
	public void deleteGroup(String groupId, final OnDeleteGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/DeleteGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		ECLog4Util.i(TAG,requestBody.toString());
		final String belong = groupId;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(920102, new ByteArrayInputStream(rsp.getBytes()));
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onDeleteGroupComplete(new ECError(rb.statusCode, rb.statusMsg), belong);
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null) {
						final ECError error = new ECError(String.valueOf(170002), e.getMessage());
						postCallback(new Runnable() {
							public void run() {
								listener.onDeleteGroupComplete(error, belong);
							}
						});
					}
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onDeleteGroupComplete(error, belong);
						}
					});
				}
			}});
	}
	/**
	 * lastUpdateTime is sent exactly as given. On success the parser's data list is passed on as a
	 * raw List, and on either failure path the list is null.
	 */
	@Override
	public void getAllPublicGroups(String lastUpdateTime , final OnGetAllPublicGroupsListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/GetPublicGroups");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("lastUpdateTime", lastUpdateTime);
		ECLog4Util.i(TAG,requestBody.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					// Parser code 920103 is also used by searchPublicGroups and queryOwnGroups.
					// All three hand rb.getDataList() to their listeners.
					final Response rb = (Response) mBaseParser.doParser(920103, new ByteArrayInputStream(rsp.getBytes()));
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onGetAllPublicGroupsComplete(new ECError(rb.statusCode,rb.statusMsg), (List) rb.getDataList());
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null) {
						final ECError error = new ECError(String.valueOf(170002), e.getMessage());
						postCallback(new Runnable() {
							public void run() {
								listener.onGetAllPublicGroupsComplete(error, null);
							}
						});
					}
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onGetAllPublicGroupsComplete(error, null);
						}
					});
				}
			}});
	}
	/**
	 * Searches by the group id and name held in the matcher. Both are always added to the body,
	 * whichever of them the caller filled in.
	 */
	@Override
	public void searchPublicGroups(ECGroupMatch matcher , final OnSearchPublicGroupsListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/SearchPublicGroups");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId"		, matcher.getGroupId());
		requestBody.add("name"			, matcher.getName());
		ECLog4Util.i(TAG,requestBody.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(920103, new ByteArrayInputStream(rsp.getBytes()));
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onSearchPublicGroupsComplete(new ECError(rb.statusCode, rb.statusMsg), (List) rb.getDataList());
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					if(listener != null) {
						postCallback(new Runnable() {
							public void run() {
								listener.onSearchPublicGroupsComplete(error, null);
							}
						});
					}
				}
			}
			
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onSearchPublicGroupsComplete(error, null);
						}
					});
				}
			}});
	}
	/**
	 * Unlike most calls here, the null check on the listener happens inside the posted runnable.
	 * The reply is parsed and a runnable is posted even when no listener was given.
	 */
	@Override
	public void getGroupDetail(String groupId , final OnGetGroupDetailListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/QueryGroupDetail");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId ;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(920104, new ByteArrayInputStream(rsp.getBytes()));
					// The parsed Response must be an ECGroup, or the cast throws and the listener
					// hears 170002. The requested id is written onto it because the listener
					// receives this parsed object, not one the caller built.
					ECGroup group = (ECGroup) rb;
					group.setGroupId(id);
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onGetGroupDetailComplete(new ECError(rb.statusCode, rb.statusMsg), (ECGroup)rb);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					final ECError error =  new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onGetGroupDetailComplete(error, null);
						}
					});
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onGetGroupDetailComplete(error, null);
						}
					});
				}
			}});
	}
	/**
	 * The declared text goes out with the join request. The callback echoes the requested group
	 * id.
	 */
	@Override
	public void joinGroup(String groupId, String declared, final OnJoinGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/JoinGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		requestBody.add("declared", declared);
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId ;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			
			public void onComplete(String rsp) {
				try {
					// Parser code 900000 serves every call here whose only result is a status:
					// join, invite, delete members, quit, modify card, forbid speak, both acks and
					// the message option.
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onJoinGroupComplete(new ECError(rb.statusCode, rb.statusMsg), id);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onJoinGroupComplete(error, id);
						}
					});
				}
			}
			
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onJoinGroupComplete(error, id);
						}
					});
				}
			}});
	}
	/**
	 * confirm goes out as a decimal string. The caller's member array is handed back to the
	 * listener as the same array.
	 */
	@Override
	public void inviteJoinGroup(String groupId, String declared , String[] member ,int confirm, final OnInviteJoinGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/InviteJoinGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		requestBody.add("declared", declared);
		requestBody.add("confirm", String.valueOf(confirm));
		// Each account is wrapped as its own element line. For {"a","b"} this gives
		// "\t<member>a</member>\r\n\t<member>b</member>\r\n". An empty array gives an empty
		// string, and a null array throws before any request is sent.
		StringBuffer memberArray = new StringBuffer();
		for(int index = 0 ; index < member.length ; ++index) {
			memberArray.append("\t<member>").append(member[index]).append("</member>\r\n");
		}
		requestBody.add("members", memberArray.toString());
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId ;
		final String[] _members = member ;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onInviteJoinGroupComplete(new ECError(rb.statusCode, rb.statusMsg), id , _members);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onInviteJoinGroupComplete(error, id , _members);
						}
					});
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onInviteJoinGroupComplete(error, id , _members);
						}
					});
				}
			}});
	}
	
	/**
	 * Builds the members field the same way as inviteJoinGroup and echoes the group id and the
	 * caller's array to the listener.
	 */
	@Override
	public void deleteGroupMembers(String groupId,String[] members,
									final OnDeleteGroupMembersListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/DeleteGroupMember");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		
		StringBuffer memberArray = new StringBuffer();
		for(int index = 0 ; index < members.length ; ++index) {
			memberArray.append("\t<member>").append(members[index]).append("</member>\r\n");
		}
		requestBody.add("members", memberArray.toString());
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId ;
		final String[] delMembers = members ;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onDeleteGroupMembersComplete(new ECError(rb.statusCode, rb.statusMsg), id , delMembers);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onDeleteGroupMembersComplete(error, id , delMembers);
						}
					});
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onDeleteGroupMembersComplete(error, id , delMembers);
						}
					});
				}
			}});
	}

	/**
	 * Posts to Group/LogoutGroup. The listener method called is onQuitGroupMembersComplete, with
	 * the requested group id.
	 */
	@Override
	public void quitGroup(String groupId,
                          final OnQuitGroupListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Group/LogoutGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId ;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onQuitGroupMembersComplete(new ECError(rb.statusCode, rb.statusMsg), id);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onQuitGroupMembersComplete(error, id);
							}
						});
					
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onQuitGroupMembersComplete(error, id);
						}
					});
				}
			}});
	}
	
	/**
	 * Sends six card fields. The group comes from the member's own belong value, not from a
	 * separate argument, and the listener gets back the caller's member object.
	 */
	@Override
	public void modifyMemberCard(ECGroupMember member,
			final OnModifyMemberCardListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/ModifyCard");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("voipAccount", member.getVoipAccount());
		requestBody.add("display", member.getDisplayName());
		requestBody.add("tel", member.getTel());
		requestBody.add("mail", member.getEmail());
		requestBody.add("remark", member.getRemark());
		requestBody.add("belong", member.getBelong());
		ECLog4Util.i(TAG,requestBody.toString());
		final ECGroupMember modifyMember = member;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody,new InnerRequestListener() {
			
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onModifyMemberCardComplete(new ECError(rb.statusCode, rb.statusMsg), modifyMember);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						
						public void run() {
							if(listener != null)
								listener.onModifyMemberCardComplete(error, modifyMember);
						}
					});
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onModifyMemberCardComplete(error, modifyMember);
						}
					});
				}
			}});
	}
	
	/**
	 * The group id goes out under the "belong" key and the account under "other".
	 */
	@Override
	public void queryMemberCard(String voip, String groupId,
			final OnQueryMemberCardListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/QueryCard");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("belong", groupId);
		requestBody.add("other", voip);
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId;
		final String memberVoip = voip;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {

			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onQueryMemberCardComplete(error, null);
						}
					});
				}
			}

			@Override
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(920105, new ByteArrayInputStream(rsp.getBytes()));
					// The parsed reply must be an ECGroupMember. It is stamped with the requested
					// group and account, so the listener sees both whatever the reply held.
					final ECGroupMember member = (ECGroupMember)rb;
					member.setBelong(id);
					member.setVoipAccount(memberVoip);
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onQueryMemberCardComplete(new ECError(rb.statusCode,rb.statusMsg), member);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						
						public void run() {
							if(listener != null)
								listener.onQueryMemberCardComplete(error, null);
						}
					});
				}
			}
		});;
	}
	
	/**
	 * Each parsed member gets its belong set to the requested group id before the list is passed
	 * on.
	 */
	@Override
	public void queryGroupMembers(String groupId,
			final OnQueryGroupMembersListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/QueryMember");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		ECLog4Util.i(TAG,requestBody.toString());
		final String id = groupId;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {

			
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(920106, new ByteArrayInputStream(rsp.getBytes()));
					List<ECGroupMember> members = (List<ECGroupMember>) rb.getDataList();
					// A null data list is passed to the listener as null, with the server status.
					// An empty list passes through unchanged.
					if(members != null) {
						for(ECGroupMember member : members) {
							member.setBelong(id);
						}
					}
					final List<ECGroupMember> groupMembers = members;
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onQueryGroupMembersComplete(new ECError(rb.statusCode, rb.statusMsg),groupMembers);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						
						public void run() {
							if(listener != null)
								listener.onQueryGroupMembersComplete(error, null);
						}
					});
				}
			}

			
			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onQueryGroupMembersComplete(error, null);
						}
					});
				}
			}
		});
	}
		
	/**
	 * Takes no group argument. The asker is the sid from the current user agent config, so this
	 * call throws like getCCPParameters when no config exists.
	 */
	@Override
	public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/QueryGroup");
		CCPParameters requestBody = getCCPParameters();
		UserAgentConfig uac = getUserAgentConfig();
		requestBody.add("asker", uac.getSid());
		ECLog4Util.i(TAG,requestBody.toString());
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody,new InnerRequestListener() {
			
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(920103, new ByteArrayInputStream(rsp.getBytes()));
					final List<ECGroup> groups = (List<ECGroup>) rb.getDataList();
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onQueryOwnGroupsComplete(new ECError(rb.statusCode,rb.statusMsg), groups);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						
						public void run() {
							if(listener != null)
								listener.onQueryOwnGroupsComplete(error,null);
						}
					});
				}
			}
			
			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onQueryOwnGroupsComplete(error, null);
						}
					});
				}
			}
		});
	}
	
	/**
	 * The operation is the decimal value of ESpeakStatus.getOperation(). The callback echoes the
	 * group id and member account.
	 */
	@Override
	public void forbidMemberSpeakStatus(String groupId, String member,
			ESpeakStatus ecStatus, final OnForbidMemberSpeakStatusListener listener) {
		StringBuilder url = Constants.buildSubAccountAuthUrl("Member/ForbidSpeak");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		requestBody.add("member", member);
		requestBody.add("operation", String.valueOf(ecStatus.getOperation()));
		ECLog4Util.i(TAG,requestBody.toString());
		final String belong = groupId;
		final String forbidMember = member;
		AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), requestBody, new InnerRequestListener() {

			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onForbidMemberSpeakStatusComplete(error, belong, forbidMember);
						}
					});
				}
			}

			@Override
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					postCallback(new Runnable() {

						@Override
						public void run() {
							if(listener != null)
								listener.onForbidMemberSpeakStatusComplete(new ECError(rb.statusCode,rb.statusMsg), belong, forbidMember);
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();

					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {

						
						public void run() {
							if(listener != null)
								listener.onForbidMemberSpeakStatusComplete(error, belong, forbidMember);
						}
					});
				}
			}
		});
	}
	
	
	/**
	 * Posts to Member/AskJoin. The member being answered goes out under the "asker" key, and the
	 * decision under "confirm" as type.getConfirm() in decimal.
	 */
	@Override
	public void ackJoinGroupRequest(String groupId, String member, 
			ECAckType type,final OnAckJoinGroupRequestListener listener) {
		StringBuilder ackJoinGroupRequestUrl = Constants.buildSubAccountAuthUrl("Member/AskJoin");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		requestBody.add("asker",	member);
		requestBody.add("confirm",	String.valueOf(type.getConfirm()));
		ECLog4Util.i(TAG,requestBody.toString());
		final String belong = groupId;
		final String beJoinMember = member;
		AsyncECRequestRunner.requestAsyncByHttpPost(ackJoinGroupRequestUrl.toString(), requestBody,new InnerRequestListener() {
			
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					
					postCallback(new Runnable() {
						
						public void run() {
							if(listener != null)
								listener.onAckJoinGroupRequestComplete(new ECError(rb.statusCode, rb.statusMsg),belong, beJoinMember);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						
						
						public void run() {
							if(listener != null)
								listener.onAckJoinGroupRequestComplete(error, belong, beJoinMember);
						}
					});
				}
			}
			
			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onAckJoinGroupRequestComplete(error, belong, beJoinMember);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Sends no member field, only the group id and the confirm value taken from the ack type.
	 */
	@Override
	public void ackInviteJoinGroupRequest(String groupId, 
			ECAckType type,final OnAckInviteJoinGroupRequestListener listener) {
		StringBuilder inviteJoinGroupRequestUrl = Constants.buildSubAccountAuthUrl("Member/InviteGroup");
		CCPParameters requestBody = getCCPParameters();
		requestBody.add("groupId", groupId);
		requestBody.add("confirm",	String.valueOf(type.getConfirm()));
		ECLog4Util.i(TAG,requestBody.toString());
		final String belong = groupId;
		AsyncECRequestRunner.requestAsyncByHttpPost(inviteJoinGroupRequestUrl.toString(), requestBody,new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onAckInviteJoinGroupRequestComplete(new ECError(rb.statusCode, rb.statusMsg),belong);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							if(listener != null)
								listener.onAckInviteJoinGroupRequestComplete(error, belong);
						}
					});
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onAckInviteJoinGroupRequestComplete(error, belong);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Sends the option's group id and its rule as a decimal string. The listener gets back the
	 * group id read from the option before the request.
	 */
	@Override
	public void setGroupMessageOption(ECGroupOption option,
			final OnSetGroupMessageOptiOnListener listener) {
		StringBuilder groupOptionUrl = Constants.buildSubAccountAuthUrl("Member/SetGroupMsg");
		CCPParameters requestBody = getCCPParameters();
		
		requestBody.add("groupId", option.getGroupId());
		requestBody.add("rule",		String.valueOf(option.getRule()));
		
		ECLog4Util.i(TAG,requestBody.toString());
		final String belong = option.getGroupId();
		AsyncECRequestRunner.requestAsyncByHttpPost(groupOptionUrl.toString(), requestBody,new InnerRequestListener() {
			public void onComplete(String rsp) {
				try {
					final Response rb = (Response) mBaseParser.doParser(900000, new ByteArrayInputStream(rsp.getBytes()));
					
					postCallback(new Runnable() {
						
						public void run() {
							if(listener != null)
								listener.onSetGroupMessageOptiOnComplete(new ECError(rb.statusCode, rb.statusMsg),belong);
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
					
					final ECError error = new ECError(String.valueOf(170002), e.getMessage());
					if(listener != null)
						postCallback(new Runnable() {
							public void run() {
								listener.onSetGroupMessageOptiOnComplete(error, belong);
							}
						});
				}
			}
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				if(listener != null) {
					final ECError error = new ECError(String.valueOf(170000), e.getMessage());
					postCallback(new Runnable() {
						public void run() {
							listener.onSetGroupMessageOptiOnComplete(error, belong);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Text messages get their final outcome later, through onMessageSendReport, unless they fail
	 * at once. File, image and voice messages go to ECFileService, and any other type is only
	 * logged.
	 */
	@Override
	public void sendMessage(ECMessage message,OnSendMessageListener l){
		
		// A null message or a message with no recipient is logged and dropped. No listener is
		// called and the status is not changed.
		if(message == null || message.getTo() == null){
			ECLog4Util.e(TAG, "send ECMessage is " + message);
			return;
		}
		final ECMessage preSendMsg = message;
		final OnSendMessageListener listener = l;
		ECMessage.Type type = preSendMsg.getType();
		
		// Set before the type checks, so a message of an unknown type, or a TXT message rejected
		// below, is left marked SENDING.
		preSendMsg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		
		if(type == ECMessage.Type.TXT){
			// A TXT message whose body is not an ECTextMessageBody throws IllegalArgumentException
			// at once, and the caller gets no callback.
			if(!(preSendMsg.getBody() instanceof ECTextMessageBody))throw new IllegalArgumentException("ECMessage hsn't ECTextMessageBody .");
			ECTextMessageBody textMsgBody = (ECTextMessageBody)preSendMsg.getBody();
			final int code;
			// Only the ONLINE state sends. Any other device state fails the message with 170000
			// without calling the core.
			if(ECDevice.ECDeviceState.ONLINE == mCoreManager.getDeviceState()){
				
				// Limits count bytes from String.getBytes() in the default charset, not
				// characters. A 2001-byte text, or user data of 256 bytes, gives 170010. User data
				// of exactly 255 bytes, or empty user data, passes.
				if(textMsgBody.getMessage().getBytes().length > 2000 || 
						(!TextUtils.isEmpty(preSendMsg.getUserData()) && (preSendMsg.getUserData().getBytes().length > 255))){
					code = 170010;
				}else{
					// The id returned by the core becomes the message id and the key for both
					// pending maps. The listener is also handed to the core.
					String msgId =
					mCoreManager.sendTextMessage(preSendMsg.getTo(), textMsgBody.getMessage(), preSendMsg.getUserData(), l);
					
					preSendMsg.setMsgStatus(ECMessage.MessageStatus.SENDING);
					preSendMsg.setMsgId(msgId);
					// Keeps message and listener until a report with this id reaches
					// onMessageSendReport. An id that never gets a report stays in both maps.
					preMessage.put(msgId, preSendMsg);
					preListener.put(msgId, l);
					
					// Zero means no callback now. On this path the listener is only called from
					// onMessageSendReport.
					code = 0;
				}
				
			}else{
				code = 170000;
			}
			if(code != 0){
				// A failed message still gets a locally generated id, so the listener and the
				// caller can refer to it like a sent one.
				String msgId = IMNativeObject.getUniqueID();
				preSendMsg.setMsgStatus(ECMessage.MessageStatus.FAILED);
				preSendMsg.setMsgId(msgId);
				// The failure is posted through postDelayedRunnOnUI with 500L rather than called
				// inline, so sendMessage returns before the listener hears the error code.
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						if(listener != null)
							listener.onSendMessageComplete(new ECError(String.valueOf(code), ""), preSendMsg);
						
					}
				}, 500L);
			}
		}else if(type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE ){
			// ECFileService uploads file, image and voice messages and reports to the listener
			// itself. They use neither preMessage nor preListener.
			ECFileService.postFileMessageRequest(message, listener);
			
		}else{
			// Other message types are logged only. No listener call is made and the status stays
			// SENDING.
			ECLog4Util.e(TAG, "handle unkown message type. " + message.getType());
		}
	}
	
	/**
	 * Starts recording a voice message for the recipient under the shared lock. Unlike
	 * startVoiceRecording, it also passes the recipient, the user data and the real-time listener
	 * to the record manager.
	 */
	@Override
	public void sendRealTimeMessage(ECMessage message, OnRealTimeMessageListener l) throws ECRecordException{
		synchronized (mLocks){
			// Storage is checked before the record manager, so low space throws ECRecordException
			// even when the record manager is null.
			if(!VoiceUtil.isAvaiableSpace(1)){
				throw new ECRecordException("The current did not load SDcard or lack of SDcard memory space.");
			}
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}
			// A fresh id is assigned before the body type is checked. A message whose body then
			// fails the check has already had its id replaced.
			message.setMsgId(IMNativeObject.getUniqueID());
			ECMessageBody body = message.getBody();
			if(!(body instanceof ECVoiceMessageBody)){
				throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
			}
			ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody)body;
			mRecordManager.startRecord(message.getMsgId(), voiceMsgBody.getLocalUrl(), message.getTo(), message.getUserData(),l);
		}
	} 
	
	/**
	 * The listener argument is not used. stopVoiceRecording calls this with null, and both end up
	 * in the same stopRecord call.
	 */
	@Override
	public void stopRealTimeMessage(OnRealTimeMessageListener l)
	{
		synchronized (mLocks) {
			ECLog4Util.i(TAG, "stopVoiceRecording");
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}
			mRecordManager.stopRecord();
		}
	}
	
	/**
	 * Under the shared lock, cancleRecord(true) is called first and stopRecord second, so the
	 * recording is flagged as cancelled before it is stopped.
	 */
	@Override
	public void cancelRealTimeMessage() {
		synchronized (mLocks) {
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}
			mRecordManager.cancleRecord(true);
			mRecordManager.stopRecord();
		}
	}
	
	/**
	 * Same checks in the same order as sendRealTimeMessage: storage, record manager, new id, then
	 * body type. The record manager gets only the id, the local path and the timeout listener.
	 */
	@Override
	public void startVoiceRecording(ECMessage msg, OnRecordTimeoutListener onRecordTimeoutListener) throws ECRecordException
	{
		synchronized (mLocks){
			if(!VoiceUtil.isAvaiableSpace(1)){
				throw new ECRecordException("The current did not load SDcard or lack of SDcard memory space.");
			}
			if(mRecordManager == null){
				ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
				return;
			}
			msg.setMsgId(IMNativeObject.getUniqueID());
			ECMessageBody body = msg.getBody();
			if(!(body instanceof ECVoiceMessageBody)){
				throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
			}
			ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody)body;
			mRecordManager.startRecord(msg.getMsgId(), voiceMsgBody.getLocalUrl(), onRecordTimeoutListener);
		}
	}
	
	@Override
	public void stopVoiceRecording() 
	{
		// Delegates to the real-time stop. Stopping either kind of recording goes through one
		// path.
		stopRealTimeMessage(null);
	}
	
	@Override
	public void cancelVoiceRecording() 
	{
		// Delegates to the real-time cancel, so both kinds of recording are cancelled the same
		// way.
		cancelRealTimeMessage();
	}

	@Override
	public void playVoiceMessage(ECMediaMessage msg,
			OnPlayCompletionListener onPlayCompletionListener) {
		// 播放音频消息，尚未实现
	}

	@Override
	public void stopPlayVoiceMessage() {
		// 停止播放音频消息，尚未实现
	}
	
	/**
	 * Matches a send report to a pending text message by id, sets its status from the numeric
	 * report status, and notifies the listener of the matching sendMessage call.
	 */
	public void onMessageSendReport(String msgid,String date,int status)
	{
		ECLog4Util.d("ECSDK", "[" + "DeviceImpl - " + "onMessageSendReport] receive message report that msgId :" + msgid + " , status " + status + " , date " + date);
		// Both entries are removed before anything else, so each id is reported at most once. A
		// repeated or unknown id, or one sent without a listener, finds nothing and makes no
		// callback.
		final ECMessage ecMessage = preMessage.remove(msgid);
		final OnSendMessageListener listener = preListener.remove(msgid);
		if(ecMessage != null && listener != null){
			ECMessage.MessageStatus sendStatus = ECMessage.MessageStatus.FAILED;
			// Worked mapping: 100, 202, 404, 408 or 477 give SUCCESS, 200 gives RECEIVE, and any
			// other value, for example 500, keeps the default FAILED. The 200 case is last, so it
			// needs no break.
			switch(status){
			case 100:
			case 202:
			case 408:
			case 404:
			case 477: sendStatus = ECMessage.MessageStatus.SUCCESS;
					 break;
			case 200: sendStatus = ECMessage.MessageStatus.RECEIVE;
			}
			ecMessage.setMsgStatus(sendStatus);
			// The error passed is always "000000", whatever the status. The listener learns the
			// outcome only from the message status set just above.
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					// The listener of the sendMessage call that sent this message.
					listener.onSendMessageComplete(new ECError("000000", ""), ecMessage);					
				}
			});
		}
	}
	
	/**
	 * Every request path reaches this through getCCPParameters, and queryOwnGroups also calls it
	 * directly. With no config in Constants it throws IllegalArgumentException on the caller's
	 * thread, before any request is posted.
	 */
	UserAgentConfig getUserAgentConfig() {
		
		UserAgentConfig uac = Constants.getUserAgentConfig();
		if(uac == null) {
			throw new IllegalArgumentException("You must call ECDevice.login() befare");
		}
		
		return uac;
	}
	
	/**
	 * Every group and member result goes through here. Listeners are handed to
	 * ECHandlerHelper.postRunnOnUI and are not called directly from the request callback.
	 */
	void postCallback(Runnable runnable) {
		
		ECHandlerHelper.postRunnOnUI(runnable);
	}
	
	/**
	 * Builds a new parameter set per request. The timestamp is formatted once from the current
	 * time and used in both the signature and the Authorization value, so the two always agree.
	 */
	CCPParameters getCCPParameters() {
		
		String timestamp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
		UserAgentConfig uac = getUserAgentConfig();
		CCPParameters ccpBody = new CCPParameters();
		// Authorization is Base64 of the subaccount id, a colon and the timestamp. For id 7 and
		// timestamp T it encodes the bytes of "7:T".
		StringBuilder authorization = new StringBuilder(String.valueOf(uac.getSubaccountid())).append(":").append(timestamp);
		String au = Base64.encode(authorization.toString().getBytes());
		ccpBody.setParamerTagKey("Request");
		// The signature is the md5 of the subaccount id, the subpassword and the timestamp joined
		// with no separators. For id 7, password P and timestamp T the input is "7" followed by P
		// and then T.
		StringBuilder sig = new StringBuilder(String.valueOf(uac.getSubaccountid())).append(uac.getSubpassword()).append(timestamp);
		ccpBody.add("sig", VoiceUtil.md5(sig.toString()));
		ccpBody.add("Authorization", au);
		
		return ccpBody;
	}
	

	/**
	 * One parser instance, created with the singleton and used by every request callback in this
	 * class.
	 */
	private BaseParser mBaseParser = new MessageParserImpl();

	/**
	 * Only a non-null message with an ECFileMessageBody is forwarded. Any other message is
	 * silently ignored and the listener is never called. The false flag is the only difference
	 * from downloadThumbnailMessage.
	 */
	@Override
	public void downloadMediaMessage(ECMessage message, OnDownloadMessageListener listener) {
		//post request
		if(message != null && (message.getBody() instanceof ECFileMessageBody)) {
			
			ECFileService.postDownMediaMessageRequest(message, false , listener) ;
		}
	}

	@Override
	public void downloadThumbnailMessage(ECMessage message,
			OnDownloadMessageListener listener) {
		// Same guard as downloadMediaMessage, but passes true to ECFileService, so the two calls
		// differ only in that flag.
		if(message != null && (message.getBody() instanceof ECFileMessageBody)) {
			
			ECFileService.postDownMediaMessageRequest(message, true , listener) ;
		}
	}
	
}
