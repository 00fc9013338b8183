/*
 * Turns the option objects of a scripted options custom field into display labels, reaching into
 * the field type's internals by reflection. getValue first obtains a view converter from the
 * type's optionsService field, along with the converter's convert method. For each option it then
 * tries the option's own getLabel and falls back to the labelOverride entry of the converted view
 * model's meta map. Each reflective step catches its own failures, logs them at debug level and
 * yields null or an empty label, so the result is a list of strings, never null.
 */
package com.belvozo.jira.exporter.service.field.custom.powercustomfields;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerCustomFieldsService {

  /**
   * Log
   */
  private Logger log = LoggerFactory.getLogger(this.getClass());

  public static final String VIEW_CONVERTER_METHOD = "getViewConverter";
  public static final String CONVERT_METHOD = "convert";
  public static final String GET_LABEL_METHOD = "getLabel";
  public static final String GET_META_METHOD = "getMeta";
  public static final String OPTIONS_SERVICE_FIELD = "optionsService";
  /**
   * These names are looked up by reflection on classes outside this code; if a name does not match
   * there, that step logs at debug level and falls back.
   */
  public static final String META_LABEL_OVERRIDE = "labelOverride";

  /**
   * Get the values of the field
   *
   * @param options
   * @param field
   * @param fieldConfig
   * @return List<String>
   */
  public List<String> getValue(List options, CustomField field, FieldConfig fieldConfig) {

    List<String> valueList = new ArrayList<>();

    // A null options list gives an empty list. The converter and convert method may both be null
    // here, which only disables the meta fallback.
    if (options != null) {
      Object converter = getConverter(field, fieldConfig);
      Method convertMethod = getConvertMethod(converter, field);

      try {
        for (Object socOption : options) {
          valueList.add(this.getLabel(converter, convertMethod, socOption, field));
        }
      } catch (Throwable ex) {
        log.debug("Error on getting value for PCFU field " + field.getFieldName(), ex);
      }
    }
    return valueList;
  }

  /**
   * Get the converter
   *
   * @param field
   * @param fieldConfig
   * @return Object
   */

  private Object getConverter(CustomField field, FieldConfig fieldConfig) {
    Object converter = null;
    try {
      CustomFieldType customFieldType = field.getCustomFieldType();
      Field reflectedField = getSILOptionsService(customFieldType);
      reflectedField.setAccessible(true);
      Object silOptionsCFService = reflectedField.get(customFieldType);
      // getMethod finds only public methods, inherited ones included, that take a String and a
      // primitive long. The Long id is unboxed by invoke, and a null fieldConfig throws here and
      // leaves the converter null.
      Method getViewConverter = silOptionsCFService.getClass().getMethod(PowerCustomFieldsService.VIEW_CONVERTER_METHOD, String.class, long.class);
      getViewConverter.setAccessible(true);
      converter = getViewConverter.invoke(silOptionsCFService, field.getCustomFieldType().getKey(), fieldConfig.getId());
    } catch (Exception ex) {
      log.debug("Error getting the converter for PCFU field " + field.getFieldName(), ex);
    }
    return converter;
  }

  /**
   * Get the convert method
   *
   * @param converter
   * @param field
   * @return Method
   */

  private Method getConvertMethod(Object converter, CustomField field) {
    Method convert = null;
    try {
      if (converter != null) {
        // getDeclaredMethod searches only the converter's own class, not its superclasses, for
        // convert(Object).
        convert = converter.getClass().getDeclaredMethod(PowerCustomFieldsService.CONVERT_METHOD, Object.class);
        convert.setAccessible(true);
      }
    } catch (Exception ex) {
      log.debug("Error getting the convert method for PCFU field " + field.getFieldName(), ex);
    }
    return convert;
  }

  /**
   * Get the optionsService field of the custom field type or of its first two superclasses
   *
   * @param customFieldType
   * @return Field
   * @throws NoSuchFieldException
   */

  private Field getSILOptionsService(CustomFieldType customFieldType) throws NoSuchFieldException {
    // Looks in the runtime class, then its superclass, then the class above that. A miss at the
    // third level throws to getConverter, which logs it and returns null.
    Field reflectedField;
    try {
      reflectedField = customFieldType.getClass().getDeclaredField(PowerCustomFieldsService.OPTIONS_SERVICE_FIELD);
    } catch (Exception ex) {
      try {
        reflectedField = customFieldType.getClass().getSuperclass().getDeclaredField(
            PowerCustomFieldsService.OPTIONS_SERVICE_FIELD);
      } catch (Exception ex2) {
        reflectedField = customFieldType.getClass().getSuperclass().getSuperclass().getDeclaredField(
            PowerCustomFieldsService.OPTIONS_SERVICE_FIELD);
      }
    }
    return reflectedField;
  }

  /**
   * Get the label of socOption
   *
   * @param converter
   * @param convertMethod
   * @param socOption
   * @param field
   * @return String
   */

  private String getLabel(Object converter, Method convertMethod, Object socOption, CustomField field) {
    // Example: an option whose getLabel returns "" falls back to the meta map; if labelOverride is
    // absent there too, the result is "" rather than null.
    String value = getLabelFromOption(socOption, field);
    if (value == null || value.isEmpty()) {
      value = getLabelFromMeta(converter, convertMethod, socOption, field);
    }
    return value != null ? value : "";
  }

  /**
   * Get the SILOption label
   *
   * @param socOption
   * @param field
   * @return String
   */

  private String getLabelFromOption(Object socOption, CustomField field) {
    String label = "";
    try {
      Method getLabel = socOption.getClass().getDeclaredMethod(PowerCustomFieldsService.GET_LABEL_METHOD);
      getLabel.setAccessible(true);
      // The cast expects a String; any other return type throws ClassCastException, which is
      // caught below and leaves the empty label.
      label = (String) getLabel.invoke(socOption);
    } catch (Exception ex) {
      log.debug("Error getting label from option for PCFU field " + field.getFieldName(), ex);
    }
    return label;
  }

  /**
   * Get the label from the Meta
   *
   * @param converter
   * @param convertMethod
   * @param socOption
   * @param field
   * @return String
   */

  private String getLabelFromMeta(Object converter, Method convertMethod, Object socOption, CustomField field) {
    String label = "";
    try {
      // With a null convertMethod this throws and the label stays empty. A meta map without
      // labelOverride yields null, which getLabel turns into an empty string.
      Object socOptionViewModel = convertMethod.invoke(converter, socOption);
      Method getMeta = socOptionViewModel.getClass().getDeclaredMethod(PowerCustomFieldsService.GET_META_METHOD);
      getMeta.setAccessible(true);
      Map<String, String> meta = (Map<String, String>) getMeta.invoke(socOptionViewModel);
      label = meta.get(PowerCustomFieldsService.META_LABEL_OVERRIDE);
    } catch (Exception ex) {
      log.debug("Error getting label from meta for PCFU field " + field.getFieldName(), ex);
    }
    return label;
  }
}
