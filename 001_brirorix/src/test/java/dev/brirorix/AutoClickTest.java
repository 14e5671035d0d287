package dev.brirorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in from target/classes as the stand-in server loads its jar, and plays it through
 * console lines.
 */
class AutoClickTest{
	@TempDir
	File dir;
	List<String> out = new ArrayList<>();
	Server server;
	
	static final String ALERT = "Alice: §cBob may be using an auto-clicker.";
	
	void start(String... lines) throws Exception{
		// Constructing a Server makes it the one that Bukkit's static methods use, so each start
		// replaces the previous server; out::add collects every printed line.
		server = new Server(dir, out::add);
		// The path is relative to the working directory, so the plug-in and its plugin.yml must
		// already be compiled into target/classes.
		server.load(new File("target/classes"));
		// run clears out first, so the join lines' own output never reaches an assertion.
		run(lines);
	}
	
	List<String> run(String... lines){
		out.clear();
		for(String line : lines){
			server.run(line);
		}
		// A copy, so the next run's clear leaves the returned list intact.
		return new ArrayList<>(out);
	}
	
	void config(String from, String to) throws Exception{
		Path file = dir.toPath().resolve("AutoClick/config.yml");
		Files.createDirectories(file.getParent());
		// Reads the data folder's copy when it exists, so calls made in a row stack their edits;
		// otherwise it starts from the built default. The replace is literal, so if from is absent
		// the file is written unchanged.
		Files.writeString(file, Files.readString(Files.exists(file) ? file : Path.of("target/classes/config.yml")).replace(from, to));
	}
	
	@AfterEach
	void version(){
		// Bukkit.getBukkitVersion reads the property on each call, so a value left set would
		// change the titles of later tests.
		System.clearProperty("bukkit.version");
	}
	
	@Test
	void tenLeftClicksInOneSecondAlertHoldersOfThePermission() throws Exception{
		config("auto_clicker_detect_kick: '1'", "auto_clicker_detect_kick: '0'");
		start("join Alice autoclick.alert", "join Bob");
		// Only left clicks count: nine left clicks and six right clicks stay silent, and the tenth
		// left click, LEFT_CLICK_BLOCK, raises the alert. Only Alice gets it, because Bob lacks
		// autoclick.alert.
		assertEquals(List.of(), run("Bob click LEFT_CLICK_AIR 9", "Bob click RIGHT_CLICK_AIR 5", "Bob click RIGHT_CLICK_BLOCK"));
		assertEquals(List.of(ALERT), run("Bob click LEFT_CLICK_BLOCK"));
		// The 20 ticks of waiting close the one-second window, so the count restarts. The nine
		// clicks after it and the one below make ten again.
		assertEquals(List.of(), run("Bob click LEFT_CLICK_AIR 9", "wait 20", "Bob click LEFT_CLICK_AIR 9"));
		assertEquals(List.of(ALERT), run("Bob click LEFT_CLICK_AIR"));
	}
	
	@Test
	void autoClickerIsKickedWhenKickingIsOn() throws Exception{
		start("join Alice autoclick.alert", "join Bob");
		// With the default kick setting, the tenth click both alerts and kicks. Kicking removes
		// Bob from the players, so the server no longer finds him by name below.
		assertEquals(List.of(ALERT, "Alice: §cBob was kicked for using an auto-clicker.", "Bob: §cBob was kicked for using an auto-clicker.",
				"Bob kicked: §cYou have been kicked.\\n§7Reason: auto-clicker\\n"), run("Bob click LEFT_CLICK_AIR 10"));
		assertEquals(List.of("console: Not understood, or Bob is not online: Bob /testclicks"), run("Bob /testclicks"));
	}
	
	@Test
	void autoclickReloadsTheConfigurationForHoldersOfThePermission() throws Exception{
		start("join Alice autoclick.alert", "join Bob");
		// Bob lacks autoclick.alert and is refused, while Alice holds it and can reload.
		assertEquals(List.of("Bob: §cYou cannot use this command!"), run("Bob /autoclick"));
		// Edited after start, so only the reload below brings these values in.
		config("&c%player% may be", "&e%player% could be");
		config("auto_clicker_detect_kick: '1'", "auto_clicker_detect_kick: '0'");
		assertEquals(List.of("Alice: §aConfiguration file reloaded."), run("Alice /autoclick"));
		// &e in the file arrives as §e, and with kicking off Bob stays online.
		assertEquals(List.of("Alice: §eBob could be using an auto-clicker."), run("Bob click LEFT_CLICK_AIR 10"));
	}
	
	@Test
	void testclicksCountsDownScoresForTwentySecondsAndShowsTheScore() throws Exception{
		start("join Alice");
		assertEquals(List.of("console: §cYou cannot use this command!"), run("console /testclicks"));
		assertEquals(List.of("Alice: §aInitializing test...",
				"Alice title: §aStarting in... / §a§l3 (2, 20, 2 ticks)", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 1.0",
				"Alice title: §aStarting in... / §e§l2 (2, 20, 2 ticks)", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 1.0",
				"Alice title: §aStarting in... / §c§l1 (2, 20, 2 ticks)", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 1.0"),
				run("Alice /testclicks", "wait 79", "Alice click LEFT_CLICK_AIR 2"));
		// A second /testclicks is refused while one is running.
		assertEquals(List.of("Alice title: §a§lGO GO! / §r (2, 20, 2 ticks)", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 2.0",
				"Alice: §aYou have 20 seconds to score.", "Alice: §cYou are already in a test!"), run("wait 1", "Alice /testclicks"));
		// Each click's title shows the count before that click, 0 and then 1, while the result
		// below is 2.
		assertEquals(List.of("Alice title: §r / §7§lClicks: §a§l0 (1, 10, 1 ticks)", "Alice sound: UI_BUTTON_CLICK 1.0 1.0",
				"Alice title: §r / §7§lClicks: §a§l1 (1, 10, 1 ticks)", "Alice sound: UI_BUTTON_CLICK 1.0 1.0"),
				run("Alice click LEFT_CLICK_AIR 2", "wait 99"));
		// Exactly 100 ticks after GO, the time left is announced as 15 seconds.
		assertEquals(List.of("Alice: §aYou have 15 seconds to score."), run("wait 1"));
		// These 400 ticks reach past the 20 seconds after GO, bringing the last warnings, the
		// time-up title and the result.
		assertEquals(List.of("Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 2.0", "Alice: §aYou have 5 seconds to score.", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 2.0",
				"Alice title: §a§lTime is up! / §bLets check your results... (1, 60, 1 ticks)", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 0.0",
				"Alice title: §b§lYou got: / §a§l2 §7§lclicks! (1, 60, 1 ticks)", "Alice sound: ENTITY_VILLAGER_YES 1.0 1.0"), run("wait 400"));
		// A new test starts again from 0: wait 80 reaches GO, and the first click shows Clicks: 0.
		assertTrue(run("Alice /testclicks", "wait 80", "Alice click LEFT_CLICK_AIR", "wait 1").contains("Alice title: §r / §7§lClicks: §a§l0 (1, 10, 1 ticks)"));
	}
	
	@Test
	void autoClickingDuringTheTestCancelsItsScore() throws Exception{
		config("auto_clicker_detect_kick: '1'", "auto_clicker_detect_kick: '0'");
		start("join Alice", "Alice /testclicks", "wait 80", "Alice click LEFT_CLICK_AIR 3");
		// Three clicks after GO plus these seven make ten left clicks within a second, which
		// cancels the test and zeroes the score. No alert appears, because Alice lacks
		// autoclick.alert. The message keeps a raw newline, since only kickPlayer escapes
		// newlines.
		assertEquals(List.of("Alice: §aTest cancelled! §cYou are suspicious, try again but without any auto-clickers. \n§7Score changed to §a0§7."),
				run("Alice click LEFT_CLICK_AIR 7"));
		List<String> cancelled = run("wait 1");
		// Other lines may come first in that tick, so only the last two are compared.
		assertEquals(List.of("Alice sound: ENTITY_VILLAGER_NO 1.0 0.0", "Alice title: §7§lLoser / §c§lWe don't like cheaters. (1, 100, 1 ticks)"),
				cancelled.subList(cancelled.size() - 2, cancelled.size()));
		// After the cancel, clicks bring no more click titles.
		assertEquals(List.of(), run("wait 20", "Alice click LEFT_CLICK_AIR 3", "wait 1"));
		// The test still runs to its end and reports a score of 0.
		assertTrue(run("Alice click LEFT_CLICK_AIR 7", "wait 500").contains("Alice title: §b§lYou got: / §a§l0 §7§lclicks! (1, 60, 1 ticks)"));
		// Flagged twice in that test, the player still scores in the next one.
		assertTrue(run("Alice /testclicks", "wait 80", "Alice click LEFT_CLICK_AIR", "wait 1").contains("Alice title: §r / §7§lClicks: §a§l0 (1, 10, 1 ticks)"));
	}
	
	@Test
	void titlesFollowTheServerVersion() throws Exception{
		// On a 1.7 version no titles are sent, only the message and the sound.
		System.setProperty("bukkit.version", "1.7.10-R0.1-SNAPSHOT");
		start("join Alice");
		assertEquals(List.of("Alice: §aInitializing test...", "Alice sound: BLOCK_NOTE_BLOCK_PLING 1.0 1.0"), run("Alice /testclicks", "wait 20"));
		System.setProperty("bukkit.version", "1.8.8-R0.1-SNAPSHOT");
		// A new server on the same folder, so the plug-in starts afresh under the newer version.
		start("join Alice");
		// Index 1 is the line after the Initializing message.
		assertEquals("Alice title: §aStarting in... / §a§l3 (2, 20, 2 ticks)", run("Alice /testclicks", "wait 20").get(1));
	}
}
