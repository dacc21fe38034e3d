/*
 * Draws a section header as a TextView whose text is painted by hand: a background fill, an
 * optional chevron at the left, the title, a red bottom line with a small upward notch, and an
 * optional bitmap button at the right. onDraw computes this layout on each pass and stores two hit
 * areas, leftClickRect and clickRectBtnDst. onTouchEvent reads them on ACTION_DOWN to call
 * onClickLeft or onClickMore on the registered listener. onMeasure repeats onDraw's title
 * placement so that a wrap-content width fits the text.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;

/**
 * 行情板块容器 标题类
 * 
 */
public class CategoryView extends TextView {

	/**
	 * Title text size; it also sizes the left chevron, whose box is about 0.7 of it wide and 0.65
	 * of it tall.
	 */
	private final int titleSize = Res.getDimen(R.dimen.category_view_title_size);

	private final int paddingLineToTop = Res.getDimen(R.dimen.category_view_line_padding_Top);
	/**
	 * Height of the notch in the bottom line; onDraw raises the title baseline by it and
	 * measureHeight adds it to the wrap-content height.
	 */
	private final int sanjiaoHeight = Res.getDimen(R.dimen.category_view_sanjiao_height);

	/**
	 * Right margin of the more button; onDraw also starts the left chevron at x = paddingRight -
	 * 10.
	 */
	private final int paddingRight = 25;
	private final int startY = 10;

	/**
	 * Title hit area, rebuilt on every onDraw and read by onTouchEvent, so it stays empty until
	 * the first draw.
	 */
	private Rect leftClickRect = new Rect();
	/**
	 * Replaced on each draw; when the chevron is hidden it is an empty rect, so its right edge
	 * adds 0 to the title x.
	 */
	private Rect leftIndicatorRect;

	private String titleStr = "国内指数";

	private Path path = new Path();
	private Path path1 = new Path();

	private boolean rightBtnHide = false;
	private boolean leftIndicatorHide = true;

	private Paint titlePaint;
	private Paint linePaint;

	/**
	 * Half the width of the reference text "涨跌幅" at the title size; it is fixed in init and does
	 * not depend on the current title.
	 */
	private float width1;
	/**
	 * x where the bottom-line notch starts; the notch spans sanjiaoX to sanjiaoX + 14, with its
	 * apex at +7.
	 */
	private float sanjiaoX;

	private final int RIGHT = 0;
	private final int BOTTOM = 1;
	private int mIndicatorDirection = RIGHT;

	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener = null;

	private boolean isDrawBottomLine = true;

	public CategoryView(Context context) {
		super(context);
		init();
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		titlePaint = new Paint();
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(0xff3e3e3e);
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true); // 去除锯齿
		titlePaint.setFilterBitmap(true); // 对位图进行滤波处理，美化图片

		linePaint = new Paint();

		linePaint.setColor(0xffcf2d1f);
		linePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true); // 去除锯齿
		linePaint.setFilterBitmap(true); // 对位图进行滤波处理，美化图片

		// Example: if "涨跌幅" measures 60 px, width1 is 30 and sanjiaoX is 35; each constructor
		// calls init so these exist before the first measure or draw.
		width1 = titlePaint.measureText("涨跌幅") / 2;
		sanjiaoX = 5 + width1;

	}

	public CategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener l) {
		mOnClickCategoryListener = l;
	}

	public void setVisibilityForBottomLine(boolean visibility) {
		isDrawBottomLine = visibility;
		invalidate();// 重绘组件
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The title comes from getText() on every draw, so setText changes what is painted and the
		// initial titleStr is always overwritten.
		titleStr = getText().toString();
		int height = getHeight();
		int width = getWidth();
		float width2 = titlePaint.measureText(titleStr) / 2;

		// The baseline sits above the 2 px line offset, the notch height and the line padding, so
		// the title clears the notch.
		float titleY = height - 2 - sanjiaoHeight - paddingLineToTop;

		canvas.save();
		// 画背景
		canvas.drawColor(Res.getColor(R.color.list_background));
		// 画内容
		// 1.表示如果是树形结构的菜单，将出现指示标志

		if (!leftIndicatorHide) {
			leftIndicatorRect = new Rect(paddingRight - 10, (int) (titleY - titleSize * 0.65f), (int) (paddingRight - 10 + titleSize * 0.7f) - 3,
					(int) (titleY) - 3);
			path1.reset();
			// RIGHT strokes an open '>' through the box's left corners and right midpoint; BOTTOM
			// strokes an open 'v' through its top corners and bottom midpoint.
			if (mIndicatorDirection == RIGHT) {
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top + leftIndicatorRect.height() / 2);
				path1.lineTo(leftIndicatorRect.left, leftIndicatorRect.bottom);
			} else if (mIndicatorDirection == BOTTOM) {
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.left + leftIndicatorRect.width() / 2, leftIndicatorRect.bottom);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top);
			}

			// linePaint is shared with the bottom line, so the width set here is put back to 3
			// before that line is drawn.
			linePaint.setStrokeWidth(4);
			canvas.drawPath(path1, linePaint);

		} else {
			leftIndicatorRect = new Rect(0, 0, 0, 0);
		}

		// 2.画标题文字
		float titleX = 0;
		// Titles at least as wide as the reference text start at x = 15 plus the chevron edge;
		// narrower ones are centred on sanjiaoX + 10 plus that edge. Example with width1 30,
		// sanjiaoX 35 and no chevron: a 40 px title gets x = 35 - 20 + 10 = 25. The title hit area
		// spans 0 to sanjiaoX plus the chevron edge plus half the title width, over the full
		// height.
		if (width2 >= width1) {
			titleX = sanjiaoX - width1 + 5 + leftIndicatorRect.right + 5;
		} else {
			titleX = sanjiaoX - width2 + 5 + leftIndicatorRect.right + 5;
		}
		canvas.drawText(titleStr, titleX, titleY, titlePaint);
		// 定义收放按钮矩形
		leftClickRect.set(0, 0, (int) (sanjiaoX + leftIndicatorRect.right + titlePaint.measureText(titleStr) / 2), height);

		// 3.画底线
		if (isDrawBottomLine) {
			path.reset();
			// The line runs at height - 2, rises sanjiaoHeight to the notch apex, and comes back
			// down before it continues to the right edge.
			path.moveTo(0, height - 2);
			path.lineTo(sanjiaoX, height - 2);
			path.lineTo(sanjiaoX + 7, height - 2 - sanjiaoHeight);
			path.lineTo(sanjiaoX + 14, height - 2);
			path.lineTo(width, height - 2);
			linePaint.setStrokeWidth(3);
			canvas.drawPath(path, linePaint);
		}

		// 4.画右侧的更多按钮
		if (!rightBtnHide) {
			// drawBtn also refreshes the button's hit area; while the button is hidden that area
			// keeps its last value, so onTouchEvent checks rightBtnHide as well.
			drawBtn(canvas);
		}
		canvas.restore();
	}

	public void setVisibilityForRightBtn(int visibility) {
		// Any value other than VISIBLE, including INVISIBLE and GONE, hides the button; no redraw
		// is requested here.
		rightBtnHide = visibility == View.VISIBLE ? false : true;
	}

	public void setVisibilityForLeftIndicator(int visibility) {
		leftIndicatorHide = visibility == View.VISIBLE ? false : true;
	}

	public void setIndicatorDirectionRight() {
		mIndicatorDirection = RIGHT;
	}

	public void setIndicatorDirectionBottom() {
		mIndicatorDirection = BOTTOM;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces TextView's size. The width comes from the current getText(), placed as onDraw
		// places it.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;

		if (specMode == MeasureSpec.EXACTLY)// 当控件的layout_width或layout_height指定为具体数值时或为
		// FILL_PARENT 时 模式为EXACTLY
		{
			result = specSize;
		} else {
			int resultTitle = 0;

			float textWidth = titlePaint.measureText(getText().toString());
			float indicatorRight = leftIndicatorHide ? 0 : (int) (paddingRight - 10 + titleSize * 0.7f) - 3;
			// Mirrors onDraw: the minimum picks the same branch, and indicatorRight equals the
			// chevron box's right edge. Example with width1 30, sanjiaoX 35, no chevron and 40 px
			// text: textX = 25, so the result is 65 plus horizontal padding. The right button is
			// not counted.
			float textX = sanjiaoX - Math.min(textWidth / 2, width1) + 10 + indicatorRight;
			resultTitle = (int) Math.ceil(textX + textWidth) + getPaddingLeft() + getPaddingRight();
			result = resultTitle;
			Log.d("tag", "measureWidth result =" + result);
			// UNSPECIFIED keeps the computed width; AT_MOST caps it at the parent's limit.
			if (specMode == MeasureSpec.AT_MOST)// 当控件的layout_width或layout_height指定为
			// WRAP_CONTENT 时 模式为AT_MOST
			{
				result = Math.min(result, specSize); // 在wrap_content时特殊处理
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 0;
		float mAscent = (int) titlePaint.ascent();

		if (specMode == MeasureSpec.EXACTLY)// 当控件的layout_width或layout_height指定为具体数值时或为
		// FILL_PARENT 时 模式为EXACTLY
		{
			result = specSize;
		} else {
			result = (int) (-mAscent + titlePaint.descent()) + // 文字高度
					getPaddingTop() + getPaddingBottom();// 内边距

			// Adds 10 px plus the notch height and line padding that onDraw reserves under the
			// baseline.
			result = result + 10 + sanjiaoHeight + paddingLineToTop;// 菜单内的线高度

			if (specMode == MeasureSpec.AT_MOST) // 当控件的layout_width或layout_height指定为
			// WRAP_CONTENT 时 模式为AT_MOST，
			{
				result = Math.min(result, specSize); // 在wrap_content时特殊处理
			}
		}
		return result;
	}

	private void drawBtn(Canvas canvas) {

		Rect rectBtnSrc = new Rect();
		Rect rectBtnDst = new Rect();

		Bitmap fs_loker_in_btn = null;
		int res_Width = 0;
		int res_Height = 0;

		// The bitmap is decoded and copied on every draw from currentDrawableId, which
		// onTouchEvent switches between the normal and pressed images.
		Bitmap moreBitmap = BitmapFactory.decodeResource(getResources(), currentDrawableId);
		res_Width = moreBitmap.getWidth();
		res_Height = moreBitmap.getHeight();
		fs_loker_in_btn = Bitmap.createBitmap(moreBitmap, 0, 0, res_Width, res_Height);
		rectBtnSrc.set(0, 0, res_Width, res_Height);
		rectBtnDst.set(getWidth() - res_Width - paddingRight, (getHeight() - res_Height) / 2, getWidth() - paddingRight, (getHeight() + res_Height)
				/ 2);

		// The touch area reaches one bitmap width further left, one bitmap height above and below,
		// and out to the view's right edge, so it is larger than the drawn button.
		clickRectBtnDst.set(rectBtnDst.left - res_Width, rectBtnDst.top - res_Height, rectBtnDst.right + paddingRight, rectBtnDst.bottom + res_Height);
		canvas.save();
		canvas.drawBitmap(fs_loker_in_btn, rectBtnSrc, rectBtnDst, new Paint());
		canvas.restore();
	}

	Rect clickRectBtnDst = new Rect();

	// 更多按钮的样式
	int[] moreDrawableId = new int[] { R.drawable.kds_hangqing_more_btn_normal, R.drawable.kds_hangqing_more_btn_pressed };
	/**
	 * Index 0 holds the normal image and index 1 the pressed one.
	 */
	int currentDrawableId = moreDrawableId[0];

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float eventX = event.getX(); // 返回点击的触摸位置相对于组件的左边缘的X坐标
		float eventY = event.getY(); // 返回点击的触摸位置相对于组件的上边缘的Y坐标

		Log.d("tag", "点击了onTouchEvent！");

		// 如果MotionEvent对象封装的是点击操作
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			boolean close_btn_rect = false;
			// The two hit areas are tested separately, so a touch inside both fires both
			// callbacks.
			close_btn_rect = !rightBtnHide && clickRectBtnDst.contains((int) eventX, (int) eventY);

			if (close_btn_rect) {
				Log.d("tag", "点击了关闭窗体按钮！");
				if (mOnClickCategoryListener != null) {
					mOnClickCategoryListener.onClickMore(this);
					// The pressed image is shown only when a listener is set.
					currentDrawableId = moreDrawableId[1];
				}
				invalidate();
			}

			if (leftClickRect.contains((int) eventX, (int) eventY)) {
				Log.d("tag", "点击了收放窗体按钮！");
				if (mOnClickCategoryListener != null) {
					mOnClickCategoryListener.onClickLeft(this);
				}
				invalidate();
			}

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel brings back the normal image, whether or not the button was
			// pressed.
			currentDrawableId = moreDrawableId[0];
			invalidate();
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP or ACTION_CANCEL
		// coming here, so the pressed image gets reset.
		return true;
	}

}
