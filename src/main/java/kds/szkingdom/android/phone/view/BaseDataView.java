/*
 * Draws a centred four-row summary: index name, index value, stock name, and a last row with a
 * change value and a change percent side by side, the percent in its own colour. setData (null
 * becomes empty) and setColors replace the texts and the five colours and only trigger a redraw.
 * Until setData runs, the sample texts in the fields are drawn and measured. onMeasure sizes the
 * view from the texts and dimension resources unless the parent fixes the size, and onDraw stacks
 * the rows from a vertically centred start.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

//上面涨福所在的view
public class BaseDataView extends View implements View.OnClickListener {

	// 标题字体大小
	private final int titleSize = Res.getDimen(R.dimen.base_data_view_title_size);
	private final int centerTitleSize = Res.getDimen(R.dimen.base_data_view_center_title_size);
	private final int stockNameSize = Res.getDimen(R.dimen.base_data_view_stockName_size);
	private final int summaryTitleSize = Res.getDimen(R.dimen.base_data_view_summary_title_size);
	private final int sanjiaoSize = Res.getDimen(R.dimen.base_data_view_sanjiao_size);

	private final int paddingSize = Res.getDimen(R.dimen.base_data_view_padding_size);
	/**
	 * Gap between the first and second rows in the natural height from measureHeight.
	 */
	private final int doublePaddingSize = 2 * paddingSize;

	private final int paddingTopDownSize = Res.getDimen(R.dimen.base_data_view_padding_top_down_size); // 上下两边的Padding

	private final int defaultColor = SkinManager.getColor("hypaintColor");
	private String indexName = "上证指数";
	private String indexValue = "2234.56";
	private String stockName = "示例科技";
	private String changeValue = "+33.89";
	private String changePercent = "+3.89%";

	private int titleColor = defaultColor;
	private int centerTitleColor = defaultColor;
	private int stockNameColor = defaultColor;
	private int summaryTitleColor = defaultColor;
	private int changeColor = defaultColor;

	private int flag = 1;

	private Paint textPaint = new Paint();
	private Paint linePaint;

	public BaseDataView(Context context) {
		this(context, null);
	}

	public BaseDataView(Context context, AttributeSet attrs) {
		super(context, attrs);

		textPaint.setColor(0xff3e3e3e); // 深灰色
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);

		linePaint.setStrokeWidth(0.5f);
	}

	/**
	 * Without an exact size, the width is the widest of the four rows, capped by the parent's limit
	 * under AT_MOST.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Each row is measured at its own size; onDraw sets the size again before every row,
			// so leaving textPaint at summaryTitleSize does not change drawing.
			textPaint.setTextSize(titleSize);
			float width = textPaint.measureText(indexName);
			textPaint.setTextSize(centerTitleSize);
			width = Math.max(width, textPaint.measureText(indexValue));
			textPaint.setTextSize(stockNameSize);
			width = Math.max(width, textPaint.measureText(stockName));
			textPaint.setTextSize(summaryTitleSize);
			// The last row is measured as one string with two spaces, as onDraw lays it out; ceil
			// rounds a width such as 120.3 px up to 121.
			result = (int) Math.ceil(Math.max(width, textPaint.measureText(changeValue + "  " + changePercent)));
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * setData passes every text through here, so measureText and drawText never receive null.
	 */
	private String nonNullText(String text) {
		return (text == null) ? "" : text;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int textAscent = (int) textPaint.ascent();

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Natural height is the two outer paddings, three of the four text sizes and three
			// paddings; e.g. top/down 6, title 14, padding 4, center 24, summary 12 give
			// 6+14+8+24+4+12+6 = 74.
			result = paddingTopDownSize + titleSize + doublePaddingSize + centerTitleSize + paddingSize + summaryTitleSize + paddingTopDownSize;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}

		}
		return result;
	}

	/**
	 * 对外设置颜色
	 */
	public void setColors(int titleColor, int centerTitleColor, int stockNameColor, int summaryTitleColor, int changeColor) {
		this.titleColor = titleColor;
		this.centerTitleColor = centerTitleColor;
		this.stockNameColor = stockNameColor;
		this.summaryTitleColor = summaryTitleColor;
		this.changeColor = changeColor;
		this.invalidate();
	}

	public void setData(String indexName, String indexValue, String stockName, String changeValue, String changePercent) {
		this.indexName = nonNullText(indexName);
		this.indexValue = nonNullText(indexValue);
		this.stockName = nonNullText(stockName);
		this.changeValue = nonNullText(changeValue);
		this.changePercent = nonNullText(changePercent);
		// Only invalidate is called, so the view is redrawn with the new texts but not remeasured
		// until another layout pass.
		this.invalidate();
	}

	/**
	 * 重写的方法
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets a size first, which the following call replaces.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The background is read from the skin on every draw, so a skin change shows at the next
		// redraw.
		canvas.drawColor(SkinManager.getColor("contentBackgroundColor")); // 设置背景颜色
		// 内容的高度
		int viewHeight = titleSize + paddingSize + centerTitleSize + stockNameSize + summaryTitleSize;

		textPaint.setTextSize(titleSize);
		textPaint.setColor(titleColor);

		// 开始计算标题的位置
		float indexNameStartPointX = (this.getWidth() - textPaint.measureText(indexName)) / 2;
		// The block of height viewHeight, the four text sizes plus one padding, is centred; e.g.
		// view height 100, sizes 14, 24, 16, 12 and padding 4 give viewHeight 70, a start of (100
		// - 70) / 2 = 15 and a first baseline at 15 + 14 = 29.
		float indexNameStartPointY = (this.getHeight() - viewHeight) / 2;
		canvas.drawText(indexName, indexNameStartPointX, indexNameStartPointY + titleSize, textPaint);

		// 划线颜色
		linePaint.setColor(0xffdddddd);
		
		// ///////////////////////////////绘制第二个标题////////////////////////////////////
		// 开始计算标题的位置
		textPaint.setTextSize(centerTitleSize);
		textPaint.setColor(centerTitleColor);
		linePaint.setColor(centerTitleColor);

		// Each row is centred horizontally, e.g. width 300 and text width 100 start it at 100; a
		// text wider than the view gets a negative start and is cut on both sides.
		float indexValueStartPointX = (this.getWidth() - textPaint.measureText(indexValue)) / 2;
		// Each row's top is the previous top plus the previous text size; paddingSize is added
		// only at the baselines of the third and fourth rows.
		float indexValueStartPointY = indexNameStartPointY + titleSize;

		canvas.drawText(indexValue, indexValueStartPointX, indexValueStartPointY + centerTitleSize, textPaint);


		// ///////////////////////////////绘制第三个标题////////////////////////////////////
		// 开始计算标题的位置
		textPaint.setTextSize(stockNameSize);
		textPaint.setColor(stockNameColor);

		float stockNameStartPointX = (this.getWidth() - textPaint.measureText(stockName)) / 2;
		float indexStockNameStartPointY = indexValueStartPointY + centerTitleSize;

		canvas.drawText(stockName, stockNameStartPointX, indexStockNameStartPointY + stockNameSize + paddingSize, textPaint);

		// ///////////////////////////////绘制第四个标题////////////////////////////////////
		textPaint.setTextSize(summaryTitleSize);
		textPaint.setColor(summaryTitleColor);


		// The pair is centred as a whole; the percent follows the value in its own colour.
		float summaryStartPointX = (this.getWidth() - textPaint.measureText(changeValue) - textPaint.measureText("  " + changePercent)) / 2;
		float summaryStartPointY = indexStockNameStartPointY + stockNameSize;
		canvas.drawText(changeValue + "  ", summaryStartPointX, summaryStartPointY + summaryTitleSize + paddingSize, textPaint);
		textPaint.setColor(changeColor);
		// The percent starts where the value plus two spaces ends, measured at the same
		// summaryTitleSize, since only the colour changed in between.
		canvas.drawText(changePercent, summaryStartPointX + textPaint.measureText(changeValue + "  "), summaryStartPointY + summaryTitleSize + paddingSize, textPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();

		return super.onTouchEvent(event);
	}

}
