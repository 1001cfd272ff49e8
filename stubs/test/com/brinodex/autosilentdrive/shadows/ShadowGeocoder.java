/*
 * Stand-in for the platform's geocoding service, which Robolectric does not answer at SDK 35: a
 * shadow of android.location.Geocoder, enabled for every run in robolectric.properties, that
 * looks places up in a small address book that its callers fill.
 */
package com.brinodex.autosilentdrive.shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    /** How far from a position, in metres, an entry still counts as near it. */
    private static final float NEAR_METRES = 100;

    private static final List<Address> addressBook = new ArrayList<>();

    /** Whether a lookup has run on the main thread, where it would hold up the screen. */
    public static boolean lookedUpOnMainThread;

    public static void add(Address address) {
        addressBook.add(address);
    }

    public static void clear() {
        addressBook.clear();
        lookedUpOnMainThread = false;
    }

    /** The entries whose address line, locality and country match "address,city,country". */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        // Only an exact "address,city,country" match from the book is found, where Geocoder asks a
        // geocoding service; a null name throws NullPointerException here, unlike Geocoder's
        // IllegalArgumentException.
        String[] parts = locationName.split(",", -1);
        List<Address> found = new ArrayList<>();
        lookedUpOnMainThread |= Looper.getMainLooper().isCurrentThread();
        for (Address address : addressBook) {
            if (found.size() < maxResults && parts.length == 3
                    && parts[0].trim().equalsIgnoreCase(address.getAddressLine(0))
                    && parts[1].trim().equalsIgnoreCase(address.getLocality())
                    && parts[2].trim().equalsIgnoreCase(address.getCountryName())) {
                found.add(address);
            }
        }
        return found;
    }

    /** The entries near the position, nearest first. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Out-of-range coordinates are not checked here, whereas Geocoder throws
        // IllegalArgumentException for them.
        List<Address> found = new ArrayList<>();
        lookedUpOnMainThread |= Looper.getMainLooper().isCurrentThread();
        for (Address address : addressBook) {
            if (distance(address, latitude, longitude) <= NEAR_METRES) {
                found.add(address);
            }
        }
        found.sort(Comparator.comparingDouble(address -> distance(address, latitude, longitude)));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    private static float distance(Address address, double latitude, double longitude) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), results);
        return results[0];
    }
}
