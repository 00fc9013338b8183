/*
 * URL-encodes text with Jira's URLCodec, returning the text unencoded if the encoding is
 * unsupported.
 */
package com.belvozo.jira.profields.util;

import com.atlassian.jira.util.URLCodec;

import java.io.UnsupportedEncodingException;

public class ProfieldsURLCodec {

  public String encode(final String text) {
    
    try {
      return URLCodec.encode(text);
    } catch (UnsupportedEncodingException e) {
      return text;
    }
  }

}
