// Stand-in for the analytics HitBuilders (no analytics service here): hits as parameter maps.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        /** Builds the hit. */
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            // Keys are plain words here, while the SDK's builders use hit parameter keys such as
            // "&t".
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        /** Sets the category. */
        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        /** Sets the action. */
        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        /** Sets the label. */
        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        /** Sets the value. */
        public EventBuilder setValue(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }
    }
}
