// Part of the stand-in for Jira (the host program): texts of the plugins' i18n resources.
package standin.host;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.sal.api.message.I18nResolver;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/** The texts of every loaded plugin's i18n resources, in one locale; a key without text answers itself, as in Jira. */
public class I18n implements I18nHelper, I18nHelper.BeanFactory, I18nResolver {

    private final Map<String, String> texts = new ConcurrentHashMap<>();

    /** Adds the texts of an i18n resource, e.g. "i18n.profields" for i18n/profields.properties (a missing one is logged, as in Jira). */
    public void addResource(String location) throws IOException {
        String path = location.replace('.', '/') + ".properties";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                Logger.getLogger(I18n.class).warn("i18n resource not found: " + path);
                return;
            }
            Properties properties = new Properties();
            properties.load(in);
            properties.stringPropertyNames().forEach(key -> texts.put(key, properties.getProperty(key)));
        }
    }

    @Override
    public Locale getLocale() {
        return Locale.US;
    }

    @Override
    public String getText(String key) {
        return text(key);
    }

    @Override
    public String getText(String key, Object value1) {
        return text(key, value1);
    }

    @Override
    public String getText(String key, Object value1, Object value2) {
        return text(key, value1, value2);
    }

    @Override
    public String getText(String key, Object value1, Object value2, Object value3) {
        return text(key, value1, value2, value3);
    }

    @Override
    public String getText(String key, Object value1, Object value2, Object value3, Object value4) {
        return text(key, value1, value2, value3, value4);
    }

    private String text(String key, Object... values) {
        String text = key == null ? null : texts.get(key);
        if (text == null) {
            return key;
        }
        // as in Jira, one array parameter holds the parameters
        values = values.length == 1 && values[0] instanceof Object[] ? (Object[]) values[0] : values;
        return values.length == 0 ? text : new MessageFormat(text, getLocale()).format(values);
    }

    @Override
    public Set<String> getKeysForPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        texts.keySet().stream().filter(key -> key.startsWith(prefix)).forEach(keys::add);
        return keys;
    }

    /**
     * Locale and user are ignored: one US-English helper answers all, unlike Jira's per-locale
     * helpers.
     */
    @Override
    public I18nHelper getInstance(Locale locale) {
        return this;
    }

    @Override
    public I18nHelper getInstance(ApplicationUser user) {
        return this;
    }
}
