/*
 * Callback delivering a list of users when a random search completes.
 */
package com.garmenex.fblite.listener;

import com.garmenex.fblite.model.User;

import java.util.List;

public interface FindRandomFriendsListener {

    void OnCompleted(List<User> userList);
}
