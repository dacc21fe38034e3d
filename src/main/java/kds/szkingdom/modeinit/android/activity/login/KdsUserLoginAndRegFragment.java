package kds.szkingdom.modeinit.android.activity.login;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.utils.ExitConfirm;
import com.lanvavio.common.android.base.Res;
import com.fennovik.commons.utils.CheckUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.framework.view.KdsToast;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.modeinit.android.phone.R;
import kds.szkingdom.modeinit.android.phone.sms.SmsObserver;

/** 
 * 客户注册页面
 */
public class KdsUserLoginAndRegFragment extends BaseSherlockFragment implements OnClickListener {

	private SVGView phoneIconView;
	private SVGView verifyCodeIconView;
	EditText phoneEdit;
	EditText verifyCodeEdit;

	TextView getCodeView;
	Button registerButton;
	private CountDownTimer codeTimer;
	private TextView messageText;// 提示文字，其内容也是动态变化的
	private TextView noticeText;// 提示文字

	String phone;
	String verifyCode;

	private String fromPage;// 从哪个页面来的
	private SmsObserver smsObserver;
	ShapeDrawable buttonBackground;
	/**
	 * One value is used for all eight radii, which are x and y for each of the four corners, so
	 * every corner is rounded the same.
	 */
	int cornerRadius = 10;// 注册按钮圆角系数

	/**
	 * This handler is passed to SmsObserver in bindViews.
	 */
	Handler smsHandler = new SmsHandler(this);

	boolean isKeyboardBound;
	boolean isSubmitting;

	private void bindViews(View rootView) {
		phoneIconView = (SVGView) rootView.findViewById(R.id.svg_phone_icon);
		phoneIconView.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.icon_phone), null);
		phoneEdit = (EditText) rootView.findViewById(R.id.edt_phone);
		verifyCodeEdit = (EditText) rootView.findViewById(R.id.edt_register_verify_code);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));// 手机号
		verifyCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));// 验证码

		// The boolean resource chooses which keyboard layout both fields use. The phone field is
		// bound with the AndLoad variant.
		if(Res.getBoolean(R.bool.login_is_show_point_keyboard)){
			mActionBar.bundingKdsKeyboard(verifyCodeEdit, R.xml.kds_stock_keyboard_point_symbols, null);// 自定义软键盘
			mActionBar.bundingKdsKeyboardAndLoad(phoneEdit, R.xml.kds_stock_keyboard_point_symbols, null);
		}else {
			mActionBar.bundingKdsKeyboard(verifyCodeEdit, R.xml.kds_stock_keyboard_to_qwerty, null);// 自定义软键盘
			mActionBar.bundingKdsKeyboardAndLoad(phoneEdit, R.xml.kds_stock_keyboard_to_qwerty, null);
		}
		verifyCodeIconView = (SVGView) rootView.findViewById(R.id.svg_verifycode_icon);
		verifyCodeIconView.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.icon_identifing_code), null);
		getCodeView = (TextView) rootView.findViewById(R.id.txt_register_getcode);
		getCodeView.setOnClickListener(KdsUserLoginAndRegFragment.this);
		registerButton = (Button) rootView.findViewById(R.id.btn_register);
		buttonBackground = new ShapeDrawable(new RoundRectShape(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius }, null, null));
		buttonBackground.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
		registerButton.setBackgroundDrawable(buttonBackground);
		// The button starts disabled and drawn in the disabled colour "BtnRegisterUnBgColor".
		registerButton.setEnabled(false);
		registerButton.setOnClickListener(KdsUserLoginAndRegFragment.this);
		codeTimer = new CodeCountDownTimer(KdsUserLoginAndRegFragment.this, 60000,
				1000);

		smsObserver = new SmsObserver(mActivity, smsHandler, verifyCodeEdit, 6);

		mActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

		messageText = (TextView) rootView.findViewById(R.id.txt_register_msg);
		if (mActivity.getIntent() != null) {
			Bundle bundle = mActivity.getIntent().getExtras();
			if (bundle != null) {
				// A missing "from" becomes "" so the equals checks never run on null. "wo" or
				// "hq_zx" shows msg2, "jy_home" or "jymode_rzrq" shows msg1, and any other value
				// leaves the layout's text.
				fromPage = bundle.getString("from") == null ? "" : bundle.getString("from");
				if (fromPage.equals("wo") || fromPage.equals("hq_zx")) {// 从“我”、“关注”页面跳过来
					messageText.setText(Res.getString(R.string.kds_login_msg2));
				} else if (fromPage.equals("jy_home") || fromPage.equals("jymode_rzrq")) {// 从交易页面跳过来

					messageText.setText(Res.getString(R.string.kds_login_msg1));
				}
			}
		}
		noticeText = (TextView) rootView.findViewById(R.id.txt_register_notice);
		// The hotline is appended as a tel: anchor, and LinkMovementMethod makes that anchor
		// tappable.
		String noticeStr = Res.getString(R.string.kds_login_notice)
				+ String.format("<a  href='tel:%s'>%s</a>", KdsSysConfig.serviceHotline, KdsSysConfig.serviceHotline);
		noticeText.setText(Html.fromHtml(noticeStr));
		noticeText.setMovementMethod(LinkMovementMethod.getInstance());
		// The phone field is pre-filled with the stored username when one exists.
		if (!StringUtils.isEmpty(KdsUserAccount.getUsername()))
			phoneEdit.setText(KdsUserAccount.getUsername());
	}

	private void sendVerifyCode(String phone) {
		LoginReq.req_register(phone, "register_get_verify_code", mActivity,
				new RegisterCodeCallback(KdsUserLoginAndRegFragment.this, mActivity));
	}

	@Override
	public void backHomeCallBack() {
		try {
			// The checks run in this order. A visible custom keyboard is only hidden. Otherwise,
			// coming from "init" asks whether to exit the app. Anything else finishes the
			// activity. isEmpty also covers a null fromPage, which onResume can set. Any exception
			// falls back to the exit confirmation.
			if (mActivity != null && mActivity.getSupportActionBar() != null && mActivity.getSupportActionBar().getKeyboardVisibility() != View.GONE)
				mActivity.getSupportActionBar().hideKeyboard();
			else if (mActivity != null && !StringUtils.isEmpty(fromPage) && fromPage.equals("init"))
				ExitConfirm.confirmExit(mActivity);
			else {
				getActivity().finish();
			}
		} catch (Exception e) {
			if (mActivity != null)
				ExitConfirm.confirmExit(mActivity);
		}

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both fields are re-read and trimmed on every click, so surrounding spaces never count
		// toward length checks.
		this.phone = phoneEdit.getText().toString().trim();
		this.verifyCode = verifyCodeEdit.getText().toString().trim();

		if (viewId == R.id.btn_register) {
			// Checks run in order: empty phone, then a length other than 11 or a failed CheckUtils
			// test, then an empty code. For example, the 10-digit "1380013800" shows invalid_tel,
			// and an empty code shows the invalid_pwd string.
			if (StringUtils.isEmpty(phone)) {
				KdsToast.show(mActivity, Res.getString(R.string.blank_tel));
			} else if (phone.length() != 11 || !CheckUtils.isPhoneNumber(phone)) {
				KdsToast.show(mActivity, Res.getString(R.string.invalid_tel));
			} else if (StringUtils.isEmpty(verifyCode)) {
				KdsToast.show(mActivity, Res.getString(R.string.invalid_pwd));
			} else {
				mActionBar.hideKeyboard();
				buttonBackground.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
				registerButton.setBackgroundDrawable(buttonBackground);
				registerButton.setEnabled(false);

				RegisterSubmitTask submitTask = new RegisterSubmitTask(KdsUserLoginAndRegFragment.this);
				submitTask.setFromPage(fromPage);
				submitTask.submit(phone, verifyCode);
			}
			// These lines run after every branch, so the button is disabled and greyed even when
			// validation only showed a toast.
			buttonBackground.getPaint().setColor(SkinManager.getColor("BtnRegisterUnBgColor"));
			registerButton.setBackgroundDrawable(buttonBackground);
			registerButton.setEnabled(false);

		} else if (viewId == R.id.txt_register_getcode) {
			if (StringUtils.isEmpty(phone)) {
				KdsToast.show(mActivity, Res.getString(R.string.blank_tel));
			} else if (phone.length() != 11 || !CheckUtils.isPhoneNumber(phone)) {
				KdsToast.show(mActivity, Res.getString(R.string.invalid_tel));
			} else {
				// The countdown starts and the get-code link is disabled before the request is
				// sent.
				codeTimer.start();
				getCodeView.setEnabled(false);
				mActionBar.hideKeyboard();
				sendVerifyCode(phone);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.kds_phone_register_layout, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (codeTimer != null) {
			// cancel stops any running countdown so it does not tick after the fragment is
			// destroyed.
			codeTimer.cancel();
		}
		mActivity.getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			backHomeCallBack();
		}
		// Returning false lets the item event keep propagating.
		return false; // false允许onOptionsItemSelected()事件继续被传递。
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike bindViews, this does not replace a missing "from" with "", so fromPage can become
		// null here.
		Bundle bundle = mActivity.getIntent().getExtras();
		if (bundle != null) {
			fromPage = bundle.getString("from");
		}
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_init_phone_check_title));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		mActionBar.hideBottomBar();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

}
