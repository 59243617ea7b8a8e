// Stand-in for the Spigot 1.10.2 server (stubs/): a chat component of the game's network code; ChatSerializer.a reads its JSON form.
package net.minecraft.server.v1_10_R1;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public interface IChatBaseComponent {
	String getText();

	class ChatSerializer {
		/** Reads {"text":"..."}; bad JSON throws. */
		public static IChatBaseComponent a(String json) {
			JsonObject o = new Gson().fromJson(json, JsonObject.class);
			String text = o.get("text").getAsString();
			return () -> text;
		}
	}
}
