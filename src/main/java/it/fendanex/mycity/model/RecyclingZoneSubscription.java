/*
 * The API's answer about a waste zone subscription.
 */
package it.fendanex.mycity.model;

/**
 * Whether this device's push key is subscribed to a waste zone's reminders.
 */
public class RecyclingZoneSubscription {
    public boolean subscribed;
}
