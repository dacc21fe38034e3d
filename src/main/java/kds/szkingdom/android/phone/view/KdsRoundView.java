/*
 * Draws a ring chart of RoundData slices with a text in its centre and a percentage and label
 * beside each slice. onDraw calls drawPie, which paints a background ring, centres the text, then
 * draws one arc per slice with a positive angle, starting at startAngle and adding each sweep.
 * drawLabels then walks the same slices again from startAngle and places each label at the slice's
 * mid angle. Leader-line points come from the shared MathHelper instance, read through
 * getPosX/getPosY right after each calcArcEndPointXY call. setDataSource and the colour and size
 * setters should be called before the next draw.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import java.util.Iterator;
import java.util.List;

import kds.szkingdom.android.phone.util.MathHelper;
import kds.szkingdom.android.phone.util.RoundData;

/**热门行业概念资金流饼图
 */
public class KdsRoundView extends View {
	/**
	 * -1 is opaque white as an ARGB int.
	 */
	private int centerTextColor = -1;//中间文字颜色
	private String centerText = Res.getString(R.string.kds_hq_fenshi_jinrizijin);
	/**
	 * Only used when linePaint is first created; each leader line is recoloured with its slice
	 * colour anyway.
	 */
	private int lineColor = -1;
	/**
	 * Applied when labelPaint is created and again before every label text at the end of
	 * drawSliceLabel.
	 */
	private int labelTextColor = -1;
	private float labelTextSize;
	private float lineWidth;
	
	private Paint ringPaint = null;//画饼图的画笔
	private Paint labelPaint = null;//画谜面文本
	private Paint linePaint = null;//画连接线

	private List dataSource;//页面传入的bean
	/**
	 * Horizontal length in pixels of the second leader segment.
	 */
	private int labelOffset = 10;
	private float strokeWidth;

	/**
	 * Canvas angles: 0 points right (3 o'clock) and positive sweeps go clockwise, in degrees.
	 */
	private float startAngle = 0F;
	
	/**
	 * calcArcEndPointXY results are read back through getPosX/getPosY, so each call must be read
	 * before the next call.
	 */
	private MathHelper mathHelper = MathHelper.getInstance();

	
	public KdsRoundView(Context context) {
		this(context, null);
	}
	
	public KdsRoundView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Label text size and line width come from dimension resources; the line and label paints
		// are created lazily in initPaints.
		labelTextSize = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_textsize);
		lineWidth = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_linesize);
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
	}
	/**
	 * 初始化画笔
	 * */
	private void initPaints() {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(lineWidth);
		} 
		if (labelPaint == null) {
			labelPaint = new Paint();
			labelPaint.setColor(labelTextColor);
		} 
		labelPaint.setTextSize(labelTextSize);
	}
	/**
	 * 绘制饼图的谜面文本及其连接线
	 * */
	private void drawSliceLabel(Canvas canvas, String label, String percent, float centerX,
			float centerY, float rimSize, float currentAngle, int sliceColor) {
		
		initPaints();
		float lineX, lineY;
		float endX, endY;// 连接线的x.y左边
		float startX, startY;//连接线的起始坐标
		
        startX = centerX;
        startY = centerY;
        //截取线的起点，用于产生角度，起点x，y坐标
		float startRadius = mathHelper.sub(rimSize, rimSize/20.0f);
		mathHelper.calcArcEndPointXY(startX, startY, startRadius, currentAngle);
		startX = mathHelper.getPosX();
		startY = mathHelper.getPosY();
		
		
		// 通过角度值，算他都几度线的终点xy坐标
		mathHelper.calcArcEndPointXY(startX, startY, rimSize / 2, currentAngle);
		endX = mathHelper.getPosX();
		endY = mathHelper.getPosY();

		linePaint.setColor(sliceColor);
		
		canvas.drawLine(startX, startY, endX, endY, linePaint);// 画第一条是段线

		// 第二段线的x.y
		lineX = endX;
		lineY = endY;
		// If the end point lies exactly on the vertical through the centre, a point below the
		// centre gets left alignment and a rightward step, and any other point gets right
		// alignment and a leftward step.
		if (Float.compare(endX, centerX) == 0) {
			if (Float.compare(endY, centerY) == 1) {
				labelPaint.setTextAlign(Paint.Align.LEFT);
				lineX += labelOffset;
			} else {
				labelPaint.setTextAlign(Paint.Align.RIGHT);
				lineX -= labelOffset;
			}
		} else if (Float.compare(endY, centerY) == 0) {
			if (Float.compare(endX, centerX) == 0
					|| Float.compare(endX, centerX) == -1) {
				labelPaint.setTextAlign(Paint.Align.RIGHT);
			} else {
				labelPaint.setTextAlign(Paint.Align.LEFT);
			}
		}
		else {
			// Example with offset 10 and centerX 200: endX 195 gives 205 > 200, so LEFT and x
			// becomes 205. endX 185 gives 195, not > 200, then 175 < 200, so RIGHT and x becomes
			// 175.
			if (Float.compare(endX + labelOffset, centerX) == 1) {
				labelPaint.setTextAlign(Paint.Align.LEFT);
				lineX += labelOffset;
			} else if (Float.compare(endX - labelOffset, centerX) == -1) {
				labelPaint.setTextAlign(Paint.Align.RIGHT);
				lineX -= labelOffset;
			} else {
				labelPaint.setTextAlign(Paint.Align.CENTER);
			}
		}
		// lineY equals endY, so this second segment is horizontal.
		canvas.drawLine(endX, endY, lineX, lineY, linePaint);//画第二段线
		// 附加到canvas上面去
		labelPaint.setColor(sliceColor);
		// The percentage goes at the line end in the slice colour; the label sits one text size
		// lower in the label colour.
		canvas.drawText(percent+"%", lineX, lineY, labelPaint);
		labelPaint.setColor(labelTextColor);
		// Only the label is pulled back from the right edge. Example: width 300, lineX 250, label
		// width 80 gives 330 > 300, so lineX becomes 300 - 80 - 10 = 210.
		if (labelPaint.measureText(label) + lineX > this.getWidth()) {
			lineX = this.getWidth() - labelPaint.measureText(label) - 10;
		}
		canvas.drawText(label, lineX, lineY + labelPaint.getTextSize(),
				labelPaint);
	}
	/**
	 * 判断这个值是否大于零
	 * 
	 * @param value
	 * @return
	 */
	private boolean isPositive(float value) {
        // True only for values above zero; zero and negative slices are skipped in both drawing
        // passes.
        return Float.compare(value, 0F) != 0 && Float.compare(value, 0F) != -1;
    }
	/**
	 * 画布画饼饼图
	 * */
	private boolean drawPie(Canvas canvas) {
		// Centre is half the view size, radius a quarter of the width. For a width of 400 the
		// centre x is 200, the radius 100, the background stroke 50 and the slice stroke 25.
		int width = this.getWidth()/2;
		int height = this.getHeight()/2;
		int radius = this.getWidth()/4;
		strokeWidth = this.getWidth()/8;
		
		ringPaint.setColor(Color.parseColor("#1e232d"));//背面颜色
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(width, height, radius,ringPaint);
		Paint paint = new Paint();
		paint.setColor(centerTextColor);
		paint.setTextSize(labelTextSize);
		paint.setTypeface(Typeface.DEFAULT);// 设置字体
		float centerLength = paint.measureText(centerText);
		// Horizontally centred by measured width; the baseline is half a text size below the
		// centre.
		canvas.drawText(centerText, width - centerLength / 2, height + labelTextSize/2, paint);
		float radiusSize = radius;
		// Slice arcs use half the background stroke, so they sit inside the background band on the
		// same radius.
		ringPaint.setStrokeWidth(this.getWidth()/16);
		RectF rectf = new RectF(width - radiusSize, height - radiusSize, width
				+ radiusSize, height + radiusSize);// 用于定义饼图的大小，形状和大小。
		float centerX = width;
		float centerY = height;
		float rimSize = radiusSize;
		float currentAngle = startAngle;

		boolean resVal;

		try {
			if (this.dataSource != null) {
				// The array is sized to every item but filled only for positive slices. Indices
				// still line up with drawLabels because both passes skip the same items. Each
				// entry is the ring centre.
				PointF[] labelPoints = new PointF[dataSource.size()];
				
				int sliceNum = 0;
				PointF offsetXY;
				for (Iterator it= this.dataSource.iterator(); it.hasNext();) {
					RoundData pData = (RoundData)it.next();
					float sliceAngle = pData.getSliceAngle();
					// 确保当前角度不是负数或者0
					if (isPositive(sliceAngle)) {
						ringPaint.setColor(pData.getSliceColor());
						// A false result stops drawing before any label. An exception rethrown by
						// drawArcSlice is caught below and also yields false.
						resVal = drawArcSlice(canvas, ringPaint, rectf, pData, centerX, centerY, rimSize, currentAngle, sliceAngle);
						//下一段线
						if (resVal) {
							offsetXY = new PointF(centerX, centerY);
						} else {
							return false;
						}
						labelPoints[sliceNum] = offsetXY;

						currentAngle = (float) mathHelper.add(currentAngle , sliceAngle);
						sliceNum += 1;
					}
				}
				// 收集并画标签
				drawLabels(canvas, startAngle, rimSize, labelPoints);
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * 画标签
	 */
	private boolean drawLabels(Canvas canvas, float currentAngle,
			float rimSize, PointF[] labelPoints) {
		
		int sliceNum = 0;

		for (Iterator it = this.dataSource.iterator(); it.hasNext();) {
			RoundData pData = (RoundData) it.next();
			float sliceAngle = pData.getSliceAngle();
			if (this.isPositive(sliceAngle)) {
				// The percentage is turned into text by concatenation, and the "%" sign is added
				// in drawSliceLabel.
				this.drawLabelIfVisible(canvas, pData.getLabel(), pData.getPercentage() + "",
						labelPoints[sliceNum].x, labelPoints[sliceNum].y,
						rimSize, currentAngle, sliceAngle, pData.getSliceColor());
				// 下条线
				currentAngle = (float) mathHelper.add(currentAngle , sliceAngle);

				sliceNum += 1;
			}
		}

		return true;
	}
	/**
	 * 画扇形
	 * @param startAngle 起始角度
	 * @param currentAngle 扇形扫过的角度
	 * @return
	 */
	protected boolean drawArcSlice(Canvas canvas, Paint paint, RectF rect,RoundData pData, float centerX, float centerY,
			float rimSize, float startAngle, float currentAngle) {

		boolean ret = false;

		try {
			// useCenter false draws only a stroked arc, not a wedge to the centre.
			canvas.drawArc(rect, startAngle, currentAngle, false,paint);//画扇形
			ret = true;
		} catch (Exception exception) {
			throw exception;
		}

		return ret;

	}
	/**
	 * 判断是否有标签，画文本及箭头
	 * @return
	 */
	protected boolean drawLabelIfVisible(Canvas canvas, String label, String percent, float centerX,
			float centerY, float rimSize, double currentAngle,
			double sliceAngle, int sliceColor) {
		boolean hasLabel = false;
		boolean ret;

		// 检测是否有标签并画
		if (""== label || 0 == label.length()) {
			ret = true;
		} else {
			float midAngle;
			// Mid angle = start + sweep / 2; start 90 and sweep 60 give 120. With startAngle 0 and
			// only positive sweeps every mid angle is positive, so each labelled slice is drawn.
			midAngle = (float) MathHelper.getInstance().add(currentAngle, sliceAngle / 2);
			if (Float.compare(midAngle, 0F) != 0 && Float.compare(midAngle, 0F)!= -1) {
				hasLabel = true;
			}

			if (hasLabel) {
				drawSliceLabel(canvas, label,percent, centerX, centerY, rimSize,
						midAngle, sliceColor);
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// drawPie's result is ignored, so failures just leave a partial chart.
		drawPie(canvas);
	}

	/**设置中心文字颜色*/
	public void setCenter_textColor(int centerTextColor) {
		this.centerTextColor = centerTextColor;
	}

	/**传入数据*/
	public void setDataSource(List dataSource) {
		// Clears the old list in place, unless the same list object is passed again.
		if(this.dataSource != null && this.dataSource != dataSource)//重复刷新时清理数据
			this.dataSource.clear();
		// No invalidate happens here; the new list shows on the next draw.
		this.dataSource = dataSource;
	}

	/**设置饼图标签字体颜色*/
	public void setLabel_textColor(int labelTextColor) {
		this.labelTextColor = labelTextColor;
	}
	/**设置饼图标签字体大小*/
	public void setLabel_textSize(float labelTextSize) {
		// Applies to slice labels at the next initPaints call and to the centre text at the next
		// drawPie.
		this.labelTextSize = labelTextSize;
	}
}
