// Stand-in for the Bukkit API, not the real one: a plug-in's main class, which the stand-in server
// creates, hands its server, data folder and commands (init), and enables.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin{
	Server server;
	File dataFolder;
	Map<String, PluginCommand> commands;
	
	public void init(Server server, File dataFolder, Map<String, PluginCommand> commands){
		this.server = server;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}
	
	public void onEnable(){
	}
	
	public Server getServer(){
		return server;
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	/**
	 * Copies the file of that name out of the plug-in's jar into its data folder, unless it is there
	 * already and replace is false.
	 */
	public void saveResource(String name, boolean replace){
		File file = new File(dataFolder, name);
		if(file.exists() && !replace)
			return;
		try(InputStream in = getClass().getClassLoader().getResourceAsStream(name)){
			if(in == null)
				throw new IllegalArgumentException(name + " is not in the plug-in's jar");
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * The command that plugin.yml declares under that name, or null.
	 */
	public PluginCommand getCommand(String name){
		return commands.get(name);
	}
}
