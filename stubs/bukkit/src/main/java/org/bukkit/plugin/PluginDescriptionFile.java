// Stand-in for the Bukkit API (no registry here serves it): only the members that the plug-in and
// the server stand-in use, with Bukkit's own signatures.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The fields of a plugin.yml. */
public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        map = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    private String string(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String getName() {
        return string("name");
    }

    public String getMain() {
        return string("main");
    }

    public String getVersion() {
        return string("version");
    }

    public String getDescription() {
        return string("description");
    }

    public String getWebsite() {
        return string("website");
    }

    /** The authors list, or the single author, as Bukkit reads them. */
    public List<String> getAuthors() {
        Object authors = map.get("authors");
        if (authors instanceof List) {
            return (List<String>) authors;
        }
        return map.containsKey("author") ? Collections.singletonList(string("author")) : Collections.<String>emptyList();
    }

    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : Collections.<String, Map<String, Object>>emptyMap();
    }
}
