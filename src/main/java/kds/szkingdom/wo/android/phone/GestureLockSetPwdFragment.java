/*
 * Runs the gesture-lock screen as a small state machine over step. STEP_1 checks a drawn pattern
 * against the stored one, STEP_2 takes a new pattern, STEP_3 takes it again to confirm it, and
 * STEP_4 saves it or reports a mismatch. setJumpAndStep picks the starting step before the view
 * exists. onPatternDetected then advances the step, and updateView redraws tips, buttons and the
 * pattern view to match. The fragment registers login-failed and setting-finished listeners on the
 * shared GestureLockDataMgr instance and removes them in onDestroyView. Skip, back and finish all
 * route to the main screen or an H5 page, or simply close.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.android.phone.config.GestureLockDataMgr.GestureLoginListener;
import com.fennovik.android.phone.config.GestureLockDataMgr.GestureSettingFinishListener;
import com.lanvavio.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.DisplayMode;
import com.fennovik.framework.view.LockPatternView;
import com.fennovik.framework.view.OnPatternListener;
import com.fennovik.modemain.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.android.phone.h5.activity.KdsLoginSherlockFragmentActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

/**
 * 手势密码
 */
public class GestureLockSetPwdFragment extends BaseSherlockFragment implements OnClickListener, OnPatternListener {
	private static final String TAG = "GestureLockSetPwdFragment";
	private static final int STEP_1 = 1;
	private static final int STEP_2 = 2;
	private static final int STEP_3 = 3;
	private static final int STEP_4 = 4;
	private LockPatternView mGestureView;
	private GridAdapter gridAdapter;
	private TextView guideTip, showTip, gestureMsg, skipOrReset, forgetGesture;
	private GridView gridView;
	/**
	 * Holds nine flags, one per cell of the 3x3 thumbnail grid; true marks a cell used by the
	 * first drawing.
	 */
	private List<Boolean> mListItems;
	private ImageView userImg;

	/** 记录错误次数 */
	private int mErrNums;
	/** 第一次选择的图案 */
	private List choosePattern;
	/** 当前状态 */
	private int step;
	/** 是否修改密码 */
	boolean isResetPwd;

	/**
	 * Set in onViewCreated; every navigation and finish call goes through it.
	 */
	Activity mActivity;
	GestureLockDataMgr mGestureMgr = GestureLockDataMgr.getInstance();
	private GestureLoginListener mLoginListener;
	private GestureSettingFinishListener mSettingFinishListener;
	/**
	 * updateView indexes this array: 0 is a new pattern during first setup, 1 is the confirmation,
	 * 2 is entering the existing pattern, and 3 is a new pattern while changing it.
	 */
	private String[] tips = new String[] { "设置手势密码，下次自动登录", "再次确认手势密码", "输入现有手势密码", "输入新的手势密码" };

	/** 是否确认 */
	private boolean confirm = false;// 默认false
	/** 跳转后的页面 */
	String jumpAddress = "";
	private String title = "";
	private boolean showBackIcon = true;

	/**
	 * Acts only if a lock is stored; otherwise the drawn pattern is ignored and the step stays
	 * STEP_1.
	 */
	private void checkExistingPwd(String pwd) {
		if (mGestureMgr.hasGestureLock()) {
			// 和锁存储的密码进行比较
			if (pwd.equals(mGestureMgr.getGesturePassword())) {
				// 验证成功
				// 如果是重置密码
				if (isResetPwd) {
					// In change mode, a correct old pattern moves the screen on to drawing the new
					// one and clears any error tip.
					mGestureView.setDisplayMode(DisplayMode.Animate);
					step = STEP_2;
					updateShowTip("");
					updateView();
				} else {
					 // When logging in, a match freezes the view and hands over to the finish
					 // listener, which marks the user logged in and navigates.
					 mGestureView.setDisplayMode(DisplayMode.Correct);
					 mGestureView.disableInput();
					if (mGestureMgr.getGestureSettingFinishListener() != null) {
						mGestureMgr.getGestureSettingFinishListener().onGestureSettingFinishListener();
					}
				}
			} else {
				// 验证失败
				// if is login with gesture, handle 5 times wrong
				mErrNums++;
				// The error count is shown only while a login listener is registered, as initView
				// does.
				if (mGestureMgr.getGestureLoginListener() != null)
					updateShowTip("密码错误" + mErrNums + "次(连续错误5次需要重新登录)");
				// Tries 1 to 4 return to STEP_1 for another attempt. The fifth wrong try calls the
				// failed listener, which opens the password login screen.
				if (mErrNums >= 5) {
					if (mGestureMgr.getGestureLoginListener() != null)
						mGestureMgr.getGestureLoginListener().onGestureLoginFailedListener();
				} else {
					step = STEP_1;
					updateView();
				}
			}
		}

	}

	/**
	 * Applies the current step to the widgets. Callers set step first and then call this method.
	 */
	private void updateView() {
		switch (step) {
		case STEP_1:
			guideTip.setText(this.tips[2]);
			skipOrReset.setVisibility(View.GONE);
			// In login mode, input is enabled, the title reads login, and the message and forget
			// link are shown.
			if (!isResetPwd) {// 正常登陆
				mGestureView.enableInput();
				mActionBar.setTitle("登录");
				gestureMsg.setVisibility(View.VISIBLE);
				forgetGesture.setVisibility(View.VISIBLE);
			} else {// 修改密码
				// Change mode also lands here after a failed check: any first pattern is dropped,
				// and the drawing is shown as wrong and cleared after a delay.
				gestureMsg.setVisibility(View.GONE);
				forgetGesture.setVisibility(View.GONE);
				choosePattern = null;
				mGestureView.enableInput();
				mGestureView.setDisplayMode(DisplayMode.Wrong);
				mGestureView.clearPatternDelayed();

			}
			confirm = false;

			break;
		case STEP_2:
			// Uses tips[0] for first-time setup and tips[3] when replacing an existing pattern.
			guideTip.setText(!isResetPwd ? this.tips[0] : this.tips[3]);
			skipOrReset.setText(Res.getString(R.string.kds_wo_gesturelock_set_later));
			// Dropping choosePattern makes the next detected pattern count as the first drawing.
			choosePattern = null;

			confirm = false;
			mGestureView.enableInput();
			mGestureView.clearPatternDelayed();
			break;
		case STEP_3:
			guideTip.setText(this.tips[1]);
			skipOrReset.setText(Res.getString(R.string.kds_wo_gesturelock_reset));
			// The thumbnail shows the first pattern as a guide for the repeat.
			updateGridView(LockPatternView.patternToString(choosePattern));
			mGestureView.enableInput();
			mGestureView.clearPatternDelayed();
			break;
		case STEP_4:
			// onPatternDetected computed confirm just before it set this step.
			if (confirm) {
				mGestureView.setDisplayMode(DisplayMode.Correct);
				mGestureView.disableInput();
				// Saves the pattern string and turns gesture login on; the finish listener then
				// closes the screen or navigates.
				mGestureMgr.setGesturePassword(LockPatternView.patternToString(choosePattern));
				mGestureMgr.setGestureLogin(true);
				if (mGestureMgr.getGestureSettingFinishListener() != null) {
					mGestureMgr.getGestureSettingFinishListener().onGestureSettingFinishListener();
				}

			} else {
				// The step stays STEP_4 and choosePattern is kept, so the next drawing is compared
				// with the same first pattern again.
				updateShowTip("两次手势密码输入不一致, 请重新输入");
				mGestureView.enableInput();
				mGestureView.setDisplayMode(DisplayMode.Wrong);
				mGestureView.clearPatternDelayed();
			}

			break;
		}

	}

	@Override
	public void backHomeCallBack() {
		// Back pressed during STEP_2 leaves the screen through the jump routing below. Any other
		// step uses the default back handling.
		if (step == STEP_2) {
			// 先取jumpAddress,如果不为空，取jumpAddress
			if (!StringUtils.isEmpty(mGestureMgr.getGestureJump())) {
				jumpAddress = mGestureMgr.getGestureJump();
				mGestureMgr.setGestureJump("");
			}
			// 跳转到指定的地址
			if (!StringUtils.isEmpty(jumpAddress)) {
				// Three home pages route to the main activity. The "wd" home page first gets a
				// broadcast asking it to reload its full trading URL. The settings page simply
				// closes this activity.
				if ("wd/home/home.html".equals(jumpAddress) || "sy/home/home.html".equals(jumpAddress)
						|| "lc/home/lczq.html".equals(jumpAddress)) {
					if ("wd/home/home.html".equals(jumpAddress)) {
						Intent intent = new Intent("action.wo.resetLoadUrl");
						intent.putExtra("resultUrl",
								Configs.getJiaoYiUrl(mActivity, "/html/views/wd/home/home.html"));
						intent.putExtra("resetLoadFlag", true);
						mActivity.sendBroadcast(intent);
					}
					KActivityMgr.switchWindow((ISubTabView) mActivity, UserMainActivity.class, null, true);
				} else if ("wd/xtsz/xtsz.html".equals(jumpAddress)) {
					mActivity.finish();
				} else {
					// Any other address opens in the H5 content activity under the "url" key.
					Bundle bundle = new Bundle();
					bundle.putString("url", jumpAddress);
					KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle, true);
				}
			} else {
				// With no target at all, the activity just closes.
				mActivity.finish();
			}
		} else {
			super.backHomeCallBack();
		}
	}

	/**
	 * Must run after onViewCreated has found the views. It fills nine false flags, binds the grid
	 * and registers both listeners before drawing the first step.
	 */
	public void initView() {
		mListItems = new ArrayList<Boolean>(9);
		for (int i = 0; i < 9; i++) {
			mListItems.add(false);
		}
		gridAdapter = new GridAdapter(getActivity(), mListItems);
		gridView.setAdapter(gridAdapter);

		// The listener is kept in a field so onDestroyView can check whether it is still the
		// registered one.
		mGestureMgr.setGestureLoginListener(mLoginListener = new GestureLoginListener() {

			@Override
			public void onGestureLoginSucceedListener() {

			}

			@Override
			public void onGestureLoginFailedListener() {
				// Reached after five wrong patterns: the user must log in with the account
				// password.
				KActivityMgr.switchWindow((ISubTabView) mActivity, KdsLoginSherlockFragmentActivity.class, true);
			}

		});
		mGestureMgr.setGestureSettingFinishListener(mSettingFinishListener = new GestureSettingFinishListener() {
			@Override
			public void onGestureSettingFinishListener() {
				// 修改密码时直接返回上一页
				if (isResetPwd) {
					// In change mode the new pattern is already saved, so the screen returns to
					// the previous page.
					mActivity.finish();
				} else {
					// A successful login check, or a newly set pattern outside change mode, counts
					// as logged in before routing by the same jump rules as backHomeCallBack.
					KdsUserAccount.setIsLogin(true);
					// 先取jumpAddress,如果不为空，取jumpAddress
					if (!StringUtils.isEmpty(mGestureMgr.getGestureJump())) {
						jumpAddress = mGestureMgr.getGestureJump();
						mGestureMgr.setGestureJump("");
					}
					// 跳转到指定的地址
					if (!StringUtils.isEmpty(jumpAddress)) {
						if ("wd/home/home.html".equals(jumpAddress) || "sy/home/home.html".equals(jumpAddress)
								|| "lc/home/lczq.html".equals(jumpAddress)) {
							if ("wd/home/home.html".equals(jumpAddress)) {
								Intent intent = new Intent("action.wo.resetLoadUrl");
								intent.putExtra("resultUrl",
										Configs.getJiaoYiUrl(mActivity, "/html/views/wd/home/home.html"));
								intent.putExtra("resetLoadFlag", true);
								mActivity.sendBroadcast(intent);
							}
							KActivityMgr.switchWindow((ISubTabView) mActivity, UserMainActivity.class, null, true);
						} else if ("wd/xtsz/xtsz.html".equals(jumpAddress)) {
							mActivity.finish();
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("url", jumpAddress);
							KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle,
									true);
						}
					} else {
						mActivity.finish();
					}
				}
			}
		});
		updateView();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_gesture_forget) {
			// Forgetting the pattern deletes the stored one and sends the user to normal login.
			mGestureMgr.clearPassword();
			KActivityMgr.switchWindow((ISubTabView) mActivity, KdsLoginSherlockFragmentActivity.class, null, true);
		} else if (id == R.id.txt_skipMsg) {
			// In STEP_2 the button skips setup, and the screen is left by the same routing as
			// backHomeCallBack.
			if (step == STEP_2) {
				// 先取jumpAddress,如果不为空，取jumpAddress
				if (!StringUtils.isEmpty(mGestureMgr.getGestureJump())) {
					jumpAddress = mGestureMgr.getGestureJump();
					mGestureMgr.setGestureJump("");
				}
				// 跳转到指定的地址
				if (!StringUtils.isEmpty(jumpAddress)) {
					if ("wd/home/home.html".equals(jumpAddress) || "sy/home/home.html".equals(jumpAddress)
							|| "lc/home/lczq.html".equals(jumpAddress)) {
						if ("wd/home/home.html".equals(jumpAddress)) {
							Intent intent = new Intent("action.wo.resetLoadUrl");
							intent.putExtra("resultUrl",
									Configs.getJiaoYiUrl(mActivity, "/html/views/wd/home/home.html"));
							intent.putExtra("resetLoadFlag", true);
							mActivity.sendBroadcast(intent);
						}
						KActivityMgr.switchWindow((ISubTabView) mActivity, UserMainActivity.class, null, true);
					} else if ("wd/xtsz/xtsz.html".equals(jumpAddress)) {
						mActivity.finish();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("url", jumpAddress);
						KActivityMgr.switchWindow((ISubTabView) mActivity, KdsH5ContentSherlockFragmentActivity.class, bundle, true);
					}
				} else {
					mActivity.finish();
				}
			} else if (step == STEP_3) {
				// In STEP_3 the same button reads "reset": the first pattern is discarded and the
				// thumbnail emptied.
				step = STEP_2;
				updateView();
				updateGridView(null);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_gesturelock_setpwd_fragment, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Listeners are removed only if the manager still holds this fragment's own, so listeners
		// set by a newer instance are left in place.
		if (mGestureMgr.getGestureLoginListener() == mLoginListener) {
			mGestureMgr.setGestureLoginListener(null);
		}
		if (mGestureMgr.getGestureSettingFinishListener() == mSettingFinishListener) {
			mGestureMgr.setGestureSettingFinishListener(null);
		}
	}

	@Override
	public void onPatternCellAdded(List pattern) {
		Log.d(TAG, "onPatternCellAdded");

	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	/** 画完后回调 */
	@Override
	public void onPatternDetected(List pattern) {
		Logger.debug(TAG, "onPatternDetected");
		// At least four cells are required; a shorter pattern is rejected without changing the
		// step.
		if (pattern.size() <= 3) {
			updateShowTip(getActivity().getString(R.string.kds_lockpattern_too_short));
			mGestureView.setDisplayMode(DisplayMode.Wrong);
			mGestureView.enableInput();
			mGestureView.clearPatternDelayed();
		} else if (step == STEP_1) {
			// In STEP_1 the pattern is checked against the stored one instead of being recorded.
			checkExistingPwd(LockPatternView.patternToString(pattern));
		} else if (choosePattern == null) {
			// The first drawing of a new pattern is stored as a copy, and the screen moves on to
			// confirmation.
			choosePattern = new ArrayList<Object>(pattern);
			Logger.debug(TAG, "choosePattern recorded");
			step = STEP_3;
			updateView();
		} else {
			
			Logger.debug(TAG, "choosePattern confirm");
			Logger.debug(TAG, "pattern detected");
			
			// Uses List.equals, which compares element by element in order, so the same cells
			// drawn in a different order fail.
			confirm = choosePattern.equals(pattern);
			step = STEP_4;
			updateView();
		}
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Change mode always uses the change title. Otherwise the passed title is used, falling
		// back to the setting title.
		if (isResetPwd) {
			mActionBar.setTitle(Res.getString(R.string.kds_wo_gesturelock_changepwd));
		} else {
			// 设置title
			if (!StringUtils.isEmpty(title)) {
				mActionBar.setTitle(title);
			} else {
				mActionBar.setTitle(Res.getString(R.string.kds_wo_gesturelock_setting));
			}
			// 第一步显示 手机号
			if (step == STEP_1) {
				String userName = KdsUserAccount.getUsername();
				if (!StringUtils.isEmpty(userName) && userName.length() >= 11) {
					// For names of 11 or more characters, characters 4 to 7 are masked:
					// "12345678901" becomes "123****8901". Shorter names show unchanged.
					userName = userName.substring(0, 3) + "****" + userName.substring(7, userName.length());
				}
				guideTip.setText(userName);
				gridView.setVisibility(View.GONE);
				userImg.setVisibility(View.VISIBLE);
			}
		}
		// 返回按钮是否显示
		if (!showBackIcon) {
			// Without the back icon, the left text is blanked as well.
			mActionBar.hideIcon();
			mActionBar.setLeftText("");
		} else {
			mActionBar.showIcon();
		}
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = getActivity();
		mGestureView = (LockPatternView) view.findViewById(R.id.kds_mLocusPassWordView);
		mGestureView.setOnPatternListener(this);
		guideTip = (TextView) view.findViewById(R.id.kds_tip1);
		showTip = (TextView) view.findViewById(R.id.kds_tip2);
		gridView = (GridView) view.findViewById(R.id.kds_thumbnail);
		gestureMsg = (TextView) view.findViewById(R.id.txt_gesture_msg);
		skipOrReset = (TextView) view.findViewById(R.id.txt_skipMsg);
		skipOrReset.setOnClickListener(this);
		forgetGesture = (TextView) view.findViewById(R.id.txt_gesture_forget);
		forgetGesture.setOnClickListener(this);
		userImg = (ImageView) view.findViewById(R.id.img_userImg);
		initView();
	}

	/** 返回按钮是否显示 */
	public void setBackIcon(boolean showBackIcon) {
		this.showBackIcon = showBackIcon;
	}

	/**
	 * Called before the view exists. With a stored lock the screen starts by checking it, and a
	 * requested step of 3 selects change mode. Without a lock it starts at a new pattern and
	 * ignores the step argument.
	 */
	public void setJumpAndStep(String jumpAddress, int step, String title) {
		this.jumpAddress = jumpAddress;
		this.title = title;
		if (GestureLockDataMgr.getInstance().hasGestureLock()) {
			this.step = STEP_1;
			if (step == 3) {// 重置密码
				isResetPwd = true;
			}
		} else {
			this.step = STEP_2;
		}
	}

	/**
	 * Clears all nine flags. For strings longer than three characters, it then marks the cell at
	 * each byte value of the string. A null or short string leaves the grid empty.
	 */
	public void updateGridView(String pattern) {
		for (int i = 0; i < mListItems.size(); i++) {
			mListItems.set(i, false);
		}
		if (!StringUtils.isEmpty(pattern) && pattern.length() > 3) {
			for (int i = 0; i < pattern.length(); i++) {
				mListItems.set(pattern.getBytes()[i], true);
			}
		}
		gridAdapter.notifyDataSetChanged();
	}

	public void updateShowTip(String msg) {
		showTip.setText(msg);
	}

	// 自定义适配器
	class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		List mList;

		public GridAdapter(Context context, List myList) {
			inflater = LayoutInflater.from(context);
			this.mList = myList;
		}

		@Override
		public int getCount() {
			// Fixed at nine cells for the 3x3 grid, so mList must hold at least nine entries.
			return 9;
		}

		@Override
		public Boolean getItem(int position) {
			// A null entry counts as unselected.
			return mList.get(position) == null ? false : (Boolean) mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder images;// 声明一个缓存
			// Recycled cells reuse their holder from the tag, which avoids another inflate and
			// lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_gesturelock_cell, null);
				images = new ImageHolder();
				images.imageView = (ImageView) convertView.findViewById(R.id.kds_cell);
				convertView.setTag(images);
			} else {
				images = (ImageHolder) convertView.getTag();
			}
			images.imageView.setImageResource(getItem(position) ? R.drawable.kds_gesturelock_small_select
					: R.drawable.kds_gesturelock_small_unselect);
			return convertView;
		}

		class ImageHolder {
			ImageView imageView;
		}

	}

}
