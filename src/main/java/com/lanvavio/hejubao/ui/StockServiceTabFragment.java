/*
 * A bottom bar of three buttons (home, optional, market) that turns taps into indices 0–2, reports
 * the new index to the host activity through TabCallbacks, and swaps each button's background
 * between its selected and default image. The host activity must implement TabCallbacks. onAttach
 * stores it and onDetach clears it, so callbacks work only while the fragment is attached. The
 * chosen index is kept in selectPosition, where -1 means none, and is carried across recreation in
 * the saved state.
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

public class StockServiceTabFragment extends BaseFragment implements View.OnClickListener {

    private Button buttonHome, buttonOptional, buttonMarket;
    private static final String STATE_SELECTED_POSITION = "selected_tab_menu_position";
    /**
     * -1 means no tab has been chosen, so the first tap on any button, home included, fires the
     * callback.
     */
    private int selectPosition = -1;

    private  TabCallbacks mCallbacks;

    public static final int HOME_SELECTOR = 0;
    public static final int STOCK_OPTIONAL  = 1;
    public static final int STOCK_MARKET = 2 ;

    public StockServiceTabFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            selectPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_service_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonHome = (Button) view.findViewById(R.id.tab_home);
        buttonOptional = (Button) view.findViewById(R.id.tab_optional);
        buttonMarket = (Button) view.findViewById(R.id.tab_market);
        buttonHome.setOnClickListener(this);
        buttonOptional.setOnClickListener(this);
        buttonMarket.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id outside the three cases leaves position at 0 and is treated as home.
        int position = 0;
        switch (v.getId()) {
            case R.id.tab_home:
                position = HOME_SELECTOR;
                break;
            case R.id.tab_optional:
                position = STOCK_OPTIONAL;
                break;
            case R.id.tab_market:
                position = STOCK_MARKET;
                break;
        }
        // Tapping the button that is already selected does nothing; only a change notifies the
        // activity.
        if (position != selectPosition) {
            selectPosition = position;
            tabPosition(position);
        }
    }

    /**
     * Unlike onClick, this always notifies the activity and redraws, even when position is already
     * selected.
     */
    public void selectedPosition(int position) {
        selectPosition = position;
        tabPosition(position);
    }

    private void tabPosition(int position) {
        // The activity is told first and the buttons are redrawn after; mCallbacks is set only
        // between onAttach and onDetach.
        mCallbacks.onTabItemClick(position);
        tabUpdateStatus(position);
    }

    /**
     * Records the index and redraws the buttons without notifying the activity; an index outside
     * 0–2 leaves all three on their default image.
     */
    public void tabUpdateStatus(int position) {
        selectPosition = position;
        if (position == HOME_SELECTOR) {
            buttonHome.setBackgroundResource(R.drawable.stock_home_select);
        } else {
            buttonHome.setBackgroundResource(R.drawable.stock_home_default);
        }
        if (position == STOCK_OPTIONAL) {
            buttonOptional.setBackgroundResource(R.drawable.stock_optional_select);
        } else {
            buttonOptional.setBackgroundResource(R.drawable.stock_optional_default);
        }
        if (position == STOCK_MARKET) {
            buttonMarket.setBackgroundResource(R.drawable.stock_markte_select);
        } else {
            buttonMarket.setBackgroundResource(R.drawable.stock_markte_default);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement TabCallbacks fails here, at attach time, with an
            // explicit message.
            mCallbacks = (TabCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement TabCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back into selectPosition in onCreate.
        outState.putInt(STATE_SELECTED_POSITION, selectPosition);
    }

    public interface TabCallbacks {
        void onTabItemClick(int position);
    }
}
