package kds.szkingdom.android.phone.activity.hq;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivityNew;
import com.fennovik.framework.view.IMainActvity;
import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * Base of the quote fragments: the host's request spinner, the timed quote refresh (autoRefresh
 * every SysConfigs.getRefreshTime() ms while the posted view is shown), the search screen, and the
 * window the fragment is shown in.
 */
public class BaseHangQingFragment extends BaseSherlockFragment {

	private View autoRefreshView;
	private boolean currentRefreshIsAuto;
	private Integer windowBackgroundColor;

	private final Runnable autoRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			View view = autoRefreshView;
			if (view == null || !isResumed()) {
				return;
			}
			autoRefresh();
			// Refresh time 0 is 手动刷新: no next poll.
			if (SysConfigs.getRefreshTime() > 0) {
				view.postDelayed(this, SysConfigs.getRefreshTime());
			}
		}
	};

	/** The host screen's intent, null while detached. */
	public Intent getIntent() {
		return mActivity == null ? null : mActivity.getIntent();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (windowBackgroundColor != null && mActivity != null) {
			mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(windowBackgroundColor));
		}
		if (autoRefreshView != null) {
			postAutoRefresh(autoRefreshView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (autoRefreshView != null) {
			autoRefreshView.removeCallbacks(autoRefreshRunnable);
		}
	}

	/** Marks the main screen's bottom bar at index when the host is the main screen. */
	public void onUpdateActivityUi(int index) {
		if (mActivity instanceof IMainActvity) {
			((IMainActvity) mActivity).onUpdateActivityUi(index);
		}
	}

	/** Starts the timed refresh on view; null stops it. */
	public void postAutoRefresh(View view) {
		if (autoRefreshView != null) {
			autoRefreshView.removeCallbacks(autoRefreshRunnable);
		}
		autoRefreshView = view;
		if (view != null && SysConfigs.getRefreshTime() > 0) {
			view.postDelayed(autoRefreshRunnable, SysConfigs.getRefreshTime());
		}
	}

	/** A timed refresh; subclasses request their quotes here. */
	public void autoRefresh() {
		currentRefreshIsAuto = true;
	}

	public void setCurrentRefreshIsAuto(boolean isAuto) {
		currentRefreshIsAuto = isAuto;
	}

	/** A timed refresh shows no spinner. */
	public void showNetReqProgress() {
		if (!currentRefreshIsAuto && mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		}
	}

	public void hideNetReqDialog() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		}
	}

	/** The search screen, where a stock is found and opened (and added). */
	public void showAddUserStockDialog() {
		if (mActivity == null) {
			return;
		}
		Intent intent = new Intent(mActivity, KdsSearchActivityNew.class);
		Bundle extras = getIntent() == null ? null : getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
		}
		mActivity.startActivity(intent);
	}

	/** The stock keyboard of the keyboardXml resource types into editText (the action bar's). */
	public void bundingKdsKeyboard(EditText editText, int keyboardXml) {
		if (mActionBar != null) {
			mActionBar.bundingKdsKeyboard(editText, keyboardXml, null);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
	}

	/** Background of the window while this fragment is shown. */
	public void setWindowBackgroundColor(int color) {
		windowBackgroundColor = color;
		if (mActivity != null && isResumed()) {
			mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		}
	}
}
