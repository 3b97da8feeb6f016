/*
 * Describes how one block is drawn: colours, fill, finish, corner, shadow, scale, icon and
 * overlay. Instances come only from BlockStyleBuilder, which sets fields on one private instance
 * and computes a cached hash in build(). equals and hashCode both work from that drawing state.
 */
package com.meldalix.blocksgamelibrary.game.board;

public class BlockStyle {

	public Integer color;

	int 	  fillLevel;
	float  	  scale;
	int 	  fillColor;
	int		  cornerIndex;
	int		  shadowLevel;
	Fill 	  fill;
	Finish 	  finish;
	public Integer 	  iconResId;
	public Integer overlayColor;
	public boolean animated;

	private int hash;

	private BlockStyle() {
		fillLevel = 1;
		fill = Fill.SOLID;
		scale = 1.0f;
		cornerIndex = 0;
		shadowLevel = 3;
		finish = Finish.BLURRED;
	}

	public enum Fill {BLURRED, SOLID};

	public enum Finish {BLURRED, FLAT};
	
	/**
	 * Returns the value stored by computeHash, which uses only fields that equals compares, so
	 * equal styles get equal hashes.
	 */
	@Override
	public int hashCode() {
		return hash;
	}

	/**
	 * Every field that changes the drawn image is compared.
	 */
	public boolean equals(Object object) {
		boolean result = true;
		if (object == null || !(object instanceof BlockStyle)) {
			result = false;
		} else if (object != this) {
			BlockStyle been = (BlockStyle) object;
			// Nullable Integers count as equal when both are null or both hold equal values; one
			// null and one set value differ.
			if (been.shadowLevel != shadowLevel || 
					been.cornerIndex != cornerIndex || 
					been.fillLevel != fillLevel || 
					been.scale != scale || 
					been.fillColor != fillColor || 
					(been.iconResId != null || iconResId != null) && (been.iconResId == null || !been.iconResId.equals(iconResId)) ||
					!been.finish.equals(finish) ||
					!been.fill.equals(fill) ||
					(been.overlayColor != null || overlayColor != null) && (been.overlayColor == null || !been.overlayColor.equals(overlayColor)) ||
					been.animated != animated ||
					(been.color != null || color != null) && (been.color == null || !been.color.equals(color))) {
				
				result = false;
			}
		}
		return result;
	}

	/**
	 * Example: defaults with fill colour 0, no icon, overlay, animation or color give 13 + 57 + 31 =
	 * 101.
	 */
	private void computeHash() {
		// the sum is built in float arithmetic and truncated once at the end
		float levels = fillColor * 7 +
			   fillLevel * 13 +
			   cornerIndex * 17 + 
			   shadowLevel * 19;
		float withScale = 31.0f * scale + 
			   levels + 
			   (iconResId == null ? 0 : 1) * 41;
		// Example: scale 0.5 and color 2 with the other defaults give 13 + 57 + 15.5 + 246 =
		// 331.5, truncated to 331.
		hash = (int) ((overlayColor == null ? 0 : 1) * 51 + 
			   withScale + 
			   (animated ? 1 : 0) * 61 +
			   (color == null ? 0 : color) * 123);
	}

	
	
	/**
	 * Collects settings on one private BlockStyle and hands that same instance out from build(),
	 * so later calls on this builder change the style already built.
	 */
	public static class BlockStyleBuilder {

		private BlockStyle block = new BlockStyle();

		public BlockStyleBuilder withOverlay(boolean animated, int overlayColor) {
			block.overlayColor = overlayColor;
			block.animated = animated;
			return this;
		}

		public BlockStyleBuilder withIconResId(int iconResId) {
			block.iconResId = iconResId;
			return this;
		}

		public BlockStyleBuilder withFill(Fill fillStyle, int strokeWidth) {
			block.fillLevel = strokeWidth;
			block.fill = fillStyle;
			return this;
		}

		public BlockStyleBuilder withScale(float scale) {
			block.scale = scale;
			return this;
		}

		public BlockStyleBuilder withFinish(Finish finish, int shadowLevel) {
			block.finish = finish;
			block.shadowLevel = shadowLevel;
			return this;
		}

		public BlockStyleBuilder withCornerIndex(int cornerIndex) {
			block.cornerIndex = cornerIndex;
			return this;
		}

		public BlockStyleBuilder withFillColor(int fillColor) {
			block.fillColor = fillColor;
			return this;
		}

		public BlockStyleBuilder withColor(Integer color) {
			block.color = color;
			return this;
		}
		
		public BlockStyle build() {
			// Both limits are inclusive: 0.1 and 1.0 pass, while 0.05 throws. The hash is computed
			// only here, after the check.
			if (block.scale < 0.1f || block.scale > 1.0f) {
				throw new IllegalArgumentException("The scale block must be within the range of 0.1 to 1");
			}
			block.computeHash();
			return block;
		}
	}

}
