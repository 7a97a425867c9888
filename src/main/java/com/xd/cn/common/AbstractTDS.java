/*
 * Abstract SDK surface with a single shared instance: an XDCore created when this class loads and
 * returned to every caller of instance(). It groups setup, reporting and tracking of users, roles
 * and events, game-session enter and leave, and the anti-addiction age range.
 */
package com.xd.cn.common;

import android.app.Activity;

import com.xd.cn.common.base.XDCallback;
import com.xd.cn.common.config.XDConfig;

import java.util.Map;

/**
 * The SDK's contract; XDSDK reaches its one implementation, XDCore, through instance().
 */
public abstract class AbstractTDS {

    /**
     * Created eagerly during class initialization. XDCore is a subclass, so its constructor runs
     * while this class is still being initialized.
     */
    private static final AbstractTDS INSTANCE = new XDCore();

    public static AbstractTDS instance() {
        return INSTANCE;
    }

    public abstract void setCallback(XDCallback callback);

    public abstract void init(Activity activity, XDConfig config);

    public abstract boolean isInitialized();

    public abstract void report(String serverId, String roleId, String roleName, String defaultUserId);

    /**
     * The parameter order is serverId, roleName, roleId, whereas report takes roleId before
     * roleName.
     */
    public abstract void trackRole(String serverId, String roleName, String roleId, int roleLevel);

    public abstract void trackUser(String userId);

    public abstract void trackEvent(String eventName, Map<String, Object> parameters);

    public abstract void trackEvent(String eventName);

    public abstract void eventCompletedTutorial();

    public abstract void eventCreateRole();

    public abstract void trackAchievement();

    public abstract void enterGame();

    public abstract void leaveGame();

    public abstract int getAntiAddictionAgeRange();
}
