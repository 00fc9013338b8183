// Part of the stand-in for Jira (the host program): the current user of a thread.
package standin.host;

import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import java.util.Locale;

/** The user of the current thread: set per request from its Basic auth user name, or by a test; none = anonymous. */
public class AuthContext implements JiraAuthenticationContext {

    private final ThreadLocal<ApplicationUser> user = new ThreadLocal<>();
    private final I18nHelper i18nHelper;
    private final LocaleManager localeManager;

    public AuthContext(I18nHelper i18nHelper, LocaleManager localeManager) {
        this.i18nHelper = i18nHelper;
        this.localeManager = localeManager;
    }

    @Override
    public ApplicationUser getLoggedInUser() {
        return user.get();
    }

    @Override
    public ApplicationUser getUser() {
        return user.get();
    }

    @Override
    public void setLoggedInUser(ApplicationUser applicationUser) {
        if (applicationUser == null) {
            user.remove();
        } else {
            user.set(applicationUser);
        }
    }

    /** The logged-in user's locale (the host's default where the user has none); anonymous: the texts' locale. */
    @Override
    public Locale getLocale() {
        return user.get() == null ? i18nHelper.getLocale() : localeManager.getLocaleFor(user.get());
    }

    @Override
    public I18nHelper getI18nHelper() {
        return i18nHelper;
    }
}
