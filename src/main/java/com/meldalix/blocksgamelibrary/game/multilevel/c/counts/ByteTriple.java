/*
 * Three public byte fields; the constructor narrows each int by casting, so 200 is stored as -56.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public class ByteTriple {
    public byte first;
    public byte second;
    public byte third;

    public ByteTriple(int first, int second, int third) {
        this.first = (byte) first;
        this.second = (byte) second;
        this.third = (byte) third;
    }
}
