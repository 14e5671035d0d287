/*
 * Counts each player's left clicks, warns holders of autoclick.alert when anyone reaches ten
 * before the per-second reset, and can kick them. onEnable reads messages from config.yml in the
 * data folder and starts a repeating task that zeroes the counts. onClick increments and checks
 * those counts, so the clicks_left map is the state the timer and listener share.
 */
package dev.brirorix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoClick extends JavaPlugin implements Listener {

	/**
	 * Entries are never removed; the timer re-adds every online player each second.
	 */
	Map<Player, Integer> clicks_left = new HashMap<Player, Integer>();
	
	String auto_click_message;
	String auto_clicker_detect_kick;
	List<String> auto_clicker_detect_kick_message = new ArrayList<String>();
	String auto_clicker_broadcast_kick_message;
	
	File configFile;
	FileConfiguration config;
	
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		if(!getDataFolder().exists())
		{
			getDataFolder().mkdirs();
		}
		configFile = new File(getDataFolder(), "config.yml");
		// This first load runs before the default file is written, so load() re-reads it
		// afterwards.
		config = YamlConfiguration.loadConfiguration(configFile);
		
		if(!configFile.exists())
		{
			saveResource("config.yml", false);
		}
		
		load();
		
		// Turns & into § so colour codes in the config display.
		auto_click_message = config.getString("auto_click_message").replace("&", "§");
		// Kicking happens only when this value is exactly the string "1".
		auto_clicker_detect_kick = config.getString("auto_clicker_detect_kick");
		auto_clicker_detect_kick_message = config.getStringList("auto_clicker_detect_kick_message");
		auto_clicker_broadcast_kick_message = config.getString("auto_clicker_broadcast_kick_message").replace("&", "§");
		
		// Reset every online player's left-click count once per second
		new BukkitRunnable() {
			
			@Override
			public void run() {
				// Delay and period of 20 ticks make this run once per second at the usual tick
				// rate.
				for(Player on : Bukkit.getOnlinePlayers())
				{
					clicks_left.put(on, 0);
				}
				
			}
		}.runTaskTimer(this, 20L, 20L);
		
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		
		Player p = e.getPlayer();
		
		if(e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK))
		{
			if(!clicks_left.containsKey(p))
			{
				clicks_left.put(p, 0);
			}
			// The missing-key branch above ensures get never returns null here.
			clicks_left.put(p, clicks_left.get(p) + 1);
			
			// 10 or more left clicks within the current one-second window counts as auto-clicking
			if(clicks_left.get(p) >= 10)
			{
				for(Player on : Bukkit.getOnlinePlayers())
				{
					if(on.hasPermission("autoclick.alert"))
					{
						on.sendMessage(auto_click_message.replace("%player%", p.getName()));
					}
					if(auto_clicker_detect_kick.equals("1"))
					{
						// Goes to every online player, whatever their permissions.
						on.sendMessage(auto_clicker_broadcast_kick_message.replace("%player%", p.getName()));
					}
				}
				// Resetting stops a repeat alert on each further click in the same second.
				clicks_left.put(p, 0);
				
				if(auto_clicker_detect_kick.equals("1"))
				{
					String kick = "";
					for(int i = 0; i < auto_clicker_detect_kick_message.size(); i++)
					{
						// Each line gets a trailing newline, so lines "a" and "b" give "a\nb\n".
						kick += auto_clicker_detect_kick_message.get(i).replace("&", "§") + "\n";
					}
					p.kickPlayer(kick);
				}
			}
		}
		
	}
	
	/**
	 * Only config is refreshed; the message fields set in onEnable keep their old values.
	 */
	public void load()
	{
		config = YamlConfiguration.loadConfiguration(configFile);
	}
	
}
