/*
 * Lists warning orders from a YJDZCX answer and lets one of them be edited in place. setWarnings
 * copies the protocol and per-order display texts and sets the count that getCount returns.
 * getView inflates fresh views on every call and adds an animated edit row to the item whose
 * position equals editPosition. That edit row binds the EditText that prepareOrder later reads, so
 * prepareOrder depends on getView having drawn the edited item. prepareOrder then packs that one
 * order into one-element, package-visible arrays such as orderIds and param2s.
 */
package kds.szkingdom.android.phone.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.fennovik.common.protocol.xt.YJDZCXProtocol;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.framework.view.KdsToast;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.WarningShowSherlockFragment;

public class MyWarningAdapter extends BaseAdapter {

	Activity activity;
	WarningShowSherlockFragment fragment;
	private EditText editText;

	private YJDZCXProtocol protocol;
	private String[] stockNames;
	private String[] changeValues;
	private String[] channels;
	private LayoutInflater inflater;

	// edit
	/** 动画用 */
	LinearLayout editRow;
	/** 在编辑的item在Adapter中的位置 */
	private int editPosition = -1;
	/** 本地数组里的元素个数 */
	private int itemCount = 0;

	public MyWarningAdapter(Context context, WarningShowSherlockFragment fragment) {

		activity = (Activity) context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		// The field initializers for animationListener and buttonClickListener run before this
		// constructor body, so the listener attached here is already set.
		editInAnimation = AnimationUtils.loadAnimation(context, R.anim.sw_dycx_edit_right_in);
		editOutAnimation = AnimationUtils.loadAnimation(context,R.anim.sw_dycx_edit_left_out);
		editOutAnimation.setAnimationListener(animationListener);
	}

	/** 动画监听器 */
	private AnimationListener animationListener = new AnimationEndListener(this);

	private Animation editInAnimation;
	Animation editOutAnimation;

	/**
	 * 预约单协议和<br>
	 * 发送请求之前的准备工作
	 * 
	 * @param actionType
	 */
	final void prepareOrder(int actionType) {
		// 将要传的参数取出，并转换成实际值
		int i = this.count = 1;
		// count becomes 1 and every array gets a single slot, index 0, for the order at
		// editPosition.
		this.orderIds = new int[i];
		this.actionTypes = new short[i];
		this.serviceIds = new int[i];
		this.param1s = new String[i];
		this.param2s = new String[i];
		this.param3s = new String[i];
		this.marketIds = new short[i];

		i = 0;
		this.marketIds[i] = protocol.resp_wMarketID_s[editPosition];
		this.orderIds[i] = protocol.resp_nOrderId_s[editPosition];
		this.actionTypes[i] = (short) actionType;
		this.serviceIds[i] = protocol.resp_nServiceId_s[editPosition];
		this.param1s[i] = protocol.resp_sParam1_s[editPosition];
		// param2 comes from the visible EditText, so editText must have been bound by getView for
		// the current editPosition.
		this.param2s[i] = editText.getText().toString();

		// 转换成实际传递的值
		// 判断是否为空
		if (param2s[i].equals("") && serviceIds[i] != 8207) {
			/** 不能为空 */
			KdsToast.show(activity, Res.getString(R.string.kds_edit_not_null));
		} else {
			// Percent services 8202 and 8223 send the typed value divided by 100, so 5 becomes
			// 0.05; 8201 and 8222 send it as typed, and other services keep the text read above.
			// When the text is empty for any service except 8207, only a toast is shown and
			// param3s[0] stays null.
			if (protocol.resp_nServiceId_s[editPosition] == 8201 || protocol.resp_nServiceId_s[editPosition] == 8222)
				param2s[i] = editText.getText().toString();
			else if (protocol.resp_nServiceId_s[editPosition] == 8202 || protocol.resp_nServiceId_s[editPosition] == 8223) {
				// 百分比
				param2s[i] = new StringBuilder(String.valueOf(StringUtils.divide(editText.getText().toString(), "100"))).toString();
			}
			param3s[i] = protocol.resp_sParam3_s[editPosition];
		}
	}

	public void setEditPosition(int editPosition) {
		this.editPosition = editPosition;
	}

	public int getEditPosition() {
		return editPosition;
	}

	/**
	 * Shows the orders of a YJDZCX answer: per order the stock name, what it waits for and the
	 * channel it is told through. Closes any open edit row.
	 */
	public void setWarnings(YJDZCXProtocol protocol) {
		// The count is 0 when the order id array is missing and resp_wCount otherwise, so every
		// per-order response array read below needs at least that many entries.
		int n = protocol.resp_nOrderId_s == null ? 0 : protocol.resp_wCount;
		this.protocol = protocol;
		stockNames = new String[n];
		changeValues = new String[n];
		channels = new String[n];
		for (int i = 0; i < n; i++) {
			// Falls back to param1 when the stock name is null or empty.
			stockNames[i] = protocol.resp_wsStockName_s[i] == null || protocol.resp_wsStockName_s[i].length() == 0
					? protocol.resp_sParam1_s[i] : protocol.resp_wsStockName_s[i];
			changeValues[i] = WarningTexts.condition(protocol.resp_nServiceId_s[i], protocol.resp_sParam2_s[i],
					protocol.resp_sParam3_s[i]);
			channels[i] = WarningTexts.channel(protocol.resp_wChannel_s[i]);
		}
		// With editPosition at -1 no position matches, so no edit row is drawn after the refresh.
		editPosition = -1;
		itemCount = n;
		notifyDataSetChanged();
	}

	/**
	 * Filled by prepareOrder, after which count is 1 and each array has one entry.
	 */
	int count;
	int[] orderIds;
	short[] actionTypes;
	int[] serviceIds;
	String[] param1s;
	String[] param2s;
	String[] param3s;
	short[] marketIds;

	private OnClickListener buttonClickListener = new ButtonClickListener(this);

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every call inflates new item and edit views, so whether an edit
		// row appears depends only on editPosition.
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.kds_sw_dycx_item, null);
		LinearLayout item = (LinearLayout) v.findViewById(R.id.ll_sw_dycx_item);

		LinearLayout editRow = (LinearLayout) inflater.inflate(R.layout.kds_sw_dycx_item_edit, null);
		LinearLayout editRowView = (LinearLayout) editRow.findViewById(R.id.ll_sw_dycx_item_edit);

		SVGView iv = (SVGView) v.findViewById(R.id.iv_svg_notice);
		iv.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(activity, R.drawable.kds_hq_svg_icon_notice), null);

		// 绑定编辑布局到item里
		// 如果这一项在编辑状态，就添加编辑布局
		if (editPosition == position) {
			/** 将编辑布局添加到条目中 */
			item.addView(editRowView);
			/** 打开编辑布局 */
			editRowView.startAnimation(editInAnimation);
			// The field keeps the row currently being edited; the in-animation above replays each
			// time this position is redrawn.
			this.editRow = editRowView;
			/** 找到编辑布局中的控件便于 取值使用 */
			editText = (EditText) editRow.findViewById(R.id.edt_sw_dycx_item_edit_param2);
			Button okBtn = (Button) editRow.findViewById(R.id.btn_sw_dycx_item_edit_ok);
			Button canBtn = (Button) editRow.findViewById(R.id.btn_sw_dycx_item_edit_cancel);
			Button delBtn = (Button) editRow.findViewById(R.id.btn_sw_dycx_item_edit_delete);

			/** 绑定监听器 */
			if (protocol.resp_nServiceId_s[editPosition] == 8207) {
				okBtn.setVisibility(View.GONE);
				editText.setVisibility(View.GONE);
				canBtn.setOnClickListener(buttonClickListener);
				delBtn.setOnClickListener(buttonClickListener);
			} else {
				okBtn.setOnClickListener(buttonClickListener);
				canBtn.setOnClickListener(buttonClickListener);
				delBtn.setOnClickListener(buttonClickListener);
				// Percent services show the stored fraction times 100, the reverse of
				// prepareOrder's division. Because p is a double, the text carries a decimal
				// point; for example, a stored 0.05 shows as roughly 5.0.
				if (protocol.resp_nServiceId_s[editPosition] == 8202
						|| protocol.resp_nServiceId_s[editPosition] == 8223) {
					// 百分比
					// 帮他*100
					double p = StringUtils.multiply(protocol.resp_sParam2_s[editPosition], "100");
					editText.setText(new StringBuilder(String.valueOf(p)).toString());
				} else {
					editText.setText(protocol.resp_sParam2_s[editPosition]);
				}
			}
		}

		/** 股票名 */
		TextView svg_dycx_item_stockName = (TextView) v.findViewById(R.id.sw_dycx_item_stockName);
		/** 涨跌 */
		TextView svg_dycx_item_zd = (TextView) v.findViewById(R.id.sw_dycx_item_zd);
		/** 触发渠道 */
		TextView svg_dycx_item_channel = (TextView) v.findViewById(R.id.sw_dycx_item_channel);
		// The three texts come from the arrays built in setWarnings, so position must be below the
		// count it set.
		svg_dycx_item_stockName.setText(stockNames[position]);
		svg_dycx_item_zd.setText(changeValues[position]);
		svg_dycx_item_channel.setText(channels[position]);

		return v;
	}
}
