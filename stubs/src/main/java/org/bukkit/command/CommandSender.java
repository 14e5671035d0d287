// Stand-in for the Bukkit API, not the real one: whoever receives messages, printed with the
// receiver's name, and holds permissions.
package org.bukkit.command;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;

public class CommandSender{
	protected final Server server;
	final String name;
	final Set<String> permissions;
	
	public CommandSender(Server server, String name, Collection<String> permissions){
		this.server = server;
		this.name = name;
		this.permissions = new HashSet<>(permissions);
	}
	
	public void sendMessage(String message){
		server.print(name + ": " + message);
	}
	
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}
	
	public String getName(){
		return name;
	}
}
