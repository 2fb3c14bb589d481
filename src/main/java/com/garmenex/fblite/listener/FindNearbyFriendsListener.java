/*
 * Callback passing each nearby user found, then completion or an error.
 */
package com.garmenex.fblite.listener;

import com.garmenex.fblite.model.NearbyUser;

public interface FindNearbyFriendsListener {

    void onFoundNewFriend(NearbyUser foundUser);

    void onCompleted();

    void onError();

}
