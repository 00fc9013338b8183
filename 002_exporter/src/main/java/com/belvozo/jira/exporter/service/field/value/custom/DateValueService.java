/*
 * Date-only custom field service that uses AbstractDateValueService's getValue unchanged.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.belvozo.jira.exporter.service.field.value.ValueService;

public class DateValueService extends AbstractDateValueService implements ValueService {

}
