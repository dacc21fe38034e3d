/*
 * Edits the five moving-average settings of the K-line chart, each row pairing a text field with a
 * toggle; index i links the view ids, the KlineStateMgr DayET and DayLine arrays and the ET_ and
 * KEY_ preference keys. onViewCreated finds the views, fills them from both arrays and attaches
 * listeners. Typing updates DayET and stores all five texts. Switching a toggle copies every text
 * into DayET, enables or disables each field by its toggle and stores all five flags, all in the
 * KNAME_KLINE_MGR preference file.
 */
package kds.szkingdom.android.phone.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;

import custom.szkingdom2014.android.phone.R;
import custom.szkingdom2014.android.phone.R;
import custom.szkingdom2014.android.phone.R;

import com.lanvavio.hejubao.common.hq.KlineStateMgr;

/**
 * K线指标均线地步编辑
 * 
 *
 */
public class AvgLineSherlockFragment extends BaseSherlockFragment implements
		TextWatcher, CompoundButton.OnCheckedChangeListener {
	private EditText etAvg1, etAvg2, etAvg3, etAvg4, etAvg5;
	private ToggleButton toggleAvg1, toggleAvg2, toggleAvg3, toggleAvg4,
			toggleAvg5;
	/**
	 * Built at construction, while the etAvg fields are still null, so it starts as five nulls;
	 * onViewCreated fills each slot using avgEditIds.
	 */
	private EditText[] avgEditTexts = { etAvg1, etAvg2, etAvg3, etAvg4, etAvg5 };
	//用于保存均线是否显示
	private boolean[] avgLineEnabled = new boolean[5];
	//用于保存均线对应值
	private String[] avgTexts = new String[5];
	/** 均线显示key **/
	private String[] avgCheckKeys = { "KEY_1", "KEY_2", "KEY_3", "KEY_4",
			"KEY_5" };
	/** 均线值key **/
	private String[] avgTextKeys = { "ET_1", "ET_2", "ET_3", "ET_4", "ET_5" };
	/**
	 * Starts as five nulls for the same reason and is filled from avgToggleIds in onViewCreated.
	 */
	private ToggleButton[] avgToggles = { toggleAvg1, toggleAvg2, toggleAvg3,
			toggleAvg4, toggleAvg5 };
	private int[] avgEditIds = { R.id.kds_edt_avg1, R.id.kds_edt_avg2,
			R.id.kds_edt_avg3, R.id.kds_edt_avg4, R.id.kds_edt_avg5 };
	private int[] avgToggleIds = { R.id.kds_avg_btn1, R.id.kds_avg_btn2,
			R.id.kds_avg_btn3, R.id.kds_avg_btn4, R.id.kds_avg_btn5 };
	private String prefName = "KNAME_KLINE_MGR";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View retView = inflater.inflate(R.layout.kds_hq_setting_avgline, container, false);
		return retView;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_hq_setting_avgline_custom));
	}

	/** 做些ui的初始化工作 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called before the loop below reads DayET and DayLine from the same instance.
		KlineStateMgr.getInstance().getData();
		// 找控件
		etAvg1 = (EditText) view.findViewById(R.id.kds_edt_avg1);
		// These lookups return the same views the loop stores in avgEditTexts; they are used only
		// to attach the text listeners.
		etAvg2 = (EditText) view.findViewById(R.id.kds_edt_avg2);
		etAvg3 = (EditText) view.findViewById(R.id.kds_edt_avg3);
		etAvg4 = (EditText) view.findViewById(R.id.kds_edt_avg4);
		etAvg5 = (EditText) view.findViewById(R.id.kds_edt_avg5);

		for (int i = 0; i < avgEditTexts.length; i++) {
			avgEditTexts[i] = (EditText) view.findViewById(avgEditIds[i]);
			avgToggles[i] = (ToggleButton) view.findViewById(avgToggleIds[i]);
			avgEditTexts[i].setText(KlineStateMgr.getInstance().DayET[i]);
			avgLineEnabled[i] = KlineStateMgr.getInstance().DayLine[i];
			avgToggles[i].setChecked(avgLineEnabled[i]);
			// The listener is attached after setChecked, so restoring the saved state does not
			// fire onCheckedChanged and rewrite the preferences.
			avgToggles[i].setOnCheckedChangeListener(this);
		}

		// 为Edittext添加事件监听器
		etAvg1.addTextChangedListener(this);
		// Text listeners are added only after the loop has set every field's text, so those
		// setText calls never reach afterTextChanged.
		etAvg2.addTextChangedListener(this);
		etAvg3.addTextChangedListener(this);
		etAvg4.addTextChangedListener(this);
		etAvg5.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * One watcher serves all five fields and the Editable does not say which one changed, so focus
	 * picks the edited row.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 均线值改变了添值
		for (int i = 0; i < avgTexts.length; i++) {
			// Only the focused field takes the new text (kept in DayET too). The other fields are
			// rewritten from DayET, and all five values are stored on every change.
			if (avgEditTexts[i].isFocused()) {
				avgTexts[i] = s.toString();
				KlineStateMgr.getInstance().DayET[i] = avgTexts[i];
			} else {
				avgTexts[i] = KlineStateMgr.getInstance().DayET[i];
			}
			// 存储
			SharedPreferenceUtils.setPreference(prefName, avgTextKeys[i],	avgTexts[i]);
		}
	}

	/** ToggleButton 切换状态 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 设置当前所操作的ToggleButton状态
		buttonView.setChecked(isChecked);
		// Every toggle change reprocesses all five rows, not only the one switched, so the shared
		// arrays and preferences are rewritten as a whole.
		for (int i = 0; i < avgEditTexts.length; i++) {

			// 记录编辑框最新的数据
			avgTexts[i] = avgEditTexts[i].getText().toString();
			KlineStateMgr.getInstance().DayET[i] = avgTexts[i];
			// 根据选项设置均线的可编辑和显示状态
			if (avgToggles[i].isChecked()) {
				avgEditTexts[i].setEnabled(true);
				avgLineEnabled[i] = true;
				// 是否画均线
				KlineStateMgr.getInstance().DayLine[i] = avgLineEnabled[i];
			} else {
				avgEditTexts[i].setEnabled(false);
				// Dropping focus keeps a disabled field from being the row afterTextChanged takes
				// as edited.
				avgEditTexts[i].clearFocus();
				avgEditTexts[i].setSelected(false);
				avgLineEnabled[i] = false;
				KlineStateMgr.getInstance().DayLine[i] = avgLineEnabled[i];
			}
			// 存储
			SharedPreferenceUtils.setPreference(prefName, avgCheckKeys[i],	avgLineEnabled[i]);
		}
	}
}
