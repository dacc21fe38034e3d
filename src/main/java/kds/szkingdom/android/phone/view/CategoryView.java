/*
 * Draws a section header over a skin background: an optional right- or down-pointing arrow at the
 * left, the title, an optional bottom line with a small notch, optional one-pixel top and bottom
 * dividers and an optional three-dot button at the right. onDraw recomputes the arrow, the title
 * hit area and the button rectangle on each pass, and onTouchEvent tests touches against those
 * from the last draw. On ACTION_UP a touch in the title area calls onClickLeft and one in the
 * button calls onClickMore on the listener from setOnClickMoreListener. Colours come from
 * SkinManager at each draw.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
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

import custom.szkingdom2014.android.phone.R;
import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick$OnClickCategoryListener;
import kds.szkingdom.commons.android.theme.SkinManager;

public class CategoryView extends TextView {

	// 标题字体大小
	private final int titleSize = Res.getDimen(R.dimen.category_view_title_size);
	// 线和文字的偏移量
	private final int linePaddingTop = Res.getDimen(R.dimen.category_view_line_padding_Top);
	// 三角形的高度
	private final int sanjiaoHeight = Res.getDimen(R.dimen.category_view_sanjiao_height);
	private final int arrowMargin = 35;
	private final int textPadding = 10;

	/**
	 * Title hit area, set in onDraw; it is empty before the first draw, so no touch counts as a
	 * title tap until then.
	 */
	private Rect collapseRect = new Rect();

	// 背景颜色
	private int backgroundColor;
	// 显示的文字
	private String text = "国内指数";

	private float halfTextWidth; // "涨跌幅"的宽度的一半

	private Path bottomLinePath = new Path(); // 用于绘制下方折线
	private Path arrowPath = new Path(); // 左边指示剪头

	private Paint textPaint;
	private Paint linePaint;
	private Paint dotPaint;

	// 是否隐藏显示"更多"的按钮
	private boolean rightBtnHidden = false;
	// 是否隐藏"左边的指示剪头"
	private boolean leftIndicatorHidden = true;

	// 剪头方向
	@SuppressWarnings("unused")
	private final int arrowStateNone = 0; // 头向右
	@SuppressWarnings("unused")
	private final int arrowStateDown = 1; // 头向下
	/**
	 * Set to 0 or 1 by setArrowRight and setArrowDown, matching the two constants above; read by
	 * onDraw and measureWidth.
	 */
	private int arrowType = arrowStateNone;

	/**
	 * Rebuilt on each draw; a zero rect when the arrow is hidden, so its right edge adds nothing
	 * to the title position.
	 */
	private Rect indicatorRect;

	private int leftMargin = 35;

	private int leftIndicatorWidth = Res.getDimen(R.dimen.category_view_left_indicator_width_size); // 指示剪头的宽度
	private int leftIndicatorHalfWidth = leftIndicatorWidth / 2; // 指示剪头的宽度/2

	private int rightBtnSize = Res.getDimen(R.dimen.category_view_right_btn_size); // 右边控件按钮的size
	/**
	 * Replaced in onDraw by half the view height before the button rect is built.
	 */
	private int rightBtnHeight = rightBtnSize;

	private final int dotCount = 3;
	/**
	 * rightBtnSize / dotCount is integer division before widening, e.g. 40 / 3 = 13, and the
	 * radius is then 13 / 4.3, about 3.02.
	 */
	private float dotSpacing = rightBtnSize / dotCount; // 右边三个点的间距
	private float dotRadius = dotSpacing / 4.3f;

	/**
	 * Button hit area, replaced in onDraw only while the button is shown; empty until then.
	 */
	private Rect moreRect = new Rect();

	private float textLeftOffset; // text左边界的偏移

	private int buttonColor = Res.getColor((R.color.abs__white_color));

	private MyOnClick$OnClickCategoryListener clickListener = null;

	// 分割线是否显示
	private boolean dividerVisible = false;
	// 底部线是否显示
	private boolean bottomLineVisible = true;

	public CategoryView(Context context) {
		this(context, null);
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		textPaint = new Paint();
		textPaint.setTextSize(titleSize);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);

		linePaint = new Paint();
		linePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);

		dotPaint = new Paint();
		dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setAntiAlias(true);
		dotPaint.setFilterBitmap(true);

		// Measured after the text size is set above, so the reference width of "涨跌幅" uses
		// titleSize; measureWidth and onDraw compare each title against it.
		halfTextWidth = textPaint.measureText("涨跌幅") / 2;
		textLeftOffset = halfTextWidth + 5;
	}

	/**
	 * 计算宽度
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int textWidth;

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// The natural width runs to the end of the title as onDraw places it, plus the
			// horizontal padding.
			float titleWidth = textPaint.measureText(getText().toString());
			int indicatorRight = leftIndicatorHidden ? 0 : arrowType == arrowStateDown ? leftMargin + leftIndicatorWidth : leftMargin + leftIndicatorHalfWidth + 5;
			// E.g. textLeftOffset 25 (reference half-width 20), title width 60, arrow hidden:
			// ceil(25 - min(30, 20) + 15 + 0 + 60) = 80, plus left and right padding.
			textWidth = (int) Math.ceil(textLeftOffset - Math.min(titleWidth / 2, halfTextWidth) + 15 + indicatorRight + titleWidth) + this.getPaddingLeft() + this.getPaddingRight();
			result = textWidth;

			Log.d("tag", "measureWidth result =" + result);

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * 测量高度
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int textAscent = (int) textPaint.ascent();

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Text height from ascent and descent plus padding and the notch, text and line gaps;
			// e.g. ascent -28, descent 7, no padding and 6 + 10 + 4 give 35 + 20 = 55.
			result = (int) (-textAscent + textPaint.descent()) + this.getPaddingTop() + this.getPaddingBottom() + (sanjiaoHeight + textPadding + linePaddingTop);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		Log.d("tag", "measureHeight result =" + result);
		return result;
	}

	private void updateColors() {
		textPaint.setColor(SkinManager.getColor("textPaintColor"));
		linePaint.setColor(SkinManager.getColor("ArrowLineColor"));
	}

	/**
	 * 设置剪头为头向右
	 */
	public void setArrowRight() {
		arrowType = 0;
	}

	/**
	 * 设置剪头为头向下
	 */
	public void setArrowDown() {
		arrowType = 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		text = getText().toString();
		int defaultHeight = getHeight();
		int defaultWidth = getWidth();

		// The button rect spans the middle half of the view's height.
		rightBtnHeight = defaultHeight / 2;

		// This local shadows the field: it is half of the current title, while the field keeps the
		// reference width.
		float halfTextWidth = textPaint.measureText(text) / 2; // text的宽度的一半


		// Top of a titleSize-high band centred vertically; both arrow rects are centred on it.
		float textLTop = (defaultHeight - titleSize) * 0.5f; // 标题文字在控件中的位置y轴

		updateColors();
		canvas.save();
		// 设置控件背景颜色
		canvas.drawColor(SkinManager.getColor("sectionHeaderBackgound"));

		// 绘制分割线
		if (dividerVisible) {
			Paint dividerPaint = new Paint();
			dividerPaint.setColor(SkinManager.getColor("linePaintColor"));
			canvas.drawLine(0, 0, defaultWidth, 1, dividerPaint);
			canvas.drawLine(0, defaultHeight - 1, defaultWidth, defaultHeight, dividerPaint);
		}

		// 是否绘制左边的指示剪头
		if (leftIndicatorHidden == false) {
			arrowPath.reset();
			// 绘制剪头
			if (arrowType == arrowStateNone) {
				// Right arrow: with leftMargin 35, width 16 and half-width 8 the rect runs from x
				// 39 to 48, and the path goes top-left, mid-right, bottom-left.
				indicatorRect = new Rect(leftMargin + (leftIndicatorWidth - leftIndicatorHalfWidth) / 2, (int) (textLTop + (titleSize - leftIndicatorWidth) * 0.5f), leftMargin + leftIndicatorHalfWidth + 5, (int) (textLTop + (titleSize + leftIndicatorWidth) * 0.5f));

				arrowPath.moveTo(indicatorRect.left, indicatorRect.top);
				arrowPath.lineTo(indicatorRect.right, indicatorRect.top + indicatorRect.height() / 2);
				arrowPath.lineTo(indicatorRect.left, indicatorRect.bottom);
			} else if (arrowType == arrowStateDown) {
				// Down arrow: full width, half height, path top-left, bottom-middle, top-right.
				// Neither path is closed and linePaint strokes, so each arrow shows as two
				// segments.
				indicatorRect = new Rect(leftMargin, (int) (textLTop + (titleSize - leftIndicatorHalfWidth) * 0.5f), leftMargin + leftIndicatorWidth, (int) (textLTop + (titleSize + leftIndicatorHalfWidth) * 0.5f));
				arrowPath.moveTo(indicatorRect.left, indicatorRect.top);
				arrowPath.lineTo(indicatorRect.left + indicatorRect.width() / 2, indicatorRect.bottom);
				arrowPath.lineTo(indicatorRect.right, indicatorRect.top);
			}

			linePaint.setStrokeWidth((float) Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(arrowPath, linePaint);
		} else {
			indicatorRect = new Rect(0, 0, 0, 0);
		}
		
		// 绘制标题
		float textLeftX;
		// Titles wider than the reference start at a fixed x; shorter ones are centred on
		// textLeftOffset + 15. E.g. offset 25 and reference half 20: a wide title starts at 20,
		// one of half-width 10 at 30, both shifted by the arrow's right edge.
		if (halfTextWidth >= this.halfTextWidth) {
			textLeftX = this.textLeftOffset - this.halfTextWidth + 15 + indicatorRect.right;
		} else {
			textLeftX = textLeftOffset - halfTextWidth + 15 + indicatorRect.right;
		}

		// A baseline of half the height plus 0.35 times titleSize roughly centres the text
		// vertically.
		canvas.drawText(text, textLeftX, defaultHeight / 2 + titleSize * 0.35f, textPaint);

		// 设置点击区域
		collapseRect.set(0, 0, (int) (indicatorRect.right + textLeftOffset + textPaint.measureText(text) / 2), defaultHeight);

		// 底部折线线
		if (bottomLineVisible) {
			bottomLinePath.reset();
			// The line runs along height - 2 with a notch sanjiaoHeight high; with textLeftOffset
			// 25 it rises at x 25, peaks at 32 and returns at 39, whatever the arrow or title
			// position.
			bottomLinePath.moveTo(0, defaultHeight - 2);
			bottomLinePath.lineTo(this.textLeftOffset, defaultHeight - 2);
			bottomLinePath.lineTo(this.textLeftOffset + 7, defaultHeight - 2 - sanjiaoHeight);
			bottomLinePath.lineTo(this.textLeftOffset + 14, defaultHeight - 2);
			bottomLinePath.lineTo(defaultWidth, defaultHeight - 2);

			linePaint.setStrokeWidth((float) Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(bottomLinePath, linePaint);
		}

		if (rightBtnHidden == false) {
			dotPaint.setColor(SkinManager.getColor("ArrowLineColor"));	
			// The button's right edge sits 35 px from the view's right edge.
			int rctLeft = defaultWidth - rightBtnSize - 35;
			moreRect = new Rect(rctLeft, (defaultHeight - rightBtnHeight) / 2, rightBtnSize + rctLeft, (rightBtnHeight + defaultHeight) / 2);
			float dotCY = defaultHeight / 2;

			// 画三个点
			for (int i = 0; i < dotCount; i++) {
				// Dots sit at the centres of three equal slots, e.g. spacing 13 from x 300 gives
				// 306.5, 319.5 and 332.5.
				float dotCX = (0.5f + i) * dotSpacing + rctLeft;
				canvas.drawCircle(dotCX, dotCY, dotRadius, dotPaint);
			}
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		// Uses moreRect from the last draw, so a touch before the button has been drawn never
		// counts.
		boolean isMoreArea = !rightBtnHidden && moreRect.contains((int) touchX, (int) touchY);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isMoreArea) {
				buttonColor = 0xffff0000; // 被点中变成红色
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL goes through the same path as UP, but only UP calls the listener callbacks.
		case MotionEvent.ACTION_CANCEL:

			// 点中文字
			if (event.getAction() == MotionEvent.ACTION_UP && collapseRect.contains((int) touchX, (int) touchY)) {
				Log.d("tag", "点击了收放窗体按钮！");

				// collapseRect spans x 0 to the arrow's right edge plus textLeftOffset plus half
				// the title width, over the full height.
				if (clickListener != null) {
					clickListener.onClickLeft(this);
				}

			}

			// The two checks are independent, so an UP inside both rects calls both callbacks.
			if (event.getAction() == MotionEvent.ACTION_UP && isMoreArea) {
				Log.d("tag", "点击了关闭窗体按钮！");
				if (clickListener != null) {
					clickListener.onClickMore(this);
				}
			}
			buttonColor = Res.getColor(R.color.abs__white_gray_color); // 白灰色
			invalidate();
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming here; super is not
		// called, so TextView's own touch handling and any OnClickListener are bypassed.
		return true;
	}

	@Override
	public void setBackgroundColor(int color) {
		// Stores the colour without calling super, so the view's background is unchanged; onDraw
		// paints the skin colour instead.
		backgroundColor = color;
	}

	public void setOnClickMoreListener(MyOnClick$OnClickCategoryListener listener) {
		clickListener = listener;
	}

	/**
	 * 底部折现是否显示
	 */
	public void setVisibilityForBottomLine(boolean visibility) {
		bottomLineVisible = visibility;
		invalidate();
	}

	/**
	 * 分割线是否显示
	 */
	public void setVisibilityForDivier(boolean visibility) {
		dividerVisible = visibility;
		invalidate();
	}

	/**
	 * 是否隐藏左边的指示剪头
	 */
	public void setVisibilityForLeftIndicator(int visibility) {
		// Any value other than VISIBLE hides the arrow; nothing is invalidated or remeasured here,
		// so the change shows at the next draw or layout.
		this.leftIndicatorHidden = (visibility == View.VISIBLE) ? false : true;
	}

	/**
	 * 是否隐藏右边的"更多"按钮
	 */
	public void setVisibilityForRightBtn(int visibility) {
		// As with the arrow, any value but VISIBLE hides the button, and the change appears at the
		// next draw.
		this.rightBtnHidden = (visibility == View.VISIBLE) ? false : true;
	}
}
