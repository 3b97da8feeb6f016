/*
 * Cell value contract; name() has the signature every Java enum already provides.
 */
package com.meldalix.blocksgamelibrary.game.board;

public interface BoardValue {

	public String getLabel();
	public String name();

}
