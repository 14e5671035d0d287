package dev.brirorix;

import org.bukkit.entity.Player;

/**
 * A title and its subtitle with their fade-in, stay and fade-out timings, which count in seconds
 * until setTimingsToTicks() is called.
 */
public class Title{
	String title;
	String subtitle;
	int fadein;
	int stay;
	int fadeout;
	boolean ticks = false;
	
	public Title(String title,String subtitle,int fadein,int stay,int fadeout){
		this.title = title;
		this.subtitle = subtitle;
		this.fadein = fadein;
		this.stay = stay;
		this.fadeout = fadeout;
	}
	
	public void setTimingsToTicks(){
		ticks = true;
	}
	
	public void send(Player p){
		int tick = ticks ? 1 : 20;
		p.sendTitle(title, subtitle, fadein*tick, stay*tick, fadeout*tick);
	}
}
