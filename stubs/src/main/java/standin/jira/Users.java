// Part of the stand-in for Jira: host implementation of UserManager, GroupManager, UserPreferencesManager, LocaleManager and the application roles over the host data.
package standin.jira;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.application.ApplicationRole;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.preferences.ExtendedPreferences;
import com.atlassian.jira.user.preferences.UserPreferencesManager;
import com.atlassian.jira.user.util.UserManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import io.atlassian.fugue.Option;

import standin.data.HostData;

/** Users, groups, their preferences and locales, and the applications with the groups that use them. */
public class Users implements UserManager, GroupManager, UserPreferencesManager, LocaleManager, ApplicationManager, ApplicationRoleManager {

    private static final String LOCALE_PREFERENCE = "jira.user.locale";

    private final HostData data;

    public Users(HostData data) {
        this.data = data;
    }

    public ApplicationUser getUserByKey(String userKey) {
        HostData.User user = userKey == null ? null : HostData.find(data.users, u -> userKey.equals(u.key));
        return user == null ? null : new Values.User(user);
    }

    public ApplicationUser getUserByName(String userName) {
        HostData.User user = userName == null ? null : HostData.find(data.users, u -> userName.equalsIgnoreCase(u.name));
        return user == null ? null : new Values.User(user);
    }

    public Collection<ApplicationUser> getAllApplicationUsers() {
        return data.users.stream().map(Values.User::new).collect(Collectors.toList());
    }

    public Group getGroup(String groupName) {
        return Values.group(data, groupName);
    }

    public Collection<String> getGroupNamesForUser(ApplicationUser user) {
        return data.groups.stream().filter(g -> user != null && data.inGroup(user.getKey(), g.name))
                .map(g -> g.name).collect(Collectors.toList());
    }

    public boolean isUserInGroup(ApplicationUser user, String groupName) {
        return user != null && data.inGroup(user.getKey(), groupName);
    }

    /** The user's preferences, kept in the host data; an anonymous user's are not kept. */
    public ExtendedPreferences getExtendedPreferences(ApplicationUser user) {
        HostData.User record = user == null ? null : data.user(user.getKey());
        Map<String, String> preferences = record == null ? new HashMap<>() : record.preferences;
        return new ExtendedPreferences() {
            public String getString(String key) {
                String value = preferences.get(key);
                return value == null && LOCALE_PREFERENCE.equals(key) && record != null ? record.locale : value;
            }

            public void setString(String key, String value) {
                if (value == null) {
                    preferences.remove(key);
                } else {
                    preferences.put(key, value);
                }
            }
        };
    }

    /** The user's locale preference, else the default locale of the host data, else the JVM's. */
    public Locale getLocaleFor(ApplicationUser user) {
        String locale = getExtendedPreferences(user).getString(LOCALE_PREFERENCE);
        locale = locale != null ? locale : data.applicationProperties.get("jira.i18n.default.locale");
        return locale == null ? Locale.getDefault() : Locale.forLanguageTag(locale.replace('_', '-'));
    }

    public Iterable<Application> getApplications() {
        return data.applicationRoles.keySet().stream().map(key -> (Application) () -> ApplicationKey.valueOf(key))
                .collect(Collectors.toList());
    }

    public Option<ApplicationRole> getRole(ApplicationKey key) {
        List<String> groups = key == null ? null : data.applicationRoles.get(key.value());
        if (groups == null) {
            return Option.none();
        }
        Set<Group> roleGroups = groups.stream().map(g -> Values.group(data, g)).filter(g -> g != null)
                .collect(Collectors.toCollection(LinkedHashSet::new));
        return Option.<ApplicationRole>some(() -> roleGroups);
    }
}
