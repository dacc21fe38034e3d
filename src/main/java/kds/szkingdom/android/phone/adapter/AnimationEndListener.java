package kds.szkingdom.android.phone.adapter;

import android.view.animation.Animation;

/** The edit row has slid out: no item is edited any more and the list is drawn without it. */
class AnimationEndListener implements Animation.AnimationListener {
	private final MyWarningAdapter adapter;

	AnimationEndListener(MyWarningAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.setEditPosition(-1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
