/*
 * Declares the core SDK operations exposed over the bridge: init and its status, role and event
 * tracking, entering and leaving the game, showing the loading indicator and looking up the device
 * ID. One callback receives every asynchronous result. The annotation strings give the method and
 * argument names used across the bridge.
 */
package com.xd.cn.common.bridge;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

@BridgeService(value = "XDCoreService")
public interface XDCoreService extends IBridgeService {

  @BridgeMethod("setCallback")
  void setCallback(BridgeCallback callback);

  /**
   * clientId and orientation are passed by their bridge parameter names, while the Activity has no
   * bridge parameter name.
   */
  @BridgeMethod("initSDK")
  void initSDK(Activity context, @BridgeParam(value = "clientId") String clientId, @BridgeParam(value = "orientation") int orientation);

  @BridgeMethod("isInitialized")
  boolean isInitialized();

  @BridgeMethod("report")
  void report(@BridgeParam(value = "serverId") String serverId, @BridgeParam(value = "roleId") String roleId, @BridgeParam(value = "roleName") String roleName);

  @BridgeMethod("trackUser")
  void trackUser(@BridgeParam(value = "userId") String userId);

  @BridgeMethod("trackRole")
  void trackRole(@BridgeParam(value = "serverId") String serverId, @BridgeParam(value = "roleId") String roleId, @BridgeParam(value = "roleName") String roleName, @BridgeParam(value = "level") int level);

  @BridgeMethod("trackAchievement")
  void trackAchievement();

  @BridgeMethod("eventCreateRole")
  void eventCreateRole();

  @BridgeMethod("eventCompletedTutorial")
  void eventCompletedTutorial();

  @BridgeMethod("getSDKVersionName")
  String getSDKVersionName();

  @BridgeMethod("enterGame")
  void enterGame();

  @BridgeMethod("leaveGame")
  void leaveGame();

  /**
   * Declared as a String even though the SDK value may not be one; the implementation converts it
   * to text.
   */
  @BridgeMethod("getAntiAddictionAgeRange")
  String getAntiAddictionAgeRange();

  /**
   * showLoading needs an Activity, while hideLoading dismisses the current indicator without one.
   */
  @BridgeMethod("showLoading")
  void showLoading(Activity context);

  @BridgeMethod("hideLoading")
  void hideLoading();

  @BridgeMethod("trackEvent")
  void trackEvent(@BridgeParam(value = "eventName") String eventName);

  @BridgeMethod("getDid")
  String getDid();

}
