/*
 * Stand-in for the JPush SDK (a push service is not rebuilt): setAlias and setAliasAndTags keep the
 * values and answer success (0) through the callback, as the real service does once it has them.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags;

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
