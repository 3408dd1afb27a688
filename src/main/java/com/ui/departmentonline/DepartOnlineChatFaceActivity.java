/*
 * Runs a one-to-one department chat screen. It reads the peer code, display name and chat type
 * from the launching Intent and loads up to 40 stored messages on a worker thread, which are
 * handed to the main-thread handler. The user can send text or file messages through
 * IMChattingHelper. Incoming messages arrive through the callbacks registered with
 * IMChattingHelper: text from the current peer with a matching type is appended at once, and other
 * messages are retyped as voice or file, downloaded, and appended when the download reports
 * success. GlobalVar fields mark this chat as open while the screen lives, and one shared UserItem
 * is serialized as JSON user data on each outgoing message.
 */
package com.ui.departmentonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MessageAdapter;
import com.bean.UserItem;
import com.database.IM_DBHelper;
import com.example.smartschool.R;
import com.file.FileExplorerActivity;
import com.file.FileUtils;
import com.brabeRia.CCPEditText;
import com.brabeRia.EmojiGrid;
import com.brabeRia.SmileyPanel;
import com.server.GlobalVar;
import com.server.SysApplication;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.im.group.ECGroupNotice;
import com.synelix.sdk.platformtools.VoiceUtil;
import com.utils.DemoUtils;
import com.utils.FileAccessor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/*
* 科室在线消息界面
* */
public class DepartOnlineChatFaceActivity extends Activity implements EmojiGrid.OnEmojiItemClickListener,android.view.View.OnClickListener,
        IMChattingHelper.OnMessageReceivedCallback,IMChattingHelper.OnMessageDownloadCallback{

    private TextView head;
    private ImageView back;
    private ImageView img_emotion,img_other;
    private CCPEditText msgText;
    private ListView listView;
    private Button btsend;
    /**
     * Backing list for mAdapter. onCreate replaces this list before InitView builds the adapter,
     * so the adapter holds the new list. Every append goes through this field on the main thread
     * and is followed by notifyDataSetChanged.
     */
    private ArrayList<ECMessage> messages=new ArrayList<ECMessage>();
    private Context context;
    private MessageAdapter mAdapter;
    private String name=null;
    /**
     * The "chat_ip" extra. It is the title fallback, the receiver user id in userItem, and the key
     * looked up in GlobalVar.ids to find department names.
     */
    private String ip=null;
    /**
     * Read from the "type" extra, default 0. Value 1 makes the chat anonymous (see isAnony). It
     * also filters both the database query and incoming messages.
     */
    private int type_chart=0;//聊天类型
    /**
     * Replaced by InitUserItem; the copy built there is what outgoing messages serialize.
     */
    private UserItem userItem=new UserItem();
    /**
     * Static and overwritten by each getDate call, so all instances share the last format used.
     */
    private static SimpleDateFormat formatBuilder;

    /***
     * 讯通相关变量
     */
    private static HashMap<String, ECMessage> syncMessage = new HashMap<String, ECMessage>();
    private IM_DBHelper helper;
    /**
     * The "voipCode" extra: the to/session id of outgoing messages and the sender id incoming
     * messages must match. It may be null, in which case no history is loaded and no incoming
     * message matches.
     */
    private String ReceivierId;
    /**
     * Set once by InitSmilyPanel. It guards the lazy setup of sp1 and the touch check in InitView.
     */
    private boolean mInitSmilyPanel = false;

    /**
     * Argument values for hideBottomPanel: only MODE_SHOW_SOFTKEYBOARD also brings the keyboard
     * back.
     */
    private final int MODE_SHOW_SOFTKEYBOARD = 1; /* 显示输入键盘模式 */
    private final int MODE_NONE_SHOW_SOFTKEYBOARD = 2;/* 默认模式 */

    /**
     * Message Type
     * **/
    public static final int NOT_CONNECT = 0x1;
    public static final int TEXT_MSG_EMPTY = 0x2;
    public static final int MESSAGE_RECEIVED= 0x3;
    /**
     * The obj of this message carries the ArrayList<ECMessage> read from the database.
     */
    public static final int DATABASE_GET_MESSAGE_SUCCESSFUL = 0x4;

    /**
     * UI 变更
     * */
    public static final int CHANGE_TYPE_IN = 0;
    /**
     * Used by the TextWatcher: IN reveals the send button, OUT hides it.
     */
    public static final int CHANGE_TYPE_OUT = 1;

    /**
     * 表情面板
     * */
    private SmileyPanel sp1;


    /**
     * The order here matters. InitReceiverInfo and InitMsg must run before InitMessageList and
     * InitUserItem, which read ReceivierId, ip and type_chart. InitView must run before any
     * handler message touches mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//增加Activity到容器中
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
        setContentView(R.layout.activity_departmentonline_chatface);//显示内容
        context=getApplicationContext();
        // Replaces the field initializer's list, so only this instance reaches the adapter.
        messages=new ArrayList<ECMessage>();
        GlobalVar.isChatFaceOnTop=true;
        // Database helper used by the worker thread in InitMessageList.
        helper = new IM_DBHelper(this, GlobalVar.IM_DB_version);
        InitReceiverInfo();
        InitMsg();
        InitView();
        InitMessageList();
        Log.d("type_chart",type_chart+"");
        Log.d("userid",GlobalVar.userid+"");
        InitUserItem();
        // Registered after the view and data are ready, so a callback arriving right away finds
        // mAdapter, ReceivierId and type_chart in place.
        IMChattingHelper.setOnMessageReceivedCallback(this);
        IMChattingHelper.setOnMessageDownloadCallback(this);

    }

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        super.onDestroy();
        // Resets the flags set during creation, so other code no longer treats this chat as the
        // one on screen.
        GlobalVar.isChatFaceOnTop=false;
        GlobalVar.presentChatPerson=null;
        GlobalVar.presentChatType=-1;
    }

    /**
     *获得传入的信息
     * */
    private void InitMsg() {
        name=getIntent().getStringExtra("chat_name");//获得聊天的姓名
        ip=getIntent().getStringExtra("chat_ip");//获得聊天的ip
        // A missing "type" extra gives 0, the non-anonymous case. The value is also published to
        // GlobalVar for other code to compare against.
        type_chart=getIntent().getIntExtra("type",0);//获得聊天的类型
        GlobalVar.presentChatType=type_chart;
    }

    private void InitReceiverInfo(){
    // getStringExtra returns null when the extra is absent, and that null is published to
    // GlobalVar as-is.
    ReceivierId  = getIntent().getStringExtra("voipCode");
        GlobalVar.presentChatPerson=ReceivierId;
    };

    private void InitMessageList(){
        // Taken on the UI thread before the worker starts, so the query cutoff is the moment the
        // screen opened.
        final long lastTime = System.currentTimeMillis();
        if (ReceivierId == null) return; // IMService opens this screen with only "chat_name"
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Long.parseLong throws if the "voipCode" extra is not numeric, and that
                // happens on this worker thread. The query gets 40, the time the screen was opened
                // as a string, and the chat type.
                ArrayList<ECMessage> ecMessages = helper.getMessageList(Long.parseLong(ReceivierId), 40, "" + lastTime,type_chart);
                // A null result posts nothing. An empty list is still posted, and it still
                // triggers the unread-clear broadcast.
                if (ecMessages != null) {

                    // The handler was created on the main thread, so appending to messages and
                    // refreshing the adapter happen there rather than on this worker.
                    handler.obtainMessage(DATABASE_GET_MESSAGE_SUCCESSFUL,ecMessages).sendToTarget();
                }

            }
        }).start();

    }

    /**
     * 初始化View 界面
     * */
    private void InitView(){
        head = (TextView) findViewById(R.id.head_title);
        back = (ImageView) findViewById(R.id.goback);
        // The display name wins; the ip extra is shown only when "chat_name" is missing.
        if (name != null) {
            head.setText(name);
        }else{
            head.setText(ip);
        }

        back.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.formclient_listview);
        // ALWAYS_SCROLL jumps the list to the bottom on every notifyDataSetChanged, so new
        // messages stay in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter=new MessageAdapter(DepartOnlineChatFaceActivity.this,messages);
        listView.setAdapter(mAdapter);

        msgText=(CCPEditText)findViewById(R.id.et_Msg);
        // Shows and hides the send button from emptiness transitions. Typing "a" into an empty
        // box: beforeTextChanged sees length 0 and sets the flag, then onTextChanged calls
        // ButtonChange(IN). Deleting the last character leaves length 0 and calls
        // ButtonChange(OUT). doSendTextMessage's setText("") goes down the same OUT path.
        msgText.addTextChangedListener(new TextWatcher() {
            boolean isEmptyBefore=false;//判断之前是否为空的变量
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(isEmptyBefore){
                    ButtonChange(CHANGE_TYPE_IN);
                    isEmptyBefore=false;
                }
                if (msgText.getText().length() == 0) {
                    ButtonChange(CHANGE_TYPE_OUT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


                if (s.length() == 0) {

                    isEmptyBefore = true;
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        //点击输入框时隐藏表情面板
        msgText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only collapses the emoji panel once it has been built. Returning false lets the
                // EditText still take the touch for focus and cursor placement.
                if (mInitSmilyPanel && sp1.getVisibility() == View.VISIBLE) {
                    hideBottomPanel(MODE_NONE_SHOW_SOFTKEYBOARD);
                }
                return false;
            }
        });

        btsend=(Button)findViewById(R.id.bt_send);
        btsend.setOnClickListener(this);

        img_emotion = ((ImageView) findViewById(R.id.img_emotion));
        img_emotion.setOnClickListener(this);
        img_other = ((ImageView) findViewById(R.id.img_other));
        img_other.setOnClickListener(this);
        sp1 = ((SmileyPanel) findViewById(R.id.sp1));

    }


    /**
     * Builds a new formatter per call. With the default "hh:mm:ss" pattern, 3:05:09 PM prints as
     * "03:05:09", because hh is the 12-hour clock with no AM/PM marker.
     */
    public String getDate(String format) {
        formatBuilder = new SimpleDateFormat(format);
        return formatBuilder.format(new Date());
    }
    public String getDate() {
        return getDate("hh:mm:ss");}

    /**
     * 初始化表情  UI界面
     * */
    private void InitSmilyPanel() {
        // Ends with the panel GONE, so the first RaiseSmilyPane call right after setup takes the
        // show branch.
        sp1 = ((SmileyPanel) findViewById(R.id.sp1));
        sp1.setOnEmojiItemClickListener(this);
        sp1.initEmojiPanel();
        sp1.swicthToPanel(SmileyPanel.APP_PANEL_NAME_DEFAULT);
        sp1.doEmoji();
        sp1.setVisibility(View.GONE);
        Log.d("Size",sp1.size()+"");
        mInitSmilyPanel = true;
    }

    private void showBottomPanel(){
        img_emotion.setImageResource(R.drawable.soft_inputmethod_selector);
        hideSoftKeyboard();
        sp1.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles between emoji panel and keyboard, building the panel on first use.
     */
    private void RaiseSmilyPane(){
        if (!mInitSmilyPanel) {
            InitSmilyPanel();
        }

        if (sp1.getVisibility() == View.GONE) {
            showBottomPanel();
        } else if (sp1.getVisibility() == View.VISIBLE) {
            hideBottomPanel(MODE_SHOW_SOFTKEYBOARD);
        }

    }

    /**
     * Restores the emoji icon and hides the panel. The keyboard returns only in
     * MODE_SHOW_SOFTKEYBOARD, which is the toggle-off case from RaiseSmilyPane.
     */
    private void hideBottomPanel(int MODE) {

        img_emotion.setImageResource(R.drawable.biaoqing_button_selector);
        sp1.setVisibility(View.GONE);
        if (MODE == MODE_SHOW_SOFTKEYBOARD) {
            showSoftKeyborad();
        }

    }

    /**
     * 触发隐藏键盘事件
     * */
    public void hideSoftKeyboard() {
        // Does nothing unless some view has focus and is attached to a window, because
        // hideSoftInputFromWindow needs that window token.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View localView = this.getCurrentFocus();
            if ((localView != null) && (localView.getWindowToken() != null)) {
                IBinder windowToken = localView.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * 触发显示键盘事件
     */
    public void showSoftKeyborad() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View localView = this.getCurrentFocus();
            if ((localView != null) && (localView.getWindowToken() != null)) {
                // SHOW_FORCED opens the keyboard on the focused view even when no explicit user
                // request is pending.
                inputMethodManager.showSoftInput(localView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    @Override
    public void onEmojiItemClick(int emojiid,String emojiName) {
        msgText.setEmojiText(emojiName);
    }

    @Override
    public void onEmojiDelClick() {
        // Backspace is simulated as a down/up key pair through the input connection, so the editor
        // deletes one character or emoji exactly as a hardware key would.
        msgText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        msgText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onClick(View view) {


        // The back, emoji, attachment and send views all share this single listener.
        switch(view.getId()){
            case R.id.goback:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.img_emotion:
                RaiseSmilyPane();
                break;

            case R.id.img_other:
                handleFileSelected();
                break;
            case R.id.bt_send:
               doSendTextMessage();
                break;
        }

    }

    /**
     * Created on the main thread as a field, so every message it handles runs on the UI thread. It
     * shows toasts for status codes and merges database results.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);
            if (msg.what==99){
                Toast.makeText(context, "网络不稳定或登入失败，请重新操作！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1000) {
                Toast.makeText(context, "首次使用，初始化中，请等待3秒！",
                        Toast.LENGTH_SHORT).show();

            }else if(msg.what==NOT_CONNECT ){

                Toast.makeText(context, "失去连接，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }else if(msg.what==TEXT_MSG_EMPTY ){

                Toast.makeText(context, "发送的文本不能为空！！",
                        Toast.LENGTH_SHORT).show();
            }else if(msg.what==MESSAGE_RECEIVED ){
            }else if(msg.what== DATABASE_GET_MESSAGE_SUCCESSFUL){

                    ArrayList<ECMessage> msgs= (ArrayList<ECMessage>) msg.obj;

                    // Stored messages are appended after anything already in the list, in the
                    // order the query returned them.
                    for (int i=0;i<msgs.size();i++){
                       messages.add(msgs.get(i));
                    }
                    mAdapter.notifyDataSetChanged();

                    // Tells a receiver registered for "com.reciever.clearunread" to clear this
                    // session's unread count. The count comes from the launching Intent, with 0
                    // when absent, and the broadcast is sent after each database load.
                    int unReadCount = getIntent().getIntExtra("unReadCount",0);
                    Intent intent = new Intent("com.reciever.clearunread");
                    intent.putExtra("SessionId",ReceivierId);
                    intent.putExtra("unReadCount",unReadCount);
                    intent.putExtra("Msg_Type",type_chart);
                    sendBroadcast(intent);

            }

        }

    };

    /**
     * Empty input is reported by toast through the handler. Otherwise the field is cleared first,
     * which hides the send button via the TextWatcher. The message goes from
     * GlobalVar.subAccount.sipCode to ReceivierId with userItem's JSON as user data. If JSON
     * building throws, the message is still sent without user data.
     */
    private void doSendTextMessage(){
        String textMsg = msgText.getText().toString();
        if (TextUtils.isEmpty(textMsg)) {
            handler.obtainMessage(TEXT_MSG_EMPTY).sendToTarget();
            return;
        }
        msgText.setText("");
        ECMessage im = ECMessage.createECMessage(ECMessage.Type.TXT);
        //发送方账号
        im.setForm(GlobalVar.subAccount.sipCode);

        im.setMsgTime(System.currentTimeMillis());
        //接收方账号
        im.setTo(ReceivierId);
        im.setSessionId(ReceivierId);
        im.setDirection(ECMessage.Direction.SEND);


        com.synelix.sdk.im.ECTextMessageBody msgBody = new ECTextMessageBody(textMsg);
        //设置消息属性
        try {

                String userData=userItem.toJSONString();
                Log.d("JSON_USERDATA",userData);
                im.setUserData(userData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //设置消息body
        im.setBody(msgBody);
        //直接发送消息
        IMChattingHelper.sendECMessage(im);

        //处理发送出去的消息直接刷新到列表上
        messages.add(im);
        // The message is shown as soon as it is handed off; no delivery report is awaited before
        // it appears.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 打开文件选择界面
     * */
    private void handleFileSelected() {
        Intent intent = new Intent(this,FileExplorerActivity.class);
        // Request code 42 is the one onActivityResult matches to read "choosed_file_path".
        startActivityForResult(intent, 42);
        // Collapses the emoji panel without reopening the keyboard, since another screen is
        // opening.
        hideBottomPanel(MODE_NONE_SHOW_SOFTKEYBOARD);
    }

    /**
     * The message type comes from the JSON user data. It stays 0 when the user data is missing,
     * unparseable, or parses to null. Example: on a type 1 screen, a message of type 0 from the
     * same peer is ignored, and so is any message when ReceivierId is null.
     */
    @Override
    public void onMessageReceived(ECMessage msg){
                int Msg_type=0; //用于存放消息类型
                try {
                UserItem userItem=UserItem.ParseJSONString(msg.getUserData());
                    if (userItem!=null){
                        Msg_type=userItem.getMsgType();//获得消息的类型
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(msg.getForm().equals(ReceivierId)&& Msg_type==type_chart){ //如果需要显示的消息 即为 当前选中的消息发送者的消息 并且消息类型标志也是一致的         例如发出的是科室消息，则科室界面显示的消息应该也是科室消息
                    Log.d("Direction",""+(msg.getDirection() == ECMessage.Direction.RECEIVE));

                    // Every non-text message is treated as a file body. Its local target path is
                    // chosen here, before the download starts.
                    if(!msg.getType().equals(ECMessage.Type.TXT)){
                        ECFileMessageBody msgBody = (ECFileMessageBody) msg.getBody();
                        boolean thumbnail = false;
                        if (!TextUtils.isEmpty(msgBody.getRemoteUrl())) {
                            // An "amr" suffix on the remote URL turns the message into VOICE with
                            // a fresh voice body. The local name is the md5 of the current
                            // millisecond time plus ".amr", under the voice directory, which is
                            // created if absent.
                            if (msgBody.getRemoteUrl().endsWith("amr")) {
                                msg.setType(ECMessage.Type.VOICE);
                                ECVoiceMessageBody messageBody = new ECVoiceMessageBody(msgBody.getFileName(), msgBody.getRemoteUrl(), msgBody.getLength());
                                messageBody.setChunk(msgBody.isChunk());
                                messageBody.setDownloaded(msgBody.isDownloaded());
                                if(!FileAccessor.getVoicePathName().exists()){
                                    FileAccessor.getVoicePathName().mkdirs();}
                                File vfile = new File(FileAccessor.getVoicePathName(),VoiceUtil.md5(String.valueOf(System.currentTimeMillis()))+".amr");
                                messageBody.setLocalUrl(vfile.getAbsolutePath());
                                msg.setBody(messageBody);
                            } else {
                                if (!FileAccessor.getFilePathName().exists()) {
                                    FileAccessor.getFilePathName().mkdirs();
                                }
                                // Any other URL keeps the existing file body and gets a local path
                                // under the file directory. The path keeps the extension taken
                                // from the remote URL.
                                ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
                                String fileExt = DemoUtils.getExtensionName(fileBody.getRemoteUrl());
                                msg.setType(ECMessage.Type.FILE);
                                File vfile = new File(FileAccessor.getFilePathName(), VoiceUtil.md5(String.valueOf(System.currentTimeMillis())) + "." + fileExt);
                                fileBody.setLocalUrl(vfile.getAbsolutePath());
                            }

                            //记录收到的消息的记录
                            if (syncMessage != null) {
                                // Keyed by session id, so a newer message from the same session
                                // replaces the earlier entry.
                                syncMessage.put(msg.getSessionId(), msg);
                            }

                            // thumbnail stays false here, so the full media download branch is the
                            // one taken.
                            if (thumbnail) {
                                Log.d("TAG", "downloading1");
                                ECDevice.getECChatManager().downloadThumbnailMessage(msg, IMChattingHelper.getInstance());
                            } else {
                                Log.d("TAG", "downloading2");
                                // IMChattingHelper's instance is the download listener. Completion
                                // comes back through onMessageDownloadedComplete, which appends
                                // the message.
                                ECDevice.getECChatManager().downloadMediaMessage(msg, IMChattingHelper.getInstance());
                            }

                        }else{
                            Log.d("TAG","msg为空！");
                        }

                    } else {
                        // Text messages need no download and are shown immediately.
                        messages.add(msg);
                        mAdapter.notifyDataSetChanged();

                    }
                }
    }


    @Override
    public void onMessageReport(ECReport report) {

    }

    @Override
    public void onGroupMessageRecived(ECGroupNotice ecGroupNotice) {

    }

    @Override
    public void onMessageDownloadedComplete(ECError ecError, ECMessage ecMessage) {
        // Only a finished download ("000000") from this screen's session is appended.
        if ("000000".equals(ecError.errorCode) && ecMessage.getForm().equals(ReceivierId)) {
            messages.add(ecMessage);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 42, any non-null data counts, whatever the result code. Other request codes
        // require RESULT_OK, and the data != null check below applies to both.
        boolean validChoose = (requestCode == 42) ? (data != null) : (resultCode == RESULT_OK);

        if(validChoose && data != null) {
            switch (requestCode) {
                case 42:
                    String choosedFilePath = data.getStringExtra("choosed_file_path");
                    handleAttachUrl(choosedFilePath);
                    break;
            }
        }
    }

    private void handleAttachUrl(final String path) {
        File file = new File(path);
        // A path that does not exist on disk is dropped silently, with no dialog.
        if(file.exists()) {
            // Read once and reused by both the size shown in the dialog and the length set on the
            // outgoing message.
            final long length = file.length();

            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handleSendFileAttachMessage(length, path);
                }
            };
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            // The confirm dialog shows the file size formatted by FileUtils. Only "确定" sends; "取消"
            // just closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("上传附件").setIcon(getResources().getDrawable(R.drawable.attachment_icon)).setMessage(getString(R.string.plugin_upload_attach_size_tip, FileUtils.formatFileLength(length))).setPositiveButton("确定", positiveButtonListener).setNegativeButton("取消", negativeButtonListener).create();
            dialog.show();
        }
    }


    /**
     * An empty or null path sends nothing. Otherwise it builds a FILE message addressed like text
     * messages, with a body pointing at the local file.
     */
    private void handleSendFileAttachMessage(long length, String path) {

        if(!TextUtils.isEmpty(path)) {
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
            msg.setForm(GlobalVar.subAccount.sipCode);
            msg.setTo(ReceivierId);
            msg.setSessionId(ReceivierId);
            msg.setDirection(ECMessage.Direction.SEND);
            msg.setMsgTime(System.currentTimeMillis());

            ECFileMessageBody msgBody = new ECFileMessageBody();
            // The file name and extension are both taken from the local path by DemoUtils.
            msgBody.setFileName(DemoUtils.getFilename(path));
            msgBody.setFileExt(DemoUtils.getExtensionName(path));
            msgBody.setLocalUrl(path);
            msgBody.setLength(length);

            // The shared userItem carries the file name for this message only; it is reset to ""
            // once the user data is built, so text messages sent afterwards carry none.
            userItem.setUserData(msgBody.getFileName());

            try {
                msg.setUserData(userItem.toJSONString());
                userItem.setUserData("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.setBody(msgBody);
            //直接发送消息
            IMChattingHelper.sendECMessage(msg);

            //处理发送出去的消息直接刷新到列表上
            messages.add(msg);
            // As with text, the file message is listed right after it is handed to
            // IMChattingHelper.
            mAdapter.notifyDataSetChanged();

        }



    }


    /**
     * 数据初始化
     * */
    private void InitUserItem(){
        // Sender and receiver names depend on anonymity and on department membership. Example:
        // non-anonymous, the sender is a department and the receiver is not; the sender name
        // becomes the department name and the receiver name stays the raw ip. When anonymous, the
        // department side gets its name plus "（匿名消息）" and the other side is shown as "匿名者".
        userItem=new UserItem();
        userItem.setSender_UserId(GlobalVar.userid);
        userItem.setReceiver_UserId(ip);
        //根据是否匿名、是否为科室设置收发双方的名称
        if (!isAnony()) {
            if (isSenderDepart()) {
                if (isReceiverDepart()) {
                    userItem.setSender_UserName(getDepartNameById(GlobalVar.userid));
                    userItem.setReceiver_UserName(getDepartNameById(ip));
                } else {
                    userItem.setSender_UserName(getDepartNameById(GlobalVar.userid));
                    userItem.setReceiver_UserName(ip);
                }
            } else {
                if (isReceiverDepart()) {
                    userItem.setSender_UserName(GlobalVar.userid);
                    userItem.setReceiver_UserName(getDepartNameById(ip));
                } else {
                    userItem.setSender_UserName(GlobalVar.userid);
                    userItem.setReceiver_UserName(ip);
                }
            }
        } else {
            if (isSenderDepart()) {
                userItem.setSender_UserName(getDepartNameById(GlobalVar.userid) + "（匿名消息）");
                userItem.setReceiver_UserName("匿名者");
            } else {
                userItem.setSender_UserName("匿名者");
                userItem.setReceiver_UserName(getDepartNameById(ip) + "（匿名消息）");
            }
        }
        //暂无data
        userItem.setUserData("");
        // Stamps the chat type into the user data, so the receiving screen's type filter in
        // onMessageReceived can match it.
        userItem.setMsgType(type_chart);
    }


    /**
     * Anonymity is decided only by type_chart == 1.
     */
    private boolean isAnony(){
        boolean isanony=false;
        if (type_chart==1){
            Log.d("isAnony","true");
            isanony=true;
        }else {
            Log.d("isAnony","false");
        }
        return isanony;
    }

    /**
     * 判断发送用户是否为部门
     * */
    private boolean isSenderDepart(){
        boolean isdepart=false;
        // Department membership means the id appears in GlobalVar.ids.
        if(GlobalVar.ids.contains(GlobalVar.userid)){
            Log.d("isSenderDepart","true");
            isdepart=true;
        }else{
            Log.d("isSenderDepart","false");
        }
        return  isdepart;
    }

    /**
     * 判断接收的用户是否为部门
     * */
    private boolean isReceiverDepart(){
        boolean isdepart=false;
        if(GlobalVar.ids.contains(ip)){
            isdepart=true;
            Log.d("isReceiverDepart","true");
        }else{
            Log.d("isReceiverDepart","false");
        }
        return  isdepart;
    }

    /**
     * 由id 获取部门名称
     * */
    private String getDepartNameById(String id){
        String name="";
        // GlobalVar.ids and GlobalVar.departnames are parallel lists: the name sits at the same
        // index as the id. The id is expected to be present in ids.
        int index=GlobalVar.ids.indexOf(id);
        name=GlobalVar.departnames.get(index);
        Log.d("getDepartNameById_id",id);
        Log.d("getDepartNameById_name",name);
        return name;

    }

    /**
     * 发送按钮UI变化
     * **/
    private void ButtonChange(int Change_Type){
        // IN makes the button visible before animating it in. OUT animates first and then sets it
        // INVISIBLE, which keeps its layout space.
        if (Change_Type==CHANGE_TYPE_IN){
            btsend.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.button_send_change);
            btsend.startAnimation(animation);
        }else if(Change_Type==CHANGE_TYPE_OUT){
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.button_send_change2);
            btsend.startAnimation(animation);
            btsend.setVisibility(View.INVISIBLE);

        }

    }

}
