// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit;

public enum Sound {
	SHOOT_ARROW, BAT_IDLE, BAT_LOOP, FIREWORK_LAUNCH
}
