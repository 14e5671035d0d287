// Stand-in for the Bukkit API, not the real one: the top-level keys of a configuration file.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration{
	final Map<Object, Object> values = new HashMap<>();
	
	/**
	 * Any scalar as its text; null for a missing key.
	 */
	public String getString(String path){
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<>();
		Object value = values.get(path);
		if(value instanceof List){
			for(Object o : (List<?>) value){
				list.add(String.valueOf(o));
			}
		}
		return list;
	}
	
	public int getInt(String path){
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
