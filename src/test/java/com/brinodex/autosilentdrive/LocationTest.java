/*
 * Checks the ringer switching that follows location updates. Places are stored through
 * MainActivityTest's helpers, MainActivity is started, and positions are fed through Robolectric's
 * LocationManager shadow before the ringer mode is read. grant() runs before each test here and is
 * also called by AddPlaceTest. The last test denies the permission first and then delivers the
 * grant by hand.
 */
package com.brinodex.autosilentdrive;

import static com.brinodex.autosilentdrive.MainActivityTest.start;
import static com.brinodex.autosilentdrive.MainActivityTest.store;
import static com.brinodex.autosilentdrive.MainActivityTest.storeAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brinodex.autosilentdrive.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    AudioManager audioManager;

    @Before
    public void grant() {
        // The grant is made on the application, so every activity started later sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper lets the location listener run before the caller reads the
        // ringer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int ringerAfterMove(int before, double latitude, double longitude) {
        // The mode is set before the move, so each assert shows whether the move changed it.
        audioManager.setRingerMode(before);
        moveTo(latitude, longitude);
        return audioManager.getRingerMode();
    }

    @Test
    public void updateAtAnActivePlaceSilencesTheRingerAndStoresThePosition() {
        store("Home", true);
        start();
        // 10.50004, 20.25002 is about 5 metres from Home at 10.5, 20.25.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterMove(AudioManager.RINGER_MODE_NORMAL, 10.50004, 20.25002));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each coordinate is kept in default preferences as the raw bits of a double in a long, so
        // longBitsToDouble restores it exactly.
        assertEquals(10.50004, Double.longBitsToDouble(preferences.getLong("latitude", 0)), 0);
        assertEquals(20.25002, Double.longBitsToDouble(preferences.getLong("longitude", 0)), 0);
    }

    @Test
    public void ringerFollowsEveryActivePlace() {
        store("Home", true);
        storeAt("Office", "30.0", "40.0", true);
        storeAt("Gym", "50.0", "60.0", false);
        start();
        int normal = AudioManager.RINGER_MODE_NORMAL;
        int silent = AudioManager.RINGER_MODE_SILENT;
        int vibrate = AudioManager.RINGER_MODE_VIBRATE;
        assertEquals("first of two active places", silent, ringerAfterMove(normal, 10.5, 20.25));
        assertEquals("second active place", silent, ringerAfterMove(normal, 30.0, 40.0));
        // The ringer is still silent from the last step, so this shows that reaching an inactive
        // place, away from every active one, sets it back to normal.
        moveTo(50.0, 60.0);
        assertEquals("inactive place", normal, audioManager.getRingerMode());
        // Vibrate set before arriving at Home is kept. Silent set by hand at 10.6, about 11 km
        // north of Home, is kept too.
        assertEquals("vibrate stays", vibrate, ringerAfterMove(vibrate, 10.5, 20.25));
        assertEquals("set by hand while away", silent, ringerAfterMove(silent, 10.6, 20.25));
        Locale.setDefault(Locale.GERMANY);
        assertEquals("decimal comma", silent, ringerAfterMove(normal, 10.5, 20.25));
        Locale.setDefault(Locale.US);
    }

    @Test
    public void asksForThePermissionAndRegistersOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        store("Home", true);
        MainActivity activity = start();
        // A denied permission makes the activity start the system request, which Robolectric
        // records as an intent carrying the requested names.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerAfterMove(AudioManager.RINGER_MODE_NORMAL, 10.5, 20.25));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not deliver the result itself, so the fragment is called directly with
        // request code 0 and result 0, which is PackageManager.PERMISSION_GRANTED.
        activity.getFragmentManager().findFragmentByTag("autosilent").onRequestPermissionsResult(0,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterMove(AudioManager.RINGER_MODE_NORMAL, 10.5, 20.25));
    }
}
