/*
 * Shows a grid of market entries, each opening a market screen with a Bundle that depends on the
 * adapter type. The entries are the HQViewControl market titles and ids without their first entry,
 * which HqHuShenViewLoader uses. The constructor builds three OtherGridAdapter instances, each
 * with its own type, and getContentView places the individual-market adapter in a 4-by-4 grid.
 * refresh, autoRefresh and onResume do nothing, so the content is fixed at construction.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.ui.hq.HQMoreStockZhiShuActivity;
import com.lanvavio.hejubao.ui.hq.HqShiChangActivity;

public class HqOtherViewLoader extends KdsBaseViewLoader {

	private String[] SHI_CHANG_DIALOG_DATA_TITLES = new String[HQViewControl.SHI_CHANG_DIALOG_DATA_TITLES.length - 1];
	private int[][] SHI_CHANG_DIALOG_DATAS;
	private View view;
	private OtherGridAdapter mGeGuAdapter;
	private OtherGridAdapter mQuanQiuAdapter;
	private OtherGridAdapter mGangguAdapter;

	public HqOtherViewLoader(Activity activity) {
		super(activity);
		// Both rows are one shorter than the source because index 0 is dropped, so grid position p
		// maps to source index p+1; for example, position 0 carries SHI_CHANG_DIALOG_DATAS[0][1]
		// and [1][1].
		SHI_CHANG_DIALOG_DATAS = new int[2][HQViewControl.SHI_CHANG_DIALOG_DATAS[0].length - 1];
		mGeGuAdapter = new OtherGridAdapter(activity);

		// Skip the first market entry
		System.arraycopy(HQViewControl.SHI_CHANG_DIALOG_DATA_TITLES, 1,
				SHI_CHANG_DIALOG_DATA_TITLES, 0,
				SHI_CHANG_DIALOG_DATA_TITLES.length);
		System.arraycopy(HQViewControl.SHI_CHANG_DIALOG_DATAS[0], 1,
				SHI_CHANG_DIALOG_DATAS[0], 0,
				SHI_CHANG_DIALOG_DATAS[0].length);
		System.arraycopy(HQViewControl.SHI_CHANG_DIALOG_DATAS[1], 1,
				SHI_CHANG_DIALOG_DATAS[1], 0,
				SHI_CHANG_DIALOG_DATAS[1].length);

		// The titles and both id rows are shifted by the same amount, so data[p] names the market
		// whose id and type sit at SHI_CHANG_DIALOG_DATAS[0][p] and [1][p].
		mGeGuAdapter.setData(SHI_CHANG_DIALOG_DATA_TITLES, OtherGridAdapter.TYPE_GE_GU);

		mQuanQiuAdapter = new OtherGridAdapter(activity);
		mQuanQiuAdapter.setData(Res.getStringArray(R.array.hq_sc_config_name_quanqiu),
				OtherGridAdapter.TYPE_QUAN_QIU_SHI_CHANG);

		mGangguAdapter = new OtherGridAdapter(activity);
		mGangguAdapter.setData(Res.getStringArray(R.array.gangguItemName),
				OtherGridAdapter.TYPE_GAGN_GU);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

	}

	@Override
	public View getContentView() {

		view = LayoutInflater.from(activity).inflate(
				R.layout.kds_hq_other_layout, null, false);

		CategoryView mGeGu = (CategoryView) view.findViewById(R.id.Gegu_title);
		mGeGu.setVisibilityForRightBtn(View.GONE);
		KdsGritLayout mGeGuGritLayout = (KdsGritLayout) view.findViewById(R.id.Gegu_GritLayout);
		mGeGuGritLayout.setHangLieCount(4, 4);
		mGeGuGritLayout.setSpace(10, 10);
		mGeGuGritLayout.setAdapter(mGeGuAdapter);

		return view;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void autoRefresh() {

	}

	private class OtherGridAdapter extends KdsGridAdapter {
		/**
		 * The type given to setData decides what ShiChangOnClickListener puts in the Bundle and
		 * which activity it starts.
		 */
		private static final int TYPE_GE_GU = 0;
		private static final int TYPE_QUAN_QIU_SHI_CHANG = 1;
		private static final int TYPE_GAGN_GU = 2;

		private String[] data = null;
		private LayoutInflater inflater;
		private int type = TYPE_GE_GU;

		public OtherGridAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		public void setData(String[] data, int type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public int getCount() {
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
			TextView itemTextView = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_hq_other_item, null);
				itemTextView = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setOnClickListener(new ShiChangOnClickListener(position));
				convertView.setTag(itemTextView);
			} else {
				itemTextView = (TextView) convertView.getTag();
			}

			itemTextView.setText(data[position]);

			return convertView;
		}

		class ShiChangOnClickListener implements android.view.View.OnClickListener {
			private int postion;

			public ShiChangOnClickListener(int postion) {
				this.postion = postion;
			}

			@Override
			public void onClick(View view) {
				final Bundle bundle = new Bundle();
				bundle.putString("Title", data[postion]);

				// As QiTaFragment: the market's paged list, or the global index list.
				if (type == TYPE_GE_GU) {
					bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
					bundle.putInt("HQ_SHICHANG_MARKETID", SHI_CHANG_DIALOG_DATAS[0][postion]);
					bundle.putInt("HQ_SHICHANG_TYPE", SHI_CHANG_DIALOG_DATAS[1][postion]);
				} else if (type == TYPE_QUAN_QIU_SHI_CHANG) {
					// Position 0 opens the market list with data type 2, and position 1 opens the
					// index list and returns early; any other position falls through with only the
					// title set.
					if (postion == 0) {
						bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 2);
					} else if (postion == 1) {
						bundle.putString("StockZhishu", "hq_quanqiuguzhi");
						activity.startActivity(new Intent(activity, HQMoreStockZhiShuActivity.class).putExtras(bundle));
						return;
					}
				} else if (type == TYPE_GAGN_GU) {
					// Data type 3, plus the id at the same position of
					// HQViewControl.GANGGU_DIALOG_DATAS.
					bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 3);
					bundle.putInt("HQ_GANGGU_TYPE", HQViewControl.GANGGU_DIALOG_DATAS[postion]);
				}
				activity.startActivity(new Intent(activity, HqShiChangActivity.class).putExtras(bundle));
			}
		}

	}

}
