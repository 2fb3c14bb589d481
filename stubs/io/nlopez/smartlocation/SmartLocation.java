// Stand-in for smart-location-lib (not served here), on Android's own services: a location fix
// through LocationManager (the last known fix, else one update) and reverse geocoding through
// Geocoder. Results reach the main thread after the call returns.
package io.nlopez.smartlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SmartLocation {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl();
    }

    public GeocodingControl geocoding() {
        return new GeocodingControl();
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public class LocationControl {

        /**
         * Does nothing, because start here always delivers at most one fix, whereas without oneFix
         * the library keeps sending updates.
         */
        public LocationControl oneFix() {
            return this;
        }

        @SuppressLint("MissingPermission")
        public void start(final OnLocationUpdatedListener listener) {
            LocationManager manager = locationManager();
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                final Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationUpdated(last);
                        }
                    });
                    return;
                }
            }
            if (!providers.isEmpty())
                manager.requestSingleUpdate(providers.get(0), new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationUpdated(location);
                    }
                }, Looper.getMainLooper());
        }

        public LocationState state() {
            return new LocationState();
        }
    }

    public class LocationState {

        public boolean locationServicesEnabled() {
            return locationManager().isLocationEnabled();
        }

        public boolean isAnyProviderAvailable() {
            return !locationManager().getProviders(true).isEmpty();
        }
    }

    public class GeocodingControl {

        public void reverse(final Location location, final OnReverseGeocodingListener listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<Address> results;
                    try {
                        results = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (Exception e) {
                        results = new ArrayList<>();
                    }
                    listener.onAddressResolved(location, results);
                }
            });
        }
    }
}
