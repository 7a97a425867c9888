/*
 * Subclasses fill the arguments through ARG_TITLE and ARG_URL. onCreateView reads them each time
 * the view is built, so the page loads again on recreation.
 */
package com.xd.cn.common.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title over a web page; the arguments "title" and "url" say which.
 */
public class WebViewDialogFragment extends SafeDialogFragment {
    public static final String TAG = "WebViewDialogFragment";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_URL = "url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        // Arguments must be set; without them getArguments returns null and this line throws.
        title.setText(getArguments().getString(ARG_TITLE));
        layout.addView(title);
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        // MATCH_PARENT lets the page take the room left below the title.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
