/*
 * A LinearLayout that renders the quote header for one security: latest price, change and percent
 * change, open, previous close, volume and turnover, plus a block of extra fields that depends on
 * the stock type. Callers pass a K-line or time-sharing protocol response together with a stock
 * type to updateFromKx or updateFromFenshi. When the type differs from the last one, setStockType
 * first re-inflates a layout and binds the TextView fields. The response is then copied into
 * KFloat and String fields, and the update methods write text and a down/flat/up colour for each
 * value. The TextView fields are null until setStockType has run, so the update methods must only
 * run after it; the two public update entry points guarantee this.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.config.PlatformConfig;
import com.lanvavio.hejubao.common.hq.MinuteViewTheme;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class HQTitle extends LinearLayout {
    private Context context;

    // ============== Shared state ==============
	private int stateColor; /* 用于记录当前的涨跌状态 */
    /**
     * Hold the texts that updateLatestPrice last wrote to the price row, so other code can read
     * them through the getters. They stay empty until the first update with a non-null response.
     */
    private String zjcjText = "",zdText = "",zdfText = "";
	public void setZjcj(String arg){this.zjcjText = arg;}
	public void setZd(String arg){this.zdText = arg;}
	public void setZdf(String arg){this.zdfText = arg;}
	public int getStateColor(){return this.stateColor;}
	public String getZjcj(){return this.zjcjText;}
	public String getZd(){return this.zdText;}
	public String getZdf(){return this.zdfText;}
	public void setStateColor(int col){this.stateColor = col;}

	/**
	 * Index into normalColors and geguColors: 0 means below previous close (green), 1 means flat
	 * or suspended (neutral), 2 means above (red). Each comparison step overwrites it, so a value
	 * is only meaningful right after it is set.
	 */
	private int colorIndex = 1; // 涨跌颜色下标

    /**
     * Copied from MinuteViewTheme once, when the class is initialized, and shared by every
     * instance.
     */
    private static int redColor   = MinuteViewTheme.clr_fs_red;
    private static int greenColor = MinuteViewTheme.clr_fs_green;

    /**
     * Built per instance at construction, with the skin colour read at that time. The order green,
     * neutral, red lets the compare results -1, 0 and 1 map to indices 0, 1 and 2.
     */
    private int[] normalColors = new int[] { greenColor, SkinManager.getColor("normalTextColor"), redColor };
    private int[] geguColors   = new int[] { greenColor, SkinManager.getColor("GeGuZhiShuTextColor"), redColor };

	// ============== Shared parsed data fields ==============
	// 分时各种类型公共数据
	private short typeCode;
	/**
	 * Raw suspension byte from the response; 1 makes most fields show "--". Both update methods
	 * reset it to 0 when the response carries time points.
	 */
	private byte  suspended;
	/**
	 * Each update replaces these with new KFloat objects built from the response, so the initial
	 * empty instances only matter before the first update.
	 */
	private KFloat latestPrice = new KFloat();     // 最新价
	private KFloat changeAmount = new KFloat();    // 涨跌额
	private KFloat changePercent = new KFloat();   // 涨幅
	private KFloat openPrice = new KFloat();       // 今开
	private KFloat prevClose = new KFloat();       // 昨收
	private KFloat dealHands = new KFloat();       // 成交量
	private KFloat turnoverRate = new KFloat();    // 换手率
	private KFloat highPrice = new KFloat();       // 最高
	private KFloat lowPrice = new KFloat();        // 最低
	private KFloat dealAmount = new KFloat();      // 成交金额
	private KFloat buyPrice = new KFloat();        // 外盘
	private KFloat sellPrice = new KFloat();       // 内盘
	private KFloat totalValue = new KFloat();      // 总市值
	private KFloat peRatio = new KFloat();         // 市盈率
	private KFloat amplitude = new KFloat();       // 振幅
	private KFloat floatValue = new KFloat();      // 流通市值
	// 指数独有
	private String zjsText;         // 涨家数
	private String pjsText;         // 平家数
	private String djsText;         // 跌家数
	/**
	 * extra1 to extra4 and extra6 are always "---"; only extra5 carries a value, the flat count
	 * (K-line) or resp_iPP (time-sharing) formatted through KFloat.
	 */
	private String extra1Text;
	private String extra2Text;
	private String extra3Text;
	private String extra4Text;
	private String extra5Text;
	private String extra6Text;

	// ============== Display mode ==============
	private boolean modeStock4; // type 4
	/**
	 * setDisplayMode sets exactly one of these for types 0 to 4; they select both the inflated
	 * layout and which update method runs.
	 */
	private boolean modeStock0; // type 0, gegu layout
	private boolean modeStock2; // type 2, gegu layout
	private boolean modeStock3; // type 3, hszs layout
	private boolean modeStock1; // type 1, hszs layout
	/**
	 * Any type outside 0 to 4 hits the default branch and leaves all flags as they were, so the
	 * previous layout choice is reused.
	 */
	private void setDisplayMode(int stockType) {
    	switch (stockType) {
		case 4:
			modeStock4 = true;
			modeStock1 = false;
			modeStock0 = false;
			modeStock2 = false;
			modeStock3 = false;
			break;
		case 0:
			modeStock0 = true;
			modeStock1 = false;
			modeStock4 = false;
			modeStock2 = false;
			modeStock3 = false;
			break;
		case 1:
			modeStock1 = true;
			modeStock0 = false;
			modeStock4 = false;
			modeStock2 = false;
			modeStock3 = false;
			break;
		case 2:
			modeStock2 = true;
			modeStock1 = false;
			modeStock4 = false;
			modeStock0 = false;
			modeStock3 = false;
			break;
		case 3:
			modeStock3 = true;
			modeStock1 = false;
			modeStock0 = false;
			modeStock4 = false;
			modeStock2 = false;
			break;
		default:
			break;
		}
	}

	// ============== Layout variant flags ==============
	private boolean isAppointed = PlatformConfig.isAppointedPlatform(2);
	/**
	 * Keeps the original suspension flag even after suspended is cleared, and drives the 停牌 label
	 * and the previous-close display.
	 */
	private boolean isSuspended; // suspension status

	// ============== Color config ==============
	private int textColor = -1;	// 显示颜色
	private int titleColor = -1;// 标题颜色

	// ============== Setters ==============
	public void setStockType(int stockType) {
		// setDisplayMode must run first because every branch below reads the mode flags. inflate
		// with attachToRoot true returns this view, so the background is set on the whole title.
		// The previous type's layout is removed first; the update methods call this only when the
		// type changes.
		this.setDisplayMode(stockType);
		// Stored so the update methods can skip re-inflating when the type is unchanged.
		this.stockType = stockType;
		removeAllViews();

		View view;
		// Types 0 and 2 use the gegu layout; the final else branch covers type 4 and, on the first
		// call, unknown types. That branch always uses the plain gegu layout and takes its titles
		// from SubtitleColor.
		if (modeStock0 || modeStock2) {
			int gegu_guoyuan_title = isAppointed ? R.layout.hq_gegu_guoyuan_title : R.layout.hq_gegu_title;
			view = LayoutInflater.from(context).inflate(gegu_guoyuan_title, this, true);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			textColor = SkinManager.getColor("normalTextColor");
			titleColor = SkinManager.getColor("HqTitleNameColor");
			bindFenshiViews(view);
			bindFenshiRow2Views(view);
			bindGeguViews(view);
		} else if (modeStock1) {
			view = LayoutInflater.from(context).inflate(R.layout.hq_hszs_title, this, true);
			boolean isShowIndicator = PlatformConfig.isShowIndicator();
			if (isShowIndicator) {
				view.setBackgroundResource(R.drawable.hq_guzhi_guoyuan_title_bg);
			}else{
				view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			}
			textColor = SkinManager.getColor("GeGuZhiShuTextColor");
			titleColor = SkinManager.getColor("HqTitleNameColor");
			bindFenshiViews(view);
			bindFenshiRow2Views(view);
			bindHszsViews(view);
		} else if (modeStock3) {
			view = LayoutInflater.from(context).inflate(R.layout.hq_hszs_title, this, true);
			boolean isShowIndicator = PlatformConfig.isShowIndicator();
			if (isShowIndicator) {
				view.setBackgroundResource(R.drawable.hq_guzhi_guoyuan_title_bg);
			}else{
				view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			}
			textColor = SkinManager.getColor("GeGuZhiShuTextColor");
			titleColor = SkinManager.getColor("HqTitleNameColor");
			bindFenshiViews(view);
			bindFenshiRow2Views(view);
			bindHszsViews(view);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.hq_gegu_title, this, true);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			textColor = SkinManager.getColor("normalTextColor");
			titleColor = SkinManager.getColor("SubtitleColor");
			bindFenshiViews(view);
			bindFenshiRow2Views(view);
			bindGeguViews(view);
		}
	}

	// ============== Constructor ==============
	public HQTitle(Context context) {
        this(context, null);
    }

    public HQTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

	// ============== Utility ==============
	private static String dashIfZero(String s) {
		return (s.equals("0") || s.equals("0.00")) ? "---" : s;
	}

	/**
	 * True exactly when bindGeguViews skipped the PE, amplitude and float-value views.
	 * updateGeguValues checks it to avoid writing to views that were not looked up from the
	 * current layout.
	 */
	private boolean useGuoyuanLayout() {
		return (modeStock0 || modeStock2) && isAppointed;
	}

	// ============== Fenshi view binding ==============
	TextView fenshiZjcj;

	TextView fenshiZd;

	TextView fenshiZdf;
	TextView tingpai;

	/**
	 * Looks up views in the freshly inflated layout, so the references change on every
	 * setStockType. The 停牌 view is not coloured here; updateLatestPrice colours it when it is
	 * shown.
	 */
	private void bindFenshiViews(View view) {
        fenshiZjcj = view.findViewById(R.id.txt_fenshi_zjcj);
		fenshiZjcj.setTextColor(textColor);
        fenshiZd = view.findViewById(R.id.txt_fenshi_zd);
		fenshiZd.setTextColor(textColor);
        fenshiZdf = view.findViewById(R.id.txt_fenshi_zdf);
		fenshiZdf.setTextColor(textColor);
        tingpai = view.findViewById(R.id.txt_tingpai);
    }

    /**
     * Only type code 1024 counts. This is separate from the response's suspension byte: a 1024
     * type forces neutral colours and real values, while the byte replaces values with dashes.
     */
    public static boolean isSuspendType(int wType) {
        switch (wType) {
		case 1024: return true;
		default:   return false;
		}
	}

	/**
	 * Colours the price row by comparing the latest price with the previous close. For example,
	 * latest 10.50 against previous close 10.00 gives compare 1, index 2, red; 9.80 gives index 0,
	 * green. A 1024 type is always neutral.
	 */
	private void updateLatestPrice() {
		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(latestPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String zjcjValue;
		String zdValue;
		String zdfValue;

		if (HQTitle.isSuspendType(typeCode)) {
			// A latest price of "---" means no trade price, so the previous close is shown instead.
			zjcjValue = latestPrice.toString().equals("---") ? prevClose.toString() : latestPrice.toString();
			zdValue = "0.00";
			zdfValue = "0.00%";
		} else {
			// A suspended security shows the previous close in neutral colour. Further down, the
			// change fields are hidden and the 停牌 label appears in their place.
			if (isSuspended) {
				zjcjValue = prevClose.toString();
				colorIndex = 1;
			} else {
				zjcjValue = latestPrice.toString().equals("---") ? prevClose.toString() : latestPrice.toString();
			}
			// The suspended byte may already be cleared by the time points, so a halted security
			// with intraday data shows real change values here.
			zdValue = suspended == 1 ? "--" : (changeAmount.toString().equals("---") ? "0.00" : changeAmount.toString());
			zdfValue = suspended == 1 ? "--" : changePercent.toString("%");
		}

		// These colours may be overridden below for type 1 under the skin setting, which runs
		// afterwards on purpose.
		fenshiZjcj.setTextColor(normalColors[colorIndex]);
		fenshiZjcj.setText(zjcjValue);
		fenshiZd.setTextColor(normalColors[colorIndex]);
		fenshiZd.setText(zdValue);
		fenshiZdf.setTextColor(normalColors[colorIndex]);
		fenshiZdf.setText(zdfValue);
		if (isSuspended) {
			tingpai.setText("停牌");
			tingpai.setTextColor(normalColors[colorIndex]);
			tingpai.setVisibility(View.VISIBLE);
			fenshiZd.setVisibility(View.GONE);
			fenshiZdf.setVisibility(View.GONE);
		} else {
			tingpai.setVisibility(View.GONE);
			fenshiZd.setVisibility(View.VISIBLE);
			fenshiZdf.setVisibility(View.VISIBLE);
		}

		if (PlatformConfig.isSkinType() && modeStock1) {
			int clr = SkinManager.getColor("GeGuZhiShuTextColor");
			fenshiZjcj.setTextColor(clr);
			fenshiZd.setTextColor(clr);
			fenshiZdf.setTextColor(clr);
			tingpai.setTextColor(clr);
		}

		// stateColor records the normalColors value even when the skin override changed the colour
		// on screen, so the two can differ for type 1.
		this.setZjcj(zjcjValue);
		this.setZd(zdValue);
		this.setZdf(zdfValue);
		this.setStateColor(normalColors[colorIndex]);
	}

	// ============== Fenshi row2 binding ==============
	TextView fenshiJk;
	TextView fenshiZs;
	TextView fenshiCjl;
	TextView fenshiHsl;
	TextView titleJk;
	TextView titleZs;
	TextView fenshiTitle1;
	TextView fenshiTitle2;
	/**
	 * Starts at -1, which no display type uses, so the first update call always inflates a layout.
	 */
	private int stockType = -1;

	/**
	 * Binds the second row. fenshiTitle1 and fenshiTitle2 are kept because type 1 relabels them in
	 * updateFenshiRow2.
	 */
	private void bindFenshiRow2Views(View view) {
        fenshiJk = view.findViewById(R.id.txt_fenshi_jk);
		fenshiJk.setTextColor(textColor);
        fenshiZs = view.findViewById(R.id.txt_fenshi_zs);
		fenshiZs.setTextColor(textColor);
        fenshiCjl = view.findViewById(R.id.txt_fenshi_cjl);
		fenshiCjl.setTextColor(textColor);
        fenshiHsl = view.findViewById(R.id.txt_fenshi_hsl);
		fenshiHsl.setTextColor(textColor);
		titleJk = view.findViewById(R.id.txt_title_jk);
		titleJk.setTextColor(titleColor);
        titleZs = view.findViewById(R.id.txt_title_zs);
		titleZs.setTextColor(titleColor);
        fenshiTitle1 = view.findViewById(R.id.txt_fenshi_title1);
        fenshiTitle1.setTextColor(titleColor);
        fenshiTitle2 = view.findViewById(R.id.txt_fenshi_title2);
        fenshiTitle2.setTextColor(titleColor);
    }

	/**
	 * Only the open price is coloured against the previous close; previous close, volume and
	 * turnover use the neutral colour. Type 4 colours the open price even for a 1024 type.
	 */
	private void updateFenshiRow2() {
		// 今开 (open)
		if (!modeStock4 && HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(openPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String jkValue = suspended == 1 ? "--" : openPrice.toString();
		fenshiJk.setTextColor(normalColors[colorIndex]);
		fenshiJk.setText(jkValue);

		// 昨收 (prev close)
		fenshiZs.setTextColor(normalColors[1]);
		fenshiZs.setText(prevClose.toString());

		// 成交量 (volume)
		fenshiCjl.setTextColor(normalColors[1]);
		String cjlValue;
		if (suspended == 1) {
			cjlValue = "--";
		} else {
			// A volume of "1234" becomes "1234手"; a missing value "---" becomes "--" with no unit.
			cjlValue = dealHands.toString().equals("---") ? "--" : dealHands.toString() + "手";
		}
		fenshiCjl.setText(cjlValue);

		// 换手率 (turnover)
		fenshiHsl.setTextColor(normalColors[1]);
		String hslValue;
		if (suspended == 1) {
			hslValue = "--";
		} else {
			hslValue = turnoverRate.toString().equals("---") ? "--" : turnoverRate.toString() + "%";
		}
		fenshiHsl.setText(hslValue);

		// For type 1, the volume and turnover cells are relabelled as turnover amount and
		// amplitude, and their text set above is overwritten. The amount here is not dashed for a
		// suspended security.
		if (modeStock1) {
			fenshiTitle1.setText(Res.getString(R.string.kds_hq_chengjiaoe));
			fenshiCjl.setText(dealAmount.toString());

			fenshiTitle2.setText(Res.getString(R.string.kds_hq_zhenfu));
			fenshiHsl.setText(amplitude.toString().equals("---") ? "--" : amplitude.toString() + "%");
		}

		// Under the skin setting, type 1 shows the whole row in the index text colour, replacing
		// the up/down colour of the open price.
		if (PlatformConfig.isSkinType() && modeStock1) {
			int clr = geguColors[1];
			fenshiJk.setTextColor(clr);
			fenshiZs.setTextColor(clr);
			fenshiCjl.setTextColor(clr);
			fenshiHsl.setTextColor(clr);
		}
	}

	// ============== Shared FSZH + KX parsing ==============
	/** K线协议参数设置 */
	public void updateFromKx(HQKXZHProtocol kx, int stockType) {
		if (stockType != this.stockType) {
			this.setStockType(stockType);
		}
		if (kx == null) {
			return;
		}

		// suspended starts as the response flag but is cleared below when the response carries
		// time points, while isSuspended keeps the flag, so the two can disagree: isSuspended
		// true while suspended is 0.
		this.suspended = kx.resp_bSuspended;
		isSuspended = this.suspended == 1;
		// Time points in the response mean there is intraday data, so values are shown instead of
		// dashes even if the flag said suspended.
		if (kx.resp_dwTime_s != null && kx.resp_dwTime_s.length > 0) {
			this.suspended = 0;
		}
		typeCode    = kx.resp_wType;
		prevClose   = new KFloat(kx.resp_nZrsp);
		latestPrice = new KFloat(kx.resp_nZjcj);
		changeAmount = new KFloat(kx.resp_nZd);
		changePercent = new KFloat(kx.resp_nZdf);
		openPrice   = new KFloat(kx.resp_nJrkp);
		turnoverRate = new KFloat(kx.resp_sHSL);
		highPrice = new KFloat(kx.resp_nZgcj);
		lowPrice  = new KFloat(kx.resp_nZdcj);
		amplitude = new KFloat(kx.resp_nZf);
		dealHands = new KFloat(kx.resp_nCjss);
		dealAmount = new KFloat(kx.resp_nCjje);
		totalValue = new KFloat(kx.resp_sZSZ);
		peRatio = new KFloat(kx.resp_sSYL);
		floatValue = new KFloat(kx.resp_sLTP);
		buyPrice  = new KFloat(kx.resp_nBuyp);
		sellPrice = new KFloat(kx.resp_nSelp);
		// The up, flat and down counts come straight from the response integers. extra5 formats
		// the flat count again through KFloat.
		zjsText = new StringBuilder(String.valueOf(kx.resp_wZjs)).toString();
		pjsText = new StringBuilder(String.valueOf(kx.resp_wPjs)).toString();
		djsText = new StringBuilder(String.valueOf(kx.resp_wDjs)).toString();
		extra1Text = "---";
		extra2Text = "---";
		extra3Text = "---";
		extra4Text = "---";
		extra5Text = new KFloat(kx.resp_wPjs).toString();
		extra6Text = "---";

		// The update methods below call setText on child views; this call only requests a redraw
		// of the title itself.
		this.invalidate();
		updateLatestPrice();
		updateFenshiRow2();
		// Type 4 gets only the price row and the second row from a K-line response. The gegu block
		// stays as last written, unlike the time-sharing path, which falls back to
		// updateGeguValues.
		if (modeStock0)      updateGeguValues();
		else if (modeStock1) updateHszsValues();
		else if (modeStock2) updateGeguValues();
		else if (modeStock3) updateHszsSecondary();
	}

	/** 分时协议参数设置 */
	public void updateFromFenshi(HQFSZHProtocol fsMsg, int stockType) {
		if (stockType != this.stockType) {
			this.setStockType(stockType);
		}
		if (fsMsg == null) {
			return;
		}
		this.suspended = fsMsg.resp_bSuspended;
		isSuspended = this.suspended == 1;
		if (fsMsg.resp_dwTime_s != null && fsMsg.resp_dwTime_s.length > 0) {
			this.suspended = 0;
		}
		typeCode = fsMsg.resp_wType;
		prevClose   = new KFloat(fsMsg.resp_nZrsp);
		latestPrice = new KFloat(fsMsg.resp_nZjcj);
		changeAmount = new KFloat(fsMsg.resp_nZd);
		changePercent = new KFloat(fsMsg.resp_nZdf);
		openPrice   = new KFloat(fsMsg.resp_nJrkp);
		turnoverRate = new KFloat(fsMsg.resp_iHSL);
		highPrice = new KFloat(fsMsg.resp_nZgcj);
		lowPrice  = new KFloat(fsMsg.resp_nZdcj);
		amplitude = new KFloat(fsMsg.resp_nZf);
		dealHands = new KFloat(fsMsg.resp_nCjss);
		dealAmount = new KFloat(fsMsg.resp_nCjje);
		totalValue = new KFloat(fsMsg.resp_iZSZ);
		peRatio = new KFloat(fsMsg.resp_iSYL);
		floatValue = new KFloat(fsMsg.resp_iLTP);
		buyPrice  = new KFloat(fsMsg.resp_nBuyp);
		sellPrice = new KFloat(fsMsg.resp_nSelp);
		zjsText = new StringBuilder(String.valueOf(fsMsg.resp_wZjs)).toString();
		pjsText = new KFloat(fsMsg.resp_iPP).toString();
		djsText = new StringBuilder(String.valueOf(fsMsg.resp_wDjs)).toString();
		extra1Text = "---";
		extra2Text = "---";
		extra3Text = "---";
		extra4Text = "---";
		extra5Text = new KFloat(fsMsg.resp_iPP).toString();
		extra6Text = "---";

		this.invalidate();
		updateLatestPrice();
		updateFenshiRow2();
		if (modeStock0)      updateGeguValues();
		else if (modeStock1) updateHszsValues();
		else if (modeStock2) updateGeguValues();
		else if (modeStock3) updateHszsSecondary();
		else updateGeguValues(); // default: gegu
	}

	// ============== Gegu view binding ==============
	TextView geguZgcj;
	TextView geguZdcj;
	TextView geguChengjiaoe;
	TextView geguNeipan;
	TextView geguWaipan;
	TextView geguZongshizhi;
	TextView geguShiyinglv;
	TextView geguZhenfu;
	TextView geguLiutong;
	TextView geguTitleZgcj;
	TextView geguTitleZdcj;
	TextView geguTitleCje;
	TextView geguTitleNp;
	TextView geguTitleWp;
	TextView geguTitleZsz;
	TextView geguTitleSyl;
	TextView geguTitleZf;
	TextView geguTitleLt;
	LinearLayout geguLayout;
	LinearLayout titleBottom;

	/**
	 * Binds the per-stock block. The three cells skipped in the guoyuan layout keep whatever
	 * references they had before, so every use of them is guarded by useGuoyuanLayout.
	 */
	private void bindGeguViews(View view) {
		geguLayout = view.findViewById(R.id.ll_gegu_layout);
		geguZgcj = view.findViewById(R.id.txt_gegu_zgcj);
		geguZgcj.setTextColor(textColor);
		geguZdcj = view.findViewById(R.id.txt_gegu_zdcj);
		geguZdcj.setTextColor(textColor);
		geguChengjiaoe = view.findViewById(R.id.txt_gegu_chengjiaoe);
		geguChengjiaoe.setTextColor(textColor);
		geguNeipan = view.findViewById(R.id.txt_gegu_neipan);
		geguNeipan.setTextColor(textColor);
		geguWaipan = view.findViewById(R.id.txt_gegu_waipan);
		geguWaipan.setTextColor(textColor);
		geguZongshizhi = view.findViewById(R.id.txt_gegu_zongshizhi);
		geguZongshizhi.setTextColor(textColor);

		geguTitleZgcj = view.findViewById(R.id.txt_gegu_title_zgcj);
		geguTitleZgcj.setTextColor(titleColor);
		geguTitleZdcj = view.findViewById(R.id.txt_gegu_title_zdcj);
		geguTitleZdcj.setTextColor(titleColor);
		geguTitleCje = view.findViewById(R.id.txt_gegu_title_cje);
		geguTitleCje.setTextColor(titleColor);
		geguTitleNp = view.findViewById(R.id.txt_gegu_title_np);
		geguTitleNp.setTextColor(titleColor);
		geguTitleWp = view.findViewById(R.id.txt_gegu_title_wp);
		geguTitleWp.setTextColor(titleColor);
		geguTitleZsz = view.findViewById(R.id.txt_gegu_title_zsz);
		geguTitleZsz.setTextColor(titleColor);

		// The guoyuan bottom row gets the content background only when the indicator is off;
		// otherwise it keeps the look from its layout.
		if (useGuoyuanLayout()) {
			titleBottom = view.findViewById(R.id.ll_title_bottom);
			boolean isShowIndicator = PlatformConfig.isShowIndicator();
			if (!isShowIndicator) {
				titleBottom.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			}
		} else {
			geguShiyinglv = view.findViewById(R.id.txt_gegu_shiyinglv);
			geguShiyinglv.setTextColor(textColor);
			geguZhenfu = view.findViewById(R.id.txt_gegu_zhenfu);
			geguZhenfu.setTextColor(textColor);
			geguLiutong = view.findViewById(R.id.txt_gegu_liutong);
			geguLiutong.setTextColor(textColor);

			geguTitleSyl = view.findViewById(R.id.txt_gegu_title_syl);
			geguTitleSyl.setTextColor(titleColor);
			geguTitleZf = view.findViewById(R.id.txt_gegu_title_zf);
			geguTitleZf.setTextColor(titleColor);
			geguTitleLt = view.findViewById(R.id.txt_gegu_title_lt);
			geguTitleLt.setTextColor(titleColor);
		}
	}

	/**
	 * Colours the high and the low separately against the previous close. For example, with
	 * previous close 10.00, a high of 10.80 is red and a low of 9.90 is green.
	 */
	private void updateGeguValues() {
		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(highPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		// Dashes appear only when the suspended byte is set and the type is not 1024; a 1024 type
		// shows the real high in neutral colour.
		String zgcjValue = suspended == 1 && !HQTitle.isSuspendType(typeCode) ? "--" : highPrice.toString();
		geguZgcj.setTextColor(normalColors[colorIndex]);
		geguZgcj.setText(zgcjValue);

		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(lowPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String zdcjValue = suspended == 1 && !HQTitle.isSuspendType(typeCode) ? "--" : lowPrice.toString();
		geguZdcj.setTextColor(normalColors[colorIndex]);
		geguZdcj.setText(zdcjValue);

		// Turnover amount and the two volume splits follow the suspended byte, but total market
		// value is always shown.
		String cjeValue = suspended == 1 ? "--" : dealAmount.toString();
		geguChengjiaoe.setText(cjeValue);
		String nbValue = suspended == 1 ? "--" : sellPrice.toString();
		geguNeipan.setText(nbValue);
		String wbValue = suspended == 1 ? "--" : buyPrice.toString();
		geguWaipan.setText(wbValue);
		geguZongshizhi.setText(totalValue.toString());

		if (!this.useGuoyuanLayout()) {
			// PE goes through dashIfZero, so a zero ratio shows as "---". Amplitude gets a percent
			// sign unless it is missing.
			geguShiyinglv.setText(HQTitle.dashIfZero(peRatio.toString()));
			String zfValue = suspended == 1 ? "--" : (amplitude.toString().equals("---") ? "--" : amplitude.toString() + "%");
			geguZhenfu.setText(zfValue);
			geguLiutong.setText(floatValue.toString());
		}
	}

	// ============== Hszs main view binding ==============
	TextView hszsZuigao;
	TextView hszsZuidi;
	TextView hszsChengjiaoliang;
	TextView hszsZhangjiashu;
	TextView hszsPingjiashu;
	TextView hszsDiejiashu;
	TextView hszsTitleZg;
	TextView hszsTitleZd;
	TextView hszsTitleCjl;
	TextView hszsTitleZjs;
	TextView hszsTitlePjs;
	TextView hszsTitleDjs;
	LinearLayout hszsLayout;

	/**
	 * Binds the index block and then points the type 3 alias fields at the same TextViews. Both
	 * update methods therefore write into one set of cells.
	 */
	private void bindHszsViews(View view) {
		hszsLayout = view.findViewById(R.id.ll_hszs_layout);
		hszsZuigao = view.findViewById(R.id.txt_hszs_zuigao);
		hszsZuigao.setTextColor(textColor);
		hszsZuidi = view.findViewById(R.id.txt_hszs_zuidi);
		hszsZuidi.setTextColor(textColor);
		hszsChengjiaoliang = view.findViewById(R.id.txt_hszs_chengjiaoliang);
		hszsChengjiaoliang.setTextColor(textColor);
		hszsZhangjiashu = view.findViewById(R.id.txt_hszs_zhangjiashu);
		hszsZhangjiashu.setTextColor(textColor);
		hszsPingjiashu = view.findViewById(R.id.txt_hszs_pingjiashu);
		hszsPingjiashu.setTextColor(textColor);
		hszsDiejiashu = view.findViewById(R.id.txt_hszs_diejiashu);
		hszsDiejiashu.setTextColor(textColor);

		hszsTitleZg = view.findViewById(R.id.txt_hszs_title_zg);
		hszsTitleZg.setTextColor(titleColor);
		hszsTitleZd = view.findViewById(R.id.txt_hszs_title_zd);
		hszsTitleZd.setTextColor(titleColor);
		hszsTitleCjl = view.findViewById(R.id.txt_hszs_title_cjl);
		hszsTitleCjl.setTextColor(titleColor);
		hszsTitleZjs = view.findViewById(R.id.txt_hszs_title_zjs);
		hszsTitleZjs.setTextColor(titleColor);
		hszsTitlePjs = view.findViewById(R.id.txt_hszs_title_pjs);
		hszsTitlePjs.setTextColor(titleColor);
		hszsTitleDjs = view.findViewById(R.id.txt_hszs_title_djs);
		hszsTitleDjs.setTextColor(titleColor);
		// Type 3 (港股指数) writes its values into the same slots; extra1 and extra6 are always "---".
		hszsZgValue = hszsZuigao;
		hszsZdValue = hszsZuidi;
		hszsExtra1 = hszsExtra6 = hszsChengjiaoliang;
		hszsExtra2 = hszsZhangjiashu;
		hszsExtra5 = hszsPingjiashu;
		hszsExtra4 = hszsDiejiashu;
	}

	/**
	 * Type 1 path: high and low are coloured against the previous close as in the gegu block, and
	 * the rest is written without colour.
	 */
	private void updateHszsValues() {
		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(highPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String zdValue = suspended == 1 && !HQTitle.isSuspendType(typeCode) ? "--" : highPrice.toString();
		hszsZuigao.setTextColor(normalColors[colorIndex]);
		hszsZuigao.setText(zdValue);

		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(lowPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String zddValue = suspended == 1 && !HQTitle.isSuspendType(typeCode) ? "---" : lowPrice.toString();
		hszsZuidi.setTextColor(normalColors[colorIndex]);
		hszsZuidi.setText(zddValue);

		// Volume and the up, flat and down counts are not dashed by the suspended byte.
		hszsChengjiaoliang.setText(dealHands.toString().equals("---") ? "--" : dealHands.toString() + "手");
		hszsZhangjiashu.setText(zjsText);
		hszsPingjiashu.setText(pjsText);
		hszsDiejiashu.setText(djsText);

		// Under the skin setting, type 1 shows high and low in the neutral index colour, replacing
		// the up/down colours.
		if (PlatformConfig.isSkinType() && modeStock1) {
			hszsZuigao.setTextColor(geguColors[1]);
			hszsZuidi.setTextColor(geguColors[1]);
		}
	}

	// ============== Hszs type-3 values ==============
	TextView hszsZgValue;
	TextView hszsZdValue;
	TextView hszsExtra1;
	TextView hszsExtra2;
	TextView hszsExtra4;
	TextView hszsExtra5;
	TextView hszsExtra6;

	/**
	 * Type 3 path: high and low are handled as in updateHszsValues, then the extra texts fill the
	 * remaining cells.
	 */
	private void updateHszsSecondary() {
		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(highPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String zdValue = suspended == 1 && !HQTitle.isSuspendType(typeCode) ? "--" : highPrice.toString();
		hszsZgValue.setTextColor(normalColors[colorIndex]);
		hszsZgValue.setText(zdValue);

		if (HQTitle.isSuspendType(typeCode)) {
			colorIndex = 1;
		} else {
			switch (KFloatUtils.compare(lowPrice, prevClose)) {
			case -1: colorIndex = 0; break;
			case 0:  colorIndex = 1; break;
			case 1:  colorIndex = 2; break;
			}
		}
		String zddValue = suspended == 1 && !HQTitle.isSuspendType(typeCode) ? "---" : lowPrice.toString();
		hszsZdValue.setTextColor(normalColors[colorIndex]);
		hszsZdValue.setText(zddValue);

		// hszsExtra1 and hszsExtra6 are the same view, so the later write of extra6 decides its
		// text. Both values are "---" anyway.
		hszsExtra1.setText(extra1Text);
		hszsExtra2.setText(extra2Text);
		hszsExtra4.setText(extra4Text);
		hszsExtra5.setText(extra5Text);
		hszsExtra6.setText(extra6Text);

		if (PlatformConfig.isSkinType() && modeStock1) {
			hszsZgValue.setTextColor(geguColors[1]);
			hszsZdValue.setTextColor(geguColors[1]);
		}
	}
}
