// Part of the stand-in for Jira (the host program): the application properties.
package standin.host;

import com.atlassian.jira.config.properties.ApplicationProperties;

import java.util.Map;

import standin.data.HostData;
import java.util.concurrent.ConcurrentHashMap;

/** The host data's values over Jira's shipped defaults; "jira.baseurl" answers the host's base URL. */
public class AppProperties implements ApplicationProperties {

    private static final String[][] DEFAULTS = {
            {"jira.lf.date.complete", "dd/MMM/yy h:mm a"},
            {"jira.lf.date.dmy", "dd/MMM/yy"},
            {"jira.date.picker.java.format", "d/MMM/yy"},
            {"jira.date.time.picker.java.format", "dd/MMM/yy h:mm a"},
            {"jira.search.views.default.max", "1000"},
            {"webwork.i18n.encoding", "UTF-8"},
    };

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    public AppProperties(HostSettings settings, HostData data) {
        for (String[] entry : DEFAULTS) {
            defaults.put(entry[0], entry[1]);
        }
        data.applicationProperties.forEach((key, value) -> {
            if (value != null) {
                values.put(key, value);
            }
        });
        values.put("jira.baseurl", settings.getBaseUrl());
    }

    @Override
    public String getString(String key) {
        return values.get(key);
    }

    @Override
    public void setString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public String getDefaultBackedString(String key) {
        String value = values.get(key);
        return value != null ? value : defaults.get(key);
    }

    @Override
    public boolean getOption(String key) {
        return Boolean.parseBoolean(getDefaultBackedString(key));
    }

    @Override
    public String getEncoding() {
        return getDefaultBackedString("webwork.i18n.encoding");
    }
}
