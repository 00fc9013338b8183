package com.belvozo.jira.profields.customfield.field.format;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectImpl;

/**
 * This class extends the {@link ProjectImpl} class to replace the toString() for the getName().
 */
public class FormattedProject extends ProjectImpl
{
    /**
     * The project must be a ProjectImpl; any other Project fails here with ClassCastException.
     */
    public FormattedProject(Project project)
    {
        super(((ProjectImpl) project).getGenericValue());
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
