/*
 * Renders the AD-sync custom field's column-view HTML for the issue's field layout, strips the
 * markup and returns the remaining text in a DefaultModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.deviniti;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.belvozo.jira.exporter.model.field.DefaultModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.HashMap;

public class ADSyncValueService implements ValueService
{
    private final FieldLayoutManager fieldLayoutManager;

    public ADSyncValueService( FieldLayoutManager fieldLayoutManager )
    {
        this.fieldLayoutManager = fieldLayoutManager;
    }

    @Override
    public DefaultModel getValue( Issue issue, Field field )
    {
        DefaultModel result = new DefaultModel();
        // The field must be a CustomField; any other Field makes this cast throw
        // ClassCastException.
        CustomField customField = ( CustomField ) field;
        FieldLayout fieldLayout = fieldLayoutManager.getFieldLayout( issue );
        // The layout item is found by the field's name key, and an empty parameter map is passed.
        // Comments are stripped before tags so that a tag inside a comment goes with it: "<!--
        // <b>x</b> --><i>Sales</i> " becomes "<i>Sales</i>" and then "Sales".
        String html = customField.getColumnViewHtml( fieldLayout.getFieldLayoutItem( customField.getNameKey() ),
                                                     new HashMap<>(),
                                                     issue );
        // Strip HTML comments and tags from the rendered column view
        result.setValue( html.replaceAll( "<!--.*?-->", "" ).replaceAll( "<.*?>", "" ).trim() );
        return result;
    }
}
