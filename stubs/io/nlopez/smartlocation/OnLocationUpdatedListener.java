// Stand-in for the smart-location-lib listener of location fixes (the library is not served here).
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
