// Stand-in for the Bukkit API, not the real one: a YAML file read through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration{
	/**
	 * A missing or unreadable file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try(InputStream in = new FileInputStream(file)){
			Object values = new Yaml().load(in);
			if(values instanceof Map)
				config.values.putAll((Map<?, ?>) values);
		}catch(IOException e){
			// Left empty, as the file may not have been saved yet.
		}
		return config;
	}
}
