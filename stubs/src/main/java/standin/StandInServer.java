// Stand-in for a Bukkit server, not Minecraft: enables plugins/*.jar, then takes typed lines (see README).
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
	public final Set<String> permissions = new HashSet<>();
	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Set<String> operators = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();

	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Bukkit.setServer refuses a second server in Bukkit, but this stub replaces it each time,
		// so every test can build a new one.
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.enable(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");)
			server.type(line);
		server.stop();
	}

	// from a jar or a classes folder
	public void enable(File location) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { location.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void type(String line) throws Exception {
		int colon = line.indexOf(": ");
		if (line.startsWith("op ")) {
			operators.add(line.substring(3));
		} else if (colon > 0 && line.lastIndexOf(' ', colon) < 0) {
			Player player = players.computeIfAbsent(line.substring(0, colon), Person::new);
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				command(player, text.substring(1));
			} else {
				// Each registered handler runs for every chat line, whatever event type it takes,
				// and the plugin argument is ignored, while Bukkit dispatches by event class.
				for (Map.Entry<Method, Listener> handler : handlers.entrySet())
					handler.getKey().invoke(handler.getValue(), new PlayerChatEvent(player));
				System.out.println("<" + player.getDisplayName() + "> " + text);
			}
		} else {
			command(new Sender("CONSOLE"), line);
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (JavaPlugin plugin : plugins) {
			Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0].toLowerCase());
			if (declared != null) {
				// Unlike Bukkit's command map, this does not check the command's plugin.yml
				// permission and does not resolve aliases.
				if (!plugin.onCommand(sender, new Command() {}, words[0], Arrays.copyOfRange(words, 1, words.length)))
					sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", words[0]));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void addPermission(Permission perm) {
		permissions.add(perm.getName());
	}

	public void removePermission(Permission perm) {
		permissions.remove(perm.getName());
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}

	/** The console, holding every permission. */
	private static class Sender implements CommandSender {
		final String name;

		Sender(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(Permission perm) {
			return true;
		}
	}

	/** A player, holding a node only as an operator. */
	private class Person extends Sender implements Player {
		private String displayName;

		Person(String name) {
			super(name);
			displayName = name;
		}

		public void sendMessage(String message) {
			super.sendMessage("[to " + name + "] " + message);
		}

		public boolean hasPermission(Permission perm) {
			// Operators hold every node and other players hold none, while Bukkit also applies a
			// node's default and any grants made to a player.
			return operators.contains(name);
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}
	}
}
