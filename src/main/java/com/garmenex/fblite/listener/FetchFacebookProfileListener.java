/*
 * Callback announcing a profile fetch in progress and delivering the User.
 */
package com.garmenex.fblite.listener;

import com.garmenex.fblite.model.User;

public interface FetchFacebookProfileListener {

    void onFetching();

    void OnCompleted(User myUser);
}
