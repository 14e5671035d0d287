// Stand-in for the Bukkit API, not the real one: a task that the stand-in server's ticks run.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable{
	boolean cancelled = false;
	
	public void runTaskLater(JavaPlugin plugin, long delay){
		plugin.getServer().schedule(this, delay, 0);
	}
	
	public void runTaskTimer(JavaPlugin plugin, long delay, long period){
		plugin.getServer().schedule(this, delay, period);
	}
	
	public void cancel(){
		cancelled = true;
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
}
