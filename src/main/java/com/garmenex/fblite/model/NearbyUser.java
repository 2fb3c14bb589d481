/*
 * Pairs a found user's uid with their position. Both values are fixed at construction, and
 * AdapterNearbyFriend takes a list of these.
 */
package com.garmenex.fblite.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A user found in the GeoFire index: its uid and where it stands.
 */
public class NearbyUser {

    private String uid;
    private LatLng location;

    public NearbyUser(String uid, LatLng location) {
        this.uid = uid;
        this.location = location;
    }

    public String getUid() {
        return uid;
    }

    public LatLng getLocation() {
        return location;
    }
}
