/*
 * Callback delivering a User when a user-info lookup completes.
 */
package com.garmenex.fblite.listener;

import com.garmenex.fblite.model.User;

public interface GetUserInfoListener {

    public void onCompleted(User loggedUser);
}
