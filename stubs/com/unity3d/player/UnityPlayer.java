// Stand-in for Unity's player (the host engine): keeps every message sent to Unity.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(gameObject + "." + method + "(" + message + ")");
    }
}
