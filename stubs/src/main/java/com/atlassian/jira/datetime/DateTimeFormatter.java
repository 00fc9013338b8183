// Stand-in for Jira's DateTimeFormatter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.datetime;

import java.util.Date;

public interface DateTimeFormatter {

    String format(Date date);
}
