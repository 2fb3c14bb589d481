/*
 * Callback delivering the logged-in User once the lookup completes.
 */
package com.garmenex.fblite.listener;

import com.garmenex.fblite.model.User;

public interface GetLoggedUserInfoListener {
    void  onCompleted(User loggedUser);
}
