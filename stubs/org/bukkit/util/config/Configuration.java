// Stand-in for Bukkit's old util.config.Configuration: a YAML file of keys, read and written with snakeyaml.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration {

	private final File file;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public Configuration(File file) {
		this.file = file;
	}

	public void load() {
		root = new LinkedHashMap<String, Object>();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) {
				root.putAll(read);
			}
		} catch (IOException e) {
			// no file yet: each key takes its default
		}
	}

	public boolean save() {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(root, out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String getString(String path, String def) {
		Object value = get(path, def);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path, def);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public int getInt(String path, int def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	/** The stored value; a missing key stores the default and gives it. */
	private Object get(String path, Object def) {
		// A path is one flat key here, whereas Bukkit's old Configuration splits it at dots into
		// nested sections; a key present with an empty value also yields null here, where Bukkit
		// stores and returns the default.
		if (!root.containsKey(path)) {
			root.put(path, def);
		}
		return root.get(path);
	}
}
