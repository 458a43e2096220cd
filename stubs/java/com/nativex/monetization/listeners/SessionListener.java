// Stand-in for the NativeX session listener.
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isNewUser, String sessionId);
}
