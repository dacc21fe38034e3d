/*
 * Presents a stock search dialog that uses its own on-screen number and letter keypad instead of
 * the system keyboard. Each key press inserts text at the cursor of the search field. Every text
 * change runs a lookup through KeyboardElfDBUtil, stores the rows in the shared datas array and
 * refreshes the list adapter. Tapping a row, or pressing OK or Done, writes that row into
 * ViewParams.bundle, caches the whole result array in StockCacheInfo, starts
 * HQStockDataInfoActivity and then dismisses the dialog. Each row also has an add button that
 * saves the stock through UserStockMgr or GGTUserStockMgr, chosen by its market id.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.PromptUtil;
import com.lanvavio.hejubao.ui.hq.HQStockDataInfoActivity;

/**
 * Wraps one Dialog that is built once in the constructor; all views, listeners and result data
 * belong to that dialog.
 */
public class SearchDialogNew {

	/**
	 * Both managers are singletons fetched once. The adapter asks them whether a row's code is
	 * already saved and adds codes through them.
	 */
	private UserStockMgr userStockMgr = UserStockMgr.getInstance();
	private GGTUserStockMgr ggtUserStockMgr = GGTUserStockMgr.getInstance();
	
	protected EditText et_search;
	protected Dialog dialog;
	private Activity activity;
	private KeyboardElfDBUtil dbutil;
	private LayoutInflater inflater;
	
	protected InputMethodManager imm;
	
	/**
	 * Current search results, one String[] per row: index 0 is the code, 1 the name, 3 the type
	 * and 4 the market id, as read by the click handlers and the adapter. It starts empty, so
	 * getCount and the Done path see zero rows before any input.
	 */
	private String[][] datas = new String[0][0];
	private KeyboardElfAdapter adapter;
	
	private PopupWindow mPopupWindow =null;
	private LinearLayout linearLayout_keyboardLayout;
	private LinearLayout linearLayout_number_keyboard;
	private Button btn_n_key_2_0;
	private Button btn_n_key_1;
	private Button btn_n_key_2;
	private Button btn_n_key_3;
	private Button btn_n_key_3_0;
	private Button btn_n_key_4;
	private Button btn_n_key_5;
	private Button btn_n_key_6;
	private Button btn_n_key_200;
	private Button btn_n_key_7;
	private Button btn_n_key_8;
	private Button btn_n_key_9;
	private Button btn_n_key_300;
	private Button btn_n_key_600;
	private Button btn_n_key_0;
	private Button btn_n_key_delete;
	private Button btn_n_key_abc;
	private Button btn_n_key_hide;
	
	private LinearLayout searchStock_popupwindwow;
	private LinearLayout linearLayout_letter_keyboard;
	private Button btn_l_key_a;
	private Button btn_l_key_b;
	private Button btn_l_key_c;
	private Button btn_l_key_d;
	private Button btn_l_key_e;
	private Button btn_l_key_f;
	private Button btn_l_key_g;
	private Button btn_l_key_h;
	private Button btn_l_key_i;
	private Button btn_l_key_j;
	private Button btn_l_key_k;
	private Button btn_l_key_l;
	private Button btn_l_key_m;
	private Button btn_l_key_n;
	private Button btn_l_key_o;
	private Button btn_l_key_p;
	private Button btn_l_key_q;
	private Button btn_l_key_r;
	private Button btn_l_key_s;
	private Button btn_l_key_t;
	private Button btn_l_key_u;
	private Button btn_l_key_v;
	private Button btn_l_key_w;
	private Button btn_l_key_x;
	private Button btn_l_key_y;
	private Button btn_l_key_z;
	private Button btn_l_key_delete;
	private Button btn_n_key_ok;
	private Button btn_l_key_123;
	private Button btn_l_key_hide;
	private Button btn_l_key_ok;
	
	/**
	 * dbutil, inflater and imm are set before init() because the adapter and listeners created
	 * there use them.
	 */
	public SearchDialogNew(Activity activity) {
		this.activity = activity;
		dbutil = new KeyboardElfDBUtil(activity);
		inflater = activity.getLayoutInflater();
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		init();
	}

	/**
	 * The adapter gets the initial empty datas. Later searches hand it each new array through
	 * setDatas, because reassigning datas does not change the adapter's own field.
	 */
	private void init() {
		dialog = new Dialog(activity, R.style.SearchDialogTheme);
		dialog.setContentView(R.layout.search);
		
		initUI();
		
		adapter = new KeyboardElfAdapter(datas);
		ListView lv_search = (ListView) dialog.findViewById(R.id.lv_search);
		lv_search.setAdapter(adapter);
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// datas is the outer field, which the text watcher replaces on each search and
				// keeps equal to the adapter's array, so position indexes the row that was tapped.
				String[] data_s = datas[position];
				ViewParams.bundle.putString("HQ_STOCKNAME", data_s[1]);
				ViewParams.bundle.putString("HQ_STOCKCODE", data_s[0]);
				// Market id and type are parsed from text and narrowed to short; for the
				// placeholder row built for an unmatched six-digit entry, both fields hold "-1".
				ViewParams.bundle.putShort("HQ_MARKETID", (short)NumberUtils.toInt(data_s[4]));
				ViewParams.bundle.putShort("HQ_STOCKTYPE", (short)NumberUtils.toInt(data_s[3]));
				ViewParams.bundle.putInt("HQ_FROM", 0);
				ViewParams.bundle.putInt("HQ_POSITION", position);
				// The detail screen pages through the cached list at HQ_POSITION: the results.
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(datas, new int[] { 1, 0, 4, 3 });
				Intent intent = new Intent();
				intent.putExtras(ViewParams.bundle);
				intent.setClass(activity, HQStockDataInfoActivity.class);
				activity.startActivity(intent);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		
		et_search = (EditText)dialog.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new StockCodeListener());
		// Hides any system keyboard the calling activity had open. If getCurrentFocus returns
		// null, the resulting exception is caught and printed.
		if (imm != null && imm.isActive()) {
			try {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// TYPE_NULL keeps the system keyboard from opening for this field, so the custom keypad
		// supplies all of the text.
		et_search.setInputType(InputType.TYPE_NULL);
		
		// Focus changes and touches both rerun initUI, which makes the keypad visible again after
		// a hide key collapsed it, finds every button again and reattaches the same listener.
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				initUI();
			}
		});
		
		et_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				initUI();
				// Returning false lets the EditText still handle the touch, so the cursor moves to
				// where the user tapped.
				return false;
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Besides Done, an action id equal to the OK button's view id triggers the same
				// path.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == btn_n_key_ok.getId()) {
					clickImeActionDone();
				}
				return false;
			}
		});
		
		// Cancel hides the keyboard and dismisses without writing to ViewParams or the stock
		// cache.
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Opens the first result, the same way as tapping row 0. With no results it only closes the
	 * dialog.
	 */
	protected void clickImeActionDone() {
		if (datas.length != 0) {
			String[] data_s = datas[0];
			ViewParams.bundle.putString("HQ_STOCKNAME", data_s[1]);
			ViewParams.bundle.putString("HQ_STOCKCODE", data_s[0]);
			ViewParams.bundle.putShort("HQ_MARKETID", (short)NumberUtils.toInt(data_s[4]));
			ViewParams.bundle.putShort("HQ_STOCKTYPE", (short)NumberUtils.toInt(data_s[3]));
			ViewParams.bundle.putInt("HQ_FROM", 0);
			ViewParams.bundle.putInt("HQ_POSITION", 0);
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache(datas, new int[] { 1, 0, 4, 3 });
			Intent intent = new Intent();
			intent.putExtras(ViewParams.bundle);
			intent.setClass(activity, HQStockDataInfoActivity.class);
			activity.startActivity(intent);
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		} else {
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		}
		dialog.dismiss();
	}

	/**
	 * Looks up the keypad container, both keypads and every key, attaches mClickListener to each
	 * key and shows the container. Running it again only reassigns the same view references and
	 * listener.
	 */
	private void initUI() {
		searchStock_popupwindwow= (LinearLayout)dialog.findViewById(R.id.ll_jianpan); 
		searchStock_popupwindwow.setVisibility(View.VISIBLE);
		// Both this field and searchStock_popupwindwow point to the same container; the hide keys
		// act through searchStock_popupwindwow.
		linearLayout_keyboardLayout = (LinearLayout)dialog.findViewById(R.id.ll_jianpan);
		linearLayout_number_keyboard = (LinearLayout)dialog.findViewById(R.id.linearLayout_number_keyboard);
		btn_n_key_2_0 = (Button)dialog.findViewById(R.id.btn_n_key_2_0);
		btn_n_key_1 = (Button)dialog.findViewById(R.id.btn_n_key_1);
		btn_n_key_2 = (Button)dialog.findViewById(R.id.btn_n_key_2);
		btn_n_key_3 = (Button)dialog.findViewById(R.id.btn_n_key_3);
		btn_n_key_2_0.setOnClickListener(mClickListener);
		btn_n_key_1.setOnClickListener(mClickListener);
		btn_n_key_2.setOnClickListener(mClickListener);
		btn_n_key_3.setOnClickListener(mClickListener);
		
		btn_n_key_3_0 = (Button)dialog.findViewById(R.id.btn_n_key_3_0);
		btn_n_key_4 = (Button)dialog.findViewById(R.id.btn_n_key_4);
		btn_n_key_5 = (Button)dialog.findViewById(R.id.btn_n_key_5);
		btn_n_key_6 = (Button)dialog.findViewById(R.id.btn_n_key_6);
		btn_n_key_3_0.setOnClickListener(mClickListener);
		btn_n_key_4.setOnClickListener(mClickListener);
		btn_n_key_5.setOnClickListener(mClickListener);
		btn_n_key_6.setOnClickListener(mClickListener);
		
		btn_n_key_200 = (Button)dialog.findViewById(R.id.btn_n_key_200);
		btn_n_key_7 = (Button)dialog.findViewById(R.id.btn_n_key_7);
		btn_n_key_8 = (Button)dialog.findViewById(R.id.btn_n_key_8);
		btn_n_key_9 = (Button)dialog.findViewById(R.id.btn_n_key_9);
		btn_n_key_200.setOnClickListener(mClickListener);
		btn_n_key_7.setOnClickListener(mClickListener);
		btn_n_key_8.setOnClickListener(mClickListener);
		btn_n_key_9.setOnClickListener(mClickListener);
		
		btn_n_key_300 = (Button)dialog.findViewById(R.id.btn_n_key_300);
		btn_n_key_0 = (Button)dialog.findViewById(R.id.btn_n_key_0);
		btn_n_key_delete = (Button)dialog.findViewById(R.id.btn_n_key_delete);
		btn_n_key_300.setOnClickListener(mClickListener);
		btn_n_key_0.setOnClickListener(mClickListener);
		btn_n_key_delete.setOnClickListener(mClickListener);
		
		btn_n_key_600 = (Button)dialog.findViewById(R.id.btn_n_key_600);
		btn_n_key_hide = (Button)dialog.findViewById(R.id.btn_n_key_hide);
		btn_n_key_abc = (Button)dialog.findViewById(R.id.btn_n_key_abc);
		btn_n_key_ok = (Button)dialog.findViewById(R.id.btn_n_key_ok);
		btn_n_key_600.setOnClickListener(mClickListener);
		btn_n_key_hide.setOnClickListener(mClickListener);
		btn_n_key_abc.setOnClickListener(mClickListener);
		btn_n_key_ok.setOnClickListener(mClickListener);
		
		linearLayout_letter_keyboard = (LinearLayout)dialog.findViewById(R.id.linearLayout_letter_keyboard);
		btn_l_key_a = (Button)dialog.findViewById(R.id.btn_l_key_a);
		btn_l_key_b = (Button)dialog.findViewById(R.id.btn_l_key_b);
		btn_l_key_c = (Button)dialog.findViewById(R.id.btn_l_key_c);
		btn_l_key_d = (Button)dialog.findViewById(R.id.btn_l_key_d);
		btn_l_key_e = (Button)dialog.findViewById(R.id.btn_l_key_e);
		btn_l_key_a.setOnClickListener(mClickListener);
		btn_l_key_b.setOnClickListener(mClickListener);
		btn_l_key_c.setOnClickListener(mClickListener);
		btn_l_key_d.setOnClickListener(mClickListener);
		btn_l_key_e.setOnClickListener(mClickListener);
		
		btn_l_key_f = (Button)dialog.findViewById(R.id.btn_l_key_f);
		btn_l_key_g = (Button)dialog.findViewById(R.id.btn_l_key_g);
		btn_l_key_h = (Button)dialog.findViewById(R.id.btn_l_key_h);
		btn_l_key_i = (Button)dialog.findViewById(R.id.btn_l_key_i);
		btn_l_key_j = (Button)dialog.findViewById(R.id.btn_l_key_j);
		btn_l_key_f.setOnClickListener(mClickListener);
		btn_l_key_g.setOnClickListener(mClickListener);
		btn_l_key_h.setOnClickListener(mClickListener);
		btn_l_key_i.setOnClickListener(mClickListener);
		btn_l_key_j.setOnClickListener(mClickListener);
		
		btn_l_key_k = (Button)dialog.findViewById(R.id.btn_l_key_k);
		btn_l_key_l = (Button)dialog.findViewById(R.id.btn_l_key_l);
		btn_l_key_m = (Button)dialog.findViewById(R.id.btn_l_key_m);
		btn_l_key_n = (Button)dialog.findViewById(R.id.btn_l_key_n);
		btn_l_key_o = (Button)dialog.findViewById(R.id.btn_l_key_o);
		btn_l_key_k.setOnClickListener(mClickListener);
		btn_l_key_l.setOnClickListener(mClickListener);
		btn_l_key_m.setOnClickListener(mClickListener);
		btn_l_key_n.setOnClickListener(mClickListener);
		btn_l_key_o.setOnClickListener(mClickListener);
		
		btn_l_key_p = (Button)dialog.findViewById(R.id.btn_l_key_p);
		btn_l_key_q = (Button)dialog.findViewById(R.id.btn_l_key_q);
		btn_l_key_r = (Button)dialog.findViewById(R.id.btn_l_key_r);
		btn_l_key_s = (Button)dialog.findViewById(R.id.btn_l_key_s);
		btn_l_key_t = (Button)dialog.findViewById(R.id.btn_l_key_t);
		btn_l_key_p.setOnClickListener(mClickListener);
		btn_l_key_q.setOnClickListener(mClickListener);
		btn_l_key_r.setOnClickListener(mClickListener);
		btn_l_key_s.setOnClickListener(mClickListener);
		btn_l_key_t.setOnClickListener(mClickListener);
		
		btn_l_key_u = (Button)dialog.findViewById(R.id.btn_l_key_u);
		btn_l_key_v = (Button)dialog.findViewById(R.id.btn_l_key_v);
		btn_l_key_w = (Button)dialog.findViewById(R.id.btn_l_key_w);
		btn_l_key_x = (Button)dialog.findViewById(R.id.btn_l_key_x);
		btn_l_key_delete = (Button)dialog.findViewById(R.id.btn_l_key_delete);
		btn_l_key_u.setOnClickListener(mClickListener);
		btn_l_key_v.setOnClickListener(mClickListener);
		btn_l_key_w.setOnClickListener(mClickListener);
		btn_l_key_x.setOnClickListener(mClickListener);
		btn_l_key_delete.setOnClickListener(mClickListener);
		
		btn_l_key_y = (Button)dialog.findViewById(R.id.btn_l_key_y);
		btn_l_key_z = (Button)dialog.findViewById(R.id.btn_l_key_z);
		btn_l_key_hide = (Button)dialog.findViewById(R.id.btn_l_key_hide);
		btn_l_key_123 = (Button)dialog.findViewById(R.id.btn_l_key_123);
		btn_l_key_ok = (Button)dialog.findViewById(R.id.btn_l_key_ok);
		btn_l_key_y.setOnClickListener(mClickListener);
		btn_l_key_z.setOnClickListener(mClickListener);
		btn_l_key_hide.setOnClickListener(mClickListener);
		btn_l_key_123.setOnClickListener(mClickListener);
		btn_l_key_ok.setOnClickListener(mClickListener);
		
	}
	
	/**
	 * Sends a key press to the digit, letter and special-key handlers in turn, stopping at the
	 * first one that claims the view; the empty statements only end the chain. Any exception
	 * thrown by a handler is caught and printed, and the press has no further effect.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				if(dealBtnNum(v))
				;
				else if (dealBtnAsc(v))
				;
				else if(dealBtnParticular(v))
				;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	};
	
	/**
	 * Multi-digit keys insert their whole string at once: with "1" in the field and the cursor
	 * after it, the 600 key gives "1600". Returns true only when v is one of the fifteen number
	 * keys.
	 */
	private boolean dealBtnNum(View v){
		if (v.equals(btn_n_key_2_0)) {
			insertText(et_search,"00");
		}else if (v.equals(btn_n_key_1)) {
			insertText(et_search,"1");
		}else if (v.equals(btn_n_key_2)) {
			insertText(et_search,"2");
		}else if (v.equals(btn_n_key_3)) {
			insertText(et_search,"3");
		}else if (v.equals(btn_n_key_3_0)) {
			insertText(et_search,"000");
		}else if (v.equals(btn_n_key_4)) {
			insertText(et_search,"4");
		}else if (v.equals(btn_n_key_5)) {
			insertText(et_search,"5");
		}else if (v.equals(btn_n_key_6)) {
			insertText(et_search,"6");
		}else if (v.equals(btn_n_key_200)) {
			insertText(et_search,"200");
		}else if (v.equals(btn_n_key_7)) {
			insertText(et_search,"7");
		}else if (v.equals(btn_n_key_8)) {
			insertText(et_search,"8");
		}else if (v.equals(btn_n_key_9)) {
			insertText(et_search,"9");
		}else if (v.equals(btn_n_key_300)) {
			insertText(et_search,"300");
		}else if (v.equals(btn_n_key_0)) {
			insertText(et_search,"0");
		}else if (v.equals(btn_n_key_600)) {
			insertText(et_search,"600");
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * getSelectionStart is the cursor position, or the start of a selected range; text is inserted
	 * there and any selected text stays in place.
	 */
	private int getEditTextCursorIndex(EditText mEditText){
        return mEditText.getSelectionStart();
    }

    /**
     * Editing the Editable directly fires the TextWatcher, so every key press triggers a new
     * database search.
     */
    private void insertText(EditText mEditText, String mText){
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
    }

    //Deletes the character before the cursor when the text is not empty
    private void deleteText(EditText mEditText){
    	if (!StringUtils.isEmpty(mEditText.getText().toString())) {
    		// Removes the one character that ends at the cursor: with "6001" and the cursor at 4,
    		// index 3 is deleted and "600" is left.
    		mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
		}
    }
	
    /**
     * Letters are always inserted in upper case. Returns false for any view that is not one of the
     * 26 letter keys.
     */
    private boolean dealBtnAsc(View v){
		if (v.equals(btn_l_key_a)) {
			insertText(et_search,"A");
		}else if (v.equals(btn_l_key_b)) {
			insertText(et_search,"B");
		}else if (v.equals(btn_l_key_c)) {
			insertText(et_search,"C");
		}else if (v.equals(btn_l_key_d)) {
			insertText(et_search,"D");
		}else if (v.equals(btn_l_key_e)) {
			insertText(et_search,"E");
		}else if (v.equals(btn_l_key_f)) {
			insertText(et_search,"F");
		}else if (v.equals(btn_l_key_g)) {
			insertText(et_search,"G");
		}else if (v.equals(btn_l_key_h)) {
			insertText(et_search,"H");
		}else if (v.equals(btn_l_key_i)) {
			insertText(et_search,"I");
		}else if (v.equals(btn_l_key_j)) {
			insertText(et_search,"J");
		}else if (v.equals(btn_l_key_k)) {
			insertText(et_search,"K");
		}else if (v.equals(btn_l_key_l)) {
			insertText(et_search,"L");
		}else if (v.equals(btn_l_key_m)) {
			insertText(et_search,"M");
		}else if (v.equals(btn_l_key_n)) {
			insertText(et_search,"N");
		}else if (v.equals(btn_l_key_o)) {
			insertText(et_search,"O");
		}else if (v.equals(btn_l_key_p)) {
			insertText(et_search,"P");
		}else if (v.equals(btn_l_key_q)) {
			insertText(et_search,"Q");
		}else if (v.equals(btn_l_key_r)) {
			insertText(et_search,"R");
		}else if (v.equals(btn_l_key_s)) {
			insertText(et_search,"S");
		}else if (v.equals(btn_l_key_t)) {
			insertText(et_search,"T");
		}else if (v.equals(btn_l_key_u)) {
			insertText(et_search,"U");
		}else if (v.equals(btn_l_key_v)) {
			insertText(et_search,"V");
		}else if (v.equals(btn_l_key_w)) {
			insertText(et_search,"W");
		}else if (v.equals(btn_l_key_x)) {
			insertText(et_search,"X");
		}else if (v.equals(btn_l_key_y)) {
			insertText(et_search,"Y");
		}else if (v.equals(btn_l_key_z)) {
			insertText(et_search,"Z");
		}else{
			return false;
		}
		return true;
	}
	
    /**
     * Handles the keys that control the keypad rather than type: switching between the two
     * keypads, delete, hide and OK. Each keypad's delete, hide and OK keys behave the same as the
     * other's.
     */
    private boolean dealBtnParticular(View v){
		boolean isDeal=true;
		if (v.equals(btn_l_key_123)) {
			linearLayout_letter_keyboard.setVisibility(View.GONE);
			linearLayout_number_keyboard.setVisibility(View.VISIBLE);
		}else if (v.equals(btn_n_key_abc)) {
			linearLayout_number_keyboard.setVisibility(View.GONE);
			linearLayout_letter_keyboard.setVisibility(View.VISIBLE);
		}else if (v.equals(btn_l_key_delete)) {
			deleteText(et_search);
		}else if (v.equals(btn_n_key_delete)) {
			deleteText(et_search);
		}else if (v.equals(btn_l_key_hide)) {
			// Hiding only collapses the keypad container; a later touch or focus change on the
			// field shows it again through initUI.
			searchStock_popupwindwow.setVisibility(View.GONE);
		}else if (v.equals(btn_n_key_hide)) {
			searchStock_popupwindwow.setVisibility(View.GONE);
		}else if (v.equals(btn_l_key_ok)) {
			clickImeActionDone();
		}else if (v.equals(btn_n_key_ok)) {
			clickImeActionDone();
		}else{
			isDeal=false;
		}
		return isDeal;
	}
	
	/**
	 * The dialog and its views are already built, so this only displays it.
	 */
	public void show() {
		dialog.show();
	}
	
	/**
	 * Replaces any earlier dismiss listener. It fires for every dismissal, including opening a
	 * stock and Cancel.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(onDismissListener);
	}
	
	/**
	 * Keeps its own reference to the results array, separate from the outer datas field; the text
	 * watcher calls setDatas and notifyDataSetChanged together so both hold the same array.
	 */
	private class KeyboardElfAdapter extends BaseAdapter {

		private String[][] datas;
		
		public KeyboardElfAdapter(String[][] datas) {
			this.datas = datas;
		}
		
		void setDatas(String[][] datas) {
			this.datas = datas;
		}
		
		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through a ViewHolder kept in the view tag. Each inflated row gets
		 * one AddOnClickListener, which is pointed at the current row's stock on every bind, so a
		 * recycled row adds the stock it now shows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.search_list_item, parent, false);
				viewHolder.tv_stockcode = (TextView) ll.findViewById(R.id.tv_stockcode);
				viewHolder.tv_stockname = (TextView) ll.findViewById(R.id.tv_stockname);
				viewHolder.tv_flag = (TextView) ll.findViewById(R.id.tv_flag);
				viewHolder.iv_add_flag = (ImageView) ll.findViewById(R.id.iv_add_flag);
				viewHolder.onClickListener = new AddOnClickListener();
				convertView = ll;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.tv_stockcode.setText(datas[position][0]);
			viewHolder.tv_stockname.setText(datas[position][1]);
			
			// A row with an empty name, such as the placeholder for an unmatched six-digit entry,
			// shows neither the saved flag nor the add button.
			if (StringUtils.isEmpty(datas[position][1])) {
				viewHolder.tv_flag.setVisibility(View.GONE);
				viewHolder.iv_add_flag.setVisibility(View.GONE);
			} else {
				// Market id "32" uses GGTUserStockMgr for the membership check and any other value
				// uses UserStockMgr; addUserStock chooses the manager by the same rule.
				boolean isMyStock = false;
				if (datas[position][4].equals("32")) {//   港股通
					isMyStock = ggtUserStockMgr.isExistCode(datas[position][0],datas[position][4]);
				}else {
					isMyStock = userStockMgr.isExistCode(datas[position][0],datas[position][4]);
				}
				if (isMyStock) {
					viewHolder.tv_flag.setVisibility(View.VISIBLE);
					viewHolder.iv_add_flag.setVisibility(View.GONE);
				} else {
					viewHolder.tv_flag.setVisibility(View.GONE);
					viewHolder.iv_add_flag.setVisibility(View.VISIBLE);
				}
			}
			viewHolder.onClickListener.setStockCode(datas[position][0], datas[position][1],datas[position][4]);
			viewHolder.iv_add_flag.setOnClickListener(viewHolder.onClickListener);
			
			return convertView;
		}
		
		/**
		 * Passes an empty string as the fourth argument to either manager and prints the request
		 * to standard output first.
		 */
		protected void addUserStock(String stockCode, String stockName, String marketId) {
			System.out.println("----- SearchDialogNew addUserStock------ stockCode:" + stockCode + " stockName:" + stockName + " marketId:" + marketId);
			if (marketId.equals("32")) {
				ggtUserStockMgr.addCode(stockCode, stockName,marketId,"");
			}else {
				userStockMgr.addCode(stockCode, stockName,marketId,"");
			}
		}
		
		private class ViewHolder {
			TextView tv_stockcode;
			TextView tv_stockname;
			TextView tv_flag;
			ImageView iv_add_flag;
			AddOnClickListener onClickListener;
		}
		
		private class AddOnClickListener implements android.view.View.OnClickListener {

			private String marketId;
			private String stockCode;
			private String stockName;
			
			public void setStockCode(String stockCode, String stockName, String marketId) {
				this.stockCode = stockCode;
				this.stockName = stockName;
				this.marketId = marketId;
			}
			
			@Override
			public void onClick(View v) {
				addUserStock(stockCode, stockName,marketId);
				
				// Redraws the list so the row just added shows the flag instead of the add button,
				// once its manager reports the code as existing.
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Runs the search after every edit, whether it comes from a typing key or a delete key.
	 */
	private class StockCodeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String py = s.toString();
			// An empty field skips the search, so clearing the text leaves the last results both
			// on screen and in datas.
			if (py.length() > 0) {
				try {
					// If the lookup throws, datas is emptied, so neither the list nor the click
					// handlers keep results that belong to an earlier query.
					datas = dbutil.search(py);
				} catch (Exception e) {
					e.printStackTrace();
					datas = new String[0][0];
				}
				// Typing this exact text, in any letter case, dismisses the dialog and shows the
				// text as a toast; the search result is still handed to the adapter.
				if (py.equalsIgnoreCase("kds888")) {
					dialog.dismiss();
					PromptUtil.toastPrompt(activity, "kds888");
				} else if (py.length() == 6 && NumberUtils.isNumber(py) && (datas == null || datas.length == 0)) {
					datas = new String[][]{{py, "", "", "-1", "-1"}};
				}
				// The adapter must get the same array as datas, because the click handlers index
				// datas by list position.
				adapter.setDatas(datas);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	}
	
	
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};
	
	
	protected void clickStockItem(int positon) {
		String[] ss = datas[positon];
		PromptUtil.toastPrompt(activity, "clickStockItem");
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		dialog.dismiss();
	}
}
