/*
 * Declares an empty class with no fields or methods.
 */
package it.fendanex.mycity.controllers.activities.album;

public class GalleryActivity {
}
