/*
 * A title-less action dialog for one conversation: delete it, and, for unread conversations only,
 * mark it as read. The four-argument constructor stores the title, type and conversation, which
 * InitView reads after onCreate sets the layout. The type decides whether the mark-as-read row is
 * shown and clickable. Each click hands the stored conversation to the optional listener and then
 * dismisses.
 */
package com.brabeRia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.Conversation;
import com.example.smartschool.R;

/**
 * 消息操作对话框：删除会话、标记为已读
 */
public class MessageDialog extends Dialog implements android.view.View.OnClickListener{
    private TextView tv_delete, tv_read,tv_title;
    RelativeLayout layout1,layout2;
    /**
     * The default means the one-argument constructor hides the mark-as-read row and leaves the
     * title and conversation null.
     */
    private int type = CONVERSATION_READ;
    private OnItemClickListener mListener = null;
    private String title;
    private com.bean.Conversation conversation;
    
    // type 用来标示是已读会话还是未读会话，已读不显示标记已读
    public static final int CONVERSATION_READ = 1;
    public static final int CONVERSATION_UNREAD = 2;

    public MessageDialog(Context context) {
        super(context);
    }
    
    /**
     * These values must be set before the dialog is first shown, because onCreate reads them then.
     */
    public MessageDialog(Context context, String title, int type, com.bean.Conversation conversation) {
        this(context);
        this.title = title;
        this.type = type;
        this.conversation = conversation;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener){
    	this.mListener = listener;
    }
    // 内部接口 ：点击事件
    public interface OnItemClickListener{
    	public abstract void onMessageDelete(com.bean.Conversation conversation);	
    	public abstract void onMessageRemark(com.bean.Conversation conversation);
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 获取对话框的布局
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
        setContentView(R.layout.dialog_message_layout);
        
        InitView();
    }
    
    private void InitView() {
        tv_delete = (TextView) findViewById(R.id.tv_delete_this_message);
       
        tv_read =(TextView) findViewById(R.id.tv_remark_as_read);
        tv_title =(TextView) findViewById(R.id.dialog_message_title);
        layout1 =(RelativeLayout)findViewById(R.id.layout_delete_message);
        layout2 =(RelativeLayout)findViewById(R.id.layout_remark_read);
        
        tv_title.setText(title);
        // For any other type value, both views keep their layout visibility and tv_read gets no
        // listener, so tapping it does nothing.
        if(type == CONVERSATION_READ){
        	tv_read.setVisibility(View.GONE);
        	layout2.setVisibility(View.GONE);
        }
        else if(type == CONVERSATION_UNREAD){
        	layout2.setVisibility(View.VISIBLE);
        	tv_read.setVisibility(View.VISIBLE);
        	// The click listener is attached only here, so the tv_remark_as_read case in onClick
        	// is reachable only for unread conversations.
        	tv_read.setOnClickListener(this);
        }
        // Delete is wired for every type.
        tv_delete.setOnClickListener(this);
    }

    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete_this_message:
			// With no listener, the tap only closes the dialog.
			if(mListener != null)
				mListener.onMessageDelete(conversation);
			dismiss();
			break;
		case R.id.tv_remark_as_read:
			if(mListener != null)
				mListener.onMessageRemark(conversation);
			dismiss();
			break;
		}
	}



}
