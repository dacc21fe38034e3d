/*
 * Landscape K-line info bar that shows a time, an open, high, low and close price, and a change
 * value, each with its own color setter. The two-argument constructor inflates
 * kds_kline_land_info_layout into this LinearLayout and keeps references to the six TextViews, and
 * every setter forwards text or color to one of them. The one-argument constructor inflates
 * nothing and leaves those references null.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

/**
 *	K线行情数据显示控件
 */
public class KdsKLineLandInfoWidget extends LinearLayout{
	private Context context;
	private TextView timeTextView;// 时间
	private TextView highTextView;// 最高
	private TextView changeTextView; // 涨跌幅
	private TextView openTextView; // 开盘
	private TextView lowTextView;// 最低
	private TextView closeTextView;// 收盘

	public KdsKLineLandInfoWidget(Context context) {
		super(context);
	}

	public KdsKLineLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Width matches the parent and height wraps the inflated content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view makes the layout's views children of the widget, so the
		// findViewById calls below can reach them.
		inflater.inflate(R.layout.kds_kline_land_info_layout, this, true);

		// Each id must resolve to a TextView in the layout, since the setters use these references
		// without null checks.
		timeTextView = (TextView) findViewById(R.id.tv_info_time);
		highTextView = (TextView) findViewById(R.id.tv_info_zuigaoJg);
		changeTextView = (TextView) findViewById(R.id.tv_info_zhangdieFu);
		openTextView = (TextView) findViewById(R.id.tv_info_kaipanJg);
		lowTextView = (TextView) findViewById(R.id.tv_info_zuidiJg);
		closeTextView = (TextView) findViewById(R.id.tv_info_shoupanJg);
	}
	/**
	 * 开盘价text
	 * @param value
	 */
	public void setKaipanJgText(String value){
		openTextView.setText(value);
	}
	/**
	 * 开盘价 颜色
	 * @param color
	 */
	public void setKaipanJgTextColor(int color){
		openTextView.setTextColor(color);
	}
	/**
	 * 收盘价text
	 * @param value
	 */
	public void setShouPanJgText(String value){
		closeTextView.setText(value);
	}
	/**
	 * 收盘价 颜色
	 * @param color
	 */
	public void setShouPanJgTextColor(int color){
		closeTextView.setTextColor(color);
	}
	/**
	 * 设置时间
	 * @param text
	 */
	public void setTimeText(String text){
		timeTextView.setText(text);
	}
	/**
	 * 时间颜色
	 * @param color
	 */
	public void setTimeTextColor(int color){
		timeTextView.setTextColor(color);
	}
	/**
	 * 涨跌幅
	 * @param value
	 */
	public void setZdfText(String value){
		changeTextView.setText(value);
	}
	/**
	 * 涨跌幅 颜色
	 * @param color
	 */
	public void setZdfTextColor(int color){
		changeTextView.setTextColor(color);
	}
	/**
	 * 最低价text
	 * @param value
	 */
	public void setZuiDiJgText(String value){
		lowTextView.setText(value);
	}
	/**
	 * 最低价 颜色
	 * @param color
	 */
	public void setZuiDiJgTextColor(int color){
		lowTextView.setTextColor(color);
	}
	/**
	 * 最高价text
	 * @param value
	 */
	public void setZuiGaoText(String value){
		highTextView.setText(value);
	}
	/**
	 * 最高价 颜色
	 * @param color
	 */
	public void setZuiGaoTextColor(int color){
		highTextView.setTextColor(color);
	}
}
