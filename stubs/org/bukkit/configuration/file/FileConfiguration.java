// Stand-in for the Bukkit API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public FileConfiguration(File file) {
        try (Reader in = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(in);
            if (read != null) {
                values.putAll(read);
            }
        } catch (IOException e) {
            // No file: every value takes its default.
        }
    }

    public boolean getBoolean(String path) {
        // Missing keys give false; Bukkit falls back to the jar's config.yml.
        return Boolean.TRUE.equals(values.get(path));
    }
}
