/* Stand-in for cptr's PtrDefaultHandler: told when a refresh begins. */
package com.chanven.lib.cptr;

public abstract class PtrDefaultHandler {
	public abstract void onRefreshBegin(PtrFrameLayout frame);
}
