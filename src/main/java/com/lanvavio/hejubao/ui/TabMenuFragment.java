/*
 * The main bottom menu of four buttons (home, stock service, account, more). It turns taps into
 * indices 0–3, notifies the host activity through TabCallbacks, and highlights only the chosen
 * button. The host must implement TabCallbacks; it is captured in onAttach and released in
 * onDetach. After the activity is created, onActivityCreated selects the restored index, or home
 * when none was saved, so the host gets one callback at each creation. After that, taps call back
 * only when the index changes.
 */
package com.lanvavio.hejubao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;

public class TabMenuFragment extends BaseFragment implements View.OnClickListener {

    private Button buttonHome, buttonStockService, buttonAccount, buttonMore;
    private static final String STATE_SELECTED_POSITION = "selected_tab_menu_position";

    /**
     * -1 marks that no selection was saved; onActivityCreated turns it into HOME_INDEX.
     */
    private int selectPosition = -1;

    private  TabCallbacks mCallbacks;

    public static final int HOME_INDEX = 0;
    public static final int STOCK_SERVICE_INDEX = 1;
    public static final int ACCOUNT_INDEX = 2;
    public static final int MORE_INDEX = 3;

    public TabMenuFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            selectPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_menu, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonHome = (Button) view.findViewById(R.id.tab_menu_home);
        buttonHome.setOnClickListener(this);

        buttonStockService = (Button) view.findViewById(R.id.tab_menu_stock_service);
        buttonStockService.setOnClickListener(this);

        buttonAccount = (Button) view.findViewById(R.id.tab_menu_account);
        buttonAccount.setOnClickListener(this);

        buttonMore = (Button) view.findViewById(R.id.tab_menu_more);
        buttonMore.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selects the tab restored in onCreate, or home if none was saved, and fires the callback
        // once the activity exists. mCallbacks is already set here because onAttach
        // runs first.
        tabPosition(selectPosition == -1 ? HOME_INDEX : selectPosition);

    }

    @Override
    public void onClick(View v) {
        // Unknown ids fall through with 0, which is HOME_INDEX.
        int position = 0;
        switch (v.getId()) {
            case R.id.tab_menu_home:
                position = HOME_INDEX;
                break;
            case R.id.tab_menu_stock_service:
                position = STOCK_SERVICE_INDEX;
                break;
            case R.id.tab_menu_account:
                position = ACCOUNT_INDEX;
                break;
            case R.id.tab_menu_more:
                position = MORE_INDEX;
                break;
        }

        // Example: after start-up selectPosition is 0, so another tap on home is ignored, while a
        // tap on account (2) notifies the activity and moves the highlight.
        if (position != selectPosition) {
            selectPosition = position;
            tabPosition(position);
        }
    }

    private void tabPosition(int position) {
        // The callback runs before the redraw and needs mCallbacks, which onAttach sets.
        mCallbacks.onTabItemClick(position);
        tabUpdateStatus(position);
    }

    /**
     * Moves the highlight and records the index without calling onTabItemClick; because
     * selectPosition is updated, a later tap on that same button is ignored.
     */
    public void tabUpdateStatus(int position) {
        selectPosition = position;
        if (position == HOME_INDEX) {
            buttonHome.setBackgroundResource(R.drawable.button_selector_background);
        } else {
            // Resource id 0 removes the background, so only the chosen button keeps the selector
            // drawable.
            buttonHome.setBackgroundResource(0);
        }

        if (position == STOCK_SERVICE_INDEX) {
            buttonStockService.setBackgroundResource(R.drawable.button_selector_background);
        } else {
            buttonStockService.setBackgroundResource(0);
        }

        if (position == ACCOUNT_INDEX) {
            buttonAccount.setBackgroundResource(R.drawable.button_selector_background);
        } else {
            buttonAccount.setBackgroundResource(0);
        }

        if (position == MORE_INDEX) {
            buttonMore.setBackgroundResource(R.drawable.button_selector_background);
        } else {
            buttonMore.setBackgroundResource(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with an explicit message if the host activity does not
            // implement TabCallbacks.
            mCallbacks = (TabCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement TabCallbacks");
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity; tabPosition cannot
        // run without it.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate and applied in onActivityCreated.
        outState.putInt(STATE_SELECTED_POSITION, selectPosition);
    }

    public interface TabCallbacks {
        void onTabItemClick(int position);
    }
}
