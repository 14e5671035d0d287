/*
 * Handles a player's yes or no ballot on the vote that is running. It reads vote state held in
 * static fields of Votekick, which VotekickCMD fills when a vote starts and its timer clears when
 * the vote ends. A non-empty voting map means a vote is open, voted lists who may no longer vote,
 * in_vote holds the target and votes holds the yes count. A valid ballot marks the sender as voted
 * and broadcasts five configured lines filled with the current tally and countdown.
 */
package dev.brirorix;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class  VoteCMD implements CommandExecutor {

	Votekick pl;
	VoteCMD(Votekick pl) {this.pl = pl;}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// A ballot must belong to a Player, so console and other senders get only the console
		// message, here without the prefix.
		if (!(sender instanceof Player)) {sender.sendMessage(Votekick.votekick_console);}
		else {
			if (args.length == 1) {
				// The vote timer empties this map when time runs out, so an empty map means no
				// vote is open.
				if (!Votekick.voting.isEmpty()) {
					Player p = (Player) sender;
					// voted already holds the vote starter and the target from the moment the vote
					// began, so both are refused here along with anyone who has voted before.
					if (Votekick.voted.contains(p)) {p.sendMessage(Votekick.prefix + Votekick.votekick_already_voted);}
					else {
						// Lower-casing makes "YES", "Yes" and "yes" count as the same answer.
						String a1 = args[0].toLowerCase();
						if (a1.equals("yes")) {
							Votekick.voted.add(p);
							// The "cd" entry holds the seconds left, which the vote timer counts
							// down once a second.
							int time_left = Votekick.voting.get("cd");
							// Only yes ballots raise the tally, which the timer compares with
							// votes_required when the countdown reaches zero.
							Votekick.votes++;
							String player_in_vote = Votekick.in_vote.get(0).getName();
							// Placeholders are filled and then every remaining percent sign is
							// stripped, which completes "%votes_required%" because the earlier
							// replace matches it without its closing sign. For example, with 2
							// votes and 4 required, "%votes%/%votes_required%" becomes
							// "%votes%/4%", then "2/4%", then "2/4". Any literal percent sign in
							// the message is dropped too.
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_yes_line_1.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_yes_line_2.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_yes_line_3.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_yes_line_4.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_yes_line_5.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
						}
						else if (a1.equals("no")) {
							// A no ballot only marks the sender as voted, so it is announced but
							// leaves the votes count unchanged.
							Votekick.voted.add(p);
							String player_in_vote = Votekick.in_vote.get(0).getName();
							int time_left = Votekick.voting.get("cd");
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_no_line_1.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_no_line_2.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_no_line_3.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_no_line_4.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
							Bukkit.broadcastMessage(Votekick.prefix + Votekick.votekick_player_voted_no_line_5.replace("%player%", sender.getName()).replace("%votes_required", Votekick.votes_required + "").replace("%votes%", Votekick.votes + "").replace("%time_left%", time_left + "").replace("%player_in_vote%", player_in_vote).replace("%", ""));
						}
						else {sender.sendMessage(Votekick.prefix + Votekick.votekick_vote_cmd_usage);}
					}
				}
				else {sender.sendMessage(Votekick.prefix + Votekick.votekick_no_voting_in_progress);}
			}
			else {sender.sendMessage(Votekick.prefix + Votekick.votekick_vote_cmd_usage);}
		}
		// Always returns true, so Bukkit never adds the plugin.yml usage text; every error is
		// reported with the configured messages instead.
		return true;
	}	
}
