/*
 * Holds the connection table and column names as compile-time constants, so entity annotations and
 * query code share one spelling.
 */
package com.belvozo.jira.profields.ao.v2.connection;

public class AOConnectionTable {

    private AOConnectionTable(){}

    public static final String TABLE_NAME = "AOConnection";

    public class Column {

        public static final String ID = "ID";
        public static final String NAME = "CONNECTION_NAME";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String TYPE = "CONNECTION_TYPE";
        public static final String CONFIG = "CONFIG";

        private Column(){}
    }

    /**
     * Builds a fresh array on each call, ordered ID, name, description, type, config.
     */
    public static String[] columns(){
        return new String[] {Column.ID, Column.NAME, Column.DESCRIPTION, Column.TYPE, Column.CONFIG};
    }
}
