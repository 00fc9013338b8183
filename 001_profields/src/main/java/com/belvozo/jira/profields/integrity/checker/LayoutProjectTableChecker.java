/*
 * Validates each project-to-layout row. The ID, the project id and the layout must all be set, and
 * a project id must appear in only one row and must pass checkProject. Each row is checked inside
 * its own try, so an exception is recorded against that row and the remaining rows are still
 * visited.
 */
package com.belvozo.jira.profields.integrity.checker;

import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;

import java.util.Arrays;

public class LayoutProjectTableChecker extends IntegrityChecker {

    // Message.
    private static final String MESSAGE_PROJECT_REPEATED = "project.repeated";
    // Dependencies.
    private ProjectLayoutMgr projectLayoutMgr;
    private LayoutMgr layoutMgr;

    public LayoutProjectTableChecker(ProjectLayoutMgr projectLayoutMgr, LayoutMgr layoutMgr) {
        this.projectLayoutMgr = projectLayoutMgr;
        this.layoutMgr = layoutMgr;
    }

    @Override
    public void run() {
        this.projectLayoutMgr.each(aoProjectLayout -> {
            try {
                String message;
                // ID.
                message = this.messageCell(aoProjectLayout, "ID");
                this.checkNotNull(aoProjectLayout.getID(), message);
                // PROJECT_ID.
                message = this.messageCell(aoProjectLayout, "PROJECT_ID");
                this.checkNotNull(aoProjectLayout.getProjectId(), message);
                // This is skipped when the project id is null, since checkNotNull already reported
                // it and checkRepeated calls projectId.equals.
                if (aoProjectLayout.getProjectId() != null) {
                    this.checkRepeated(aoProjectLayout.getProjectId(), message);
                    this.checkProject(aoProjectLayout.getProjectId(), message);
                }
                // LAYOUT_ID.
                message = this.messageCell(aoProjectLayout, "LAYOUT_ID");
                this.checkNotNull(aoProjectLayout.getLayout(), message);
            } catch (Exception ex) {
                // Catch the exception and add it as a problem.
                this.addCheckException(ex, this.messageCell(aoProjectLayout, null));
            }
        });
    }

    /**
     * Check project not repeated.
     */
    private void checkRepeated(Long projectId, String message) {
        // Reloads every row on each call and counts the rows with this project id. With two rows
        // for project 10 the count is 2, so each of those two rows reports the repetition.
        if (Arrays.stream(this.projectLayoutMgr.get())
                .filter(aoProjectLayout -> projectId.equals(aoProjectLayout.getProjectId()))
                .count() > 1) {
            this.addCheck(this.getText(MESSAGE_PROJECT_REPEATED, String.valueOf(projectId), message));
        }
    }

}
