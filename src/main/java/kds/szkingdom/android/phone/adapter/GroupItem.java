package kds.szkingdom.android.phone.adapter;

/** A group in the group pick list: its name, whether the stock is in it. */
public class GroupItem {
	public String name;
	public boolean selected;
	public boolean checked;
}
