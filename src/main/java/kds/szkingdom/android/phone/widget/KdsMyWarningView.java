/*
 * Warning entry view that inflates kds_my_warning_widget into itself and keeps the stock
 * name-and-code and warning text views. It renders the notice icon from the kds_hq_svg_icon_notice
 * drawable. Nothing in the class writes to the text views after construction.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

/**
 * 预警信息显示控件
 */
public class KdsMyWarningView extends LinearLayout {

	private TextView nameCodeView;//股票的名称--代码
	private TextView warningInfoView;//预警信息
	private SVGView noticeIcon;//通知图标
	
	
	public KdsMyWarningView(Context context) {
		// Delegates to the two-argument constructor, so both paths inflate the layout.
		this(context, null);
		
	}

	public KdsMyWarningView(Context context, AttributeSet attrs){
		super(context,attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_my_warning_widget, this, true);
		
		nameCodeView = (TextView) findViewById(R.id.tv_stock_name_code);
		
		warningInfoView = (TextView) findViewById(R.id.tv_warning_info);
		
		noticeIcon = (SVGView) findViewById(R.id.iv_svg_notice);
		noticeIcon.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(context, R.drawable.kds_hq_svg_icon_notice), null);
	}
}
