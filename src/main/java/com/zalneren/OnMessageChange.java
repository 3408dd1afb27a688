package com.zalneren;

public interface OnMessageChange {
	void onChanged(String msgFromGroupId);
}
