/*
 * Groups seven public lists of strings and one public list of booleans, each created as an empty
 * LinkedList; with no methods, callers fill and read the fields directly.
 */
package kds.szkingdom.android.phone.util;

import java.util.LinkedList;
import java.util.List;

public class StockListUtil {
	public List<String> list1 = new LinkedList<String>();
	public List<String> list2 = new LinkedList<String>();
	public List<String> list3 = new LinkedList<String>();
	public List<String> list4 = new LinkedList<String>();
	public List<String> list5 = new LinkedList<String>();
	public List<String> list6 = new LinkedList<String>();
	public List<String> list7 = new LinkedList<String>();
	public List<Boolean> selectedList = new LinkedList<Boolean>();
}
