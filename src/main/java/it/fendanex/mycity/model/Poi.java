/*
 * A map marker with its coordinates and address.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * A point of interest on the map.
 */
public class Poi implements Serializable {
    public int id;
    public String title;
    public String address;
    /**
     * Decimal degrees, stored as doubles.
     */
    public double latitude;
    public double longitude;
}
