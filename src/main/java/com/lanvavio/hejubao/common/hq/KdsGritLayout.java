/*
 * Lays children out in a grid of lie_count columns, placing each view itself instead of recycling
 * views the way a list does. setAdapter creates one child per item through creatChildView, which
 * gives each child the MoreStockLayoutParams that onMeasure and onLayout cast to. onMeasure
 * computes every child's cell, size and offset into those params, and onLayout only applies them.
 * When the adapter reports a change, onDataChanged rebinds existing children and appends new ones.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 矩阵布局

 Attention:该类没有自适应LayoutParam属性

 该类不采用ListView之类的View自动加载数据机制而采用手动方式进行数据布局。
 也就是手动模仿ListView机制写出该类
 注意：此类持有了 KdsGridAdapter 对象而KdsGridAdapter对象又持有 KdsGritLayout 对象从而产生循环引用

 */
 public class KdsGritLayout extends ViewGroup {
	/**
	 * Set by setAdapter. onDataChanged does nothing while it is null.
	 */
	private KdsGridAdapter mKdsGridAdapter;
	private int mHeightSpecSize;
	private int mWidthSpecSize;
	private Context mContext;
	/**
	 * Default 2x2 grid: lie_count is the column count; onMeasure counts the rows from the children.
	 * lie_count is a divisor in onMeasure, so it must not be zero.
	 */
	private int hang_count=2;
	private int lie_count=2;
	private int hSpace = 5;//间隔
	private int vSpace = 5;//间隔
	
	//构造方法
	public KdsGritLayout(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
 
     /**
      * Only this constructor, and the one-argument one that delegates here, stores the context and
      * paints the background white.
      */
     public KdsGritLayout(Context context,AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		this.setBackgroundColor(Color.WHITE);
	}
   public  KdsGritLayout(Context context){
		this(context,null);
	}

    //增加一个View到矩阵中，转发到ViewGroup中进行处理
    public View creatChildView( View v )
	{
		KdsGritLayout.MoreStockLayoutParams lop = new KdsGritLayout.MoreStockLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams( lop );
		super.addView( v );
		return v;
	}
	
	/**
	 * 设置KdsGritLayout矩阵的布局方式
	 * @param hang_count
	 * @param lie_count
	 */
	public void setHangLieCount(int hang_count, int lie_count){
		// Neither this setter nor setSpace requests a layout, so new values apply on the next
		// measure pass.
		this.hang_count = hang_count;
		this.lie_count = lie_count;
	}
	
	/**
	 * 设置KdsGritLayout矩阵的行列间隔
	 * @param h
	 * @param v
	 */
	public void setSpace(int h, int v){
		this.hSpace = h;
		this.vSpace = v;
	}

    //测量实际宽带和实际高度并保存起来
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//宽度
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		
		//高度
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int height = 0;
		
		int count = getChildCount();
		// The row count rounds up: 5 children in 2 columns gives (5+1)/2 = 3.
		int rows = (count + lie_count - 1) / lie_count;
		for ( int i = 0 ; i < count ; i++ )
		{
			View view = getChildAt( i );
			view.measure( MeasureSpec.makeMeasureSpec( 0,	MeasureSpec.UNSPECIFIED ),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));

			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			
			MoreStockLayoutParams lp = (MoreStockLayoutParams) view.getLayoutParams();
			lp.cellx = i % lie_count; 
			lp.celly = i / lie_count;//计算出来v和h坐标
			
			// Example: width 500, hSpace 5, lie_count 2 gives (500-5)/2 - 1 = 246.
			lp.width = (widthSpecSize - hSpace*(lie_count - 1))/lie_count - 1;
			// A child that measures zero height gets an even share of the height: height 300,
			// vSpace 5 and rows 2 give (300-5)/2 = 147.
			lp.height = childHeight > 0 ? childHeight : (heightSpecSize - vSpace*(rows - 1))/rows;
			// Offsets come from the cell index: cellx 1 with width 246 and hSpace 5 gives x = 251.
			lp.x =  lp.cellx * (lp.width + hSpace);
			lp.y =  lp.celly * (lp.height + vSpace);
			
			view.setLayoutParams(lp);//设置
			// Only the first-column child of each row adds to the total. Each row therefore counts
			// once, using that child's height plus one pixel.
			if(lp.cellx==0)
				height += (lp.height+1);
		}
		// With no children rows is 0, and this check skips spacing that would make the height
		// negative.
		if(rows > 0)
			height += vSpace*(rows-1);
		setMeasuredDimension( widthSpecSize, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			MoreStockLayoutParams lp = (MoreStockLayoutParams)v.getLayoutParams();
			v.layout(lp.x, lp.y, lp.x+lp.width, lp.y+lp.height);
		}
	}

	public void setAdapter(KdsGridAdapter ga){
		this.mKdsGridAdapter = ga;
		ga.setGritLayout(this);
		for(int i=0; i<ga.getCount(); i++){
			this.creatChildView(ga.getView(i,null, this));
		}
	}
	
	//自定义布局参数，用于当前类内部
	public static class MoreStockLayoutParams extends ViewGroup.LayoutParams {
		int x;
		int y; // 定位坐标
		int cellx; // 第几列
		int celly;// 第几行
		public MoreStockLayoutParams( int width, int height ) {
			super(width, height);
		}
		public MoreStockLayoutParams( LayoutParams source) {
			super(source);
		}
	}

	public void onDataChanged(){
		// getView receives the existing child as convertView and its return value is discarded, so
		// the adapter must update that view in place. Only items past the current child count get
		// new children.
		int ccount = this.getChildCount();
		if(mKdsGridAdapter!=null){
			for(int i=0; i<mKdsGridAdapter.getCount(); i++){
				if(i<ccount)
					mKdsGridAdapter.getView(i, this.getChildAt(i), this);
				else
					this.creatChildView(mKdsGridAdapter.getView(i,null,this));
			}
		}
	}
}
