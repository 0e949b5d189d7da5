// A stand-in for the Facebook SDK (com.facebook) written for this project, not the library.
package com.facebook;

/** The reply of a Graph request; the stand-in's carries nothing beyond the object handed over with it. */
public final class GraphResponse {
}
