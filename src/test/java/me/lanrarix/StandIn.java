package me.lanrarix;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the stand-in server with the plugin in the tests' working folder (target/server), fed console
 * lines as the README's start command is.
 */
public class StandIn {

	/** The console output of the last run, colour codes kept. */
	public static String raw;

	/** Starts on an empty folder. */
	public static void fresh() throws IOException {
		// What a server run leaves in the working folder: plugin data, backups, the world and the
		// server configs.
		for (String f : new String[] { "plugins", "Backups", "world", "server.properties", "bukkit.yml", "spigot.yml" }) {
			if (new File(f).exists()) {
				try (Stream<java.nio.file.Path> s = Files.walk(new File(f).toPath())) {
					// Reverse order lists children before their folder, so each folder is empty
					// when it is deleted.
					s.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
				}
			}
		}
	}

	/** Starts the server, runs the lines, stops it; returns what it printed, colour codes left out. */
	public static String run(String... lines) throws IOException {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush, so no output stays buffered when System.out is put back.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// The joined lines are the console input the server reads.
			new CraftServer().run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(old);
		}
		raw = out.toString("UTF-8");
		// The captured output is echoed to the real console, so a failing test still shows it.
		old.print(raw);
		// § and the character after it are a colour code: "§aDone" becomes "Done".
		return raw.replaceAll("\u00a7.", "");
	}

	/** Sets a value in a YAML file of the plugin folder, as an admin edits it. */
	@SuppressWarnings("unchecked")
	public static void set(String file, String path, Object value) throws IOException {
		File f = new File("plugins/Lobby/" + file);
		f.getParentFile().mkdirs();
		Map<String, Object> root = null;
		if (f.exists()) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				root = new Yaml().load(r);
			}
		}
		// A missing or empty file starts a new map.
		if (root == null) {
			root = new LinkedHashMap<>();
		}
		Map<String, Object> m = root;
		String[] parts = path.split("\\.");
		for (int i = 0; i < parts.length - 1; i++) {
			// Every dotted part but the last is a nested map, made if missing: "a.b.c" sets c in
			// the map b inside a.
			m = (Map<String, Object>) m.computeIfAbsent(parts[i], k -> new LinkedHashMap<String, Object>());
		}
		m.put(parts[parts.length - 1], value);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
			new Yaml().dump(root, w);
		}
	}

	public static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	public static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so a match at the end counts: "abab" split on "b"
		// gives 3 pieces, count 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
