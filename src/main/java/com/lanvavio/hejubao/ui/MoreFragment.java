/*
 * Builds the more page from fragment_more and gives each row a click action. The update row shows
 * a wait dialog and runs AsyncRefresh, whose doInBackground asks MoreActivity.newVersion off the
 * main thread. When it finishes, onPostExecute closes that dialog and either offers the upgrade or
 * reports that the app is current. Accepting the upgrade calls refresh, which starts UpdateService
 * from the host activity.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.dialog.CircleDialog;
import com.lanvavio.hejubao.dialog.ClspAlert;
import com.lanvavio.hejubao.dialog.ClspDialog;
import com.lanvavio.hejubao.service.UpdateService;

/**
 * Fragment for the "more" page. Its rows open the about, feedback and introduction screens, open
 * the dialer on the auth reply's service number, and run the update check (both through
 * MoreActivity's code).
 */
public class MoreFragment extends BaseFragment {

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more, container, false);
    }
    /**
     * Downloads the new version (UpdateService).
     */
    public void refresh()
    {
        getActivity().startService(new Intent(getActivity(), UpdateService.class));
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.more_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AboutActivity.class));
            }
        });
        view.findViewById(R.id.more_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This wait dialog stays open until AsyncRefresh.onPostExecute dismisses it.
                CircleDialog.getInstance().showDialog(getActivity(), "检查更新,请稍后...");
                new AsyncRefresh().execute();
            }
        });
        view.findViewById(R.id.more_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
            }
        });
        view.findViewById(R.id.more_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.callService(getActivity());
            }
        });
        view.findViewById(R.id.more_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),FirstOpenActivity.class));
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items the host activity put in the menu, so this page shows no options; the
        // clear runs before super so nothing added earlier survives.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Inner, non-static task, so it can reach MoreFragment.this.refresh; its params and progress
     * types are unused, and its result is a version string or null.
     */
    class AsyncRefresh extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // The auth reply's version when it is newer than the app's, else null.
            return MoreActivity.newVersion();
        }

        @Override
        protected void onPostExecute(final String version) {
            // Dismissed before the activity check, so the wait dialog closes even when the
            // fragment has been detached meanwhile.
            CircleDialog.getInstance().dismiss();
            // The fragment can be detached while the task runs; the dialogs below need a live
            // activity, so the result is then dropped.
            if (getActivity() == null) {
                return;
            }
            if(version!=null){//存在新版本
                // The prompt embeds the reported version; confirming starts the download service
                // and then closes this dialog.
                ClspDialog.getInstance().show(getActivity(),"检测到新版本"+version+",是否升级",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreFragment.this.refresh();
                        ClspDialog.getInstance().dismiss();
                    }
                });
            }else{
                ClspAlert.getInstance().show(getActivity(),"软件已是最新版本");
            }

        }
    }
}
