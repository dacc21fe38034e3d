package kds.szkingdom.android.phone.util;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds seven stock lists plus a selected list, each starting as an empty LinkedList.
 */
public class StockListUtil {
	public List list1 = new LinkedList();
	public List list2 = new LinkedList();
	public List list3 = new LinkedList();
	public List list4 = new LinkedList();
	public List list5 = new LinkedList();
	public List list6 = new LinkedList();
	public List list7 = new LinkedList();
	public List selectedList = new LinkedList();
}
