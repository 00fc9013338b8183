/*
 * Multi-value user input adding nothing to TextMultiValueInputModel beyond ignoring unknown JSON
 * properties.
 */
package com.belvozo.jira.profields.model.value.in;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMultiValueInputModel extends TextMultiValueInputModel {

}
