/*
 * Inflates the home layout and sends a tap on its home_optional view to StockServiceActivity. The
 * fragment keeps no state, so newInstance simply returns a fresh object.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;

/**
 * 首页 (MainActivity tab 0): the way into StockServiceActivity, which opens on its 自选 tab; its
 * 首页 tab comes back here.
 */
public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.home_optional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new StockServiceActivity, using the host activity as the
                // context.
                startActivity(new Intent(getActivity(), StockServiceActivity.class));
            }
        });
    }
}
