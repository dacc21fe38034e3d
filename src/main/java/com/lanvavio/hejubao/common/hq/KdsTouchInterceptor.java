/*
 * Turns a ListView into a drag-to-reorder list whose rows can also be removed by dragging right. A
 * down event on a row's R.id.icon handle, seen in onInterceptTouchEvent, snapshots the row into a
 * bitmap and floats it in a WindowManager overlay. onTouchEvent then moves that overlay, maps the
 * finger to a target position, resizes rows to open a gap there and auto-scrolls near the top and
 * bottom. On release it calls stopDrag, reports a drop or a removal, and resetItemHeights restores
 * the rows. The drag work in onTouchEvent runs only while dragImage is non-null.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvavio.common.util.log.Logger;

import com.lanvavio.hejubao.R;

public class KdsTouchInterceptor extends ListView {

	private Bitmap dragBitmap; // 拖动时使用的Bitmap
	private WindowManager windowManager; // 拖动时用于浮动窗口的WindowManager
	ImageView dragImage; // 拖动时使用的浮动View
	private WindowManager.LayoutParams dragParams; // 拖动用于浮动View的LayoutParams
	private int touchOffsetY; // 拖动的时候告诉浮动View拖动锚点偏移量
	int originalPosition; // 拖动前绑定的Item下标

	private int currentPosition; // 想要替换的Item的下标
	private int upperBound; // 小于此y坐标时列表向上滚动
	private int lowerBound; // 大于此y坐标时列表向下滚动
	private int listHeight;
	private int rawOffsetY; // 拖动View的初始位置的全局offset
	private final int touchSlop;
	private int itemMinHeight; // 收缩状态Item的高度
	private int halfItemHeight; // 收缩状态Item高度的一半
	private int expandedHeight; // 展开状态Item的高度
	private DropListener dropListener;
	private DragListener dragListener;

	// 拖动时的删除功能
	private int deleteMode = -1;
	private GestureDetector gestureDetector;
	RemoveListener removeListener;

	public KdsTouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		deleteMode = context.getSharedPreferences("Music", Context.MODE_PRIVATE).getInt(
				"deletemode", -1);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		Resources res = getResources();
		itemMinHeight = res
				.getDimensionPixelSize(R.dimen.list_item_minheight);
		halfItemHeight = itemMinHeight / 2;
		expandedHeight = res
				.getDimensionPixelSize(R.dimen.userstock_listitem_expanded_height);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	/*
	 * 假设处于某Item的居中位置(halfItemHeight)，那么此时在何处更新呢？
	 * 加入此Item是收缩状态，上半部分属于上面那个展开的Item，下半部分还是属于原Item.
	 * Item超过一个半高度就更新，就能算出来该拖动Group是否应该更到其他位置
	 */
	private int getDropPosition(int sY) {
		// The probe point is half a collapsed row above the dragged image's top edge. Example: sY
		// 150, touchOffsetY 20 and halfItemHeight 30 probe y 100; if position 2 lies there and
		// originalPosition is 5, the result is 3, because hits at or above the original row are
		// bumped by one.
		int result = this.findPositionAt(0, sY - touchOffsetY - halfItemHeight);
		if (result >= 0) {// result不为INVALID_POSITION，即-1
			if (result <= originalPosition)
				++result;
		} else if (sY - touchOffsetY - halfItemHeight < 0) { // 若已拖动到最上面，即没有item在其上
			result = 0; // 认为处于下标为0的位置，这样，上面被置为VISABLE的Item就是下标为1的Item.
		}
		return result;
	}

	/**
	 * 返回包含该坐标的Item下标，没有则返回INVALID_POSITION
	 */
	private int findPositionAt(int x, int y) {
		// A negative y is retried one collapsed row lower and the predecessor of that hit is
		// returned. With itemMinHeight 60, y -20 probes 40, and a hit at 4 gives 3. If that probe
		// finds 0 or nothing, the scan below runs with the negative y.
		if (y < 0) {
			// y为负时，按下移一项的位置查找后取前一项
			int position = findPositionAt(x, itemMinHeight + y);
			if (position > 0) {
				return position - 1;
			}
		}
		Rect rect = tempRect;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains(x, y)) {
				return i + getFirstVisiblePosition();
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * 从原Item中拖动到别的Item，原Item收缩，新位置的Item展开.
	 */
	private void updateItemHeights() {
		final int firstPosition = this.getFirstVisiblePosition(); // 可见项的第一项的下标
		// Child index of the row that expands. It moves one further when the target lies after the
		// original row, whose collapsed child still sits before it. With first visible 0 and
		// original 2, current 4 expands child 5 and current 1 expands child 1.
		int childOutDropPosition = currentPosition - firstPosition;
		if (currentPosition > originalPosition)
			++childOutDropPosition;
		final View originView = getChildAt(originalPosition - firstPosition);
		for (int i = 0;; i++) {
			View view = getChildAt(i);
			if (view == null)
				break;
			int height = itemMinHeight;
			int visibility = View.VISIBLE;
			if (view.equals(originView)) {
				// Once the target differs from the start, the original row is squeezed to one
				// pixel. While it is still the target, it keeps its height but is invisible,
				// leaving an empty slot under the overlay.
				if (currentPosition != originalPosition) {
					height = 1;
					visibility = View.VISIBLE;
				} else {
					visibility = View.INVISIBLE;
				}
			} else if (i == childOutDropPosition
					&& currentPosition < getCount() - 1) { // 若不是拖动到列表最底部
				height = expandedHeight;
			}
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = height;
			view.setLayoutParams(params);
			view.setVisibility(visibility);
		}
	}

	private void startDrag(Bitmap bm, int y) {
		stopDrag();
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		dragParams.y = y - touchOffsetY + rawOffsetY;
		dragParams.height = LayoutParams.WRAP_CONTENT;
		dragParams.width = LayoutParams.WRAP_CONTENT;
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		Context ctx = getContext();
		ImageView dragImage = new ImageView(ctx);
		final int background = ctx.getResources().getColor(
				R.color.userstock_listitem_dragndrop_background);
		dragImage.setBackgroundColor(background);
		dragImage.setImageBitmap(bm);
		this.dragBitmap = bm;

		windowManager = (WindowManager) ctx.getSystemService("window");
		windowManager.addView(dragImage, dragParams);
		this.dragImage = dragImage;
	}

	/**
	 * 将所有item的高度均置为minHeight
	 *
	 */
	private void resetItemHeights(boolean isNotify) {
		// When the children run out, it optionally rebuilds the list by setting the same adapter
		// again and restoring the scroll position. It then lays out and retries the same index, so
		// rows created by that layout are reset too. It stops only when the index is still empty.
		for (int count = 0;; ++count) {
			View child = getChildAt(count);
			if (child == null) {
				if (isNotify) {
					int index = getFirstVisiblePosition();
					int top = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(index, top);
				}

				layoutChildren();
				child = getChildAt(count);
				if (child == null) {
					break;
				}
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = itemMinHeight;
			child.setLayoutParams(params);
			child.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each step is skipped when its field is already null, so this can be called with or without
	 * an active drag. The drawable is cleared before the bitmap is recycled.
	 */
	final void stopDrag() {
		if (dragImage != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(
					"window");
			wm.removeView(dragImage);
			dragImage.setImageDrawable(null);
			dragImage = null;
		}

		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	private void updateBounds(int y) {
		// Bounds only widen to the thirds once the finger has passed them. With listHeight 900, a
		// drag started at y 100 with touchSlop 16 gives upperBound 84. Moving to y 400 sets it to
		// 300.
		if (y >= listHeight / 3) {
			upperBound = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			lowerBound = listHeight * 2 / 3;
		}
	}

	private void updateDragView(int x, int y) {
		// Mode 1 fades the overlay once x passes half its width. With width 600, x 450 gives alpha
		// (600 - 450) / 300 = 0.5.
		if (deleteMode == 1) {
			int width = dragImage.getWidth();
			float alpha = 1.0f;
			if (x > width / 2) {
				alpha = ((float) (width - x)) / (width / 2);
			}
			dragParams.alpha = alpha;
		}
		if (deleteMode == 0) {
			dragParams.x = x;
		}
		dragParams.y = y - touchOffsetY + rawOffsetY;
		windowManager.updateViewLayout(dragImage, dragParams);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector is created lazily, only once a remove listener is set and only in delete
		// mode 0.
		if (removeListener != null && gestureDetector == null) {
			if (deleteMode == 0) {
				gestureDetector = new GestureDetector(getContext(),
						new InterceptorGestureListener(this));
			}
		}
		if (dragListener != null || dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				int item = pointToPosition(x, y);
				if (item != INVALID_POSITION) {
					System.out.println("------itemnum" + item
							+ " FirstVisiblePosition:"
							+ getFirstVisiblePosition());
					Logger.debug("呵呵index = ",
							(item - getFirstVisiblePosition()) + "");
					ViewGroup itemView = (ViewGroup) getChildAt(item
							- getFirstVisiblePosition());
					touchOffsetY = y - itemView.getTop(); // 当前点击高度向上于Item顶端的偏移
					rawOffsetY = (int) ev.getRawY() - y;
					View dragHandle = itemView.findViewById(R.id.icon);
					Rect rect = tempRect;
					dragHandle.getDrawingRect(rect);
					dragHandle.getGlobalVisibleRect(rect);
					System.out.println(rect.toShortString() + "|"
							+ ev.getRawX() + "," + ev.getRawY());
					// 是否点中itemView中Icon
					if (dragHandle.getVisibility() != View.VISIBLE
							|| !rect.contains((int) ev.getRawX(),
									(int) ev.getRawY())) {
						stopDrag();
						break;
					}
					itemView.setDrawingCacheEnabled(true);
					// Create a copy of the drawing cache
					Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
					itemView.setDrawingCacheEnabled(false);

					startDrag(bm, y);
					currentPosition = item; // item的下标
					originalPosition = currentPosition;
					listHeight = getHeight();
					// 当前y减去一定偏移量
					int touchSlop = this.touchSlop;
					upperBound = Math.min(y - touchSlop, listHeight / 3);
					lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
					// Returning false without calling super leaves this down event unintercepted.
					// The drag then proceeds in onTouchEvent once dragImage is set.
					return false;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	Rect tempRect = new Rect();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first. If a fling on ACTION_UP removes the row, dragImage
		// is already null below, so no drop is reported and the event goes to super.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		if ((dragListener != null || dropListener != null)
				&& dragImage != null) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 移动判断
				Rect rect = tempRect;
				// The overlay's local bounds are read before stopDrag removes it, and rect.right
				// is its width. With a width of 800, a release past x 600 counts as a removal in
				// mode 1.
				dragImage.getDrawingRect(rect);
				stopDrag();
				if (deleteMode == 1
						&& event.getX() > rect.right * 3 / 4) {
					if (removeListener != null) {
						removeListener.remove(originalPosition);
					}
					resetItemHeights(true);
				} else {
					if (dropListener != null && currentPosition >= 0
							&& currentPosition < getCount()) {
						dropListener.drop(originalPosition, currentPosition);
					}
					resetItemHeights(false);
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				updateDragView(x, y);
				int itemnum = getDropPosition(y);
				if (itemnum >= 0) {
					if (action == MotionEvent.ACTION_DOWN
							|| itemnum != currentPosition) {
						if (dragListener != null) {
							dragListener.drag(currentPosition, itemnum);
						}
						currentPosition = itemnum;
						updateItemHeights();
					}
					updateBounds(y);

					final int speed;
					// Speed rises from 4 to 16 pixels per event in the outer half of each edge
					// zone. With listHeight 900 and lowerBound 600, y 700 scrolls by 4 and y 800
					// by 16. With upperBound 300, y 100 gives -16.
					if (y > lowerBound) {
						speed = y > (listHeight + lowerBound) / 2 ? 16 : 4;
					} else if (y < upperBound) {
						speed = y < upperBound / 2 ? -16 : -4;
					} else {
						speed = 0;
					}
					if (speed != 0) {
						int ref = pointToPosition(0, listHeight / 2);
						if (ref == INVALID_POSITION) {
							// we hit a divider or an invisible view, check
							// somewhere else
							ref = pointToPosition(0, listHeight / 2
									+ getDividerHeight() + 64);
						}
						View v = getChildAt(ref - getFirstVisiblePosition());
						if (v != null) {
							int pos = v.getTop();
							setSelectionFromTop(ref, pos - speed);
						}
					}
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Told once a dragged row is released over position to (from: where it started). */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** Told each time the drop gap moves from one position to another during a drag. */
	public interface DragListener {
		void drag(int from, int to);
	}

	/** Told when a dragged row is thrown off the list (delete modes 0 and 1). */
	public interface RemoveListener {
		void remove(int which);
	}

	/**
	 * Delete mode 0: a fling to the right of a dragged row wider than half the list removes it.
	 */
	static class InterceptorGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final KdsTouchInterceptor list;

		InterceptorGestureListener(KdsTouchInterceptor list) {
			this.list = list;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A removing fling must move right and end in the right half of the list; with a width
			// of 720 it must end above x 360. Any fling without an active drag is ignored.
			if (list.dragImage == null || velocityX <= 0 || e2.getX() <= list.getWidth() / 2) {
				return false;
			}
			list.stopDrag();
			if (list.removeListener != null) {
				list.removeListener.remove(list.originalPosition);
			}
			list.resetItemHeights(true);
			return true;
		}
	}
}
