/*
 * Overlay that switches among loading, content, empty and hidden states by toggling its own
 * visibility and a title text. The background drawable, and the text color set in setTitle, depend
 * on the current skin. Each show method makes the layout visible, and only hide makes it gone.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.commons.util.NetworkUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 加载状态提示布局
 */
public class LoadingLayout extends FrameLayout {
	private ProgressBar progressBar;// 进度条
	private TextView titleView;
	private Context context;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.kds_hq_progress_loading_layout, this, true);
		// Only WHITE_SKIN and BLACK_SKIN change the background; any other skin keeps the default.
		if (SkinManager.getCurSkinType().equals("WHITE_SKIN")){
			setBackgroundResource(R.drawable.kds_hq_loading_shap2);
		}else if(SkinManager.getCurSkinType().equals("BLACK_SKIN")){
			setBackgroundResource(R.drawable.kds_hq_loading_shap);
		}
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		titleView = (TextView) findViewById(R.id.title);
	}

	/**
	 * 加载中状态
	 */
	public void showLoading() {
		setVisibility(View.VISIBLE);
		setProgressBarVisibility(View.VISIBLE);
		// The message reflects network availability at the moment of the call and is not updated
		// later.
		if(NetworkUtils.isNetworkAvailable(context)){
			setTitle("数据正在加载中...");
		}else {
			setTitle("请检查您的网络连接...");
		}
	}

	/**
	 * 内容状态，布局可见，进度条不可见
	 */
	public void showContent() {
		setVisibility(View.VISIBLE);
		// The title text is left as it was, so the last loading or empty message stays visible.
		setProgressBarVisibility(View.GONE);
	}

	/**
	 * 空状态，进度条不可见，并显示暂无数据的标题
	 */
	public void showEmpty() {
		setVisibility(View.VISIBLE);
		setProgressBarVisibility(View.GONE);
		setTitle("暂无数据...");
	}

	/**
	 * 隐藏状态，整个布局不可见
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 进度条始终隐藏，参数不起作用
	 * 
	 * @param viibility
	 */
	public void setProgressBarVisibility(int viibility) {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 设置提示语
	 * 
	 * @param title
	 *            状态提示语
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		// Only the white skin forces a text color; other skins keep the title's current color.
		if(SkinManager.getCurSkinType().equals("WHITE_SKIN")){
			titleView.setTextColor(0xff434343);
		}
	}
}
