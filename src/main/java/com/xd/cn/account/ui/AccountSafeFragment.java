/*
 * Builds the user center by hand into one vertical layout, which render rebuilds from scratch
 * whenever the user changes. It reads the current user from GlobalUserStore and the bind entries
 * from the server config. Every bind, unbind or delete goes through request, which shows loading,
 * stores the returned user through keep on the io scheduler, and reports on the main thread. A
 * successful bind or unbind sends a user-status message and re-renders; a successful delete closes
 * the panel and logs out.
 */
package com.xd.cn.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taptap.reactor.Observable;
import com.taptap.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.taptap.reactor.schedulers.Schedulers;
import com.taptap.sdk.TapTapSignIn;
import com.xd.cn.account.XDAccount;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.impl.TDSGlobalAccountComponent;
import com.xd.cn.account.utils.LoginEntriesHelper;
import com.xd.cn.common.XDCore;
import com.xd.cn.common.base.AbstractSubscriber;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.bean.XDUser;
import com.xd.cn.common.callback.Callback;
import com.xd.cn.common.constants.Constants.USER_STATUS_RESULT;
import com.xd.cn.common.entities.BindEntriesConfig;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.global.GlobalUserStore;
import com.xd.cn.common.utils.Res;
import com.xd.cn.common.widget.SafeDialogFragment;
import com.xd.cn.common.widget.TDSToastManager;

import java.util.List;

/**
 * The user center: the user, each bind entry with its bound state and action, and a guest's
 * delete where the config allows it.
 */
public class AccountSafeFragment extends SafeDialogFragment {
    public static final String TAG = "AccountSafeFragment";

    private LinearLayout layout;

    public static AccountSafeFragment newInstance() {
        return new AccountSafeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        render();
        return layout;
    }

    private void render() {
        // Cleared first, so a re-render after a change does not append a second copy of every row.
        layout.removeAllViews();
        XDUser user = GlobalUserStore.INSTANCE.getCurrentXDUser();
        // With no current user the panel stays empty instead of failing.
        if (user == null) {
            return;
        }
        addText(Res.getStringValue(getActivity(), "tds_user_center") + ": " + user.getId() + " " + user.getName() + " (" + user.getLoginTypeName() + ")");
        List<BindEntriesConfig> configs = GlobalConfigStore.INSTANCE.getServerConfig().bindEntriesConfig;
        if (configs != null) {
            for (BindEntriesConfig config : configs) {
                // The guest entry gets no bind row. The comparison ignores case, so "guest" or
                // "GUEST" in the config both match.
                if (!LoginEntryType.GUEST.getName().equalsIgnoreCase(config.entryName)) {
                    addEntry(user, config);
                }
            }
        }
        // Delete is offered only when the current user logged in as guest (type 0) and the helper
        // allows it for the config list, which may be null here.
        if (user.getLoginType() == LoginEntryType.GUEST.getType() && LoginEntriesHelper.isGuestConfigurationCanDeleteAccount(configs)) {
            addButton(Res.getStringValue(getActivity(), "tds_delete_account"), v -> request(TDSGlobalAccountComponent.INSTANCE.api().delete(), (deleted, error) -> {
                // On failure, request has already shown the error message, and the panel stays
                // open.
                if (error == null) {
                    dismissAllowingStateLoss();
                    XDAccount.logout();
                }
            }));
        }
    }

    private void addEntry(XDUser user, final BindEntriesConfig config) {
        final String entry = config.entryName;
        // An entry counts as bound when the user's bound-account list contains its name exactly.
        // Unlike the guest filter this is case-sensitive, and a null list means nothing is bound.
        boolean bound = user.getBoundAccounts() != null && user.getBoundAccounts().contains(entry);
        addText(entry + ": " + (bound ? "bound" : "not bound"));
        // An unbound entry always gets a bind button. A bound entry gets an unbind button only
        // when canUnBind is 1; any other value shows the state with no action.
        if (!bound) {
            addButton(Res.getStringValue(getActivity(), "tds_bind"), v -> request(
                    TDSGlobalAccountComponent.INSTANCE.api().bind(entry, TapTapSignIn.signIn()),
                    changed(USER_STATUS_RESULT.BIND_CHANGE_CODE, entry)));
        } else if (config.canUnBind == 1) {
            addButton(Res.getStringValue(getActivity(), "tds_unbind"), v -> request(
                    TDSGlobalAccountComponent.INSTANCE.api().unbind(entry),
                    changed(USER_STATUS_RESULT.UNBIND_CHANGE_CODE, entry)));
        }
    }

    /**
     * On success, sends the status code with the entry name through XDCore, then redraws from the
     * user that keep has just stored. On an error nothing is redrawn.
     */
    private Callback<XDUser> changed(final int code, final String entry) {
        return (user, error) -> {
            if (error == null) {
                XDCore.sendCallbackMessage(code, entry);
                render();
            }
        };
    }

    private void request(Observable<XDUser> request, final Callback<XDUser> done) {
        // Loading is shown when the request starts and dismissed in the main-thread callback
        // whether or not it failed. The error message is shown before done runs, and done receives
        // the same result.
        TDSToastManager.instance().showLoading(getActivity());
        request.map(TDSGlobalAccountComponent.INSTANCE::keep)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractSubscriber<>((Callback<XDUser>) (user, error) -> {
                    TDSToastManager.instance().dismiss();
                    if (error != null) {
                        TDSToastManager.instance().showShortMessage(getActivity(), error.getMessage());
                    }
                    done.onCallback(user, error);
                }));
    }

    private void addText(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        layout.addView(view);
    }

    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
