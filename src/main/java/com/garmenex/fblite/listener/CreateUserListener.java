/*
 * Callback telling a caller that creating a user finished or failed.
 */
package com.garmenex.fblite.listener;

public interface CreateUserListener {

    void onCompleted();

    void onError();
}
