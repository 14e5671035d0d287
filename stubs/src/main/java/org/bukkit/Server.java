// Stand-in for a Minecraft server, not the real one: it loads plug-ins, runs their commands, events and
// tasks, and prints a line for everything that a player or the console receives.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server{
	final File pluginsFolder;
	final Consumer<String> out;
	final PluginManager pluginManager = new PluginManager();
	final List<Player> players = new ArrayList<>();
	final ConsoleCommandSender console = new ConsoleCommandSender(this);
	final Map<String, PluginCommand> commands = new HashMap<>();
	final List<Task> tasks = new ArrayList<>();
	long tick = 0;
	
	static class Task{
		BukkitRunnable runnable;
		long due;
		long period;
	}
	
	/**
	 * Data folders are made in pluginsFolder; each line that someone receives goes to out.
	 */
	public Server(File pluginsFolder, Consumer<String> out){
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.server = this;
	}
	
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	public Collection<? extends Player> getOnlinePlayers(){
		return Collections.unmodifiableList(players);
	}
	
	public Player getPlayer(String name){
		for(Player p : players){
			if(p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}
	
	public int broadcastMessage(String message){
		for(Player p : players){
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}
	
	public void print(String line){
		out.accept(line);
	}
	
	public void kick(Player p){
		players.remove(p);
	}
	
	/**
	 * Loads a plug-in's jar, or its classes folder, in a class loader of its own, with the name,
	 * main class and commands of its plugin.yml, and enables it.
	 */
	public void load(File jar) throws Exception{
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")){
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<String, PluginCommand> own = new HashMap<>();
		Object declared = description.get("commands");
		if(declared instanceof Map){
			for(Object name : ((Map<?, ?>) declared).keySet()){
				own.put(name.toString(), new PluginCommand());
			}
		}
		commands.putAll(own);
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")), own);
		plugin.onEnable();
	}
	
	/**
	 * Runs a delayed task after delay ticks (on the next tick at the least), then every period ticks
	 * when period is above 0, until it is cancelled.
	 */
	public void schedule(BukkitRunnable runnable, long delay, long period){
		Task t = new Task();
		t.runnable = runnable;
		t.due = tick + Math.max(delay, 1);
		t.period = period;
		tasks.add(t);
	}
	
	void tick(){
		tick++;
		for(Task t : new ArrayList<>(tasks)){
			if(t.runnable.isCancelled()){
				tasks.remove(t);
			}else if(t.due <= tick){
				t.runnable.run();
				if(t.period > 0 && !t.runnable.isCancelled())
					t.due += t.period;
				else
					tasks.remove(t);
			}
		}
	}
	
	/**
	 * One console line: join NAME [PERMISSION...], NAME /COMMAND [ARGS...] (NAME may be console),
	 * NAME click ACTION [TIMES] or wait TICKS.
	 */
	public void run(String line){
		String[] words = line.trim().split("\\s+");
		CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
		if(words[0].equals("join") && words.length > 1){
			players.add(new Player(this, words[1], Arrays.asList(words).subList(2, words.length)));
		}else if(words[0].equals("wait") && words.length == 2){
			for(int i = Integer.parseInt(words[1]); i > 0; i--){
				tick();
			}
		}else if(sender != null && words.length > 1 && words[1].startsWith("/")){
			PluginCommand command = commands.get(words[1].substring(1).toLowerCase());
			if(command == null)
				sender.sendMessage("Unknown command.");
			else
				command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}else if(sender instanceof Player && words.length > 2 && words[1].equals("click")){
			Action action = Action.valueOf(words[2]);
			for(int i = words.length > 3 ? Integer.parseInt(words[3]) : 1; i > 0 && players.contains(sender); i--){
				pluginManager.callEvent(new PlayerInteractEvent((Player) sender, action));
			}
		}else if(!words[0].isEmpty()){
			console.sendMessage("Not understood, or " + words[0] + " is not online: " + line);
		}
	}
}
