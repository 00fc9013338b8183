/*
 * Wraps the avatar source produced by ProjectAvatarValueColumn in a 16 by 16 img tag, aligned for
 * display inline with text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectAvatarValueColumn;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;

public class HtmlProjectAvatarColumn extends ProjectAvatarValueColumn {

    private static final String AVATAR_IMAGE = "<img src=\"%s\" height=\"16\" width=\"16\" align=\"absmiddle\">";

    public HtmlProjectAvatarColumn(ProjectModel projectModel) {
        super(null, projectModel);
    }

    public HtmlProjectAvatarColumn() {
        super();
    }

    /**
     * Routes through getFormattedValueColumn so the img wrapping applies; the argument passed is
     * not read there.
     */
    @Override
    public String getFormattedValue() {
        return getFormattedValueColumn(getFieldValueModel());
    }

    /**
     * Calls the parent's getFormattedValue for the image source rather than this class's, which
     * would lead straight back here. A null source stays null.
     */
    @Override
    protected String getFormattedValueColumn(FieldValueModel fieldValue) {
        String avatar = super.getFormattedValue();
        return avatar == null ? null : String.format(AVATAR_IMAGE, avatar);
    }
}
