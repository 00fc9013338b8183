/*
 * Instance wrapper around the static TextUtils HTML encoder.
 */
package com.belvozo.jira.profields.util;

import com.opensymphony.util.TextUtils;

public class ProfieldsTextUtils {

  public String htmlEncode(String text) {
    return TextUtils.htmlEncode(text);
  }

}
