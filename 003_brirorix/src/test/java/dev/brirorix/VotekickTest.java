package dev.brirorix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in from target/classes as the stand-in server loads its jar, and plays it through
 * console lines.
 */
class VotekickTest{
	@TempDir
	File dir;
	List<String> out = new ArrayList<>();
	Server server;
	
	static final String P = "§8[§cVotekick§8] ";
	static final String LINE = "console: " + P + "§7-------------------------";
	
	void start(String... lines) throws Exception{
		server = new Server(dir, out::add);
		server.load(new File("target/classes"));
		run("", lines);
	}
	
	/**
	 * The lines that the console lines give to receivers whose name starts with who.
	 */
	List<String> run(String who, String... lines){
		out.clear();
		for(String line : lines){
			server.run(line);
		}
		return out.stream().filter(l -> l.startsWith(who)).toList();
	}
	
	@Test
	void votekickStartsAVoteThatAStrictMajorityDecides() throws Exception{
		start("join Alice votekick.use", "join Bob", "join Carol", "join Dave", "join Eve");
		// Alice's own vote is counted. With five online, 3 votes are needed, the smallest count
		// above half.
		assertEquals(List.of(LINE, "console: " + P + "§eAlice §7wants to kick §cBob§7.", "console: " + P + "§7Type §a/vote yes §7or §c/vote no§7.",
				"console: " + P + "§7Votes: §a1§7/§a3", "console: " + P + "§730 seconds to vote."), run("console", "Alice /votekick Bob"));
	}
	
	@Test
	void votekickRefusals() throws Exception{
		start("join Alice votekick.use", "join Bob");
		// With only two online, the vote is refused.
		assertEquals(List.of("Alice: " + P + "§cAt least three players must be online."), run("Alice", "Alice /votekick Bob"));
		run("", "join Carol votekick.bypass", "join Dave");
		// The refusals, in order: the console is not a player, and Dave lacks votekick.use. No
		// name and two names are both usage errors, and Zed is not online. alice matches Alice
		// regardless of case, and Carol holds votekick.bypass.
		assertEquals(List.of("console: " + P + "§cOnly players can use this command.", "Dave: " + P + "§cYou do not have permission to start a vote.",
				"Alice: " + P + "§cUsage: /votekick <player>", "Alice: " + P + "§cUsage: /votekick <player>", "Alice: " + P + "§cThat player is not online.",
				"Alice: " + P + "§cYou cannot kick yourself.", "Alice: " + P + "§cThat player cannot be kicked."),
				run("", "console /votekick Bob", "Dave /votekick Bob", "Alice /votekick", "Alice /votekick Bob Carol", "Alice /votekick Zed",
						"Alice /votekick alice", "Alice /votekick Carol"));
		run("", "Alice /votekick Bob");
		// Only one vote runs at a time.
		assertEquals(List.of("Alice: " + P + "§cA vote is already in progress."), run("Alice", "Alice /votekick Dave"));
		run("", "wait 620");
		// The vote has ended after 620 ticks, but Alice must still wait before starting another.
		assertEquals(List.of("Alice: " + P + "§cYou must wait before starting another vote."), run("Alice", "Alice /votekick Bob", "wait 579"));
		// She is told she may start again at 620 + 579 + 1 = 1200 ticks after her vote began.
		assertEquals(List.of("Alice: " + P + "§aYou can start a vote again."), run("Alice", "wait 1"));
		Path config = dir.toPath().resolve("Votekick/config.yml");
		// The plug-in saved config.yml on its first load, so it can be read here. The empty
		// permission lets Alice, who holds none after the restart, start a vote.
		Files.writeString(config, Files.readString(config).replace("votekick_cmd_permission: 'votekick.use'", "votekick_cmd_permission: ''"));
		start("join Alice", "join Bob", "join Carol");
		// Index 1 skips the separator line.
		assertEquals("console: " + P + "§eAlice §7wants to kick §cBob§7.", run("console", "Alice /votekick Bob").get(1));
	}
	
	@Test
	void voteCountsYesOnceForEachPlayer() throws Exception{
		start("join Alice votekick.use", "join Bob", "join Carol", "join Dave");
		assertEquals(List.of("Carol: " + P + "§cNo vote is in progress."), run("Carol", "Carol /vote yes"));
		run("", "Alice /votekick Bob");
		// YES is accepted regardless of case. With four online, 3 votes are needed, and the count
		// of 2 includes Alice's vote.
		assertEquals(List.of(LINE, "console: " + P + "§eCarol §7voted §ayes §7to kick §cBob§7.", "console: " + P + "§7Votes: §a2§7/§a3",
				"console: " + P + "§730 seconds left.", LINE), run("console", "Carol /vote YES"));
		// A no vote leaves the count at 2, and 20 ticks in, 29 seconds remain.
		assertEquals(List.of(LINE, "console: " + P + "§eDave §7voted §cno §7to kick §cBob§7.", "console: " + P + "§7Votes: §a2§7/§a3",
				"console: " + P + "§729 seconds left.", LINE), run("console", "wait 20", "Dave /vote no"));
		// Bob, the target, is told he has already voted, though he cast no vote. Eve joined
		// mid-vote and gives first an unknown choice, then none. The console's refusal lacks the
		// Votekick prefix.
		assertEquals(List.of("Alice: " + P + "§cYou have already voted.", "Bob: " + P + "§cYou have already voted.", "Carol: " + P + "§cYou have already voted.",
				"Eve: " + P + "§cUsage: /vote <yes|no>", "Eve: " + P + "§cUsage: /vote <yes|no>", "console: §cOnly players can use this command."),
				run("", "Alice /vote yes", "Bob /vote no", "Carol /vote yes", "join Eve", "Eve /vote maybe", "Eve /vote", "console /vote yes"));
	}
	
	@Test
	void voteEndsWithTheKickOnlyWhenTheYesVotesReachTheRequiredCount() throws Exception{
		start("join Alice votekick.use", "join Bob", "join Carol votekick.use", "join Dave", "Alice /votekick Bob", "Carol /vote yes", "Dave /vote yes");
		// Three yes votes already meet the count, yet the console hears nothing for 319 ticks, so
		// the vote does not end early.
		assertEquals(List.of(), run("console", "wait 319"));
		// The reminder comes 320 ticks after the vote began.
		assertEquals(List.of("console: " + P + "§715 seconds left to vote."), run("console", "wait 1"));
		// Within the next 300 ticks the vote ends, and Bob is told the result and kicked.
		assertEquals(List.of("Bob: " + P + "§cBob has been kicked by vote.", "Bob kicked: §cYou have been kicked by vote.\\n §7Come back later."), run("Bob", "wait 300"));
		run("", "Carol /votekick Dave");
		// With Bob gone, three players are online and Carol's own vote is the only one cast, so
		// within 620 ticks the vote ends without a kick.
		assertEquals(List.of("console: " + P + "§715 seconds left to vote.", "console: " + P + "§aDave has not been kicked."), run("console", "wait 620"));
		// Alice can start a vote again 1240 ticks after her first one began, past the 1200 seen in
		// votekickRefusals.
		assertEquals("console: " + P + "§eAlice §7wants to kick §cDave§7.", run("console", "Alice /votekick Dave").get(1));
	}
}
