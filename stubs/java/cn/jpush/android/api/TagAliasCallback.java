package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush client SDK: the answer to setAliasAndTags. */
public interface TagAliasCallback {
	/** @param code 0 on success */
	void gotResult(int code, String alias, Set<String> tags);
}
