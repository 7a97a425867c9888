// Stand-in for the bridge SDK's IBridgeService: the marker of every service the host calls.
package com.tds.common.bridge;

public interface IBridgeService {
}
