/*
 * Rewrites field references in an old query string to new field ids. Each occurrence of
 * profield[n] whose old id n has a mapping in ExchangeData becomes pf[m] with the new id m, while
 * unmapped references and all other text stay as they were. A blank input returns null.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PQLMigration {

    public static String migrate(String oldPql, ExchangeData exchangeData) {
        return StringUtils.isBlank(oldPql)
                ? null
                : migrateAll(oldPql, exchangeData);
    }

    private static String migrateAll(String pql, ExchangeData exchangeData) {
        pql = replaceIdentifier(pql, exchangeData);
        return pql;
    }

    private static String replaceIdentifier(String pql, ExchangeData exchangeData) {
        // Example: with 12 mapped to 40 and 7 unmapped, "profield[12] = 5 and profield[7] = 1"
        // becomes "pf[40] = 5 and profield[7] = 1".
        Pattern pattern = Pattern.compile("profield\\[(\\d+)\\]");
        Matcher matcher = pattern.matcher(pql);

        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            String id = matcher.group(1);
            Integer oldId = convertId(id);
            Integer newId = exchangeData.getField(oldId);
            // Skipping appendReplacement leaves the unmapped match in place; it is copied by the
            // next appendReplacement or by appendTail.
            if (newId != null) {
                matcher.appendReplacement(stringBuffer, String.format("pf[%d]", newId));
            }
        }
        matcher.appendTail(stringBuffer);

        return stringBuffer.toString();
    }

    private static Integer convertId(String id) {
        // The regex guarantees digits only, but a digit run beyond the int range passes isNumber
        // and makes Integer.valueOf throw NumberFormatException.
        return StringUtils.isNotBlank(id) && NumberUtils.isNumber(id) ? Integer.valueOf(id) : null;
    }
}
