/*
 * Lists pushed messages and opens each one in MessageInfoActivity. Other code reaches the live
 * screen through the static instance set in onCreate and calls addMessage, which flags the bundle
 * as new, appends it to list and refreshes the adapter. MessageAdapter renders each Bundle through
 * a reused ViewHolder and colors its new marker. A click on a row clears the flag, redraws the
 * list and passes the three strings to gotoInfo.
 */
package com.lanvavio.hejubao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActionBarActivity {
    private ListView messageList;
    /**
     * Holds only Bundles despite the Object type; getView casts each item to Bundle.
     */
    public List<Object> list = new ArrayList<Object>();
    private static final String IS_NEW = "isNew";
    /**
     * Keeps a row's four text views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tMessage;
        TextView tTime;
        TextView tTitle;
        TextView tIsNew;
    }

    public LayoutInflater inflater; // 视图容器
    /**
     * Set in onCreate; null until the first instance of this screen is created.
     */
    private static MessageListActivity instance = null;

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
        instance = this;
        findViews();
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    public static MessageListActivity getInstance() {
        return instance;
    }

    /**
     * Colors the new marker red while a message is unread and white once its row has been clicked.
     */
    public void setIsNew(boolean isNew, View v) {
        if (isNew) {
            v.setBackgroundColor(Color.rgb(238, 81, 64)); // 红色
        } else {
            v.setBackgroundColor(Color.WHITE);
        }
    }

    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Object item = list.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_message, null);
                holder = new ViewHolder();
                holder.tMessage = (TextView) convertView.findViewById(R.id.message_content);
                holder.tTime = (TextView) convertView.findViewById(R.id.message_time);
                holder.tTitle = (TextView) convertView.findViewById(R.id.message_title);
                holder.tIsNew = (TextView) convertView.findViewById(R.id.message_is_new);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Bundle message = (Bundle) item;
            holder.tTitle.setText(message.getString(MessageInfoActivity.IntentKey.TITLE));
            holder.tTime.setText(message.getString(MessageInfoActivity.IntentKey.TIME));
            holder.tMessage.setText(message.getString(MessageInfoActivity.IntentKey.MESSAGE));
            setIsNew(message.getBoolean(IS_NEW), holder.tIsNew);
            // A new listener is set on every bind, because a recycled row may now show a different
            // bundle.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle is the list entry itself, so changing it here and calling
                    // notifyDataSetChanged redraws this row's marker white.
                    message.putBoolean(IS_NEW, false);
                    notifyDataSetChanged();
                    gotoInfo(message.getString(MessageInfoActivity.IntentKey.TITLE),
                            message.getString(MessageInfoActivity.IntentKey.TIME),
                            message.getString(MessageInfoActivity.IntentKey.MESSAGE));
                }
            });
            return convertView;
        }
    }

    private void findViews() {
        messageList = (ListView) findViewById(R.id.message_list);
        // The inflater must be ready before the adapter is set, because getView uses it for new
        // rows; addMessage in turn needs this adapter to be set.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        messageList.setAdapter(new MessageAdapter());
    }

    /** A pushed message (PushReceiver): MessageInfoActivity's extras; new until its row is opened. */
    public void addMessage(Bundle message) {
        // Every added bundle is marked new here, whatever it already held under isNew.
        message.putBoolean(IS_NEW, true);
        list.add(message);
        ((BaseAdapter) messageList.getAdapter()).notifyDataSetChanged();
    }

    private void gotoInfo(String title, String time, String message) {
        Intent intent = new Intent(this, MessageInfoActivity.class);
        intent.putExtra(MessageInfoActivity.IntentKey.TITLE, title);
        intent.putExtra(MessageInfoActivity.IntentKey.TIME, time);
        intent.putExtra(MessageInfoActivity.IntentKey.MESSAGE, message);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

}
