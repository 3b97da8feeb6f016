/*
 * Returns the bytes 0 to count - 1 in shuffled order, each once per round, and refills and
 * reshuffles when a round is used up. With count 0 the refill is empty and unboxing the polled
 * null throws.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support;

import java.util.Collections;
import java.util.LinkedList;

public class ShuffledBag {

	private byte count;
	private LinkedList<Byte> items;
	
	public ShuffledBag(byte count) {
		this.count = count;
		this.items = new LinkedList<>();
	}
	
	public byte next() {
		if (items.size() <= 0) {
			items = refill();
		}
		return items.poll();
	}

	private LinkedList<Byte> refill() {
		LinkedList<Byte> bag = new LinkedList<Byte>();
		for (byte i = (byte)0; i < this.count; i++) {
			bag.add(i);
		}
		Collections.shuffle(bag);
		return bag;
	}
}
