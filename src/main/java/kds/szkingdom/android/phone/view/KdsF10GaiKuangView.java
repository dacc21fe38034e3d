/*
 * Shows a stock's F10 data as a fixed block of labelled fields plus two row lists: zygcList holds
 * ywmc/ywsr pairs and fhspList holds fhnd/fhfa/cqrq triples. load stores the activity and stock
 * code. It then fills every section it can from KdsCache entries keyed by a prefix plus the stock
 * code, and sends the GSGK request with a callback that holds this view and the activity. showZygc
 * and showFhsp rebuild the two lists from protocol responses, clearing each list first so the new
 * rows replace what the cache showed. The request methods read stockCode and activity, so load
 * must run before any of them.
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
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdsF10GaiKuangView extends LinearLayout{

	/**
	 * Header labels of the fixed block; this class only recolours them and never sets their text.
	 */
	private TextView gsmcTitle;
	private TextView ssrqTitle;
	private TextView fxjgTitle;
	private TextView fxslTitle;
	private TextView ssdqTitle;
	private TextView sshyTitle;
	private TextView zyywTitle; 
    
	/**
	 * Value fields of the fixed block, package-private unlike the labels; loadCachedData fills
	 * them from the cached GSGK entry.
	 */
	TextView gsmcText;
    TextView ssrqText;
    TextView fxjgText;
    TextView fxslText;
    TextView ssdqText;
    TextView sshyText;
    TextView zyywText;
    
    /**
     * Column headers above the fhsp list, only recoloured; each row finds its own TextViews with
     * the same ids through itemView, not through this view.
     */
    private TextView fhspNdText;
    private TextView fhspFaText; 
    private TextView fhspCqrText; 
  
    /**
     * Row containers that get one inflated row per record; both are cleared before each rebuild.
     */
    private LinearLayout zygcList;
    private LinearLayout fhspList;
    
    /**
     * Set by load and null until then, which would give cache keys such as "GSGK_null".
     */
    String stockCode;
    KdsCache cache;
    
    /**
     * Set by load and handed to each request callback; null before load.
     */
    private Activity activity;
    private Context context;
    public KdsF10GaiKuangView(Context context) {
    	this(context, null);
	}

	public KdsF10GaiKuangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this view lets every findViewById below search the inflated layout; an id
		// it lacks gives null and then a NullPointerException at the setTextColor calls.
		LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_gaikuang_view, this, true);
		
		gsmcTitle = (TextView) findViewById(R.id.txt_gsjj_gsmc_title);
        ssrqTitle = (TextView) findViewById(R.id.txt_gsjj_ssrq_title);
        fxjgTitle = (TextView) findViewById(R.id.txt_gsjj_fxjg_title);
        fxslTitle = (TextView) findViewById(R.id.txt_gsjj_fxsl_title);
        ssdqTitle = (TextView) findViewById(R.id.txt_gsjj_ssdq_title);
        sshyTitle = (TextView) findViewById(R.id.txt_gsjj_sshy_title);
        zyywTitle = (TextView) findViewById(R.id.txt_gsjj_zyyw_title); 
    	    
    	gsmcText = (TextView) findViewById(R.id.txt_gsjj_gsmc);
        ssrqText = (TextView) findViewById(R.id.txt_gsjj_ssrq);
        fxjgText = (TextView) findViewById(R.id.txt_gsjj_fxjg);
        fxslText = (TextView) findViewById(R.id.txt_gsjj_fxsl);
        ssdqText = (TextView) findViewById(R.id.txt_gsjj_ssdq);
        sshyText = (TextView) findViewById(R.id.txt_gsjj_sshy);
        zyywText = (TextView) findViewById(R.id.txt_gsjj_zyyw);
        
        fhspNdText = (TextView) findViewById(R.id.txt_fhsp_nd);
        fhspFaText = (TextView) findViewById(R.id.txt_fhsp_fa); 
        fhspCqrText = (TextView) findViewById(R.id.txt_fhsp_cqr); 
      
        zygcList = (LinearLayout) findViewById(R.id.ll_zygc_parent);
        fhspList = (LinearLayout) findViewById(R.id.ll_fhsp_parent);
        // Taken from the constructor's context and shared by the three lookups in loadCachedData.
        cache = KdsCache.get(context);
        
        // Colours are read from the skin once, here at construction, for every label and value
        // field.
        gsmcTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        ssrqTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        fxjgTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        fxslTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        ssdqTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        sshyTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        zyywTitle.setTextColor(SkinManager.getColor("normalTextColor"));
       
    	gsmcText.setTextColor(SkinManager.getColor("normalTextColor"));
        ssrqText.setTextColor(SkinManager.getColor("normalTextColor"));
        fxjgText.setTextColor(SkinManager.getColor("normalTextColor"));
        fxslText.setTextColor(SkinManager.getColor("normalTextColor"));
        ssdqText.setTextColor(SkinManager.getColor("normalTextColor"));
        sshyText.setTextColor(SkinManager.getColor("normalTextColor"));
        zyywText.setTextColor(SkinManager.getColor("normalTextColor")); 
        
        fhspNdText.setTextColor(SkinManager.getColor("normalTextColor")); 
        fhspFaText.setTextColor(SkinManager.getColor("normalTextColor")); 
        fhspCqrText.setTextColor(SkinManager.getColor("normalTextColor")); 
        
	}
	
    /**
     * Fills the view from three cache entries in order: GSGK_, ZYGC_ and FHSP_ plus stockCode, for
     * example "ZYGC_600000" for code 600000. A section is skipped when its entry is absent or
     * lacks "news". A missing field makes getString throw JSONException, which leaves that section
     * partly filled and the later ones untouched; load catches it.
     */
    final void loadCachedData() throws JSONException {
    	
    	//缓存中取数据
    	JSONObject obj = cache.getAsJSONObject("GSGK_" + stockCode);
    	if (obj != null && obj.has("news")) {
    		JSONObject jsonObject = obj.getJSONObject("news");
    	    gsmcText.setText(jsonObject.getString("gsmc"));
    	    ssrqText.setText(jsonObject.getString("ssrq"));
    	    fxjgText.setText(jsonObject.getString("fxjg"));
    	    // fxsl is shown with the 万股 unit appended, so "1200" becomes "1200万股"; the other
    	    // fields are shown as stored.
    	    fxslText.setText(jsonObject.getString("fxsl") + "万股");
    	    ssdqText.setText(jsonObject.getString("ssdq"));
    	    sshyText.setText(jsonObject.getString("sshy"));
    	    zyywText.setText(jsonObject.getString("zyyw"));
    	    
    	 }
        
        obj = cache.getAsJSONObject("ZYGC_" + stockCode);
    	if (obj != null && obj.has("news")) {
           // Here "news" is an array with one element per row, while the GSGK entry holds a single
           // object under the same key.
           JSONArray news = obj.getJSONArray("news");
            int newsLength = news.length();
            // Clearing first keeps rows from piling up when this runs again or after showZygc has
            // filled the list; an empty array leaves the list empty.
            zygcList.removeAllViews();
            for (int index = 0; index < newsLength; ++index) {
            	JSONObject itemObj = news.getJSONObject(index);
            	// With a null parent the row is inflated unattached, so addView gives it default
            	// LinearLayout params instead of those its layout root declares.
            	View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_item_layout, null);
            	TextView zyywTextView = (TextView) itemView.findViewById(R.id.txt_hq_zx_item_title);
            	TextView zysrTextView = (TextView) itemView.findViewById(R.id.txt_hq_zx_item_value);
            	zyywTextView.setText(itemObj.getString("ywmc"));
            	zysrTextView.setText(itemObj.getString("ywsr"));
            	
            	//主营构成内容
    	        zyywTextView.setTextColor(SkinManager.getColor("normalTextColor"));
    	        zysrTextView.setTextColor(SkinManager.getColor("normalTextColor"));
            	zygcList.addView(itemView);
            }
    	 }
        
        obj = cache.getAsJSONObject("FHSP_" + stockCode);
    	if (obj != null && obj.has("news")) {
           JSONArray news = obj.getJSONArray("news");
            int newsLength = news.length();
            // Same clear-then-fill pattern as the list above, with three fields per row from fhnd,
            // fhfa and cqrq.
            fhspList.removeAllViews();
            for (int index = 0; index < newsLength; ++index) {
            	JSONObject itemObj = news.getJSONObject(index);
            	View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_fhsp_item_layout, null);
            	TextView ndTextView = (TextView) itemView.findViewById(R.id.txt_fhsp_nd);
            	TextView faTextView = (TextView) itemView.findViewById(R.id.txt_fhsp_fa);
            	TextView cqrTextView = (TextView) itemView.findViewById(R.id.txt_fhsp_cqr);
            	
            	ndTextView.setText(itemObj.getString("fhnd"));
            	faTextView.setText(itemObj.getString("fhfa"));
            	cqrTextView.setText(itemObj.getString("cqrq"));
            	
            	//分红送配内容
            	ndTextView.setTextColor(SkinManager.getColor("normalTextColor"));
            	faTextView.setTextColor(SkinManager.getColor("normalTextColor"));
            	cqrTextView.setTextColor(SkinManager.getColor("normalTextColor"));
            	fhspList.addView(itemView);
            }
    	 }
    }
	/**
	 * 展示分红送配
	 * @param protocol
	 */
    final void showFhsp(ZXF10FHSPProtocol protocol) {
    	// Rebuilds the fhsp list from resp_count rows, each taking the element at the same index
    	// of resp_fhnd, resp_fhfa and resp_cqrq. Every array must hold at least resp_count entries
    	// or the loop throws ArrayIndexOutOfBoundsException; a count of zero leaves the list
    	// empty.
    	fhspList.removeAllViews();
    	for (int index = 0; index < protocol.resp_count; ++index) {
    		View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_fhsp_item_layout, null);
    		TextView ndTextView = (TextView) itemView.findViewById(R.id.txt_fhsp_nd);
    		TextView faTextView = (TextView) itemView.findViewById(R.id.txt_fhsp_fa);
    		TextView cqrTextView = (TextView) itemView.findViewById(R.id.txt_fhsp_cqr);
    		ndTextView.setText(protocol.resp_fhnd[index]);
    		faTextView.setText(protocol.resp_fhfa[index]);
    		cqrTextView.setText(protocol.resp_cqrq[index]);
    		
    		//分红送配
    		ndTextView.setTextColor(SkinManager.getColor("normalTextColor"));
    		faTextView.setTextColor(SkinManager.getColor("normalTextColor"));
    		cqrTextView.setTextColor(SkinManager.getColor("normalTextColor"));
    		fhspList.addView(itemView);
    	}
    }
    
    /**
     * 展示主营构成
     * @param protocol
     */
    final void showZygc(ZXF10ZYGCProtocol protocol) {
    	// Same rebuild for the zygc list from resp_ywmc and resp_ywsr, using the same row layout
    	// that loadCachedData uses for the ZYGC entry, so cached and fresh rows look alike.
    	zygcList.removeAllViews();
    	for (int index = 0; index < protocol.resp_count; ++index) {
    		View itemView = LayoutInflater.from(context).inflate(R.layout.kds_hq_zx_f10_item_layout, null);
    		TextView zyywTextView = (TextView) itemView.findViewById(R.id.txt_hq_zx_item_title);
    		TextView zysrTextView = (TextView) itemView.findViewById(R.id.txt_hq_zx_item_value);
    		zyywTextView.setText(protocol.resp_ywmc[index]);
    		zysrTextView.setText(protocol.resp_ywsr[index]);
    		
    		//主营构成内容
	        zyywTextView.setTextColor(SkinManager.getColor("normalTextColor"));
	        zysrTextView.setTextColor(SkinManager.getColor("normalTextColor"));
	        zygcList.addView(itemView);
	    	
    	}
    }
    
    /**
     * 获取公司概况
     */
    private void requestGsgk() {
    	// This is the only request load sends; the callback gets this view and the activity that
    	// load sets just before calling here.
    	ZXReq.reqF10GSGK(stockCode, new GaiKuangGsgkCallback(this,activity));
    }
    
    /**
     * Sends the ZYGC request for the current stockCode, which load must already have set.
     */
    final void requestZygc() {
    	ZXReq.reqF10ZYGC(stockCode, new GaiKuangZygcCallback(this,activity));
    }
    
    final void requestFhsp() {
    	ZXReq.reqF10FHSP(stockCode, new GaiKuangFhspCallback(this,activity));
    }
    
    /**
     * Cached data appears at once, then the network request follows. A JSONException from the
     * cache is printed and swallowed so the request still goes out.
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
    	requestGsgk();
    }
    
}
