/*
 * Parses one query value as a duration through JiraDurationUtils and wraps the resulting Long in a
 * one-element list; null input yields null. Any failure, including a malformed duration, is
 * rethrown as a ValidationException whose message shows the value and the sample format 2w 3d 5h
 * 10m.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DurationParserImpl implements DurationParser {

    private LocaleManager localeManager;
    private JiraDurationUtils jiraDurationUtils;
    private JiraAuthenticationContext jiraAuthenticationContext;
    private I18nHelper i18nHelper;

    public DurationParserImpl(LocaleManager localeManager, JiraDurationUtils jiraDurationUtils,
            JiraAuthenticationContext jiraAuthenticationContext, I18nHelper i18nHelper) {
        this.localeManager = localeManager;
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.i18nHelper = i18nHelper;
    }

    @Override
    public List<Long> inputToObject(String value, Field field) throws Exception {
        try {
            List<Long> object = null;
            if (value != null) {
                object = new ArrayList<>();
                // Units are always read with Locale.ENGLISH, so input like 2w 3d 5h 10m is parsed
                // the same way whatever the user's language; the Long is the duration as
                // JiraDurationUtils measures it.
                object.add(jiraDurationUtils.parseDuration(value, Locale.ENGLISH));
            }
            return object;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.duration.invalid",
                    value, "2w 3d 5h 10m"));
        }
    }
}
