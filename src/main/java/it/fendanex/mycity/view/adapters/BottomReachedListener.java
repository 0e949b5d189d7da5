/*
 * A callback with a single method; it carries no data about the list.
 */
package it.fendanex.mycity.view.adapters;

/**
 * Told by a list adapter when its last row is bound, so the next page can be requested.
 */
public interface BottomReachedListener {
    void onBottomReached();
}
