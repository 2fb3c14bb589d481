/*
 * Obtains the device location and turns it into distances and display strings.
 * startFetchCurrentLocation takes one fix when location permission is granted, caches it as a
 * LatLng that getCurrentLocation returns, and passes it to fetchLocationData. That method
 * reverse-geocodes the fix and, when city, country and country code are all present, stores the
 * result through LiteFirebase and posts it on the global bus. The distance helpers accept Android
 * Location, LatLng or GeoLocation pairs, convert them to Location, and return -1 or an empty
 * string when either side is null.
 */
package com.garmenex.fblite.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.firebase.geofire.GeoLocation;
import com.google.android.gms.maps.model.LatLng;
import com.garmenex.fblite.firebase.LiteFirebase;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

public class LocationUtil {
    /**
     * Null until the first fix arrives; replaced by each later fix.
     */
    private static LatLng currentLocation = null;

    public static void startFetchCurrentLocation(final Activity context) {
        // Without granted location permission nothing happens and no callback fires.
        if (PermissionUtils.isLocationPermissionGranted(context)) {
            SmartLocation.with(context).location()
                    .oneFix()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            if (location != null) {
                                setCurrentLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                                fetchLocationData(context, location);
                            }
                        }
                    });
        }
    }

    public static void fetchLocationData(Context context, Location loc) {
        // Built outside the callback so the anonymous listener can fill it; the model Location is
        // fully qualified because android.location.Location is imported.
        final com.garmenex.fblite.model.Location location = new com.garmenex.fblite.model.Location();
        SmartLocation.with(context).geocoding().reverse(loc,
                new OnReverseGeocodingListener() {
                    @Override
                    public void onAddressResolved(Location originalLocation,
                                                  List<Address> results) {
                        if (results != null) {
                            if (results.size() > 0) {
                                // Only the first geocoder result is used, and its admin area, such
                                // as a state or province, becomes the city.
                                Address result = results.get(0);
                                location.setLat(originalLocation.getLatitude());
                                location.setLng(originalLocation.getLongitude());
                                location.setCountryCode(result.getCountryCode());
                                location.setCountry(result.getCountryName());
                                location.setCity(result.getAdminArea());
                                // Incomplete addresses are dropped silently, so bus subscribers
                                // only receive a location with all three fields set.
                                if (!StringUtil.isNullOrEmpty(location.getCity()) &&
                                        !StringUtil.isNullOrEmpty(location.getCountry()) &&
                                        !StringUtil.isNullOrEmpty(location.getCountryCode())) {
                                    LiteFirebase.getInstance().updateUserLocation(location);
                                    BusUtil.getGlobalBus().post(location);
                                }
                            }
                        }
                    }
                });
    }

    public static LatLng getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(LatLng currentLocation) {
        LocationUtil.currentLocation = currentLocation;
    }

    /**
     * True only when location services are enabled and at least one provider is available.
     */
    public static boolean isLocationTurnedOn(Context context) {
        if (SmartLocation.with(context).location()
                .state()
                .locationServicesEnabled()
                && SmartLocation.with(context)
                .location()
                .state()
                .isAnyProviderAvailable())
            return true;
        else
            return false;
    }

    public static long getDistanceInMeters(Location loc1, Location loc2) {
        if (loc1 == null || loc2 == null) return -1;
        else {
            // distanceTo returns float meters; the cast truncates, so 12.9 m becomes 12.
            return (long) loc1.distanceTo(loc2);
        }
    }

    /**
     * Copies each LatLng into an Android Location so the shared overload computes the distance.
     */
    public static long getDistanceInMeters(LatLng loc1, LatLng loc2) {
        if (loc1 == null || loc2 == null) return -1;
        else {
            Location location1 = new Location("");
            location1.setLatitude(loc1.latitude);
            location1.setLongitude(loc1.longitude);

            Location location2 = new Location("");
            location2.setLatitude(loc2.latitude);
            location2.setLongitude(loc2.longitude);
            return getDistanceInMeters(location1, location2);
        }
    }

    private static String converDistanceToString(long meter) {
        // Strictly above 1000 switches to km, truncated: 1000 gives 1000m, while 1999 gives 1999 /
        // 1000f = 1.999, cast to 1, so 1km.
        if (meter > 1000) {
            return (long) (meter / (float) 1000) + "km";
        } else
            return meter + "m";
    }

    /**
     * Returns an empty string when either location is null.
     */
    public static String getDistanceInString(Location loc1, Location loc2) {
        if (loc1 == null || loc2 == null) return "";
        return converDistanceToString(getDistanceInMeters(loc1, loc2));
    }

    /**
     * Same as the Location overload after copying the coordinates into new Location objects with
     * an empty provider name.
     */
    public static String getDistanceInString(LatLng loc1, LatLng loc2) {
        if (loc1 == null || loc2 == null) return "";
        else {
            Location location1 = new Location("");
            location1.setLatitude(loc1.latitude);
            location1.setLongitude(loc1.longitude);

            Location location2 = new Location("");
            location2.setLatitude(loc2.latitude);
            location2.setLongitude(loc2.longitude);
            return converDistanceToString(getDistanceInMeters(location1, location2));
        }
    }

    public static String getDistanceInString(GeoLocation loc1, GeoLocation loc2) {
        if (loc1 == null || loc2 == null) return "";
        else {
            Location location1 = new Location("");
            location1.setLatitude(loc1.latitude);
            location1.setLongitude(loc1.longitude);

            Location location2 = new Location("");
            location2.setLatitude(loc2.latitude);
            location2.setLongitude(loc2.longitude);
            return converDistanceToString(getDistanceInMeters(location1, location2));
        }
    }


    /**
     * GeoLocation counterpart of the LatLng overload, with the same -1 result for a null input.
     */
    public static long getDistanceInMeters(GeoLocation loc1, GeoLocation loc2) {
        if (loc1 == null || loc2 == null) return -1;
        else {
            Location location1 = new Location("");
            location1.setLatitude(loc1.latitude);
            location1.setLongitude(loc1.longitude);

            Location location2 = new Location("");
            location2.setLatitude(loc2.latitude);
            location2.setLongitude(loc2.longitude);
            return getDistanceInMeters(location1, location2);
        }
    }
}
