package com.lanvavio.hejubao.ui;

import android.os.Bundle;
import android.view.View;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 功能介绍: shown over the main screen on the first start, and from the "more" page.
 */
public class FirstOpenActivity extends BaseActionBarActivity {

    /** Where SysConfigs.setDisplayHelpOnFirst keeps the flag: 1 show, 0 shown already. */
    private static final String P_NAME = "user_data";
    private static final String KEY_HELP_ON_FIRST = "key_help_on_first";

    /**
     * 是否需要显示介绍: true until the introduction has been shown once.
     */
    public static boolean needDisplay() {
        return SharedPreferenceUtils.getPreference(P_NAME, KEY_HELP_ON_FIRST, 1) == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.first_open_title));
        SysConfigs.setDisplayHelpOnFirst(false, true);
        findViewById(R.id.first_open_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_open;
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }
}
