/*
 * Shows that init can succeed with no server, using the cached config. A server that is started
 * and then stopped gives a URL nothing answers. A config is saved to the local cache, and its
 * protocols are marked as agreed. Init then reports initSuccess and takes its game name from the
 * cache.
 */
package com.xd.cn.common;

import com.google.gson.Gson;
import com.xd.cn.common.config.XDConfig;
import com.xd.cn.common.config.XDConfigData;
import com.xd.cn.common.global.GlobalConfigStore;
import com.xd.cn.common.utils.EnvHelper;
import com.xd.cn.common.utils.ProtocolUtils;
import com.xd.cn.common.utils.SP;
import com.xd.cn.common.utils.XDLocalCacheManager;
import com.xd.ssrpgtf.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServerStub;

import static com.xd.cn.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CachedConfigTest {

    @Test
    public void withoutServerTheCachedConfigInits() throws Exception {
        ApiServerStub gone = new ApiServerStub();
        gone.stop();
        EnvHelper.setCustomizeApiEvn(gone.baseUrl());
        // Setting a custom API URL means the environment no longer counts as release.
        assertFalse(EnvHelper.isReleaseEnv());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // SP and the cache are set up by hand because the config is saved before the SDK is
        // initialized.
        SP.initialize(activity);
        XDLocalCacheManager.INSTANCE.init(activity);
        XDConfigData cached = new Gson().fromJson("{configs:{gameName:Cached,isProtocolUiEnable:true,"
                + "protocolList:[{type:user,version:'1'}]}}", XDConfigData.class);
        XDLocalCacheManager.INSTANCE.saveServerConfig(cached);
        // Marking the cached protocols as agreed means no protocol dialog appears, so initSuccess
        // can be awaited directly.
        ProtocolUtils.saveAgreed(cached.getConfigs().protocolList);

        XDSDK.setCallback(RECORDER);
        XDSDK.initSDK(activity, new XDConfig.Builder().setClientId(CLIENT_ID).build());
        awaitEvent("initSuccess");
        assertEquals("Cached", GlobalConfigStore.INSTANCE.getServerConfig().gameName);
    }
}
