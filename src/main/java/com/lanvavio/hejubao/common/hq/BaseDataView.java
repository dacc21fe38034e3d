/*
 * Draws a centred three-row quote card: a title, a grey separator, a central value that may have a
 * triangle before it, and a summary row made of two separately coloured strings. setData and
 * setColor store text and colours and call invalidate, so the next onDraw uses them. onMeasure
 * sizes the view from the same dimension resources that onDraw lays out.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;

public class BaseDataView extends View implements View.OnClickListener {
    private final int titleSize = Res.getDimen(R.dimen.base_data_view_title_size);
    private final int centerTextSize = Res.getDimen(R.dimen.base_data_view_center_title_size);
    private final int summayTextSize = Res.getDimen(R.dimen.base_data_view_summary_title_size);
    private final int sanjiaoLenSize = Res.getDimen(R.dimen.base_data_view_sanjiao_size);
    private final int padding = Res.getDimen(R.dimen.base_data_view_padding_size);
    /**
     * The doubled gap separates the title from the central value; the single padding separates the
     * central value from the summary row.
     */
    private final int padding1 = padding * 2;
    private final int paddingTopBottom = Res.getDimen(R.dimen.base_data_view_padding_top_down_size);
    private final int defaultColor = Color.BLACK;// 默认颜色
    /**
     * These placeholder texts are drawn until setData is first called.
     */
    private String titleStr = "上证指数";
    private String centerTtitleStr = "2234.56";
    private String zdStr = "+33.89";
    private String zdfStr = "+3.89%";
    private int titleColor;
    private int centerTtitleColor;
    private int zdColor;
    private int zdfColor;
    /**
     * 三角符号类型，大于0时绘制向上的三角
     */
    private int sanjiaoType;
    private Paint titlePaint;
    private Paint linePaint;

    public BaseDataView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the three-argument constructor, this one also sets the background drawable.
     */
    public BaseDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleColor = defaultColor;
        centerTtitleColor = defaultColor;
        zdColor = defaultColor;
        zdfColor = defaultColor;
        sanjiaoType = 1;
        initPaints();
        // 增加背景
        setBackgroundResource(R.drawable.kds_base_data_bg);
    }

    public BaseDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleColor = defaultColor;
        centerTtitleColor = defaultColor;
        zdColor = defaultColor;
        zdfColor = defaultColor;
        sanjiaoType = 1;
        initPaints();
    }

    /**
     * titlePaint is shared by all three rows, so onDraw and measureWidth set its size before each
     * measureText call.
     */
    private void initPaints() {
        // 文字画笔
        titlePaint = new Paint();
        titlePaint.setColor(0xFF3E3E3E);
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStrokeWidth(0.5f);// 线宽
    }

    /**
     * A null argument is shown as "---" rather than failing at draw time.
     */
    public void setData(String titleStr, String centerTtitleStr, String zdKey, String zdfKey) {
        this.titleStr = getStr(titleStr);
        this.centerTtitleStr = getStr(centerTtitleStr);
        this.zdStr = getStr(zdKey);
        this.zdfStr = getStr(zdfKey);
        invalidate();
    }

    public void setColor(int titleColor, int centerTtitleColor, int zdColor, int zdfColor) {
        this.titleColor = titleColor;
        this.centerTtitleColor = centerTtitleColor;
        this.zdColor = zdColor;
        this.zdfColor = zdfColor;
        invalidate();
    }

    private String getStr(String str) {
        return str == null ? "---" : str;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Total block height, e.g. titleSize 30, padding 10, centerTextSize 40, summary 20 gives
        // 30+20+40+10+20=120; with a view height of 200, t1=(200-120)/2=40.
        int centerHeight = titleSize + padding1 + centerTextSize + padding + summayTextSize;
        //标题
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);
        float l1 = (getWidth() - titlePaint.measureText(titleStr)) / 2;
        float t1 = (getHeight() - centerHeight) / 2;
        // The baseline sits titleSize below t1 (70 in the example), so the text size stands in for
        // the row height.
        canvas.drawText(this.titleStr, l1, t1 + titleSize, titlePaint);
        //更改分割线的颜色
        linePaint.setColor(0xFFDDDDDD);
        // In the example the separator lies at 40+30+10=80, halfway into the doubled gap before
        // the central baseline at 130.
        canvas.drawLine(0, t1 + titleSize + padding, getWidth(), t1 + titleSize + padding, linePaint);
        //绘制中间部分的数据
        titlePaint.setTextSize(centerTextSize);
        titlePaint.setColor(centerTtitleColor);
        // The triangle is filled with the same colour as the central value.
        linePaint.setColor(centerTtitleColor);
        float centerTextWidth = titlePaint.measureText(centerTtitleStr);
        // Space for the triangle is reserved in the centring even when no triangle is drawn.
        l1 = (getWidth() - centerTextWidth - sanjiaoLenSize) / 2;
        // With the default black colour no triangle is drawn, so a triangle appears only after
        // setColor passes a non-black central colour.
        if (centerTtitleColor != Color.BLACK) {
            Path path = new Path();
            // The base runs along the central baseline from l1 to l1+sanjiaoLenSize, and the apex
            // rises half the central text size above it.
            if (sanjiaoType > 0) {
                path.moveTo(l1, t1 + titleSize + centerTextSize + padding1);
                path.lineTo(l1 + sanjiaoLenSize / 2, t1 + titleSize + padding1 + centerTextSize * 0.5f);
                path.lineTo(l1 + sanjiaoLenSize, t1 + titleSize + centerTextSize + padding1);
            } else if (sanjiaoType < 0) {
                path.moveTo(l1, t1 + titleSize + centerTextSize + padding1);
                path.lineTo(l1 + sanjiaoLenSize, t1 + titleSize + centerTextSize + padding1);
                path.lineTo(l1 + sanjiaoLenSize / 2, t1 + titleSize + padding1 + centerTextSize * 0.5f);
            }
            // With sanjiaoType 0 the path is empty, so nothing is drawn here, yet the text is
            // still shifted past the triangle width.
            canvas.drawPath(path, linePaint);
            l1 = l1 + sanjiaoLenSize;
        }
        canvas.drawText(centerTtitleStr, l1, t1 + titleSize + centerTextSize + padding1, titlePaint);
        //绘制最后部分的数据
        titlePaint.setTextSize(summayTextSize);
        titlePaint.setColor(zdColor);
        centerTextWidth = titlePaint.measureText(zdStr);
        // The summary row is centred as the single string zd, two spaces, zdf; its baseline is
        // t1+centerHeight, which is 160 in the example.
        l1 = (getWidth() - centerTextWidth - titlePaint.measureText("  " + zdfStr)) / 2;
        canvas.drawText(zdStr + "  ", l1, t1 + centerHeight, titlePaint);
        titlePaint.setColor(zdfColor);
        // zdf starts where zd plus the two spaces end, measured at the same text size.
        canvas.drawText(zdfStr, l1 + titlePaint.measureText(zdStr + "  "), t1 + centerHeight, titlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size computed by View is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int Result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            Result = specSize;
        } else {
            // Without an exact size, the width is the widest of the three lines, capped by the
            // parent's limit under AT_MOST.
            titlePaint.setTextSize(titleSize);
            float width = titlePaint.measureText(titleStr);
            titlePaint.setTextSize(centerTextSize);
            // The central row's width includes the triangle slot, matching its width in onDraw.
            width = Math.max(width, titlePaint.measureText(centerTtitleStr) + sanjiaoLenSize);
            titlePaint.setTextSize(summayTextSize);
            // Rounding up keeps a fractional text width from clipping the last pixel.
            Result = (int) Math.ceil(Math.max(width, titlePaint.measureText(zdStr + "  " + zdfStr)));
            if (specMode == MeasureSpec.AT_MOST) {
                Result = Math.min(Result, specSize);
            }
        }
        return Result;
    }

    private int measureHeight(int measureSpec) {
        int Result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        float ascent = (int) titlePaint.ascent();
        if (specMode == MeasureSpec.EXACTLY) {
            Result = specSize;
        } else {
            // paddingTopBottom is added above and below the centerHeight block, e.g. with
            // paddingTopBottom 15 the example gives 15+120+15=150.
            Result = paddingTopBottom + titleSize + padding1 + centerTextSize + padding + summayTextSize + paddingTopBottom;
            if (specMode == MeasureSpec.AT_MOST) {
                Result = Math.min(Result, specSize);
            }
        }
        return Result;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:

            break;

        default:
            break;
        }
        // Delegating to View keeps the normal click handling, so listeners set through
        // setOnClickListener still fire.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View arg0) {
    }

}
