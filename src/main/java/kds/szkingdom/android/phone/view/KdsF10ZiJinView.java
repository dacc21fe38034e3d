/*
 * Fills a KdsRoundView and a KdsBarChartView from the inflated layout; refresh gives both constant
 * values built in code, not read from any input.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import custom.szkingdom2014.android.phone.R;

import java.util.LinkedList;

import kds.szkingdom.android.phone.util.RoundData;

import org.json.JSONArray;
import org.json.JSONObject;

public class KdsF10ZiJinView extends LinearLayout{

	private KdsRoundView roundView;
	private KdsBarChartView barChart;
	private JSONArray data = null;
    /**
     * As the only constructor takes an AttributeSet, the view comes from XML or explicit attrs.
     * refresh runs at construction, after both child views are found.
     */
    public KdsF10ZiJinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_zijin_view, this, true);
        
        roundView = (KdsRoundView) findViewById(R.id.krv_jrzj);
        barChart = (KdsBarChartView) findViewById(R.id.kbcv_zlzjc);
        refresh();
    }
    
    public void refresh() {
    	LinkedList<RoundData> dataSource = new LinkedList<RoundData>();
    	// Four slices with values 20, 20, 35 and 25, totalling 100, each taking its colour from a
    	// resource.
    	dataSource.add(new RoundData("4", "散户流入", 20.0, getResources().getColor(R.color.fenshi_f10_sanhuliuru_color)));
    	dataSource.add(new RoundData("3", "散户流出", 20.0, getResources().getColor(R.color.fenshi_f10_sanhuliuchu_color)));
    	dataSource.add(new RoundData("1", "主力流出", 35.0, getResources().getColor(R.color.fenshi_f10_zhuliliuchu_color)));
    	dataSource.add(new RoundData("2", "主力流入", 25.0, getResources().getColor(R.color.fenshi_f10_zhuliliuru_color)));
        roundView.setDataSource(dataSource);

        // A BitmapDrawable holding no bitmap draws nothing, so the chart gets an empty background.
        barChart.setBackgroundDrawable(new BitmapDrawable());
        
        try {
			// Five entries of name, value and colour: positive values share one colour and the
			// single negative value, -600, uses another. If put throws, the exception is printed
			// and the partly built array still goes to setData.
			data = new JSONArray(); 
			JSONObject item = null;
			item = new JSONObject();
			item.put("name", "03-01");
			item.put("value", 260);
			item.put("color", Color.parseColor("#ec3706"));
			this.data.put(item);
			
			item = new JSONObject();
			item.put("name", "03-02");
			item.put("value", 190);
			item.put("color", Color.parseColor("#ec3706"));
			this.data.put(item);
			
			item = new JSONObject();
			item.put("name", "03-03");
			item.put("value", -600);
			item.put("color", Color.parseColor("#48be08"));
			this.data.put(item);
			
			item = new JSONObject();
			item.put("name", "03-04");
			item.put("value", 1320);
			item.put("color", Color.parseColor("#ec3706"));
			this.data.put(item);
			
			item = new JSONObject();
			item.put("name", "03-05");
			item.put("value", 950);
			item.put("color", Color.parseColor("#ec3706"));
			this.data.put(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
        barChart.setData(data);
    }
}
