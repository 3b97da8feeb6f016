/*
 * Maps four directions to four consecutive byte codes from an offset: right is the offset, then
 * down, left and up follow at +1, +2 and +3. For example, offset 5 gives right 5, down 6, left 7,
 * up 8, and getOpposite(5) returns 7. Values outside the four give -1.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support;

import com.meldalix.blocksgamelibrary.game.multilevel.c.placement.Shuffler.Direction;

public class NeighbourColors {
	public byte left;
	public byte down;
	public byte right;
	public byte up;

	public NeighbourColors(byte offset) {
		this.right = offset;
		this.down = (byte)(offset + 1);
		this.left = (byte)(offset + 2);
		this.up = (byte)(offset + 3);
	}

	public byte getNeighbour(Direction direction) {
		return Direction.LEFT.equals(direction) ? left : 
			   Direction.UP.equals(direction) ? up : 
				   Direction.RIGHT.equals(direction) ? right : 
					   Direction.DOWN.equals(direction) ? down : 
						   -1;
	}
	
	public byte getOpposite(byte direction) {
		return right == direction ? left :
			   down == direction ? up :
			   left == direction ? right :
			   up == direction ? down :
		       -1;
	}

	public boolean containsColor(byte direction) {
		return direction == right || 
			   direction == down ||
			   direction == left ||
			   direction == up;
	}
}
