/*
 * Opens the settings dialog from the main screen and checks what each checkbox writes. Checking
 * random stores a current-time randomKey, and unchecking it stores "z" and saves the setting as
 * off. Unchecking nearby removes the user's friends_nearby GeoFire entry.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.CheckBox;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.garmenex.fblite.util.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void randomWritesTimestampOrZAndNearbyOffDeletesGeoEntry() {
        String uid = signedInUser("1", "Ana");
        // A GeoFire location is put in first, so that unchecking nearby has an entry to delete.
        new GeoFire(db().child("friends_nearby")).setLocation(uid, new GeoLocation(10, 106));
        idle();
        ActivityMain main = start(ActivityMain.class);
        main.findViewById(R.id.btn_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox random = dialog.findViewById(R.id.cbAllowRandom);
        CheckBox nearby = dialog.findViewById(R.id.cbAllowNearby);

        // Unset settings read as allowed: showing the dialog checks the box, which writes the key.
        assertTrue(random.isChecked());
        long key = (Long) read("users/" + uid + "/randomKey");
        // The key is a millisecond timestamp, so it must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - key) < 60_000);

        random.performClick();
        assertEquals("z", read("users/" + uid + "/randomKey"));
        assertFalse(SettingUtil.getValue(SettingUtil.KEY_ALLOW_RANDOM));

        assertNotNull(read("friends_nearby/" + uid));
        nearby.performClick();
        assertNull(read("friends_nearby/" + uid));
        assertFalse(SettingUtil.getValue(SettingUtil.KEY_ALLOW_NEARBY));

        // Checking random again replaces "z" with a numeric key.
        random.performClick();
        assertTrue(read("users/" + uid + "/randomKey") instanceof Long);
        assertTrue(SettingUtil.getValue(SettingUtil.KEY_ALLOW_RANDOM));
    }
}
