/*
 * Shows one message's title, time and body, read from the launching intent's extras under the
 * IntentKey names that MessageListActivity uses when it starts this screen.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;

public class MessageInfoActivity extends BaseActionBarActivity {

    private TextView title;
    private TextView time;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViews();
        init();
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    /**
     * The views must be found before init fills them, and onCreate keeps that order.
     */
    private void findViews() {
        title = (TextView) findViewById(R.id.message_title);
        time = (TextView) findViewById(R.id.message_time);
        message = (TextView) findViewById(R.id.message_content);
    }

    private void init() {
        Intent intent = getIntent();
        // A missing extra comes back as null, and the matching view shows no text.
        String title = intent.getStringExtra(IntentKey.TITLE);
        String time = intent.getStringExtra(IntentKey.TIME);
        String message = intent.getStringExtra(IntentKey.MESSAGE);
        this.title.setText(title);
        this.time.setText(time);
        this.message.setText(message);
    }

    /**
     * Key names shared by this screen's intent extras and by the message bundles in
     * MessageListActivity's list.
     */
    public static class IntentKey {
        public static final String TITLE = "title";
        public static final String TIME = "time";
        public static final String MESSAGE = "message";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_info;
    }

}
