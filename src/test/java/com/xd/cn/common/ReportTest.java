/*
 * Checks that XDSDK.report opens a web dialog titled Customer Service on the report page. Its
 * query must carry exactly the nine listed parameters, with the given server id and role name, the
 * SDK version, the game name, and an empty user_id, since the test signs no user in.
 */
package com.xd.cn.common;

import android.net.Uri;

import com.xd.cn.common.widget.WebViewDialogFragment;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportOpensTheServicePageWithOnlyTheListedParameters() throws Exception {
        GameActivity activity = initSdk();
        XDSDK.report("s1", "r1", "Hero");
        WebViewDialogFragment page = awaitFragment(activity, WebViewDialogFragment.TAG);
        // The page URL travels in the fragment arguments under "url".
        Uri url = Uri.parse(page.getArguments().getString("url"));
        assertEquals("Customer Service", page.getArguments().getString("title"));
        // Clearing the query leaves scheme, host and path to compare on their own.
        assertEquals("https://support.example/report", url.buildUpon().clearQuery().build().toString());
        // The TreeSet sorts the names, so the check ignores parameter order, and a repeated key
        // counts once.
        assertEquals("[client_id, game_name, region, role_id, role_name, sdk_lang, sdk_ver, server_id, user_id]",
                new TreeSet<>(url.getQueryParameterNames()).toString());
        assertEquals("s1", url.getQueryParameter("server_id"));
        assertEquals("Hero", url.getQueryParameter("role_name"));
        // A key that is present but has no value gives "", whereas a missing key would give null.
        assertEquals("", url.getQueryParameter("user_id"));
        assertEquals("6.1.2", url.getQueryParameter("sdk_ver"));
        assertEquals("SSRPG", url.getQueryParameter("game_name"));
    }
}
