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
class AutoClickTest{
	@TempDir
	File dir;
	List<String> out = new ArrayList<>();
	Server server;
	
	static final String ALERT = "Alice: §cBob may be using an auto-clicker.";
	
	void start(String kick) throws Exception{
		Path file = dir.toPath().resolve("AutoClick/config.yml");
		Files.createDirectories(file.getParent());
		// Always rebuilt from the built default, so each test's setting stands alone; for example,
		// start("0") writes auto_clicker_detect_kick: '0'.
		Files.writeString(file, Files.readString(Path.of("target/classes/config.yml")).replace("auto_clicker_detect_kick: '1'", "auto_clicker_detect_kick: '" + kick + "'"));
		server = new Server(dir, out::add);
		server.load(new File("target/classes"));
		run("join Alice autoclick.alert", "join Bob");
	}
	
	List<String> run(String... lines){
		out.clear();
		for(String line : lines){
			server.run(line);
		}
		return new ArrayList<>(out);
	}
	
	@Test
	void tenLeftClicksInOneSecondAlertHoldersOfThePermission() throws Exception{
		start("0");
		// Nine left clicks and six right clicks stay below the threshold; the tenth left click
		// alerts Alice.
		assertEquals(List.of(), run("Bob click LEFT_CLICK_AIR 9", "Bob click RIGHT_CLICK_AIR 5", "Bob click RIGHT_CLICK_BLOCK"));
		assertEquals(List.of(ALERT), run("Bob click LEFT_CLICK_BLOCK"));
		// Waiting 20 ticks restarts the count, so only the single click below makes ten again.
		assertEquals(List.of(), run("Bob click LEFT_CLICK_AIR 9", "wait 20", "Bob click LEFT_CLICK_AIR 9"));
		assertEquals(List.of(ALERT), run("Bob click LEFT_CLICK_AIR"));
	}
	
	@Test
	void autoClickerIsKickedWhenKickingIsOn() throws Exception{
		start("1");
		// With kick set to 1, the tenth click both alerts and kicks Bob.
		assertEquals(List.of(ALERT, "Alice: §cBob was kicked for using an auto-clicker.", "Bob: §cBob was kicked for using an auto-clicker.",
				"Bob kicked: §cYou have been kicked.\\n§7Reason: auto-clicker\\n"), run("Bob click LEFT_CLICK_AIR 10"));
	}
}
