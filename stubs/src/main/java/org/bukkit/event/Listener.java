// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.event;

public interface Listener {
}
