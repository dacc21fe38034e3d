/*
 * Shows fifteen financial figures for one stock in three groups of value labels, each paired with
 * a title label, and colors every label with the skin's normalTextColor when the layout is bound.
 * loadStock stores the activity and stock code, fills the labels from a cached JSON object stored
 * under CWXX_ plus the code, and then sends a network request whose handler receives this view and
 * the activity. setData fills the same labels from a ZXF10CWXXProtocol record, so the labels show
 * cached values until it is called. Ten amounts get a 万元 suffix, and the other five are shown as
 * received.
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
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * F10中财务数据的控件类.
 * 
 * 
 */
public class KdsF10CaiWuView extends LinearLayout {

    /**
     * Held for the response handler created in loadStock.
     */
    private Activity activity;

    /**
     * Value labels hold one figure each; this one is filled from key jyxjlje in the cache and from
     * field resp_jyxjlje in a protocol record.
     */
    private TextView jjxjljeValue;

    private TextView czxjljeTitle;

    private TextView czxjljeValue;

    private TextView tzxjljeValue;

    private TextView mgxjlValue;

    private TextView zczjValue;

    private TextView jlrValue;

    private TextView jzcsylValue;

    private TextView mgsyValue;

    private TextView tzsyValue;

    /**
     * Section headers, looked up only to be colored.
     */
    private TextView lirunHeader;

    private TextView yysrValue;

    private TextView zysrzzlValue;

    private TextView yylrValue;

    private TextView zichanfuzhaiHeader;

    private TextView mgjzcValue;

    private TextView fzzjValue;

    private TextView gdqyValue;

    private TextView xianjinliuliangHeader;

    /**
     * Title labels, looked up in bindViews only to apply the skin text color.
     */
    private TextView mgsyTitle;

    private TextView yysrTitle;

    private TextView zysrzzlTitle;

    private TextView yylrTitle;

    private TextView tzsyTitle;

    private TextView jlrTitle;

    private TextView mgjzcTitle;

    private TextView jzcsylTitle;

    private TextView zczjTitle;

    private TextView fzzjTitle;

    private TextView gdqyTitle;

    private TextView mgxjlTitle;

    private TextView jjxjljeTitle;

    private TextView tzxjljeTitle;

    /**
     * Obtained from the context in the constructor and read by showCachedData.
     */
    KdsCache cache;

    public KdsF10CaiWuView(Context context) {
        this(context, null);
    }

    public KdsF10CaiWuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_caiwu_view, this, true);

        // bindViews must run before any data method, since those write straight into the label
        // fields.
        bindViews(view);

        cache = KdsCache.get(context);
    }


    /**
     * Set by loadStock; forms the cache key, e.g. 000001 gives CWXX_000001.
     */
    String stockCode;

    private void showCachedData() {
        // Does nothing unless the cached object exists and contains a news object, from which the
        // figures are read.
        String key = "CWXX_" + stockCode;
        JSONObject obj = cache.getAsJSONObject(key);
        if (obj != null && obj.has("news")) {
            try {
                // getString throws on the first missing key, so labels before it take the new
                // values and those after keep what they showed; e.g. with tzsy missing, mgsy,
                // yysr, zysrzzl and yylr are updated and the rest are not.
                obj = obj.getJSONObject("news");
                mgsyValue.setText(obj.getString("mgsy"));
                // Amounts are suffixed, e.g. a yysr of 1234.5 becomes 1234.5万元.
                yysrValue.setText(obj.getString("yysr") + "万元");
                zysrzzlValue.setText(obj.getString("zysrzzl"));
                yylrValue.setText(obj.getString("yylr") + "万元");
                tzsyValue.setText(obj.getString("tzsy") + "万元");
                jlrValue.setText(obj.getString("jlr") + "万元");

                mgjzcValue.setText(obj.getString("mgjzc"));
                jzcsylValue.setText(obj.getString("jzcsyl"));
                zczjValue.setText(obj.getString("zczj") + "万元");
                fzzjValue.setText(obj.getString("fzzj") + "万元");
                gdqyValue.setText(obj.getString("gdqy") + "万元");

                mgxjlValue.setText(obj.getString("mgxjl"));
                jjxjljeValue.setText(obj.getString("jyxjlje") + "万元");
                tzxjljeValue.setText(obj.getString("tzxjlje") + "万元");
                czxjljeValue.setText(obj.getString("czxjlje") + "万元");

            } catch (JSONException e) {
                // A malformed cache entry is only logged; showCachedData returns normally, so the
                // request in loadStock still goes out.
                e.printStackTrace();
            }
        }
    }

    private void bindViews(View view) {
        // Every header, value and title is looked up by id in the inflated layout; the coloring
        // below dereferences each field.
        lirunHeader = (TextView) view.findViewById(R.id.txt_f10_lirun);
        mgsyValue = (TextView) view.findViewById(R.id.txt_lirun_mgsy);
        yysrValue = (TextView) view.findViewById(R.id.txt_lirun_yysr);
        zysrzzlValue = (TextView) view.findViewById(R.id.txt_lirun_zysrzzl);
        yylrValue = (TextView) view.findViewById(R.id.txt_lirun_yylr);
        tzsyValue = (TextView) view.findViewById(R.id.txt_lirun_tzsy);
        jlrValue = (TextView) view.findViewById(R.id.txt_lirun_jlr);

        zichanfuzhaiHeader = (TextView) view
                .findViewById(R.id.txt_f10_zichanfuzhai);
        mgjzcValue = (TextView) view.findViewById(R.id.txt_zcfz_mgjzc);
        jzcsylValue = (TextView) view.findViewById(R.id.txt_zcfz_jzcsyl);
        zczjValue = (TextView) view.findViewById(R.id.txt_zcfz_zczj);
        fzzjValue = (TextView) view.findViewById(R.id.txt_zcfz_fzzj);
        gdqyValue = (TextView) view.findViewById(R.id.txt_zcfz_gdqy);

        xianjinliuliangHeader = (TextView) view
                .findViewById(R.id.txt_f10_xianjinliuliang);
        mgxjlValue = (TextView) view.findViewById(R.id.txt_xjll_mgxjl);
        jjxjljeValue = (TextView) view.findViewById(R.id.txt_xjll_jjxjlje);
        tzxjljeValue = (TextView) view.findViewById(R.id.txt_xjll_tzxjlje);
        czxjljeValue = (TextView) view.findViewById(R.id.txt_xjll_czxjlje);

        mgsyTitle = (TextView) view.findViewById(R.id.txt_lirun_mgsy_title);
        yysrTitle = (TextView) view.findViewById(R.id.txt_lirun_yysr_title);
        zysrzzlTitle = (TextView) view
                .findViewById(R.id.txt_lirun_zysrzzl_title);
        yylrTitle = (TextView) view.findViewById(R.id.txt_lirun_yylr_title);
        tzsyTitle = (TextView) view.findViewById(R.id.txt_lirun_tzsy_title);
        jlrTitle = (TextView) view.findViewById(R.id.txt_lirun_jlr_title);

        mgjzcTitle = (TextView) view.findViewById(R.id.txt_zcfz_mgjzc_title);
        jzcsylTitle = (TextView) view.findViewById(R.id.txt_zcfz_jzcsyl_title);
        zczjTitle = (TextView) view.findViewById(R.id.txt_zcfz_zczj_title);
        fzzjTitle = (TextView) view.findViewById(R.id.txt_zcfz_fzzj_title);
        gdqyTitle = (TextView) view.findViewById(R.id.txt_zcfz_gdqy_title);

        mgxjlTitle = (TextView) view.findViewById(R.id.txt_xjll_mgxjl_title);
        jjxjljeTitle = (TextView) view
                .findViewById(R.id.txt_xjll_jjxjlje_title);
        tzxjljeTitle = (TextView) view
                .findViewById(R.id.txt_xjll_tzxjlje_title);
        czxjljeTitle = (TextView) view
                .findViewById(R.id.txt_xjll_czxjlje_title);

        // Titles, headers and values all get normalTextColor here, once per view.
        mgsyTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        yysrTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        zysrzzlTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        yylrTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        tzsyTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        jlrTitle.setTextColor(SkinManager.getColor("normalTextColor"));

        mgjzcTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        jzcsylTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        zczjTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        fzzjTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        gdqyTitle.setTextColor(SkinManager.getColor("normalTextColor"));

        mgxjlTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        jjxjljeTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        tzxjljeTitle.setTextColor(SkinManager.getColor("normalTextColor"));
        czxjljeTitle.setTextColor(SkinManager.getColor("normalTextColor"));

        lirunHeader.setTextColor(SkinManager.getColor("normalTextColor"));
        mgsyValue.setTextColor(SkinManager.getColor("normalTextColor"));
        yysrValue.setTextColor(SkinManager.getColor("normalTextColor"));
        zysrzzlValue.setTextColor(SkinManager.getColor("normalTextColor"));
        yylrValue.setTextColor(SkinManager.getColor("normalTextColor"));
        tzsyValue.setTextColor(SkinManager.getColor("normalTextColor"));
        jlrValue.setTextColor(SkinManager.getColor("normalTextColor"));

        zichanfuzhaiHeader.setTextColor(SkinManager
                .getColor("normalTextColor"));
        mgjzcValue.setTextColor(SkinManager.getColor("normalTextColor"));
        jzcsylValue.setTextColor(SkinManager.getColor("normalTextColor"));
        zczjValue.setTextColor(SkinManager.getColor("normalTextColor"));
        fzzjValue.setTextColor(SkinManager.getColor("normalTextColor"));
        gdqyValue.setTextColor(SkinManager.getColor("normalTextColor"));

        xianjinliuliangHeader.setTextColor(SkinManager
                .getColor("normalTextColor"));
        mgxjlValue.setTextColor(SkinManager.getColor("normalTextColor"));
        jjxjljeValue.setTextColor(SkinManager.getColor("normalTextColor"));
        tzxjljeValue.setTextColor(SkinManager.getColor("normalTextColor"));
        czxjljeValue.setTextColor(SkinManager.getColor("normalTextColor"));
    }

    /**
     * Package-visible counterpart of showCachedData for a protocol record: it writes all fifteen
     * labels in one pass from the record's resp_ fields, with the same suffixes, and resp_jyxjlje
     * feeds jjxjljeValue.
     */
    final void setData(ZXF10CWXXProtocol rec) {
        mgsyValue.setText(rec.resp_mgsy);
        yysrValue.setText(rec.resp_yysr + "万元");
        zysrzzlValue.setText(rec.resp_zysrzzl);
        yylrValue.setText(rec.resp_yylr + "万元");
        tzsyValue.setText(rec.resp_tzsy + "万元");
        jlrValue.setText(rec.resp_jlr + "万元");

        mgjzcValue.setText(rec.resp_mgjzc);
        jzcsylValue.setText(rec.resp_jzcsyl);
        zczjValue.setText(rec.resp_zczj + "万元");
        fzzjValue.setText(rec.resp_fzzj + "万元");
        gdqyValue.setText(rec.resp_gdqy + "万元");

        mgxjlValue.setText(rec.resp_mgxjl);
        jjxjljeValue.setText(rec.resp_jyxjlje + "万元");
        tzxjljeValue.setText(rec.resp_tzxjlje + "万元");
        czxjljeValue.setText(rec.resp_czxjlje + "万元");
    }

    public void loadStock(Activity activity, String stockCode) {

        this.activity = activity;
        this.stockCode = stockCode;

        // Cached figures are shown first so the view has content while the request is pending; if
        // the cache has nothing for this code, the labels keep whatever they showed before.
        showCachedData();

        // The response handler is given this view and the activity stored above.
        ZXReq.reqF10CWXX(stockCode, new F10CaiWuRespHandler(this, this.activity));
    }
}
