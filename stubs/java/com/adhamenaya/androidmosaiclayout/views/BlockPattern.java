// A stand-in for the mosaic layout (com.adhamenaya.androidmosaiclayout) written for this project, not the library.
package com.adhamenaya.androidmosaiclayout.views;

/** The cell kinds of a mosaic pattern. */
public class BlockPattern {

    public enum BLOCK_PATTERN { BIG, SMALL }
}
