// Stand-in for the Bukkit API, not the real one: a player on the stand-in server, whose titles,
// sounds and kick are printed as lines.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender{
	public Player(Server server, String name, Collection<String> permissions){
		super(server, name, permissions);
	}
	
	public void kickPlayer(String message){
		server.kick(this);
		server.print(getName() + " kicked: " + message.replace("\n", "\\n"));
	}
	
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut){
		server.print(getName() + " title: " + title + " / " + subtitle + " (" + fadeIn + ", " + stay + ", " + fadeOut + " ticks)");
	}
	
	public void playSound(Location location, Sound sound, float volume, float pitch){
		server.print(getName() + " sound: " + sound + " " + volume + " " + pitch);
	}
	
	public Location getLocation(){
		return new Location();
	}
}
