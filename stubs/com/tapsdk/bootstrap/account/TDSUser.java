// Stand-in for the TapSDK's TDSUser: the current session user, kept in memory.
package com.tapsdk.bootstrap.account;

public class TDSUser {
    private static TDSUser current;
    private String objectId;
    private String sessionToken;

    public static TDSUser getCurrentUser() {
        return current;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public static <T extends TDSUser> T createWithSessionToken(Class<T> clazz, String objectId, String sessionToken) throws Exception {
        T user = clazz.getDeclaredConstructor().newInstance();
        TDSUser base = user;
        base.objectId = objectId;
        base.sessionToken = sessionToken;
        current = user;
        return user;
    }

    public static void logOut() {
        current = null;
    }
}
