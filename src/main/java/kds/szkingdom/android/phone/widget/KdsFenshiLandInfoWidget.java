/*
 * Inflates a five-field info row and gives each field a pair of setters, one for its text and one
 * for its colour. Five TextViews are looked up once in the constructor and then held as fields.
 * Each setter writes straight into its view with no formatting or checks, and nothing else is kept
 * between calls, so the setters can be called in any order after construction.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

public class KdsFenshiLandInfoWidget extends LinearLayout {

	private Context context;
	
	/**最新成交价*/
	private TextView lastPriceView;
	
	/**
	 * 时间
	 */
	private TextView timeView;
	
	/**
	 * 成交量
	 */
	private TextView volumeView;
	
	/**
	 * 涨跌幅
	 */
	private TextView changePctView;
	
	/**
	 * 均价
	 */
	private TextView avgPriceView;

	/**
	 * This constructor delegates to the attribute constructor, so the layout and its TextViews
	 * are set up as well.
	 */
	public KdsFenshiLandInfoWidget(Context context) {
		this(context, null);
	}

	public KdsFenshiLandInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Width match-parent, height wrap-content; a parent adding this view with its own params
		// replaces these.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT ));
		this.context = context;
		// attachToRoot true makes the inflated children direct children of this layout, so the
		// lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_info_layout, this, true);
		
		timeView = (TextView) this.findViewById(R.id.tv_info_time);
		lastPriceView = (TextView) this.findViewById(R.id.tv_info_jiage);
		changePctView = (TextView) this.findViewById(R.id.tv_info_zdf);
		volumeView = (TextView) this.findViewById(R.id.tv_info_cjl);
		avgPriceView = (TextView) this.findViewById(R.id.tv_info_junjia);
	}

	/**
	 * Text for the view bound to tv_info_jiage, shown as given.
	 */
	public void setZuiJinChengjiaoJText(String text) {
		lastPriceView.setText(text);
	}
	
	public void setZuiJinChengjiaoJTextColor(int textColor) {
		lastPriceView.setTextColor(textColor);
	}
	
	/**
	 * Writes to the view bound to tv_info_zdf.
	 */
	public void setZdfText(String text) {
		changePctView.setText(text);
	}
	
	public void setZdfTextColor(int textColor) {
		changePctView.setTextColor(textColor);
	}
	
	/**
	 * Writes to the view bound to tv_info_cjl.
	 */
	public void setCjlText(String text) {
		volumeView.setText(text);
	}
	
	public void setCjlTextColor(int textColor) {
		volumeView.setTextColor(textColor);
	}
	
	/**
	 * Writes to the view bound to tv_info_junjia.
	 */
	public void setJunJiaText(String text) {
		avgPriceView.setText(text);
	}
	
	public void setJunJiaTextColor(int textColor) {
		avgPriceView.setTextColor(textColor);
	}
	
	/**
	 * Writes to the view bound to tv_info_time.
	 */
	public void setTimeText(String text) {
		timeView.setText(text);
	}
	
	public void setTimeTextColor(int textColor) {
		timeView.setTextColor(textColor);
	}
}
