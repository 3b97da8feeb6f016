// Stand-in for the analytics HitBuilders (no analytics service here): hits as parameter maps.
package com.google.android.gms.a;

import java.util.LinkedHashMap;
import java.util.Map;

public final class f {

    private f() {
    }

    /** ScreenViewBuilder. */
    public static class d {
        /** Builds the hit. */
        public Map<String, String> a() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    /** EventBuilder. */
    public static class a {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public a() {
            hit.put("type", "event");
        }

        /** Sets the category. */
        public a a(String category) {
            hit.put("category", category);
            return this;
        }

        /** Sets the action. */
        public a b(String action) {
            hit.put("action", action);
            return this;
        }

        /** Sets the label. */
        public a c(String label) {
            hit.put("label", label);
            return this;
        }

        /** Sets the value. */
        public a a(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new LinkedHashMap<>(hit);
        }
    }
}
