// Stand-in for the TapSDK's inter-service-call exception.
package com.tds.common.isc;

public class IscException extends Exception {
    public IscException(String message, Throwable cause) {
        super(message, cause);
    }
}
