// A stand-in for the Pacpie chart (com.genyus.pacpiechart) written for this project, not the library.
package com.genyus.pacpiechart.library;

/** The chart draws its slices once it is told it is ready to. */
public enum PacpieState { IS_READY_TO_DRAW }
