/*
 * Callback reporting whether a looked-up user already exists, as a boolean.
 */
package com.garmenex.fblite.listener;

public interface CheckUserListener {

    void OnCompleted(boolean isExist);
}
