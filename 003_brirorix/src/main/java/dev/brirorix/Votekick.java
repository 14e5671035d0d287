/*
 * Plugin entry point that loads config.yml into static fields and registers the two command
 * executors. onEnable copies each message out of the config, converting '&' colour markers to the
 * '§' formatting character, and also keeps the permission names and durations, which VotekickCMD
 * and VoteCMD read directly. The class also holds the shared static vote state that both executors
 * change: countdown, target, voters, tally and starter cooldowns.
 */
package dev.brirorix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Votekick extends JavaPlugin {

	// Config file
	static Votekick plugin;
	/**
	 * configFile points at config.yml in the plugin's data folder, and config is the parsed YAML
	 * that onEnable reads from.
	 */
	static File configFile;
	static FileConfiguration config;
	
	// Configuration messages
	static String prefix;
		/**
		 * The message fields below are filled once in onEnable and read directly by the command
		 * executors.
		 */
		static String votekick_prefix;
		static String votekick_console;
		static String votekick_votekick_cmd_usage;
		static String votekick_vote_cmd_usage;
		/**
		 * The five started, voted-yes and voted-no lines each form one multi-line broadcast, and
		 * the executors fill %player%, %player_in_vote%, %votes%, %votes_required% and %time_left%
		 * in them.
		 */
		static String votekick_started_line_1;
		static String votekick_started_line_2;
		static String votekick_started_line_3;
		static String votekick_started_line_4;
		static String votekick_started_line_5;
		static String votekick_player_voted_yes_line_1;
		static String votekick_player_voted_yes_line_2;
		static String votekick_player_voted_yes_line_3;
		static String votekick_player_voted_yes_line_4;
		static String votekick_player_voted_yes_line_5;
		static String votekick_player_voted_no_line_1;
		static String votekick_player_voted_no_line_2;
		static String votekick_player_voted_no_line_3;
		static String votekick_player_voted_no_line_4;
		static String votekick_player_voted_no_line_5;
		static String votekick_player_not_found;
		static String votekick_no_voting_in_progress;
		static String votekick_voting_already_in_progress;
		static String votekick_already_voted;
		static String votekick_cannot_kick_self;
		static String votekick_cannot_kick_player;
		static String votekick_insufficient_players;
		static String votekick_player_kicked;
		static String votekick_player_not_kicked;
		static String votekick_half_time_left;
		/**
		 * Stored without colour conversion; VotekickCMD converts each entry when it builds the
		 * kick screen.
		 */
		static List<String> votekick_player_kicked_screen = new ArrayList<String>();

	// Configuration permissions
	static String votekick_avoid_be_kicked_permission;
	/**
	 * If this string is empty, every player may run /votekick; otherwise the sender needs this
	 * permission.
	 */
	static String votekick_cmd_permission;
	static String votekick_cmd_no_permission;
	static String votekick_cooldown;
	static String votekick_can_again;
	
	// Configuration durations
	static int votekick_voting_duration;
	/**
	 * Both values are in seconds: the voting duration sets the countdown length, and the delay is
	 * multiplied by 20 ticks to set the cooldown for players who started a vote.
	 */
	static int votekick_delay;
	
	// Others lists
	static List<Player> in_vote = new ArrayList<Player>();
	/**
	 * Holds a single "cd" key with the seconds left. Both executors treat a non-empty map as a
	 * vote in progress, and the end of the countdown clears it.
	 */
	static Map<String, Integer> voting = new HashMap<String,Integer>();
	/**
	 * Players who started a vote and are on cooldown; a delayed task removes each one
	 * votekick_delay seconds after their vote starts.
	 */
	static List<Player> voting_delay = new ArrayList<Player>();
	/**
	 * Players who may not vote in the current vote, including its starter and target.
	 */
	static List<Player> voted = new ArrayList<Player>();
	
	// Others configuration
	static int votes_required = 0;
	/**
	 * votes counts yes ballots and starts at 1 for the starter. It is reset to 0 together with
	 * votes_required when a vote ends.
	 */
	static int votes = 0;
	
	
	// Enable plugin
	@Override
	public void onEnable() {
		plugin = this;
		// The folder must exist before config.yml can be copied into it.
		if(!(getDataFolder().exists())) {getDataFolder().mkdirs();}
		configFile = new File(plugin.getDataFolder(), "config.yml");
		// The file is parsed before the default is copied, so on a first run config is empty;
		// load() then re-reads the file so the copied defaults are used.
		config = YamlConfiguration.loadConfiguration(configFile);
		if(!configFile.exists()) {saveResource("config.yml", false);}
		load();
		
		// Configuration messages
		votekick_prefix = config.getString("votekick_prefix").replace("&", "§");
		votekick_console = config.getString("votekick_console").replace("&", "§");
		votekick_votekick_cmd_usage = config.getString("votekick_votekick_cmd_usage").replace("&", "§");
		votekick_vote_cmd_usage = config.getString("votekick_vote_cmd_usage").replace("&", "§");
		votekick_started_line_1 = config.getString("votekick_started_line_1").replace("&", "§");
		votekick_started_line_2 = config.getString("votekick_started_line_2").replace("&", "§");
		votekick_started_line_3 = config.getString("votekick_started_line_3").replace("&", "§");
		votekick_started_line_4 = config.getString("votekick_started_line_4").replace("&", "§");
		votekick_started_line_5 = config.getString("votekick_started_line_5").replace("&", "§");
		votekick_player_voted_yes_line_1 = config.getString("votekick_player_voted_yes_line_1").replace("&", "§");
		votekick_player_voted_yes_line_2 = config.getString("votekick_player_voted_yes_line_2").replace("&", "§");
		votekick_player_voted_yes_line_3 = config.getString("votekick_player_voted_yes_line_3").replace("&", "§");
		votekick_player_voted_yes_line_4 = config.getString("votekick_player_voted_yes_line_4").replace("&", "§");
		votekick_player_voted_yes_line_5 = config.getString("votekick_player_voted_yes_line_5").replace("&", "§");
		votekick_player_voted_no_line_1 = config.getString("votekick_player_voted_no_line_1").replace("&", "§");
		votekick_player_voted_no_line_2 = config.getString("votekick_player_voted_no_line_2").replace("&", "§");
		votekick_player_voted_no_line_3 = config.getString("votekick_player_voted_no_line_3").replace("&", "§");
		votekick_player_voted_no_line_4 = config.getString("votekick_player_voted_no_line_4").replace("&", "§");
		votekick_player_voted_no_line_5 = config.getString("votekick_player_voted_no_line_5").replace("&", "§");
		votekick_player_not_found = config.getString("votekick_player_not_found").replace("&", "§");
		votekick_no_voting_in_progress = config.getString("votekick_no_voting_in_progress").replace("&", "§");
		votekick_voting_already_in_progress = config.getString("votekick_voting_already_in_progress").replace("&", "§");
		votekick_already_voted = config.getString("votekick_already_voted").replace("&", "§");
		votekick_cannot_kick_self = config.getString("votekick_cannot_kick_self").replace("&", "§");
		votekick_cannot_kick_player = config.getString("votekick_cannot_kick_player").replace("&", "§");
		votekick_insufficient_players = config.getString("votekick_insufficient_players").replace("&", "§");
		votekick_player_kicked = config.getString("votekick_player_kicked").replace("&", "§");
		votekick_player_not_kicked = config.getString("votekick_player_not_kicked").replace("&", "§"); 
		votekick_player_kicked_screen = config.getStringList("votekick_player_kicked_screen");

		// Configuration permissions
		votekick_avoid_be_kicked_permission = config.getString("votekick_avoid_be_kicked_permission").replace("&", "§");
		votekick_cmd_permission = config.getString("votekick_cmd_permission").replace("&", "§");
		votekick_cmd_no_permission = config.getString("votekick_cmd_no_permission").replace("&", "§");

		// Configuration durations
		votekick_voting_duration = config.getInt("votekick_voting_duration");
		votekick_delay = config.getInt("votekick_delay");
		
		// Others
		prefix = votekick_prefix + " ";
		votekick_half_time_left = config.getString("votekick_half_time_left").replace("&", "§");
		votekick_cooldown = config.getString("votekick_cooldown").replace("&", "§");
		votekick_can_again = config.getString("votekick_can_again").replace("&", "§");
		
		// Both command names must be declared in plugin.yml, or getCommand returns null.
		getCommand("votekick").setExecutor(new VotekickCMD(this));
		getCommand("vote").setExecutor(new VoteCMD(this));
	}	
	
	/**
	 * Re-parses config.yml into config without touching the message fields; values reach those
	 * fields only through onEnable.
	 */
	static void load() {
		config = YamlConfiguration.loadConfiguration(configFile);
	}
	
}
