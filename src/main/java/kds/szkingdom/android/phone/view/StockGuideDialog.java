/*
 * A full-screen translucent dialog that steps through a fixed array of guide images. The
 * constructor shows the first image, each tap moves index forward, and the tap after the last
 * image dismisses the dialog. With an empty array, show does nothing, so the dialog never appears.
 */
package kds.szkingdom.android.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * 首次使用指示：全屏逐张显示指示图片，点一下换下一张，最后一张点过即关闭。
 */
public class StockGuideDialog extends Dialog {

	private final int[] images;
	private final ImageView imageView;
	/**
	 * The position of the image on screen. It starts at 0 and only grows.
	 */
	private int index;

	public StockGuideDialog(Context context, int[] images) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.images = images;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNext();
			}
		});
		setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The guard is needed because an empty array has no first image.
		if (images.length > 0) {
			imageView.setImageResource(images[0]);
		}
	}

	private void showNext() {
		index++;
		// For example, with three images, taps move index to 1 and then 2, and the third tap makes
		// it 3 and dismisses the dialog.
		if (index < images.length) {
			imageView.setImageResource(images[index]);
		} else {
			dismiss();
		}
	}

	@Override
	public void show() {
		if (images.length > 0) {
			super.show();
		}
	}
}
