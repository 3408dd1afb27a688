/*
 * A title-less exit confirmation with an on/off toggle image. When OK is pressed, the toggle state
 * goes to the registered listener. onCreate sets the layout, and InitView then routes all three
 * views to this dialog's onClick, which branches on view id: the image flips the toggle, cancel
 * only dismisses, and OK reports the state and then dismisses.
 */
package com.brabeRia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.example.smartschool.R;

public class ExitDialog extends Dialog implements View.OnClickListener{

	private ImageView img_exit_option;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Starts true, so pressing OK without tapping the image reports true; each tap of the image
     * flips it.
     */
    private boolean isChecked =true;
    /**
     * Optional; while null, OK still dismisses but reports nothing.
     */
    private  OnPositiveButtonClickListener listener = null;

    public ExitDialog(Context context) {
        super(context);
    }
    
    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener yesListener){
    	this.listener = yesListener;
    }
    
    public static interface OnPositiveButtonClickListener{
    	public abstract void onPositiveButtonClick(boolean checked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog_layout); // 填充对话框布局
        InitView();
    }
    
    private void InitView() {
        positiveButton = (Button) findViewById(R.id.dialog_button_ok);
        negativeButton = (Button) findViewById(R.id.dialog_button_cancel);
        img_exit_option =(ImageView) findViewById(R.id.img_is_exit_with_notification);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        img_exit_option.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_is_exit_with_notification:
			changeChecked();
			break;
		case R.id.dialog_button_cancel:
			dismiss();
			break;
		case R.id.dialog_button_ok:
			// The listener is called first, so it gets the choice before the dialog closes.
			exit();
			dismiss();
			break;
		}
	}
    
    private void exit() {
		if(listener != null){
			listener.onPositiveButtonClick(isChecked);
		}
	}
    
    /**
     * Flips the flag and swaps the image to match, e.g. true becomes false with the unchecked
     * image, and a second tap restores true.
     */
    private void changeChecked() {
		if(!isChecked){
		    isChecked = true;
		    img_exit_option.setImageResource(R.drawable.btn_check_on_holo_light);
		}
		else{
		    isChecked = false;
		    img_exit_option.setImageResource(R.drawable.btn_check_off_normal_holo_light); 
		}
	}


}
