/*
 * A FrameLayout holding one row, inflated from group_list_content, that is rebuilt from a list of
 * ItemParams. The row is built either as a header, with a sort icon on the third column, or as a
 * data row, where the first column shows a title and summary and the third column shows a coloured
 * value. A tap on the third column in either kind of row is forwarded to one
 * OnClickSwitchListener, if one is set. Each rebuild first removes the old cells, so the same view
 * can be reused for another row.
 */
package com.lanvavio.hejubao.common.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

import java.util.List;

public class GroupListItemLayout extends FrameLayout {
    private Context mContext;

    private LayoutInflater inflator;
    private LinearLayout mContent;

    int mOldItem = 0;

    /**
     * Receives taps on the third column. The view passed in is the tapped TextView.
     */
    public interface OnClickSwitchListener {
        public void onClick(View v);
    }

    OnClickSwitchListener mOnClickSwitchListener = null;

    public void setOnClickSwitchListener(OnClickSwitchListener onClickSwitchListener) {
        mOnClickSwitchListener = onClickSwitchListener;
    }

    public GroupListItemLayout(Context context) {
        this(context, null);
    }

    public GroupListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is inflated against this view for its layout params but not attached, then added
        // explicitly, so it is the only direct child.
        mContent = (LinearLayout) inflator.inflate(R.layout.group_list_content, this, false);
        addView(mContent);
    }

    /**
     * One column. weight is the column's layout weight (default 1). sortType 0 selects
     * kds_sort_type_above, 1 selects kds_sort_type_below, and any other value shows no icon
     * (header rows only). color is the text colour of column 1 and the background of column 2 in
     * data rows.
     */
    public static class ItemParams {
        public float weight = 1;
        public String titleText; // 股票名称
        public String summaryText; // 股票代码
        public int sortType;
        public int color; // 颜色
    }

    @SuppressLint("ResourceAsColor")
    public void setGroupTitleItems(List<ItemParams> layoutParamsList) {
        // One cell is inflated per item. Any exception while filling a cell is swallowed, and the
        // cell has already been added by then.
        int columnSize = layoutParamsList.size();
        mContent.setBackgroundResource(R.color.abs__list_title_background);
        mContent.removeAllViews();
        for (int i = 0; i < columnSize; i++) {
            View parentViewLayout = inflator.inflate(R.layout.group_item_title_item, null);

            LinearLayout.LayoutParams lp
                    = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.weight = layoutParamsList.get(i).weight;
            parentViewLayout.setLayoutParams(lp);
            mContent.addView(parentViewLayout);
            try {
                TextView mTitleTextView = (TextView) parentViewLayout.findViewById(R.id.ItemText);
                final ImageView mItemIcon = (ImageView) parentViewLayout.findViewById(R.id.ItemIcon);
                // Only the third header cell is tappable and shows the sort icon. Every other
                // header cell hides its icon.
                if (i == 2) {
                    mTitleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnClickSwitchListener != null) {
                                mOnClickSwitchListener.onClick(v);
                            }
                        }
                    });
                    mTitleTextView.setText(layoutParamsList.get(i).titleText);
                    mItemIcon.setVisibility(View.VISIBLE);
                    if (layoutParamsList.get(i).sortType == 0) {
                        mItemIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_sort_type_above));
                    } else if (layoutParamsList.get(i).sortType == 1) {
                        mItemIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_sort_type_below));
                    } else {
                        mItemIcon.setImageDrawable(null);
                    }
                } else {
                    mTitleTextView.setText(layoutParamsList.get(i).titleText);
                    mItemIcon.setVisibility(View.GONE);
                }
                View mItemDivider = (View) parentViewLayout.findViewById(R.id.ItemDivider);
                // The last cell hides its divider, so no line trails the row.
                if (i == columnSize - 1) {
                    mItemDivider.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }
    }

    public void setGroupListItems(List<ItemParams> layoutParamsList) {
        // Column 0 uses a two-line cell, titleText above summaryText. Every other column uses a
        // single text. Column 1 takes the item colour as its text colour, and column 2 shows white
        // text on the item colour and forwards taps.
        int columnSize = layoutParamsList.size();
        mContent.setBackgroundResource(R.color.list_background);
        mContent.removeAllViews();
        for (int i = 0; i < columnSize; i++) {
            View parentViewLayout = null;
            try {
                if (i == 0) {
                    parentViewLayout = inflator.inflate(R.layout.group_item_list_first_column, null);
                    TextView mTitleTextView = (TextView) parentViewLayout.findViewById(R.id.TitleText);
                    mTitleTextView.setText(layoutParamsList.get(i).titleText);
                    TextView mSummaryTextView = (TextView) parentViewLayout.findViewById(R.id.SummaryText);
                    mSummaryTextView.setText(layoutParamsList.get(i).summaryText);
                } else {
                    parentViewLayout = inflator.inflate(R.layout.group_item_list_item, null);
                    TextView mTitleTextView = (TextView) parentViewLayout.findViewById(R.id.ItemText);
                    String itemText = layoutParamsList.get(i).titleText;
                    if (i == 2) {
                        // A '+' is prefixed to any value without '-'. Only the displayed text
                        // changes; the caller's item is left as it was.
                        if (!itemText.contains("-")) {
                            // Zero gets the sign too: "0.00" is shown as "+0.00".
                            itemText = "+" + itemText;
                        }
                        mTitleTextView.setTextColor(Color.WHITE);
                        mTitleTextView.setBackgroundColor(layoutParamsList.get(i).color);
                        mTitleTextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnClickSwitchListener != null) {
                                    mOnClickSwitchListener.onClick(v);
                                }
                            }
                        });
                    } else if (i == 1) {
                        mTitleTextView.setTextColor(layoutParamsList.get(i).color);
                    }
                    mTitleTextView.setText(itemText);
                }
            } catch (Exception e) {
            }

            LinearLayout.LayoutParams lp
                    = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // Sizing and adding happen after the try, so a cell whose text setup failed is still
            // placed and the columns stay aligned.
            lp.weight = layoutParamsList.get(i).weight;

            parentViewLayout.setLayoutParams(lp);
            mContent.addView(parentViewLayout);
        }
    }
}
