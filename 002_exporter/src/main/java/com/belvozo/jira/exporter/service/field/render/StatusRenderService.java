/*
 * Renders a status field as its translated name for Excel, CSV and PDF output, all through
 * getTextValue. Translated names are cached per status name and current user locale, so each
 * status is translated once per locale until its entry leaves the cache. A missing status gives an
 * empty string for Excel and PDF and an empty list for CSV.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.StatusModel;
import com.belvozo.jira.exporter.util.CacheUtils;
import com.github.benmanes.caffeine.cache.Cache;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class StatusRenderService implements RenderService<StatusModel> {

    private I18nHelper i18nHelper;
    private JiraAuthenticationContext jiraAuthenticationContext;
    /**
     * Holds translated names keyed like Open_de-DE and is shared by every render call on this
     * instance.
     */
    private final Cache<String, String> cache;
    private final String CACHE_NAME = "statusCache";
    private final int MAX_CACHE_ITEMS = 1000;
    private final int MAX_CACHE_TIME_IN_SECONDS = 120;

    public StatusRenderService(I18nHelper i18nHelper, JiraAuthenticationContext jiraAuthenticationContext) {
        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        // Created once per service with the fixed name, an entry limit of 1000 and the same
        // 120-second value for both time arguments.
        this.cache = CacheUtils.createCache(CACHE_NAME, MAX_CACHE_ITEMS, MAX_CACHE_TIME_IN_SECONDS,
                MAX_CACHE_TIME_IN_SECONDS);
    }

    @Override
    public Cell renderExcel(StatusModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(StatusModel model) {
        ArrayList<String> list = new ArrayList<>();
        // Without this null check CSV would get one empty-string value for an issue with no
        // status.
        if (model.getStatus() != null) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(StatusModel model) {
        return getTextValue(model);
    }

    private String getTextValue(StatusModel model) {
        String value = "";
        Status status = model.getStatus();
        if (status != null) {
            String statusKey = getStatusKey(status);
            value = getTranslatedValue(status, statusKey);
        }
        return value;
    }

    private String getStatusKey(Status status) {
        // A status named Open under locale de_DE gives the key Open_de-DE; including language and
        // country keeps translations for different users' locales apart.
        return status.getName() + 
            "_" +
            jiraAuthenticationContext.getLocale().getLanguage() + 
            "-" +
            jiraAuthenticationContext.getLocale().getCountry();
    }

    private String getTranslatedValue(Status status, String statusKey) {
        // On a cache miss the name is translated through the injected i18nHelper and stored under
        // the key before it is returned.
        String value = cache.getIfPresent(statusKey);
        if (value == null) {
            value = status.getNameTranslation(i18nHelper);
            cache.put(statusKey, value);
        }
        return value;
    }
}
