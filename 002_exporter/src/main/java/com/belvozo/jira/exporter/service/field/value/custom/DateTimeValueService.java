/*
 * Date-and-time custom field service; all of its behaviour comes from AbstractDateValueService.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.belvozo.jira.exporter.service.field.value.ValueService;

public class DateTimeValueService extends AbstractDateValueService implements ValueService {

}
