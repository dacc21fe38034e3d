/*
 * Shows one quote row inflated from kds_guzhi_view_layout: a title, a central value, a change
 * amount and a change percent, plus an up or down icon. setData fills the texts and picks the icon
 * from the sign of the percent. setColor sets the four text colors.
 */
package com.lanvavio.hejubao.common.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.R;

/**
 * 显示标题、中间数值、涨跌额及涨跌幅的视图
 */
public class KdsGuZhiView extends LinearLayout {
    private TextView mTitle;
    private TextView mCenterView;
    private TextView mZdTextView;
    private TextView mZdfTextView;
    private ImageView mCenterImageFlag;

    public KdsGuZhiView(Context context) {
        this(context, null);
    }

    public KdsGuZhiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public KdsGuZhiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.kds_guzhi_view_layout,
                this, true);
        // The views are looked up once here, and setData and setColor assume the layout contains
        // all five ids.
        mTitle = (TextView) findViewById(R.id.Title);
        mCenterView = (TextView) findViewById(R.id.center);
        mZdTextView = (TextView) findViewById(R.id.zdTextView);
        mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
        mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);

    }

    /**
     * 设置数据
     *
     * @param titleStr       标题
     * @param centerTtitleStr 中间
     * @param zdStr          涨跌额
     * @param zdfStr         涨跌幅
     */

    public void setData(String titleStr, String centerTtitleStr, String zdStr,
                        String zdfStr) {
        mTitle.setText(getStr(titleStr));
        mCenterView.setText(getStr(centerTtitleStr));
        mZdTextView.setText(getStr(zdStr));
        // The percent sign is always appended, so a null percent shows as ---%.
        mZdfTextView.setText(getStr(zdfStr) + '%');

        // The icon follows the parsed percent: "-1.25" gives -1.25 and the die icon, and a
        // positive value gives the zhang icon. Any value neither above nor below zero clears the
        // image.
        double zdfInt = StringUtils.stringToDouble(getStr(zdfStr));
        if (zdfInt > 0) {
            mCenterImageFlag.setImageDrawable(Res.getDrawable(R.drawable.kds_icon_zhang));
        } else if (zdfInt < 0) {
            mCenterImageFlag.setImageDrawable(Res.getDrawable(R.drawable.kds_icon_die));
        } else {
            mCenterImageFlag.setImageDrawable(null);
        }

    }

    /**
     * 设置颜色显示
     *
     * @param titleColor
     * @param centerTtitleColor
     * @param zdColor
     * @param zdfColor
     */
    @SuppressLint("ResourceAsColor")
    public void setColor(int titleColor, int centerTtitleColor, int zdColor,
                         int zdfColor) {
        // The values go straight to setTextColor, so they must be color values, not color resource
        // ids.
        mTitle.setTextColor(titleColor);
        mCenterView.setTextColor(centerTtitleColor);
        mZdTextView.setTextColor(zdColor);
        mZdfTextView.setTextColor(zdfColor);
    }

    private String getStr(String str) {
        // Only null is replaced with ---; an empty string is shown as empty.
        if (str == null) {
            return "---";
        }
        return str;
    }
}
