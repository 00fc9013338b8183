/*
 * Picks the value or render service for a Jira field by delegating to one of four injected
 * factories. Fields that are CustomField instances go to the custom-field factories, while all
 * other fields and plain type strings go to the standard factories. Each getter catches any
 * exception from its delegate and returns null instead, so callers get either a service or null
 * and must check for null. The class holds no state beyond the four factories set in the
 * constructor.
 */
package com.belvozo.jira.exporter.service.field;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.service.field.render.FieldRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.custom.CustomFieldRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.value.FieldValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.CustomFieldValueServiceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldServiceFactory {

  /**
   * Log
   */
  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * The standard factories serve both Field and string lookups; the custom factories are reached
   * only through a CustomField instance.
   */
  private final FieldValueServiceFactory fieldValueServiceFactory;
  private final CustomFieldValueServiceFactory customFieldValueServiceFactory;
  private final FieldRenderServiceFactory fieldRenderServiceFactory;
  private final CustomFieldRenderServiceFactory customFieldRenderServiceFactory;

  /**
   * Constructor
   *
   * @param fieldValueServiceFactory
   * @param customFieldValueServiceFactory
   * @param fieldRenderServiceFactory
   * @param customFieldRenderServiceFactory
   */

  public FieldServiceFactory(FieldValueServiceFactory fieldValueServiceFactory,
                             CustomFieldValueServiceFactory customFieldValueServiceFactory,
                             FieldRenderServiceFactory fieldRenderServiceFactory,
                             CustomFieldRenderServiceFactory customFieldRenderServiceFactory) {
    this.fieldValueServiceFactory = fieldValueServiceFactory;
    this.customFieldValueServiceFactory = customFieldValueServiceFactory;
    this.fieldRenderServiceFactory = fieldRenderServiceFactory;
    this.customFieldRenderServiceFactory = customFieldRenderServiceFactory;
  }

  /**
   * Get the ValueService for the field
   *
   * @param field
   * @return ValueService
   */

  public ValueService getValueService(Field field) {
    try {
      ValueService valueService;
      // CustomField extends Field, so this check must come before the generic branch; a null field
      // fails instanceof and is passed on to the standard factory.
      if (field instanceof CustomField) {
        valueService = customFieldValueServiceFactory.get((CustomField) field);
      } else {
        valueService = fieldValueServiceFactory.get(field);
      }
      return valueService;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Get the ValueService for fieldType
   *
   * @param fieldType
   * @return ValueService
   */

  public ValueService getValueService(String fieldType) {
    try {
      // String lookups never consult the custom factory, so a custom type key passed here is
      // resolved only by the standard factory.
      return fieldValueServiceFactory.get(fieldType);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Get the RenderService for the field
   *
   * @param field
   * @return RenderService
   */

  public RenderService getRenderService(Field field) {
    try {
      RenderService renderService;
      // Same dispatch as getValueService(Field): custom fields go to the custom render factory,
      // all others to the standard one.
      if (field instanceof CustomField) {
        renderService = customFieldRenderServiceFactory.get((CustomField) field);
      } else {
        renderService = fieldRenderServiceFactory.get(field);
      }
      return renderService;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Get the RenderService for fieldType
   *
   * @param fieldType
   * @return RenderService
   */

  public RenderService getRenderService(String fieldType) {
    try {
      // Whatever the standard factory returns is passed through unchanged; only an exception is
      // turned into null.
      return fieldRenderServiceFactory.get(fieldType);
    } catch (Exception ex) {
      return null;
    }
  }
}
