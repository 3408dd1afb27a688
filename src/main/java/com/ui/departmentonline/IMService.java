/*
 * Android service that signs the user in to an XMPP server and collects incoming chat messages
 * into shared GlobalVar state. onCreate builds a TCP connection from the host, port and service
 * name in GlobalVar, then connects and logs in on a new thread with the user id and password that
 * GlobalVar held when the service was constructed. After login, a chat listener attaches a message
 * listener to every chat; it appends each message to the sender's list, counts unread lines and
 * wakes the chat screen through the handler. regist sends an in-band account registration over the
 * same connection, and onDestroy clears the login flag and disconnects.
 */
package com.ui.departmentonline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.bean.MsgItem;
import com.server.GlobalVar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.harmony.javax.security.sasl.SaslException;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class IMService extends Service {
	private static final String SERVER_NAME = "im.example";
	private static final String IP_STRING = "203.0.113.10";
	private static final int PORT = 5222;
	private ConnectionConfiguration configuration;
	private Context context;
	private static SimpleDateFormat formatBuilder;

	/**
	 * Codes for the handler's what field; LoginXMPP sends LOGIN_OK and CONTECT_FAIL, and the
	 * handler also takes 1 to open a chat and 55 and 71 to 73 to show toasts.
	 */
	private static final int CONTECT_OK = 98;
	private static final int CONTECT_FAIL = 99;
	private static final int LOGIN_OK = 100;
	private static final int LOGIN_FAIL = 101;
	private static final int SERVICE_STOP = 102;

	/**
	 * Public and static, and null until LoginXMPP gets past login.
	 */
	public static ChatManager cmChatManager = null;

	private final IBinder myBinder = new LocalBinder();
	private XMPPConnection connection = null;

	/**
	 * Copied from GlobalVar when the service object is constructed, so the credentials must be set
	 * before the service starts; later changes are not seen.
	 */
	private String xmpp_Name = GlobalVar.userid;
	private String xmpp_Psd = GlobalVar.password;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		InitXMPP();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				LoginXMPP();
			}
		};
		new Thread(runnable).start();
	}

	@Override
	public void onDestroy() {
		// The flag is cleared first, so it reads false even when disconnect throws because the
		// connection was never up.
		GlobalVar.isLoginXMPP = false;
		try {
			connection.disconnect();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private void InitXMPP() {
		configuration = new ConnectionConfiguration(GlobalVar.xmppHost, GlobalVar.xmppPort, GlobalVar.xmppServiceName);
		configuration.setReconnectionAllowed(true);
		configuration.setSendPresence(true);
		connection = new XMPPTCPConnection(configuration);
	}

	private void LoginXMPP() {
		try {
			connection.connect();
			connection.login(xmpp_Name, xmpp_Psd);
			// LOGIN_OK goes through the handler, so isLoginXMPP is set on the handler's thread,
			// not on this one.
			handler.sendEmptyMessage(IMService.LOGIN_OK);
			cmChatManager = ChatManager.getInstanceFor(connection);
			// Every chat, whether opened locally or by a remote peer, gets the same listener, so
			// all incoming messages pass through processMessage.
			cmChatManager.addChatListener(new ChatManagerListener() {
				@Override
				public void chatCreated(final Chat chat, final boolean createdLocally) {
					chat.addMessageListener(new MessageListener() {
						@Override
						public void processMessage(Chat incomingChat, org.jivesoftware.smack.packet.Message message) {
							// The sender key is the part of the address before '@'; for example,
							// "alice@host/phone" gives "alice". The same key indexes both
							// chatMsgListMap and chatlines.
							String from = message.getFrom().split("@")[0];
							MsgItem mi = new MsgItem(from, message.getBody(), getDate(), "IN");
							
							if (GlobalVar.chatMsgListMap.containsKey(from)) {
								GlobalVar.chatMsgListMap.get(from).add(mi);
								
								// Unread counts are decimal strings and grow only while the chat
								// screen is not in front, e.g. "3" becomes "4"; a contact first
								// heard while the screen was in front has none yet.
								if(!GlobalVar.isChatFaceOnTop){
									String count = GlobalVar.chatlines.get(from);
									int lines = count == null ? 0 : Integer.parseInt(count);
									lines++;
									GlobalVar.chatlines.put(from,Integer.toString(lines));
								}
							} else {
								ArrayList<MsgItem> chatmsglist = new ArrayList<MsgItem>();
								chatmsglist.add(mi);
								GlobalVar.chatMsgListMap.put(from, chatmsglist);
								if(!GlobalVar.isChatFaceOnTop){
									GlobalVar.chatlines.put(from,"1");
								}
							}

							// While the chat screen is in front, the handler opens the chat for
							// this sender instead of counting unread lines.
							if (GlobalVar.isChatFaceOnTop) {
								handler.sendMessage(handler.obtainMessage(1, from));
							}

							// Sent for every incoming message, whether or not the chat screen is
							// in front.
							Intent bIntent = new Intent("flash");
							IMService.this.sendBroadcast(bIntent);
						}
					});
				}
			});
			PacketFilter filter = new PacketTypeFilter(IQ.class);
			PacketCollector collector = connection.createPacketCollector(filter);
			// Waits up to the default reply timeout for an IQ, after the chat listener is registered.
			IQ iq = (IQ) collector.nextResult(SmackConfiguration.getDefaultPacketReplyTimeout());
			collector.cancel();
		} catch (SaslException e) {
			// Any connect or login failure is reported as CONTECT_FAIL, and isLoginXMPP is not
			// set.
			handler.sendEmptyMessage(IMService.CONTECT_FAIL);
			e.printStackTrace();
		} catch (XMPPException e) {
			handler.sendEmptyMessage(IMService.CONTECT_FAIL);
			e.printStackTrace();
		} catch (SmackException e) {
			handler.sendEmptyMessage(IMService.CONTECT_FAIL);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(IMService.CONTECT_FAIL);
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 when the registration request was sent and a reply awaited without an exception,
	 * and 2 when any exception occurred. The reply itself, which is null after a timeout, is only
	 * printed, so a server refusal also returns 1.
	 */
	public int regist(String account, String password) {
		int result = 1;
		try {
			// a failed login leaves the connection open; connecting it again races with its old reader
			if (!connection.isConnected())
				connection.connect();

			Registration reg = new Registration();
			reg.setType(IQ.Type.SET);
			reg.setTo(connection.getServiceName());
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", account);
			map.put("password", password);
			reg.setAttributes(map);
			// Matching on the packet id as well as the IQ type keeps other IQs on the connection
			// out of this collector.
			PacketFilter filter = new AndFilter(new PacketIDFilter(reg.getPacketID()), new PacketTypeFilter(IQ.class));
			PacketCollector collector = connection.createPacketCollector(filter);
			connection.sendPacket(reg);
			IQ result1 = (IQ) collector.nextResult(SmackConfiguration.getDefaultPacketReplyTimeout());
			System.out.println("-----------------result--------------------" + result1);
			collector.cancel();
		} catch (Exception e) {
			e.printStackTrace();
			result = 2;
		}

		return result;
	}

	/**
	 * A new formatter is made on each call and stored in the shared static field before use.
	 */
	public String getDate(String formatStr) {
		formatBuilder = new SimpleDateFormat(formatStr);
		return formatBuilder.format(new Date());
	}

	/**
	 * The pattern uses a 12-hour clock with no AM/PM marker, so 14:05:09 and 02:05:09 both come
	 * out as "02:05:09".
	 */
	public String getDate() {
		return getDate("hh:mm:ss");
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs the service, which for an Android service is the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case IMService.LOGIN_OK:
				GlobalVar.isLoginXMPP = true;
				break;

			case 1:
				Intent intent = new Intent();
				// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; the
				// sender key passed in obj becomes the chat_name extra.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("chat_name", msg.obj.toString());
				intent.setClass(IMService.this.context, DepartOnlineChatFaceActivity.class);
				IMService.this.startActivity(intent);
				break;

			case 55:
				Toast.makeText(IMService.this.context, "\u7ec2\u8364\u568e\u5a11\u581f\u4f05\u93c1\ufffd:" + msg.obj, Toast.LENGTH_SHORT).show();
				break;


			case 71:
				Toast.makeText(IMService.this.context, "NoResponseException--exception", Toast.LENGTH_SHORT).show();
				break;
			case 72:
				Toast.makeText(IMService.this.context, "XMPPErrorException--exception", Toast.LENGTH_SHORT).show();
				break;
			case 73:
				Toast.makeText(IMService.this.context, "NotConnectedException--exception", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * getService returns the enclosing service instance.
	 */
	public class LocalBinder extends Binder {
		IMService getService() {
			return IMService.this;
		}
	}
}
