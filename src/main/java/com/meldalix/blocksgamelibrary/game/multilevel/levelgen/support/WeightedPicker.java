/*
 * Turns tile counts into a list of allowed pattern sizes, from 3 up to a cap of at most 5, and
 * draws sizes with fixed weights that favour the smallest.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedPicker {
	private List<Byte> sizes;
	private Random random = new Random();
	
	public WeightedPicker(byte tilesCount, byte patternSizeFactor, byte difficulty, int reductionValue) {
		this.sizes = buildSizes(tilesCount, patternSizeFactor, difficulty, reductionValue);
	}

	private List<Byte> buildSizes(byte tilesCount, byte patternSizeFactor, byte difficulty, int reductionValue) {
		byte maxSize = 5;
		List<Byte> result = new ArrayList<>();

		// Integer division. Example: tilesCount 10, factor 3, difficulty 6, no reduction gives 30
		// / 6 = 5, so the sizes are 3, 4 and 5.
		byte maxSizeByAvailableTiles = (byte)(reductionValue > 0 ? ((tilesCount * patternSizeFactor) - reductionValue) / difficulty : (tilesCount * patternSizeFactor) / difficulty);
		if (maxSizeByAvailableTiles <= maxSize) {
			maxSize = maxSizeByAvailableTiles;
		}

		for (byte i = 3; i <= maxSize; i++) {
			result.add(i);
		}
		return result;
	}
	
	/**
	 * d ranges from 0 to 99. Three sizes get 60, 30 and 10 percent; two get 66 and 34; one is
	 * always returned. An empty list returns 0.
	 */
	public byte nextSize() {
		byte result = 0;
		byte d = (byte) this.random.nextInt(100);
		switch (sizes.size()) {
		case 3:
			result = (d < 60) ? sizes.get(0) : 
				     (d < 90) ? sizes.get(1) : 
				     sizes.get(2);
			break;
		case 2:
			result = (d < 66) ? sizes.get(0) : sizes.get(1);
			break;
		case 1:
			result = sizes.get(0);
			break;
		}
		return result;
	}
}
