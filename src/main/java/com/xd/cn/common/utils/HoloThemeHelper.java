package com.xd.cn.common.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class HoloThemeHelper {
    /**
     * Hides the blue divider that Holo themes draw under a dialog's title.
     */
    public static void fixHoloDialogBlueLine(Dialog dialog) {
        int id = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
        View divider = id == 0 ? null : dialog.findViewById(id);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
