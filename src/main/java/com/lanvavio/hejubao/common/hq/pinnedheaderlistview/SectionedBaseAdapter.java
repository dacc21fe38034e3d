/*
 * Flattens sectioned data into the single position list that a ListView expects, with one header
 * row before each section's items. Subclasses supply section and item counts, items and views.
 * getCount, getSectionForPosition and getPositionInSectionForPosition walk the sections to map a
 * flat position to a section and an in-section index, caching counts and results in sparse arrays.
 * notifyDataSetChanged and notifyDataSetInvalidated clear those caches before the base class tells
 * the list to reload. The adapter also keeps one Bundle per section for header views, and wraps
 * each item view's clicks to report its section and in-section index.
 */
package com.lanvavio.hejubao.common.hq.pinnedheaderlistview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;

/**
 * This is a base adapter class that divides items into sections. SectionedBaseAdapter
 * automatically prepares and manages section items and check their type. 
 * You can override its data manipulation methods in your subclass, 
 * they never get called for the section items. The section header view can be 
 * styled and laid out (by overriding 
 * {@link SectionedBaseAdapter#getSectionHeaderView(int, View, ViewGroup, Bundle)}
 * in the subclass as well.
 *
 */
@SuppressLint("UseSparseArrays")
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter{

	/**
	 * getItemViewType offsets header types by getItemViewTypeCount, so with the defaults items use
	 * type 0 and headers type 1, even though both constants are 0.
	 */
	private static int HEADER_VIEW_TYPE = 0;
	private static int ITEM_VIEW_TYPE = 0;

	/**
	 * Maps a flat position to its section index; filled lazily by getSectionForPosition.
	 */
	private SparseArray<Integer> mSectionCache = new SparseArray<Integer>();
	/**
	 * Maps a flat position to its index within its section; a header's entry is -1.
	 */
	private SparseArray<Integer> mSectionPositionCache =  new SparseArray<Integer>();

	/**
	 * Maps a section index to its item count, so getCountForSection runs once per section until a
	 * notify clears the cache.
	 */
	private SparseArray<Integer> mSectionCountCache =  new SparseArray<Integer>();
	
	/**
	 * -1 marks a stale value that is recomputed on next use.
	 */
	private int mCount = -1;
	private int mSectionCount = -1;

	/**
	 * One Bundle per section, created when its section is first counted. The notify methods don't
	 * rebuild it; getCount grows it when there are more sections, keeping existing Bundles.
	 */
	public Bundle[] mBundleArr = null;

	private View mCurrentFloatView;

	@Override
	public void setCurrentHeaderFloatView(View view) {
		mCurrentFloatView = view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared before super.notifyDataSetChanged so the list's reload reads fresh counts rather
		// than cached ones.
		mSectionCache.clear();
		mSectionPositionCache.clear();
		mSectionCountCache.clear();
		mCount = mSectionCount = -1;
		// Hands the subclass the view given to setCurrentHeaderFloatView, or null if none was set.
		currentHeaderFloatView(mCurrentFloatView);
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mSectionCache.clear();
		mSectionPositionCache.clear();
		mSectionCountCache.clear();
		mCount = mSectionCount = -1;
		currentHeaderFloatView(mCurrentFloatView);
		super.notifyDataSetInvalidated();
	}

	//总条目数(含每个分组的头)
	@Override
	public final int getCount() {
		if (mCount >= 0)
			return mCount;

		// Each section adds its items plus one header, so item counts 2 and 3 give 3 + 4 = 7 rows.
		int count = 0;
		int j = internalGetSectionCount();
		// getBundle reads this array, so getCount must have run for enough sections before a
		// header is bound.
		if (mBundleArr == null || mBundleArr.length < j) {
			mBundleArr = mBundleArr == null ? new Bundle[j] : Arrays.copyOf(mBundleArr, j);
			for (int p = 0; p < j; p ++) {
				if (mBundleArr[p] == null) {
					mBundleArr[p] = new Bundle();
				}
			}
		}
		for (int i = 0; i < j; i ++) {
			count += (internalGetCountForSection(i) + 1);
		}
		return (mCount = count);
	}

	@Override
	public final Object getItem(int position) {
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v ;
		if (isSectionHeader(position)) {
			v = getSectionHeaderView(getSectionForPosition(position), convertView, parent, getBundle(getSectionForPosition(position)));
		} else {
			int sectionPos = getSectionForPosition(position);
			int itemPos = getPositionInSectionForPosition(position);
			v = getItemView(sectionPos, itemPos,convertView, parent);
			// A new listener on each bind carries the current section and in-section index, so a
			// recycled view reports the row it now shows.
			v.setOnClickListener(new MyOnItemClickListener(sectionPos, itemPos));
		}
		return v;
	}

	@Override
	public final int getItemViewType(int position) {
		// Header types come after all item types: with 2 item types and header type 0, headers get
		// type 2.
		return isSectionHeader(position) ? getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position)) 
				:  getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final int getViewTypeCount() {
		return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
	}

	/**
	 * Get the section index for a given position in the adapter.
	 * 获取得到Sericals列表的值 
	 * @param position the position
	 * @return the current section index
	 */
	@Override
	public final int getSectionForPosition(int position) {
		Integer cachedValue = mSectionCache.get(position);
		if (cachedValue == null) {
			int offset = 0;
			int j = internalGetSectionCount();
			for (int i = 0; i < j; i ++) {
				// Width of this section's block in flat positions, header included. With counts 2
				// and 3, position 4 falls in section 1, which starts at offset 3.
				int size = internalGetCountForSection(i) + 1;
				if (position >= offset && position < (offset + size)) {
					mSectionCache.put(position, i);
					return i;
				}
				offset += size;
			}
			// Positions past the last section map to section 0 and aren't cached.
			return 0;
		}
		return cachedValue;
	}

	/**
	 * Get the item position in the section for a given adapter position.
	 *
	 * @param position the adapter position
	 * @return the current item position in the section
	 */
	public int getPositionInSectionForPosition(int position) {
		Integer cachedValue = mSectionPositionCache.get(position);
		if (cachedValue == null) {
			int offset = 0;
			int j = internalGetSectionCount();
			for (int i = 0; i < j; i ++) {
				int size = internalGetCountForSection(i) + 1;
				if (position >= offset && position < (offset + size)) {
					// A header sits at the offset itself, giving -1; position 4 in the example
					// gives 4 - 3 - 1 = 0.
					cachedValue = (position - offset - 1);
					mSectionPositionCache.put(position, cachedValue);
					return cachedValue;
				}
				offset += size;
			}
			// Out-of-range positions also give 0 and aren't cached.
			return 0;
		}
		return cachedValue;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		// Not cached: each call walks the section offsets and stops early once an offset passes
		// the position.
		boolean isSectionHeader = false;
		int offset = 0;
		int j = internalGetSectionCount();
		for (int i = 0; i < j; i ++) {
			if (position == offset) {
				isSectionHeader = true;
				break;
			} else if (position < offset) {
				break;
			}
			offset += internalGetCountForSection(i) + 1;
		}
		return isSectionHeader;
	}

	public int getItemViewType(int section, int position) {
		return ITEM_VIEW_TYPE;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	@Override
	public int getSectionHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	/**
	 * 获取list的内容形式
	 * @param section
	 * @return
	 */
	@Override
	public Bundle getBundle(int section) {
		// The array is created by getCount, so the index must be below the section count it saw.
		return mBundleArr[section];
	}


	private int internalGetCountForSection(int section) {
		Integer cachedObject = mSectionCountCache.get(section);
		int itemCount;
		if (cachedObject != null) {
			itemCount = cachedObject;
		} else {
			itemCount = getCountForSection(section);
			mSectionCountCache.put(section, (itemCount));
		}
		return itemCount;
	}

	private int internalGetSectionCount() {
		if (mSectionCount >= 0) return mSectionCount;
		mSectionCount = getSectionCount();
		return mSectionCount;
	}


	@Override
	public abstract int getSectionCount();

	public abstract Object getItem(int section, int position);
	public abstract long getItemId(int section, int position);
	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);
	@Override
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle);

	public abstract void currentHeaderFloatView(View currentFloatView);

	@Override
	public abstract boolean isHideFloatView();
	
	
	public static interface OnItemListClickListener{
		public void onClick(int sectionPosition,int position,View view);
	}
	
	private OnItemListClickListener mOnItemListClickListener;

	public void setOnItemListClickListener(
			OnItemListClickListener onItemListClickListener) {
		mOnItemListClickListener = onItemListClickListener;
	}
	
	public class MyOnItemClickListener implements View.OnClickListener{
		private int section,position;
		
		public MyOnItemClickListener(int section,int position) {
			this.section = section;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Clicks are dropped when no OnItemListClickListener is set.
			if(mOnItemListClickListener != null){
				mOnItemListClickListener.onClick(section, position, v);
			}
		}

	}
	
}
