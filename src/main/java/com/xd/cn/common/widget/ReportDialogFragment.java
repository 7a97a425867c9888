/*
 * A WebViewDialogFragment given its title and url.
 */
package com.xd.cn.common.widget;

import android.os.Bundle;

/**
 * The customer-service page.
 */
public class ReportDialogFragment extends WebViewDialogFragment {

    /**
     * Puts both into the fragment arguments, which survive recreation, for onCreateView to read.
     */
    public static ReportDialogFragment newInstance(String title, String url) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }
}
