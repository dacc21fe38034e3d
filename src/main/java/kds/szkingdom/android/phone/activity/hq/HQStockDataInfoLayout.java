/*
 * One stock's detail page: it inflates a root layout with a chart container and a lower web
 * container inside a pull-to-refresh scroll view. setStockCacheInfo must come first, because it
 * sets stockInfo and the marketType that initInfoView and installMainView depend on.
 * setCurrActivity must come before installMainView, whose panels bind to that activity. marketType
 * decides which lower panels installMainView creates, and the scroll callback a switches the
 * action-bar subtitle.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.protocol.ProtocolUtils;
import com.lanvavio.common.util.log.Logger;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.android.phone.view.KdsFKlineF10Layout;
import kds.szkingdom.android.phone.view.KdsFKlineF10LayoutNew;
import kds.szkingdom.android.phone.view.KdsFKlineZixunLayout;
import kds.szkingdom.android.phone.view.KdsFKlineZixunLayoutNew;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 单只股票的行情详情页，包含分时K线、资讯和F10
 */
public class HQStockDataInfoLayout extends FrameLayout implements com.handmark.pulltorefresh.library.af {
	/**
	 * Created by initInfoView; getOldItem, refreshInfoView, setItemSelected, isInfoTop and
	 * setInfoText use it without a null check, so initInfoView must run first.
	 */
	KdsStockDataInfoView infoView;

	private KdsFKlineZixunLayout zixunLayout;
	private KdsFKlineF10Layout f10Layout;

	/**
	 * The "New" variants are used when is_support_web_information is false. Only they are
	 * refreshed, indexed and positioned by refreshAllViews, getCurrIndex and setKlineIndexes.
	 */
	private KdsFKlineZixunLayoutNew zixunLayoutNew;
	private KdsFKlineF10LayoutNew f10LayoutNew;

	private KdsConstituentStockLayout constituentLayout;

	private Context context;

	private BaseSherlockFragmentActivity activity;

	private LinearLayout fenshiContainer;

	private LinearLayout webContainer;

	private StockCacheInfo stockInfo;
	PullToRefreshScrollView scrollView;

	public HQStockDataInfoLayout(Context context) {
		this(context, null);
	}

	public HQStockDataInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.kds_hq_fenshi_kline_root, this, true);
		fenshiContainer = (LinearLayout) findViewById(R.id.hq_fenshiKline_parent);
		webContainer = (LinearLayout) findViewById(R.id.hq_web_parent);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.scv_scrollView);
		scrollView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// This page is the scroll listener, and scrolling calls a.
		scrollView.setOnRefreshListener(new PullRefreshListener(this));
		scrollView.setOnScrollListener(this);
	}

	/**
	 * Set by setStockCacheInfo from the market id and stock type; 0 until then.
	 */
	private int marketType;

	// 滚动超过标题一半高度时切换副标题
	@Override
	public void a(int scrollY) {
		int half = infoView.getHalfTitleHeight();
		if (scrollY >= half) {
			String sub = infoView.getNewStateName();
			int currColor = SkinManager.getColor("SubtitleColor");
			infoView.getActionBar().setSubtitle(sub);
			infoView.getActionBar().setSubtitleColor(currColor);
			infoView.setIsTop(false);
		} else if (scrollY <= half) {
			String sub = infoView.getStateName();
			int currColor = SkinManager.getColor("SubtitleColor");
			infoView.getActionBar().setSubtitle(sub);
			infoView.getActionBar().setSubtitleColor(currColor);
			infoView.setIsTop(true);
		}
	}

	public void setKlineIndexes(int zixunIndex, int f10Index) {
		if (zixunLayoutNew != null) {
			zixunLayoutNew.setCurrIndex(zixunIndex);
		}
		if (f10LayoutNew != null) {
			f10LayoutNew.setCurrIndex(f10Index);
		}
	}

	public void setInfoText(String functionCode) {
		infoView.openShortcut(functionCode);
	}

	/**
	 * Returns the result of the info view's toggleSelfStock, so each call runs that method.
	 */
	public boolean isInfoTop() {
		return infoView.toggleSelfStock();
	}

	public void updateInfoStock() {
		if (infoView != null) {
			infoView.setStockInfo(stockInfo);
		}
	}

	public boolean isStockType() {
		// True for types 1, 2 and 3; isSpecialType is true only for 2, which is already included
		// here.
		return marketType == 1 || marketType == 3 || marketType == 2;
	}

	public boolean isSpecialType() {
		return marketType == 2;
	}

	public void installMainView() {
		if (webContainer != null) {
			if (marketType == 1) {
				boolean isShowHead = Res.getBoolean(R.bool.hq_stockinfo_is_support_constituent_stock);
				// 所有权重、成份股
				if (isShowHead && (stockInfo.stockCode.equals("000001") || stockInfo.stockCode.equals("999999") || stockInfo.stockCode.equals("399006") || stockInfo.stockCode
						.equals("399001"))) {
					if (constituentLayout == null) {
						if (context != null) {
							constituentLayout = new KdsConstituentStockLayout(context);
							webContainer.addView(constituentLayout);
						}
					} else if (constituentLayout.getParent() == null) {
						webContainer.addView(constituentLayout);
					}
					if (constituentLayout != null) {
						Logger.debug("installOtherMainView", "----stockCode:" + stockInfo.stockCode);
						constituentLayout.bindStock(activity, stockInfo);
					}
				} else {
					webContainer.removeAllViews();
				}

			} else if (marketType == 3 || marketType == 2) {
				webContainer.removeAllViews();
			} else {
				// The resource flag picks between the two panel sets. Each panel is created and
				// added once, and later calls only rebind it to the current stock.
				boolean isNewWeb = Res.getBoolean(R.bool.is_support_web_information);
				if (isNewWeb) {
					if (zixunLayout == null) {
						if (context != null) {
							zixunLayout = new KdsFKlineZixunLayout(context);
							zixunLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
							webContainer.addView(zixunLayout);
							zixunLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
						}
					}
					if (zixunLayout != null) {
						zixunLayout.bind(activity, stockInfo);
					}
					if (f10Layout == null) {
						if (context != null) {
							f10Layout = new KdsFKlineF10Layout(context);
							f10Layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
							webContainer.addView(f10Layout);
						}
					}
					if (f10Layout != null) {
						f10Layout.setStockInfo(stockInfo);
					}

				} else {
					if (zixunLayoutNew == null) {
						if (context != null) {
							zixunLayoutNew = new KdsFKlineZixunLayoutNew(context);
							zixunLayoutNew.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
							webContainer.addView(zixunLayoutNew);
							zixunLayoutNew.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
						}
					}
					if (zixunLayoutNew != null) {
						zixunLayoutNew.bind(activity, stockInfo);
					}
					if (f10LayoutNew == null) {
						if (context != null) {
							f10LayoutNew = new KdsFKlineF10LayoutNew(context);
							f10LayoutNew.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
							webContainer.addView(f10LayoutNew);
						}
					}
					if (f10LayoutNew != null) {
						f10LayoutNew.bind(activity, stockInfo);
					}

				}

			}
		}
	}

	/**
	 * Creates the chart view once, with the current marketType, and then binds it to stockInfo on
	 * every call.
	 */
	public void initInfoView() {
		Logger.debug("tag", "mActivitymActivitymActivity:" + context);
		if (infoView == null) {

			if (context != null) {
				infoView = new KdsStockDataInfoView(context, marketType);
				fenshiContainer.addView(infoView);
			}
		}
		if (infoView != null) {
			infoView.setStockInfo(stockInfo);
		}
	}

	/**
	 * Reloads the chart, the "New" news and F10 panels, and the constituent panel; the other news
	 * and F10 panels are not refreshed here.
	 */
	public void refreshAllViews() {
		if (infoView != null) {
			infoView.refreshData();
		}
		if (zixunLayoutNew != null) {
			zixunLayoutNew.refresh();
		}
		if (f10LayoutNew != null) {
			f10LayoutNew.refresh();
		}

		if (constituentLayout != null) {
			constituentLayout.reload();
		}
	}

	// 0,资讯index
	// 1，F10定位index
	public short[] getCurrIndex() {
		// Index 0 is the news child and index 1 the F10 child; each stays 0 when its "New" panel
		// does not exist.
		short[] indexes = new short[2];
		if (zixunLayoutNew != null) {
			indexes[0] = (short) zixunLayoutNew.getDisplayedChildType();
		}
		if (f10LayoutNew != null) {
			indexes[1] = (short) f10LayoutNew.getDisplayedChildType();
		}
		return indexes;
	}

	public short getCurrentRefreshKlineType() {
		if (infoView != null) {
			return infoView.getCurrentRefreshKlineType();
		}
		// Returns 0 when the chart view has not been created.
		return 0;
	}

	public StockCacheInfo getCurrentStockInfo() {
		return this.stockInfo;
	}

	public boolean getIsAddStockFlag() {
		if (infoView == null) {
			return false;
		}
		return infoView.getIsAddStockFlag();
	}

	public int getOldItem() {
		return infoView.getOldItem();
	}

	public void refreshInfoView() {
		infoView.autoRefreshData();
	}

	/**
	 * Only the F10 panel of the other set owns a web view that is destroyed here.
	 */
	public void releaseKline() {
		if (f10Layout != null) {
			f10Layout.destroyWebView();
		}
	}

	public void setCurrActivity(BaseSherlockFragmentActivity activity) {
		this.activity = activity;
	}

	public void setItemSelected(int position) {
		infoView.setItemSelected(position);
	}

	public void setKdsStockDataInfoViewKlineType(short klineType) {
		if (infoView != null) {
			infoView.updateKlineType(klineType);
		}
	}

	public void setStockCacheInfo(StockCacheInfo info) {
		this.stockInfo = info;
		// info must not be null, since its fields are read here.
		marketType = ProtocolUtils.getTypeAsMarketIdWType(this.stockInfo.marketId, this.stockInfo.stockType);
	}
}
