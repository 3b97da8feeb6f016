/*
 * Pairs a kind, image or text, with an int value for one item of the list returned by
 * GameDefinition.getEntries.
 */
package com.meldalix.blocksgamelibrary.config;

public class ContentEntry {
    public enum EntryKind {
        IMAGE,
        TEXT;
    }

    private EntryKind kind;
    private int value;

    public ContentEntry(EntryKind kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public EntryKind getKind() {
        return kind;
    }
}
