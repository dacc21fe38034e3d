/*
 * Runs once the action bar has laid out its custom menu. It stores the add, refresh-icon and
 * refresh-spinner views on the activity and builds the spinner's animation there. It then gives
 * the add, refresh and search buttons one shared click handler, which passes the tapped view on to
 * the activity's onMenuItemAction.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.fennovik.android.phone.config.PlatformConfig;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

/**
 * 个股详情标题栏右侧的图标（加自选、刷新、搜索）：交给界面，点击转到 onMenuItemAction。加载时刷新
 * 图标换成转动的图标 (refreshIcon + refreshAnimation)。加自选只在平台2处理，其余平台不显示。
 */
class AddStockMenuListener implements ActionBarView.OnCompleteMenuLayoutListener {
    private final HQStockDataInfoFragmentActivity activity;

    AddStockMenuListener(HQStockDataInfoFragmentActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onCompleted(View view) {
	activity.addStockIcon = (SVGView) view.findViewById(R.id.sb_add);
	activity.contentView = (SVGView) view.findViewById(R.id.sb_refresh_svg);
	activity.refreshIcon = (ImageButton) view.findViewById(R.id.sb_refresh_progress);
	// One full turn about the icon's own centre (0.5 of its width and height), lasting 1000 ms. It
	// repeats without end at constant speed, so the loop shows no pause at its seam.
	RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
		Animation.RELATIVE_TO_SELF, 0.5f);
	rotate.setDuration(1000);
	rotate.setRepeatCount(Animation.INFINITE);
	rotate.setInterpolator(new LinearInterpolator());
	activity.refreshAnimation = rotate;
	if (!PlatformConfig.isAppointedPlatform(2))
	    activity.addStockIcon.setVisibility(View.GONE);
	// One listener instance serves all three buttons; v is whichever button was tapped.
	View.OnClickListener click = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		activity.onMenuItemAction(v);
	    }
	};
	activity.addStockIcon.setOnClickListener(click);
	view.findViewById(R.id.sb_refresh).setOnClickListener(click);
	view.findViewById(R.id.sb_search).setOnClickListener(click);
    }
}
