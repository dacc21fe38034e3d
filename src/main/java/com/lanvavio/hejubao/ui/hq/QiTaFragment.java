/*
 * Shows a 4-by-4 grid of market titles, built from every entry of HQViewControl's market tables
 * except the first, and opens a market list screen for the tapped entry. onViewCreated copies the
 * titles and the market id and type pairs, shifted down by one, into the fragment's own arrays. It
 * then hands the titles to OtherGridAdapter as TYPE_GE_GU and attaches that adapter to the grid.
 * Each cell's click listener reads those arrays at its position to build the Intent extras.
 */
package com.lanvavio.hejubao.ui.hq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.BundleCustomKeyValue;
import com.lanvavio.hejubao.common.hq.CategoryView;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.KdsGridAdapter;
import com.lanvavio.hejubao.common.hq.KdsGritLayout;

public class QiTaFragment extends BaseFragment {
	
	private String title = "其他";
	private OtherGridAdapter mGeGuAdapter;
	/**
	 * These arrays are one entry shorter than HQViewControl's, so grid position i maps to source
	 * entry i + 1. For example, position 0 sends SHI_CHANG_DIALOG_DATAS[0][1] as the market id.
	 */
	private String SHI_CHANG_DIALOG_DATA_TITLES[] = new String[HQViewControl.SHI_CHANG_DIALOG_DATA_TITLES.length - 1];
    private int SHI_CHANG_DIALOG_DATAS[][] = new int[2][HQViewControl.SHI_CHANG_DIALOG_DATAS[0].length - 1];
    
	public static QiTaFragment newInstance() {
		QiTaFragment fragment = new QiTaFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kds_hq_other_layout, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mGeGuAdapter = new OtherGridAdapter(getActivity());
		// all markets except the first one
		System.arraycopy(HQViewControl.SHI_CHANG_DIALOG_DATA_TITLES, 1, SHI_CHANG_DIALOG_DATA_TITLES, 0, SHI_CHANG_DIALOG_DATA_TITLES.length);
        System.arraycopy(HQViewControl.SHI_CHANG_DIALOG_DATAS[0], 1, SHI_CHANG_DIALOG_DATAS[0], 0, SHI_CHANG_DIALOG_DATAS[0].length);
        System.arraycopy(HQViewControl.SHI_CHANG_DIALOG_DATAS[1], 1, SHI_CHANG_DIALOG_DATAS[1], 0, SHI_CHANG_DIALOG_DATAS[1].length);
		mGeGuAdapter.setData(SHI_CHANG_DIALOG_DATA_TITLES, OtherGridAdapter.TYPE_GE_GU);
		
		CategoryView geGuTitle = (CategoryView) view.findViewById(R.id.Gegu_title);
		geGuTitle.setVisibilityForRightBtn(View.GONE);
		KdsGritLayout mGeGuGritLayout = (KdsGritLayout) view.findViewById(R.id.Gegu_GritLayout);
		// Sets the grid to 4 by 4 cells with a spacing of 10 in each direction.
		mGeGuGritLayout.setHangLieCount(4, 4);
		mGeGuGritLayout.setSpace(10, 10);
		mGeGuGritLayout.setAdapter(mGeGuAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!isHidden())
			setToolbarTitle(title);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes the refresh item, since this fragment sends no request to refresh.
		menu.removeItem(R.id.action_refresh);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	private class OtherGridAdapter extends KdsGridAdapter {
		private static final int TYPE_GE_GU = 0;
		private static final int TYPE_QUAN_QIU_SHI_CHANG = 1;
		private static final int TYPE_GAGN_GU = 2;
		private String[] data = null;
		private LayoutInflater inflater;
		private int type = TYPE_GE_GU;
		
		public OtherGridAdapter(Context context){
			super(context);
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Stores the titles and the type; the type decides which extras a click puts in the
		 * Intent. In this file setData is only called with TYPE_GE_GU.
		 */
		public void setData(String[] data, int type) {
	        this.data = data;
	        this.type = type;
	    }
		
		@Override
		public int getCount() {
			// Null data gives an empty grid.
			return data == null ? 0 : data.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			TextView textView = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.kds_hq_other_item, null);
				textView = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setOnClickListener(new ShiChangOnClickListener(position));
				// The tag holds the TextView so a reused cell only needs its text updated.
				convertView.setTag(textView);
			}else{
				textView = (TextView) convertView.getTag();
			}
			
			textView.setText(data[position]);
			return convertView;
		}
		
		class ShiChangOnClickListener implements View.OnClickListener{
	        private int postion;
	        public ShiChangOnClickListener(int postion){
	            this.postion = postion;
	        }
	        @Override
	        public void onClick(View view){
	            Bundle bundle = new Bundle();
	            bundle.putString("Title", data[postion]);
	            // For TYPE_GE_GU, the extras are data type 0 plus the shifted market id and type
	            // at this position.
	            if(type == TYPE_GE_GU){
	            	bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
	                bundle.putInt("HQ_SHICHANG_MARKETID", SHI_CHANG_DIALOG_DATAS[0][postion]);
	                bundle.putInt("HQ_SHICHANG_TYPE", SHI_CHANG_DIALOG_DATAS[1][postion]);
	            }else if(type == TYPE_QUAN_QIU_SHI_CHANG){
	            	// For TYPE_QUAN_QIU_SHI_CHANG, position 0 sets data type 2. Position 1 opens
	            	// HQMoreStockZhiShuActivity and returns before the shared launch below. Any
	            	// other position carries only Title.
	            	if(postion == 0)
	            		bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 2);
	            	else if(postion == 1){
	            		// 指数
	            		Intent intent = new Intent();
	            		intent.setClass(getActivity(), HQMoreStockZhiShuActivity.class);
	            		bundle.putString("StockZhishu", "hq_quanqiuguzhi");
	            		intent.putExtras(bundle);
	                 	startActivity(intent);
	            		return;
	            	}
	            }else if(type == TYPE_GAGN_GU){
	            	// For TYPE_GAGN_GU, the extras are data type 3 and the GANGGU_DIALOG_DATAS
	            	// entry at this position, which is not shifted.
	            	bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 3);
	            	bundle.putInt("HQ_GANGGU_TYPE", HQViewControl.GANGGU_DIALOG_DATAS[postion]);
	            }
	            
	            // Every path except position 1 of TYPE_QUAN_QIU_SHI_CHANG reaches this point and
	            // opens HqShiChangActivity.
	            Intent intent = new Intent();
	    		intent.setClass(getActivity(), HqShiChangActivity.class);
	            intent.putExtras(bundle);
	         	startActivity(intent);
	        }
	    }

		
	}
}
