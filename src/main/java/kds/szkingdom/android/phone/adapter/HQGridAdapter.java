/*
 * Feeds the common-sector grid on the market home page. setData supplies the row strings and their
 * matching colors. getView draws each row into a BaseDataView with signed percentages and stores
 * the row position as the view's tag. A tap reads that tag back and opens HqShiChangActivity for
 * the sector in that row.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.KActivityMgr;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivity;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情首页-常用栏目区域of水平排列
 */
public class HQGridAdapter extends KdsGridAdapter implements View.OnClickListener {
	
	private String gridData[][];
	private int colorData[][];
	private Context context2;

	public HQGridAdapter( final Context context ) {
		super( context );
		this.context2 = context;
		// The shared stock cache is cleared every time one of these adapters is created.
		StockCacheInfo.clearCacheList(); // 清空股票缓存
	}

	/**
	 * The arrays are kept by reference, and the grid position is the row index. getView reads
	 * gridData columns 0, 1, 5, 6 and 7 and colorData columns 1, 6 and 7; onClick reads gridData
	 * columns 0, 2, 3 and 4.
	 */
	public void setData( final String data[][], final int colorData[][] ) {
		this.gridData = data;
		this.colorData = colorData;
	}

	@Override
	public int getCount() {
		return gridData == null ? 0 : gridData.length;
	}

	@Override
	public Object getItem( int position ) {
		return null;
	}

	@Override
	public long getItemId( int position ) {
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		BaseDataView RiChangView = null;
		// A recycled cell is reused. Its data, tag and listener are all set again below, so it
		// points at the new position.
		if ( convertView == null ) {
			RiChangView = new BaseDataView( this.context2 );
		}
		else {
			RiChangView = (BaseDataView) convertView;
		}
		
		String nf0 = gridData[position][1];
		// A plus sign is added to a non-empty value that has no minus sign and is not exactly
		// "0.00". For example, "1.25" becomes "+1.25%", "-0.40" stays "-0.40%" and "0.00" stays
		// "0.00%".
		if ( !StringUtils.isEmpty( nf0 ) ) {
			if ( !nf0.contains( "-" ) && !nf0.equals( "0.00" ) )
				nf0 = "+" + nf0;
		}
		
		String nf1 = gridData[position][6];
		if ( !StringUtils.isEmpty( nf1 ) ) {
			if ( !nf1.contains( "-" ) && !nf1.equals( "0.00" ) )
				nf1 = "+" + nf1;
		}
		
		RiChangView.setData( gridData[position][0], nf0 + "%", gridData[position][5], gridData[position][7], nf1 + "%" );
		
		RiChangView.setColors( SkinManager.getColor( "hypaintColor" ), colorData[position][1], SkinManager.getColor( "titleTextColor" ), colorData[position][7], colorData[position][6] );
		RiChangView.setTag( position );
		RiChangView.setOnClickListener( this );
		return RiChangView;
	}

	@Override
	public void onClick( View v ) {
        // getView stores the tag as a boxed Integer, so it unboxes back to the row index.
        final int position = (Integer) v.getTag();

		final Bundle extras = new Bundle();
		extras.putInt( BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1 );
		extras.putString( "HQ_STOCKNAME", gridData[position][0] );
		// Columns 2, 3 and 4 hold the sector code, market and type; the market and type are
		// converted to ints for the target screen.
		extras.putString( "HQ_BK_CODE", gridData[position][2] );
		extras.putInt( "HQ_BK_MARKET", NumberUtils.toInt( gridData[position][3] ) );
		extras.putInt( "HQ_BK_TYPE", NumberUtils.toInt( gridData[position][4] ) );
		
		// The context passed to the constructor must implement ISubTabView, or this cast throws.
		KActivityMgr.switchWindow( (ISubTabView) this.context2, HqShiChangActivity.class, extras, -1, false );
	}
	
}
