/*
 * Menu screen with about, update check, feedback, service call, introduction and version text. The
 * static newVersion and callService read the current auth reply from AuthConstant and can be
 * called from other code in this package. checkUpdate uses newVersion to choose between an update
 * dialog that starts UpdateService and a plain no-update notice. About and feedback both open
 * OpenWebViewActivity and differ only in the url_type extra.
 */
package com.lanvavio.hejubao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.dialog.DialogMgr;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.service.UpdateService;

public class MoreActivity extends BaseActionBarActivity {

    /**
     * url_type extras passed to OpenWebViewActivity by the about and feedback rows.
     */
    private static final int ABOUT_TYPE = 2;
    private static final int FEEDBACK_TYPE = 3;

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    /**
     * The auth reply's version when it is newer than the app's, else null (this screen's and the
     * 更多 tab's update row). Compares versions as integers with dots removed, e.g. "2.1.0"
     * becomes 210; an empty new version code means no update.
     */
    static String newVersion() {
        AuthEntity entity = AuthConstant.getEntity();
        if (!StringUtils.isEmpty(entity.getNewVersionCode())) {
            int newVersion = Integer.valueOf(entity.getNewVersionCode()
                    .replace(".", ""));
            // E.g. a reply of "2.2.0" gives 220 and an app version of "2.1.5" gives 215, so
            // "2.2.0" is returned; equal versions return null.
            int version = Integer
                    .valueOf(SysConfigs.getClientDisplayVersion().replace(".", ""));
            // Only a strictly larger number offers the update.
            if (newVersion > version) {
                return entity.getNewVersionCode();
            }
        }
        return null;
    }

    /**
     * Opens the dialer on the service phone of the current auth reply (this screen's and the 更多
     * tab's service row). ACTION_DIAL only fills the number in; the user still places the call.
     */
    static void callService(Context context) {
        String phoneNumber = AuthConstant.getEntity().getServicePhone();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(callIntent);
    }

    private void checkUpdate() {

		// newVersion reads the same entity again, so the version shown in the title is the one
		// that passed the check.
		AuthEntity entity = AuthConstant.getEntity();
        if (newVersion() != null) {
                // The title is the new version placed between two hint strings; the body is the
                // reply's update explanation.
                StringBuffer sb = new StringBuffer();
                sb.append(getString(R.string.version_update_hint));
                sb.append(entity.getNewVersionCode());
                sb.append(getString(R.string.version_update_hint2));
                DialogMgr.showDialog(this, sb.toString(),
						entity.getUpdateExplain(), getString(R.string.update),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Update starts UpdateService; the Cancel listener does nothing.
                                Intent updateIntent = new Intent(
                                        MoreActivity.this,
                                        UpdateService.class);
                                startService(updateIntent);

                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        } else {

            notUpdate();
        }
    }

    private void notUpdate() {
        // Shown whenever newVersion is null, including when the reply has no new version code; it
        // has only a confirm button and no listener.
        DialogMgr.showDialog(MoreActivity.this,
                getString(R.string.hint),
                "暂无更新！",
                getString(R.string.confirm), null,
                null, null);
    }

    @Override
    protected int getLayoutId() {
        // The ids found in onCreate all come from this layout.
        return R.layout.fragment_more;
    }

    public void refresh() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.more_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url_type", ABOUT_TYPE);
                intent.setClass(MoreActivity.this, OpenWebViewActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.more_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        findViewById(R.id.more_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url_type", FEEDBACK_TYPE);
                intent.setClass(MoreActivity.this, OpenWebViewActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.more_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService(MoreActivity.this);
            }
        });
        findViewById(R.id.more_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, FirstOpenActivity.class));
            }
        });
        // The version line joins a label with the about_txt_version string resource, not with
        // SysConfigs.getClientDisplayVersion, which newVersion uses.
        String s = getString(R.string.version_info) + getString(R.string.about_txt_version);
        ((TextView) findViewById(R.id.more_version_no)).setText(s);
    }
}
