/*
 * Ties the sync bar's show animation to the fragment's shared canAutoHide flag. The flag is
 * cleared while the animation runs and set again when it ends. The bar is made visible at the
 * start so the animation can be seen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.view.animation.Animation;

/** 显示动画开始时让同步提示栏可见，动画中不再自动隐藏。 */
class ShowAnimationListener implements Animation.AnimationListener {
    private final KdsUserStockSherlockFragment fragment;
    private final View layout;

    ShowAnimationListener(KdsUserStockSherlockFragment fragment, View layout) {
	this.fragment = fragment;
	this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
	fragment.canAutoHide = false;
	layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
	fragment.canAutoHide = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
