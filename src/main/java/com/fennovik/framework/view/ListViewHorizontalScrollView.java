/*
 * Horizontal scroller that reports scroll changes to an observer and ignores mostly vertical
 * drags. setScrollListener passes the listener to the observer, onScrollChanged forwards each new
 * and old offset to it before the default handling, and touch handling compares move points with
 * the down point.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import kds.szkingdom.android.phone.geguqiquan.ScrollListener;

/**
 * 横向滚动控件
 */
public class ListViewHorizontalScrollView extends HorizontalScrollView {

	 //滚动观察者
	 ScrollObserver scrollObserver = new ScrollObserver();
	 
	 public ListViewHorizontalScrollView(Context context) {
		  super(context);
	 }
	 public ListViewHorizontalScrollView(Context context, AttributeSet attrs) {
		  super(context, attrs);
	 }
	 public ListViewHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
	 }
	 
	 /**
	  * 设置滚动监听
	  * @param listener
	  */
	 public void setScrollListener(ScrollListener listener) {
		  scrollObserver.setListener(listener);
	 }
	 /**
	  * 在滚动时调用了此方法
	  */
	 @Override
	 protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		  if (scrollObserver != null) {
			   scrollObserver.onScroll(l, t, oldl, oldt);
		  }
		  super.onScrollChanged(l, t, oldl, oldt);
	 }
	 //按下的点的坐标 及 手指移动时点的坐标，用来判断手指是上下滑动还是左右滑动
	 float downX, downY,moveX, moveY;
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
		 
		 if(ev.getAction() == MotionEvent.ACTION_DOWN){
			 downX = ev.getX();
			 downY = ev.getY();
		 }
		 if(ev.getAction() == MotionEvent.ACTION_MOVE){
			 moveX = ev.getX();
			 moveY = ev.getY();
			 // Moves more than 30 pixels up or down from the down point are consumed here without
			 // reaching super, so the view does not scroll for them: with down at y=100, a move to
			 // y=135 is swallowed, while a move to y=120 scrolls normally.
			 if(downY - moveY > 30 || moveY - downY > 30){
				return true;
			 }
		 }
		 return super.onTouchEvent(ev);
	 }
}
