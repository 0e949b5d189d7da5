// A stand-in for the Places SDK (com.google.android.libraries.places) written for this project, not the library.
package com.google.android.libraries.places.api.net;

/** Asks for suggestions for what the user typed. */
public final class FindAutocompletePredictionsRequest {
    private final String query;

    private FindAutocompletePredictionsRequest(String query) {
        this.query = query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    /**
     * Only setQuery here; the SDK builder also sets session token, location bias and countries.
     */
    public static final class Builder {
        private String query;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query);
        }
    }
}
