package com.belvozo.jira.profields.search.util;

import com.belvozo.jira.profields.project.value.OperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.log4j.Logger;

/**
 * Static helpers that evaluate one PQL condition against a stored value and merge result lists;
 * the private constructor blocks instantiation.
 */
public class PQLOperationsUtil {
  private static final Logger LOGGER = Logger.getLogger(PQLOperationsUtil.class);

  public static final String SEARCH_PREFIX = "pf[";
  public static final String SEARCH_SUFFIX = "]";

  private PQLOperationsUtil() { }

  /**
   * Compares the values using this operation type.
   * 
   * @param operatorMode
   *          Operation type
   * @param visibleValue
   *          Visible value
   * @param value
   *          Value to compare
   * @return Comparision flag
   */
  public static boolean compareOperation(String operatorMode, String visibleValue, String value) {
    boolean compare = false;
    // A null on either side makes every operator, including the negated ones, return false.
    if (visibleValue == null || value == null) {
      return compare;
    }

    // Both sides are lower-cased, so every operator is case-insensitive; ordering operators
    // compare strings lexicographically, so "10" is less than "9".
    visibleValue = visibleValue.toLowerCase();
    value = value.toLowerCase();

    if (OperationType.EQUAL.getAntlr().equals(operatorMode)) {
      compare = visibleValue.equals(value);
    } else if (OperationType.NOT_EQUAL.getAntlr().equals(operatorMode)) {
      compare = !visibleValue.equals(value);
    } else if (OperationType.LIKE.getAntlr().equals(operatorMode)) {
      compare = visibleValue.indexOf(value) > -1;
    } else if (OperationType.NOT_CONTAINS.getAntlr().equals(operatorMode)) {
      compare = visibleValue.indexOf(value) < 0;
    } else if (OperationType.GREATER.getAntlr().equals(operatorMode)) {
      compare = visibleValue.compareTo(value) > 0;
    } else if (OperationType.LESS.getAntlr().equals(operatorMode)) {
      compare = visibleValue.compareTo(value) < 0;
    } else if (OperationType.GREATER_EQUAL.getAntlr().equals(operatorMode)) {
      compare = visibleValue.compareTo(value) >= 0;
    } else if (OperationType.LESS_EQUAL.getAntlr().equals(operatorMode)) {
      compare = visibleValue.compareTo(value) <= 0;
    } else if (OperationType.IN.getAntlr().equalsIgnoreCase(operatorMode.trim())) {
      compare = compareInTo(visibleValue, value);
    } else if (OperationType.NOT_IN.getAntlr().equalsIgnoreCase(operatorMode.trim())) {
      compare = compareNotInTo(visibleValue, value);
    }

    return compare;
  }

  /**
   * Does a logic operation for two list.
   * 
   * @param logicOperator
   *          Logicoperator mode
   * @param listA
   *          First list
   * @param listB
   *          Second list
   * @return A new list with the result of the logic operation
   */
  public static List logicOperation(String logicOperator, List listA, List listB) {
    // AND intersects the lists; any other operator, including null, adds them. On failure an empty
    // list is returned instead of throwing.
    try {
      return PQLOperator.AND.name().equalsIgnoreCase(logicOperator)
        ? ListUtils.intersection(listA, listB)
        : ListUtils.sum(listA, listB);
    } catch (Exception ex) {
      LOGGER.error("Error doing a logic operation for a profield");
    }
    return new ArrayList();
  }

  /**
   * Extracts values from parenthesis.
   * 
   * @param group Expresion
   * @return Formateed values
   */
  private static List<String> extractList(String group) {
    // Takes the text between the first '(' and the first ')' and splits on commas without
    // trimming, so "(a, b)" gives "a" and " b".
    return Arrays.asList(group
      .substring(group.indexOf('(') + 1, group.indexOf(')'))
      .split(","));
  }

  /**
   * Function to compare if a input value exist in output values provided.
   * 
   * @param value Value from DB Value
   * @param values Values entered by the user 
   * @return True if the input value exist in the list.
   */
  private static boolean compareInTo(String value, String values) {
    boolean compare = false;
    for (String v : extractList(values)) {
      // The first matching element stops the loop; an empty element list gives false.
      compare = value.equals(getParsedValue(v));
      if (compare) {
        break;
      }
    }
    return compare;
  }

  /**
   * Function to compare if a input value does not exist in output values provided.
   * 
   * @param value Value from DB Value
   * @param values Values entered by the user 
   * @return True if the input value does not exist in the list.
   */
  private static boolean compareNotInTo(String value, String values) {
    // Unlike NOT_CONTAINS, a null value never reaches here because compareOperation returns false
    // first.
    return !compareInTo(value, values);
  }

  private static String getParsedValue(String value) {
    // Strips one pair of enclosing quotes, mixed kinds allowed: "'x\"" gives x. A single character
    // is left as is.
    if (value.length() > 1 && (value.charAt(0) == '"' || value.charAt(0) == '\'') && 
      (value.charAt(value.length() - 1) == '"' || value.charAt(value.length() - 1) == '\'')) {
      return value.substring(1, value.length() - 1);
    }
    return value;
  }

}
