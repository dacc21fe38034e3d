/*
 * Draws a TextView as a category header bar: a skin-colored background, optional top and bottom
 * divider lines, an optional open-stroke arrow at the left, the title placed after that arrow,
 * optional center and right text, and an optional arrow near the right edge. onMeasure sizes the
 * view from the title and left arrow when the size is not exact, and onDraw works out the same
 * positions again on every draw. onDraw also sets the hit rectangles textBounds and
 * rightBtnBounds, which onTouchEvent tests. Touches only map to targets after at least one draw.
 * Both click callbacks go to a single OnClickCategoryListener.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import com.lanvavio.hejubao.common.hq.MyOnClick;
import kds.szkingdom.commons.android.theme.SkinManager;

public class CategoryView2 extends TextView {
	private final int titleSize = Res.getDimen(R.dimen.category_view_title_size);
	private final int defaultOffset = 0;
	private final int margin = 10;

	/**
	 * Vertical space that measureHeight reserves beyond the text: the line padding plus the arrow
	 * height, both read from dimension resources.
	 */
	private final int linePaddingAndArrowHeight = Res.getDimen(R.dimen.category_view_line_padding_Top) + Res.getDimen(R.dimen.category_view_sanjiao_height);

	private Rect textBounds = new Rect();
	/**
	 * Overwritten with the TextView's current text at the start of every onDraw, so this initial
	 * value is never what is drawn.
	 */
	private String title = "国内指数";
	private String centerText = null;
	private String rightText = null;
	private Paint textPaint;
	/**
	 * Half the width of a fixed three-character sample string, measured once in the constructor;
	 * measureWidth and onDraw align the title against this width.
	 */
	private float halfTextWidth;
	private float textOffsetX;

	private Path path = new Path();
	private Path arrowPath = new Path(); // 箭头路径

	private boolean rightBtnHidden = false;

	private boolean leftIndicatorHidden = true;

	private int indicatorDirection = 0; // 0--向右 1--向下
										// (默认：0)

	private int indicatorLeft = 35; // 距离左边的位置，单位为：px
	private int indicatorWidth = Res.getDimen(R.dimen.category_view_left_indicator_width_size);
	/**
	 * Rebuilt on each onDraw. It is an all-zero rectangle while the left arrow is hidden, so its
	 * right edge then adds nothing to the title's x offset or to textBounds.
	 */
	private Rect indicatorRect;

	private int halfIndicatorWidth = indicatorWidth / 2;

	
	private int rightBtnSize = Res.getDimen(R.dimen.category_view_right_btn_size);

	/**
	 * Replaced with height / 2 on every draw.
	 */
	private int rightBtnY = rightBtnSize;
	private final int lineStrokeWidth = 3;

	private float arrowSize = rightBtnSize / 3;
	private float arrowScale = arrowSize / 4.3f;

	private Paint arrowPaint;
	private Paint rightBtnPaint;	 
	// 右方Indicator矩形
	private Rect rightIndicatorRect ; 
	/**
	 * Starts empty, so taps hit nothing before the first draw; onDraw then sets it to the whole
	 * view while the right button is shown.
	 */
	private Rect rightBtnBounds = new Rect();
	private int touchColor = Res.getColor(R.color.abs__white_color);
	
	private MyOnClick.OnClickCategoryListener clickListener = null;
	private boolean dividerVisible = true;  
	private boolean bottomLineVisible = true;
	private int backgroundColor;
	public CategoryView2(Context context) {
		this(context, null);
	}         

	/**
	 * Builds the three paints once. Paint colors come from SkinManager keys read here, although
	 * onDraw re-reads the title and arrow colors on every draw.
	 */
	public CategoryView2(Context context, AttributeSet attrs) {
		super(context, attrs); 

		textPaint = new Paint();
		textPaint.setTextSize(titleSize);
		textPaint.setColor(SkinManager.getColor("textPaintColor"));
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);

		arrowPaint = new Paint();
		arrowPaint.setColor(SkinManager.getColor("ArrowLineColor"));
		arrowPaint.setStrokeWidth(lineStrokeWidth);
		arrowPaint.setStyle(Paint.Style.STROKE);
		arrowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setAntiAlias(true);
		arrowPaint.setFilterBitmap(true);

		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rightBtnPaint.setAntiAlias(true);
		rightBtnPaint.setFilterBitmap(true);

		// Measured after setTextSize, so the sample width matches the title font that onDraw uses.
		halfTextWidth = textPaint.measureText("涨跌幅") / 2;
		textOffsetX = 5 + halfTextWidth;
		
	}

	/**
	 * 测量自身宽度
	 */
	private int measureWidth(int widthMeasureSpec) {
		// EXACTLY keeps the spec size unchanged; AT_MOST caps the computed width at the spec size;
		// any other mode uses the computed width as is.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int result = size;
		if (mode == MeasureSpec.EXACTLY) {
		} else {
			float f = textPaint.measureText(getText().toString());
			// The title ends where onDraw places it: past the indicator and the sample offset.
			int indicatorRight = leftIndicatorHidden ? 0 : indicatorDirection == 0 ? indicatorLeft + halfIndicatorWidth + 5 : indicatorLeft + indicatorWidth;
			// Example with the left arrow hidden, f = 60, halfTextWidth = 30, textOffsetX = 35:
			// ceil(35 - 30 + 15 + 0 + 60) = 80, plus horizontal padding; under AT_MOST with size
			// 70 the result is 70.
			int temp = (int) Math.ceil(textOffsetX - Math.min(f / 2, halfTextWidth) + 15 + indicatorRight + f) + getPaddingLeft() + getPaddingRight();
			Log.d("tag", "measureWidth result =" + temp);
			if (mode == MeasureSpec.AT_MOST) { 
				result = Math.min(temp, size);
			} else {
				result = temp;
			}
		} 

		return result;
	}

	/**
	 * 测量自身高度
	 */
	private int measureHeight(int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);  
		int size = MeasureSpec.getSize(heightMeasureSpec) ; 
		int result = size;

		// ascent() is negative, so -ascent + descent below gives the full text height.
		float ascent = (int) textPaint.ascent();
		if (mode == MeasureSpec.EXACTLY) {
		} else {
			// Text height plus vertical padding, plus the reserved line and arrow space, plus the
			// fixed margin of 10.
			int temp = (int) (-ascent + textPaint.descent()) + getPaddingTop() + getPaddingBottom() + (linePaddingAndArrowHeight+margin );
			if (mode == MeasureSpec.AT_MOST) {  
				result = Math.min(temp, size);
			} else {
				result = temp;
			}
		}
		Log.d("tag", "measureHeight result =" + result);
		return result;
	}  

	/**
	 * 设置图标指向为右边
	 */
	public void setIndicatorDirectionRight() {
		// Neither direction setter invalidates, so the new arrow shape appears on the next draw.
		indicatorDirection = 0;
	}

	/**
	 * 设置图标指向为下方
	 */
	public void setIndicatorDirectionLeft() {
		// Sets direction 1, which onDraw renders as a downward "v" at both arrow positions.
		indicatorDirection = 1;
	}

	public int getIndicatorDirection() {
		return indicatorDirection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		title = super.getText().toString();

		int height = getHeight();
		int width = getWidth();
		rightBtnY = height / 2;

		float titleWidth = textPaint.measureText(title);
		float halfTitleWidth = titleWidth / 2;
		// Top of a titleSize-high band centered vertically, e.g. height 60 and titleSize 30 give
		// 15; both arrows are centered on this band.
		float textMarginTop = (height - titleSize) * 0.5f;

		int backgroundStartX = 0;
		int backgroundEndX = 0;
		int backgroundStartY = 0;
		int backgroundEndY = 0;

		canvas.save();
		canvas.drawColor(SkinManager.getColor("textViewColor"));
		if (dividerVisible) {
			Paint paint = new Paint();
			paint.setColor(SkinManager.getColor("linePaintColor"));
			backgroundStartY = 0;
			backgroundEndY = 1;
			// 顶部分隔线
			canvas.drawLine(backgroundStartX, backgroundStartY, backgroundEndX + width, backgroundEndY, paint);
			// 底部分隔线
			if (bottomLineVisible) {
				// Drawn from y = height - 1 to height so it sits on the last pixel row.
				canvas.drawLine(backgroundStartX, height - 1, backgroundEndX + width, height, paint);
			}
			 
		}  

		if (!leftIndicatorHidden) {
			arrowPath.reset();

			// 1.根据arrayDirection方向确定箭头方向 2.根据左边偏移量绘制箭头方向
			if (indicatorDirection == 0) {
				// Right-pointing ">" chevron, indicatorWidth tall. Example: indicatorWidth 20
				// gives halfIndicatorWidth 10, left = 35 + 5 = 40, right = 35 + 10 + 5 = 50. The
				// path runs top-left, middle-right, bottom-left and is stroked, not filled.
				this.indicatorRect = new Rect(indicatorLeft + (indicatorWidth - halfIndicatorWidth) / 2, (int) ((titleSize - indicatorWidth) * 0.5f + textMarginTop), indicatorLeft + halfIndicatorWidth + 5,
						(int) ((titleSize + indicatorWidth) * 0.5f + textMarginTop));
				arrowPath.moveTo(indicatorRect.left, indicatorRect.top);
				arrowPath.lineTo(indicatorRect.right, indicatorRect.top + indicatorRect.height() / 2);
				arrowPath.lineTo(indicatorRect.left, indicatorRect.bottom);
			} else if (indicatorDirection == 1) {
				// Downward "v" that is indicatorWidth wide and halfIndicatorWidth tall: top-left,
				// bottom-center, top-right.
				this.indicatorRect = new Rect(indicatorLeft, (int) ((titleSize - halfIndicatorWidth) * 0.5f + textMarginTop), indicatorLeft + indicatorWidth, (int) ((titleSize + halfIndicatorWidth) * 0.5f + textMarginTop));
				arrowPath.moveTo(indicatorRect.left, indicatorRect.top);
				arrowPath.lineTo(indicatorRect.left + indicatorRect.width() / 2, indicatorRect.bottom);
				arrowPath.lineTo(indicatorRect.right, indicatorRect.top);
			}	
			 
			// The resource stroke width replaces the constructor's width of 3 on every draw.
			arrowPaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(arrowPath, arrowPaint);
		}else{
			this.indicatorRect = new Rect(0, 0, 0, 0);
		}
		
		float textOffsetX2;
		// Equals 20 + indicatorRect.right + halfTextWidth - min(halfTitleWidth, halfTextWidth). A
		// title narrower than the sample is shifted right by the difference; a wider one starts at
		// 20 + right. Example: halfTextWidth 30 and halfTitleWidth 20 give 30 + right.
		if(halfTitleWidth < halfTextWidth){
			textOffsetX2 =  textOffsetX -halfTitleWidth+15 + indicatorRect.right;
		}else{
			textOffsetX2 = textOffsetX - halfTextWidth+15+ indicatorRect.right;
		}
		// 绘制标题
		textPaint.setColor(SkinManager.getColor("textPaintColor"));
		// A baseline of height / 2 + 0.35 * titleSize puts the glyphs roughly on the vertical
		// center.
		canvas.drawText(title, textOffsetX2, height/2 + titleSize * 0.35f, textPaint);
		// Tap area for onClickLeft: from x = 0 to the arrow's right edge plus textOffsetX plus
		// half the title width, across the full height.
		textBounds.set(0, 0, (int) (indicatorRect.right + textOffsetX +( titleWidth/2)), height);
		
		// 绘制中心文本
		if (!StringUtils.isEmpty(centerText)) {
			// Center text starts 5 px left of the view's midpoint, not centered on it.
			int infoOffsetX = width / 2 - 5 ;
			textPaint.setColor(-6645094);
			canvas.drawText(centerText, infoOffsetX, height/2 + titleSize * 0.35f, textPaint);
		}

		if (!StringUtils.isEmpty(rightText)) {
			// Right text starts at three quarters of the width.
			int infoOffsetX = width * 3 /4;
			textPaint.setColor(SkinManager.getColor("textPaintColor"));
			canvas.drawText(rightText, infoOffsetX, height/2 + titleSize * 0.35f, textPaint);
		}
		
		if(!rightBtnHidden){
			rightBtnPaint.setColor(SkinManager.getColor("ArrowLineColor"));
			 
			// The right-button hit area covers the whole view.
			rightBtnBounds = new Rect(0,0 , width, height);
			// arrowPath already holds the left arrow, which has been drawn. Without this reset
			// that arrow would be stroked again with the right one.
			arrowPath.reset(); 
			// The right arrow reuses the left arrow's geometry and indicatorDirection, with
			// arrowIndex in place of indicatorLeft.
			int arrowIndex = width - rightBtnSize  + defaultOffset ;
			if (indicatorDirection == 0) {
				this.rightIndicatorRect = new Rect(arrowIndex + (  indicatorWidth - halfIndicatorWidth) / 2, (int) ((titleSize - indicatorWidth) * 0.5f + textMarginTop), arrowIndex + halfIndicatorWidth + 5,
						(int) ((titleSize + indicatorWidth) * 0.5f + textMarginTop));
				arrowPath.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				arrowPath.lineTo(rightIndicatorRect.right, rightIndicatorRect.top + rightIndicatorRect.height() / 2);
				arrowPath.lineTo(rightIndicatorRect.left, rightIndicatorRect.bottom);
			} else if (indicatorDirection == 1) {
				this.rightIndicatorRect = new Rect(arrowIndex, (int) ((titleSize - halfIndicatorWidth) * 0.5f + textMarginTop), arrowIndex + indicatorWidth, (int) ((titleSize + halfIndicatorWidth) * 0.5f + textMarginTop));
				arrowPath.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				arrowPath.lineTo(rightIndicatorRect.left + rightIndicatorRect.width() / 2, rightIndicatorRect.bottom);
				arrowPath.lineTo(rightIndicatorRect.right, rightIndicatorRect.top);
			}     
			
			arrowPaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(arrowPath, arrowPaint);   
			
		}else{
			this.rightIndicatorRect = new Rect(0,0 , 0, 0);
		}

		// Pairs with the canvas.save() before the background fill.
		canvas.restore(); // 恢复画布
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// TextView measures first, then its result is replaced by this view's own width and
		// height.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec)); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// ACTION_CANCEL only resets the touch color and dispatches no callbacks. A tap on the
		// title fires both onClickLeft and onClickMore.
		boolean contains = !rightBtnHidden && rightBtnBounds.contains((int) x, (int) y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			this.touchColor = Res.getColor(R.color.abs__white_gray_color);
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (textBounds.contains((int) x, (int) y)) {
				Log.d("tag", "点击了收放窗体按钮！");
				if (clickListener != null) {
					clickListener.onClickLeft(this);
				}
			}
			if (contains) {
				Log.d("tag", "点击了关闭窗体按钮！");
				if (clickListener != null) {
					clickListener.onClickMore(this);
				}
			}
			this.touchColor = Res.getColor(R.color.abs__white_gray_color);
			this.invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			if (contains) {
				this.touchColor = 0xFFFF0000;
				this.invalidate();
			}
			break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture,
		// including the ACTION_UP that triggers the callbacks.
		return true;
	} 
	
	@Override
	public void setBackgroundColor(int color) {
		// Only stores the color and does not pass it on to TextView. onDraw fills the canvas with
		// the skin color instead.
		this.backgroundColor= color;
	}
	
	/**
	 * This setter and setOnClickMoreListener write the same field, so the last call wins and that
	 * one listener gets both onClickLeft and onClickMore.
	 */
	public void setOnClickDataListener(MyOnClick.OnClickCategoryListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener clickListener) {
		this.clickListener = clickListener; 
	}
	public void setTextForCenter(String centerText) {
		this.centerText = centerText;
	}
	public void setTextForRight(String rightText) {
		this.rightText = rightText;
	}

	public void setVisibilityForBottomLine(boolean visible){
		this.bottomLineVisible = visible;
		invalidate();
	}
	public void setVisibilityForDivier(boolean visible){
		this.dividerVisible = visible;
		invalidate();
	}
	
	public void setVisibilityForLeftIndicator(int visible){
		// Any nonzero value hides the arrow, so View.VISIBLE (0) shows it. There is no invalidate
		// here; the change appears on the next draw.
		this.leftIndicatorHidden = visible!=0;
	}
	public void setVisibilityForRightBtn(int visible){
		// Any nonzero value hides the right arrow and clears rightIndicatorRect on the next draw;
		// onTouchEvent then ignores rightBtnBounds.
		this.rightBtnHidden = visible!=0;
	}
}
