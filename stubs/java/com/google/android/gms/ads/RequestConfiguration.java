/*
 * Settings are only stored here; the library's getters for them are missing.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's RequestConfiguration: the content rating and
 * child-directed settings that apply to every request.
 */
public class RequestConfiguration {

    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final String maxAdContentRating;
    private final int tagForChildDirectedTreatment;

    private RequestConfiguration(String maxAdContentRating, int tagForChildDirectedTreatment) {
        this.maxAdContentRating = maxAdContentRating;
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    static RequestConfiguration defaults() {
        return new RequestConfiguration("", -1);
    }

    public Builder toBuilder() {
        return new Builder()
                .setMaxAdContentRating(maxAdContentRating)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public static class Builder {

        private String maxAdContentRating;
        private int tagForChildDirectedTreatment;

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating, tagForChildDirectedTreatment);
        }
    }
}
