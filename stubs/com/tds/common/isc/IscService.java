// Stand-in for the TapSDK's service annotation: the name a class is registered under.
package com.tds.common.isc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IscService {
    String value();
}
