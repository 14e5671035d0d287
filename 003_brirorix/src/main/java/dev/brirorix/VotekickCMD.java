/*
 * Starts a vote to kick a named online player and runs that vote to its end. After checks on
 * permission, arguments, target, cooldown, exemption and player count, it fills the shared static
 * state in Votekick, announces the vote and schedules two tasks. One task lifts the starter's
 * cooldown once; the other runs each second to count down the "cd" entry while VoteCMD adds
 * ballots. At zero the timer kicks the target if the yes count meets the requirement, then clears
 * the state so a new vote can start.
 */
package dev.brirorix;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class  VotekickCMD implements CommandExecutor {

	Votekick pl;
	VotekickCMD(Votekick pl) {this.pl = pl;}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {sender.sendMessage(Votekick.prefix + Votekick.votekick_console);}
		else {
			Player p = (Player) sender;
			// An empty configured permission skips this check entirely.
			if (!(Votekick.votekick_cmd_permission.equals("")) && (!p.hasPermission(Votekick.votekick_cmd_permission))) {
				p.sendMessage(Votekick.prefix + Votekick.votekick_cmd_no_permission);
				return true;
			}
			if (args.length == 1) {
				// Only one vote may run at a time; the map stays filled until the previous vote
				// ends.
				if (Votekick.voting.isEmpty()) {
					// Looks up an online player by the given name; the result is null when no one
					// matches.
					Player target = Votekick.plugin.getServer().getPlayer(args[0]);
					if (target != null) {
						if (target == p) {p.sendMessage(Votekick.prefix + Votekick.votekick_cannot_kick_self);}
						else {
							if (Votekick.voting_delay.contains(p)) {p.sendMessage(Votekick.prefix + Votekick.votekick_cooldown);}
							else {
								if (target.hasPermission(Votekick.votekick_avoid_be_kicked_permission)) {p.sendMessage(Votekick.prefix + Votekick.votekick_cannot_kick_player);}
								else {
									// Fewer than three players online is refused, so there is
									// always at least one possible voter besides the starter and
									// the target.
									if (Votekick.plugin.getServer().getOnlinePlayers().size() < 3) {p.sendMessage(Votekick.prefix + Votekick.votekick_insufficient_players);}
									else {
										// The cooldown starts with the vote and lasts
										// votekick_delay seconds (20 ticks each), however the vote
										// ends.
										Votekick.voting_delay.add(p);
										new BukkitRunnable() {	
											public void run() {
												Votekick.voting_delay.remove(p);
												p.sendMessage(Votekick.prefix + Votekick.votekick_can_again);
											}
										}.runTaskLater(Votekick.plugin, Votekick.votekick_delay*20);
										int duration = Votekick.votekick_voting_duration;
										// Clearing voted first drops ballots from any earlier
										// vote; the starter and target are then marked so neither
										// can use /vote.
										Votekick.voted.clear();
										Votekick.voting.put("cd", duration);
										Votekick.voted.add(p);
										Votekick.voted.add(target);
										Votekick.in_vote.add(target);
										// This is a strict majority of players online when the
										// vote starts: 7 online gives 7/2+1 = 4, and 8 gives 5.
										// The increment below counts the starter's own yes vote,
										// taking votes from 0 to 1.
										Votekick.votes_required = (Bukkit.getOnlinePlayers().size() / 2) + 1;
										Votekick.votes++;
										Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_started_line_1.replace("%player%", p.getName()).replace("%player_in_vote%", target.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", duration + "").replace("%", ""));
										Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_started_line_2.replace("%player%", p.getName()).replace("%player_in_vote%", target.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", duration + "").replace("%", ""));
										Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_started_line_3.replace("%player%", p.getName()).replace("%player_in_vote%", target.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", duration + "").replace("%", ""));
										Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_started_line_4.replace("%player%", p.getName()).replace("%player_in_vote%", target.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", duration + "").replace("%", ""));
										Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_started_line_5.replace("%player%", p.getName()).replace("%player_in_vote%", target.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", duration + "").replace("%", ""));
										// The first run comes after 20 ticks and later runs every
										// 20 ticks, so each run is one second of the countdown.
										new BukkitRunnable() {		
											public void run() {
												int time_left = Votekick.voting.get("cd");
												// This uses integer halving, so a 31 second vote
												// announces at 15 seconds left.
												if (time_left == duration/2) {
													Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_half_time_left.replace("%time_left%", time_left + ""));
												}
												if (time_left == 0) {
													if (Votekick.votes >= Votekick.votes_required) {
														List<String> final_kick_screen = new ArrayList<String>();
														for (int u=0; u<Votekick.votekick_player_kicked_screen.size(); u++) {final_kick_screen.add(Votekick.votekick_player_kicked_screen.get(u).replace("&", "§"));}
														Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_player_kicked.replace("%player%", target.getName()));
														// The list's toString gives "[a, b]", so dropping
														// the brackets and turning commas into line breaks
														// puts each entry on its own line. Every line after
														// the first begins with the space left from the
														// separator, and a comma inside an entry also breaks
														// the line.
														target.kickPlayer(final_kick_screen.toString().replace("[", "").replace("]", "").replace(",", "\n"));
													}
													else {Votekick.plugin.getServer().broadcastMessage(Votekick.prefix + Votekick.votekick_player_not_kicked.replace("%player%", target.getName()));}
													// Cancelling stops further runs, and resetting all
													// the shared fields reopens both commands: /votekick
													// accepts a new vote and /vote reports that none is
													// in progress.
													this.cancel();
													Votekick.voted.clear();
													Votekick.voting.clear();
													Votekick.in_vote.clear();
													Votekick.votes = 0;
													Votekick.votes_required = 0;
												}
												else {Votekick.voting.put("cd", time_left-1);}
											}
										}.runTaskTimer(Votekick.plugin, 20L, 20L);
									}		
								}
							}
						}
					}
					else {p.sendMessage(Votekick.prefix + Votekick.votekick_player_not_found);}
				}
				else {p.sendMessage(Votekick.prefix + Votekick.votekick_voting_already_in_progress);}
			}
			else {p.sendMessage(Votekick.prefix + Votekick.votekick_votekick_cmd_usage);}
		}
		// Always returns true, so Bukkit does not add the plugin.yml usage text on top of the
		// configured messages.
		return true;
	}	
}
