/*
 * Checks small rules: which XDError codes count as unauthorized, how EnvHelper chooses its API
 * base URL, and how AbstractSubscriber passes failures to its callback as XDError. It also checks
 * one locale mapping. EnvHelper's state is static and carries from call to call, so the order of
 * steps in that test matters.
 */
package com.xd.cn.common;

import com.xd.cn.common.base.AbstractSubscriber;
import com.xd.cn.common.base.Lang;
import com.xd.cn.common.base.XDError;
import com.xd.cn.common.utils.EnvHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void unauthorizedCodesAre401And40100To40109() {
        assertTrue(new XDError(401).isUnauthorizedCode());
        assertTrue(new XDError(40100).isUnauthorizedCode());
        assertTrue(new XDError(40109).isUnauthorizedCode());
        // 40110 is one past the unauthorized range, which covers 401 and 40100 through 40109
        // inclusive.
        assertFalse(new XDError(40110).isUnauthorizedCode());
        assertFalse(new XDError(403).isUnauthorizedCode());
        // An XDError built from a code alone has an empty message, not null.
        assertEquals("", new XDError(401).getMessage());
    }

    @Test
    public void envHelperTakesOnlyHttpUrlsAndSwitchesBack() {
        EnvHelper.setCustomizeApiEvn("ftp://127.0.0.1");
        EnvHelper.setCustomizeApiEvn("");
        // After an ftp URL and then an empty string, the environment still counts as release, so
        // neither leaves a custom base URL in place.
        assertTrue(EnvHelper.isReleaseEnv());
        EnvHelper.setCustomizeApiEvn("http://127.0.0.1:8080");
        // An http URL becomes Api_Base_Url exactly as given, port included, and moves the
        // environment off release.
        assertEquals("http://127.0.0.1:8080", EnvHelper.Api_Base_Url);
        assertFalse(EnvHelper.isReleaseEnv());
        // A named environment replaces the custom URL. Dev and Product each set their own base,
        // and Product counts as release again.
        EnvHelper.setApiEnv(EnvHelper.EnvEnum.Dev);
        assertEquals("https://test-api-server.example", EnvHelper.Api_Base_Url);
        EnvHelper.setApiEnv(EnvHelper.EnvEnum.Product);
        assertEquals("https://api-server.example", EnvHelper.Api_Base_Url);
        assertTrue(EnvHelper.isReleaseEnv());
    }

    @Test
    public void failuresReachCallbacksAsXDError() {
        List<XDError> errors = new ArrayList<>();
        // The callback receives data and error; this one keeps only the error.
        AbstractSubscriber<String> subscriber = new AbstractSubscriber<>((data, error) -> errors.add(error));
        XDError server = new XDError(40004, "client id not found", "GET /config");
        subscriber.onError(server);
        subscriber.onError(new IOException("connection refused"));
        // An XDError is passed on as the same instance.
        assertSame(server, errors.get(0));
        // Any other throwable arrives wrapped in a new XDError that carries the throwable's
        // message.
        assertEquals("connection refused", errors.get(1).getMessage());
        // "zh_CN" maps to "zh".
        assertEquals("zh", Lang.langToSimpleLocal("zh_CN"));
    }
}
