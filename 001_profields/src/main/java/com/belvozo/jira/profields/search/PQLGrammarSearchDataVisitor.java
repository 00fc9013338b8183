/*
 * Visitor contract over the generated PQL grammar, with raw List results.
 */
package com.belvozo.jira.profields.search;

import java.util.List;

public interface PQLGrammarSearchDataVisitor extends com.belvozo.jira.profields.search.generated.PQLGrammarVisitor<List> {}
