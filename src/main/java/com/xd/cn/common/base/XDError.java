/*
 * An unchecked exception that carries a numeric server code, a user message and a debug detail.
 * The Gson names code, error_msg and detail let it be parsed straight from an error response body.
 */
package com.xd.cn.common.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XDError extends RuntimeException implements Serializable {

  @SerializedName("code")
  private int code;

  @SerializedName("error_msg")
  private String msg;

  @SerializedName("detail")
  private String detailDebugMsg;


  public XDError() {
    code = -1;
    msg = "";
  }

  public XDError(int code) {
    this.code = code;
  }

  public XDError(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }

  public XDError(int code, String msg, String detailDebugMsg) {
    this.code = code;
    this.msg = msg;
    this.detailDebugMsg = detailDebugMsg;
  }

  @Override
  public String getMessage() {
    // Falls back to an empty string, so the null message left by XDError(int) never reaches
    // callers as null.
    if (!TextUtils.isEmpty(msg)) {
      return msg;
    }
    return "";
  }

  public int getCode() {
    return code;
  }

  public String getDetailDebugMsg() {
    return detailDebugMsg == null ? "" : detailDebugMsg;
  }

  @Override
  public String toString() {
    return "TdsServerError{" +
      "resultCode=" + code +
      ", msg='" + msg + '\'' +
      ", detailDebugMsg='" + detailDebugMsg + '\''
      + '}';
  }

  public boolean isUnauthorizedCode() {
    // Covers 401 and the range 40100 to 40109 inclusive, so 40105 counts as unauthorized and 40110
    // does not.
    return code == 401 || (code >= 40100 && code <= 40109);
  }

}
