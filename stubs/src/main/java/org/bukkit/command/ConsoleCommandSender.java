// Stand-in for the Bukkit API, not the real one: the server's console, which holds every permission.
package org.bukkit.command;

import java.util.Collections;

import org.bukkit.Server;

public class ConsoleCommandSender extends CommandSender{
	public ConsoleCommandSender(Server server){
		super(server, "console", Collections.<String>emptySet());
	}
	
	public boolean hasPermission(String permission){
		return true;
	}
}
