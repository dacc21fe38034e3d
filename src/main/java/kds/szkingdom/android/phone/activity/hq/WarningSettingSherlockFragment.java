/*
 * Screen for setting price and change alerts on the stock in ViewParams.bundle. onResume reads the
 * stock code and market id and queries the existing alert settings through UserStockReq; replies
 * go to WarningRequestCallback, which is created in onAttach. onViewCreated wires four value
 * fields to a custom keyboard, focus listeners and a bordered background, and sets up five on/off
 * switches. validateInput checks the switch and field state, submitWarning packs one slot per
 * enabled switch into parallel arrays, and sendWarning forwards them to
 * WarningDataHelper.sendNewOrders.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.UserAccount;
import com.lanvavio.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.framework.view.KdsSlipButton;
import com.fennovik.framework.view.KdsToast;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.graphics.drawable.BorderShapeDrawable;
import kds.szkingdom.android.phone.util.ThemeHqMgr;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 预警设置处理
 * 
 */
public class WarningSettingSherlockFragment extends BaseHangQingFragment {

	TextView stockNameCodeView, currentPriceView, changeView, highView, changePercentView, lowView;

	KdsSlipButton riseSharesSwitch, downSharesSwitch, dayRiseSwitch, dayDownSwitch;
	EditText  riseSharesEdit, downSharesEdit, dayRiseEdit, dayDownEdit;
	private KdsSlipButton limitSwitch;

	int sequence;
	String stockCode;

	HQZXProtocol protocol;

	private WarningRequestCallback requestCallback;

	KFloat upLimit, downLimit, dayLimit;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here so it exists before onResume issues the first request.
		requestCallback = new WarningRequestCallback(this, activity);
	}

	@Override
	public void onCreateOptionsMenu(Menu actionbarmenu) {
		super.onCreateOptionsMenu(actionbarmenu);
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new WarningMenuCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null root means the layout's top-level layout_ attributes are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.kds_set_warning_view_layout, null, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both values are re-read on every resume, so returning with a different stock in the
		// bundle queries and submits for that stock.
		stockCode = ViewParams.bundle.getString("HQ_STOCKCODE");
		marketId = ViewParams.bundle.getShort("HQ_MARKETID");
		requestWarning(stockCode, ViewParams.bundle.getShort("HQ_MARKETID"));
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	private LinearLayout hqInfoLayout;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
        hqInfoLayout = (LinearLayout) view.findViewById(R.id.ll_hq_info);
        hqInfoLayout.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
		
		stockNameCodeView = (TextView) view.findViewById(R.id.tv_stock_name_code);
		currentPriceView = (TextView) view.findViewById(R.id.tv_current_price);
		changeView = (TextView) view.findViewById(R.id.tv_zhangdie);
		highView = (TextView) view.findViewById(R.id.tv_zg);
		changePercentView = (TextView) view.findViewById(R.id.tv_zdf);
		lowView = (TextView) view.findViewById(R.id.tv_zuidi);

		// The eight radii give each corner an x and a y radius of 5 px; with a null inset the
		// shape is a filled rounded rectangle.
		Shape s = new RoundRectShape(new float[] { 5, 5, 5, 5, 5, 5, 5, 5}, null, null);
		// A border of width 2 in the notice text colour is drawn around the fill.
		BorderShapeDrawable drawable = new BorderShapeDrawable(s, Res.getColor(R.color.notice_text_color), 2.0F);
		// The fill colour comes from the skin, so the fields match the content background.
		drawable.getPaint().setColor(SkinManager.getColor("contentBackgroundColor"));
		
		riseSharesEdit = (EditText) view.findViewById(R.id.et_shares_rise_up);
		downSharesEdit = (EditText) view.findViewById(R.id.et_shares_down);
		dayRiseEdit = (EditText) view.findViewById(R.id.et_day_rise);
		dayDownEdit = (EditText) view.findViewById(R.id.et_day_down);

		// All four fields use the same point-and-symbols keyboard XML.
		final int resId = R.xml.kds_stock_keyboard_point_symbols;
		bundingKdsKeyboard(riseSharesEdit, resId);
		bundingKdsKeyboard(downSharesEdit, resId);
		bundingKdsKeyboard(dayRiseEdit, resId);
		bundingKdsKeyboard(dayDownEdit, resId);

		// One drawable instance backs all four fields.
		riseSharesEdit.setBackgroundDrawable(drawable);
		downSharesEdit.setBackgroundDrawable(drawable);
		dayRiseEdit.setBackgroundDrawable(drawable);
		dayDownEdit.setBackgroundDrawable(drawable);
		
		//设置焦点处理, 监听这四个控件的焦点
		riseSharesEdit.setOnFocusChangeListener(new RiseSharesFocusListener(this));
		downSharesEdit.setOnFocusChangeListener(new DownSharesFocusListener(this));
		dayRiseEdit.setOnFocusChangeListener(new DayRiseFocusListener(this));
		dayDownEdit.setOnFocusChangeListener(new DayDownFocusListener(this));
		

		riseSharesSwitch = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton1);
		downSharesSwitch = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton2);
		dayRiseSwitch = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton3);
		dayDownSwitch = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton4);
		limitSwitch = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton5);
		
		int[] slipColor = new int[] {Res.getColor(R.color.hq_slip_button_green), Res.getColor(R.color.hq_slip_button_gray)};
		riseSharesSwitch.setOnOffBackground(slipColor);
		downSharesSwitch.setOnOffBackground(slipColor);
		dayRiseSwitch.setOnOffBackground(slipColor);
		dayDownSwitch.setOnOffBackground(slipColor);
		limitSwitch.setOnOffBackground(slipColor);
	}

	/**
	 * 短信预警
	 * @param alertNo	预警条件数
	 * @param alertType	预警类型
	 * @param stateOn	开启的预警状态,1	为开启，0为没开启，但只开启了所需的开关参数为1，别的为0
	 * @param marketNo	市场NO
	 * @param stockNo	股票NO
	 * @param warningNo	预警值
	 * @param outpercentSide 超出预警外或内外：1 超出（与资产金额与持仓市值） 2：低于（与收盘价半年均价） 备注：1：向上，2向下
	 * @param marketId	市场ID
	 */
	private void sendWarning(int alertNo, int[] alertType, short[] stateOn, int[] marketNo, String[] stockNo, String[] warningNo, String[] outpercentSide, short[] marketId) {
		String kdsId = UserAccount.getKdsId();
		
		System.out.println("kdsId = " +kdsId);
		String qsh = SysConfigs.CPID;
		int alertSize = 5;
		short[] stateOnNum = new short[alertSize];
		short flag = 1;
		for (int i = 0; i < alertSize; i++) {
			stateOnNum[i] = flag;
		}
		new WarningDataHelper(this, mActivity).sendNewOrders(kdsId, qsh, alertNo, alertType, marketNo, stockNo, warningNo, outpercentSide, marketId);
	}

	/**
	 * 预警管理-预警查询
	 */
	private void requestWarning(String stockCode, short marketId) {
		// The count argument is the number of comma-separated codes in stockCode; for example,
		// "600000" gives 1.
		UserStockReq.req(stockCode, stockCode.split(",").length, (byte) 0, 0, 0, marketId + "", requestCallback, "hqzx", false);
	}

	/**
	 * 组装并发送已开启的预警设置
	 */
	final void submitWarning() {
		int alertCount = 0;
		if (riseSharesSwitch.isChecked()) {
			alertCount++;
		}
		if (downSharesSwitch.isChecked()) {
			alertCount++;
		}
		if (dayRiseSwitch.isChecked()) {
			alertCount++;
		}
		if (dayDownSwitch.isChecked()) {
			alertCount++;
		}
		if (limitSwitch.isChecked()) {
			alertCount++;
		}

		int[] alertTypeNum = new int[alertCount];
		short[] stateOnNumNum = new short[alertCount];
		int[] marketNoNum = new int[alertCount];
		String[] stockNoNum = new String[alertCount];
		String[] warningNoNum = new String[alertCount];
		String[] outpercentSideNum2Num = new String[alertCount];
		short[] marketId2Num = new short[alertCount];

		int wp = 0;
		if (riseSharesSwitch.isChecked()) {
			alertTypeNum[wp] = 0;
			stateOnNumNum[wp] = 1;
			// marketType 1 (an index, per the field comment) selects the other code of each pair.
			if (marketType == 1) {
				marketNoNum[wp] = 8222;// 激活涨跌股数预警
			} else {
				marketNoNum[wp] = 8201;
			}
			stockNoNum[wp] = stockCode;
			warningNoNum[wp] = riseSharesEdit.getText().toString();
			// The side is "1" for the upward alerts and "2" for the downward ones, matching the
			// sendWarning parameter notes.
			outpercentSideNum2Num[wp] = "1";
			marketId2Num[wp] = marketId;
			wp++;
		}

		if (downSharesSwitch.isChecked()) {
			alertTypeNum[wp] = 0;
			stateOnNumNum[wp] = 1;
			if (marketType == 1) {
				marketNoNum[wp] = 8222;// 激活涨跌股数
			} else {
				marketNoNum[wp] = 8201;
			}
			stockNoNum[wp] = stockCode;
			warningNoNum[wp] = downSharesEdit.getText().toString();
			outpercentSideNum2Num[wp] = "2";
			marketId2Num[wp] = marketId;
			wp++;
		}
		if (dayRiseSwitch.isChecked()) {
			alertTypeNum[wp] = 0;
			stateOnNumNum[wp] = 1;
			if (marketType == 1) {
				marketNoNum[wp] = 8223;// 激活日涨幅度
			} else {
				marketNoNum[wp] = 8202;
			}
			stockNoNum[wp] = stockCode;
			// The percentage field goes through StringUtils.scale with "100", and the resulting
			// double is sent as its string form.
			double c = StringUtils.scale(dayRiseEdit.getText().toString(), "100");
			warningNoNum[wp] = c + "";
			outpercentSideNum2Num[wp] = "1";
			marketId2Num[wp] = marketId;
			wp++;
		}
		if (dayDownSwitch.isChecked()) {
			alertTypeNum[wp] = 0;
			stateOnNumNum[wp] = 1;
			if (marketType == 1) {
				marketNoNum[wp] = 8223;// 激活日跌幅度
			} else {
				marketNoNum[wp] = 8202;
			}
			stockNoNum[wp] = stockCode;
			double c = StringUtils.scale(dayDownEdit.getText().toString(), "100");
			warningNoNum[wp] = c + "";
			outpercentSideNum2Num[wp] = "2";
			marketId2Num[wp] = marketId;
			wp++;
		}

		// The limit slot sets no warning value or side, so those two array entries stay null.
		if (limitSwitch.isChecked()) {
			alertTypeNum[wp] = 0;
			stateOnNumNum[wp] = 1;
			marketNoNum[wp] = 8207;
			stockNoNum[wp] = stockCode;
			marketId2Num[wp] = marketId;
			wp++;
		}
		sendWarning(alertCount, alertTypeNum, stateOnNumNum, marketNoNum, stockNoNum, warningNoNum, outpercentSideNum2Num, marketId2Num);
	}

	/**
	 * 校验用户已经激活的预警信息和输入的信息是否匹配
	 */
	final boolean validateInput() {
		if (!riseSharesSwitch.isChecked() && !downSharesSwitch.isChecked() && !dayRiseSwitch.isChecked() && !dayDownSwitch.isChecked() && !limitSwitch.isChecked()) {
			KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_zixuan_yujing_msg));
			return false;
		}
		
		final String message = Res.getString(R.string.kds_hq_zixuan_yujing_not_null);
		if (riseSharesSwitch.isChecked() &&  riseSharesEdit.getText().toString().equals("")) {
			KdsToast.showMessage(mActivity, message);
			return false;
		}
		if (downSharesSwitch.isChecked() && downSharesEdit.getText().toString().equals("")) {
			KdsToast.showMessage(mActivity, message);
			return false;
		}
		if (dayRiseSwitch.isChecked() && dayRiseEdit.getText().toString().equals("")) {
			KdsToast.showMessage(mActivity, message);
			return false;
		}
		if (dayDownSwitch.isChecked() && dayDownEdit.getText().toString().equals("")) {
			KdsToast.showMessage(mActivity, message);
			return false;
		}
		return true;
	}

	/**
	 * Set in onResume and copied into every alert slot by submitWarning.
	 */
	private short marketId;
	/** The stock's kind from its quote (ProtocolUtils.getTypeAsMarketIdWType): 1 for an index. */
	int marketType;
}
