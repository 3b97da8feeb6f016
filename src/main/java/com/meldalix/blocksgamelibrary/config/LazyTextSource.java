/*
 * Lazily builds and caches the text shown for a game: each getter calls its create method on first
 * use and keeps the result. A null result is not cached, so a create method that returns null,
 * like the default subtitle and fallback text, is called again on every get. getLimit defaults to
 * 5.
 */
package com.meldalix.blocksgamelibrary.config;

public abstract class LazyTextSource {
    String title = null;
    String subtitle = null;
    String description = null;
    String fallbackText = null;

    public String getTitle() {
        if (title == null)
            title = createTitle();
        return title;
    }

    public String getSubtitle() {
        if (subtitle == null)
            subtitle = createSubtitle();
        return subtitle;
    }

    public String getDescription() {
        if (description == null)
            description = createDescription();
        return description;
    }

    public String getFallbackText() {
        // The fallback is cached only when createFallbackText returns non-null.
        if (fallbackText == null && createFallbackText() != null) {
            fallbackText = createFallbackText();
        }
        return fallbackText;
    }

    protected abstract String createTitle();

    protected String createSubtitle() {
        return null;
    }

    protected abstract String createDescription();

    protected String createFallbackText() {
        return null;
    }

    public int getLimit() {
        return 5;
    }

}
