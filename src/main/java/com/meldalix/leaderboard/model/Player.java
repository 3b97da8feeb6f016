/*
 * Holder of a player's id and name; the constructor takes the id first and then the name, the
 * reverse of the field order.
 */
package com.meldalix.leaderboard.model;

public class Player {

    String name;
    String id;

    public Player(String id, String name){
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
