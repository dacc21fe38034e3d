/*
 * Feeds a two-part scrolling quote table. For each row, a fixed left cell shows the name (column
 * 0), the code (column 1) and a market tag taken from column 18, while a horizontally moving strip
 * shows columns 2 to columnCount-1 in colors from rowColors. The base ScrollListViewAdapter asks
 * for a holder and builds the fixed and moving row views, which store their TextViews into the
 * holder's cells by column index; it later calls fillRow to rebind that holder to another row.
 * Headers are split the same way: headers[0] goes in the fixed header and headers[1] onward in the
 * moving one, where each cell is clickable and may show a sort icon. With showSuspendTag on,
 * column 3 becomes a colored badge that shows a suspension label when column 17 is "1".
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.netresp.HQEnumValue;
import com.fennovik.android.phone.widget.ScrollListView.ScrollListViewAdapter;
import com.fennovik.android.phone.widget.ScrollListView.ViewHolder;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class HQStockSLVAdapter extends ScrollListViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /** 表头 */
    private String[] headers;
    /** 表头是否可排序 */
    private int[] sortable;
    /**
     * Stored by setRowData; both constructors pass 1.
     */
    private int sortIndex;
    /**
     * When false, every cell of the moving header hides its sort icon, whatever sortable says.
     */
    private boolean sortEnabled;
    /** 行数据 */
    private String[][] rowData;
    /** 行数据颜色 */
    private int[][] rowColors;
    /**
     * Number of data columns per row, including the two in the fixed part; it sizes each holder's
     * cells array and bounds the moving-row loop and fillRow.
     */
    private int columnCount;
    /**
     * Parsed from column 16 of the row built last in buildFixRow.
     */
    private short marketId;
    //HK   HGT    R
    private String marketType; 
    /**
     * The first three listeners go to the ListView in createListView, each only if non-null;
     * headerClickListener goes to every moving header cell.
     */
    private OnItemClickListener itemClickListener;
    private OnScrollListener scrollListener;
    private OnCreateContextMenuListener contextMenuListener;
    private OnClickListener headerClickListener;
    private Activity activity;
    private LoadingLayout loadingLayout;
    public static HQEnumValue columnEnums[] = { 
        HQEnumValue.STOCK_NAME, 
        HQEnumValue.STOCK_CODE,
        HQEnumValue.STOCK_PSZMARK_S,
        HQEnumValue.STOCK_XIANJIA, 
        HQEnumValue.STOCK_ZDF, 
        HQEnumValue.STOCK_ZD,
        HQEnumValue.STOCK_ZSJ, 
        HQEnumValue.STOCK_ZL, 
        HQEnumValue.STOCK_CJJE,
        HQEnumValue.STOCK_JKJ, 
        HQEnumValue.STOCK_ZGJ, 
        HQEnumValue.STOCK_ZDJ,
        HQEnumValue.STOCK_SYL, 
        HQEnumValue.STOCK_HSL };

    /**
     * Used for all eight radii (x and y of each corner) of the rounded tag and badge backgrounds;
     * RoundRectShape takes them in pixels.
     */
    private int cornerRadius = 2;
    
    /**
     * Builds the adapter with showSuspendTag left false. Each row of rowData must reach index 18,
     * because the fixed part reads columns 16 and 18, and must hold at least columnCount entries,
     * as must each row of rowColors.
     */
    public HQStockSLVAdapter(Activity activity, String[] headers, int[] sortable, String[][] rowData, int[][] rowColor, int columnCount, boolean sortEnabled,OnItemClickListener itemClickListener,
            OnScrollListener scrollListener,OnCreateContextMenuListener contextMenuListener, OnClickListener headerClickListener) {
        this.activity = activity;
        setActivity(activity);
        this.context = activity;
        this.itemClickListener = itemClickListener;
        this.scrollListener = scrollListener;
        this.contextMenuListener = contextMenuListener;
        this.headerClickListener = headerClickListener;
        this.inflater = LayoutInflater.from(context);
        setHeaders(headers);
        this.sortable = sortable;
        setRowData(rowData, rowColor, 1);
        this.columnCount = columnCount;
        this.sortEnabled=sortEnabled;
    }

    /**
     * When true, column 3 is drawn as a badge; only the second constructor sets it.
     */
    private boolean showSuspendTag = false;
    /**
     * Same as the other constructor, but also switches the column-3 badge on or off.
     */
    public HQStockSLVAdapter(Activity activity, String[] headers, int[] sortable, String[][] rowData, int[][] rowColor, int columnCount, boolean sortEnabled,OnItemClickListener itemClickListener,
            OnScrollListener scrollListener,OnCreateContextMenuListener contextMenuListener, OnClickListener headerClickListener, boolean showSuspendTag) {
        this.activity = activity;
        setActivity(activity);
        this.context = activity;
        this.itemClickListener = itemClickListener;
        this.scrollListener = scrollListener;
        this.contextMenuListener = contextMenuListener;
        this.headerClickListener = headerClickListener;
        this.inflater = LayoutInflater.from(context);
        setHeaders(headers);
        this.sortable = sortable;
        setRowData(rowData, rowColor, 1);
        this.columnCount = columnCount;
        this.sortEnabled=sortEnabled;
        this.showSuspendTag = showSuspendTag;
    }

    /**
     * Hides this header cell's sort icon when sorting is off for the whole table.
     */
    private void hideSortIcon(View v) {
        if (sortEnabled == false) {
            SVGView svgsv = (SVGView) v.findViewById(R.id.simg_sort_type);
            svgsv.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hides the icon when there is no sortable array or its entry for pos is 0. An index past the
     * array's end, or a missing icon view, throws; the exception is caught and printed, and the
     * icon is left as it was.
     */
    private void hideSortIconAt(View v, int pos) {
    	try {
            if(sortable==null ||sortable[pos] == 0){
                SVGView svgsv = (SVGView)v.findViewById(R.id.simg_sort_type);
                svgsv.setVisibility(View.GONE);
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Builds the fixed left cell of a row. It registers the name and code TextViews as cells 0 and
     * 1 and the tag view as markView, so fillRow can later rebind them without inflating again.
     */
    protected View buildFixRow(int row, RowViewHolder holder) {
        LinearLayout levRoot = new LinearLayout(context);
        // Inflated against a throwaway LinearLayout with attachToRoot false, so the root's layout
        // params resolve without the view being attached anywhere.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.hq_slv_item_ll_2rows, levRoot,false);
        LinearLayout slv_item_ll=(LinearLayout)view.findViewById(R.id.slv_item_ll);
        TextView tv_list_item_row1=(TextView)view.findViewById(R.id.tv_list_item_row1);
        TextView tv_list_item_row2=(TextView)view.findViewById(R.id.tv_list_item_row2);
        TextView tv_list_item_row2_hgt=(TextView)view.findViewById(R.id.tv_list_item_row2_hgt);
        tv_list_item_row1.setTextColor(SkinManager.getColor("hypaintColor"));
        tv_list_item_row2.setTextColor(SkinManager.getColor("hypaintColor"));
        // Full-width (ideographic) spaces in the name are removed before trimming, so padded names
        // line up.
        tv_list_item_row1.setText(rowData[row][0].toString().replaceAll("　", "").trim());
        tv_list_item_row2.setText(rowData[row][1]);
        holder.cells[0]=tv_list_item_row1;
        holder.cells[1]=tv_list_item_row2;
        holder.cells[0].setTextColor(SkinManager.getColor("hypaintColor"));
        holder.cells[1].setTextColor(SkinManager.getColor("hypaintColor"));
        
        // One rounded background per row, filled below with the tag color when a tag is shown.
        ShapeDrawable backDrawable = new ShapeDrawable(new RoundRectShape(
        		new float[] { cornerRadius, cornerRadius, cornerRadius,
        				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        				cornerRadius }, null, null));
        // Column 18 picks the tag: HK and HGT share the HqHKMarkColor background, R uses
        // HqRZRQMarkColor, and an empty or any other value hides the tag.
        marketId = (short) NumberUtils.parse(rowData[row][16]);
        marketType=rowData[row][18];
        if(!StringUtils.isEmpty(marketType)){
	        if(marketType.equals("HK") ){
	        	tv_list_item_row2_hgt.setVisibility(View.VISIBLE);
	        	tv_list_item_row2_hgt.setText("HK");
	        	backDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
	        	tv_list_item_row2_hgt.setBackgroundDrawable(backDrawable);
	        }else if(marketType.equals("HGT") ){
	        	tv_list_item_row2_hgt.setVisibility(View.VISIBLE);
	        	tv_list_item_row2_hgt.setText("HGT");
	        	backDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
	        	tv_list_item_row2_hgt.setBackgroundDrawable(backDrawable);
	        }else if(marketType.equals("R") ){
	        	tv_list_item_row2_hgt.setVisibility(View.VISIBLE);
	        	tv_list_item_row2_hgt.setText("R");
	        	backDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
	        	tv_list_item_row2_hgt.setBackgroundDrawable(backDrawable);
	        }else{
	        	tv_list_item_row2_hgt.setVisibility(View.GONE);
	        }
        }else{
        	tv_list_item_row2_hgt.setVisibility(View.GONE);
        }
        holder.markView=tv_list_item_row2_hgt;
        return view;
    }
    
    /**
     * cells has one slot per column: the fixed row fills 0 and 1, and buildMoveRow fills 2 to
     * columnCount-1.
     */
    protected RowViewHolder newViewHolder(int row) {
        RowViewHolder holder = new RowViewHolder();
        holder.cells = new TextView[columnCount];
        return holder;
    }
    
    public void setLoadingLayout(LoadingLayout loadingLayout){
    	this.loadingLayout = loadingLayout;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    /**
     * Swaps in new data arrays and does not itself redraw the list; rowColors is indexed exactly
     * like rowData, so its rows need the same length.
     */
    public void setRowData(String[][] rowData, int[][] rowColors, int sortIndex) {
        this.sortIndex = sortIndex;
        this.rowData = rowData;
        this.rowColors = rowColors;
        super.setActivity(activity);
    }
    public String[] getHeaders() {
        return headers;
    }

    /**
     * Builds the moving strip of a row with one TextView per column from 2 to columnCount-1; for
     * example, columnCount 8 gives six cells holding columns 2 to 7.
     */
    protected View buildMoveRow(int row, RowViewHolder holder) {
        // Inflated with a null parent, so layout_* attributes on the XML root are not applied.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.hq_slv_item_ll_1rows,null);
        for (int i = 2; i < columnCount; i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.hq_slv_item_tv, view, false);
            view.addView(tv);
            tv.setText(rowData[row][i]);
            tv.setTextColor(rowColors[row][i]);
            if(showSuspendTag){
                // Column 3 becomes a centered, unpadded badge with white text. When column 17 is
                // "1" it is gray and shows the suspension label; otherwise it is filled with that
                // cell's row color.
                if(i == 3){
                    ShapeDrawable sdDrawable = new ShapeDrawable(new RoundRectShape(new float[] { cornerRadius, cornerRadius, cornerRadius,
                                    cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius }, null, null));
                    String suspendFlag = rowData[row][17].toString();
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(0, 0, 0, 0);
                    if (suspendFlag.equals("1")) {// 停牌
                        sdDrawable.getPaint().setColor(Res.getColor(R.color.hq_zx_background_gray));
                        tv.setBackgroundDrawable(sdDrawable);
                        tv.setText(Res.getString(R.string.kds_hq_zx_suspend));
                        tv.setTextColor(Res.getColor(R.color.bg_white));
                    } else {
                        sdDrawable.getPaint().setColor(rowColors[row][i]);
                        // A plus sign is added only to non-empty values that contain no minus sign
                        // and are not "0.00" or "0.00%": "1.25%" becomes "+1.25%", while "-0.40%"
                        // and "0.00%" stay as they are.
                        if (rowData[row][i] != null && !rowData[row][i].equals("") && !rowData[row][i].contains("-") && !rowData[row][i].equals("0.00") && !rowData[row][i].equals("0.00%")) {
                            tv.setText("+"+rowData[row][i]);
                        }
                        tv.setBackgroundDrawable(sdDrawable);
                        tv.setTextColor(Res.getColor(R.color.bg_white));
                    }
                }
            }
            holder.cells[i] = tv;
        }
        return view;
    }

    /**
     * Rebinds an existing holder to another row. Every attribute that can differ between rows is
     * set again here, because the holder's views keep whatever the previous row left on them.
     */
    protected void fillRow(int row, RowViewHolder holder) {
        for (int i = 0; i < columnCount; i++) {
            if(i==0){
                holder.cells[i].setText(rowData[row][i].toString().replaceAll("　", "").trim());
                holder.cells[i].setTextColor(SkinManager.getColor("hypaintColor"));
            }else{
                holder.cells[i].setText(rowData[row][i]);
                if(i==1){
                    holder.cells[i].setTextColor(SkinManager.getColor("hypaintColor"));
                    // The tag is set visible or gone on every path, so a reused row never keeps
                    // the previous row's HK, HGT or R tag.
                    marketType=rowData[row][18];
                    if(!StringUtils.isEmpty(marketType)){
                    	 if(marketType.equals("HK") ){
                         	holder.markView.setVisibility(View.VISIBLE);
                         	holder.markView.setText("HK");
                         	ShapeDrawable backDrawable = new ShapeDrawable(new RoundRectShape(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius},null,null));
                         	backDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
                         	holder.markView.setBackgroundDrawable(backDrawable);
                         }else if(marketType.equals("HGT") ){
                         	holder.markView.setVisibility(View.VISIBLE);
                         	holder.markView.setText("HGT");
                         	ShapeDrawable backDrawable = new ShapeDrawable(new RoundRectShape(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius},null,null));
                         	backDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
                         	holder.markView.setBackgroundDrawable(backDrawable);
                         }else if(marketType.equals("R") ){
                         	holder.markView.setVisibility(View.VISIBLE);
                         	holder.markView.setText("R");
                         	ShapeDrawable backDrawable = new ShapeDrawable(new RoundRectShape(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius},null,null));
                         	backDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
                         	holder.markView.setBackgroundDrawable(backDrawable);
                         }else{
                         	holder.markView.setVisibility(View.GONE);
                         }
                    }else{
                    	holder.markView.setVisibility(View.GONE);
                    }
                }
            }

            // Columns from 2 onward take their color from rowColors; the badge below replaces it
            // with white.
            if(i>=2){
                holder.cells[i].setTextColor(rowColors[row][i]);
                if(showSuspendTag){
                    // Same badge rules as in buildMoveRow; gravity and padding are not reset here,
                    // since buildMoveRow already set them on this view when the badge is on.
                    if(i == 3){
                        ShapeDrawable sdDrawable = new ShapeDrawable(new RoundRectShape(new float[] { cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius }, null, null));
                        // Column 17 must be non-null whenever the badge is on, because toString is
                        // called on it.
                        String suspendFlag = rowData[row][17].toString();
                        if (suspendFlag.equals("1")) {// 停牌
                            sdDrawable.getPaint().setColor(Res.getColor(R.color.hq_zx_background_gray));
                            holder.cells[i].setBackgroundDrawable(sdDrawable);
                            holder.cells[i].setText(Res.getString(R.string.kds_hq_zx_suspend));
                            holder.cells[i].setTextColor(Res.getColor(R.color.bg_white));
                        } else {
                            sdDrawable.getPaint().setColor(rowColors[row][i]);
                            if (rowData[row][i] != null && !rowData[row][i].equals("") && !rowData[row][i].contains("-") && !rowData[row][i].equals("0.00") && !rowData[row][i].equals("0.00%")) {
                                holder.cells[i].setText("+"+rowData[row][i]);
                            }
                            holder.cells[i].setBackgroundDrawable(sdDrawable);
                            holder.cells[i].setTextColor(Res.getColor(R.color.bg_white));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows only headers[0]. The column cell's background is fully transparent (alpha 0), so the
     * skin color set on the header row shows through.
     */
    @Override
    protected View createHeaderFixView() {
        // The header layout serves only as the parent for layout params; the view is not attached
        // to it.
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.hq_slv_head_ll_fix, createHeaderLayout(), false);
        RelativeLayout tStockx = (RelativeLayout)inflater.inflate(R.layout.hq_slv_head_tv_column1, view, false); 
        view.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
        tStockx.setBackgroundColor(0x00ffffff);
        TextView textView = (TextView)tStockx.findViewById(R.id.tv_hq_slv_head_column1);
        textView.setText(headers[0]);
        textView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
        view.addView(tStockx);
        return view;
    }

    @Override
    protected ViewGroup createHeaderLayout() {
        ViewGroup  layout = (ViewGroup) inflater.inflate(R.layout.hq_slv_head_ll, null);
        return layout;
    }

    /**
     * Builds one clickable header cell for each entry from headers[1] onward, so the number of
     * header cells follows headers.length rather than columnCount.
     */
    @Override
    protected View createHeaderMoveView() {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.hq_slv_head_ll, null);
        for (int i = 1; i < headers.length; i++) {
            LinearLayout linStockx = (LinearLayout) inflater.inflate(R.layout.hq_slv_head_tv_normal, view, false);
            view.addView(linStockx);
            TextView textView = (TextView) linStockx.findViewById(R.id.tv_hq_list_head);
            linStockx.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
            textView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
            textView.setText(headers[i]);
            // The view id is set to the header index, so the shared headerClickListener receives a
            // view whose id names the tapped column.
            linStockx.setId(i);
            linStockx.setFocusable(true);
            linStockx.setOnClickListener(headerClickListener);
            // Both checks run, so the icon stays only when sorting is enabled and sortable has a
            // non-zero entry at this index.
            hideSortIcon(linStockx);
            hideSortIconAt(linStockx,i);
            // Header index 2 carries the right-arrow icon, which is kept in rightArrow for
            // setRightArrowVisible.
            if(i==2){
            	rightArrow  = (SVGView) linStockx.findViewById(R.id.simg_right_arrows);
            	rightArrow.setSVGRenderer(SVGManager.getSVGParserRenderer(activity, "kds_hq_svg_right_arrows"), null);
            	rightArrow.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
    private SVGView rightArrow;
    
      
	@Override
	protected View createListItemFixView(int row,ViewHolder holder) {
		
		return buildFixRow(row,(RowViewHolder) holder);
	}

	@Override
	protected ViewGroup createListItemLayout() {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.hq_slv_item_ll, null);
		
	    return layout;
	}

	@Override
	protected View createListItemMoveView(int row, ViewHolder holder) {
		
		return buildMoveRow(row,(RowViewHolder) holder);
	}

	@Override
	protected ListView createListView() {
        // Inflated against a throwaway parent so its layout params resolve.
        LinearLayout levRoot = new LinearLayout(context);
        ListView listView = (ListView) inflater.inflate(R.layout.hq_slv_listview, levRoot, false);
        if (itemClickListener != null){
            listView.setOnItemClickListener(itemClickListener);
        }
        if (scrollListener != null){
            listView.setOnScrollListener(scrollListener);
        }
        if (contextMenuListener != null){
            listView.setOnCreateContextMenuListener(contextMenuListener);
        }
        return listView;
	}

	@Override
	public int getCount() {
		// Side effect: the loading view is hidden once at least one row exists.
		if( loadingLayout != null && rowData != null && rowData.length > 0 ) {
			loadingLayout.setVisibility(View.GONE);
		}
        return rowData == null ? 0:rowData.length;
	}

	/**
	 * Always returns null, and getItemId always returns 0; row content exists only in rowData,
	 * reached by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected ViewHolder getViewHolder(int row) {
		 return newViewHolder(row);
	}

	@Override
	protected void setListViewData(int row, ViewHolder holder) {
		fillRow(row,(RowViewHolder) holder);
	}

	/**
	 * Needs rightArrow, which exists only after createHeaderMoveView has built a header cell at
	 * index 2, that is, with at least three headers.
	 */
	@Override
	protected void setRightArrowVisible(boolean visible) {
		if( visible ) {
			rightArrow.setVisibility(View.VISIBLE);
		}else {
			rightArrow.setVisibility(View.GONE);
		}
	}

}
