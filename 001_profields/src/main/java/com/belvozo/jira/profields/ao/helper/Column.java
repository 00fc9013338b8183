/*
 * Holds two fixed instances, LEFT with id 1 and RIGHT with id 2. The private constructor means no
 * other instances can be made.
 */
package com.belvozo.jira.profields.ao.helper;

@Deprecated
public class Column {
    private static final Integer LEFT_COLUMN = 1;
    private static final Integer RIGHT_COLUMN = 2;

    public static final Column LEFT = new Column(LEFT_COLUMN);
    public static final Column RIGHT = new Column(RIGHT_COLUMN);

    private final Integer id;

    private Column(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
