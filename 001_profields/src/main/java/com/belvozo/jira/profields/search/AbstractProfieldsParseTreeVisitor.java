/*
 * Base ANTLR visitor for Profields searches: it holds the field service and turns a field
 * reference written in a query into a Field.
 */
package com.belvozo.jira.profields.search;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;

import java.util.List;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

public class AbstractProfieldsParseTreeVisitor<T> extends AbstractParseTreeVisitor<T> {
    protected FieldService fieldService;

    public AbstractProfieldsParseTreeVisitor(final FieldService fieldService){
        this.fieldService = fieldService;
    }

    /**
     * Text starting with pf[ is looked up by the number between pf[ and the first ], so pf[12]
     * gives id 12. Other text is looked up by name and the first match is used. The result is null
     * when nothing matches.
     */
    protected Field getField(final String data) {
        Field field = null;
        if (data.startsWith("pf[")) {
            field = fieldService.get(Integer.valueOf(data.substring(3, data.indexOf("]"))));
        } else {
            List<Field> fields = fieldService.get(data);
            if (fields != null && !fields.isEmpty()){
                field = fields.get(0);
            }
        }
        return field;
    }
}
