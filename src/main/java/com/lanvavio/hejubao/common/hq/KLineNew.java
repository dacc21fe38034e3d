package com.lanvavio.hejubao.common.hq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.lanvavio.common.util.lang.ArrayUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQQHKXZHProtocol;

import kds.szkingdom.android.phone.view.OnOffsetChangeListener;

import java.text.DecimalFormat;

public class KLineNew extends View {

	/**
	 * Static, so every KLineNew instance shares it; within this class only showTypeKLine writes
	 * it.
	 */
	public static short currentKltype;

	/**
	 * The periods the kds screens keep one chart each for, in the order of their tabs: 日K, 周K,
	 * 月K, then 5, 15, 30 and 60 minutes. The index of a period is also its cycle type (KLINECYCLE).
	 */
	public static final short[] klineTypes = { 513, 769, 1025, 257, 259, 262, 268 };
	/** Tab names: [0] the minute chart, then one per entry of klineTypes (index + 1). */
	public static final String[] klineNames = { "分时", "日K", "周K", "月K", "5分钟", "15分钟", "30分钟", "60分钟" };

	/** @return the index of the period in klineTypes; 0 (日K) for a period not there, such as 0 */
	public static int indexOfKlineType(int klineType) {
		// Linear scan, so the first match wins. For example, 262 sits at index 5, so the method
		// returns 5, and setKlineType passes that on as the cycle type.
		for (int i = 0; i < klineTypes.length; i++) {
			if (klineTypes[i] == klineType) {
				return i;
			}
		}
		return 0;
	}

	/** What the info handler is sent: the cursor's bar (arg1, obj the protocol), or that it went. */
	public static final int MSG_CURSOR_SHOW = 1, MSG_CURSOR_HIDE = 0;

	private static final int KLINE_HEIGHT_TIMECYCLE = 0;// 时间周期高度
	private static final int KLINE_HEIGHT_AVLINETITLE = KLineTheme.theme_kline_height_avLineTitle;// 均价文字高度
	private static final int KLINE_HEIGHT_KLINEBODY = KLineTheme.theme_kline_height_kLineBody;// k线体高度
	private static final int KLINE_HEIGHT_TECHTITLE = KLineTheme.theme_kline_height_techTitle;// 按钮高度
	private static final int KLINE_HEIGHT_TECHBODY = KLineTheme.theme_kline_height_techBody;// 技术指标高度
	/**
	 * Not final: drawRects overwrites it on every draw with the measured width of nine zeros at
	 * the price text size. The price rect and the dotted grid lines both start at that width.
	 */
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox;// 价格文字宽度
	/**
	 * Scaled to 90% of the minute view's body text size and truncated to int. The price labels use
	 * 0.8 of this value and the MA labels 0.7, and drawPriceData offsets its baselines by
	 * fractions of it.
	 */
	private static final int kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.9);// 价格字号
	private static final int KLINE_WIDE_AVLINEDATATEXT = KLineTheme.kline_wide_avLineDataText;
	/**
	 * Also overwritten by drawRects with the same nine-zero measurement, so the volume scale
	 * column (rects[4]) is as wide as the price column and the two panels line up.
	 */
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData;//VOL参数宽度
	private static final int WIDE_TIMECYCLETEXT = KLineTheme.kline_wide_timeCycleText;
	private static final int KLINE_HEIGHT_TECHITEM_H = KLineTheme.theme_kline_height_techItem_h;
	private static final int KLINE_WIDE_TECHITEM_W = KLineTheme.theme_kline_wide_techItem_w;
	private static final int KLINE_WIDE_TECHDATATEXT = KLineTheme.kline_wide_techDataText;
	private static final int KLINE_HEIGHT_FLOATRECT = KLineTheme.theme_kline_height_floatRect;
	private static final int THEME_KLINE_WIDE_FLOATRECT = KLineTheme.theme_kline_wide_floatRect;
	private static final int CLR_KLINE_BACKGROUND = KLineTheme.clr_kline_background;
	private static final int CLR_KLINE_CYCLETEXTOFF = KLineTheme.clr_kline_cycleTextOff;
	private static final int CLR_KLINE_CYCLETEXTON = KLineTheme.clr_kline_cycleTextOn;
	private static int CLR_KLINE_FRAMLINECOLOR = KLineTheme.clr_kline_lineColor;
	private static float WIDE_REALLINE = KLineTheme.theme_kline_wide_realline;
	private static float WIDE_DOTTEDLINE = KLineTheme.theme_kline_wide_dottedline;
	private static final int WIDE_TECHDATATEXT = KLineTheme.theme_kline_wide_techDataText;

	/**
	 * Public and static, so changing one recolours every chart. drawKLine and drawVolume index
	 * {0xFF32CD32, A0, A1} by KFloat.compare(close, open) + 1, so A1 paints a bar that closes
	 * above its open. A0, A3 and A9 are also the default colours of the first three MA and
	 * indicator lines.
	 */
	public static int A0 = -12490271;
	public static int A1 = KLineTheme.A1;// 涨
	public static int A2 = KLineTheme.A2;
	public static int A3 = -23296;
	public static int A4 = KLineTheme.A4;
	public static int A5 = KLineTheme.A5;
	public static int A6 = KLineTheme.A6;
	public static int A7 = KLineTheme.A7;
	public static int A8 = KLineTheme.A8;
	public static int A9 = KLineTheme.A9;

	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;

	private static final String[] KLINECYCLE = { "日线", "周线", "月线", "5分", "15分", "30分", "60分" };

	/**
	 * Static, so all instances share it; each draw with data replaces it through
	 * KlineUtils.drawLandRRects. onTouchEvent treats entry 0 as the pan-left button and entry 1 as
	 * pan-right, and ignores every touch while either entry is still null, which is the case
	 * before the first draw with data.
	 */
	private static Rect[] LAndRrect = new Rect[2];

	static int nm = 0;

	/**
	 * All seven are rebuilt by drawRects at the start of every onDraw, so code that reads them
	 * before the first draw finds nulls; onTouchEvent checks for that.
	 */
	Rect[] rects = new Rect[7]; // 0：均价文字 1：价格文字 2：K线内容 3：K线操作区 4.技术指标文字 5.成交量 6：年月
	private Canvas cv;
	private Paint paint;
	private Paint paintPrice; //价格刻度线画笔
	private int newY_c = 0;

	/**
	 * Indexed by m_chartType (1 here) inside drawKLine. Values 0 and 1 draw candles, 2 draws a
	 * high-low bar with a close tick on the right, and 3 or any other value joins the closes into
	 * one line.
	 */
	private static final int[] lineType = { 0, 0, 0, 1, 2, 3 };// k线形状

	public short getKlineNumber() {
		return this.klineNumber;
	}

	private boolean canAutoRefresh = true;
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();

	private OnKlineTypeChangeListener onKlineTypeChangeListener;
	private OnOffsetChangeListener onOffsetChangeListener;
	/** Whether a pan to the left has reached the oldest bar held (the listener was told). */
	private boolean atOldestBar;
	/** Told the cursor's bar while the cursor is shown (see MSG_CURSOR_SHOW). */
	private Handler infoHandler;
	/** The bar last sent to infoHandler, -1 when the cursor is not shown. */
	private int sentCursorIndex = -1;
	/** Whole-canvas background (white unless setBackgroundColor) and frame colour (0: the theme's). */
	private int backgroundColor = -1;
	private int fangkuangColor = 0;
	/** Colours of the first three MA lines and their labels. */
	private int ma5Color = A0, ma10Color = A3, ma30Color = A9;
	/**
	 * Holds the same seven period codes as klineTypes in another order: indices 0-3 are the minute
	 * periods and 4-6 are day, week and month. That is why the day tap in onTouchEvent passes
	 * klTypes[4].
	 */
	private short[] klTypes = { 257, 259, 262, 268, 513, 769, 1025 };
	/**
	 * 请求的K线周期
	 */
	private short klineType = klTypes[4];// 请求周期
	/**
	 * 请求的K线根数
	 */
	private short klineNumber = 146;// 请求根数
	private boolean changeCycle = false;//是否切换周线
	int m_chartType = 1;
	private boolean cleanCross = false;// 是否清除十字线
	private int beginMLine;
	RectF rectF;
	private int timeCycleBottom = 0;
	/**
	 * These bottoms are fixed when the object is built, from the theme heights. drawRects reads
	 * only timeCycleBottom and avLineTitleBottom, and the floating detail box in onDraw is placed
	 * directly under avLineTitleBottom.
	 */
	private int avLineTitleBottom = timeCycleBottom + KLineNew.KLINE_HEIGHT_AVLINETITLE;
	private int kLineBodyBottom = avLineTitleBottom + KLineNew.KLINE_HEIGHT_KLINEBODY;
	private int techTitleBottom = kLineBodyBottom + KLineNew.KLINE_HEIGHT_TECHTITLE;
	private int techBodyBottom = techTitleBottom + KLineNew.KLINE_HEIGHT_TECHBODY;
	private boolean changTech = false;// 是否切换技术指标
	private Rect floatrRect; // 浮动的txt区域
	private boolean isQH = false;
	private boolean netSuccess = false;
	/**
	 * Holds a KTECH_* value that onDraw switches on. setTechChange, setTechChangeIndex, the
	 * selection dialog and taps on the volume rect all change it.
	 */
	private int techChange = 0;// 指标转换表示
	private MinuteViewNew.CursorListener cursorListener;	//十字线
	private float ry;
	private float rx;
	private int currentTechIndex = 0;//当前指标序号

	private KFloat startKFloat = new KFloat();
	private KFloat endKFloat = new KFloat();
	private KFloat floatNull = new KFloat();

	public final String[] m_zbNames = new String[] { "VOL(5,10,30)", "KDJ(9,3,3)", "MACD(12,26,9)", "DMA(10,50,10)",
			"WR(10,6)", "VR(26,6)", "OBV(30)", "CR(26,10,20,40,62)", "BOLL(10)" };

	/**
	 * Parallel arrays: the dialog lists kTechItems and maps choice i to kTechIndex[i]. For
	 * example, choice 4 ("VR") becomes KTECH_VR, which is 5. WR, CR and BOLL are not in the list,
	 * so only setTechChange or setTechChangeIndex can select them.
	 */
	final String[] kTechItems = new String[] { "VOL", "KDJ", "MACD", "DMA", "VR", "OBV" };
	final int[] kTechIndex = new int[] { 0, 1, 2, 3, 5, 6 };

	boolean isStockIndex = false; // 是否是大盘
	boolean isPersonalStock = false;// 是否是个股
	boolean isFutures = false;// 是否是期货
	boolean isHKStocks = false; // 是否是港股个股
	boolean isHKIndex = false; // 是否是港股指数
	boolean isGovernmentLoan = false;// 是否是国债逆回购

	private int mOrientation = 0; // 0：竖屏 1：横屏

	/**
	 * K线周期标致 0：日线 1：周线 2：月线 3：5分 4：15分 5：30分 6：60分
	 */
	private int klineCycleFlag = 0;

	public static final int KTECH_VOL = 0;
	public static final int KTECH_KDJ = 1;
	public static final int KTECH_MACD = 2;
	public static final int KTECH_DMA = 3;
	public static final int KTECH_WR = 4;
	public static final int KTECH_VR = 5;
	public static final int KTECH_OBV = 6;
	public static final int KTECH_CR = 7;
	public static final int KTECH_BOLL = 8;

	/**
	 * Candle body width in pixels; zoom changes it in steps of 4 and never sets it below 3.
	 * Together with lineGap it decides how many bars fit: at 6 + 2 = 8 px per bar, a 402 px wide
	 * rect holds (402 - 2) / 8 = 50 bars.
	 */
	private int kLineWidth = 6;
	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	private int lineGap = 2;// 线间隔
	/**
	 * initMADays overwrites it before any use. An entry of 0 means that MA slot has no label text
	 * and no computed line.
	 */
	private int[] maDays = { 10, 5, 20, 30, 60 };// 移动平均天数集合
	Path[] maPaths = null;// 移动平均线路径
	Path[] avLinePaths;
	private Path[] techPaths;

	private KFloat maxPrice = null; // k线画面中最高的高点
	private KFloat minPrice = null; // k线画面中最低的低点
	/**
	 * Absolute index of the leftmost bar drawn. getResData and setData set it to screenCount +
	 * index. initKLineData moves it to the newest screen on the first data, steps it while panning
	 * and clamps it at 0. The pan runnables also step it.
	 */
	private int startIndex = 0;// 查询起始下标
	private int oldStartIndex = 0;// 查询起始下标
	private int startOffsetIndex = 0;// 查询起始偏移下标
	private int kLineDataLength = 0; // k线数据长度
	private int beyondLength = 0; // 超出字长度
	/**
	 * Set from nTime_s.length in initTechData. It bounds the cursor index and the right-pan limit,
	 * so before the first indicator pass both use 0.
	 */
	private int dataLength; // k线有效数据长度
	/**
	 * Number of bars that fit across rects[2], computed in initKLineData. getResData and setData
	 * add it to the requested index, so before the first draw it adds 0.
	 */
	private int screenCount = 0; // 屏幕可画根数
	private int wCount = 0;
	private boolean toLeft = false;// 是否左移
	private boolean toRight = false;// 是否右移
	/**
	 * Stays 0 until the first initKLineData call with bars, which jumps startIndex to the newest
	 * screen and sets it to 1. clearScreen puts it back to 0 so the next data jumps again.
	 */
	private int number = 0;

	private int offsetAliasIndex;
	private int firstCursorIndex;
	private float cursorX, cursorY;
	private float firstX;
	private float firstY;

	// ----K线图基本数据----

	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
	private int[] nZdf_s = null;
	int[] nCjss_s;
	private int[] nCjje_s = null;
	private int[] nHsl_s = null;
	private int[] nYClose_s;
	private KFloat kfZrsp;

	// ----均线图----

	private int[] maLines_one;
	private int[] maLines_two;
	private int[] maLines_three;
	private int[] maLines_four;
	private int[] maLines_five;

	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] nKTech3_s;
	private int[] nKTech4_s;
	private int[] nKTech5_s;

	// ---A股现货，大盘指数，ETF等走势 ,港股数据使用对象---
	HQKXZHProtocol kxProtocol;
	// ---期货走势请求协议---
	HQQHKXZHProtocol qhpt;

	// ---生成k线右边价格数组---
	private String[] stepData = null;

	/**
	 * An absolute bar index, not a screen column. onTouchEvent clamps it to [0, dataLength - 1],
	 * and initMAText forces it back to -1 in portrait.
	 */
	private int m_nCursorIndex = -1; // 十字光标索引，默认不显示
	private boolean isLeftBox = false;
	private boolean isMoving = false;// 是否十字线移动状态
	private boolean m_needPaintCursor = false;

	private boolean btn_event_left = false;
	private boolean btn_event_right = false;

	private Handler handler = new Handler(); // 用于左右平移单击

	Rect rectBtnSrc_n;
	Rect rectBtnSrc_y;
	Rect dayRect;
	Rect weekRect;
	Rect monthRect;
	Rect fiveminutesRect;
	Rect quarterRect;
	Rect halfanhourRect;
	Rect hourRect;
	private Context context;
	private Runnable right, left;
	private Runnable run;

	private boolean hasFocus;
	private boolean isClickRect;
	boolean longPress = false;
	boolean firstClickFlag = true; // 是否是第一次点击
	// 超过300ms未再次按下则恢复为首次点击
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			firstClickFlag = true;
		}
	};
	private OnRepeatClickListener mOnRepeatClickListener;

	/**
	 * maxVol is the largest volume from startIndex on (set by initVolData); drawVolume scales the
	 * bars against it. maxVolTech and minVolTech are the range CalculateVolValue finds for the
	 * 5/10/30 volume averages.
	 */
	private KFloat maxVol;
	private KFloat minVol;
	private KFloat maxVolTech = null;
	private KFloat minVolTech = null;
	/**
	 * drawVolume draws bars only while this is 1.
	 */
	private short m_TethType = 1;

	/**
	 * Scratch state for CalculateMacd and the MACD setup. element is returned by both MACD
	 * methods, so every caller receives the same array and the next call overwrites it.
	 */
	KFloat fEMA12 = new KFloat();
	KFloat fEMA26 = new KFloat();
	KFloat fDIF = new KFloat();
	KFloat fDEA = new KFloat();
	int[] element = new int[4];

	public final int m_nEMA12Days = 12;
	public final int m_nEMA26Days = 26;
	public final int m_nDIFDays = 9;
	public KFloat m_maxTech = new KFloat();
	public KFloat m_minTech = new KFloat();

	KFloat[] temp;
	long timeDown;
	long timeUp;

	private MySurfaceView mMySurfaceView; // 多点触摸
	private GestureDetector mGestureDetector; // 手势

	/**
	 * Only the context is kept here; paints, rects and data all come later, from onDraw and the
	 * setters.
	 */
	public KLineNew(Context context) {
		super(context);
		this.context = context;
	}

	public KLineNew(Context context, AttributeSet attrs) {//AttributeSet包含了在xml中设置View的各种属性
		super(context, attrs);
		this.context = context;
	}

	public void setOnKlineTypeChangeListener(OnKlineTypeChangeListener onKlineTypeChangeListener) {
		this.onKlineTypeChangeListener = onKlineTypeChangeListener;
	}

	/**
	 * Only setChangeZQ writes this flag, and it sets it to true.
	 */
	public boolean isChangeCycle() {
		return changeCycle;
	}

	public short getKlineType() {
		return this.klineType;
	}

	/**
	 * Decodes both arrow images again on every call, and onDraw calls it on each landscape draw
	 * with data.
	 */
	private Bitmap[] getBitmaps() {
		Bitmap[] bitmaps = {
				BitmapFactory.decodeResource(getResources(), R.drawable.kline_to_left),
				BitmapFactory.decodeResource(getResources(), R.drawable.kline_to_right),
		};
		return bitmaps;
	}

	/**
	 * Maps stockType to exactly one true flag: 0 stock, 1 index, 2 HK stock, 3 HK index, 4
	 * futures, and 5 and 6 both set the government-loan flag. Any other value leaves the flags as
	 * they were. initKLineData, initMALineData and CalculateTechData read these flags to choose
	 * between kxProtocol and qhpt.
	 */
	private void judgeStockType() {
		switch (stockType) {
			case 0 :
				isPersonalStock = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				break;
			case 1 :
				isStockIndex = true;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				break;
			case 2 :
				isHKStocks = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isPersonalStock = false;
				isHKIndex = false;
				break;
			case 3 :
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = true;
				break;
			case 4 :
				isFutures = true;
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isHKStocks = false;
				isHKIndex = false;
				break;
			case 5 :
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				break;
			case 6 :
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				break;
			default :
				break;
		}
	}

	// 设置方向
	public void setOrientation(int mOrientation) {
		this.mOrientation = mOrientation;
	}

	/**
	 * 获取行情数据
	 * 
	 * @param kxp
	 */
	public void getResData(HQKXZHProtocol kxp, int stockType, int index) { //index请求数据的位置
		this.kxProtocol = kxp;//日K线数据.
		this.stockType = stockType;//股票类型
		// With index equal to the bar count, as setResData passes, the start lands past the data,
		// and initKLineData's bound check pulls it back to the newest screen. For example, with
		// 200 bars and 50 per screen, 250 becomes 150.
		startIndex = screenCount + index;
		invalidate();
	}

	/**
	 * 设置期货数据并刷新屏幕
	 * 
	 * @param qhpt
	 */
	public void setData(HQQHKXZHProtocol qhpt, int stockType, int index) { //index 请求数据位置
		this.qhpt = qhpt;
		this.stockType = stockType;
		System.out.println("设置K线数据前,startIndex=" + startIndex);
		// Same start rule as getResData. oldStartIndex keeps the new value, and the two prints go
		// to standard output.
		startIndex = screenCount + index;
		oldStartIndex = startIndex;
		System.out.println("设置K线数据后,startIndex=" + startIndex);
		invalidate();
	}

	/**
	 * 清空所有数据
	 */
	public void setNoData() {
		// With both protocols null, onDraw draws only the frame and grid. The bar arrays bound
		// earlier stay in their fields until clearScreen.
		kxProtocol = null;
		qhpt = null;
		invalidate();
	}

	private int stockType;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		cv = canvas;
		cv.drawColor(backgroundColor); // 全画布背景

		// A new Paint each frame. initMAText, drawMACD and several KCustomlineUtils calls share
		// it, so each of them sets its own colour and style before drawing.
		paint = new Paint();
		drawRects(cv, paint); // 创建k线窗口
		klineCycleFlag = KlineUtils.getCycleType();

		// The order matters. init() fills the arrays, maxPrice/minPrice and stepData that
		// drawKLine and drawPriceData read. drawKLine sets beginMLine, and the second
		// initMALineData call then rebuilds the MA paths with this frame's value.
		if (kxProtocol != null || qhpt != null) {
			netSuccess = true;
			judgeStockType();
			init();//初始化数据，画笔
			// kNums is the column count from drawKLine, or 0 when the price range is empty;
			// drawStartEndDate receives it at the end of the frame.
			int kNums = drawKLine(cv, rects[2], startIndex, maxPrice, minPrice); //画K线.
			// drawPriceData calls initKLineData again, so the arrays, screenCount and the price
			// range are refreshed a second time in this frame.
			drawPriceData(cv, paintPrice, rects[1], netSuccess);//[1]价格刻度
			initMALineData(rects[2]);//画移动平均数据
			drawAverageLines(cv);
			initMAText(cv, paint, rects[0]);

			LAndRrect = KlineUtils.drawLandRRects(cv, paint, rects[2]);
			if (mOrientation == 1) {
				KlineUtils.drawMoveButton(cv, paint, LAndRrect[0], LAndRrect[1], getBitmaps());
			}
			// Computes the paths for techChange. Each branch below runs initTechData again before
			// drawing, so the paths and range from the last run are the ones that appear.
			initTechData();
			switch (techChange) {
				case KTECH_VOL :// VOL指标
					// VOL needs maxVol from initVolData before its indicator pass, because
					// CalculateVolValue caps the line range at 101% of maxVol.
					initVolData(startIndex);
					initTechData();//设置高低值
					drawVolume(cv, rects[5], startIndex, maxVol);
					drawVolTechLines(cv, paint);
					//画成交量
					KCustomlineUtils.drawVOLText(cv, rects[4], nCjss_s, startIndex, screenCount);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_VOL);
					break;
				case KTECH_KDJ :// KDJ指标
					initTechData();
					drawTechKDJLines(cv, paint);
					KCustomlineUtils.drawText_Two(cv, paint, rects[4], m_maxTech, m_minTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_KDJ);
					break;
				case KTECH_MACD :// MACD指标
					initTechData();
					drawMACD(cv, paint);
					KCustomlineUtils.drawMACDText(cv, paint, rects[4], m_maxTech, m_minTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_MACD);
					break;
				case KTECH_DMA :// DMA指标
					initTechData();
					drawtechDMAlines(cv, paint);
					KCustomlineUtils.drawText_Two(cv, paint, rects[4], m_maxTech, m_minTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_DMA);
					break;
				case KTECH_WR :// WR指标
					initTechData();
					drawtechWRlines(cv, paint);
					KCustomlineUtils.drawText_Two(cv, paint, rects[4], m_maxTech, m_minTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_WR);
					break;
				case KTECH_VR :// VR指标
					initTechData();
					drawVRLines(cv, paint);
					KCustomlineUtils.drawText_Two(cv, paint, rects[4], m_maxTech, m_minTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_VR);
					break;
				case KTECH_OBV :// OBV指标
					initTechData();
					drawtechOBVlines(cv, paint);
					KCustomlineUtils.drawText_Two(cv, paint, rects[4], m_maxTech, m_minTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_OBV);
					break;
				case KTECH_CR :// CR指标
					initTechData();
					drawtechCRlines(cv, paint);
					KCustomlineUtils.drawText_One(cv, paint, rects[4], m_maxTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_CR);
					break;
				case KTECH_BOLL :// BOLL指标
					initTechData();
					drawtechBOLLlines(cv, paint);
					KCustomlineUtils.drawText_One(cv, paint, rects[4], m_maxTech, startIndex);
					KCustomlineUtils.drawTechTypeText_sp(cv, rects[3], KTECH_BOLL);
					break;
				default :
					break;
			}

			// 绘制十字线
			if (mOrientation == 1 && m_needPaintCursor) {
				int pointX = KlineUtils.getPointX(startIndex, m_nCursorIndex, rects[2], screenCount, kLineWidth);
				if (nClose_s != null && nClose_s.length > m_nCursorIndex)
					KCustomlineUtils.drawCrossLine(pointX, m_nCursorIndex, nClose_s, dataLength, maxPrice,
							minPrice, rects[2], rects[5], cv, paint, m_needPaintCursor);
				floatrRect = new Rect(0, avLineTitleBottom, THEME_KLINE_WIDE_FLOATRECT, avLineTitleBottom
						+ KLINE_HEIGHT_FLOATRECT);
				// 画浮动txt区域
				KCustomlineUtils.drawFloatRect(cv, paint, floatrRect, m_needPaintCursor);
				// 画浮动区域文本
				if (nTime_s != null && this.nTime_s.length > m_nCursorIndex)
					KCustomlineUtils.drawFlaotText(cv, floatrRect, m_nCursorIndex, nTime_s, nOpen_s, nZgcj_s, nZdcj_s,
							nClose_s, nCjss_s, nCjje_s, nZdf_s, nHsl_s, m_needPaintCursor, kfZrsp, nYClose_s,
							getKlineType());
			}

			// The first and last dates of the visible bars go in rects[6], the row under the
			// volume panel.
			KCustomlineUtils.drawStartEndDate(cv, rects[3], rects[6], nTime_s, startIndex, kNums, getKlineType());
		}
		// Runs on every draw, including draws without data, so a hide message still goes out after
		// setNoData.
		notifyCursor();
	}

	/** Tells infoHandler the cursor's bar when it moved, or that the cursor went. */
	private void notifyCursor() {
		if (infoHandler == null) {
			return;
		}
		// Only stock data counts: with futures data alone kxProtocol is null, so no SHOW message
		// is sent. sentCursorIndex suppresses repeats, so a redraw with the cursor on the same bar
		// sends nothing.
		boolean shown = m_needPaintCursor && kxProtocol != null && m_nCursorIndex >= 0
				&& m_nCursorIndex < kxProtocol.resp_wKXDataCount;
		if (shown && m_nCursorIndex != sentCursorIndex) {
			sentCursorIndex = m_nCursorIndex;
			infoHandler.obtainMessage(MSG_CURSOR_SHOW, m_nCursorIndex, 0, kxProtocol).sendToTarget();
		} else if (!shown && sentCursorIndex >= 0) {
			sentCursorIndex = -1;
			infoHandler.obtainMessage(MSG_CURSOR_HIDE).sendToTarget();
		}
	}

	/**
	 * 定义界面
	 * 
	 * @param canvas
	 */
	private void drawRects(Canvas canvas, Paint p) {

		// Leaves a 10 px margin on the right of every rect that spans the width.
		int wide = canvas.getWidth() - 10;

		// 均线均价文字栏
		int kLineHight = avLineTitleBottom - timeCycleBottom;

		// K线与技术指标区总高度
		int techHeight = getHeight() - KLINE_HEIGHT_AVLINETITLE - KLINE_HEIGHT_TECHTITLE + timeCycleBottom
				- KLINE_HEIGHT_TECHTITLE;

		int hjxHeight = techHeight * 5 / 7;
		int cjlHeight = techHeight * 2 / 7;

		// K线均线文字栏
		rects[0] = new Rect(0, 0, wide, avLineTitleBottom);

		//价格刻度
		paintPrice = new Paint();
		paintPrice.setStyle(Paint.Style.FILL);// 填满
		paintPrice.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintPrice.setAntiAlias(true);					// 设置画笔的锯齿效果
		paintPrice.setFilterBitmap(true);
		paintPrice.setTextAlign(Paint.Align.RIGHT);	//居右，必须放在measureText前面
		paintPrice.setColor(A4);
		paintPrice.setTextSize(kline_wide_priceDataText * .8f);//价格字号
		// The measured width of nine zeros becomes the price column width; it depends on the text
		// size and alignment set just above.
		KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000000000");
		rects[1] = new Rect(0, rects[0].bottom, KLINE_WIDE_PRICEBOX, rects[0].bottom
				+ hjxHeight);

		// K线图内容
		rects[2] = new Rect(rects[1].right, rects[1].top, wide, rects[1].bottom);

		// K线技术指标文字栏，成交量等字样
		rects[3] = new Rect(0, rects[2].bottom, wide, rects[2].bottom+KLINE_HEIGHT_TECHTITLE);

		//成交量刻度
		KLINE_WIDE_TECHDATA = (int) paintPrice.measureText("000000000");
		// Same nine-zero width as the price column, so the volume scale labels line up under the
		// price labels.
		rects[4] = new Rect(0, rects[3].bottom, KLINE_WIDE_TECHDATA, getHeight()
				- KLINE_HEIGHT_TECHTITLE);

		// 成交量
		rects[5] = new Rect(rects[4].right, rects[3].bottom + 5, wide, rects[4].bottom );

		// K线年月line栏
		rects[6] = new Rect(rects[2].left, rects[5].bottom,
				rects[5].right, rects[5].bottom + KLINE_HEIGHT_TECHTITLE);

		Paint p1 = new Paint();
		p1.setColor(fangkuangColor != 0 ? fangkuangColor : Res.getColor(R.color.fenshi_frame_line_color));
		canvas.save();
		//画线
		//1.K线区上下左右边框
		canvas.drawLine(rects[2].left, rects[2].top, rects[2].right, rects[2].top, p1);// 上
		canvas.drawLine(rects[2].left, rects[2].top, rects[2].left, rects[2].bottom, p1);// 左
		canvas.drawLine(rects[2].right, rects[2].top, rects[2].right, rects[2].bottom, p1);// 右
		canvas.drawLine(rects[2].left, rects[2].bottom, rects[2].right, rects[2].bottom, p1);// 下
		//2.成交量上下左右边框
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].right, rects[5].top, p1);// 上
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].left, rects[5].bottom, p1);// 左
		// Unlike the price panel, the volume panel also gets a centre horizontal line and a centre
		// vertical line.
		canvas.drawLine(rects[5].left, rects[5].top+rects[5].height()/2, rects[5].right, rects[5].top+rects[5].height()/2, p1);// 中间
		canvas.drawLine(rects[5].right, rects[5].top, rects[5].right, rects[5].bottom, p1);// 右
		canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1, p1);// 下
		canvas.drawLine(rects[5].left+rects[5].width()/2, rects[5].top, rects[5].left+rects[5].width()/2, rects[5].bottom, p1);// 竖线
		
		canvas.restore();

		//3条虚线,4等分
		canvas.save();
		// Divides the price panel into four equal parts for three dotted lines. With a height of
		// 400 the lines sit at top + 100, 200 and 300; integer division drops any remainder.
		int subHight = rects[2].height()/4;
		float[] float2 = DrawUtils.getDottedLine(KLINE_WIDE_PRICEBOX, rects[2].top + subHight, rects[2], true);
		float[] float3 = DrawUtils.getDottedLine(KLINE_WIDE_PRICEBOX, rects[2].top + subHight*2, rects[2], true);
		float[] float4 = DrawUtils.getDottedLine(KLINE_WIDE_PRICEBOX, rects[2].top + subHight*3, rects[2], true);
		canvas.drawLines(float2, p1);
		canvas.drawLines(float3, p1);
		canvas.drawLines(float4, p1);
		canvas.restore();
	}

	/**
	 * 画操作按钮
	 * 
	 * @param canvas
	 * @param p
	 */
	private void drawTechButton(Canvas canvas, Paint p) {

		// Centres a fixed-width rounded button, 55 px from the left, vertically inside the title
		// row under the price panel. The rect is kept in rectF, and a tap inside rectF opens the
		// indicator dialog.
		int sub_techTitle_itemHeight = (KLINE_HEIGHT_TECHTITLE - KLINE_HEIGHT_TECHITEM_H) / 2;
		rectF = new RectF(55,// left
				rects[2].bottom + sub_techTitle_itemHeight,// top
				(float) KLINE_WIDE_TECHITEM_W + 55,// right
				(float) rects[3].bottom - sub_techTitle_itemHeight);// bottom

		p.setColor(0xFF990033);
		p.setAntiAlias(true);// 设置画笔的锯齿效果
		p.setFilterBitmap(true);
		p.setTextAlign(Paint.Align.CENTER);// 居中
		p.setStyle(Paint.Style.FILL);// 填满
		canvas.save();
		canvas.drawRoundRect(rectF, 3, 3, p);
		canvas.restore();

		p.setColor(A0);
		p.setTextSize(WIDE_TECHDATATEXT);
		p.setTextSize(KLINE_WIDE_TECHDATATEXT);// 技术字号
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setAntiAlias(true);// 设置画笔的锯齿效果
		p.setFilterBitmap(true);
		p.setTextAlign(Paint.Align.CENTER);// 居中

		float startx = rectF.centerX();
		String strTechButton = "指标";

		Paint.FontMetrics fm = p.getFontMetrics();
		// ceil(descent - ascent) is the text line height. The baseline sits half of the remaining
		// title height above rectF.bottom, minus 3 px.
		float baseline = (float) Math.ceil(fm.descent - fm.ascent);// 计算出来刚好是文字的高度
		float texBgButtonShadowtBaseline = rectF.bottom
				- (KLINE_HEIGHT_TECHTITLE - baseline)
				/ 2.0f
				- 3;
		canvas.save();
		canvas.drawText(strTechButton, startx, texBgButtonShadowtBaseline, p);
		canvas.restore();
	}

	/**
	 * Writes at most three MA labels from right to left along the bottom of rects[0]. It walks
	 * maDays from the last entry and skips zero days, so with {5,10,30,0,0} the rightmost label is
	 * MA30, then MA10, then MA5. With five non-zero days, only the last three are shown.
	 */
	private void initMAText(Canvas canvas, Paint paint, Rect rect) {
		KFloat tempKFloat = new KFloat();
		int temptecDataItem_w = rect.width() * 1 / 3;
		int temptextRedgap = temptecDataItem_w * 1 / 5;
		int tempstep_h = rect.height() * 1 / 5;
		int base_y = rect.bottom;

		int tmpSubHeight = 2;
		int tempCount = -1;
		String str;
		float strwidth = 0;
		int[] tmpMALines = null;
		for (int i = maDays.length - 1; i >= 0; --i) {
			if (maDays[i] > 0) {
				tempCount++;
				if (i == 0) {
					paint.setColor(ma5Color);
					tmpMALines = maLines_one;
				} else if (i == 1) {
					paint.setColor(ma10Color);
					tmpMALines = maLines_two;
				} else if (i == 2) {
					paint.setColor(ma30Color);
					tmpMALines = maLines_three;
				} else if (i == 3) {
					paint.setColor(A2);
					tmpMALines = maLines_four;
				} else if (i == 4) {
					paint.setColor(A5);
					tmpMALines = maLines_five;
				}
				paint.setStyle(Paint.Style.FILL);// 填满
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setTextAlign(Paint.Align.LEFT);// 居左
				paint.setTextSize(kline_wide_priceDataText * 0.7f);// 实体字号

				if (tmpMALines != null) {
					canvas.save();

					// Portrait never shows a cursor, so this also clears the shared cursor index.
					// Every label then shows the newest bar (index wCount - 1).
					if (mOrientation == 0) {
						m_nCursorIndex = -1;
					}
					str = String.format("MA%s：%s", maDays[i], String.valueOf(tempKFloat
							.init(tmpMALines[m_nCursorIndex < 0 ? wCount - 1 : m_nCursorIndex])));
					// The width of each label plus two underscores accumulates, so the next label
					// is placed to the left of the ones already drawn.
					strwidth += paint.measureText(str + "__");

					canvas.drawText(str, rect.width() - strwidth, base_y - tempstep_h - tmpSubHeight, paint);
					canvas.restore();
				} else {
					canvas.save();
					str = String.format("MA%s：—", maDays[i]);
					strwidth += paint.measureText(str + "__");
					canvas.drawText(str, rect.width() - strwidth, base_y - tempstep_h - tmpSubHeight, paint);
					canvas.restore();
				}
			}
			if (tempCount >= 2) {
				break;
			}
		}
	}

	/**
	 * 画K线
	 * 
	 * @param startIndex
	 * @param kMaxPrice
	 * @param kMinPrice
	 * @return 可画根数
	 */
	private int drawKLine(Canvas c, Rect r, final int startIndex,
			KFloat kMaxPrice, KFloat kMinPrice) {
		int maxCount = 0;
		if (kMaxPrice == null || kMinPrice == null)
			return 0;

		// 每根k线的颜色：跌、平、涨
		int[] colorBoxes = { 0xFF32CD32, A0, A1 };

		Canvas canvas = c;
		Paint paint = new Paint();
		Rect rect = r;

		int oldX = rect.left;
		int oldY = rect.top;
		int newX, newY_o, newY_g, newY_d;

		int nWidth = rect.width();
		int nHeight = rects[2].bottom - rects[2].top;
		int nHalfKW = kLineWidth / 2;

		// A fifteenth of the panel height is kept free above the candles. The low of the range
		// maps to the bottom edge and the high maps to top + reserve. Example: top 30, bottom 430,
		// reserve 26, range 1000 to 1200: a price of 1100 lands at 430 - 100 * 374 / 200 = 243.
		int m_nStepHeight = (rects[2].bottom - rects[2].top) / 15;// 预留底部高度
		int nKDistance = kLineWidth + lineGap;// k线间间隔
		// Bars are spread by nWidth / maxCount rather than by exactly nKDistance. With width 402
		// and 50 columns, bar 10 of the screen starts at left + 1 + 10 * 402 / 50 = left + 81.
		maxCount = (nWidth - 2) / nKDistance;// 列数
		int base_y = rects[2].bottom;
		// buildLines maps MA paths on the candles' scale, using beginMLine for the reserve.
		beginMLine = base_y - m_nStepHeight;//开始画线

		// The range is taken from the raw nValue fields. A zero range returns 0 columns and draws
		// nothing, which also skips division by zero below.
		int nPDist = kMaxPrice.nValue - kMinPrice.nValue;
		KFloat startKFloat = new KFloat();
		KFloat endKFloat = new KFloat();
		if (nPDist != 0 && nTime_s != null) {
			for (int i = startIndex; i < this.nTime_s.length; i++) {		//绘画所有日线
				newX = rect.left + 1
						+ ((i - startIndex) * nWidth / maxCount);			//每根宽度
				newY_g = base_y - (startKFloat.init(nZgcj_s[i]).nValue - kMinPrice.nValue) * (nHeight - m_nStepHeight)
						/ nPDist;// 最高价
				newY_d = base_y - (startKFloat.init(nZdcj_s[i]).nValue - kMinPrice.nValue) * (nHeight - m_nStepHeight)
						/ nPDist;// 最低价
				newY_o = base_y - (startKFloat.init(nOpen_s[i]).nValue - kMinPrice.nValue) * (nHeight - m_nStepHeight)
						/ nPDist;// 今开
				newY_c = base_y - (startKFloat.init(nClose_s[i]).nValue - kMinPrice.nValue) * (nHeight - m_nStepHeight)
						/ nPDist;// 收盘价

				// compare(close, open) returns -1, 0 or 1, so adding 1 selects the falling, flat
				// or rising colour.
				int color = colorBoxes[KFloat
						.compare(startKFloat.init(nClose_s[i]), endKFloat.init(nOpen_s[i])) + 1];
				paint.setColor(color);

				canvas.save();

				switch (lineType[m_chartType]) {
					case 0 :
					case 1 :

						// 阴线
						if (KFloat.compare(startKFloat.init(nClose_s[i]),
								endKFloat.init(nOpen_s[i])) < 0) {
							paint.setStyle(Paint.Style.FILL);// 填满
							paint.setFlags(Paint.ANTI_ALIAS_FLAG);
							paint.setAntiAlias(true);// 设置画笔的锯齿效果
							paint.setFilterBitmap(true);// 消除锯齿
							canvas.save();
							canvas.drawRect(newX, newY_o, newX + kLineWidth, newY_c, paint);// 矩形
							canvas.restore();
							if (KFloat.compare(startKFloat.init(nZgcj_s[i]),
									endKFloat.init(nOpen_s[i])) > 0) {
								// 有上影线
								paint.setStyle(Paint.Style.FILL);// 填满
								paint.setFlags(Paint.ANTI_ALIAS_FLAG);
								paint.setAntiAlias(true);// 设置画笔的锯齿效果
								paint.setFilterBitmap(true);// 消除锯齿
								canvas.save();
								canvas.drawLine(newX + nHalfKW, newY_g, newX
										+ nHalfKW, newY_o, paint);// 直线
								canvas.restore();
							}
							if (KFloat.compare(startKFloat.init(nZdcj_s[i]),
									endKFloat.init(nClose_s[i])) < 0) {
								// 有下影线
								paint.setStyle(Paint.Style.FILL);// 填满
								paint.setFlags(Paint.ANTI_ALIAS_FLAG);
								paint.setAntiAlias(true);// 设置画笔的锯齿效果
								paint.setFilterBitmap(true);// 消除锯齿
								canvas.save();
								canvas.drawLine(newX + nHalfKW, newY_d, newX
										+ nHalfKW, newY_c, paint);// 直线
								canvas.restore();
							}
						} else if (KFloat.compare(startKFloat.init(nClose_s[i]),
								endKFloat.init(nOpen_s[i])) > 0) {// 阳线
							paint.setStyle(Paint.Style.FILL);// 填满
							paint.setFlags(Paint.ANTI_ALIAS_FLAG);
							paint.setAntiAlias(true);// 设置画笔的锯齿效果
							paint.setFilterBitmap(true);// 消除锯齿
							canvas.save();
							canvas.drawRect(newX, newY_c, newX + kLineWidth, newY_o, paint);// 矩形
							canvas.restore();
							if (KFloat.compare(startKFloat.init(nZgcj_s[i]),
									endKFloat.init(nClose_s[i])) > 0) {
								// 有上影线
								paint.setStyle(Paint.Style.FILL);// 填满
								paint.setFlags(Paint.ANTI_ALIAS_FLAG);
								paint.setAntiAlias(true);// 设置画笔的锯齿效果
								paint.setFilterBitmap(true);// 消除锯齿
								canvas.save();
								canvas.drawLine(newX + nHalfKW, newY_g, newX
										+ nHalfKW, newY_c, paint);// 直线
								canvas.restore();
							}
							if (KFloat.compare(startKFloat.init(nZdcj_s[i]),
									endKFloat.init(nOpen_s[i])) < 0) {
								// 有下影线
								paint.setStyle(Paint.Style.FILL);// 填满
								paint.setFlags(Paint.ANTI_ALIAS_FLAG);
								paint.setAntiAlias(true);// 设置画笔的锯齿效果
								paint.setFilterBitmap(true);// 消除锯齿
								canvas.save();
								canvas.drawLine(newX + nHalfKW, newY_o, newX
										+ nHalfKW, newY_d, paint);// 直线
								canvas.restore();
							}
						} else {
							// 横盘
							paint.setStyle(Paint.Style.FILL);// 填满
							paint.setFlags(Paint.ANTI_ALIAS_FLAG);
							paint.setAntiAlias(true);// 设置画笔的锯齿效果
							paint.setFilterBitmap(true);// 消除锯齿
							if (KFloatUtils.compare(startKFloat.init(nClose_s[i]),
									endKFloat.init(YClose_s[i])) > 0) { // 收盘价高于昨收
								paint.setColor(colorBoxes[2]);
							} else {
								paint.setColor(colorBoxes[0]);
							}
							canvas.save();
							canvas.drawLine(newX, newY_o, newX + kLineWidth,
									newY_o, paint);// 直线
							if (KFloat.compare(startKFloat.init(nZgcj_s[i]),
									endKFloat.init(nZdcj_s[i])) > 0) {
								canvas.save();
								canvas.drawLine(newX + nHalfKW, newY_g, newX
										+ nHalfKW, newY_d, paint);// 直线
								canvas.restore();
							}
							canvas.restore();
						}
						// 更新上一根线标志
						oldX = newX;
						oldY = newY_c;
						break;
					// K线:线形
					case 2 :
						canvas.save();
						canvas
								.drawLine(newX + nHalfKW, newY_c,
										newX + kLineWidth, newY_c, paint);// 直线
						canvas.restore();

						if (KFloat.compare(startKFloat.init(nZgcj_s[i]),
								endKFloat.init(nZdcj_s[i])) > 0) {
							paint.setStyle(Paint.Style.FILL);// 填满
							canvas.save();
							canvas.drawLine(newX + nHalfKW, newY_g, newX
									+ nHalfKW, newY_d, paint);// 直线
							canvas.restore();
						}
						break;
					// K线:收盘线
					default :
					case 3 :
						// Line mode joins each close to the previous point. Bar 0 only records its
						// point, and the first bar of a screen that starts later joins from the
						// rect's top-left corner, where oldX and oldY start.
						if (i > 0) {
							paint.setStyle(Paint.Style.FILL);// 填满
							canvas.save();
							canvas.drawLine(oldX, oldY, newX, newY_c, paint);// 直线
							canvas.restore();
						}
						// 更新上一根线标志
						oldX = newX;
						oldY = newY_c;
						break;
				}
			}
			canvas.restore();
		} else {
			maxCount = 0;
		}
		return maxCount;
	}

	/**
	 * 生成移动平均或指标线路径
	 * 
	 * @param data
	 * @param maxValueOfTop
	 *            当前最高价(顶部价格)
	 * @param minValueOfBottom
	 *            当前最低价(底部价格)
	 * @param start
	 * 
	 */

	private Path buildLines(int[] data, KFloat maxValueOfTop,
			KFloat minValueOfBottom, int start, int maxColumnCount, Rect r,
			boolean isMLine, boolean ignoreZero) {
		// Returns null when top equals bottom. Otherwise the x for bar i is r.left + (i - start) *
		// r.width() / maxColumnCount + 1 + half a candle; the width per column is scaled by 1000
		// to keep the fraction in int arithmetic. Example: width 400 and 50 columns give 8000, so
		// the third bar after start is 24 px in.
		int newX, newY, zf;
		int nHalfKW = kLineWidth / 2;
		Path path = new Path();
		KFloat temKFloat = new KFloat();
		KFloat floator = new KFloat();
		int nWidth;
		int m_nPerWidth;
		boolean bFind = false;
		int drawcount = data.length;
		int maxZf = temKFloat.singleSub(maxValueOfTop, minValueOfBottom).nValue;
		if (maxZf == 0) {
			return null;
		} else {
			nWidth = r.width();
			m_nPerWidth = (nWidth * 1000) / maxColumnCount;
			for (int i = start; i < drawcount; i++) {
				newX = r.left + ((i - start) * m_nPerWidth / 1000) + 1 + nHalfKW;
				zf = temKFloat.singleSub(floator.init(data[i]), minValueOfBottom).nValue;
				// MA paths map min to r.bottom and max to r.top plus the candles' bottom reserve.
				// Indicator paths map min to r.bottom and max to r.top.
				if (isMLine)
					newY = r.bottom - (beginMLine - r.top) * zf / maxZf;
				else
					newY = r.bottom - r.height() * (zf) / maxZf;
				// Segments are drawn only after a starting point is found strictly above the
				// bottom value and at most the top value. Later values outside [bottom, top] are
				// skipped, not clipped. Until a start is found every point is a moveTo, so leading
				// values at or below the bottom leave no line. With ignoreZero, a zero value never
				// counts as a start.
				if (bFind && (zf >= 0) && (maxZf >= zf)) {
					path.lineTo(newX, newY);
				} else if (!bFind) {
					if (floator.nValue > minValueOfBottom.nValue)
						bFind = true;
					else
						bFind = false;
					bFind = (bFind && (floator.nValue <= maxValueOfTop.nValue));
					if (ignoreZero && data[i] == 0)
						bFind = false;
					path.moveTo(newX, newY);
				}

			}

		}
		return path;
	}

	// 均线的数据
	private void initMALineData(Rect rect) {
		// HK and futures data use the three MA arrays sent in the protocol. Other stock data
		// computes them through KlineUtils.getMAValues with maDays, and only this last path fills
		// lines four and five.
		if (isHKStocks || isHKIndex) {
			// 港股指数，港股数据使用协议中的均线
			maLines_one = kxProtocol.resp_nMA1_s;
			maLines_two = kxProtocol.resp_nMA2_s;
			maLines_three = kxProtocol.resp_nMA3_s;
		} else if (isFutures) {
			maLines_one = qhpt.resp_nMA1_s;
			maLines_two = qhpt.resp_nMA2_s;
			maLines_three = qhpt.resp_nMA3_s;
		} else {
			// A股指数，A股数据自己算均线
			int[][] tmpLines = KlineUtils.getMAValues(maDays, kxProtocol.resp_nClose_s, kxProtocol.resp_nMA1_s,
					kxProtocol.resp_nMA2_s, kxProtocol.resp_nMA3_s);
			maLines_one = ArrayUtils.getValue(tmpLines, 0, null);
			maLines_two = ArrayUtils.getValue(tmpLines, 1, null);
			maLines_three = ArrayUtils.getValue(tmpLines, 2, null);
			maLines_four = ArrayUtils.getValue(tmpLines, 3, null);
			maLines_five = ArrayUtils.getValue(tmpLines, 4, null);
		}

		if (maxPrice != null && minPrice != null) {

			KFloat f_maxPrice = new KFloat(maxPrice.nValue, maxPrice.nDigit, maxPrice.nUnit);
			KFloat f_minPrice = new KFloat(minPrice.nValue, minPrice.nDigit, minPrice.nUnit);

			// Slots line up with maLines_one to maLines_five and with the colours ma5Color,
			// ma10Color, ma30Color, A2 and A5 that drawAverageLines and initMAText use. Lines four
			// and five ignore zero values, so bars without enough history start no line.
			maPaths = new Path[5];
			if (maLines_one != null) {
				maPaths[0] = buildLines(maLines_one, f_maxPrice, f_minPrice, startIndex, screenCount, rect, true, false);
			}
			if (maLines_two != null) {
				maPaths[1] = buildLines(maLines_two, f_maxPrice, f_minPrice, startIndex, screenCount, rect, true, false);

			}
			if (maLines_three != null) {
				maPaths[2] = buildLines(maLines_three, f_maxPrice, f_minPrice, startIndex, screenCount, rect, true, false);
			}
			if (maLines_four != null) {
				maPaths[3] = buildLines(maLines_four, f_maxPrice, f_minPrice, startIndex, screenCount, rect, true, true);
			}
			if (maLines_five != null) {
				maPaths[4] = buildLines(maLines_five, f_maxPrice, f_minPrice, startIndex, screenCount, rect, true, true);
			}
		}
	}

	/**
	 * 绘制平均线
	 */
	private void drawAverageLines(Canvas c) {
		if (maPaths != null) {
			Canvas canvas = c;
			Paint paint = new Paint();
			CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
			// Each branch restores the previous save and saves again, so the final restore
			// balances this first save whichever paths exist. The corner effect is set only in the
			// first branch; the shared Paint keeps it for the later lines.
			canvas.save();
			if (maPaths[0] != null) {
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setStyle(Paint.Style.STROKE);

				paint.setStrokeWidth(1.0f);
				paint.setAlpha(255);
				paint.setPathEffect(pathEffect);
				paint.setColor(ma5Color);
				canvas.restore();
				canvas.save();
				canvas.drawPath(maPaths[0], paint);

			}
			if (maPaths[1] != null) {
				canvas.restore();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				paint.setAlpha(255);
				paint.setColor(ma10Color);
				canvas.save();
				canvas.drawPath(maPaths[1], paint);

			}
			if (maPaths[2] != null) {
				canvas.restore();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				paint.setAlpha(255);
				paint.setColor(ma30Color);
				canvas.save();
				canvas.drawPath(maPaths[2], paint);

			}
			if (maPaths[3] != null) {
				canvas.restore();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				paint.setAlpha(255);
				paint.setColor(A2);
				canvas.save();
				canvas.drawPath(maPaths[3], paint);

			}
			if (maPaths[4] != null) {
				canvas.restore();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				paint.setAlpha(255);
				paint.setColor(A5);
				canvas.save();
				canvas.drawPath(maPaths[4], paint);

			}
			canvas.restore();
		}
	}

	/**
	 * K线图初始化基本数据
	 */
	private void initKLineData() {
		// The fields are pointed at the protocol's arrays on every call, not copied. When none of
		// the stock-type flags is set, the previous arrays stay in place.
		if (isFutures) {
			this.nTime_s = qhpt.resp_dwTime_s;
			this.nOpen_s = qhpt.resp_nOpen_s;
			this.nZgcj_s = qhpt.resp_nZgcj_s;
			this.nZdcj_s = qhpt.resp_nZdcj_s;
			this.nClose_s = qhpt.resp_nClose_s;
			this.wCount = qhpt.resp_wKXDataCount;
			this.nZdf_s = qhpt.resp_nZdf_s;
			this.nCjje_s = qhpt.resp_nCjje_s;
			this.nHsl_s = qhpt.resp_nHsl_s;
			this.YClose_s = qhpt.resp_nYClose_s;
			maLines_one = qhpt.resp_nMA1_s;
			this.maLines_two = qhpt.resp_nMA2_s;
			maLines_three = qhpt.resp_nMA3_s;
			kfZrsp = new KFloat(qhpt.resp_nZrsp);
			nYClose_s = qhpt.resp_nYClose_s;
		} else if (isStockIndex || isPersonalStock || isHKStocks || isHKIndex || isGovernmentLoan) {
			this.nTime_s = kxProtocol.resp_dwTime_s;
			this.nOpen_s = kxProtocol.resp_nOpen_s;
			kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
			this.nZgcj_s = kxProtocol.resp_nZgcj_s;
			this.nZdcj_s = kxProtocol.resp_nZdcj_s;
			this.nClose_s = kxProtocol.resp_nClose_s;
			this.nYClose_s = kxProtocol.resp_nYClose_s;

			this.wCount = kxProtocol.resp_wKXDataCount;
			this.nZdf_s = kxProtocol.resp_nZdf_s;
			this.nCjje_s = kxProtocol.resp_nCjje_s;
			this.nHsl_s = kxProtocol.resp_nHsl_s;
			this.YClose_s = kxProtocol.resp_nYClose_s;
			this.maLines_one = kxProtocol.resp_nMA1_s;
			this.maLines_two = kxProtocol.resp_nMA2_s;
			this.maLines_three = kxProtocol.resp_nMA3_s;
		}

		int nKDistance = kLineWidth + lineGap;// k线间间隔
		if (nTime_s != null) {
			// 日线实际可以利用长度
			this.kLineDataLength = wCount;
			// k线整屏的数据根数
			screenCount = (rects[2].width() - 2) / nKDistance;
			beyondLength = kLineDataLength - screenCount;
			// Only the first data jumps to the newest screen. With 30 bars and 50 per screen,
			// startIndex becomes -20 here and is clamped to 0 below.
			if (!toLeft && !toRight && number == 0) {
				this.startIndex = beyondLength;
				number++;
			}
			if (beyondLength < 0) {
				beyondLength = 0;
			}

			// While a pan flag is set, each call moves one bar on top of the runnable's own step,
			// and onDraw reaches this method twice per frame, through init and through
			// drawPriceData.
			if (toLeft) {
				this.startIndex = startIndex - 1;
			}
			if (toRight) {
				// The right-pan bound uses dataLength from the previous indicator pass, so it lags
				// one frame behind a change in the data.
				if (startIndex + screenCount < dataLength) {
					this.startIndex = startIndex + 1;
				}
			}

			if (beyondLength < 0) {
				beyondLength = 0;
			}
			// startOffsetIndex is kept within [0, beyondLength].
			if (startOffsetIndex < 0) {
				startOffsetIndex = 0;
			} else if (startOffsetIndex > beyondLength) {
				startOffsetIndex = beyondLength;
			}
			if (startIndex < 0) {
				startIndex = 0;
			}
			// Panning left onto the oldest bar held asks the listener for data, once per arrival.
			if (toLeft && startIndex == 0 && !atOldestBar && onOffsetChangeListener != null) {
				onOffsetChangeListener.onKlineDataReady(kLineDataLength);
			}
			// Any frame that is not panning left at bar 0 resets this flag, so the listener hears
			// once per arrival rather than once per frame.
			atOldestBar = toLeft && startIndex == 0;
			// A start beyond the bar count, as getResData and setData produce on purpose, snaps to
			// the newest screen.
			if (this.startIndex > nZgcj_s.length) { // 判断偏移越界
				this.startIndex = beyondLength;
			}

			//获取对应数据点的最高价，最低价
			maxPrice = KlineUtils.getMax(startIndex, nZgcj_s);
			minPrice = KlineUtils.getMin(startIndex, nZdcj_s);
		}
	}

	/**
	 * 得到数据分割
	 */
	private String[] calculateStepData(KFloat max, KFloat min) {
		// Splits the range into quarters and formats the three inner levels with two decimals,
		// lowest first. Example: max 12.00 and min 10.00 give a step of 0.5, so the levels are
		// 10.50, 11.00 and 11.50. If parsing the KFloat text fails, stepData keeps its previous
		// array.
		String filesize;
		if (max != null && min != null) {
			float ma, mi;
			try {
				ma = Float.valueOf(max.toString());
				mi = Float.valueOf(min.toString());
				float temp = mi;
				this.stepData = new String[3];
				for (int i = 0; i < 3; i++) {
					float step = (ma - mi) / 4;
					temp = temp + step;
					DecimalFormat df = new DecimalFormat("0.00");
					filesize = df.format(temp);
					this.stepData[i] = filesize;
				}
			} catch (Exception e) {
			}
			return stepData;
		}
		return null;
	}

	/**
	 * 将价格绘制在画布上
	 * 
	 * @param c
	 *            K线画布
	 * @param r
	 *            价格矩形区域
	 */
	private void drawPriceData(Canvas c, Paint paint, Rect r, boolean suc) {
		// Max is drawn at the top, min at the bottom, and the stepData levels at one, two and
		// three quarters of the height from the bottom. The text is right-aligned against the
		// column edge, and half the text size centres each label on its level.
		if (suc) {
			initKLineData();
			Canvas canvas = c;
			if (maxPrice != null) {
				canvas.save();
				canvas.drawText(maxPrice.toString(), r.right-3, r.top + kline_wide_priceDataText / 2, paint);
				for (int i = 0; i < 3; i++) {
					canvas.drawText(String.valueOf(this.stepData[i]), r.right-2, r.bottom - (i + 1)
							* r.height() / 4 + kline_wide_priceDataText / 2, paint);
				}
				canvas.drawText(minPrice.toString(), r.right-2, r.bottom + kline_wide_priceDataText / 4, paint);
				canvas.restore();
			}
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

		hasFocus = gainFocus;

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// D-pad down zooms in (narrower candles, more bars) and D-pad up zooms out, both on key
		// release. These two keys are always consumed; other keys pass to the superclass.
		boolean isDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
		boolean isUp = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;

		switch (event.getAction()) {
			case KeyEvent.ACTION_UP : {
				// 放大和缩小
				if (isDown || isUp) zoom(isDown);
				invalidate();
				break;
			}
			default :
				break;
		}

		return isDown || isUp ? true : super.dispatchKeyEvent(event);
	}

	public void setOnRepeatClickListener(OnRepeatClickListener onRepeatClickListener) {

		mOnRepeatClickListener = onRepeatClickListener;
	}

	private int version;
	private float mRadius;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch and fling are tried first, but only with stock data and only after init has
		// created them at SDK 7 or later. If either one consumes the event, the single-touch logic
		// is skipped.
		version = Integer.valueOf(Build.VERSION.SDK);

		// 多点触摸或手势已处理
		if (version >= 7 && kxProtocol != null && mMySurfaceView != null && mGestureDetector != null
				&& (mMySurfaceView.onTouchEvent(event) || mGestureDetector.onTouchEvent(event))) {
			return true;
		}

		float s = event.getSize();
		int szi = (int) s;

		// The integer part of getSize() is split into bits above bit 12 and the low 12 bits, each
		// scaled to screen pixels by dividing by 0xfff. r is half the resulting diagonal.
		int dxi = (szi >> 12);
		int dyi = (szi & 0xfff);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// 当前手指点
		float x = event.getX();
		float y = event.getY();

		float dx = (float) (dm.widthPixels * dxi) / 0xfff;
		float dy = (float) (dm.heightPixels * dyi) / 0xfff;
		float rr = dx * dx + dy * dy;
		float r = (float) Math.sqrt(rr) / 2;
		int rc = (int) (r - mRadius);

		// When the size grows past 1 and r changes by more than 3 px from the last event, this
		// zooms in if r shrank and out if it grew, and skips the cursor handling.
		if (mRadius > 0 && (s > 1 && Math.abs(rc) > 3)) {
			zoom((r < mRadius));
			mRadius = r;
			invalidate();
		} else {
			mRadius = r;
			// 查找k线列数
			int maxcount = screenCount;
			// Maps x to an absolute bar. Example: rect left 60, width 400, 50 per screen,
			// startIndex 150, x = 140: (140 - 60 - 1) * 50 / 400 = 9.875, plus 150, which
			// truncates to bar 159.
			float index_k = (x - rects[2].left - 1) * maxcount / rects[2].width() + startIndex;

			if (index_k >= dataLength) {
				index_k = dataLength - 1;
			}
			if (index_k < 0) {
				index_k = 0;
			}
			m_nCursorIndex = (int) index_k;
			offsetAliasIndex = startOffsetIndex;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mRadius = 0;
				firstX = x;
				firstY = y;
				firstCursorIndex = (int) index_k;
				offsetAliasIndex = startOffsetIndex;
				isMoving = false;
			}

			// All rects and both arrow rects must exist; before the first draw with data the arrow
			// rects are null, so taps do nothing.
			if (rects[0] != null && rects[1] != null && rects[2] != null && rects[3] != null && rects[4] != null
					&& rects[5] != null && LAndRrect[0] != null && LAndRrect[1] != null) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN : {// 按下
						// 300ms 内再次按下视为重复点击
						if (firstClickFlag) {
							firstClickFlag = false;
							mHandler.removeMessages(0);
							mHandler.sendEmptyMessageDelayed(0, 300);
						} else {
							if (mOnRepeatClickListener != null) {
								mOnRepeatClickListener.onRepeatClick(this);
							}
						}
						// 取消十字线自动消失
						removeCallbacks(run);
						btn_event_left = LAndRrect[0].contains((int) x, (int) y);
						btn_event_right = LAndRrect[1].contains((int) x, (int) y);
						// 点击K线区域，显示十字线
						if (rects[2].contains((int) x, (int) y) && !LAndRrect[0].contains((int) x, (int) y)
								&& !rects[3].contains((int) x, (int) y) && !rects[4].contains((int) x, (int) y)
								&& !rects[5].contains((int) x, (int) y) && !LAndRrect[1].contains((int) x, (int) y)) {
							m_needPaintCursor = true;
							m_nCursorIndex = (int) index_k;
							invalidate();
						} else if ((rects[0].contains((int) x, (int) y) || rects[3].contains((int) x, (int) y)
								|| rects[4].contains((int) x, (int) y) || rects[5].contains((int) x, (int) y) || rects[1]
								.contains((int) x, (int) y))
								&& m_needPaintCursor) {
							m_needPaintCursor = false;
							invalidate();
						} else if (floatrRect != null && floatrRect.contains((int) x, (int) y)) {// 点击浮动矩形区域，隐藏十字线
							m_needPaintCursor = false;
							cleanCross = true;
							invalidate();
						} else if (btn_event_left && startIndex > 0) {// 摁住左平移
							m_needPaintCursor = false;
							if (!m_needPaintCursor) {
								invalidate();
							}
							// The runnable is started twice, once through the view's queue now and
							// once through handler after 20 ms. Each run reposts itself on handler
							// every 20 ms, and ACTION_UP removes it from both queues.
							left = new Runnable() {
								@Override
								public void run() {
									toLeft = true;
									if (toLeft) {
										if (startIndex > 0) {
											startIndex--;
										}
										System.out.println("K线左平移,startIndex=" + startIndex);
										handler.postDelayed(this, 20);// 不断刷新，进行左移
									}
									invalidate();
								}
							};
							post(left);
							handler.postDelayed(left, 20);
						} else if (btn_event_right) {// 右平移
							m_needPaintCursor = false;
							if (!m_needPaintCursor) {
								invalidate();
							}
							// The right pan starts only while more bars lie past the right edge;
							// each tick checks the same bound again.
							if (startIndex < (dataLength - screenCount)) {
								right = new Runnable() {

									@Override
									public void run() {
										toRight = true;
										if (toRight) {
											if (startIndex < (dataLength - screenCount)) {
												startIndex++;
											}
											System.out.println("右平移K线,startIndex=" + startIndex);
											handler.postDelayed(this, 20);// 不断刷新，进行右移
										}
										invalidate();
									}
								};
								post(right);
								handler.postDelayed(right, 20);
							}
						} else if (rects[5] != null && rects[5].contains((int) x, (int) y)) {
							changTech = true;
							if (changTech) {
								currentTechIndex++;
								if (currentTechIndex >= kTechIndex.length) {
									currentTechIndex = 0;
								}
								techChange = kTechIndex[currentTechIndex];
								KlineUtils.setKlineTechIndex(techChange);
							}
							invalidate();
						} else if (rectF != null && rectF.contains((int) x, (int) y)) {
							showTechSelectDialog(context);
							invalidate();
						} else if (dayRect != null && dayRect.contains((int) x, (int) y)) {// 切换日线
							m_needPaintCursor = false;
							setChangeZQ(klTypes[4], (short) 146, 0);
							KlineUtils.setCycleType(0);
							KlineUtils.setKlineType(klTypes[4]);
							invalidate();
						} else if (weekRect != null && weekRect.contains((int) x, (int) y)) {// 周线
							m_needPaintCursor = false;
							setChangeZQ(klTypes[5], (short) 146, 1);
							KlineUtils.setCycleType(1);
							KlineUtils.setKlineType(klTypes[5]);
							invalidate();
						} else if (monthRect != null && monthRect.contains((int) x, (int) y)) {// 月线
							m_needPaintCursor = false;
							setChangeZQ(klTypes[6], (short) 146, 2);
							KlineUtils.setCycleType(2);
							KlineUtils.setKlineType(klTypes[6]);
							invalidate();
						} else if (fiveminutesRect != null && fiveminutesRect.contains((int) x, (int) y)) {// 5分
							m_needPaintCursor = false;
							setChangeZQ(klTypes[0], (short) 146, 3);
							KlineUtils.setCycleType(3);
							KlineUtils.setKlineType(klTypes[0]);
							invalidate();
						} else if (quarterRect != null && quarterRect.contains((int) x, (int) y)) {// 15分
							m_needPaintCursor = false;
							setChangeZQ(klTypes[1], (short) 146, 4);
							KlineUtils.setCycleType(4);
							KlineUtils.setKlineType(klTypes[1]);
							invalidate();
						} else if (halfanhourRect != null && halfanhourRect.contains((int) x, (int) y)) {// 半小时
							m_needPaintCursor = false;
							setChangeZQ(klTypes[2], (short) 146, 5);
							KlineUtils.setCycleType(5);
							KlineUtils.setKlineType(klTypes[2]);
							invalidate();
						} else if (hourRect != null && hourRect.contains((int) x, (int) y)) {// 1小时
							m_needPaintCursor = false;
							setChangeZQ(klTypes[3], (short) 146, 6);
							KlineUtils.setCycleType(6);
							KlineUtils.setKlineType(klTypes[3]);
							invalidate();
						}

						// 通知十字线显示状态
						if (cursorListener != null) {
							if (m_needPaintCursor)
								cursorListener.isShown(true);
							else
								cursorListener.isShown(false);
						}

						break;
					}
					case MotionEvent.ACTION_UP : {// 抬起

						// Releasing stops both pans and schedules the cross-hair to hide after
						// three seconds without input.
						btn_event_left = false;
						btn_event_right = false;
						toRight = false;
						toLeft = false;
						handler.removeCallbacks(left);
						removeCallbacks(left);
						handler.removeCallbacks(right);
						removeCallbacks(right);
						run = new Runnable() {

							@Override
							public void run() {
								m_needPaintCursor = false;
								invalidate();
							}
						};
						postDelayed(run, 3000);// 未操作3秒自动消失

						invalidate();
						break;
					}
					case MotionEvent.ACTION_MOVE : {
						// Dragging inside the price panel moves the cursor and stops any pan;
						// dragging anywhere else hides the cursor.
						if (rects[2].contains((int) x, (int) y)
								&& !(LAndRrect[0].contains((int) x, (int) y)
								|| LAndRrect[1].contains((int) x, (int) y))) {
							m_needPaintCursor = true;
							toRight = false;
							toLeft = false;
							removeCallbacks(left);
							handler.removeCallbacks(left);
							removeCallbacks(right);
							handler.removeCallbacks(right);
							m_nCursorIndex = (int) index_k;
						} else
							m_needPaintCursor = false;
						invalidate();
						break;
					}
					default :
						break;
				}
			}
		}
		return true;
	}

	/**
	 * Records the period and notifies the listener. It does not clear the bars or the pan
	 * position; new bars arrive through getResData or setData.
	 */
	private void setChangeZQ(short type, short number, int klineCycleFlag) {
		changeCycle = true;
		this.klineType = type;
		this.klineNumber = number;
		this.klineCycleFlag = klineCycleFlag;
		if (onKlineTypeChangeListener != null) {
			onKlineTypeChangeListener.onKlineTypeChangeListener(type);
		}
	}

	/**
	 * Averages the last day volumes ending at index, or all volumes up to index when fewer exist.
	 * Example: index 2 and day 5 give (v0 + v1 + v2) / 3.
	 */
	private int calculateVolume(int index, int day) {
		KFloat startKFloat = new KFloat();
		KFloat endKFloat = new KFloat();
		startKFloat.init(0);
		int count = 0;
		for (int k = index; k >= 0; k--) {
			KFloatUtils.add(startKFloat, endKFloat.init(nCjss_s[k]));
			count++;
			if (count == day) {
				KFloatUtils.div(startKFloat, day);
				return startKFloat.float2int();
			} else if (k == 0) {
				KFloatUtils.div(startKFloat, count);
				return startKFloat.float2int();
			}
		}
		return 0;
	}

	//填充正确值给数组
	private void setVolTech(int fValue1, int fValue2, int fValue3, int index) {
		KFloat startKFloat = new KFloat();
		nKTech1_s[index] = fValue1;
		nKTech2_s[index] = fValue2;
		nKTech3_s[index] = fValue3;

		startKFloat.init(fValue1);
		if (fValue1 != 0 && KFloatUtils.compare(minVolTech, startKFloat) > 0) {
			minVolTech.init(fValue1);
		}
		startKFloat.init(fValue2);
		if (fValue2 != 0 && KFloatUtils.compare(minVolTech, startKFloat) > 0) {
			minVolTech.init(fValue2);
		}
		startKFloat.init(fValue3);
		if (fValue3 != 0 && KFloatUtils.compare(minVolTech, startKFloat) > 0) {
			minVolTech.init(fValue3);
		}

		startKFloat.init(fValue1);
		if (fValue1 != 0 && KFloatUtils.compare(startKFloat, maxVolTech) > 0) {
			maxVolTech.init(fValue1);
		}
		startKFloat.init(fValue2);
		if (fValue2 != 0 && KFloatUtils.compare(startKFloat, maxVolTech) > 0) {
			maxVolTech.init(fValue2);
		}
		startKFloat.init(fValue3);
		if (fValue3 != 0 && KFloatUtils.compare(startKFloat, maxVolTech) > 0) {
			maxVolTech.init(fValue3);
		}
	}

	/**
	 * Resets the range (max to 0, min to a large start value) and computes 5-, 10- and 30-bar
	 * averages for every bar, which costs up to 45 reads per bar. When maxVol exists the top
	 * becomes 101% of it, so the lines share a scale with the bars; nValue 2000 becomes 2020.
	 */
	private void CalculateVolValue(int start, int end) {
		if (maxVolTech != null && minVolTech != null) {
			maxVolTech.init(0);
			minVolTech.init(Integer.MAX_VALUE, 0, 2);//初始化
		} else {
			maxVolTech = new KFloat();
			minVolTech = new KFloat(Integer.MAX_VALUE, 0, 2);
		}
		int vol_5, vol_10, vol_30;
		for (int i = start; i <= end; i++) {
			vol_5 = calculateVolume(i, 5);
			vol_10 = calculateVolume(i, 10);
			vol_30 = calculateVolume(i, 30);
			setVolTech(vol_5, vol_10, vol_30, i);
		}
		// 以最大根成交量的101%作为上限
		if (maxVol != null) {	//注：maxVol是最大根成交量
			maxVolTech.init(maxVol.nValue * 101 / 100, maxVol.nDigit, maxVol.nUnit);
			maxVolTech.init(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
			minVolTech.init(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
		}
	}

	/**
	 * 成交量数据初始化
	 * 
	 * @param index
	 */

	private void initVolData(int index) {
		// maxVol is taken from startIndex on, so the bars are scaled to the visible window.
		if (isFutures) {
			this.nCjss_s = qhpt.resp_nCjss_s;

		} else {
			this.nCjss_s = kxProtocol.resp_nCjss_s;
		}
		maxVol = KlineUtils.getMax(index, nCjss_s);
	}

	/**
	 * A bar's height is its share of maxVol. Example: panel height 120, volume 500, maxVol 2000:
	 * the bar is 30 px tall, with its top at bottom - 29. The loop stops when maxVol is null or
	 * zero. Bars whose x passes rects[5].right, or that are at most 1 px wide, are skipped.
	 */
	private void drawVolume(Canvas c, Rect r, final int startIndex, KFloat mvol) {

		Canvas canvas = c;
		Paint paint = new Paint();
		Rect rect = r;
		int nWidth, newX, newY, nKDistance, maxCount;
		nWidth = r.width();
		int baseY = r.bottom;

		int[] indexColor = { 0xFF32CD32, A0, A1 };
		nKDistance = kLineWidth + lineGap;// k线间间隔
		maxCount = (nWidth - 2) / nKDistance;				// 列数-只是空出左右一个像素
		KFloat startKFloat = new KFloat();
		KFloat endKFloat = new KFloat();
		if (nTime_s != null) {
			for (int i = startIndex; i < this.nTime_s.length; i++) {
				//画每根成交量
				if (!(maxVol != null && maxVol.nValue != 0))
					break;
				newX = rect.left + 1 + ((i - startIndex) * nWidth / maxCount);
				newY = baseY - (startKFloat.init(nCjss_s[i]).nValue * (r.bottom - r.top) / maxVol.nValue) + 1;
				int color = indexColor[KFloat.compare(startKFloat.init(nClose_s[i]), endKFloat.init(nOpen_s[i])) + 1];

				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				paint.setStrokeWidth(WIDE_CROSSLINE);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);

				if (maxVol.nValue != 0 && this.m_TethType == 1 && kLineWidth > 1 && newX <= this.rects[5].right) {
					// 阴线
					if (KFloatUtils.compare(startKFloat.init(nClose_s[i]), endKFloat
							.init(nOpen_s[i])) < 0) {
						paint.setStyle(Paint.Style.FILL);// 填满
						canvas.save();
						canvas.drawRect(newX, newY, newX + kLineWidth, r.bottom, paint);// 矩形
						canvas.restore();
					} else if (KFloatUtils.compare(startKFloat.init(nClose_s[i]), endKFloat
							.init(nOpen_s[i])) > 0) {
						paint.setStyle(Paint.Style.FILL);// 填满
						canvas.drawRect(newX, newY, newX + kLineWidth, r.bottom, paint);// 矩形
					} else if (KFloatUtils.compare(startKFloat.init(nClose_s[i]), endKFloat
							.init(YClose_s[i])) > 0) {// 横盘，按昨收区分颜色
						paint.setColor(indexColor[2]);
						canvas.drawRect(newX, newY, newX + kLineWidth, r.bottom, paint);// 矩形
					} else {
						paint.setColor(indexColor[0]);
						paint.setStyle(Paint.Style.FILL);// 填满
						canvas.save();
						canvas.drawRect(newX, newY, newX + kLineWidth, r.bottom, paint);// 矩形
						canvas.restore();
					}
				}
			}
		}
	}

	/**
	 * 计算MACD
	 * 
	 * @param iEMA12
	 * @param iEMA26
	 * @param iDIF
	 * @param iDEA
	 * @param index
	 */

	int[] CalculateMacd(int iEMA12, int iEMA26, int iDIF, int iDEA,
			int index) {
		// Each EMA update is prev * (n - 1) / (n + 1) + close * 2 / (n + 1), with n = 12 and 26.
		// DIF is EMA12 - EMA26, and DEA applies the same update to DIF with n = 9. The shared
		// fields fEMA12 to fDEA hold the state.
		if (nClose_s == null)
			return null;
		if (index >= nClose_s.length)
			return null;
		if(index == 112) 
			System.out.print("112");
		fEMA12.init(iEMA12);
		fEMA26.init(iEMA26);
		fDIF.init(iDIF);
		fDEA.init(iDEA);
		// MACD:EMA12=12日平滑移动平均线
		// EMA26=26日平滑移动平均线
		// DIF=EMA12-EMA26的差
		// DEA=DIF的9日平滑移动平均线
		// 设置EMA 12日移动平均线
		KFloatUtils.mul(fEMA12, (m_nEMA12Days - 1));
		KFloatUtils.div(fEMA12, (m_nEMA12Days + 1));
		KFloatUtils.mul(startKFloat.init(nClose_s[index]), 2);
		KFloatUtils.div(startKFloat, (m_nEMA12Days + 1));
		KFloatUtils.add(fEMA12, startKFloat);// 12日平滑移动平均线
		// 设置EMA26日平滑移动平均线
		KFloatUtils.mul(fEMA26, (m_nEMA26Days - 1));
		KFloatUtils.div(fEMA26, (m_nEMA26Days + 1));
		KFloatUtils.mul(startKFloat.init(nClose_s[index]), 2);
		KFloatUtils.div(startKFloat, (m_nEMA26Days + 1));
		KFloatUtils.add(fEMA26, startKFloat);
		// 计算fDIF 根据EMA算出fDIF
		KFloatUtils.sub(fDIF, fEMA12, fEMA26);

		// 计算fDEA 根据上次DIF算出DEA
		KFloatUtils.mul(fDEA, (m_nDIFDays - 1));
		KFloatUtils.div(fDEA, (m_nDIFDays + 1));
		startKFloat.init(fDIF.nValue * 2, fDIF.nDigit, fDIF.nUnit);
		KFloatUtils.div(startKFloat, (m_nDIFDays + 1));
		KFloatUtils.add(fDEA, startKFloat);

		element[0] = fEMA12.float2int();
		element[1] = fEMA26.float2int();
		element[2] = fDIF.float2int();
		element[3] = fDEA.float2int();

		return element;
	}

	/**
	 * 用浮点数计算MACD
	 */
	int[] CalculateMacd2(int iEMA12, int iEMA26, int iDIF, int iDEA, int index) {
		// Float version of the same recurrence; at index 0 the inputs come back unchanged.
		// Example: previous EMA12 10.0 and close 11.3 give 10 * 11 / 13 + 22.6 / 13 = 10.2.
		if (nClose_s == null)
			return null;
		if (index >= nClose_s.length)
			return null;
		if (index == 0) {
			return (new int[] { iEMA12, iEMA26, iDIF, iDEA });
		}

		float fEMA12_tmp = startKFloat.init(iEMA12).toFloat();
		float fEMA26_tmp = startKFloat.init(iEMA26).toFloat();
		float fDIF_tmp = startKFloat.init(iDIF).toFloat();
		float fDEA_tmp = startKFloat.init(iDEA).toFloat();

		// 第一步：计算12日,26日EMA
		fEMA12_tmp = (m_nEMA12Days - 1) * fEMA12_tmp / ((m_nEMA12Days + 1))
				+ (2 * startKFloat.init(nClose_s[index]).toFloat()) / (m_nEMA12Days + 1);
		fEMA26_tmp = (m_nEMA26Days - 1) * fEMA26_tmp / ((m_nEMA26Days + 1))
				+ (2 * startKFloat.init(nClose_s[index]).toFloat()) / (m_nEMA26Days + 1);

		// 第二步：计算dif
		fDIF_tmp = fEMA12_tmp - fEMA26_tmp;

		// DEA
		fDEA_tmp = fDEA_tmp * (m_nDIFDays - 1) / (m_nDIFDays + 1) + fDIF_tmp * 2 / (m_nDIFDays + 1);

		element[0] = startKFloat.init(fEMA12_tmp).float2int();
		element[1] = startKFloat.init(fEMA26_tmp).float2int();
		element[2] = startKFloat.init(fDIF_tmp).float2int();
		element[3] = startKFloat.init(fDEA_tmp).float2int();

		return element;
	}

	/***
	 * MACD线画法
	 * 
	 * @param data
	 *            数据源
	 * @param maxValueOfTop
	 * @param minValueOfBottom
	 * @param rect
	 * @return 每根柱线依次为颜色、x1、y1、x2、y2
	 */
	private int[] buildMACDLines(int[] data, KFloat maxValueOfTop,
			KFloat minValueOfBottom, int start, int maxColumnCount, Rect rect) {
		int newX, newY, top, bottomY, zf;
		int nWidth = 0;
		int m_nPerWidth;
		KFloat floator = new KFloat();
		int drawCount = data.length;
		KFloat temKFloat = new KFloat();
		int[] lines = null;

		KFloatUtils.sub(temKFloat, maxValueOfTop, minValueOfBottom);
		int maxZf = temKFloat.nValue;
		if (maxZf == 0) {

			return new int[] {};
		} else {
			nWidth = rect.width(); // 可视画布宽度
			m_nPerWidth = nWidth * 1000 / maxColumnCount; // 1000系数
			top = rect.bottom;
			startKFloat.init(0);
			KFloatUtils.sub(startKFloat, minValueOfBottom);
			// bottomY is the y of the value 0 on this scale, so the bars grow up or down from
			// zero.
			bottomY = top - startKFloat.nValue * rect.height() / maxZf;
			lines = new int[(drawCount - start) * 5];
			for (int i = start; i < drawCount; i++) {
				newX = rect.left + (((i - start) * m_nPerWidth) / 1000);
				floator.init(data[i]);
				KFloatUtils.sub(floator, minValueOfBottom);
				zf = floator.nValue;
				newY = top - (rect.height() * (zf) / maxZf);

				if (newY > top) { // 不能超出底部
					newY = top - 1;
				}

				if (newX <= rect.right) {

					lines[(i - start) * 5] = (data[i] > 0) ? 0xFFFF0000 : 0xFF00FFFF;
					lines[(i - start) * 5 + 1] = newX;
					lines[(i - start) * 5 + 2] = bottomY;
					lines[(i - start) * 5 + 3] = newX;
					lines[(i - start) * 5 + 4] = newY;

				}
			}
		}

		return lines;
	}

	/**
	 * 画MACD的线
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawMACD(Canvas canvas, Paint paint) {
		// Draws the histogram first, then the DIF path (nKTech1_s) in A0 and the DEA path
		// (nKTech2_s) in A3. techPaths must be set whenever MACDLines is, as CalculateTechData's
		// MACD branch does.
		if (MACDLines != null) {
			int linesCount = MACDLines.length / 5;
			Canvas cv = canvas;
			Paint p = paint;
			for (int i = 0; i < linesCount; i++) {
				p.setStyle(Paint.Style.STROKE);
				p.setColor(MACDLines[i * 5]);

				int x1 = MACDLines[i * 5 + 1];
				int y1 = MACDLines[i * 5 + 2];
				int x2 = MACDLines[i * 5 + 3];
				int y2 = MACDLines[i * 5 + 4];

				cv.drawLine(x1, y1, x2, y2, p);
			}
			paint.setColor(A0);
			paint.setStrokeWidth(0.8f);
			cv.save();
			if (techPaths[0] != null) {
				cv.drawPath(techPaths[0], p);
			}
			cv.restore();

			paint.setColor(A3);
			paint.setStrokeWidth(0.8f);
			cv.save();
			if (techPaths[1] != null) {
				cv.drawPath(techPaths[1], p);
			}
			cv.restore();
		}
	}

	/**
	 * 设置指标数值
	 * 
	 * @param fValue1
	 * @param fValue2
	 * @param fValue3
	 */
	private void setTech(int fValue1, int fValue2, int fValue3, int index,
			int nstartIndex, int nendIndex) {
		// Always stores the three values, but widens the range only for bars in [nstartIndex,
		// nendIndex]. At nstartIndex the range restarts from fValue1, so it covers the visible
		// window only. Zero values never widen it.
		nKTech1_s[index] = fValue1;
		nKTech2_s[index] = fValue2;
		nKTech3_s[index] = fValue3;

		if (index < nstartIndex || index > nendIndex)
			return;
		if (index == nstartIndex) {
			m_minTech.init(fValue1);
			m_maxTech.init(fValue1);
		}
		startKFloat.init(fValue1);
		if (fValue1 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
			m_minTech.init(fValue1);
		}
		startKFloat.init(fValue2);
		if (fValue2 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
			m_minTech.init(fValue2);
		}
		startKFloat.init(fValue3);
		if (fValue3 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
			m_minTech.init(fValue3);
		}
		startKFloat.init(fValue1);
		if (fValue1 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
			m_maxTech.init(fValue1);
		}
		startKFloat.init(fValue2);
		if (fValue2 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
			m_maxTech.init(fValue2);
		}
		startKFloat.init(fValue3);
		if (fValue3 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
			m_maxTech.init(fValue3);
		}
	}

	void setTech(int fValue1, int fValue2, int fValue3, int index) {
		nKTech1_s[index] = fValue1;
		nKTech2_s[index] = fValue2;
		nKTech3_s[index] = fValue3;

		startKFloat.init(fValue1);

		if (fValue1 != 0 && KFloat.compare(m_minTech, startKFloat) > 0) {
			m_minTech.init(fValue1);
		}
		startKFloat.init(fValue2);
		if (fValue2 != 0 && KFloat.compare(m_minTech, startKFloat) > 0) {
			m_minTech.init(fValue2);
		}
		startKFloat.init(fValue3);
		if (fValue3 != 0 && KFloat.compare(m_minTech, startKFloat) > 0) {
			m_minTech.init(fValue3);
		}

		startKFloat.init(fValue1);
		if (fValue1 != 0 && KFloat.compare(m_maxTech, startKFloat) < 0) {
			m_maxTech.init(fValue1);
		}
		startKFloat.init(fValue2);
		if (fValue2 != 0 && KFloat.compare(m_maxTech, startKFloat) < 0) {
			m_maxTech.init(fValue2);
		}
		startKFloat.init(fValue3);
		if (fValue3 != 0 && KFloat.compare(m_maxTech, startKFloat) < 0) {
			m_maxTech.init(fValue3);
		}
	}

	/**
	 * Lazily creates nKTech4_s and nKTech5_s with nKTech1_s's length, and never stores bar 0. At
	 * nstartIndex it restarts the range from t4, which drops what the three-value call just added
	 * for that bar. Zeros do widen the range here.
	 */
	private void setTech(int t4, int t5, int index, int nstartIndex, int nendIndex) {
		if (nKTech4_s == null) {
			nKTech4_s = new int[nKTech1_s.length];
			nKTech5_s = new int[nKTech1_s.length];
		}
		if (index < nKTech1_s.length && index > 0) {
			nKTech4_s[index] = t4;
			nKTech5_s[index] = t5;
		}
		if (index < nstartIndex || index > nendIndex) {
			return;
		}
		if (index == nstartIndex) {
			m_minTech.init(t4);
			m_maxTech.init(t4);
		}
		if (m_minTech.float2int() > nKTech4_s[index]) {
			m_minTech.init(t4);
		}
		if (m_minTech.float2int() > nKTech5_s[index]) {
			m_minTech.init(t5);
		}
		if (m_maxTech.float2int() < nKTech4_s[index]) {
			m_maxTech.init(t4);
		}
		if (m_maxTech.float2int() < nKTech5_s[index]) {
			m_maxTech.init(t5);
		}
	}

	public final int mode3K2D = 1;// 3K2D模式
	public final int mode3D2K = 2;// 3D2K模式

	public final int m_nRSVDays = 9; // 随机指标计算日数
	public final int m_nKDays = 3;
	public final int m_nDDays = 3;
	public final int m_nJ = 1; // (3k-2d)
	KFloat fK = new KFloat(), fD = new KFloat(), fJ = new KFloat();

	/**
	 * 计算KDJ指标
	 */
	int[] CalculateKDJ(int nStart, int nEnd, int nstartIndex, int nendIndex) {
		// K, D and J restart from the same seed on every call, then run K = 2K/3 + RSV/3, D = 2D/3
		// + K/3 and J = 3K - 2D. Example: K 50, D 50, RSV 80 give K 60, D 53.33 and J 73.33.
		// Results go to nKTech1_s to nKTech3_s through setTech; the method returns null.
		fK.init(5000, 2, 0);
		fD.init(5000, 2, 0);
		fJ.init(5000, 2, 0);
		for (int k = nStart; k <= nEnd; k++) {
			if (k == nStart) {
				KFloat tmpFloat = new KFloat(1, 0, 0);
				KFloat tmptmpFloat = new KFloat(1, 0, 0);
				KFloat tmppp = new KFloat(1, 3, 0);
				// 求起始下标
				for (int i = k; i > 0; i--) {
					KFloatUtils.mul(tmpFloat, 2);
					KFloatUtils.div(tmpFloat, 4);

					KFloatUtils.mul(tmptmpFloat, 2);
					KFloatUtils.div(tmptmpFloat, 4);

					if ((KFloatUtils.compare(tmpFloat, tmppp) == -1 && KFloatUtils.compare(tmptmpFloat, tmppp) == -1)) {
						break;
					}
				}
			}

			int RSV = CalculateRSV(k);
			// CalculateRSV returns -10000 for bar 0, so bar 0 keeps the seed values.
			if (RSV > -10000) {
				KFloatUtils.mul(fK, 2);
				KFloatUtils.div(fK, 3);
				startKFloat.init(RSV);
				KFloatUtils.div(startKFloat, 3);
				KFloatUtils.add(fK, startKFloat);

				KFloatUtils.mul(fD, 2);
				KFloatUtils.div(fD, 3);
				startKFloat.init(fK.nValue, fK.nDigit, fK.nUnit);
				KFloatUtils.div(startKFloat, 3);
				KFloatUtils.add(fD, startKFloat);

				fJ.init(fK.nValue * 3, fK.nDigit, fK.nUnit);
				startKFloat.init((fD.nValue * 2), fD.nDigit, fD.nUnit);

				KFloatUtils.sub(fJ, startKFloat);
			}
			setTech(fK.float2int(), fD.float2int(), fJ.float2int(), k, nstartIndex, nendIndex);
		}
		return null;
	}

	/**
	 * RSV = (close - lowest low) * 100 / (highest high - lowest low). From bar 9 on the window is
	 * 9 bars; earlier bars use everything down to bar 1, because the loops stop before bar 0.
	 * Example: high 12, low 10, close 11.5 give 75. A range under 1 raw unit gives the KFloat
	 * value 100 instead.
	 */
	int CalculateRSV(int nIndex) {
		// 最低价
		int m_Low[] = nZdcj_s;
		int dRSV = -10000;
		int dH = 0, dL = 0;
		startKFloat.init(100, 0, 0);
		int c = startKFloat.float2int();

		KFloat temkFloat = new KFloat();
		int nCount = 0;
		if (nIndex >= 9) {
			for (int k = nIndex; k > 0; k--) {
				if (nIndex == k) {
					dH = nZgcj_s[k];
					dL = m_Low[k];
				}
				if (dH < nZgcj_s[k]) {
					dH = nZgcj_s[k];
				}
				if (dL > m_Low[k]) {
					dL = m_Low[k];
				}
				nCount++;
				if (nCount == 9) {
					if (dH - dL < 1) {
						dRSV = startKFloat.init(100, 0, 0).float2int();
					} else {
						startKFloat.init(nClose_s[nIndex]);
						endKFloat.init(dL);
						KFloatUtils.sub(startKFloat, endKFloat);
						KFloatUtils.mul(startKFloat, 100);
						endKFloat.init(dH);
						temkFloat.init(dL);
						KFloatUtils.sub(endKFloat, temkFloat);
						KFloatUtils.div(startKFloat, endKFloat);
						dRSV = startKFloat.float2int();
					}
					return dRSV;
				}
			}
		} else if (nIndex == 0) {
			// 无数据则直接返回
		} else {
			for (int k = nIndex; k > 0; k--) {
				if (nIndex == k) {
					dH = nZgcj_s[k];
					dL = m_Low[k];
				}
				if (dH < nZgcj_s[k]) {
					dH = nZgcj_s[k];
				}
				if (dL > m_Low[k]) {
					dL = m_Low[k];
				}

			}
			if (dH - dL < 1) {
				dRSV = startKFloat.init(100, 0, 0).float2int();
			} else {
				startKFloat.init(nClose_s[nIndex]);
				endKFloat.init(dL);
				KFloatUtils.sub(startKFloat, endKFloat);
				KFloatUtils.mul(startKFloat, 100);
				endKFloat.init(dH);
				temkFloat.init(dL);
				KFloatUtils.sub(endKFloat, temkFloat);
				KFloatUtils.div(startKFloat, endKFloat);
				dRSV = startKFloat.float2int();
			}
		}
		return dRSV;

	}

	KFloat UVS, DVS, PVS, VR;

	/**
	 * VR = (UVS + PVS / 2) * 100 / (DVS + PVS / 2), where UVS, DVS and PVS are volumes on up, down
	 * and unchanged closes. Example: 600, 300 and 100 give 650 * 100 / 350 = 185.7. Below days
	 * bars the sums are running totals, so calls must go in ascending order starting at 0.
	 */
	public int CalculateVR(int days, int index) {
		if (VR == null) {// 注意NULL对象的情况
			VR = new KFloat();
			UVS = new KFloat();
			DVS = new KFloat();
			PVS = new KFloat();

		}
		int[] kClose = nClose_s;
		int[] kCjss = nCjss_s;

		KFloat temKFloat = new KFloat();
		if (index < days) {
			// 每一个点都加一次
			startKFloat.init(ArrayUtils.getValue(kCjss, index, 0));
			if (index == 0) {
				UVS.init(0);
				DVS.init(0);
				PVS.init(0);
				KFloatUtils.add(PVS, startKFloat);
			} else if (ArrayUtils.getValue(kClose, index, 0) > ArrayUtils.getValue(kClose, index - 1, 0)) {
				// 收盘价如果上涨的话
				KFloatUtils.add(UVS, startKFloat);
			} else if (ArrayUtils.getValue(kClose, index, 0) < ArrayUtils.getValue(kClose, index - 1, 0)) {
				// 收盘价如果下跌的话
				KFloatUtils.add(DVS, startKFloat);
			} else {
				KFloatUtils.add(PVS, startKFloat);
			}
		} else {
			UVS.init(0);
			DVS.init(0);
			PVS.init(0);
			for (int k = index; k >= (index - days + 1); k--) {
				startKFloat.init(kCjss[k]);
				if (kClose[k] > kClose[k - 1]) {
					// 收盘价如果上涨的话
					KFloatUtils.add(UVS, startKFloat);
				} else if (kClose[k] < kClose[k - 1]) {
					// 收盘价如果下跌的话
					KFloatUtils.add(DVS, startKFloat);
				} else {
					KFloatUtils.add(PVS, startKFloat);
				}
			}
		}
		// VR is recomputed only when the last volume read compares above a fixed KFloat; otherwise
		// the previous VR is returned again.
		endKFloat.init(1, 4, 0);
		if (KFloatUtils.compare(startKFloat, endKFloat) > 0) {
			VR.init(UVS.nValue, UVS.nDigit, UVS.nUnit);
			startKFloat.init(PVS.nValue, PVS.nDigit, PVS.nUnit);
			KFloatUtils.div(startKFloat, 2);
			KFloatUtils.add(VR, startKFloat);
			KFloatUtils.mul(VR, 100);
			temKFloat.init(DVS.nValue, DVS.nDigit, DVS.nUnit);
			KFloatUtils.add(temKFloat, startKFloat);
			KFloatUtils.div(VR, temKFloat);
		}
		return VR.float2int();
	}

	KFloat OBV;

	/**
	 * 能量潮指标（OBV）
	 * 
	 * @param index
	 * @return
	 */
	public int CalculateOBV(int index) {
		int[] kClose = nClose_s;
		int[] kCjss = nCjss_s;
		KFloat temkFloat = new KFloat();
		if (OBV == null) {
			OBV = new KFloat();
		}
		// At startIndex the total is rebuilt from bar 0; other calls update the running total by
		// one bar, so calls must come in ascending order. An up close adds the bar's volume, a
		// down close subtracts it, and an unchanged close leaves the total as it is.
		if (startIndex == index) {// 从第一天开始累计到当前位置
			for (int k = 0; k <= index; k++) {
				if (k == 0) {
					OBV.init(ArrayUtils.getValue(kCjss, k, 0)); // 第一天作为基础值
				} else if (ArrayUtils.getValue(kClose, k, 0) > ArrayUtils.getValue(kClose, k - 1, 0)) {
					// 当日收盘价高于前一日收盘价
					temkFloat.init(ArrayUtils.getValue(kCjss, k, 0));
					KFloatUtils.add(OBV, temkFloat);

				} else if (ArrayUtils.getValue(kClose, k, 0) < ArrayUtils.getValue(kClose, k - 1, 0)) {
					temkFloat.init(ArrayUtils.getValue(kCjss, k, 0));
					KFloatUtils.sub(OBV, temkFloat);
				}
			} 
		} else {
			if (index == 0) {
				OBV.init(ArrayUtils.getValue(kCjss, index, 0)); // 第一天作为基础值
			} else if (ArrayUtils.getValue(kClose, index, 0) > ArrayUtils.getValue(kClose, index - 1, 0)) {
				// 当日收盘价高于前一日收盘价
				temkFloat.init(ArrayUtils.getValue(kCjss, index, 0));
				KFloatUtils.add(OBV, temkFloat);

			} else if (ArrayUtils.getValue(kClose, index, 0) < ArrayUtils.getValue(kClose, index - 1, 0)) {
				temkFloat.init(ArrayUtils.getValue(kCjss, index, 0));
				KFloatUtils.sub(OBV, temkFloat);
			}
		}
		return OBV.float2int();

	}

	KFloat P1, P2, YM, CR;

	/**
	 * 计算CR
	 * 
	 * @param index
	 * @param day
	 */
	public int CalculateCR(int index, int day) {
		if (P1 == null) {// 注意NULL对象的情况
			P1 = new KFloat();
			P2 = new KFloat();
			YM = new KFloat();
			CR = new KFloat();
		}
		int count = 0;
		int[] kZdcj = nZdcj_s;
		int[] kZgcj = nZgcj_s;
		int[] kClose = nClose_s;
		int[] nCjss_s = this.nCjss_s;

		int nowIndex = 0;
		int lastIndex = 0;
		KFloat temKFloat = new KFloat();
		P1.init(0);
		P2.init(0);
		// Walks back up to day bars. For each bar, YM is the previous bar's (2 * close + high +
		// low) / 4. P1 sums max(0, high - YM) and P2 sums max(0, YM - low). When k reaches 0, the
		// pair from the step before is used again (0 and 0 when index is 0).
		for (int k = index; k >= 0; k--) {
			if (k > 0) {
				nowIndex = k;
				lastIndex = k - 1;
			}
			// 计算中间价
			YM.init(kClose[lastIndex]);
			KFloatUtils.mul(YM, 2);
			temKFloat.init(kZgcj[lastIndex]);
			KFloatUtils.add(YM, temKFloat);
			temKFloat.init(kZdcj[lastIndex]);
			KFloatUtils.add(YM, temKFloat);
			KFloatUtils.div(YM, 4);

			// 把负数转变成0
			temKFloat.init(kZgcj[nowIndex]);
			KFloatUtils.sub(temKFloat, YM);
			temKFloat.nValue = Math.max(0, temKFloat.nValue);
			KFloatUtils.add(P1, temKFloat);

			temKFloat.init(kZdcj[nowIndex]);
			KFloatUtils.sub(YM, temKFloat);
			YM.nValue = Math.max(0, YM.nValue);
			KFloatUtils.add(P2, YM);
			count = count + 1;
			if (count >= day) {
				break;
			}
		}
		// 计算
		if (P2.nValue > 0) {
			CR.init(P1.float2int());
			KFloatUtils.mul(CR, 100);

			KFloatUtils.div(CR, P2);
		}
		return CR.float2int();
	}

	KFloat dH;// 最高价
	KFloat dL, dR;
	KFloat min;

	/**
	 * 计算威廉指数
	 * 
	 * @param index
	 * @param nDays
	 * @return
	 */
	int CalculateWR(int index, int nDays) {
		// WR = (highest high - close)*100/(high - low). The close is taken at index, the current
		// bar. A range below min gives 100.
		int tmpValue = 0;
		// 最低价
		int m_Low[] = nZdcj_s;
		// 收盘价
		int m_Close[] = nClose_s;

		if (dH == null) {// 注意NULL对象的情况
			dH = new KFloat();
			dL = new KFloat();
			dR = new KFloat();
			min = new KFloat(1, 4, 0);
		}
		KFloat temKFloat = new KFloat();

		dH.init(0);
		dL.init(0);
		dR.init(0);
		int nCount = 0;
		for (int k = index; k >= 0; k--) {
			if (index == k) {
				dH.init(nZgcj_s[k]);
				dL.init(m_Low[k]);
			}// 更新最高和最低
			temKFloat.init(nZgcj_s[k]);
			if (KFloatUtils.compare(temKFloat, dH) > 0) {
				dH.init(nZgcj_s[k]);
			}

			temKFloat.init(m_Low[k]);
			if (KFloatUtils.compare(temKFloat, dL) < 0) {
				dL.init(m_Low[k]);
			}

			if (++nCount == nDays) {
				startKFloat.init(dH.nValue, dH.nDigit, dH.nUnit);
				endKFloat.init(dL.nValue, dL.nDigit, dL.nUnit);
				KFloatUtils.sub(startKFloat, endKFloat);
				if (KFloatUtils.compare(startKFloat, min) < 0) {
					dR.init(100);
				} else {
					dR.init(dH.nValue, dH.nDigit, dH.nUnit);
					temKFloat.init(m_Close[index]);
					KFloatUtils.sub(dR, temKFloat);
					KFloatUtils.mul(dR, 100);
					KFloatUtils.div(dR, startKFloat);
				}
				tmpValue = dR.float2int();
				break;
			} else {
				// 数据不足天数时，停留在第一根之后重复累计
				if (nDays > (index + 1) && k == 1) {
					k = k + 1;
				}
			}

		}
		return tmpValue;
	}

	KFloat MA;

	/**
	 * 求取指定指标的ma
	 * 
	 * @param tData
	 * @param index
	 * @param day
	 * @return
	 */
	public int CalculateTechMA(int[] tData, int index, int day) {
		// Simple average of up to day values ending at index, divided by the count actually read
		// at the start of the data. Example: index 1 and day 5 give (d0 + d1) / 2.
		if (tData == null) {
			return 0;
		}
		if (MA == null) {// 注意NULL对象的情况
			MA = new KFloat();
		}

		int count = 0;
		KFloat temKFloat = new KFloat();
		MA.init(0);
		for (int k = index; k >= 0; k--) {
			KFloatUtils.add(MA, temKFloat.init(tData[k]));
			count = count + 1;
			if (count == day || k == 0) {
				KFloatUtils.div(MA, (k == 0) ? count : day);
				break;
			}
		}

		return MA.float2int();

	}

	private KFloat MB;

	/**
	 * 求取指定指标的MA：中轨
	 * 
	 * @param tData
	 * @param index
	 * @param day
	 * @return
	 */
	public int CalculateTechMB(int[] tData, int index, int day) {
		// Same average as CalculateTechMA, kept in its own MB field.
		if (tData == null) {
			return 0;
		}
		if (MB == null) {// 注意NULL对象的情况
			MB = new KFloat();
		}

		int count = 0;// 起算
		KFloat temKFloat = new KFloat();
		MB.init(0);
		for (int k = index; k >= 0; k--) {
			KFloatUtils.add(MB, temKFloat.init(tData[k]));
			count = count + 1;
			if (count == day || k == 0) {
				KFloatUtils.div(MB, (k == 0) ? count : day);
				break;
			}
		}

		return MB.float2int();

	}

	private KFloat MD;

	/**
	 * 求取指定指标days日内的标准差
	 * 
	 * @param tData
	 * @param index
	 * @param day
	 * @return
	 */
	private int CalculateTechMD(int[] tData, int index, int day) {
		// Population standard deviation over the same window as the average, computed in float.
		// Example: 10, 12 and 14 around 12 give sqrt(8 / 3) = 1.633.
		if (tData == null) {
			return 0;
		}
		if (MD == null) {// 注意NULL对象的情况
			MD = new KFloat();
		}
		int mav = CalculateTechMA(tData, index, day);
		KFloat maFloat = new KFloat();
		maFloat.init(mav);

		int count = 0;
		KFloat closeFloat = new KFloat();
		MD.init(0);
		float sumSq = 0;
		for (int k = index; k >= 0; k--) {
			count = count + 1;

			KFloatUtils.sub(closeFloat.init(tData[k]), maFloat);
			float diff = closeFloat.toFloat();
			sumSq += diff * diff;
			if (count == day || k == 0) {
				MD.init((float) Math.sqrt(sumSq / ((k == 0) ? count : day)));
				break;
			}
		}

		return MD.float2int();

	}

	/**
	 * 求UP（days日内的上轨线）
	 * 
	 * @param tData
	 * @param index
	 * @param day
	 * @return
	 */
	private int CalculateTechUP(int[] tData, int index, int day) {
		// Upper band = middle + 2 * deviation. Example: 12 + 2 * 1.633 = 15.27.
		int t2 = CalculateTechMB(tData, index, day);
		KFloat temFloat = new KFloat();
		temFloat.init(t2);
		int t3 = CalculateTechMD(tData, index, day);
		KFloat mdFloat = new KFloat();
		mdFloat.init(t3);
		KFloatUtils.mul(mdFloat, 2);
		KFloatUtils.add(temFloat, mdFloat);

		return temFloat.float2int();

	}

	/**
	 * 求LOW(days日内的下轨线)
	 * 
	 * @param tData
	 * @param index
	 * @param day
	 * @return
	 */
	private int CalculateTechLOW(int[] tData, int index, int day) {
		// Lower band = middle - 2 * deviation. Example: 12 - 3.27 = 8.73.
		int t2 = CalculateTechMB(tData, index, day);
		KFloat temFloat = new KFloat();
		temFloat.init(t2);
		int t3 = CalculateTechMD(tData, index, day);
		KFloat mdFloat = new KFloat();
		mdFloat.init(t3);
		KFloatUtils.mul(mdFloat, 2);
		KFloatUtils.sub(temFloat, mdFloat);

		return temFloat.float2int();

	}

	private Path[] techBOLLPaths;
	private Path[] techCRPaths;
	private Path[] techDMAPaths;
	private Path[] techKDJPaths;
	private Path[] techOBVPaths;
	private Path[] techVolPaths;
	private Path[] techVRPaths;
	private Path[] techWRPaths;
	private int[] MACDLines;

	/**
	 * 计算MACD数据
	 * 
	 * @param nEnd
	 * @param nstartIndex
	 * @param nendIndex
	 */
	private void calculateMACDData(int nEnd, int nstartIndex, int nendIndex) {
		// Recomputes from bar 0 on every call. Bar 0 seeds both EMAs with its close and sets DEA
		// equal to DIF. The histogram value stored in nKTech3_s is 2 * (DIF - DEA). The range
		// widens over every bar, and the bars are rebuilt on each pass; the last pass, with every
		// value set, is what drawMACD uses.
		int nWidth;

		nWidth = rects[5].width(); // 可视画布宽度
		int nKDistance = kLineWidth + lineGap;// k线间间隔
		int maxCount = (nWidth - 2) / nKDistance;// 列数-只是空出左右一个像素
		for (int i = 0; i <= nEnd; i++) { // 算整个数据的macd参数值
			// 注意最初值
			if (i == 0) {
				fEMA12.init(nClose_s[0]);
				fEMA26.init(nClose_s[0]);
				fDIF.singleSub(fEMA12, fEMA26);
				fDEA.init(fDIF.nValue, fDIF.nDigit, fDIF.nUnit);
				element = CalculateMacd2(nClose_s[0], nClose_s[0], fDIF.float2int(), fDEA.float2int(), 0);
				m_maxTech.init(element[2]);
				m_minTech.init(element[3]);
			} else {
				element = CalculateMacd2(element[0], element[1], element[2], element[3], i);
			}
			KFloatUtils.mul(startKFloat.init(element[2]), 2);
			KFloatUtils.mul(endKFloat.init(element[3]), 2);
			setTech(element[2], element[3], startKFloat.singleSub(startKFloat, endKFloat).float2int(), i);
			MACDLines = buildMACDLines(nKTech3_s, m_maxTech, m_minTech, startIndex, maxCount, rects[5]);
		}
	}

	/**
	 * 计算技术指标并生成路径
	 * 
	 * @param nEnd
	 */
	private void CalculateTechData(int nStart, int nEnd, int nstartIndex, int nendIndex, int flag) {
		int nWidth = rects[5].width();
		int nKDistance = kLineWidth + lineGap;
		int maxCount = (nWidth - 2) / nKDistance;

		// Binds the indicator arrays to the protocol's own arrays, so the calculations below write
		// into the protocol object.
		if (isFutures) {
			this.nKTech1_s = qhpt.resp_nTech1_s;
			this.nKTech2_s = qhpt.resp_nTech2_s;
			this.nKTech3_s = qhpt.resp_nTech3_s;
		} else if (isStockIndex || isPersonalStock || isHKStocks || isHKIndex || isGovernmentLoan) {
			this.nKTech1_s = kxProtocol.resp_nTech1_s;
			this.nKTech2_s = kxProtocol.resp_nTech2_s;
			this.nKTech3_s = kxProtocol.resp_nTech3_s;
		}

		// The range restarts at 0 on every pass; the VOL branch uses maxVolTech and minVolTech
		// instead.
		if (m_maxTech != null && m_minTech != null) { // 临时清零
			m_maxTech.init(0);
			m_minTech.init(0);
		} else {
			m_maxTech = new KFloat();
			m_minTech = new KFloat();
		}
		if (flag == KTECH_MACD) {
			calculateMACDData(nEnd, nstartIndex, nendIndex);
			techPaths = new Path[2];
			techPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, maxCount, rects[5], false, false);
			techPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, maxCount, rects[5], false, false);

		} else if (flag == KTECH_VOL) {
			CalculateVolValue(0, dataLength - 1);
			techVolPaths = new Path[3];//VOL
			techVolPaths[0] = buildLines(nKTech1_s, maxVolTech, minVolTech, startIndex, screenCount, rects[5], false,
					false);
			techVolPaths[1] = buildLines(nKTech2_s, maxVolTech, minVolTech, startIndex, screenCount, rects[5], false,
					false);
			techVolPaths[2] = buildLines(nKTech3_s, maxVolTech, minVolTech, startIndex, screenCount, rects[5], false,
					false);
		} else if (flag == KTECH_KDJ) {
			CalculateKDJ(nStart, nEnd, nstartIndex, nendIndex);
			techKDJPaths = new Path[3];//KDJ
			techKDJPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			techKDJPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			techKDJPaths[2] = buildLines(nKTech3_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
		} else if (flag == KTECH_DMA) {
			caculateTechDMA(nstartIndex, nendIndex, nEnd, nClose_s, 10, 50);
			techDMAPaths = null;
			if (nKTech1_s != null && nKTech2_s != null && m_maxTech != null && m_minTech != null) {
				techDMAPaths = new Path[2];//DMA
				techDMAPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
						true);
				techDMAPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
						true);
			}

		} else if (flag == KTECH_WR) { // WR
			for (int i = nStart; i <= nEnd; i++) {
				int t1 = CalculateWR(i, 10);
				int t2 = CalculateWR(i, 6);
				setTech(t1, t2, 0, i, nstartIndex, nendIndex);
			}
			techWRPaths = new Path[2];
			techWRPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			techWRPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
		} else if (flag == KTECH_VR) { // VR
			for (int i = nStart; i <= nEnd; i++) {
				int t1 = CalculateVR(26, i);

				// With less than a screen of bars, the VR range covers every bar rather than the
				// window. The 6-bar average of VR starts at bar 6.
				if (nEnd < screenCount) { // 数据不足一屏时以全部数据计算高低值
					setTech(t1, 0, 0, i, nStart, nEnd);
				} else {
					setTech(t1, 0, 0, i, nstartIndex, nendIndex);
				}
				if (i < 6)
					continue;
				int t2 = CalculateTechMA(nKTech1_s, i, 6);

				if (nEnd < screenCount) {
					setTech(t1, t2, 0, i, nStart, nEnd);
				} else {
					setTech(t1, t2, 0, i, nstartIndex, nendIndex);
				}

			}
			techVRPaths = new Path[2];
			techVRPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			techVRPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
		} else if (flag == KTECH_OBV) { // OBV
			for (int i = nStart; i <= nEnd; i++) {
				int t1 = CalculateOBV(i);
				setTech(t1, 0, 0, i, nstartIndex, nendIndex);
				if (i < 30)
					continue;// 定值30
				int t2 = CalculateTechMA(nKTech1_s, i, 30);
				setTech(t1, t2, 0, i, nstartIndex, nendIndex);
			}
			techOBVPaths = new Path[2];
			techOBVPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			techOBVPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
		} else if (flag == KTECH_CR) { // CR
			// The CR averages start at bars 14, 28, 56 and 86. Only the 40- and 62-bar averages in
			// nKTech4_s and nKTech5_s get paths.
			int day1 = 26;
			int day2 = 10; //MA1/2/3/4代表的日期
			int day3 = 20;
			int day4 = 40;
			int day5 = 62;
			int t1, t2 = 0, t3 = 0, t4 = 0, t5 = 0;
			for (int i = nStart; i <= nEnd; i++) {
				t1 = CalculateCR(i, day1);
				setTech(t1, 0, 0, i, nstartIndex, nendIndex);
				if (i >= 14) { // CR-MA1
					t2 = CalculateTechMA(nKTech1_s, i, day2); // 10日
				}
				if (i >= 28) { // CR-MA2
					t3 = CalculateTechMA(nKTech1_s, i, day3); // 20日
				}
				if (i >= 56) { // CR-MA3
					t4 = CalculateTechMA(nKTech1_s, i, day4); // 40日
				}
				if (i >= 86) { // CR-MA4
					t5 = CalculateTechMA(nKTech1_s, i, day5); // 62日
				}
				setTech(t1, t2, t3, i, nstartIndex, nendIndex);
				setTech(t4, t5, i, nstartIndex, nendIndex);
			}

			techCRPaths = new Path[2];
			techCRPaths[0] = buildLines(nKTech4_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			techCRPaths[1] = buildLines(nKTech5_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
		} else if (flag == KTECH_BOLL) { // BOLL
			// Each loop writes all three arrays, so each path is built right after its own loop,
			// before the next loop overwrites them. Each loop also restarts the range at
			// nstartIndex, so each path is scaled to what its loop found.
			techBOLLPaths = new Path[3];
			int day = 10;
			int t2 = 0;
			int t1, t0;

			// UP
			for (int i = nStart; i <= nEnd; i++) {
				t1 = CalculateTechUP(nClose_s, i, day);
				t0 = CalculateTechMA(nClose_s, i, day);
				setTech(t1, t0, t2, i, nstartIndex, nendIndex);
			}

			techBOLLPaths[0] = buildLines(nKTech1_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			// MB
			for (int i = nStart; i <= nEnd; i++) {
				t0 = CalculateTechMA(nClose_s, i, day);
				t1 = CalculateTechMB(nClose_s, i, day);
				setTech(t0, t1, t2, i, nstartIndex, nendIndex);
			}
			techBOLLPaths[1] = buildLines(nKTech2_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
			// LOW
			for (int i = nStart; i <= nEnd; i++) {
				t1 = CalculateTechLOW(nClose_s, i, day);
				t0 = CalculateTechMA(nClose_s, i, day);
				setTech(t0, t2, t1, i, nstartIndex, nendIndex);
			}
			techBOLLPaths[2] = buildLines(nKTech3_s, m_maxTech, m_minTech, startIndex, screenCount, rects[5], false,
					false);
		}
		// 放大上下限范围，让曲线不贴边
		m_maxTech.init(m_maxTech.nValue * 101 / 100, m_maxTech.nDigit, m_maxTech.nUnit);
		m_minTech.init(m_minTech.nValue * 99 / 100, m_minTech.nDigit, m_minTech.nUnit);
	}

	/**
	 * DMA is the 10-bar average minus the 50-bar average once 50 bars exist. Its 10-bar average
	 * starts at bar 60. Earlier bars store zeros, which the range and the ignoreZero paths skip.
	 */
	private void caculateTechDMA(int nStartIndex, int nEndIndex, int nEnd, int kClose[], int day10, int day50) {
		// DMA：短期均线与长期均线之差
		for (int i = 0; i <= nEnd; i++) {
			if (day10 <= i + 1 && day50 <= i + 1) {
				int ma1 = CalculateTechMA(kClose, i, day10);
				int ma2 = CalculateTechMA(kClose, i, day50);
				startKFloat.init(ma1);
				endKFloat.init(ma2);
				KFloatUtils.sub(startKFloat, endKFloat);
				int t1 = startKFloat.float2int();
				setTech(t1, 0, 0, i, nStartIndex, nEndIndex);
				// DMA的均线
				if (i >= (day10 + day50)) {
					int t2 = CalculateTechMA(nKTech1_s, i, day10);
					setTech(t1, t2, 0, i, nStartIndex, nEndIndex);
				}

			} else {// 置零
				setTech(0, 0, 0, i, nStartIndex, nEndIndex);
			}
		}
	}

	/**
	 * 计算指标值
	 */
	private void initTechData() {
		// The visible window passed on is [startIndex, startIndex + columns], which fixes where
		// setTech restarts and bounds the range.
		int nWidth;
		int nKDistance = kLineWidth + lineGap;
		nWidth = rects[5].width(); // 可视画布宽度
		int maxCount = (nWidth - 2) / nKDistance;
		// 根据类型计算
		if (nTime_s != null) {
			dataLength = nTime_s.length;// 这里设置对应的（k线）数据长度，用于十字线使用
			CalculateTechData(0, dataLength - 1, startIndex, maxCount + startIndex, techChange);
		}
	}

	/**
	 * 画KDJ
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawTechKDJLines(Canvas canvas, Paint paint) {
		// K is drawn in A0, D in A3 and J in A9.
		Canvas cv = canvas;
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(A0);
		cv.save();
		if (techKDJPaths == null)
			return;
		if (techKDJPaths[0] != null) {
			cv.drawPath(techKDJPaths[0], p);
		}
		cv.restore();

		p.setColor(A3);
		cv.save();
		if (techKDJPaths[1] != null) {
			cv.drawPath(techKDJPaths[1], p);
		}
		cv.restore();

		p.setColor(A9);
		cv.save();
		if (techKDJPaths[2] != null) {
			cv.drawPath(techKDJPaths[2], p);
		}
		cv.restore();
	}

	/**
	 * 画VOL指标（均线）
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawVolTechLines(Canvas canvas, Paint paint) {
		if (techVolPaths == null)
			return;
		Canvas cv = canvas;
		Paint p = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setAntiAlias(true);// 设置画笔的锯齿效果
		p.setFilterBitmap(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1.0f);
		p.setAlpha(255);
		p.setPathEffect(pathEffect);
		cv.save();
		//三种颜色各画一次
		p.setColor(A0);
		if (techVolPaths[0] != null) {
			canvas.drawPath(techVolPaths[0], p);
		}
		p.setColor(A3);
		if (techVolPaths[1] != null) {
			canvas.drawPath(techVolPaths[1], p);
		}

		p.setColor(A9);
		if (techVolPaths[2] != null) {
			canvas.drawPath(techVolPaths[2], p);
		}
		cv.restore();
	}

	/**
	 * 画VR指标
	 * 
	 * @param cv
	 * @param p
	 */
	private void drawVRLines(Canvas cv, Paint p) {
		Canvas canvas = cv;
		Paint paint = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(1.0f);
		paint.setAlpha(255);
		paint.setPathEffect(pathEffect);
		paint.setColor(A0);
		canvas.save();
		if (techVRPaths != null) {
			if (techVRPaths[0] != null) {
				canvas.drawPath(techVRPaths[0], paint);
			}
		}
		canvas.restore();
		paint.setColor(A3);
		canvas.save();
		if (techVRPaths != null) {
			if (techVRPaths[1] != null) {
				canvas.drawPath(techVRPaths[1], paint);
			}
		}
		canvas.restore();
	}

	/**
	 * 画OBV指标
	 * 
	 * @param cv
	 * @param p
	 */
	private void drawtechOBVlines(Canvas cv, Paint p) {
		Canvas canvas = cv;
		Paint paint = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(1.0f);
		paint.setAlpha(255);
		paint.setPathEffect(pathEffect);
		paint.setColor(A0);
		canvas.save();
		if (techOBVPaths[0] != null) {
			canvas.drawPath(techOBVPaths[0], paint);
		}
		canvas.restore();
		paint.setColor(A3);
		canvas.save();
		if (techOBVPaths[1] != null) {
			canvas.drawPath(techOBVPaths[1], paint);
		}
		canvas.restore();
	}

	/**
	 * 画CR指标
	 * 
	 * @param cv
	 * @param p
	 */
	private void drawtechCRlines(Canvas cv, Paint p) {
		Canvas canvas = cv;
		Paint paint = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
	
		paint.setStrokeWidth(1.0f);
		paint.setAlpha(255);
		paint.setPathEffect(pathEffect);
		paint.setColor(A3);
		canvas.save();
		if (techCRPaths[0] != null) {
			canvas.drawPath(techCRPaths[0], paint);
		}
		canvas.restore();
		paint.setColor(A9);
		canvas.save();
		if (techCRPaths[1] != null) {
			canvas.drawPath(techCRPaths[1], paint);
		}
		canvas.restore();
	}
	
	/**
	 * 画DMA指标
	 * 
	 * @param cv
	 * @param p
	 */
	private void drawtechDMAlines(Canvas cv, Paint p) {
		if (techDMAPaths == null)
			return;
		Canvas canvas = cv;
		Paint paint = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(1.0f);
		paint.setAlpha(255);
		paint.setPathEffect(pathEffect);
		paint.setColor(A0);
		canvas.save();
		if (techDMAPaths[0] != null) {
			canvas.drawPath(techDMAPaths[0], paint);
		}
		canvas.restore();
		paint.setColor(A3);
		canvas.save();
		if (techDMAPaths[1] != null) {
			canvas.drawPath(techDMAPaths[1], paint);
		}
		canvas.restore();
	}
	
	/**
	 * 画WR指标
	 * 
	 * @param cv
	 * @param p
	 */
	private void drawtechWRlines(Canvas cv, Paint p) {
		Canvas canvas = cv;
		Paint paint = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);// 拐角效果
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(1.0f);
		paint.setAlpha(255);
		paint.setPathEffect(pathEffect);
		paint.setColor(A3);
		canvas.save();
		if (techWRPaths[0] != null) {
			canvas.drawPath(techWRPaths[0], paint);
		}
		canvas.restore();
		paint.setColor(A9);
		canvas.save();
		if (techWRPaths[1] != null) {
			canvas.drawPath(techWRPaths[1], paint);
		}
		canvas.restore();
	}

	
	/**
	 * 画BOLL指标
	 * @param cv
	 * @param p
	 */
	private void drawtechBOLLlines(Canvas cv, Paint p) {
		Canvas canvas = cv;
		Paint paint = new Paint();
		CornerPathEffect pathEffect = new CornerPathEffect(2);  // 拐角效果
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);  // 设置画笔的锯齿效果
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		
		paint.setStrokeWidth(1.0f);
		paint.setAlpha(255);
		paint.setPathEffect(pathEffect);
		paint.setColor(A3);
		canvas.save();
		if (techBOLLPaths[0] != null) {
			canvas.drawPath(techBOLLPaths[0], paint);
		}
		canvas.restore();
		paint.setColor(A9);
		canvas.save();
		if (techBOLLPaths[1] != null) {
			canvas.drawPath(techBOLLPaths[1], paint);
		}
		canvas.restore();
		paint.setColor(A0);
		canvas.save();
		if (techBOLLPaths[2] != null) {
			canvas.drawPath(techBOLLPaths[2], paint);
		}
		canvas.restore();
	}

	public void showTechSelectDialog(Context context) {
		// Maps the KTECH value to its list position: VR (5) shows as 4 and OBV (6) as 5; other
		// values pass through unchanged.
		int index = techChange;
		if (index == KTECH_VR) {
			index = 4;
		} else if (index == KTECH_OBV) {
			index = 5;
		}
		new AlertDialog.Builder(context).setTitle("选择指标").setSingleChoiceItems(kTechItems, index, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// setTechChange does not invalidate, so the choice appears at the next redraw.
				setTechChange(kTechIndex[item]);
			}

		}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				dialoginterface.dismiss();
			}
		}).show();
	}

	/**
	 * 设置指标方式
	 * 
	 * @param tech
	 */
	public void setTechChange(int tech) {
		// Unlike setTechChangeIndex, this neither moves currentTechIndex nor redraws.
		techChange = tech;
	}

	/**
	 * K线初始化
	 */
	private void init() {
		// The order matters: the range from initKLineData feeds calculateStepData, initMADays must
		// precede the MA paths, and maxVol must exist before the VOL pass. A new multi-touch
		// handler and a new gesture detector are created on every draw with data.
		initKLineData();
		calculateStepData(maxPrice, minPrice);
		initMADays();
		initMALineData(rects[2]);//画移动平均线
		initVolData(startIndex);//初始化成交量
		initTechData();
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7) {
			mMySurfaceView = new MySurfaceView(getContext());//初始化多点触摸
			initGestureDetector();//初始化滑动
		}
	}

	// 设置均线天数
	private void initMADays() { 
		// Custom days apply only to stock, index and government-loan data with the KConfigs flag
		// set. Each slot uses the saved text when its switch is on and "0" otherwise, and
		// Integer.parseInt throws on text that is not a number.
		if (KConfigs.hasCustomKlineMA) {
			// 用户自定义均线
		} else {
			maDays = new int[] { 5, 10, 30, 0, 0 };
		}
		if (isStockIndex || isPersonalStock || isGovernmentLoan) {
			// A股指数、个股、国债逆回购
			if (KConfigs.hasCustomKlineMA) {
				maDays = new int[] { 
						Integer.parseInt(klineMgr.getDayLineState_1() ? klineMgr.get_et_1() : "0"),
						Integer.parseInt(klineMgr.getDayLineState_2() ? klineMgr.get_et_2() : "0"),
						Integer.parseInt(klineMgr.getDayLineState_3() ? klineMgr.get_et_3() : "0"),
						Integer.parseInt(klineMgr.getDayLineState_4() ? klineMgr.get_et_4() : "0"),
						Integer.parseInt(klineMgr.getDayLineState_5() ? klineMgr.get_et_5() : "0") 
						};
			} else {
				maDays = new int[] { 5, 10, 30, 0, 0 };
			}
		} else {
			// 港股、期货
			maDays = new int[] { 5, 10, 30, 0, 0 };
		}
	}

	/**
	 * 调整K线宽度
	 * 
	 * @param isIn
	 */
	private void zoom(boolean isIn) {
		// Example: zooming in from 6 gives 2, raised to 3. Zooming out from 6 gives 10, but with a
		// 120 px rect the limit is 8, so it goes back to 6. Both directions hide the cursor.
		if (isIn) {
			m_needPaintCursor = false;
			kLineWidth -= 4;
			if (kLineWidth <= 3) {
				kLineWidth = 3;
			}
		} else {
			m_needPaintCursor = false;
			kLineWidth += 4;
			if (kLineWidth > (rects[2].width() / 15)) {
				kLineWidth -= 4;
			}
		}
		invalidate();
	}

	/*
	 * 上下快速滑动缩放
	 */
	private void initGestureDetector() {
		// A vertical fling faster than 500 px/s and longer than 100 px zooms: moving up widens the
		// candles and moving down narrows them. Any fling is consumed; the catch path, reached
		// when a call throws, returns false.
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				boolean isFlyingY = (Math.abs(velocityY) > 500);
				try {
					float x = (e1.getX() - e2.getX());
					float y = (e1.getY() - e2.getY());
					if (isFlyingY) {
						if ((Math.abs(y) > 100)) {
							if (y > 0) {
								zoom(false);
								return true;
							}
							if (y < 0) {
								zoom(true);
								return true;
							}
						}
					}
					return true;
				} catch (Exception e) {
				}
				return false;
			}
		});
	}

	/**
	 * 设置十字线显示状态监听
	 * 
	 * @param listener
	 */
	public void setOnCursorListener(MinuteViewNew.CursorListener listener) {
		cursorListener = listener;
	}

	/**
	 * 多点触摸缩放
	 */
	private class MySurfaceView extends SurfaceView implements KeyEvent.Callback, View.OnTouchListener, SurfaceHolder.Callback {

		private final int MAX_TOUCHPOINTS = 10;

		public MySurfaceView(Context context) {
			super(context);

			SurfaceHolder holder = getHolder();
			holder.addCallback(this);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		@SuppressLint("NewApi")
		public boolean onTouchEvent(MotionEvent event) {
			// With one pointer this returns false, so KLineNew falls back to its own single-touch
			// handling.
			int count = event.getPointerCount();
			if (count > MAX_TOUCHPOINTS)
				count = MAX_TOUCHPOINTS;

			if (count <= 1)
				return false;

			// 上次记录的两指距离，0 表示尚未记录
			int wDocCode = (Integer) KlineUtils.getPreference("mf_user_data", "KLINE_MIN_PATH", 1,
					KLineNew.this.context);

			// Raw getAction() values are compared, so the pointer-index bits must match exactly.
			// ACTION_POINTER_1_DOWN is ACTION_POINTER_DOWN for pointer 0, and ACTION_POINTER_2_DOWN
			// covers the second pointer.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_POINTER_1_DOWN
					|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
					|| event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
				int x1 = 0;
				int x2 = 0;
				int y1 = 0;
				int y2 = 0;

				for (int i = 0; i < count; i++) {
					int x = (int) event.getX(i);
					int y = (int) event.getY(i);

					if (i == 0) {
						x1 = x;
						y1 = y;
					} else {
						x2 = x;
						y2 = y;
					}

					// Only track the first two touch points for now.
					if (i == 1)
						break;
				}

				// Keeps the integer part of the distance through its text form: 153.7 becomes
				// "153.7" and then 153.
				int dstMinZoom = Integer.parseInt(("" + Math.abs(CalcLength(x1, x2, y1, y2))).split("\\.")[0]);

				if (wDocCode == 0) {
					wDocCode = dstMinZoom;
					KlineUtils.setPreference("mf_user_data", "KLINE_MIN_PATH", wDocCode, KLineNew.this.context);
				} else if (mOrientation != 0) { // 横屏时启用多点缩放
					if (dstMinZoom > wDocCode) {
						KLineNew.this.zoom(false);
					} else {
						KLineNew.this.zoom(true);
					}
					KlineUtils.setPreference("mf_user_data", "KLINE_MIN_PATH", dstMinZoom, KLineNew.this.context);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_1_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_2_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_3_UP) {

				KlineUtils.setPreference("mf_user_data", "KLINE_MIN_PATH", 0, KLineNew.this.context);
			}

			return true;
		}

		private double CalcLength(int x1, int x2, int y1, int y2) {
			// The squares are computed in int arithmetic before the square root.
			return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

		public double jianju1(int x1, int x2, int y1, int y2) {
			return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyLongPress(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
			return false;
		}

	}

	public interface OnRepeatClickListener {

		public void onRepeatClick(View v);
	}

	public interface OnKlineTypeChangeListener {
		public void onKlineTypeChangeListener(short klineType);
	}

	// 还原某些参数
	public void clearScreen() {
		// Resets the data, pan state and all paths, and sets number to 0 so the next data jumps to
		// the newest screen.
		kxProtocol = null;
		paint = new Paint();
		startKFloat = null;
		endKFloat = null;
		startKFloat = new KFloat();
		endKFloat = new KFloat();
		maxPrice = null;
		minPrice = null;
		startIndex = 0;
		oldStartIndex = 0;
		startOffsetIndex = 0;
		kLineDataLength = 0;
		nTime_s = null;
		YClose_s = null;
		nOpen_s = null;
		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		screenCount = 0;
		beyondLength = 0;
		wCount = 0;
		nZdf_s = null;
		nCjje_s = null;
		nHsl_s = null;
		toLeft = false;
		toRight = false;
		number = 0;
		kfZrsp = null;
		nYClose_s = null;// 昨收
		dataLength = 0;

		// 指标路径
		techVRPaths = null;
		techVolPaths = null;
		techKDJPaths = null;
		techOBVPaths = null;
		techCRPaths = null;
		techDMAPaths = null;
		techWRPaths = null;
		techBOLLPaths = null;

		maPaths = null;
		techPaths = null;

		invalidate();
	}

	/**
	 * 销毁变量
	 */
	public void onDestroy() {

		// Drops references to the bar arrays and scratch values; only clearScreen creates
		// startKFloat and endKFloat again.
		startKFloat = null;
		endKFloat = null;
		startKFloat = null;
		endKFloat = null;
		maxPrice = null;
		minPrice = null;

		// K线图基本数据
		nTime_s = null;
		YClose_s = null;
		nOpen_s = null;
		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		nZdf_s = null;
		nCjje_s = null;
		nHsl_s = null;
		kfZrsp = null;
		nYClose_s = null;// 昨收

		techPaths = null;

	}

	/** Shows kxp (null: nothing) from its newest bar, as a reply to this chart's request does. */
	public void setResData(HQKXZHProtocol kxp, short mainType) {
		// Passes the bar count as the index, so initKLineData snaps to the newest screen. A null
		// kxp gives index 0 and draws no bars. mainType becomes the stock type.
		getResData(kxp, mainType, kxp == null ? 0 : kxp.resp_wKXDataCount);
	}

	/** Drops the bars and the panning, as clearScreen. */
	public void reset2() {
		clearScreen();
	}

	/** Shows indicator tech (KTECH_*) in the lower panel; a tap there goes on from it. */
	public void setTechChangeIndex(int tech) {
		// WR, CR and BOLL are not in kTechIndex, so selecting them keeps the old currentTechIndex,
		// and the next tap on the volume panel cycles from there.
		techChange = tech;
		for (int i = 0; i < kTechIndex.length; i++) {
			if (kTechIndex[i] == tech) {
				currentTechIndex = i;
			}
		}
		invalidate();
	}

	/** The period this chart shows. */
	public void setCurrentKltype(short klineType) {
		// Neither notifies the listener nor redraws.
		this.klineType = klineType;
	}

	public short getCurrentKltype() {
		return klineType;
	}

	/**
	 * The period about to be fetched: recorded (with its cycle type, which the date labels read)
	 * and told to the OnKlineTypeChangeListener, which makes the request.
	 */
	public void setKlineType(short klineType) {
		// Example: 769 is at index 1, so the cycle type is 1. The bar count stays at the current
		// klineNumber.
		int cycle = indexOfKlineType(klineType);
		KlineUtils.setCycleType(cycle);
		setChangeZQ(klineType, klineNumber, cycle);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		backgroundColor = color;
		invalidate();
	}

	/** Colour of the frame lines. */
	public void setFangkuangColor(int color) {
		fangkuangColor = color;
		invalidate();
	}

	public void setMA5Color(int color) {
		ma5Color = color;
		invalidate();
	}

	public void setMA10Color(int color) {
		ma10Color = color;
		invalidate();
	}

	public void setMA30Color(int color) {
		ma30Color = color;
		invalidate();
	}

	/** The repeat click (a second tap within the double-tap time) goes to listener. */
	public void setOnEventClickListener(OnRepeatClickListener listener) {
		setOnRepeatClickListener(listener);
	}

	/** Told when panning left reaches the oldest bar held. */
	public void setOnOffsetChangeListener(OnOffsetChangeListener listener) {
		onOffsetChangeListener = listener;
	}

	/** Receives MSG_CURSOR_SHOW / MSG_CURSOR_HIDE as the landscape cursor moves. */
	public void setInfoHandler(Handler handler) {
		infoHandler = handler;
	}

	/**
	 * 切换K线周期
	 * 
	 * @param klineType
	 */
	public void showTypeKLine(short klineType) {
		// The cycle flag passed is always 2, but the next onDraw replaces klineCycleFlag with
		// KlineUtils.getCycleType(). The static currentKltype is updated for every instance.
		setChangeZQ(klineType, (short) 146, 2);
		KlineUtils.setKlineType(klineType);
		currentKltype = klineType;
		invalidate();

	}
}
