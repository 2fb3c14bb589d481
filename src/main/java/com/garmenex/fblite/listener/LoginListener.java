/*
 * Callback reporting whether a login attempt succeeded.
 */
package com.garmenex.fblite.listener;

public interface LoginListener {
    void OnCompleted(boolean success);
}
