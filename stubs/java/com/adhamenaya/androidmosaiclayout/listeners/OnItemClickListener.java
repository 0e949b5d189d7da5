// A stand-in for the mosaic layout (com.adhamenaya.androidmosaiclayout) written for this project, not the library.
package com.adhamenaya.androidmosaiclayout.listeners;

/** Told the adapter position of a tapped tile. */
public interface OnItemClickListener {
    void onClick(int position);
}
