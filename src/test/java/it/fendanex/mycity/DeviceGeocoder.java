/*
 * Shadows Geocoder with one static list of five addresses shared by every instance.
 * getFromLocation sorts a copy of that list by distance from the given point and returns at most
 * max of the nearest. getFromLocationName hands the listener the addresses whose first line
 * contains the query, ignoring case. isPresent always reports that a geocoder exists.
 */
package it.fendanex.mycity;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service, the same for every Geocoder as on a device (Robolectric's own
 * shadow keeps its answers per instance, and the app makes its Geocoders itself). It knows a few
 * streets of the seed's cities: it finds them by a piece of their line, and answers a position
 * with the nearest ones. Registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    /**
     * Filled once by the static block and never changed afterwards, so every lookup sees the same
     * addresses in insertion order.
     */
    private static final List<Address> ADDRESSES = new ArrayList<>();

    static {
        add("Via Roma 20, 53100 Borgo Fiorito SI", 43.3190, 11.3310);
        add("Via Dante 5, 53100 Borgo Fiorito SI", 43.3210, 11.3330);
        add("Piazza Garibaldi 3, 53100 Borgo Fiorito SI", 43.3201, 11.3325);
        add("Viale dei Tigli 1, 53100 Borgo Fiorito SI", 43.3172, 11.3279);
        add("Via del Mulino 8, 53040 Vallechiara SI", 43.0904, 11.6012);
    }

    private static void add(String line, double latitude, double longitude) {
        Address a = new Address(Locale.ITALY);
        a.setAddressLine(0, line);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        ADDRESSES.add(a);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        // The list is copied before sorting so the shared list keeps its order; each address's key
        // is its distance in metres from Location.distanceBetween.
        List<Address> near = new ArrayList<>(ADDRESSES);
        near.sort(Comparator.comparingDouble(a -> {
            float[] metres = new float[1];
            Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), metres);
            return metres[0];
        }));
        // A max above five returns all five addresses, a max of 0 returns an empty list, and a
        // negative max makes subList throw.
        return near.subList(0, Math.min(max, near.size()));
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        // Matching is a substring test on the lower-cased line in Locale.ITALY, so "roma" finds
        // "Via Roma 20, ...". Matches keep list order and stop at max, and an empty name matches
        // every line.
        for (Address a : ADDRESSES)
            if (found.size() < max && a.getAddressLine(0).toLowerCase(Locale.ITALY).contains(name.toLowerCase(Locale.ITALY)))
                found.add(a);
        // The listener is called synchronously, before this method returns.
        listener.onGeocode(found);
    }
}
