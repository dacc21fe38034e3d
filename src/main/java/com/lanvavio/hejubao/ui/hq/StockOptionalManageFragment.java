/*
 * A fragment that shows the user's stock list in an editable view where rows can be dragged to
 * reorder. onViewCreated clears the edit data when no codes are selected, binds the adapter to the
 * touch interceptor, and on each drop moves the edit data, has the adapter store the new order,
 * and redraws. onResume warns when the list is empty. The finish menu action reloads codes and
 * markets from group storage into UserStockMgr, but only for the "全部" group, then closes the
 * activity.
 */
package com.lanvavio.hejubao.ui.hq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.util.lang.DateUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.KdsTouchInterceptor;
import com.lanvavio.hejubao.common.hq.PreferencesMgr;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.SysInfo;
import com.lanvavio.hejubao.common.hq.UserStockEditAdapterNew;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.UserStockUtil;
import com.lanvavio.hejubao.common.hq.UserStockViewControl;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

public class StockOptionalManageFragment extends BaseFragment {

    /**
     * Set in onViewCreated and used by the drop listener, so it stays null until the view exists.
     */
    private UserStockEditAdapterNew usea = null;


    @Override
         public View onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.kds_userstock_edit, container, false);

        return v;
    }
    @Override
    public void onViewCreated(View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

         // Only the first entry of the array from selCodes() is checked to decide whether any
         // stocks exist.
         String codes = UserStockMgr.getInstance().selCodes()[0];
        BaseLogger.getLogger().d("Zixuan","onInitContentView,自选："+codes );

        if (StringUtils.isEmpty(codes)) {
            // The cast fixes the parameter type that the null argument is passed as.
            UserStockViewControl.setUserStockDataForEdit((String[][])null);
        }

            usea = new UserStockEditAdapterNew(getActivity());

            KdsTouchInterceptor ti = (KdsTouchInterceptor) view
                    .findViewById(R.id.ti_userstock);
            ti.setAdapter(usea);

            // Reorder the edit data and persist the new order after a drag
            ti.setDropListener(new KdsTouchInterceptor.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // The edit data is moved before the adapter writes to the database and
                    // redraws, so the refresh shows the new order; dragging the first row to the
                    // third gives from=0, to=2.
                    UserStockViewControl.moveUserStockDataForEdit(from, to);


                    usea.updataDragDataToDb(from, to);
                    usea.notifyDataSetChanged();
                }
            });

    BaseLogger.getLogger().d("gg","init当前没有自选股，请添加");
    }

    @Override
    public void onResume() {
        super.onResume();


        String codes = UserStockMgr.getInstance().selCodes()[0];
         if (StringUtils.isEmpty(codes)) {
             // This runs on every resume, so the message shows again whenever the user returns
             // while the list is still empty.
             SysInfo.showMessage(getActivity(), "当前没有自选股，请添加");
             BaseLogger.getLogger().d("gg", "gg当前没有自选股，请添加");
         }
        BaseLogger.getLogger().d("gg", "ww当前没有自选股，请添加");
    }
    
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        
        inflater.inflate(R.menu.user_stock_edit_menu, menu);
        
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        
        if (item.getItemId() == R.id.action_finish) {
            // When no group has been saved, the default "全部" applies, which takes the resync
            // branch.
            String groupKeyValue = PreferencesMgr.getInstance()
                    .getPreferences().getString("selectedItemKey", "全部");
            if (groupKeyValue.equals("全部")) {
                // The same call is made twice: index 0 gives the codes and index 1 the markets,
                // which are kept in matching order.
                String[] stockEditCode = ZiXuanGroupMemberSQLMgr
                    .getUserStockGroupCodeMarket(getActivity())[0];

                String[] stockEditMarket = ZiXuanGroupMemberSQLMgr
                    .getUserStockGroupCodeMarket(getActivity())[1];

                UserStockMgr.getInstance().setCodes(stockEditCode,
                    stockEditMarket);
                // The version is stamped from SysConfigs' fixed date, not from the current clock.
                UserStockUtil.saveLocalDateVersion(DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
            }

            // The activity closes for every group, but only the "全部" group updates UserStockMgr
            // first.
            getActivity().finish();
        }
        
        return super.onOptionsItemSelected(item);
        
    }
}
