/*
 * Inflates a title bar with three title views and an SVG close button drawn from a drawable
 * resource. Its only constructor takes an AttributeSet. The overridden click setter sends the
 * listener to the close button only, so taps elsewhere on the bar do not reach it.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

public class KdsFenshiLandTitleWidget extends LinearLayout {

	private Context context;
	
	private TextView titleOneView;
	
	private TextView titleTwoView;
	
	private TextView titleThreeView;
	
	private SVGView closeButton;
	
	public KdsFenshiLandTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT ));
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.kds_fenshi_land_title_layout, this, true);
		
		closeButton = (SVGView) this.findViewById(R.id.tv_screen_closed);
		// The renderer parses the drawable resource with the stored context; the second argument
		// is passed as null.
		closeButton.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(this.context, R.drawable.kds_hq_btn_fenshi_land_closed),null);
		
		titleOneView = (TextView) this.findViewById(R.id.tv_title_one);
		titleTwoView = (TextView) this.findViewById(R.id.tv_title_tow);
		titleThreeView = (TextView) this.findViewById(R.id.tv_title_three);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Not passed to super, so the bar itself gets no click listener.
		closeButton.setOnClickListener(l);
	}
}
