// Stand-in for the Spigot 1.10.2 server (stubs/): an enchantment, known by its name.
package org.bukkit.enchantments;

public class Enchantment {
	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	public static Enchantment getByName(String name) {
		// Any name gives one, unlike Bukkit's null for unknown ones.
		return name == null ? null : new Enchantment(name);
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Enchantment && ((Enchantment) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
