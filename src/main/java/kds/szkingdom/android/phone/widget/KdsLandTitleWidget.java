/*
 * Landscape quote title bar showing a name, a price, volume in lots and a time, plus an SVG close
 * icon. The two-argument constructor inflates kds_fenshi_land_title_layout, binds the views,
 * applies skin colors to the name, volume and time, and loads the close icon's renderer.
 * setFenshiData and setKlineData fill the bar from the two protocol responses and differ in where
 * the current price and the time come from. Both color the price by comparing it with the previous
 * close.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.hejubao.common.hq.DrawUtils;
import com.fennovik.android.phone.view.Theme;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 横屏行情界面顶部标题控件
 */
public class KdsLandTitleWidget extends LinearLayout {
	/**
	 * Landscape title bar, filled from either a time-share (HQFSZHProtocol) or a K-line
	 * (HQKXZHProtocol) response.
	 */
	private Context context;
	private TextView nameView;// 名称
	private TextView priceView;// 价格
	private TextView volumeView; // 成交手
	private TextView timeView;// 时间
	private SVGView closeIcon; // SVG图片

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		closeIcon.setOnTouchListener(listener);
	}

	public KdsLandTitleWidget(Context context) {
		super(context);
	}
	
	public KdsLandTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_fenshi_land_title_layout, this, true);

		closeIcon = (SVGView) findViewById(R.id.tv_screen_closed);
		
		nameView = (TextView) findViewById(R.id.tv_title_one);
		// Skin colors are read once here, so these calls do not follow a later skin change.
		nameView.setTextColor(SkinManager.getColor("normalTextColor"));
		priceView = (TextView) findViewById(R.id.tv_title_tow);
		volumeView = (TextView) findViewById(R.id.tv_title_three);
		volumeView.setTextColor(SkinManager.getColor("landTitleCJColor"));
		timeView = (TextView) findViewById(R.id.tv_title_four);
		timeView.setTextColor(SkinManager.getColor("landTitleCJColor"));
		
		closeIcon.setSVGRenderer(SVGManager.getSVGParserRenderer(this.context,"kds_hq_btn_fenshi_land_closed"), null);
		
	}

	public void setFenshiData(HQFSZHProtocol pro, int flag) {
		// A null response leaves every view unchanged.
		if (pro == null)
			return;
		
		final String stockName = (pro.resp_pszName == null ? "--"
				: pro.resp_pszName);

		final int[] yyyyMMdd_hhmmss = pro.resp_dwTime_s;
		final short marketID = pro.resp_wMarketID;
		final short type = pro.resp_wType;

		final KFloat floatVolume = new KFloat(pro.resp_nCjss);
		final KFloat floatYesterdayPrice = new KFloat(pro.resp_nZrsp);
		final KFloat floatCurrentPrice = new KFloat(pro.resp_nZjcj);

		nameView.setText(stockName);
		
		//颜色
		int color = Theme.hqDPZColors[1];
		// Compare results -1, 0 and 1 select hqDPZColors[0], [1] and [2], and any other result
		// keeps [1].
		switch(KFloatUtils.compare(floatCurrentPrice,floatYesterdayPrice)){
		case -1:
			color = Theme.hqDPZColors[0];
			break;
		case 0:
			color = Theme.hqDPZColors[1];
			break;
		case 1:
			color = Theme.hqDPZColors[2];
			break;
		}
		
		//显示的价格
		String price = (floatCurrentPrice.toString().equals("---")?floatYesterdayPrice.toString():floatCurrentPrice.toString());
		priceView.setText(price);
		priceView.setTextColor(color);
		
		//成交量
		volumeView.setText(floatVolume.toString() + "手");

		//时间
		String time = DrawUtils.setFloatTime(""+pro.resp_dwLastTime);
		timeView.setText(time);
		
			
	}
	
	public void setKlineData(HQKXZHProtocol pro,int type) {
		if (pro == null)
			return;
		// Logs on every call, before the name falls back to "--".
		Log.d("tag", "setData stockName = " + pro.resp_pszName+", stockCode = "+pro.resp_sPszCode);
		final String stockName = (pro.resp_pszName == null ? "--"
				: pro.resp_pszName);
		
		final int[] yyyyMMdd_hhmmss = pro.resp_dwTime_s;
		final short marketID = pro.resp_wMarketID;
		final short _type = pro.resp_wType;
		
		final KFloat floatVolume = new KFloat(pro.resp_nCjss);
		final KFloat floatYesterdayPrice = new KFloat(pro.resp_nZrsp);//昨收
		// The current price is the close of the last K-line bar. resp_wKXDataCount must not exceed
		// the array length; for example, a count of 120 reads resp_nClose_s[119]. With no bars the
		// previous close is used.
		final KFloat floatCurrentPrice = (pro.resp_wKXDataCount > 0
				? new KFloat(pro.resp_nClose_s[pro.resp_wKXDataCount - 1])
				: new KFloat(pro.resp_nZrsp)); //当前价
		
		nameView.setText(stockName);
		
		//颜色
		int color = Theme.hqDPZColors[1];
		switch(KFloatUtils.compare(floatCurrentPrice,floatYesterdayPrice)){
		case -1:
			color = Theme.hqDPZColors[0];
			break;
		case 0:
			color = Theme.hqDPZColors[1];
			break;
		case 1:
			color = Theme.hqDPZColors[2];
			break;
		}
		
		//显示的价格
		String price = (floatCurrentPrice.toString().equals("---")?floatYesterdayPrice.toString():floatCurrentPrice.toString());
		// Same fallback and color rule as setFenshiData, except that here the current price is the
		// last bar's close.
		this.priceView.setText(price);
		this.priceView.setTextColor(color);
		
		//成交量
		volumeView.setText(floatVolume.toString() + "手");
		
		//时间
		String time = DrawUtils.substringTime(""+pro.resp_dwDateTime);
		timeView.setText(time);
	
		
	}
}
