package com.meldalix.blocksgamelibrary.player.achievements;

/**
 * Hears of a launched game's achievements; GameLauncher takes one and calls nothing on it yet.
 */
public interface AchievementListener {
}
