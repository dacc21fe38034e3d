package com.lanvavio.hejubao.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Orderings of the watch-list rows.
 */
public class SortUtil {

	private SortUtil() {
	}

	/** @return a new list of the values in ascending order (insertion sort) */
	public static List<Integer> insertSortArray(List<Integer> list) {
		List<Integer> sorted = new ArrayList<Integer>(list.size());
		for (Integer value : list) {
			int i = sorted.size();
			while (i > 0 && sorted.get(i - 1) > value) {
				i--;
			}
			sorted.add(i, value);
		}
		return sorted;
	}

	/** @return a new list with the item at from moved to to, the items between shifted by one */
	public static <T> List<T> sortDragForList(List<T> list, int from, int to) {
		List<T> moved = new ArrayList<T>(list);
		if (from < 0 || from >= moved.size() || to < 0 || to >= moved.size() || from == to) {
			return moved;
		}
		moved.add(to, moved.remove(from));
		return moved;
	}

	/** @return a new list with the item at position moved to the top */
	public static <T> List<T> setItem2Top(List<T> list, int position) {
		return sortDragForList(list, position, 0);
	}
}
