// Stand-in for Google Mobile Ads' AdRequest: the targeting of an ad request.
package com.google.android.gms.ads;

import android.location.Location;

/**
 * Builder records gender and location; build copies both into a request through the private
 * constructor.
 */
public class AdRequest {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final int gender;
    private final Location location;

    private AdRequest(Builder builder) {
        gender = builder.gender;
        location = builder.location;
    }

    public static class Builder {
        private int gender;
        private Location location;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
