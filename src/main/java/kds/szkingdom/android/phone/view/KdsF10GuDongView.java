/*
 * Shows a stock's F10 data as four fixed value fields plus two lists whose rows share one
 * three-column layout. load stores the activity and stock code and fills what it can from KdsCache
 * entries GBQK_, GDYJ_ and JJCG_ plus the code. It then sends the GBQK request with a callback
 * that holds this view and the activity. showGdyj and showJjcg rebuild the ltgd and jjcg lists
 * from protocol responses, clearing each list first. The request methods read stockCode and
 * activity, so load must run before them.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.KdsCache;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdsF10GuDongView extends LinearLayout{
    
    /**
     * Header labels of the fixed block; this class only recolours them.
     */
    private TextView zgbTitle;
    private TextView ldagTitle;
    private TextView gdrsTitle;
    private TextView rjcgTitle;    
    
    /**
     * Value fields, package-private; loadCachedData fills them from the GBQK entry.
     */
    TextView zgbText;
    TextView ldagText;
    TextView gdrsText;
    TextView rjcgText;
    
    /**
     * Column headers above the ltgd list; each row finds its own TextViews inside the inflated
     * row.
     */
    private TextView gdText;
    private TextView zbText;
    private TextView bdText;
    
	/**
	 * Row containers, cleared before every rebuild; both lists use the
	 * kds_hq_zx_f10_gd_item_layout row.
	 */
	private LinearLayout ltgdList;
	private LinearLayout jjcgList;
	
    String stockCode;
    KdsCache cache;
    
    private Activity activity;
    private Context context;
    public KdsF10GuDongView(Context context) {
    	this(context, null);
	}

	public KdsF10GuDongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates the layout into this view, so the lookups below search it.
		LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_gudong_view, this, true);
		
		zgbTitle = (TextView) findViewById(R.id.txt_gd_zgb_title);
        ldagTitle = (TextView) findViewById(R.id.txt_gd_ldag_title);
        gdrsTitle = (TextView) findViewById(R.id.txt_gd_gdrs_title);
        rjcgTitle = (TextView) findViewById(R.id.txt_gd_rjcg_title);
    	    
    	zgbText = (TextView) findViewById(R.id.txt_gd_zgb);
    	ldagText = (TextView) findViewById(R.id.txt_gd_ldag);
    	gdrsText = (TextView) findViewById(R.id.txt_gd_gdrs);
    	rjcgText = (TextView) findViewById(R.id.txt_gd_rjcg);
        
    	gdText = (TextView) findViewById(R.id.txt_gd_gd);
    	zbText = (TextView) findViewById(R.id.txt_gd_zb);
    	bdText = (TextView) findViewById(R.id.txt_gd_bd);
    	
    	// The jjcg column headers are only recoloured, so they live in locals rather than fields.
    	TextView jjcgGdText = (TextView) findViewById(R.id.txt_jjcg_gd);
    	TextView jjcgZbText = (TextView) findViewById(R.id.txt_jjcg_zb);
    	TextView jjcgBdText = (TextView) findViewById(R.id.txt_jjcg_bd);
     
        
        zgbTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        ldagTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        gdrsTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        rjcgTitle.setTextColor(SkinManager.getColor("normalTextColor"));
       
        zgbText.setTextColor(SkinManager.getColor("normalTextColor"));
        ldagText.setTextColor(SkinManager.getColor("normalTextColor"));
        gdrsText.setTextColor(SkinManager.getColor("normalTextColor"));
        rjcgText.setTextColor(SkinManager.getColor("normalTextColor")); 

        gdText.setTextColor(SkinManager.getColor("normalTextColor"));
        zbText.setTextColor(SkinManager.getColor("normalTextColor"));
        bdText.setTextColor(SkinManager.getColor("normalTextColor"));
        
        jjcgGdText.setTextColor(SkinManager.getColor("normalTextColor"));
        jjcgZbText.setTextColor(SkinManager.getColor("normalTextColor"));
        jjcgBdText.setTextColor(SkinManager.getColor("normalTextColor"));
        
     
    	ltgdList = (LinearLayout) findViewById(R.id.ll_ltgd_list); 
    	jjcgList = (LinearLayout) findViewById(R.id.ll_jjcg_list); 
      
        // Obtained from the constructor context and used by each lookup in loadCachedData.
        cache = KdsCache.get(context);
        
	}
	
    /**
     * Fills the view from three cache entries in order, skipping each entry that is absent or
     * lacks "news". A missing field throws JSONException, which stops the method and leaves the
     * later entries unread; load catches it.
     */
    final void loadCachedData() throws JSONException {
    	//缓存中取数据
    	JSONObject obj = cache.getAsJSONObject("GBQK_" + stockCode);
    	if (obj != null && obj.has("news")) {
    		JSONObject jsonObject = obj.getJSONObject("news");
    		// zgb and ltag, the latter shown in ldagText, get the 万股 unit appended, so "5000"
    		// shows as "5000万股"; gdrs and rjcg are shown as stored.
    		zgbText.setText(jsonObject.getString("zgb") + "万股");
    	    ldagText.setText(jsonObject.getString("ltag") + "万股");
    	    gdrsText.setText(jsonObject.getString("gdrs"));
    	    rjcgText.setText(jsonObject.getString("rjcg"));
    	}
    	
    	//股东研究
    	obj = cache.getAsJSONObject("GDYJ_" + stockCode);
    	if (obj != null && obj.has("news")) {
            // The GDYJ entry nests its rows one level deeper: "news" is an object and the rows are
            // the array under its key "2". This matches the resp_count2 and ...2 arrays that
            // showGdyj reads; a missing "2" key throws JSONException.
            JSONArray news = obj.getJSONObject("news").getJSONArray("2");
            int newsLength = news.length();
            // Cleared first so that a repeated load or an earlier showGdyj leaves no duplicate
            // rows.
            ltgdList.removeAllViews();
            for (int index = 0; index < newsLength; ++index) {
            	JSONObject item = news.getJSONObject(index);
    	        // With a null parent the row is inflated unattached, and addView gives it default
    	        // LinearLayout params.
    	        View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
    	        TextView itemGd = (TextView) itemView.findViewById(R.id.txt_zx_gd);
    	        TextView itemZb = (TextView) itemView.findViewById(R.id.txt_zx_zb);
    	        TextView itemBd = (TextView) itemView.findViewById(R.id.txt_zx_bd);
    	        itemGd.setText(item.getString("gdmc"));
    	        itemZb.setText(item.getString("zgbbl"));
    	        itemBd.setText(item.getString("cgbd"));
    	        
    	        itemGd.setTextColor(SkinManager.getColor("normalTextColor"));
    	        itemZb.setTextColor(SkinManager.getColor("normalTextColor"));
    	        itemBd.setTextColor(SkinManager.getColor("normalTextColor"));
    	        ltgdList.addView(itemView);
    	    }
    	 }
    	
    	//基金持股
    	obj = cache.getAsJSONObject("JJCG_" + stockCode);
        if (obj != null && obj.has("news")) {
           // Unlike GDYJ, the JJCG entry keeps its rows directly in the "news" array; jjmc, zgbl
           // and cgbd fill the same three columns.
           JSONArray news = obj.getJSONArray("news");
            int newsLength = news.length();
            jjcgList.removeAllViews();
            for (int index = 0; index < newsLength; ++index) {
            	JSONObject item = news.getJSONObject(index);
    	        View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
    	        TextView itemGd = (TextView) itemView.findViewById(R.id.txt_zx_gd);
    	        TextView itemZb = (TextView) itemView.findViewById(R.id.txt_zx_zb);
    	        TextView itemBd = (TextView) itemView.findViewById(R.id.txt_zx_bd);
    	        itemGd.setText(item.getString("jjmc"));
    	        itemZb.setText(item.getString("zgbl"));
    	        itemBd.setText(item.getString("cgbd"));
    	        
    	        itemGd.setTextColor(SkinManager.getColor("normalTextColor"));
    	        itemZb.setTextColor(SkinManager.getColor("normalTextColor"));
    	        itemBd.setTextColor(SkinManager.getColor("normalTextColor"));
    	        jjcgList.addView(itemView);
    	    }
    	 }
    }
   
   /**
     * 股东研究
     * @param protocol
     */
    final void showGdyj(ZXF10GDYJProtocol protocol) {
        // Rebuilds the ltgd list from resp_count2 rows, taking the element at the same index of
        // resp_gdmc2, resp_zgbbl2 and resp_cgbd2. Each array must hold at least resp_count2
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        ltgdList.removeAllViews();
        for (int index = 0; index < protocol.resp_count2; ++index) {
	        View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
	        TextView itemGd = (TextView) itemView.findViewById(R.id.txt_zx_gd);
	        TextView itemZb = (TextView) itemView.findViewById(R.id.txt_zx_zb);
	        TextView itemBd = (TextView) itemView.findViewById(R.id.txt_zx_bd);
	        itemGd.setText(protocol.resp_gdmc2[index]);
	        itemZb.setText(protocol.resp_zgbbl2[index]);
	        itemBd.setText(protocol.resp_cgbd2[index]);
	        
	        itemGd.setTextColor(SkinManager.getColor("normalTextColor"));
	        itemZb.setTextColor(SkinManager.getColor("normalTextColor"));
	        itemBd.setTextColor(SkinManager.getColor("normalTextColor"));
	        ltgdList.addView(itemView);
        }
    }
    
    /**
     * 基金持股
     * @param protocol
     */
    final void showJjcg(ZXF10JJCGProtocol protocol) {
        // Same rebuild for the jjcg list, driven by resp_count and the resp_jjmc, resp_zgbl and
        // resp_cgbd arrays; a count of zero leaves the list empty.
        jjcgList.removeAllViews();
        for (int index = 0; index < protocol.resp_count; ++index) {
	        View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
	        TextView itemGd = (TextView) itemView.findViewById(R.id.txt_zx_gd);
	        TextView itemZb = (TextView) itemView.findViewById(R.id.txt_zx_zb);
	        TextView itemBd = (TextView) itemView.findViewById(R.id.txt_zx_bd);
	        itemGd.setText(protocol.resp_jjmc[index]);
	        itemZb.setText(protocol.resp_zgbl[index]);
	        itemBd.setText(protocol.resp_cgbd[index]);
	        
	        itemGd.setTextColor(SkinManager.getColor("normalTextColor"));
	        itemZb.setTextColor(SkinManager.getColor("normalTextColor"));
	        itemBd.setTextColor(SkinManager.getColor("normalTextColor"));
	        jjcgList.addView(itemView);
        }
    }
    
    /**
     * 股本情况
     */
    private void requestGbqk() {
    	// This is the only request load sends; the callback gets this view and the activity set
    	// just before.
    	ZXReq.reqF10GBQK(stockCode, new GuDongGbqkCallback(this,activity));
    }
    /**
     * 
     * 股东研究
     */
    final void requestGdyj() {
    	// Uses the current stockCode, so load must have run first.
    	ZXReq.reqF10GDYJ(stockCode, new GuDongGdyjCallback(this,activity));
    }
    /**
     * 基金持股
     */
    final void requestJjcg() {
    	ZXReq.reqF10JJCG(stockCode, new GuDongJjcgCallback(this,activity));
    }
    
    /**
     * Shows cached data first, then requests from the server; a cache JSONException is printed and
     * ignored so the request still goes out.
     */
    public void load(Activity act, String stockCode) {
    	activity = act;
    	this.stockCode = stockCode;
    	/***展示缓存中的数据- start***/
    	try {
			loadCachedData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	/***展示缓存中的数据- end***/
    	/*从服务器获取*/
    	requestGbqk();
    }
    
    
}
