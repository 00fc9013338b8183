/*
 * Renders a user through one of four named Jira user formats. Each public method looks up its
 * formatter in UserFormats by key at call time. It then passes the user's key and the caller's
 * component string to that formatter.
 */
package com.belvozo.jira.profields.util;

import com.atlassian.jira.plugin.userformat.UserFormats;
import com.atlassian.jira.plugin.userformat.UserFormatter;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Formats user using one of predefined JIRA user formatters.
 * 
 */
public class ProfieldsUserFormatter {

  /**
   * Keys passed to UserFormats.formatter to pick which format renders the user.
   */
  public static final String AVATAR_FULL_NAME_HOVER = "avatarFullNameHover";
  public static final String PROFILE_LINK_WITH_AVATAR = "profileLinkWithAvatar";
  public static final String PROFILE_LINK = "profileLink";
  public static final String FULL_NAME = "fullName";

  private final UserFormats userFormats;

  public ProfieldsUserFormatter(UserFormats userFormats) {
    this.userFormats = userFormats;
  }

  public String formatAvatarFullNameHover(ApplicationUser applicationUser, String component) {
    return format(getFormatter(AVATAR_FULL_NAME_HOVER), applicationUser, component);
  }

  public String formatProfileLinkWithAvatar(ApplicationUser applicationUser, String component) {
    return format(getFormatter(PROFILE_LINK_WITH_AVATAR), applicationUser, component);
  }
  
  public String formatProfileLink(ApplicationUser applicationUser, String component) {
    return format(getFormatter(PROFILE_LINK), applicationUser, component);
  }

  public String formatFullName(ApplicationUser applicationUser, String component) {
    return format(getFormatter(FULL_NAME), applicationUser, component);
  }

  private UserFormatter getFormatter(String key) {
    return userFormats.formatter(key);
  }

  private String format(UserFormatter userFormatter, ApplicationUser applicationUser, String component) {
    // Formats by user key rather than by the user object, so a null user fails here with a
    // NullPointerException.
    return userFormatter.formatUserkey(applicationUser.getKey(), component);
  }

}
