/*
 * Flags bursts of left clicks as auto-clicking and handles the scoring side of the click test.
 * onEnable prepares config.yml, calls load to copy its values into instance fields, starts a
 * one-second reset timer and registers the two commands. onClick counts each player's left clicks
 * in clicks_left. On reaching ten it sends alerts, kicks the player when the setting reads "1",
 * and disqualifies a running test. The static ins, title and sound let TestClicks and load reach
 * the plugin, so ins must be set before anything else in onEnable.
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

public class AutoClick extends JavaPlugin implements Listener{
	
	/**
	 * Left clicks in the current one-second window, keyed by Player; onClick adds a player on
	 * their first click, and the timer zeroes every online player.
	 */
	Map<Player,Integer> clicks_left = new HashMap<>();
	
	String auto_click_message;
	/**
	 * Kicking happens only when this reads exactly "1"; with any other value, only the alerts go
	 * out.
	 */
	String auto_clicker_detect_kick;
	List<String> auto_clicker_detect_kick_message = new ArrayList<>();
	String auto_clicker_broadcast_kick_message;
	
	static File configFile;
	static FileConfiguration config;
	
	static AutoClick ins;
	
	public void onEnable(){
		// Set before load() runs, since load reaches the instance fields only through ins.
		ins = this;
		this.getServer().getPluginManager().registerEvents(this, this);
		if(!(getDataFolder().exists()))
			getDataFolder().mkdirs();
		configFile = new File(getDataFolder(), "config.yml");
		config = YamlConfiguration.loadConfiguration(configFile);
		if(!configFile.exists())
			saveResource("config.yml", false);
		// config was read above before the default file may have been saved, so load() reads the
		// file again and a freshly copied default is what takes effect.
		load();
		// Every 20 ticks (one second) this zeroes every online player's count, so the check in onClick
		// means 10 left clicks inside one window.
		new BukkitRunnable(){
			public void run(){
				for(Player on : Bukkit.getOnlinePlayers()){
					clicks_left.put(on, 0);
				}
			}
		}.runTaskTimer(this, 20, 20);
		getCommand("autoclick").setExecutor(new AutoClickCMD(this));
		getCommand("testclicks").setExecutor(new TestClicks(this));
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent event){
		Player p = event.getPlayer();
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			if(!clicks_left.containsKey(p))
				clicks_left.put(p, 0);
			// Flagged players stop scoring: once in suspect, their clicks no longer reach clicks
			// until the end of the test removes them.
			if(TestClicks.intest.contains(p) && !TestClicks.suspect.contains(p)){
				if(!TestClicks.clicks.containsKey(p)){
					TestClicks.clicks.put(p, 0);
				}
				// score is the count before this click, so the title runs one behind: the first
				// click shows 0, and the 100 and 150 messages fire on the 101st and 151st clicks.
				int score = TestClicks.clicks.get(p);
				TestClicks.clicks.put(p, score+1);
				title(p, "§r", "§7§lClicks: §a§l"+score, 1, 10, 1, 1);
				sound(p, Sounds.CLICK, 1, 1, 0);
				if(score == 100){
					p.sendMessage("§aWow! 100 clicks!");
					sound(p, Sounds.VILLAGER_YES, 1, 1, 0);
				}
				if(score == 150){
					p.sendMessage("§aWow! 150 clicks! You are going to break your finger!");
					sound(p, Sounds.VILLAGER_YES, 1, 1, 0);
				}
			}
			clicks_left.put(p, clicks_left.get(p)+1);
			// The tenth left click inside one window triggers this. For example, clicks 1 to 9
			// pass and the 10th alerts, then the count returns to zero, so another alert needs ten
			// more clicks.
			if(clicks_left.get(p) >= 10){
				if(TestClicks.intest.contains(p)){
					p.sendMessage("§aTest cancelled! §cYou are suspicious, try again but without any auto-clickers. \n"+"§7Score changed to §a0§7.");
					sound(p, Sounds.VILLAGER_NO, 1, 0, 0);
					TestClicks.clicks.put(p, 0);
					if(!TestClicks.suspect.contains(p))
						TestClicks.suspect.add(p);
					title(p, "§7§lLoser", "§c§lWe don't like cheaters.", 1, 100, 1, 1);
				}
				// The alert goes only to holders of autoclick.alert, but when kicking is on, the
				// kick broadcast goes to every online player and is sent before the kick itself.
				for(Player on : Bukkit.getOnlinePlayers()){
					if(on.hasPermission("autoclick.alert"))
						on.sendMessage(auto_click_message.replace("%player%", p.getName()));
					if(auto_clicker_detect_kick.equals("1"))
						on.sendMessage(auto_clicker_broadcast_kick_message.replace("%player%", p.getName()));
				}
				clicks_left.put(p, 0);
				if(auto_clicker_detect_kick.equals("1")){
					String kick = "";
					// Each configured line has & turned into § and ends with a newline, so lines a
					// and b give "a\nb\n".
					for(int i = 0;i < auto_clicker_detect_kick_message.size();i++){
						kick = kick+auto_clicker_detect_kick_message.get(i).replace("&", "§")+"\n";
					}
					p.kickPlayer(kick);
				}
			}
		}
	}
	
	/**
	 * Reads config.yml and the values that onClick uses, at start and on /autoclick.
	 */
	static void load(){
		config = YamlConfiguration.loadConfiguration(configFile);
		ins.auto_click_message = config.getString("auto_click_message").replace("&", "§");
		ins.auto_clicker_detect_kick = config.getString("auto_clicker_detect_kick");
		ins.auto_clicker_detect_kick_message = config.getStringList("auto_clicker_detect_kick_message");
		ins.auto_clicker_broadcast_kick_message = config.getString("auto_clicker_broadcast_kick_message").replace("&", "§");
	}
	
	static void title(Player p,String title,String subtitle,int fadein,int stay,int fadeout,int delay){
		// Chosen by substring of the server version: 1.5 to 1.7 show no title, 1.8 goes through
		// Title with tick timings, and others use Player.sendTitle; each shows after delay ticks.
		String ver = Bukkit.getBukkitVersion();
		if(ver.contains("1.5")){
			return;
		}
		if(ver.contains("1.6")){
			return;
		}
		if(ver.contains("1.7")){
			return;
		}
		if(ver.contains("1.8")){
			new BukkitRunnable(){
				public void run(){
					Title t = new Title(title, subtitle, fadein, stay, fadeout);
					t.setTimingsToTicks();
					t.send(p);
				}
			}.runTaskLater(ins,delay);
		}else{
			new BukkitRunnable(){
				public void run(){
					p.sendTitle(title, subtitle, fadein, stay, fadeout);
				}
			}.runTaskLater(ins,delay);
		}
	}
	
	/**
	 * Volume and pitch are long and widened to float for playSound; a delay of 0 still defers the
	 * sound to a scheduled task.
	 */
	static void sound(Player p,Sounds sound,long volume,long pitch,int delay){
		new BukkitRunnable(){
			public void run(){
				p.playSound(p.getLocation(), sound.bukkitSound(), volume, pitch);
			}
		}.runTaskLater(ins, delay);
	}
}
