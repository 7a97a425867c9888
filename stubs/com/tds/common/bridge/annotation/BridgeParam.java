// Stand-in for the bridge SDK's BridgeParam annotation: names what the host calls.
package com.tds.common.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeParam {
    String value();
}
