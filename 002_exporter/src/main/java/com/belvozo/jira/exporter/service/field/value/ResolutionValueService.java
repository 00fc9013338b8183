/*
 * Builds a ResolutionModel that holds the issue's resolution together with a localized default
 * name, which it looks up through the injected I18nHelper on every call.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.model.field.ResolutionModel;

public class ResolutionValueService implements ValueService {

    private final String DEFAULT_RESOLUTION_I18N_KEY = "exporter.field.resolution.default";
    private I18nHelper i18nHelper;

    public ResolutionValueService(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public ResolutionModel getValue(Issue issue, Field field) {
        ResolutionModel resolutionModel = new ResolutionModel();
        resolutionModel.setResolution(issue.getResolution());
        // The default name is fetched on every call, so its text is whatever the injected helper
        // resolves for the key, and it is set even when the issue already has a resolution.
        resolutionModel.setDefaultName(i18nHelper.getText(DEFAULT_RESOLUTION_I18N_KEY));
        return resolutionModel;
    }

}
