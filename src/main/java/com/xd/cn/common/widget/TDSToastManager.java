/*
 * One shared instance tracks a single loading dialog, which dismiss must release before
 * showLoading builds another.
 */
package com.xd.cn.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.xd.cn.common.utils.ActivityUtils;

/**
 * The SDK's one loading indicator and its short messages.
 */
public class TDSToastManager {
    private static final TDSToastManager INSTANCE = new TDSToastManager();
    private Dialog loading;

    public static TDSToastManager instance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        // Nothing is shown on a dead activity, and a call while a dialog is showing keeps that
        // one.
        if (ActivityUtils.isActivityNotAlive(activity) || (loading != null && loading.isShowing())) {
            return;
        }
        loading = new Dialog(activity);
        loading.setContentView(new ProgressBar(activity));
        loading.setCancelable(false);
        loading.show();
    }

    public void dismiss() {
        if (loading != null) {
            loading.dismiss();
            // Dropping the reference lets the next showLoading create a fresh dialog.
            loading = null;
        }
    }

    public void showShortMessage(Context context, String message) {
        // A null context is skipped.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
