/*
 * Section header built from a layout resource. Both shorter constructors chain to the
 * three-argument one, which inflates the layout into this LinearLayout, keeps its title TextView
 * and more ImageButton, and registers itself as the button's click listener. onClick passes
 * more-button clicks to the listener's onClickMore.
 */
package com.lanvavio.hejubao.common.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

public class CategoryView2 extends LinearLayout implements View.OnClickListener {
	
	private TextView mTitle;

	private ImageButton moreButton;
	
	private MyOnClick.OnClickCategoryListener onClickCategoryListener = null;
	
	public CategoryView2(Context context) {
		this(context, null);
	}

	public CategoryView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public CategoryView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attaching the layout to this view makes its views children here, so the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.kds_category_view2_layout, this, true);
		mTitle = (TextView) findViewById(R.id.title);
		moreButton = (ImageButton) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);
	}

	public void setTitle(CharSequence text) {
		mTitle.setText(text);
	}
	
	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener l) {
		this.onClickCategoryListener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreButton:
			if (onClickCategoryListener != null) {
				onClickCategoryListener.onClickMore(this);
			}
			break;

		default:
			break;
		}
	}

	
}
