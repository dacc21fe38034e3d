/*
 * Draws a fixed-height quote header for a stock, index or futures contract, split by width and
 * current view width into three areas. The left quarter holds the latest price over its change and
 * percent change, and the right part holds high, open and low beside volume and amount. A fourth
 * slot shows previous close, open interest or turnover, and a bottom strip shows market value,
 * float and P/E. The setData overloads and setQHData copy protocol fields into KFloat fields and
 * call invalidate, and setData also records mainType. onDraw maps mainType to type flags, rebuilds
 * the rectangles, then draws the left, right and bottom areas in that order. Price colours come
 * from comparing against the previous close, or kfZhsj for futures: green when below, black when
 * equal, red when above.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQQHFSZHProtocol;

public class HQTitleNew extends View {
    /**
     * Theme colours are copied once when the class initializes; the paints below read these
     * copies, not MinuteViewTheme.
     */
    private static int clr_fs_yellow = MinuteViewTheme.clr_fs_yellow;
    // 价格比昨价涨取红色, 降取绿色
    private static int clr_fs_red = MinuteViewTheme.clr_fs_red;
    private static int clr_fs_green = MinuteViewTheme.clr_fs_green;
    private static int clr_fs_blue = MinuteViewTheme.clr_fs_blue;
    private static int clr_fs_title_leftrect_bgn = MinuteViewTheme.clr_fs_title_leftrect_bgn;// 左边价格区域背景色
    // 左边价格区域字号
    private int zjcjTextSize = MinuteViewTheme.theme_fs_title_zjcj_textsize;
    private int right_textsize = (int) (MinuteViewTheme.theme_fs_title_right_textsize * 0.9f);//开高低收量额字号
    private Rect rectAddStockBtnDst = null;
    private Rect leftRect;
    private Rect rightRect;
    private Rect bottomtRect;
    /**
     * Height forced on the view by onMeasure; initRect gives the upper two thirds to the left and
     * right areas and the last third to the bottom strip.
     */
    private int viewHeight = (int) (MinuteViewTheme.theme_fs_title_height * 2f);
    private int addStock_btn_width;

    /**
     * Opaque light grey used for the vertical divider in drawRightRect and the two horizontal
     * rules in drawBottomRect.
     */
    private final int lineColor = 0xffd4d4d4;
    private boolean isNewStock = false;
    private String stockCode;
    private String marketId;
    private byte bSuspended;
    private int width;
    private Object nTime_s;

    private int setData_success = 0;
    /**
     * Server version defaults to 1 until data arrives; setData(HQFSZHProtocol) uses it to choose
     * which turnover field to read.
     */
    private int version = 0x01;
    private KFloat kfZjcj = new KFloat();
    private KFloat kfZd = new KFloat();
    private KFloat kfZdf = new KFloat();
    private KFloat kfJrkp = new KFloat();
    private KFloat kfZgcj = new KFloat();
    private KFloat kfZdcj = new KFloat();
    private int fsDataWCount = 0;

    // 期货 nZrsp昨日结算价 // 和昨结算价相同
    private KFloat kfZrsp = new KFloat();
    private KFloat kfZhsj = new KFloat();
    private KFloat kfCcl = new KFloat(); // 持仓量
    // 手数
    private KFloat kfZcjl = new KFloat();

    // 成交金额
    private KFloat kfZcjje = new KFloat();
    private KFloat kfZsz = new KFloat();
    private short wMarketID;
    private short wType;

    private KFloat kfXjll = new KFloat();
    private KFloat kfSyl = new KFloat();
    private KFloat kfLt = new KFloat();
    /**
     * Turnover is held as text without a percent sign; drawRightRect appends "%" and shows "---"
     * when it is null, empty or "---".
     */
    private String kfHsl;
    private int[] nZdf_s;

    private boolean isFutures;

    private HQQHFSZHProtocol hqqhfszh;
    //个股
    private boolean isPersonalStock;
    //a股指数
    private boolean isStockIndex;
    //港股
    private boolean isHKStocks;
    //港股指数
    private boolean isHKZS;
    /**
     * Passed unchanged to the listener on a tap; nothing in this class assigns it, so its value
     * depends on the field default.
     */
    private boolean isAddStock;
    private int mainType;
    private OnAddStockListener onAddStockListener;


    public HQTitleNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The flags are rebuilt from mainType on every draw, so a setData call only changes the
        // type once the next frame is drawn.
        judgeStockType(mainType); //判断是哪类股票
        initRect();
        canvas.drawColor(Color.WHITE);
        initRect();
        drawLeftRect(canvas, leftRect);
        drawRightRect(canvas, rightRect);
        drawBottomRect(canvas, bottomtRect);
    }

    /**
     * 设置股票数据
     *
     * @param ptl
     * @param mainType 股票类型：A股-0；A股指数-1;港股-2；港股指数-3；期货-4
     */
    public void setData(HQFSZHProtocol ptl, int mainType) {
        // mainType is stored even when ptl is null, but then nothing else changes and no redraw is
        // requested.
        this.mainType = mainType;
        if (ptl != null) {
            if (ptl.resp_dwTime_s == null) {
                nTime_s = null;
            }
            stockCode = ptl.resp_pszCode;

            // The market id is kept as decimal text, for example market 32 becomes "32".
            marketId = "" + (int) ptl.resp_wMarketID;
            version = ptl.getCmdServerVersion();
            bSuspended = ptl.resp_bSuspended;
            setData_success = 1;
            nTime_s = ptl.resp_dwTime_s;
            fsDataWCount = ptl.resp_wFSDataCount;
            wMarketID = ptl.resp_wMarketID;
            wType = ptl.resp_wType;
            if (wMarketID == 32) {
                if (wType == 64) {
                    isHKZS = true;
                }
            } else if (wMarketID == 32) {

            }
            kfZrsp = new KFloat(ptl.resp_nZrsp);
            kfZjcj = new KFloat(ptl.resp_nZjcj);
            kfZd = new KFloat(ptl.resp_nZd);
            kfZdf = new KFloat(ptl.resp_nZdf);
            nZdf_s = ptl.resp_nZdf_s;
            kfJrkp = new KFloat(ptl.resp_nJrkp);

            // Servers at version 1 or lower send turnover as a string (a missing one becomes
            // "0.00"); version 2 and later send a number that is converted through KFloat's string
            // form.
            if (version <= 0x01) {
                if (ptl.resp_sHSL == null) {
                    kfHsl = "0.00";
                } else {
                    kfHsl = ptl.resp_sHSL;
                }
            } else if (version >= 0x02) {
                kfHsl = new KFloat(ptl.resp_iHSL) == null ? "0.00%" : String.valueOf(new KFloat(ptl.resp_iHSL));
            }

            kfZgcj = new KFloat(ptl.resp_nZgcj);
            kfZdcj = new KFloat(ptl.resp_nZdcj);
            kfZcjl = new KFloat(ptl.resp_nCjss);
            kfZcjje = new KFloat(ptl.resp_nCjje);
            kfZsz = new KFloat(ptl.resp_iZSZ);

            kfXjll = new KFloat(ptl.resp_nXJLL);
            kfSyl = new KFloat(ptl.resp_iSYL);
            kfLt = new KFloat(ptl.resp_iLTP);

            // Redraw is requested only after all fields are replaced, so onDraw sees one
            // consistent update.
            invalidate();
        }

    }

    /**
     * 设置K线数据
     *
     * @param ptl
     * @param mainType 股票类型：A股-0；A股指数-1；港股-2；港股指数-3；期货-4
     */
    public void setData(HQKXZHProtocol ptl, int mainType) {
        // The K-line path updates prices only; volume, amount, turnover, market value, float and
        // P/E keep whatever an earlier setData left.
        this.mainType = mainType;
        if (ptl != null) {
            if (ptl.resp_dwTime_s == null) {
                nTime_s = null;
            }
            stockCode = ptl.resp_sPszCode;

            marketId = "" + (int) ptl.resp_wMarketID;
            version = ptl.getCmdServerVersion();
            bSuspended = ptl.resp_bSuspended;
            setData_success = 1;
            nTime_s = ptl.resp_dwTime_s;
            int count = ptl.resp_wKXDataCount;
            wMarketID = ptl.resp_wMarketID;
            wType = ptl.resp_wType;

            if (wMarketID == 32) {
                if (wType == 64) {
                    isHKZS = true;
                }
            } else if (wMarketID == 32) {

            }
            kfZrsp = new KFloat(ptl.resp_nZrsp);
            // The latest price is the last close in the series, e.g. with 3 bars it is
            // resp_nClose_s[2]; with no bars an empty KFloat is used.
            if (count == 0) {
                kfZjcj = new KFloat();
            } else {
                kfZjcj = new KFloat(ptl.resp_nClose_s[ptl.resp_wKXDataCount - 1]);
            }
            kfZd = new KFloat(ptl.resp_nZd);
            kfZdf = new KFloat(ptl.resp_nZdf);
            nZdf_s = ptl.resp_nZdf_s;
            kfJrkp = new KFloat(ptl.resp_nJrkp);
            kfZgcj = new KFloat(ptl.resp_nZgcj);
            kfZdcj = new KFloat(ptl.resp_nZdcj);

            invalidate();
        }

    }

    /**
     * 设置期货数据
     *
     * @param ptl
     * @param mainType 股票类型：A股-0；A股指数-1；港股-2；港股指数-3；期货-4
     */
    public void setQHData(HQQHFSZHProtocol ptl, int mainType) {
        // Code and market are not updated here. The suspension flag and wType are cleared, so
        // futures drawing relies on mainType 4 instead of values left from an earlier stock.
        this.mainType = mainType;
        if (ptl != null) {
            if (ptl.resp_dwTime_s == null) {
                nTime_s = null;
            }
            setData_success = 1;
            bSuspended = 0;
            wType = 0;
            // Keeps the whole futures response; clearScreen and onDestroy drop this reference.
            hqqhfszh = ptl;
            nTime_s = ptl.resp_dwTime_s;
            version = ptl.getCmdServerVersion();
            fsDataWCount = ptl.resp_wFSDataCount;

            kfZrsp = new KFloat(ptl.resp_nZrsp);
            // kfZhsj is the reference that drawLeftRect and the open price in drawRightRect
            // compare against for futures colouring.
            kfZhsj = new KFloat(ptl.resp_nZhsj);

            kfZjcj = new KFloat(ptl.resp_nZjcj);
            kfZd = new KFloat(ptl.resp_nZd);
            kfZdf = new KFloat(ptl.resp_nZdf);
            kfCcl = new KFloat(ptl.resp_nCcl);
            kfJrkp = new KFloat(ptl.resp_nJrkp);
            kfZgcj = new KFloat(ptl.resp_nZgcj);
            kfZdcj = new KFloat(ptl.resp_nZdcj);

            invalidate();
        }

    }

    /**
     * Only the identifiers change; nothing is redrawn until the next invalidate.
     */
    public void setStockCode(String stock, int marketid) {
        stockCode = stock;
        marketId = marketid + "";
    }

    /**
     * 判断是哪类股票
     *
     * @param mainType
     */
    private void judgeStockType(int mainType) {
        // Each of cases 0 to 4 sets exactly one of the five type flags and clears the other four;
        // any other value leaves the flags as they were.
        switch (mainType) {
            case 0:
                isPersonalStock = true;
                isStockIndex = false;
                isFutures = false;
                isHKStocks = false;
                isHKZS = false;
                break;
            case 1:
                isStockIndex = true;
                isPersonalStock = false;
                isFutures = false;
                isHKStocks = false;
                isHKZS = false;
                break;
            case 2:
                isHKStocks = true;
                isStockIndex = false;
                isFutures = false;
                isPersonalStock = false;
                isHKZS = false;
                break;
            case 3:
                isHKZS = true;
                isStockIndex = false;
                isPersonalStock = false;
                isFutures = false;
                isHKStocks = false;
                break;
            case 4:
                isFutures = true;
                isStockIndex = false;
                isPersonalStock = false;
                isHKStocks = false;
                isHKZS = false;
                break;

            default:
                break;
        }
    }

    public void initRect() {
        // Rectangles follow the current width, e.g. width 1080 and viewHeight 150 give left 0..270
        // by 0..100, right 270..1080 by 0..100, bottom 0..1080 by 100..150.
        width = getWidth();
        addStock_btn_width = MinuteViewTheme.theme_fs_title_addstock_btn_width;
        leftRect = new Rect(0, 0, width / 4, viewHeight * 2 / 3);
        rightRect = new Rect(width / 4, 0, width, viewHeight * 2 / 3);
        bottomtRect = new Rect(0, viewHeight * 2 / 3, width, viewHeight);
    }

    /**
     * 左边矩形初始化,便于在加载数据前可以填充默认的背景颜色
     *
     * @param canvas
     * @param rect
     */
    protected void drawInitLeftRect(Canvas canvas, Rect rect) {
        // Fills the whole left rectangle with the theme's flat-price background colour; the
        // single-element array mirrors the indexed paints used in drawLeftRect.
        Paint p = new Paint();
        Paint[] pts = {p};
        pts[0].setColor(MinuteViewTheme.clr_fs_title_leftrect_ping);
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, pts[0]);
    }

    /**
     * 右边矩形初始化,便于在加载数据前可以填充默认的背景颜色
     *
     * @param canvas
     * @param rect
     */
    protected void drawInitRightRect(Canvas canvas, Rect rect) {
        // Draws only the white labels, at left+5 and mid+5, with the fourth label chosen by the
        // same type flags as drawRightRect.
        Paint pt = new Paint();
        pt.setTextSize(right_textsize);
        pt.setColor(Color.WHITE);
        pt.setFlags(Paint.ANTI_ALIAS_FLAG);
        pt.setAntiAlias(true);
        pt.setFilterBitmap(true);
        int right_price_x1 = rect.left + 5;
        int left_y = rect.top + rect.height() / 2;
        int right_price_x2 = rect.left + (rect.width() / 2) + 5;

        canvas.save();
        canvas.drawText("开:", right_price_x1, left_y - 5, pt);
        canvas.drawText("高:", right_price_x1, rect.bottom - 5, pt);
        if (isStockIndex || isHKZS || isHKStocks) {
            canvas.drawText("昨:", right_price_x2, left_y - 5, pt);
        } else if (isFutures) {
            canvas.drawText("持:", right_price_x2, left_y - 5, pt);
        } else {
            canvas.drawText("换:", right_price_x2, left_y - 5, pt);
        }

        canvas.drawText("低:", right_price_x2, rect.bottom - 5, pt);
        canvas.restore();

    }

    /**
     * canvas画成交价及涨跌幅所在的矩形(左边的矩形)
     *
     * @param canvas
     * @param rect
     */
    public void drawLeftRect(Canvas canvas, Rect rect) {

        // Paint index 0 is green for down, 1 black for unchanged, 2 red for up, matching compare
        // results -1, 0 and 1; HK indices get a smaller size.
        Paint lpainting = new Paint();
        Paint rpainting = new Paint();
        Paint ppainting = new Paint();
        Paint[] pts = {lpainting, rpainting, ppainting};
        pts[0].setColor(clr_fs_green);
        pts[1].setColor(Color.BLACK);
        pts[2].setColor(clr_fs_red);
        for (Paint pt : pts) {
            pt.setFlags(Paint.ANTI_ALIAS_FLAG);
            pt.setAntiAlias(true);
            pt.setFilterBitmap(true);
            pt.setTextAlign(Align.CENTER);
            if (isHKZS) {
                pt.setTextSize(MinuteViewTheme.theme_fs_title_right_hkzs_textsize + 3);
            } else {
                pt.setTextSize(zjcjTextSize);
            }
        }

        // Defaults to green; if the compare returns anything other than -1, 0 or 1, green stays.
        int zd_index = 0;
        if (isFutures) {
            // For futures, a "---" on either side means no comparison is possible, so the flat
            // black paint is used.
            if (kfZhsj.toString().equals("---") || kfZjcj.toString().equals("---")) {
                zd_index = 1;
            } else {
                switch (KFloatUtils.compare(kfZjcj, kfZhsj)) {
                    case -1:
                        zd_index = 0;
                        break;
                    case 0:
                        zd_index = 1;
                        break;
                    case 1:
                        zd_index = 2;
                        break;
                }
            }
        } else {
            if (isNewStock(wType)) {
                zd_index = 1;
            } else {
                switch (KFloatUtils.compare(kfZjcj, kfZrsp)) {
                    case -1:
                        zd_index = 0;
                        break;
                    case 0:
                        zd_index = 1;
                        break;
                    case 1:
                        zd_index = 2;
                        break;
                }
            }
        }
        String price_str = "";
        // nTime_s 为null表示此时数据未加载
        if (nTime_s == null) {
        }
        // When the latest price is "---", the previous close is shown in its place; a suspended,
        // non-new stock shows "---" and is forced to black.
        if (isNewStock(wType)) {
            if (kfZjcj.toString().equals("---")) {
                price_str = kfZrsp.toString();
            } else {
                price_str = kfZjcj.toString();
            }
        } else {
            // 停牌
            if (bSuspended == 1) {
                price_str = "---";
                zd_index = 1;
            } else {
                if (kfZjcj.toString().equals("---")) {
                    price_str = kfZrsp.toString();
                } else {
                    price_str = kfZjcj.toString();
                }
            }
        }
        pts[zd_index].setTextAlign(Align.CENTER);
        if (isHKZS) {
            pts[zd_index].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            pts[zd_index].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Shrinks once per draw when the text is at least as wide as the area, e.g. 60 becomes 54;
        // a still-too-wide price shrinks again on the next draw.
        if ((int) pts[zd_index].measureText(price_str) >= rect.width()) {
            zjcjTextSize = (int) (zjcjTextSize * 0.9f);
            pts[zd_index].setTextSize(zjcjTextSize);
        }
        // With centre alignment, e.g. area width 270 and text width 150 give 135 + 60 - 5 = 190 as
        // the text centre.
        int price_x = (rect.width() / 2) + (rect.width() - (int) pts[zd_index].measureText(price_str)) / 2 - 5;
        // Baseline sits in the upper half, e.g. height 100 and size 40 give (50 + 40) / 2 = 45.
        int price_y = (rect.height() / 2 + zjcjTextSize) / 2;
        canvas.drawText(price_str, price_x, price_y, pts[zd_index]);

        pts[1].setColor(Color.BLACK);
        pts[zd_index].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (isHKZS) {
            pts[zd_index].setTextSize(MinuteViewTheme.theme_fs_title_right_hkzs_textsize);
        } else {
            pts[zd_index].setTextSize(MinuteViewTheme.theme_fs_title_zdf_textsize);
        }
        // Baseline sits in the lower half, e.g. height 100 and size 24 give 50 + (50 + 24) / 2 =
        // 87.
        int zdf_y = rect.height() / 2 + (rect.height() / 2 + MinuteViewTheme.theme_fs_title_zdf_textsize) / 2;
        String zdf_str = "";
        if (isNewStock(wType)) {
            zdf_str = "0.00";
        } else if (bSuspended == 1) {
            zdf_str = "---";
        } else {
            if (kfZd.toString().equals("---")) {
                zdf_str = "0.00";
            } else {
                zdf_str = kfZd.toString();
            }
        }
        // Change is centred at one quarter of the area width and percent change at three quarters,
        // both in the price's colour at normal weight.
        int zdf_x1 = rect.width() / 4;
        canvas.drawText(zdf_str, zdf_x1, zdf_y, pts[zd_index]);

        int zdf_x2 = rect.width() / 4 * 3;

        // 1、涨跌幅
        if (isFutures) {
            // Futures always show the stored percent change; the suspension and new-stock cases
            // apply only to other types.
            if (kfZdf == null) {
                canvas.drawText("0.00%", zdf_x2, zdf_y, pts[zd_index]);
            } else {
                canvas.drawText(kfZdf.toString("%"), zdf_x2, zdf_y, pts[zd_index]);
            }
        } else {
            KFloat zdf = new KFloat();
            if (isNewStock(wType)) {
                canvas.drawText("0.00%", zdf_x2, zdf_y, pts[zd_index]);
            } else {
                // 停牌
                if (bSuspended == 1) {
                    String tp = "---";
                    canvas.drawText(tp, zdf_x2, zdf_y, pts[zd_index]);
                } else {
                    canvas.drawText(kfZdf.toString("%"), zdf_x2, zdf_y, pts[zd_index]);
                }
            }
        }
    }

    /**
     * canvas画右上价格所在的矩形( 开,高,低)
     *
     * @param canvas
     * @param rect
     */
    public void drawRightRect(Canvas canvas, Rect rect) {
        // Draws the divider first, then the labels, then the coloured values, each value offset to
        // the right of its label.
        Paint paint = new Paint();
        paint.setColor(lineColor);
        canvas.save();
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
        canvas.restore();
        Paint pt = new Paint();
        pt.setTextSize(right_textsize);
        pt.setColor(Color.BLACK);
        pt.setFlags(Paint.ANTI_ALIAS_FLAG);
        pt.setAntiAlias(true);
        pt.setFilterBitmap(true);
        int right_price_x1 = rect.left + 5;
        // Centres text in each half, e.g. height 100 and size 27 give top baseline 50 - 11 = 39
        // and bottom baseline 100 - 11 = 89.
        int right_price_top_y1 = (rect.height() / 2) - (rect.height() / 2 - right_textsize) / 2;
        int right_price_x2 = (rect.left + rect.width() / 3) - 5;
        int right_price_bottom_y2 = rect.height() - (rect.height() / 2 - right_textsize) / 2;

        int fstop_r_x = rect.left + rect.width() / 3 * 2 - 5;
        canvas.save();
        canvas.drawText("开:", right_price_x2, right_price_top_y1, pt);
        canvas.drawText("高:", right_price_x1, right_price_top_y1, pt);
        if (isStockIndex || isHKZS || isHKStocks) {
            canvas.drawText("昨:", right_price_x2, right_price_bottom_y2, pt);
        } else if (isFutures) {
            canvas.drawText("持:", right_price_x2, right_price_bottom_y2, pt);
        } else {
            canvas.drawText("换:", right_price_x2, right_price_bottom_y2, pt);
        }

        canvas.drawText("低:", right_price_x1, right_price_bottom_y2, pt);
        canvas.drawText("量:" + kfZcjl.toString(), fstop_r_x, right_price_top_y1, pt);
        canvas.drawText("额:" + kfZcjje.toString(), fstop_r_x, right_price_bottom_y2, pt);
        canvas.restore();

        Paint[] pts = {new Paint(), new Paint(), new Paint(), new Paint()};
        pts[0].setColor(clr_fs_green);
        pts[1].setColor(Color.BLACK);
        pts[2].setColor(clr_fs_red);
        pts[3].setColor(Color.BLACK);
        int i = 0;
        if (isHKZS) {
            for (i = 0; i < 4; i++) {
                pts[i].setAntiAlias(true);
                pts[i].setFilterBitmap(true);
                pts[i].setFlags(Paint.ANTI_ALIAS_FLAG);
                pts[i].setTextSize(MinuteViewTheme.theme_fs_title_right_hkzs_textsize);
            }
        } else {
            for (i = 0; i < 4; i++) {
                pts[i].setAntiAlias(true);
                pts[i].setFilterBitmap(true);
                pts[i].setFlags(Paint.ANTI_ALIAS_FLAG);
                pts[i].setTextSize(right_textsize);
            }
        }
        // Values start one text size plus 10 pixels right of their label's x position.
        int right_price_x1_val = right_price_x1 + right_textsize + 10;
        int right_price_x2_val = right_price_x2 + right_textsize + 10;
        // 今开盘
        int zd_index = 1;
        // Only a non-futures new stock skips the comparison; futures compare the open with kfZhsj,
        // everything else with the previous close.
        if (!isFutures && isNewStock(wType)) {
            zd_index = 1;
        } else {
            // 比较结果 -1/0/1 对应 跌/平/涨 画笔
            switch (isFutures ? KFloatUtils.compare(kfJrkp, kfZhsj) : KFloatUtils.compare(kfJrkp, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
                default:
                    break;
            }
        }
        if (bSuspended == 1 && !isNewStock(wType)) {
            canvas.drawText("---", right_price_x2_val, right_price_top_y1, pts[zd_index]);
        } else {
            canvas.drawText(kfJrkp.toString(), right_price_x2_val, right_price_top_y1, pts[zd_index]);
        }

        // 最高
        if (isNewStock(wType)) {
            zd_index = 1;
        } else {
            // High and low compare with the previous close for every type, futures included.
            switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
                default:
                    break;
            }
        }
        if (bSuspended == 1 && !isNewStock(wType)) {
            canvas.drawText("---", right_price_x1_val, right_price_top_y1, pts[zd_index]);
        } else {
            canvas.drawText(kfZgcj.toString(), right_price_x1_val, right_price_top_y1, pts[zd_index]);
        }
        // 最低
        if (isNewStock(wType)) {
            zd_index = 1;
        } else {
            switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
                default:
                    break;
            }
        }
        if (bSuspended == 1 && !isNewStock(wType)) {
            canvas.drawText("---", right_price_x1_val, right_price_bottom_y2, pts[zd_index]);
        } else {
            canvas.drawText(kfZdcj.toString(), right_price_x1_val, right_price_bottom_y2, pts[zd_index]);
        }

        // 昨收/持仓/换手率
        zd_index = 3;
        // Indices and HK stocks show the previous close and futures show open interest, both in
        // black; other stocks show turnover.
        if (isStockIndex || isHKZS || isHKStocks) {
            canvas.drawText(kfZrsp.toString(), right_price_x2_val, right_price_bottom_y2, pts[1]);
        } else if (isFutures) {
            canvas.drawText(kfCcl.toString(), right_price_x2_val, right_price_bottom_y2, pts[3]);
        } else {
            if (bSuspended == 1 && !isNewStock(wType)) {
                canvas.drawText("---", right_price_x2_val, right_price_bottom_y2, pts[zd_index]);// 停牌的时候换手率显示---
            } else {
                // Redraws the turnover label at the same spot with the same paint as the label
                // drawn earlier.
                String zjc = "换:";
                canvas.drawText(zjc, right_price_x2, right_price_bottom_y2, pt);
                if (isPersonalStock && isNewStock(wType)) {
                    canvas.drawText("---", right_price_x2_val, right_price_bottom_y2, pts[1]);
                } else {
                    // Turnover text is shown with a "%" appended, e.g. "1.25" is drawn as "1.25%".
                    if (kfHsl == null || kfHsl.equals("---") || kfHsl.equals("")) {
                        canvas.drawText("---", right_price_x2_val, right_price_bottom_y2, pts[3]);
                    } else {
                        canvas.drawText(kfHsl.toString() + "%", right_price_x2_val, right_price_bottom_y2, pts[1]);// 换手率
                    }
                }
            }
        }
    }

    /**
     * 绘制最底部的数据,
     * 主要是总市值\流通\市盈
     *
     * @param canvas
     * @param rect
     */
    public void drawBottomRect(Canvas canvas, Rect rect) {
        Paint pt = new Paint();
        // Bottom text is 90% of the right-area size, e.g. 27 becomes 24.
        int bottomTextSize = (int) (right_textsize * 0.9f);
        pt.setTextSize(bottomTextSize);
        pt.setColor(Color.BLACK);
        pt.setFlags(Paint.ANTI_ALIAS_FLAG);
        pt.setAntiAlias(true);
        pt.setFilterBitmap(true);
        Paint paint = new Paint();
        paint.setColor(lineColor);
        // Vertically centres the baseline, e.g. top 100, height 50, size 24 give 100 + 73 / 2 =
        // 136.
        int bottom_price_y = rect.top + ((rect.height() + bottomTextSize - 1) / 2);

        int bottom_price_x1 = rect.left + 15;
        int bottom_price_x2 = (rect.width() / 3) + 15;
        int bottom_price_x3 = (rect.width() / 3) * 2;
        canvas.save();
        canvas.drawLine(0, rect.top, width, rect.top, paint);
        canvas.drawText("总市值: " + kfZsz.toString(), bottom_price_x1, bottom_price_y, pt);
        canvas.drawText("流通: " + kfLt.toString(), bottom_price_x2, bottom_price_y, pt);
        canvas.drawText("市盈: " + kfSyl.toString(), bottom_price_x3, bottom_price_y, pt);
        canvas.drawLine(0, rect.top + rect.height() - 1, width, rect.top + rect.height() - 1, paint);
        canvas.restore();
    }

    /**
     * 控件高度固定为viewHeight
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's height mode but replaces the height with viewHeight, so the layout
        // cannot change the header's height.
        int height = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(viewHeight, height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Only ACTION_DOWN inside the add-to-watchlist rectangle does anything; it notifies the
        // listener and redraws, and does nothing while that rectangle is null.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //添加自选/解除自选
                if (rectAddStockBtnDst != null) {
                    if (rectAddStockBtnDst.contains((int) x, (int) y)) {
                        if (onAddStockListener != null) {
                            onAddStockListener.onClick(isAddStock);
                            this.invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // The event is always passed on to View, so this method adds no consumption of its own.
        return super.onTouchEvent(event);
    }

    /**
     * 接口回调
     */
    public interface OnAddStockListener {
        /**
         * 添加自选
         *
         * @param isAdd
         */
        public void onClick(boolean isAdd);
    }

    /**
     * 添加自选股栏结果的回调监听
     */
    public void setOnAddStockListener(OnAddStockListener onAddStockListener) {
        // The listener may be null; taps are then ignored.
        this.onAddStockListener = onAddStockListener;
    }

    /**
     * 是否为新股
     *
     * @param wtype
     * @return
     */
    public static boolean isNewStock(int wtype) {
        // wType 0x400 selects the new-stock display, which shows prices in black and a zero change
        // instead of comparing prices.
        return wtype == 0x400;
    }

    /**
     * 界面切换的时候要清空数据
     */
    public void clearScreen() {
        // Replaces the price fields with empty KFloat objects so drawing can continue. Turnover
        // becomes null and shows "---", and the market id returns to 0. Code, suspension flag,
        // wType, volume, amount and bottom-strip values are left as they were.
        hqqhfszh = null;
        kfZjcj = null;
        kfZjcj = new KFloat();
        nZdf_s = null;
        kfZd = null;
        kfZd = new KFloat();
        kfZdf = null;
        kfZdf = new KFloat();
        kfJrkp = null;
        kfJrkp = new KFloat();
        kfHsl = null;
        kfZgcj = null;
        kfZgcj = new KFloat();
        kfZdcj = null;
        kfZdcj = new KFloat();
        fsDataWCount = 0;
        // 期货 nZrsp昨日结算价 // 和昨结算价相同
        kfZrsp = null;
        kfZrsp = new KFloat();
        kfZhsj = null;
        kfZhsj = new KFloat();
        kfCcl = null;
        kfCcl = new KFloat(); // 持仓量
        wMarketID = 0;
        invalidate();
    }

    /**
     * 释放数据引用
     */
    public void onDestroy() {
        // Nulls the references without redrawing; the draw methods call toString on several of
        // these fields, so no draw should follow.
        hqqhfszh = null;
        kfZjcj = null;
        nZdf_s = null;
        kfZd = null;
        kfZdf = null;
        kfJrkp = null;
        kfHsl = null;
        kfZgcj = null;
        kfZdcj = null;
        // 期货 nZrsp昨日结算价 // 和昨结算价相同
        kfZrsp = null;
        kfZhsj = null;
        kfCcl = null;
    }


}
