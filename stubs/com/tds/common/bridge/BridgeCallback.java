// Stand-in for the bridge SDK's BridgeCallback: the host (Unity) receives each bridge answer here.
package com.tds.common.bridge;

public interface BridgeCallback {
    void onResult(String result);
}
