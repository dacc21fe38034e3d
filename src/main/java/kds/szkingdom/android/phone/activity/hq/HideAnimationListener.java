/*
 * Guards the sync bar's hide animation. canAutoHide is false while the animation plays, so
 * HideBarTask cannot start a second hide on the still-visible bar; it turns true again once the
 * bar is GONE.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.view.animation.Animation;

/** 收起动画结束后隐藏同步提示栏。 */
class HideAnimationListener implements Animation.AnimationListener {
    private final KdsUserStockSherlockFragment fragment;
    private final View layout;

    HideAnimationListener(KdsUserStockSherlockFragment fragment, View layout) {
	this.fragment = fragment;
	this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
	fragment.canAutoHide = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
	layout.setVisibility(View.GONE);
	fragment.canAutoHide = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
