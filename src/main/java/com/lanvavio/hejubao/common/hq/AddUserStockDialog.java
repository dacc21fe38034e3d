/*
 * Makes the inherited search dialog's keyboard Done action hide the soft keyboard and close the
 * dialog, while tapping a stock item keeps the base dialog's behaviour.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;

public class AddUserStockDialog extends SearchDialogNew {

    private Activity currentActivity;

    public AddUserStockDialog(Activity aty) {
        super(aty);
        this.currentActivity = aty;
    }

    @Override
    protected void clickImeActionDone() {
        // 系统输入键盘消失
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        dialog.dismiss();
    }

    @Override
    protected void clickStockItem(int position) {
        super.clickStockItem(position);
    }
    
}
