// Part of the stand-in for Jira (the host program): the application properties.
package standin.host;

import com.atlassian.jira.config.properties.ApplicationProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import standin.data.HostData;

/**
 * The host data's values over Jira's shipped defaults; "jira.baseurl" answers the host's base URL. The values set
 * at run time are kept, as Jira keeps them in its database, in the file application.properties of jira-home.
 */
public class AppProperties implements ApplicationProperties {

    /**
     * Only these six keys have defaults here, so getDefaultBackedString, getOption and getEncoding
     * give null or false for any other unset key, unlike Jira, whose shipped defaults cover many
     * more keys.
     */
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
    private final Map<String, Supplier<String>> answered = new ConcurrentHashMap<>();
    private final Properties stored = new Properties();
    private final File file;

    public AppProperties(HostSettings settings, HostData data) {
        for (String[] entry : DEFAULTS) {
            defaults.put(entry[0], entry[1]);
        }
        data.applicationProperties.forEach((key, value) -> {
            if (value != null) {
                values.put(key, value);
            }
        });
        file = new File(settings.getHome(), "application.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                stored.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            stored.stringPropertyNames().forEach(key -> values.put(key, stored.getProperty(key)));
        }
        values.put("jira.baseurl", settings.getBaseUrl());
    }

    /** Answers the key from the given source from now on, e.g. AO_&lt;prefix&gt;_# with the model version Active Objects keeps. */
    public void answer(String key, Supplier<String> value) {
        answered.put(key, value);
    }

    @Override
    public String getString(String key) {
        Supplier<String> answer = answered.get(key);
        return answer != null ? answer.get() : values.get(key);
    }

    @Override
    public synchronized void setString(String key, String value) {
        if (value == null) {
            values.remove(key);
            stored.remove(key);
        } else {
            values.put(key, value);
            stored.setProperty(key, value);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            stored.store(out, "Application properties set at run time");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    @Override
    public String getDefaultBackedString(String key) {
        String value = getString(key);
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
