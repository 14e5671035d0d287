/*
 * Runs a timed click test started by /testclicks. starting() queues every step at once as delayed
 * tasks: a countdown of titles and sounds over 80 ticks, then a move of the player from countdown
 * to intest so that AutoClick.onClick counts their clicks into clicks. Warnings follow at 5 and 15
 * seconds into the test, and the result comes at tick 480. The static lists are shared with
 * onClick, which can also put a player in suspect to stop their scoring.
 */
package dev.brirorix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TestClicks implements CommandExecutor{
	AutoClick pl;
	TestClicks(AutoClick pl){
		this.pl = pl;
	}
	
	/**
	 * Players whose clicks are being scored; AutoClick.onClick reads this list.
	 */
	static ArrayList<Player> intest = new ArrayList<>();
	static ArrayList<Player> suspect = new ArrayList<>();
	static Map<Player,Integer> clicks = new HashMap<>();
	// Players in the countdown, before they join intest.
	static ArrayList<Player> countdown = new ArrayList<>();
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cYou cannot use this command!");
		}else{
			Player p = (Player) sender;
			// Both lists are checked, so a second command during the countdown or the test cannot
			// queue a second set of tasks.
			if(intest.contains(p) || countdown.contains(p)){
				p.sendMessage("§cYou are already in a test!");
			}else{
				starting(p);
			}
		}
		return true;
	}
	
	void starting(Player p){
		p.sendMessage("§aInitializing test...");
		countdown.add(p);
		AutoClick.title(p, "§aStarting in...", "§a§l3", 2, 20, 2, 20);
		AutoClick.title(p, "§aStarting in...", "§e§l2", 2, 20, 2, 40);
		AutoClick.title(p, "§aStarting in...", "§c§l1", 2, 20, 2, 60);
		AutoClick.title(p, "§a§lGO GO!", "§r", 2, 20, 2, 80);
		AutoClick.sound(p, Sounds.NOTE_PLING, 1, 1, 20);
		AutoClick.sound(p, Sounds.NOTE_PLING, 1, 1, 40);
		AutoClick.sound(p, Sounds.NOTE_PLING, 1, 1, 60);
		AutoClick.sound(p, Sounds.NOTE_PLING, 1, 2, 80);
		// At tick 80, matching the GO title, the player leaves countdown and starts scoring; the
		// test runs 400 ticks, until tick 480.
		new BukkitRunnable(){
			public void run(){
				countdown.remove(p);
				intest.add(p);
				p.sendMessage("§aYou have 20 seconds to score.");
			}
		}.runTaskLater(pl, 80);
		// 80+100 is five seconds into the test, leaving 15 of 20; likewise 80+300 leaves 5.
		new BukkitRunnable(){
			public void run(){
				p.sendMessage("§aYou have 15 seconds to score.");
				AutoClick.sound(p, Sounds.NOTE_PLING, 1, 2, 1);
			}
		}.runTaskLater(pl, 80+100);
		new BukkitRunnable(){
			public void run(){
				p.sendMessage("§aYou have 5 seconds to score.");
				AutoClick.sound(p, Sounds.NOTE_PLING, 1, 2, 1);
			}
		}.runTaskLater(pl, 80+300);
		new BukkitRunnable(){
			public void run(){
				// Removing the player from suspect lets a flagged player score normally in a later
				// test.
				suspect.remove(p);
				intest.remove(p);
				AutoClick.title(p, "§a§lTime is up!", "§bLets check your results...", 1, 60, 1, 0);
				// The score is read now, though shown 100 ticks later, so the reset below doesn't
				// change it.
				AutoClick.title(p, "§b§lYou got:", "§a§l"+clicks.getOrDefault(p, 0)+" §7§lclicks!", 1, 60, 1, 100);
				AutoClick.sound(p, Sounds.VILLAGER_YES, 1, 1, 100);
				AutoClick.sound(p, Sounds.NOTE_PLING, 1, 0, 0);
				// Zeroed so that a later test starts from 0.
				clicks.put(p, 0);
			}
		}.runTaskLater(pl, 480);
	}
}
