/*
 * Shows which phone number was last signed in on this device and opens the login screen on tap.
 * The layout is inflated in onCreateView and wired in onViewCreated. Each onResume refreshes the
 * phone text from the LoginAndRegisterConstants preferences under the key mobilePhone, which
 * defaults to empty.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;

/**
 * 账户 (MainActivity tab 2): the phone last signed in on this device, and the way to the login
 * screen.
 */
public class AccountFragment extends BaseFragment {

    /**
     * Found in onViewCreated and filled in onResume, which runs after the view exists.
     */
    private TextView phoneView;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneView = (TextView) view.findViewById(R.id.account_phone);
        view.findViewById(R.id.account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity over the host. Coming back runs onResume again, so a sign-in
                // there shows up here at once.
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return: the login screen saves the phone when it signs in.
        String phone = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "mobilePhone", "");
        // An empty saved phone shows the not-signed-in text. Otherwise the phone fills the
        // placeholder of the account_current format string.
        phoneView.setText(StringUtils.isEmpty(phone) ? getString(R.string.account_not_login)
                : getString(R.string.account_current, phone));
    }
}
