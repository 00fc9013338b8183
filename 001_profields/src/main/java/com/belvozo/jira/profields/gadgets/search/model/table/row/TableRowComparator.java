/*
 * Orders result rows by the raw value each row holds for one chosen field, for use with standard
 * sorting. compare finds each row's cell for the sort field and takes its raw value. compareValues
 * then picks a type-specific comparison from the runtime type of the first value and casts the
 * second value to that same type. Every result passes through getSortCompare, which keeps it for
 * ascending order and negates it otherwise. The sort field and direction are fixed at construction
 * and shared by all calls.
 */
package com.belvozo.jira.profields.gadgets.search.model.table.row;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.helper.SortDirection;
import com.belvozo.jira.profields.gadgets.search.formatter.FieldValueColumn;
import com.belvozo.jira.profields.model.category.out.CategoryModel;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.model.listitem.out.PriorityItemModel;
import com.belvozo.jira.profields.model.listitem.out.StatusItemModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.project.out.ProjectTypeModel;
import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.out.ListValueModel;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Compares the values of a column selected.
 */
public class TableRowComparator implements Comparator<TableRow> {

    /**
     * Set once in the constructor; sortColumn may be null, which turns ordering off.
     */
    private FieldModel sortColumn;
    private SortDirection sortDirection;

    private Logger logger = Logger.getLogger(this.getClass());

    public TableRowComparator(FieldModel sortColumn, SortDirection sortDirection) {
        this.sortColumn = sortColumn;
        this.sortDirection = sortDirection;
    }

    /** {@inheritDoc} */
    @Override
    public int compare(TableRow row1, TableRow row2) {

        // With no sort column every pair counts as equal, so a stable sort leaves the rows in
        // their original order.
        if (sortColumn == null) {
            return 0;
        }

        FieldValueColumn fieldValueColumn1 = getValueCell(row1);
        FieldValueColumn fieldValueColumn2 = getValueCell(row2);

        // A row with no cell for the sort field is treated the same as a cell holding null.
        Object value1 = (fieldValueColumn1 == null) ? null : fieldValueColumn1.getValue();
        Object value2 = (fieldValueColumn2 == null) ? null : fieldValueColumn2.getValue();

        return compareValues(value1, value2);
    }

    private int compareValues(Object value1, Object value2) {
        
        
        // Nulls are placed before any value, and then the direction is applied. With value1 null
        // and value2 "a", ascending returns -1 so row1 comes first, while descending returns 1 and
        // moves it last.
        if ((value1 == null) && (value2 == null)) {
            return 0;
        }

        if (value1 == null) {
            return getSortCompare(-1);
        }

        if (value2 == null) {
            return getSortCompare(1);
        }

        // The type checks run in this order and the first match wins, so a value that is an
        // instance of several listed types is compared by the earliest one. Only value1's type is
        // tested and value2 is cast to it, so both cells must hold values of the same type.
        if (value1 instanceof Long) {
            return getSortCompare(longCompare(value1, value2));
        }

        if (value1 instanceof String) {
            return getSortCompare(stringCompare(value1, value2));
        }

        if (value1 instanceof Integer) {
            return getSortCompare(integerCompare(value1, value2));
        }

        if (value1 instanceof Boolean) {
            return getSortCompare(booleanCompare(value1, value2));
        }

        if (value1 instanceof ApplicationUser) {
            return getSortCompare(applicationUserCompare(value1, value2));
        }

        if (value1 instanceof BigDecimal) {
            return getSortCompare(bigdecimalCompare(value1, value2));
        }

        if (value1 instanceof Date) {
            return getSortCompare(dateCompare(value1, value2));
        }

        if (value1 instanceof Project) {
            return getSortCompare(projectCompare(value1, value2));
        }
        
        if (value1 instanceof ProjectCategory) {
            return getSortCompare(projectCategoryCompare(value1, value2));
        }
        
        if (value1 instanceof StatusItemModel) {
            return getSortCompare(statusModelCompare(value1, value2));
        }
        
        if (value1 instanceof PriorityItemModel) {
            return getSortCompare(priorityModelCompare(value1, value2));
        }

        if (value1 instanceof ListItemModel) {
            return getSortCompare(textItemModelCompare(value1, value2));
        }

        // Lists are compared by the joined text from getListAsString, not element by element.
        if (value1 instanceof List) {
            return getSortCompare(listCompare(value1, value2));
        }

        if (value1 instanceof CategoryModel) {
            return getSortCompare(categoryModelCompare(value1, value2));
        }

        if (value1 instanceof UserModel) {
            return getSortCompare(userModelCompare(value1, value2));
        }
        
        if (value1 instanceof ProjectTypeModel) {
            return getSortCompare(projectTypeModelCompare(value1, value2));
        }
        
        if (value1 instanceof ProjectModel) {
            return getSortCompare(projectModelCompare(value1, value2));
        }

        // Values of any type not listed above count as equal.
        return 0;
    }

    /**
     * Any exception while casting or joining, for instance an element of neither expected type,
     * makes the two lists compare as equal.
     */
    private int listCompare(Object value1, Object value2){
        try {

            List<ListValueModel> val1 = (List) value1;
            List<ListValueModel> val2 = (List) value2;

            return getListAsString(val1).compareTo(getListAsString(val2));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Status items are ordered by their type string, not by their display text.
     */
    private int statusModelCompare(Object value1, Object value2) {
        String type1 = ((StatusItemModel) value1).getType();
        String type2 = ((StatusItemModel) value2).getType();
        return type1.compareTo(type2);
    }
    
    /**
     * Priorities are likewise ordered by type.
     */
    private int priorityModelCompare(Object value1, Object value2) {
        String type1 = ((PriorityItemModel) value1).getType();
        String type2 = ((PriorityItemModel) value2).getType();
        return type1.compareTo(type2);
    }

    private int textItemModelCompare(Object value1, Object value2) {
        String text1 = ((ListItemModel) value1).getText();
        String text2 = ((ListItemModel) value2).getText();
        return text1.compareTo(text2);
    }

    /**
     * Joins each element's text with ", ". UserModel elements give their display name, and every
     * other element is cast to ListValueModel for its value. The separator is added only once the
     * text so far is not blank, so elements "" and "b" yield "b", while "a" and "b" yield "a, b".
     */
    private String getListAsString(List<ListValueModel> listValueList) {
        String string = "";
        for (Object listValue : listValueList) {
            if (StringUtils.isNotBlank(string)) {
                string = string + ", ";
            }
            string = string + ((listValue instanceof UserModel)
                    ? ((UserModel) listValue).getDisplayname()
                    : ((ListValueModel) listValue).getValue());
        }

        return string;
    }

    private int projectCompare(Object value1, Object value2) {
        Project val1 = (Project) value1;
        Project val2 = (Project) value2;
        return val1.getName().compareTo(val2.getName());
    }

    private int projectCategoryCompare(Object value1, Object value2) {
        ProjectCategory val1 = (ProjectCategory) value1;
        ProjectCategory val2 = (ProjectCategory) value2;
        return val1.getName().compareTo(val2.getName());
    }

    private int dateCompare(Object value1, Object value2) {
        Date val1 = (Date) value1;
        Date val2 = (Date) value2;
        // Dates compare chronologically, earlier first, before the direction is applied.
        return val1.compareTo(val2);
    }

    private int applicationUserCompare(Object value1, Object value2) {
        ApplicationUser val1 = (ApplicationUser) value1;
        ApplicationUser val2 = (ApplicationUser) value2;
        // Users without a display name are compared as the empty string, so in ascending order
        // they come before named users.
        String valStr1 = (val1.getDisplayName() == null) ? "" : val1.getDisplayName();
        String valStr2 = (val2.getDisplayName() == null) ? "" : val2.getDisplayName();
        return valStr1.compareTo(valStr2);
    }

    private int booleanCompare(Object value1, Object value2) {
        Boolean val1 = (Boolean) value1;
        Boolean val2 = (Boolean) value2;
        return val1.compareTo(val2);
    }

    private int integerCompare(Object value1, Object value2) {
        Integer val1 = (Integer) value1;
        Integer val2 = (Integer) value2;
        return val1.compareTo(val2);
    }

    private int bigdecimalCompare(Object value1, Object value2) {
        BigDecimal val1 = (BigDecimal) value1;
        BigDecimal val2 = (BigDecimal) value2;
        return val1.compareTo(val2);
    }

    private int stringCompare(Object value1, Object value2) {
        String val1 = (String) value1;
        String val2 = (String) value2;
        // Strings compare case-sensitively by character code, so "Zeta" sorts before "alpha" in
        // ascending order.
        return val1.compareTo(val2);
    }

    private int longCompare(Object value1, Object value2) {
        Long val1 = (Long) value1;
        Long val2 = (Long) value2;
        return val1.compareTo(val2);
    }

    /**
     * Each model comparison reads a single property: the name for categories and projects, the
     * display name for users and the key for project types.
     */
    private int categoryModelCompare(Object value1, Object value2) {
        String val1 = ((CategoryModel) value1).getName();
        String val2 = ((CategoryModel) value2).getName();
        return val1.compareTo(val2);
    }

    private int userModelCompare(Object value1, Object value2) {
        String val1 = ((UserModel) value1).getDisplayname();
        String val2 = ((UserModel) value2).getDisplayname();
        return val1.compareTo(val2);
    }
    
    private int projectTypeModelCompare(Object value1, Object value2) {
        String val1 = ((ProjectTypeModel) value1).getKey();
        String val2 = ((ProjectTypeModel) value2).getKey();
        return val1.compareTo(val2);
    }
    
    private int projectModelCompare(Object value1, Object value2) {
        String val1 = ((ProjectModel) value1).getName();
        String val2 = ((ProjectModel) value2).getName();
        return val1.compareTo(val2);
    }

    /**
     * ASC keeps the result, and any other direction negates it, so -1 becomes 1.
     */
    private int getSortCompare(int value) {
        if (sortDirection.equals(SortDirection.ASC)) {
            return value;
        } else {
            return value * -1;
        }
    }

    /**
     * Searches the row's cells for one whose field id equals the sort column's id. A row with no
     * cells, or with no matching cell, gives null. If several cells share that id, findAny makes
     * no promise which one is returned.
     */
    private FieldValueColumn getValueCell(TableRow row) {
        if(row != null && row.getListTableCell() != null && row.getListTableCell().size() > 0)
        return row.getListTableCell().stream()
                .map(cell -> (FieldValueColumn) cell.getSource())
                .filter(Objects::nonNull)
                .filter(column -> column.getFieldValueModel() != null)
                .filter(column -> column.getFieldValueModel().getFieldModel().getId().equals(sortColumn.getId()))
                .findAny()
                .orElse(null);
        else
            return null;    
    }

}
