package dev.brirorix;

import org.bukkit.Sound;

/**
 * Each sound under its 1.8 name, then the names that later versions give it.
 */
public enum Sounds{
	CLICK("CLICK", "UI_BUTTON_CLICK"),
	VILLAGER_YES("VILLAGER_YES", "ENTITY_VILLAGER_YES"),
	VILLAGER_NO("VILLAGER_NO", "ENTITY_VILLAGER_NO"),
	NOTE_PLING("NOTE_PLING", "BLOCK_NOTE_PLING", "BLOCK_NOTE_BLOCK_PLING");
	
	String[] names;
	Sounds(String... names){
		this.names = names;
	}
	
	/**
	 * The first of the names that this server's Sound knows, or null when it knows none.
	 */
	public Sound bukkitSound(){
		for(String name : names){
			for(Sound s : Sound.values()){
				if(s.name().equals(name))
					return s;
			}
		}
		return null;
	}
}
