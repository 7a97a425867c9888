/*
 * Builds a vertical list of login buttons, one for each entry name given to newInstance, each
 * wired to a presenter created along with the view. The presenter's result closes the panel on
 * success and is always passed on to the caller's callback, failures included. The callback and
 * entries are plain fields set only in newInstance, so they exist only on instances built that
 * way.
 */
package com.xd.cn.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xd.cn.account.impl.AccountSignInPresenterImpl;
import com.xd.cn.account.utils.LoginEntriesHelper;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.CallbackStub;
import com.xd.cn.common.widget.SafeDialogFragment;

/**
 * The sign-in panel: one button for each login entry; it closes once a login succeeds.
 */
public class AccountSignInFragment extends SafeDialogFragment {
    public static final String TAG = "AccountSignInFragment";

    private CallbackStub<XDUser> callback;
    private String[] entries;

    public static AccountSignInFragment newInstance(CallbackStub<XDUser> callback, String[] entries) {
        AccountSignInFragment fragment = new AccountSignInFragment();
        fragment.callback = callback;
        fragment.entries = entries;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made each time the view is created, so its one-login-at-a-time guard
        // covers only the buttons of that view.
        final AccountSignInPresenterImpl presenter = new AccountSignInPresenterImpl(getActivity());
        presenter.setLoginCallback(new CallbackStub<XDUser>() {
            @Override
            public void onCallback(XDUser user, XDError error) {
                // A failed login keeps the panel open, so another entry can be tried.
                if (error == null) {
                    dismissSignIn();
                }
                // Forwarded after the dismiss, whatever the outcome.
                callback.onCallback(user, error);
            }
        });
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final String entry : entries) {
            View button = LoginEntriesHelper.createLoginVerView(getActivity(), entry,
                    v -> presenter.login(LoginEntriesHelper.getLoginEntryTypeByName(entry)));
            // Tagged with the entry name, so the button can be found by name, as the host example
            // does with its agree button.
            button.setTag(entry);
            layout.addView(button);
        }
        return layout;
    }

    public void dismissSignIn() {
        dismissAllowingStateLoss();
    }
}
