/*
 * Builds a two-button alert. Confirming sends callback code 10013 with an empty message; going
 * back calls startUpAntiAddiction on the XDAccount service through ISC, looked up by name.
 */
package com.xd.cn.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.xd.cn.common.XDCore;
import com.xd.cn.common.utils.Res;
import com.xd.cn.common.utils.TDSLogger;
import com.xd.cn.common.widget.SafeDialogFragment;

/**
 * Asks whether the player leaves real-name verification: leaving interrupts the login, going back
 * starts anti-addiction again for the current user.
 */
public class DialogExitRealNameConfirm extends SafeDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so back and outside taps do nothing and the player must press a button.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(Res.getStringValue(getActivity(), "tds_exit_real_name_tips"))
                .setPositiveButton(Res.getStringValue(getActivity(), "tds_confirm"), (dialog, which) -> XDCore.sendCallbackMessage(10013, ""))
                .setNegativeButton(Res.getStringValue(getActivity(), "tds_back"), (dialog, which) -> {
                    try {
                        // The service and method are looked up by name at run time, with the
                        // activity as the argument.
                        IscServiceManager.service("XDAccount").method("startUpAntiAddiction").call(getActivity());
                    } catch (IscException e) {
                        // A failed call is only logged; the alert has closed either way.
                        TDSLogger.e(e.getMessage());
                    }
                })
                .create();
    }
}
