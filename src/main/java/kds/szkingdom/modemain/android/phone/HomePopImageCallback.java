/*
 * Runs when the advert picture has loaded: it builds and shows a dialog around the bitmap with a
 * 立即查看 button, whose tap always closes the dialog and then, only if popLink is set, opens the H5
 * screen.
 */
package kds.szkingdom.modemain.android.phone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.widget.KdsImgDialog;
import com.lanvavio.common.util.lang.StringUtils;

/**
 * 首页弹出广告: shows the loaded advert picture in a dialog; its button (or the picture) opens the
 * advert's link under the advert's title.
 */
class HomePopImageCallback implements AsyncImageLoader.BitmapCallBack {

	private final UserMainActivity mainActivity;

	HomePopImageCallback(UserMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl) {
		// The load is asynchronous, so no dialog is shown on a screen that is already closing.
		if (mainActivity.isFinishing()) {
			return;
		}
		final KdsImgDialog dialog = new KdsImgDialog(mainActivity, "立即查看", bitmap);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// popLink and popTitle are read at tap time, not when the image loaded.
				if (!StringUtils.isEmpty(mainActivity.popLink)) {
					Bundle bundle = new Bundle();
					bundle.putString("title", mainActivity.popTitle);
					bundle.putString("url", mainActivity.popLink);
					KActivityMgr.switchWindow(mainActivity,
							"kds.szkingdom.android.phone.h5.activity.KdsActiveSherlockFragmentActivity", bundle, false);
				}
			}
		});
		dialog.show();
	}
}
