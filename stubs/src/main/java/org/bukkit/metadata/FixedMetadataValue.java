// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	public FixedMetadataValue(Plugin owningPlugin, Object value) {
	}
}
