package dev.brirorix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AutoClickCMD implements CommandExecutor{
	AutoClick pl;
	AutoClickCMD(AutoClick pl){
		this.pl = pl;
	}
	/**
	 * Re-reads config.yml and the values that AutoClick uses, gated by the same permission that receives alerts.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender.hasPermission("autoclick.alert")){
			AutoClick.load();
			sender.sendMessage("§aConfiguration file reloaded.");
		}else{
			sender.sendMessage("§cYou cannot use this command!");
		}
		return true;
	}
}
