/*
 * Renders each user of a multi-user value as an HTML link to that user's profile page, for
 * UserMultiValueColumn to combine.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.UserMultiValueColumn;
import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlMultiUserColumn extends UserMultiValueColumn {

    /**
     * Appended to getBaseUrl() before formatting; the name parameter is filled with the user key.
     */
    private static final String USER_PROFILE_URL = "/secure/ViewProfile.jspa?name=%s";
    private static final String LINK = "<a href=\"%s\">%s</a>";

    public HtmlMultiUserColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlMultiUserColumn() {
        super();
    }


    /**
     * Null input gives null. Otherwise it produces one link per user, in input order.
     */
    @Override
    protected List<String> getSourceTexts(List<UserValue> listMultiValue) {
        List<String> listModelTextList = new ArrayList<>();
        if (listMultiValue == null) {
            return null;
        }
        for (UserValue userModel : listMultiValue) {
            listModelTextList.add(createLinkToUser(userModel.getValue()));
        }
        return listModelTextList;
    }

    /**
     * The URL carries the user's key, while the visible text is the display name escaped by
     * escapeHtml4. Markup characters therefore show as text; for example, an ampersand becomes
     * &amp;.
     */
    private String createLinkToUser(UserModel userModel) {
        String url = String.format(this.getBaseUrl() + USER_PROFILE_URL, userModel.getKey());
        return String.format(LINK, url, StringEscapeUtils.escapeHtml4(userModel.getDisplayname()));
    }
}
