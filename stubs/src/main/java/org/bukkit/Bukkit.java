// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		// A second call replaces the server here; Bukkit throws.
		Bukkit.server = server;
	}
}
