package com.fennovik.activity.basephone;

/**
 * One tab of the action bar's tab strip: the fragment (by class name) it shows.
 */
public class ActionBarTabConInfo {
	/** Function code of the group the tab belongs to (a bottom-bar entry, e.g. KDS_HangQing). */
	public String groupFunKey;
	/** Function code of the tab. */
	public String funKey;
	/** Position in the strip. */
	public int index;
	/** Text of the tab. */
	public String funName;
	/** Class name of the fragment the tab shows (a Fragment with a no-argument constructor). */
	public String baseSherlockFragmentContent;
}
