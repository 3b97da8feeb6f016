/*
 * Lazily created single instance that passes login state changes on to registered listeners:
 * callers add or remove a LoginListener, and notifyListeners hands the given LoginState to each
 * listener currently held.
 */
package com.meldalix.blocksgamelibrary.achievements;

import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static LoginManager instance;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and notifies it once; the order
     * of notification is not fixed.
     */
    private Set<LoginListener> listeners;

    private LoginManager() {
        listeners = new HashSet<>();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void notifyListeners(LoginState state) {
        for (LoginListener listener : listeners) {
            listener.onLoginStateChanged(state);
        }
    }

    public void addListener(LoginListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }

    public enum LoginState {
        LOGGED_IN,
        LOG_OUT,
        CONNECTING
    }

    public interface LoginListener {
        void onLoginStateChanged(LoginState state);
    }

}
