/*
 * Draws a bar chart from a JSON array of objects carrying name, value and color. setData stores
 * the array and invalidates the view, and onDraw then lays out one bar per element around a
 * horizontal baseline at 3/8 of the view height. Each bar's height is its value scaled against the
 * largest absolute value in the array, which getTopNum recomputes on every call, so positive
 * values rise above the baseline and negative ones hang below it. Under the bars it prints each
 * value and name, then a legend of two dots colored from the last positive and last negative bar
 * drawn, plus a unit label.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义柱状图，用于显示资金流入流出
 */
public class KdsBarChartView extends LinearLayout {
    // 基线
    private float baselineY = 0;
    // 文字偏移量
    private float textOffset = 0;

    /**
     * Legend dot colors, overwritten by each positive or negative bar in onDraw; they keep their
     * last values across draws and stay white until a bar of that sign has been drawn.
     */
    private int positiveColor = Color.WHITE;
    private int negativeColor = Color.WHITE;

    private Paint axisPaint;
    private Paint barPaint;

    private JSONArray dataArray;

    /**
     * Both paints start at this size; onDraw shrinks barPaint by 2 for the unit label and restores
     * it afterwards.
     */
    private float textSize;

    public KdsBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textSize = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_textsize);

        axisPaint = new Paint();
        axisPaint.setStrokeWidth(2);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setTextSize(textSize);
        axisPaint.setTextAlign(Align.RIGHT);
        axisPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setColor(Color.GRAY);
        barPaint.setTextSize(textSize);
        barPaint.setTextAlign(Align.RIGHT);
        barPaint.setAntiAlias(true);
    }

    // 柱高度，相对于顶部数值，所占比例的高度
    private int barHeight(long value) {
        // 如果是零，为了能够显示，这里最小。
        if (value == 0) {
            return 1;
        }
        // Scales linearly against the largest absolute value and keeps the sign: with an
        // 800px-tall view baselineY is 300, so for a top of 500 a value of 250 gives 150 and -250
        // gives -150. A nonzero value makes getTopNum at least its magnitude, so the divisor is
        // never zero here.
        int barHeight = (int) (value * baselineY / (this.getTopNum()));
        return barHeight;
    }

    // 统计出，顶部标值
    private long getTopNum() {
        // Returns 0 for an empty array; each element is read as a JSON object and compared by
        // absolute value.
        long topNum = 0;
        JSONObject obj;
        for (int i = 0; i < dataArray.length(); i++) {
            obj = dataArray.optJSONObject(i);
            if (Math.abs(obj.optLong("value")) > topNum) {
                topNum = Math.abs(obj.optLong("value"));
            }
        }
        return topNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // baselineY uses integer arithmetic on the height, e.g. a height of 200 gives 600/8 = 75.
        super.onDraw(canvas);
        // 文字顶部到基线的偏移量：ascent 为负值
        textOffset = -(int) barPaint.ascent();
        // 基线设置
        baselineY = this.getHeight()*3/8;

        // 底色
        barPaint.setColor(Color.WHITE);
        barPaint.setTextAlign(Align.RIGHT);

        // Nothing, not even the baseline, is drawn until setData has supplied a non-null array.
        if (this.dataArray != null) {

            // 画基线
            canvas.drawLine(10, baselineY, this.getWidth() - 10, baselineY,
                    axisPaint);

            // 画数据
            int dataLength = dataArray.length();
            // 柱宽度
            float barWidth = this.getWidth()*4/5 / 9.0F;
            // 起始点
            float startX = this.getWidth() / 10;
            // Bars alternate with equal gaps over nine slots spanning 4/5 of the width from x =
            // width/10: a 900px view gives barWidth 80 and bars at 90, 250, 410, 570 and 730, the
            // fifth ending at 810, so more than five bars run past that span.
            barPaint.setTextAlign(Align.CENTER);
            for (int i = 0; i < dataLength; i++) {
                barPaint.setColor(dataArray.optJSONObject(i).optInt("color"));
                barPaint.setStyle(Style.FILL);

                float posX = startX + i * barWidth * 2;
                // 如果为负的指标，则往下画柱，否则往上画柱
                if (dataArray.optJSONObject(i).optLong("value") < 0) {
                    // barHeight is negative here, so baselineY minus it lies below the baseline
                    // and the bar extends downward from one pixel above it.
                    negativeColor = dataArray.optJSONObject(i).optInt("color");
                    canvas.drawRect(posX, baselineY
                                    - barHeight(dataArray.optJSONObject(i)
                                    .optLong("value")), posX + barWidth,
                            baselineY - 1, barPaint);
                } else {
                    positiveColor = dataArray.optJSONObject(i).optInt("color");
                    canvas.drawRect(posX, baselineY - 1, posX + barWidth,
                            baselineY
                                    - barHeight(dataArray.optJSONObject(i)
                                    .optLong("value")), barPaint);
                }

                // 画柱上数值
                if (dataArray.optJSONObject(i).optLong("value") > 0) {
                    // Positive values put their label below the baseline, 20px plus one text
                    // height down; zero and negative values put it 20px above the baseline.
                    barPaint.setColor(dataArray.optJSONObject(i).optInt("color"));
                    canvas.drawText(""
                                    + dataArray.optJSONObject(i).optInt("value"),
                            (posX + barWidth / 2), baselineY + 20
                                    + barPaint.getTextSize(), barPaint);
                } else {
                    barPaint.setColor(dataArray.optJSONObject(i).optInt("color"));
                    canvas.drawText(""
                                    + dataArray.optJSONObject(i).optInt("value"),
                            (posX + barWidth / 2), baselineY - 20
                                    - barPaint.descent(), barPaint);
                }
                // Names share one row at 3/4 of the height plus one text height, in white.
                barPaint.setColor(Color.WHITE);
                canvas.drawText(dataArray.optJSONObject(i).optString("name"),
                        posX + barWidth / 2, this.getHeight()*3/4 + barPaint.getTextSize(), barPaint);
            }

            // The legend sits one text height above the bottom edge: each dot's radius is half the
            // text size, and its caption, still center-aligned from the loop, is placed a diameter
            // plus two text sizes to its right, at width/10 for the inflow dot and 2/5 of the
            // width for the outflow dot.
            barPaint.setColor(positiveColor);
            float radius = barPaint.getTextSize() / 2;
            float blockPointY = this.getHeight() - barPaint.getTextSize();
            float blockTxtPointY = this.getHeight() - barPaint.getTextSize()
                    + radius;
            canvas.drawCircle(getWidth() / 10, blockPointY, radius, barPaint);
            barPaint.setTextSize(textSize);
            barPaint.setColor(Color.WHITE);
            canvas.drawText(Res.getString(R.string.kds_hq_fenshi_zijingliuru),
                    (getWidth() / 10 + 2 * radius + barPaint.getTextSize() * 2),
                    blockTxtPointY, barPaint);

            // 资金流出
            barPaint.setColor(negativeColor);
            canvas.drawCircle(getWidth() * 2 / 5, blockPointY, radius, barPaint);
            barPaint.setColor(Color.WHITE);
            canvas.drawText(Res.getString(R.string.kds_hq_fenshi_zijingliuchu),
                    (radius * 2 + getWidth() * 2 / 5 + barPaint.getTextSize()
                            * 2), blockTxtPointY, barPaint);

            // 单位
            barPaint.setTextSize(textSize-2);
            // The unit label is drawn 2 units smaller, and the size is restored right after so the
            // next draw starts from textSize.
            canvas.drawText("单位(万元)", getWidth()*4/5, blockTxtPointY, barPaint);
            barPaint.setTextSize(textSize);
        }
    }

    /***
     * 设置要显示的数据，JSON格式：<code>[{ "name":"", "value":0, "color":Color.RED },{...},...]</code>
     *
     * @param dataArray
     */
    public void setData(JSONArray dataArray) {
        // Only the reference is kept; passing null makes onDraw skip all drawing.
        this.dataArray = dataArray;
        invalidate();
    }

}
