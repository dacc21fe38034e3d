/*
 * Backs the editable list of a user's stocks: five parallel lists are loaded from the database
 * when the adapter is built, and each row shows the first list as the name and the second as the
 * stock code. Dragging a row, pinning a row to the top and deleting a row each change every list
 * at the same index, then write the result back. Whether the whole list or only per-row group
 * positions are written depends on whether the stored selected group is "全部". getView gives each
 * row's delete, confirm and pin buttons fresh listeners bound to that row's position. After a
 * delete, the remaining names, codes and third-list values are passed to UserStockViewControl as a
 * three-row array.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.SortUtil;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserStockEditAdapterNew extends BaseAdapter {

    /**
     * Used as the context for every database call and for inflating rows.
     */
    private Activity activity;

    /**
     * The five lists are parallel: index i of each describes the same row, so every reorder or
     * removal must touch all five, or a row would mix fields from different stocks.
     */
    List<String> list1 = new LinkedList<String>();// 取到的数据
    List<String> list2 = new LinkedList<String>();// 取到的数据
    List<String> list3 = new LinkedList<String>();// 取到的数据
    List<String> list4 = new LinkedList<String>();// 取到的数据
    /**
     * Integers that are written back as group positions when a single group is shown.
     */
    List<Integer> list5 = new LinkedList<Integer>();
    private Animation translateAnimation;
    public LayoutInflater inflater;

    /**
     * Read once in the constructor; "全部" means the full list rather than one group, and every
     * write path below branches on it.
     */
    String selectGroupName;

    public UserStockEditAdapterNew(Activity activity) {
        this.activity = activity;
        this.translateAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.del_list_to_left_in);
        translateAnimation.setFillAfter(true);
        this.inflater = LayoutInflater.from(this.activity);
        /***
         * 根据SharedPreferences查询自选股
         */
        selectGroupName = PreferencesMgr.getInstance().getPreferences()
                .getString("selectedItemKey", "全部");
        // A stored group name loads only that group's members; "全部", which is also the default
        // when nothing is stored, loads every stock.
        if (!selectGroupName.equals("全部")) {
            ZiXuanGroupMemberSQLMgr.queryUserStockDataToList(activity, list1,
                    list2, list3, list4, list5, selectGroupName);
        } else {
            ZiXuanGroupMemberSQLMgr.queryUserStockDataToList(activity, list1,
                    list2, list3, list4, list5);
        }
    }

    /**
     * 更新数据库的拖动产生的改变
     */
    public void updataDragDataToDb(int from, int to) {
        // Each list is replaced by what the sort returns, so the move from index from to index to
        // is applied the same way across all five.
        list1 = SortUtil.sortDragForList(list1, from, to);
        list2 = SortUtil.sortDragForList(list2, from, to);
        list3 = SortUtil.sortDragForList(list3, from, to);
        list4 = SortUtil.sortDragForList(list4, from, to);
        list5 = SortUtil.sortDragForList(list5, from, to);

        // In the whole list all five lists are written back. In a group view each row, in its
        // new order, takes the group's positions in ascending order.
        if ("全部".equals(selectGroupName)) {
            ZiXuanGroupMemberSQLMgr.updateUserStockDb(activity, list1, list2,
                    list3, list4, list5);
        } else {
            // Positions are handed out again in order rather than carried with the row: rows A(1),
            // B(2), C(3) with C dragged to the top become C, A, B with list5 3,1,2, which is
            // sorted to 1,2,3, so C gets 1, A gets 2 and B gets 3.
            list5 = SortUtil.insertSortArray(list5);
            // Each row is matched by its code from list2, so list2 and list5 must be the same
            // length here.
            for (int i = 0; i < list2.size(); i++) {
                ZiXuanGroupMemberSQLMgr.updateGroupPosition(activity,
                        list2.get(i), list5.get(i));
            }
        }

    }

    @Override
    public int getCount() {
        // The row count follows list1; the other four lists are expected to have the same length.
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            RelativeLayout rlt = (RelativeLayout) inflater.inflate(
                    R.layout.kds_userstock_listitem_moveable, null);
            viewHolder.tvStockName = (TextView) rlt
                    .findViewById(R.id.TitleText);
            viewHolder.tvStockCode = (TextView) rlt
                    .findViewById(R.id.SummaryText);
            viewHolder.dragIcon = (ImageView) rlt.findViewById(R.id.icon);
            viewHolder.btn_del = (ImageButton) rlt.findViewById(R.id.btn_del);
            viewHolder.btn_del_sure = (Button) rlt
                    .findViewById(R.id.btn_del_sure);
            viewHolder.listParent = (LinearLayout) rlt
                    .findViewById(R.id.list_parent);
            viewHolder.sel_group = (ImageView) rlt
                    .findViewById(R.id.icon_sel_group);
            viewHolder.btn_del.setVisibility(View.VISIBLE);
            viewHolder.btn_del_sure.setVisibility(View.GONE);
            viewHolder.icon_set_top = (ImageView) rlt
                    .findViewById(R.id.icon_set_top);
            convertView = rlt;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvStockName.setText(list1.get(position));
        viewHolder.tvStockCode.setText(list2.get(position));
        // Listeners are rebuilt on every bind because a recycled view may now show a different
        // position, and a listener from an earlier bind would act on the wrong row.
        viewHolder.btn_del.setOnClickListener(new BtnDelOnClickListener(
                viewHolder));
        viewHolder.btn_del_sure
                .setOnClickListener(new BtnDelSureOnClickLinstener(position));
        // Reset because a recycled row may still show the confirm button and hidden drag icon left
        // by an earlier delete tap.
        viewHolder.btn_del_sure.setVisibility(View.GONE);
        viewHolder.dragIcon.setVisibility(View.VISIBLE);

        viewHolder.icon_set_top.setOnClickListener(new SetTopOnClickListener(
                position));

        return convertView;
    }

    /**
     * Caches a row's child views so that binding a recycled row needs no new findViewById lookups.
     */
    private class ViewHolder {
        TextView tvStockName;
        TextView tvStockCode;
        ImageButton btn_del;
        Button btn_del_sure;
        ImageView dragIcon;
        LinearLayout listParent;
        ImageView sel_group;
        ImageView icon_set_top;
    }

    /**
     * 点击删除按钮的监听
     */
    public class BtnDelOnClickListener implements View.OnClickListener {

        ViewHolder mViewHolder = null;

        public BtnDelOnClickListener(ViewHolder vh) {
            mViewHolder = vh;
        }

        /**
         * First step of a two-tap delete: shows this row's confirm button and hides its drag icon;
         * nothing is removed until the confirm button is tapped.
         */
        @Override
        public void onClick(View view) {
            mViewHolder.btn_del_sure.setVisibility(View.VISIBLE);
            mViewHolder.dragIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 点击确定删除 删除按钮的监听
     */
    public class BtnDelSureOnClickLinstener implements View.OnClickListener {
        /**
         * Row index captured when the row was bound; notifyDataSetChanged makes getView bind it
         * again after the lists change.
         */
        private int pos;

        public BtnDelSureOnClickLinstener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            // The code is read before the lists change, because the database calls below are keyed
            // by it.
            String stockCode = list2.get(pos);

            /**
             * 查询1.分组里是否存在该自选股，2.如果存在，找出该股票应进入该分组的位置
             */
            int position = ZiXuanGroupMemberSQLMgr
                    .getMemberStockCodeFormPosition(activity, stockCode);
            // Each row returned for this stock's stored position in the selected group has its
            // group_position raised by one before the stock leaves.
            List<Hashtable<String, Integer>> list = ZiXuanGroupMemberSQLMgr
                    .getGroupDownID(activity, position, selectGroupName);
            for (Hashtable<String, Integer> item : list) {
                ZiXuanGroupMemberSQLMgr.updateGroupPosition(activity,
                        item.get("_id"), item.get("group_position") + 1);
            }
			/*
			 * 数据库中删除改条自选股
			 */
            System.out.println("----deleteUserStockData:" + stockCode);

            /***
             * 是否在分组列表界面
             */
            if (!selectGroupName.equals("全部")) {
                // 分组列表界面，删除的是分组
                ZiXuanGroupMemberSQLMgr.updataMemberGroupName(activity,
                        list2.get(pos), "全部");
            } else {
                // In the full list the stock's record is deleted, whereas in a group view the
                // stock is only reassigned to "全部", so it stays in the full list.
                ZiXuanGroupMemberSQLMgr.deleteUserStockData(activity,
                        list2.get(pos));
            }

			/*
			 * 从列表集合中删除
			 */
            list1.remove(pos);
            list2.remove(pos);
            list3.remove(pos);
            list4.remove(pos);
            list5.remove(pos);

			/* 更新自选股链表 */
            String[][] s = new String[3][list1.size()];
            // Builds a 3×n array from the first three lists after the removal; for example, two
            // remaining rows give s[0] = two names, s[1] = two codes and s[2] = two third-list
            // values. list4 and list5 are not passed on.
            Iterator<String> iterator1 = list1.iterator();
            Iterator<String> iterator2 = list2.iterator();
            Iterator<String> iterator3 = list3.iterator();
            int i = 0;
            while (iterator1.hasNext()) {
                s[0][i++] = iterator1.next();

            }
            int j = 0;
            while (iterator2.hasNext()) {
                s[1][j++] = iterator2.next();

            }
            int k = 0;
            while (iterator3.hasNext()) {
                s[2][k++] = iterator3.next();

            }
            UserStockViewControl.setUserStockDataForEdit(s);
            // The redraw binds every row's listeners again, so positions captured before the
            // removal are replaced.
            notifyDataSetChanged();
        }
    }

    /**
     * 置顶按钮
     */
    public class SetTopOnClickListener implements View.OnClickListener {

        private int position;

        public SetTopOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // In the full list the pinned row moves to index 0 in all five lists, and all five
            // lists are then written back.
            if ("全部".equals(selectGroupName)) {
                list1 = SortUtil.setItem2Top(list1, position);
                list2 = SortUtil.setItem2Top(list2, position);
                list3 = SortUtil.setItem2Top(list3, position);
                list4 = SortUtil.setItem2Top(list4, position);
                list5 = SortUtil.setItem2Top(list5, position);
                ZiXuanGroupMemberSQLMgr.updateUserStockDb(activity, list1, list2,
                        list3, list4, list5);
            } else {
                // 自选股代码
                String stockCode = list2.get(position);
                // In a group view the code is read first, because after these moves index position
                // holds a different row.
                list1 = SortUtil.setItem2Top(list1, position);
                list2 = SortUtil.setItem2Top(list2, position);
                list3 = SortUtil.setItem2Top(list3, position);
                list4 = SortUtil.setItem2Top(list4, position);
                list5 = SortUtil.setItem2Top(list5, position);
                /**
                 * 查询1.分组里是否存在该自选股，2.如果存在，找出该股票应进入该分组的位置
                 */
                int pos = ZiXuanGroupMemberSQLMgr.getMemberStockCodeFormPosition(
                        activity, stockCode);
                List<Hashtable<String, Integer>> dbResultList = ZiXuanGroupMemberSQLMgr
                        .getGroupDownID(activity, pos, selectGroupName);
                // Each returned row's group_position is raised by one, and then the pinned stock
                // alone is given position 1.
                for (Hashtable<String, Integer> item : dbResultList) {
                    ZiXuanGroupMemberSQLMgr.updateGroupPosition(activity,
                            item.get("_id"),
                            item.get("group_position") + 1);
                }
                // 数据库中更新该条自选股
                ZiXuanGroupMemberSQLMgr.updateGroupPosition(activity, stockCode, 1);

            }

            // The redraw binds each row's listeners again to the new order.
            notifyDataSetChanged();
            Toast.makeText(activity, "已置顶", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择分组
     */
    public class SelectGroupOnClickListener implements View.OnClickListener {

        private int position;

        public SelectGroupOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            return;
        }
    }

}
