/*
 * Renders a priority field as its translated name for Excel, CSV and PDF output, with all three
 * going through getTextValue. Translations are cached under a key built from the priority name and
 * the current user's language and country, so repeated rows for one locale skip the translation
 * call. Excel and PDF get an empty string when no priority is set, and CSV gets an empty list.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.priority.Priority;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.PriorityModel;
import com.belvozo.jira.exporter.util.CacheUtils;
import com.github.benmanes.caffeine.cache.Cache;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class PriorityRenderService implements RenderService<PriorityModel> {

    private I18nHelper i18nHelper;
    private JiraAuthenticationContext jiraAuthenticationContext;
    /**
     * Shared by every call on this instance, mapping a key such as High_en-US to the name returned
     * by getNameTranslation.
     */
    private final Cache<String, String> cache;
    private final String CACHE_NAME = "priorityCache";    
    private final int MAX_CACHE_ITEMS        = 1000;
    private final int MAX_CACHE_TIME_IN_SECONDS = 120;


    public PriorityRenderService(I18nHelper i18nHelper, JiraAuthenticationContext jiraAuthenticationContext) {
        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;    
        // Built once per service instance; the same 120-second value is passed for both time
        // arguments.
        this.cache = CacheUtils.createCache(CACHE_NAME, MAX_CACHE_ITEMS, MAX_CACHE_TIME_IN_SECONDS, MAX_CACHE_TIME_IN_SECONDS);        
    }

    @Override
    public Cell renderExcel(PriorityModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(PriorityModel model) {
        ArrayList<String> list = new ArrayList<>();
        // Checking for null here keeps a missing priority out of the list, instead of adding the
        // empty string getTextValue would return.
        if (model.getPriority() != null) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(PriorityModel model) {
        return getTextValue(model);
    }

    private String getTextValue(PriorityModel model) {
        String value = "";
        Priority priority = model.getPriority();
        if (priority != null) {
            String priorityKey = getPriorityKey(priority);
            value = getTranslatedValue(priority, priorityKey);
        }
        return value;
    }

    private String getPriorityKey(Priority priority) {
        // For a priority named High and locale en_US this gives High_en-US; a locale with no
        // country gives High_en- . The locale is read on every call, so one instance keeps
        // separate entries per locale.
        return priority.getName() + "_" + jiraAuthenticationContext.getLocale().getLanguage() + "-" + jiraAuthenticationContext.getLocale().getCountry();
    }    

    private String getTranslatedValue(Priority priority, String key) {
        // A miss translates the name through the injected i18nHelper and stores it, so later rows
        // with the same name and locale read from the cache.
        String value = cache.getIfPresent(key);
        if  (value == null) {
            value = priority.getNameTranslation(i18nHelper);
            cache.put(key, value);
        }
        return value;
    }
}
