package com.xd.cn.common.utils;

import android.text.TextUtils;

import com.xd.cn.common.entities.ProtocolBean;

import java.util.List;
import java.util.Map;

/**
 * The versions of the protocols the player agreed to, kept in SP by type.
 */
public class ProtocolUtils {
    private static final String SP_NAME = "xd_protocol_agreed";

    /**
     * Each protocol whose version the player has not agreed to goes into dstList, and its type
     * and version into resultMap.
     */
    public static void checkProtocolState(List<ProtocolBean> protocolList, List<ProtocolBean> dstList, Map<String, String> resultMap) {
        if (protocolList == null) {
            return;
        }
        SP sp = SP.getSP(SP_NAME);
        for (ProtocolBean protocol : protocolList) {
            if (!TextUtils.equals(sp.getString(protocol.type, null), protocol.version)) {
                dstList.add(protocol);
                resultMap.put(protocol.type, protocol.version);
            }
        }
    }

    public static void saveAgreed(List<ProtocolBean> protocolList) {
        SP sp = SP.getSP(SP_NAME);
        for (ProtocolBean protocol : protocolList) {
            sp.putString(protocol.type, protocol.version);
        }
    }
}
