package com.xd.cn.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * A DialogFragment that can be shown after its activity saved its state.
 */
public class SafeDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
