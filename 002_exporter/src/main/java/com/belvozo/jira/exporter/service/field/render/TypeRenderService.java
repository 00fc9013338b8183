/*
 * Renders an issue type field as its translated name for Excel, CSV and PDF output, all through
 * getTextValue. Translated names are cached under the type name plus the current user's language
 * and country, so a type is translated once per locale while its entry stays cached. A missing
 * type gives an empty string for Excel and PDF and an empty list for CSV.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.TypeModel;
import com.belvozo.jira.exporter.util.CacheUtils;
import com.github.benmanes.caffeine.cache.Cache;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TypeRenderService implements RenderService<TypeModel> {

    private I18nHelper i18nHelper;
    private JiraAuthenticationContext jiraAuthenticationContext;
    /**
     * Maps keys such as Bug_fr-FR to translated type names and is shared by all calls on this
     * instance.
     */
    private final Cache<String, String> cache;
    private final String CACHE_NAME = "typeCache";    
    private final int MAX_CACHE_ITEMS        = 1000;
    private final int MAX_CACHE_TIME_IN_SECONDS = 120;


    public TypeRenderService(I18nHelper i18nHelper, JiraAuthenticationContext jiraAuthenticationContext) {
        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        // Created once per service with an entry limit of 1000 and the same 120-second value for
        // both time arguments.
        this.cache = CacheUtils.createCache(CACHE_NAME, MAX_CACHE_ITEMS, MAX_CACHE_TIME_IN_SECONDS, MAX_CACHE_TIME_IN_SECONDS);        
    }

    @Override
    public Cell renderExcel(TypeModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(TypeModel model) {
        ArrayList<String> list = new ArrayList<>();
        // Without this check CSV would receive one empty-string value for an issue with no type.
        if (model.getType() != null) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(TypeModel model) {
        return getTextValue(model);
    }

    private String getTextValue(TypeModel model) {
        String value = "";
        IssueType type = model.getType();
        if (type != null) {
            String typeKey = getTypeKey(type);
            value = getTranslatedValue(type, typeKey);
        }
        return value;
    }

    private String getTypeKey(IssueType type) {
        // A type named Bug under locale fr_FR gives Bug_fr-FR; a locale without a country gives
        // Bug_fr- . The locale is read per call, so keys follow the current user.
        return type.getName() + "_" + jiraAuthenticationContext.getLocale().getLanguage() + "-" + jiraAuthenticationContext.getLocale().getCountry();
    }
    

    private String getTranslatedValue(IssueType type, String typeKey) {
        // A miss translates the name through the injected i18nHelper and caches it, so later rows
        // with the same type and locale skip the translation call.
        String value = cache.getIfPresent(typeKey);
        if  (value == null) {
            value = type.getNameTranslation(i18nHelper);
            cache.put(typeKey, value);
        }
        return value;
    }

}
