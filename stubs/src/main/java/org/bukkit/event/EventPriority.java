// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.event;

// handlers are called in this order
public enum EventPriority {
	NORMAL, HIGH
}
