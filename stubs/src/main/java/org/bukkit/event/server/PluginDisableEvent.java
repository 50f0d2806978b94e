// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class PluginDisableEvent extends Event {
}
