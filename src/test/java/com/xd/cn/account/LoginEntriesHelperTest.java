/*
 * Pins the behaviour of LoginEntriesHelper. The entry lookups by name or by number reject DEFAULT,
 * while the login lookups map "default" and -1 to it. The test also covers resource ids and
 * colours per entry, and how bound-entry configs decide whether a guest account can be deleted.
 */
package com.xd.cn.account;

import com.google.gson.Gson;
import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.account.utils.LoginEntriesHelper;
import com.xd.cn.common.entities.BindEntriesConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginEntriesHelperTest {

    /**
     * Gson's lenient parsing accepts the unquoted keys in the test strings; the array is wrapped
     * as a fixed-size list.
     */
    private static List<BindEntriesConfig> configs(String json) {
        return Arrays.asList(new Gson().fromJson(json, BindEntriesConfig[].class));
    }

    @Test
    public void entryLookupsNeverGiveDefaultButLoginLookupsDo() {
        assertEquals(LoginEntryType.GUEST, LoginEntriesHelper.getLoginEntryTypeByName("guest"));
        assertEquals(LoginEntryType.TAP_TAP, LoginEntriesHelper.getLoginEntryTypeByType(5));
        // "Default" and -1 have no entry type, so the entry lookups throw, while the login lookups
        // below accept them.
        assertThrows(IllegalArgumentException.class, () -> LoginEntriesHelper.getLoginEntryTypeByName("Default"));
        assertThrows(IllegalArgumentException.class, () -> LoginEntriesHelper.getLoginEntryTypeByType(-1));
        assertEquals(LoginEntryType.DEFAULT, LoginEntriesHelper.getLoginTypeForLogin("default"));
        assertEquals(LoginEntryType.DEFAULT, LoginEntriesHelper.getLoginTypeForLogin(-1));
        // "Apple" is not a login type here, so the name lookup throws even on the login path.
        assertThrows(IllegalArgumentException.class, () -> LoginEntriesHelper.getLoginTypeForLogin("Apple"));
    }

    @Test
    public void entryResourcesAndColours() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // TAPTAP has a resource, Guest has different resources when selected and when not, and
        // "More" gives -1 rather than 0.
        assertNotEquals(0, LoginEntriesHelper.getLoginEntryRes(context, "TAPTAP", false));
        assertNotEquals(LoginEntriesHelper.getLoginEntryRes(context, "Guest", true), LoginEntriesHelper.getLoginEntryRes(context, "Guest", false));
        assertEquals(-1, LoginEntriesHelper.getLoginEntryRes(context, "More", true));
        // Colours are ARGB ints: opaque white for TapTap and opaque black for Guest.
        assertEquals(0xFFFFFFFF, LoginEntriesHelper.getLoginEntryColorByType(LoginEntryType.TAP_TAP));
        assertEquals(0xFF000000, LoginEntriesHelper.getLoginEntryColorByType(LoginEntryType.GUEST));
    }

    @Test
    public void theFirstGuestEntryDecidesDeletion() {
        // Only the first guest entry counts, matched without regard to case: here its canUnBind is
        // 1, so the result is true. In the next case the first "Guest" has 0, so the result is
        // false even though a later one has 1.
        assertTrue(LoginEntriesHelper.isGuestConfigurationCanDeleteAccount(configs("[{entryName:TapTap,canUnBind:0},{entryName:guest,canUnBind:1}]")));
        assertFalse(LoginEntriesHelper.isGuestConfigurationCanDeleteAccount(configs("[{entryName:Guest,canUnBind:0},{entryName:Guest,canUnBind:1}]")));
        assertFalse(LoginEntriesHelper.isGuestConfigurationCanDeleteAccount(null));
        // "taptap" finds the "TapTap" config, so the name match ignores case.
        assertEquals(1, LoginEntriesHelper.getLoginEntryConfig("taptap", configs("[{entryName:TapTap,canUnBind:1}]")).canUnBind);
        // A null name gives null instead of throwing.
        assertNull(LoginEntriesHelper.getLoginEntryConfig(null, configs("[{entryName:TapTap}]")));
    }
}
