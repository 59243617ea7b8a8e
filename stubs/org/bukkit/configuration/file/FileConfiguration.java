// Stand-in for the Spigot 1.10.2 server (stubs/): a YAML configuration with defaults, over SnakeYAML; '.' separates path parts.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stores values and defaults as nested maps split at each dot, and get falls back to the defaults
 * only when the stored value is null.
 */
public class FileConfiguration {
	protected Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public class Options {
		/** With true, save writes the defaults that the file lacks. */
		public Options copyDefaults(boolean copy) {
			copyDefaults = copy;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/**
	 * Every non-null element becomes text here, while Bukkit keeps only strings and primitive
	 * wrappers and skips a map in the list.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o != null) {
					list.add(o.toString());
				}
			}
		}
		return list;
	}

	public void save(File file) throws IOException {
		if (copyDefaults) {
			merge(defaults, values);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		// Parent folders are not created first, so saving into a folder that does not exist fails
		// here, unlike Bukkit, which creates them.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, w);
		}
	}

	private static Object find(Map<String, Object> map, String path) {
		Object o = map;
		for (String part : path.split("\\.")) {
			if (!(o instanceof Map)) {
				return null;
			}
			o = ((Map<?, ?>) o).get(part);
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String path, Object value) {
		String[] parts = path.split("\\.");
		for (int i = 0; i < parts.length - 1; i++) {
			Object o = map.get(parts[i]);
			if (!(o instanceof Map)) {
				o = new LinkedHashMap<String, Object>();
				map.put(parts[i], o);
			}
			map = (Map<String, Object>) o;
		}
		map.put(parts[parts.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object there = to.get(e.getKey());
			if (e.getValue() instanceof Map && (there == null || there instanceof Map)) {
				if (there == null) {
					to.put(e.getKey(), there = new LinkedHashMap<String, Object>());
				}
				merge((Map<String, Object>) e.getValue(), (Map<String, Object>) there);
			} else if (there == null) {
				to.put(e.getKey(), e.getValue() instanceof List ? new ArrayList<>((List<?>) e.getValue()) : e.getValue());
			}
		}
	}
}
