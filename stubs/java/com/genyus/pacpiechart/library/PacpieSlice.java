// A stand-in for the Pacpie chart (com.genyus.pacpiechart) written for this project, not the library.
package com.genyus.pacpiechart.library;

/** One slice: its count, which sets its share of the pie, and its colour. */
public class PacpieSlice {
    public int count;
    public int color;
}
