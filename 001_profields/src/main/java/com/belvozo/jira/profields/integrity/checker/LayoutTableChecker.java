/*
 * Checks every layout row: the ID must be set, the name must be set, non-empty and at most 50
 * characters, and the description must be at most 250 characters. Each row is checked inside its
 * own try, so a failing row is recorded as a problem and the loop goes on to the next row.
 */
package com.belvozo.jira.profields.integrity.checker;

import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;

public class LayoutTableChecker extends IntegrityChecker {

    private LayoutMgr layoutMgr;

    public LayoutTableChecker(LayoutMgr layoutMgr) {
        this.layoutMgr = layoutMgr;
    }

    @Override
    public void run() {
        this.layoutMgr.each(aoLayout -> {
            try {
                String message;
                // ID.
                message = this.messageCell(aoLayout, "ID");
                this.checkNotNull(aoLayout.getID(), message);
                // NAME.
                message = this.messageCell(aoLayout, "LAYOUT_NAME");
                this.checkNotNull(aoLayout.getName(), message);
                this.checkMaxLength(aoLayout.getName(), 50, message);
                this.checkEmpty(aoLayout.getName(), message);
                // DESCRIPTION.
                message = this.messageCell(aoLayout, "DESCRIPTION");
                this.checkMaxLength(aoLayout.getDescription(), 250, message);
            } catch (Exception ex) {
                // Catch the exception and add it as a problem.
                this.addCheckException(ex, this.messageCell(aoLayout, null));
            }
        });
    }

}
