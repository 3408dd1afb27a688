/*
 * Bridges the chat SDK to the app: a lazily created singleton holds the SDK chat manager, a local
 * message database helper and up to three app callbacks, which are registered through the static
 * setters. Outgoing messages go through sendECMessage or reSendECMessage, and each send result
 * comes back to the inner listener, which writes the message to the outbox table and toasts on
 * failure. Incoming messages, reports, group notices and finished downloads arrive on the listener
 * methods, which rebroadcast them or forward them to the registered callbacks. setContext has to
 * run before the first getInstance call, because the instance captures the context for its
 * database helper when it is built.
 */
package com.ui.departmentonline;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.database.IM_DBHelper;
import com.server.GlobalVar;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.im.group.ECGroupNotice;
import com.utils.DemoUtils;

import java.util.HashMap;
import java.util.List;

public class IMChattingHelper
    implements OnChatReceiveListener, ECChatManager.OnDownloadMessageListener
{
    private static final String TAG = "ECSDK_Demo." + IMChattingHelper.class.getSimpleName();
    
    
    private OnMessageReportCallback mOnMessageReportCallback = null;
    
    private OnMessageReceivedCallback mOnMessageReceivedCallback = null;
    
    private OnMessageDownloadCallback mOnMessageDownloadCallback = null;
    
    /**
     * Read once when the singleton is built; if the SDK has no chat manager at that moment, this
     * stays null and every send returns -1.
     */
    private ECChatManager mChatManager = SDKCoreHelper.getECChatManager();
    
    private static HashMap<String, ECMessage> syncMessage = new HashMap<String, ECMessage>();
    
    private static IMChattingHelper sInstance;
    
    private static Context mContext;
    
    private ChatManagerListener mListener = new ChatManagerListener();
    
    /**
     * Built with whatever context setContext stored before the first getInstance call; later
     * setContext calls do not rebuild it.
     */
    private IM_DBHelper dbHelper = new IM_DBHelper(mContext, GlobalVar.IM_DB_version);
    
    /**
     * Creates the single instance on first use; the static setters and both send methods reach the
     * instance through here.
     */
    public static IMChattingHelper getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new IMChattingHelper();
        }
        return sInstance;
    }
    
    /**
     * Returns 1 once the message is handed to the chat manager and -1 when there is none; whether
     * delivery succeeded is only known later, in ChatManagerListener.onSendMessageComplete.
     */
    public static long sendECMessage(ECMessage message)
    {
        ECChatManager chatManager = getInstance().mChatManager;
        if (chatManager != null)
        {
            chatManager.sendMessage(message, getInstance().mListener);
            return 1;
        }
        return -1L;
    }
    
    /**
     * Same contract as sendECMessage, returning 1 or -1; the same message object is passed to the
     * chat manager again.
     */
    public static long reSendECMessage(ECMessage message)
    {
        ECChatManager chatManager = getInstance().mChatManager;
        if (chatManager != null)
        {
            String session = message.getMsgId();
            chatManager.sendMessage(message, getInstance().mListener);
            if (message.getType() == ECMessage.Type.IMAGE)
            {
            }
            return 1;
        }
        return -1L;
    }
    
    private IMChattingHelper()
    {
    }
    
    /**
     * Stored statically so the broadcast and toast paths below can check it for null.
     */
    public static void setContext(Context context)
    {
        mContext = context;
    }
    
    public static void setOnMessageReportCallback(OnMessageReportCallback messageReportCallback)
    {
        getInstance().mOnMessageReportCallback = messageReportCallback;
    }
    
    public static void setOnMessageReceivedCallback(OnMessageReceivedCallback messageReceivedCallback)
    {
        getInstance().mOnMessageReceivedCallback = messageReceivedCallback;
    }
    
    public static void setOnMessageDownloadCallback(OnMessageDownloadCallback messageDownloadCallback)
    {
        getInstance().mOnMessageDownloadCallback = messageDownloadCallback;
    }
    
    public static interface OnMessageReportCallback
    {
        void onMessageReport(ECMessage message);
        
        void onPushMessage(String session, List<ECMessage> msgs);
    }
    
    /**
     * Receives what the listener methods of this class forward: incoming messages, group notices
     * and delivery reports.
     */
    public static interface OnMessageReceivedCallback
    {
        void onMessageReceived(ECMessage message);
        
        
        void onGroupMessageRecived(ECGroupNotice message);
        
        void onMessageReport(ECReport report);
    }
    
    /**
     * Called after a download finishes, with the error as the SDK reported it; a voice message
     * already carries its recalculated duration.
     */
    public static interface OnMessageDownloadCallback
    {
        void onMessageDownloadedComplete(ECError error, ECMessage message);
    }
    
    /**
     * Shared by every send made through this class, so each completion, successful or not, reaches
     * the same outbox write.
     */
    private class ChatManagerListener implements ECChatManager.OnSendMessageListener
    {
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message)
        {
            // A send fails with an error code other than "000000" or, for a text message's
            // delivery report, with the FAILED status; the record keeps that status.
            boolean failed = (error != null && !"000000".equals(error.errorCode))
                    || (message != null && message.getMsgStatus() == ECMessage.MessageStatus.FAILED);
            Log.d("容联云发送的消息", failed ? "失败" : "成功");
            if ((message != null) && (message != null))
            {
                // Stored in the outbox on success and on failure alike.
                dbHelper.AddMessage(message, IM_DBHelper.IMESSENGER_BOX_TYPE_OUTBOX);
            }
            // The toast needs a context, so without setContext a failure is only logged.
            if (failed && mContext != null)
            {
                Toast.makeText(mContext, "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        public void onProgress(int total, int progress)
        {
        }
        
        @Override
        public void onComplete(ECError error)
        {
        }
    }
    
    /**
     * Delivery reports go only to the received-message callback; nothing happens if none is
     * registered.
     */
    @Override
    public void OnReceivedReport(ECReport report)
    {
        if (mOnMessageReceivedCallback != null)
        {
            mOnMessageReceivedCallback.onMessageReport(report);
        }
    }
    
    /**
     * Each incoming message is first broadcast with the message under the extra "msg", limited to
     * this app's package by setPackage, and then passed to the callback; without a context only
     * the callback runs.
     */
    @Override
    public void OnReceivedMessage(ECMessage msg)
    {
        Log.d("容联云消息接收", msg.getForm());
        if (mContext != null)
        {
            Intent intent = new Intent("com.reciever.message");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("msg", msg);
            mContext.sendBroadcast(intent);
        }
        
        if (mOnMessageReceivedCallback != null)
        {
            mOnMessageReceivedCallback.onMessageReceived(msg);
        }
    }
    
    private static void showNotification(ECMessage msg)
    {
        if (msg.getType() == ECMessage.Type.TXT)
        {
            String text = ((ECTextMessageBody) msg.getBody()).getMessage();
        }
    }
    
    /**
     * A null message ends here without a callback. For a voice message the duration is recomputed
     * from the downloaded local file before the callback sees it.
     */
    @Override
    public void onDownloadMessageComplete(ECError error, final ECMessage message)
    {
        Log.d("TAG", "downloading2");
        if (message == null)
        {
            return;
        }
        if (message.getType() == ECMessage.Type.VOICE)
        {
            ECVoiceMessageBody msgBody = (ECVoiceMessageBody) message.getBody();
            msgBody.setDuration(DemoUtils.calculateVoiceTime(msgBody.getLocalUrl()));
        }
        ECFileMessageBody msgBody = (ECFileMessageBody) message.getBody();
        if (mOnMessageDownloadCallback != null)
        {
            mOnMessageDownloadCallback.onMessageDownloadedComplete(error, message);
        }
    }
    
    /**
     * Group notices are forwarded unchanged to the received-message callback when one is set.
     */
    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNotice notice)
    {
        if (mOnMessageReceivedCallback != null)
        {
            mOnMessageReceivedCallback.onGroupMessageRecived(notice);
        }
    }
}
