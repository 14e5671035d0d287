// Stand-in for the Bukkit API, not the real one: the static entry to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit{
	static Server server;
	
	public static Collection<? extends Player> getOnlinePlayers(){
		return server.getOnlinePlayers();
	}
	
	/**
	 * The version is a setting, the system property bukkit.version, so that older servers' paths can
	 * be started as well.
	 */
	public static String getBukkitVersion(){
		return System.getProperty("bukkit.version", "1.20.4-R0.1-SNAPSHOT");
	}
	
	public static int broadcastMessage(String message){
		return server.broadcastMessage(message);
	}
}
