/*
 * Shows a four-text index summary from the portrait layout kds_guzhi_view_layout. The constructor
 * inflates it, keeps the title, centre and two change TextViews, and hides the centre flag image.
 * setTexts passes each argument through asText unchanged, and setTextColors colours the same four
 * views in the same order.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

/**
 * 走势view控件
 * 用于展现指数数据
 */
public class KdsGuZhiView extends LinearLayout {

	private TextView titleView;
	
	private TextView centerView;
	
	private TextView zdView;
	
	private TextView zdfView;
	
	/**
	 * 中间标志图片
	 */
	private ImageView centerFlagView;

	public KdsGuZhiView(Context context) {
		this(context, null);
	}

	public KdsGuZhiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_layout, this, true);

		this.titleView = (TextView) findViewById(R.id.Title);
		this.centerView = (TextView) findViewById(R.id.center);
		this.zdView = (TextView) findViewById(R.id.zdTextView);
		this.zdfView = (TextView) findViewById(R.id.zdfTextView);

		this.centerFlagView = (ImageView) findViewById(R.id.centerImageFlag);
		// Hidden at construction; no shown method shows it again.
		this.centerFlagView.setVisibility(View.GONE);
	}
	
	
	/**
	 * Returns its argument unchanged, so a null reaches setText as is.
	 */
	private String asText(String textString)
	{
		return textString;
	}

	/**
	 * Argument order matches setTexts: title, centre, zd, zdf.
	 */
	public void setTextColors(int titleColor, int centerColor, int zdColor, int zdfColor) {
		this.titleView.setTextColor(titleColor);
		this.centerView.setTextColor(centerColor);
		this.zdView.setTextColor(zdColor);
		this.zdfView.setTextColor(zdfColor);
	}

	public void setTexts(String title, String center, String zd, String zdf) {
		this.titleView.setText(asText(title));
		this.centerView.setText(asText(center));
		this.zdView.setText(asText(zd));
		this.zdfView.setText(asText(zdf));
	}
}
