/*
 * Abstract base type that declares no members of its own.
 */
package com.meldalix.blocksgamelibrary.game.board;

public abstract class BoardElement {

}
