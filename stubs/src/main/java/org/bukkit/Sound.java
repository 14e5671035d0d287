// Stand-in for the Bukkit API, not the real one: the sounds that a current server names, of those the plug-ins play.
package org.bukkit;

public enum Sound{
	UI_BUTTON_CLICK,
	ENTITY_VILLAGER_YES,
	ENTITY_VILLAGER_NO,
	BLOCK_NOTE_BLOCK_PLING
}
