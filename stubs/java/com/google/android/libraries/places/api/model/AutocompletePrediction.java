// A stand-in for the Places SDK (com.google.android.libraries.places) written for this project, not the library.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

/** One suggestion: a place id and the full address text. */
public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    /**
     * Public here; the Places SDK builds predictions with AutocompletePrediction.builder(placeId)
     * instead.
     */
    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The stand-in marks no matched part, so the style is not applied. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }
}
