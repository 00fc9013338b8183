/*
 * Maps each query operator symbol to an OperationSQLType. Constants can be looked up either by
 * that symbol or by the name of the SQL type constant. Both lookups ignore case and return null
 * when nothing matches.
 */
package com.belvozo.jira.profields.project.value;

import com.belvozo.jira.profields.ao.v2.projectvalue.OperationSQLType;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Search operation DB Type.
 * 
 *
 */
public enum OperationType {

    //@formatter:off
    EQUAL("=", OperationSQLType.EQUAL),
    NOT_EQUAL("!=", OperationSQLType.NOT_EQUAL),
    LIKE("~", OperationSQLType.LIKE),
    NOT_CONTAINS("!~", OperationSQLType.NOT_CONTAINS),
    GREATER(">", OperationSQLType.GREATER),
    LESS("<", OperationSQLType.LESS),
    GREATER_EQUAL(">=", OperationSQLType.GREATER_EQUAL),
    LESS_EQUAL("<=", OperationSQLType.LESS_EQUAL),
    IN("IN", OperationSQLType.IN),
    NOT_IN("NOT IN", OperationSQLType.NOT_IN),
    IS("IS", OperationSQLType.IS),
    /**
     * The SQL type constant is named ISNOT, so searchBySql("ISNOT") returns IS_NOT, while
     * searchBySql("IS_NOT") returns null.
     */
    IS_NOT("IS NOT", OperationSQLType.ISNOT);
    //@formatter:on

    private String antlr;
    private OperationSQLType operationSQLType;

    OperationType(String antlr, OperationSQLType operationSQLType) {
        this.antlr = antlr;
        this.operationSQLType = operationSQLType;
    }

    public String getAntlr() {
        return antlr;
    }

    public OperationSQLType getSql() {
        return operationSQLType;
    }

    /**
     * Matching ignores case, so "in" or "not in" find IN or NOT_IN. A null operation matches
     * nothing, because equalsIgnoreCase(null) is false.
     */
    public static OperationType searchByAntlr(String operation) {
        Predicate<OperationType> isEquals = (op) -> op.getAntlr().equalsIgnoreCase(operation);
        return search(isEquals);
    }

    public static OperationType searchBySql(String operation) {
        // Case-insensitive match on the SQL operation type name.
        Predicate<OperationType> isEquals = (op) -> op.getSql().name().equalsIgnoreCase(operation);
        return search(isEquals);
    }

    /**
     * Constants are scanned in declaration order and the first match is returned. An empty
     * Optional is turned into null, so callers must check the result.
     */
    private static OperationType search(Predicate<OperationType> equalsFunction) {
        Optional<OperationType> search = Stream.of(OperationType.values())
                .filter(equalsFunction)
                .findFirst();
        return search.isPresent() ? search.get() : null;

    }
}
