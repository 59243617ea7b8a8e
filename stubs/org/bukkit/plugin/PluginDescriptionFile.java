// Stand-in for the Spigot 1.10.2 server (stubs/): what plugin.yml says of a plugin.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		// A missing key gives the text "null" here, unlike Bukkit, which rejects a plugin.yml
		// without it.
		return String.valueOf(yml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}
}
