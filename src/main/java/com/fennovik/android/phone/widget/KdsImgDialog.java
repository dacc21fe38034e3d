/*
 * Shows an image in a titleless dialog with a close icon and one button whose text and click
 * handler the caller supplies. Constructors only store the theme, button text and image; the views
 * exist only once onCreate inflates the layout. For that reason show() pushes the text, image and
 * listener onto the views after super.show(), which runs onCreate on first display. The close icon
 * dismisses the dialog, while the supplied listener handles clicks on both the button and the
 * image.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.fennovik.android.phone.R;
import com.lanvavio.common.util.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

/**
 *
 * @类描述:公共提示框
 *
 */
public class KdsImgDialog extends Dialog {
	private View.OnClickListener listener;
	private Context mContext;
	private SVGView svg_close;
	private ImageView img_content;
	private Button btn_sure;
	private Bitmap bitmap;
	private Drawable drawable;
	private String title;
	private static final String TAG = "KdsImgDialog";

	public KdsImgDialog(Context context) {
		this(context, R.style.Theme_CustomDialog);
	}

	public KdsImgDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public KdsImgDialog(Context context, String sure,
			Bitmap image) {
		this(context, R.style.Theme_CustomDialog);
		this.title = sure;
		bitmap = image;
	}
	public KdsImgDialog(Context context, String sure,
			Drawable image) {
		this(context, R.style.Theme_CustomDialog);
		this.title = sure;
		drawable = image;
	}
	
	/**
	 * btn_sure is assigned in onCreate, so this works only after the dialog has been shown once;
	 * called earlier, it throws a NullPointerException.
	 */
	public void hideButton(){
		btn_sure.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView adds content, or the window
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kds_img_dialog_layout);
		svg_close = (SVGView) findViewById(R.id.svg_close);
		svg_close.setSVGRenderer(new SVGParserRenderer(mContext, R.drawable.kds_icon_close), "");
		img_content = (ImageView) findViewById(R.id.img_content);
		img_content.setPadding(5, 5, 5, 5);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		svg_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KdsImgDialog.this.dismiss();
			}
		});
	}

	/**
	 * 设置对话框按钮点击处理事件器
	 *
	 * @param listener
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		// Only stored here; it is attached to the views in show().
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// When StringUtils reports the title as empty, the layout's own button text stays.
		if (!StringUtils.isEmpty(title)) {
			btn_sure.setText(title);
		}
		if (drawable != null) {
			img_content.setImageDrawable(drawable);
		}
		// Each constructor sets at most one of drawable and bitmap, so only one of these branches
		// sets the image.
		if (bitmap != null) {
			img_content.setImageBitmap(bitmap);
		}
		if (listener != null) {
			btn_sure.setOnClickListener(listener);
			img_content.setOnClickListener(listener);
		}
	}
}
