/*
 * Rewrites a web resource as it is downloaded, putting a JSON object of translated texts in place
 * of the quoted "@properties" placeholder. transform wraps the next resource in
 * I18nDownloadableResource. That wrapper reads the "prefix" parameter from the resource location,
 * collects each i18n key under that prefix with its text for the current user, and substitutes the
 * resulting JSON.
 */
package com.belvozo.jira.profields.util;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.plugin.elements.ResourceLocation;
import com.atlassian.plugin.servlet.DownloadableResource;
import com.atlassian.plugin.webresource.transformer.CharSequenceDownloadableResource;
import com.atlassian.plugin.webresource.transformer.WebResourceTransformer;

import java.util.Arrays;

import org.dom4j.Element;

public class JsI18nTransformer implements WebResourceTransformer
{
  @Override
  public DownloadableResource transform(final Element configElement, final ResourceLocation location, final String filePath, final DownloadableResource nextResource) {
    return new I18nDownloadableResource(nextResource, location);
  }

  class I18nDownloadableResource extends CharSequenceDownloadableResource {

    public static final String PREFIX_KEY = "prefix";
    /**
     * The quotes belong to the match, so a quoted string literal in the script becomes a bare
     * object literal.
     */
    private static final String REPLACEMENT = "\"@properties\"";
    private final ResourceLocation resourceLocation;

    public I18nDownloadableResource(final DownloadableResource originalResource, final ResourceLocation resourceLocation) {
      super(originalResource);
      this.resourceLocation = resourceLocation;
    }

    @Override
    protected CharSequence transform(CharSequence originalContent) {
      // Content without the placeholder is returned as is, so no i18n lookup runs.
      return originalContent.toString().contains(REPLACEMENT) 
        ? originalContent.toString().replace(REPLACEMENT, parseI18n())
        : originalContent;
    }

    private String parseI18n() {
      final String prefix = resourceLocation.getParameter(PREFIX_KEY);
      return getSupportedLocales(prefix).toString();
    }

    public JSONObject getSupportedLocales(String ...prefix) {
      final I18nHelper i18nHelper = ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
      final JSONObject i18n = new JSONObject();
      // Keys from several prefixes merge into one object, and a key found twice keeps the last
      // text put.
      Arrays.stream(prefix).forEach(p -> i18nHelper.getKeysForPrefix(p).forEach(key -> {
        try {
          // A key whose text cannot be read or stored is skipped rather than failing the whole
          // resource.
          i18n.put(key, i18nHelper.getText(key));
        } catch (Exception ignore) {
        }
      }));
      return i18n;
    }

  }
}
