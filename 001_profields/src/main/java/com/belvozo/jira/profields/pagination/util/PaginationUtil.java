/*
 * Cuts one page out of a project list, counting pages from 1. A non-empty page is a subList view
 * backed by the input list, while a null or empty input yields a new empty list.
 */
package com.belvozo.jira.profields.pagination.util;

import com.atlassian.jira.project.Project;

import java.util.ArrayList;
import java.util.List;

public class PaginationUtil {
    
    /**
     * Take 25 projects with page size 10. Page 3 spans indexes 20 to 25, with the end clamped down
     * from 30, so it holds five projects. Page 4 would start at 30, which is past the end, so it
     * returns an empty list.
     */
    public static List getSublist (List<Project> projects, int currentPage, int pageSize) {
        
        if ( projects == null || projects.isEmpty() ) {
            return new ArrayList();
        }
        
        final int max = projects.size();
        final int initialIndex = getInitialIndex (pageSize, currentPage, max);
        final int finalIndex = getFinalIndex (pageSize, currentPage, max);
        
        return initialIndex == -1 ? new ArrayList() : projects.subList (initialIndex, finalIndex);
        
    }
    
    private static int getInitialIndex (int pageSize, int currentPage, int max) {
        int initialIndex = (currentPage - 1) * pageSize;
        return initialIndex >= max ? -1 : initialIndex;
    }
    
    private static int getFinalIndex (int pageSize, int currentPage, int max) {
        int finalIndex = currentPage * pageSize;
        return finalIndex > max ? max : finalIndex;
    }
       
}
