/*
 * Checks and requests Android runtime permissions for location, storage and camera. Each
 * is*Granted method passes only when every permission in its group is granted. Each
 * request*Permission method asks for its group with its own request code, which comes back to the
 * activity's permission result callback so the answer can be matched.
 */
package com.garmenex.fblite.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public final class PermissionUtils {
    /**
     * Request codes are distinct (1, 2, 3) so a result callback can tell which group it answers.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 1;
    public static final int REQUEST_PERMISSION_STORAGE = 2;
    public static final int REQUEST_PERMISSION_CAMERA = 3;


    /**
     * Location counts as granted only when both coarse and fine are granted.
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * A single permission; it still passes as a one-element varargs array.
     */
    public static final String PERMISSIONS_CAMERA = Manifest.permission.CAMERA;

    private PermissionUtils() {

    }


    /**
     * All-or-nothing: stops at the first permission not granted, and an empty list returns true.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showDialogExplainPermission(final Activity activity, int permissionRequest) {

    }

    /**
     * The activity must be an AppCompatActivity, otherwise the cast throws ClassCastException.
     */
    public static void requestPermissions(Activity activity, int permissionId, String... permissions) {
        ActivityCompat.requestPermissions((AppCompatActivity) activity, permissions
                , permissionId);
    }

    public static boolean isLocationPermissionGranted(Activity activity) {
        return checkPermissions(activity, PERMISSIONS_LOCATION);
    }

    public static void requestLocationPermission(Activity activity) {
        requestPermissions(activity, REQUEST_PERMISSION_LOCATION, PERMISSIONS_LOCATION);
    }

    public static boolean isCameraPermissionGranted(Activity activity) {
        return checkPermissions(activity, PERMISSIONS_CAMERA);
    }

    public static void requestCameraPermission(Activity activity) {
        requestPermissions(activity, REQUEST_PERMISSION_CAMERA, PERMISSIONS_CAMERA);
    }

    public static boolean isStoragePermissionGranted(Activity activity) {
        return checkPermissions(activity, PERMISSIONS_STORAGE);
    }

    public static void requestStoragePermission(Activity activity) {
        requestPermissions(activity, REQUEST_PERMISSION_STORAGE, PERMISSIONS_STORAGE);
    }
}
