/*
 * Tells a client whether an export file can be downloaded and, if so, returns its download URL as
 * the response body. On-demand files are named directly in the path. Scheduled files are resolved
 * from a run id for the logged-in user through ScheduleManager. Both paths meet in
 * exportFileExist, which returns 403 for an empty name or one that resolves outside its export
 * folder, 404 when the file is missing or unreadable, and 200 with the URL otherwise.
 */
package com.belvozo.jira.exporter.rest;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.manager.schedule.ScheduleManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path("/exporterfile")
public class DownloadRest
{
    private final ScheduleManager scheduleManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;

    @Inject
    public DownloadRest(
            ScheduleManager scheduleManager,
            JiraAuthenticationContext jiraAuthenticationContext
                        )
    {
        this.scheduleManager = scheduleManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Path("/ondemand/{file}")
    @GET
    public Response ondemandFileExist(@PathParam("file") String fileName)
    {
        // The file name from the URL is used as given. Containment is checked later in
        // exportFileExist.
        return exportFileExist(fileName, false);
    }

    @Path("/scheduled/{id}")
    @GET
    public Response scheduledFileExist(@PathParam("id") Integer runId)
    {
        try
        {
            ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            // The manager maps the run id and current user to a file name. A null or empty result
            // becomes 403 below, and any exception becomes 500.
            String fileName = scheduleManager.getExportFileName(runId, user);

            return exportFileExist(fileName, true);
        }
        catch (Exception e)
        {
            return Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).build();
        }
    }

    private Response exportFileExist(String fileName, boolean isScheduled)
    {
        // An empty name would point at the export folder itself, so it is refused before any file
        // access.
        if (fileName == null || fileName.isEmpty())
        {
            return Response.status(HttpURLConnection.HTTP_FORBIDDEN).build();
        }

        // The folder depends on the kind of export, and the same flag later picks the matching
        // download URL prefix.
        String exportPath = isScheduled ? Constants.EXPORT_PATH_SCHEDULED : Constants.EXPORT_PATH_ONDEMAND;
        String filePathName = exportPath + fileName;
        File f = new File(filePathName);

        // Refuses names that, once resolved, land outside the export folder, for example a name
        // containing "../".
        if (!isInsideFolder(f, exportPath))
        {
            return Response.status(HttpURLConnection.HTTP_FORBIDDEN).build();
        }

        if (f.isFile() && f.canRead())
        {
            // The body is the download URL built from the prefix and file name, not the file
            // content.
            return Response.ok((isScheduled ? Constants.EXPORT_DOWNLOAD_URL_SCHEDULED : Constants.EXPORT_DOWNLOAD_URL_ONDEMAND) + fileName).build();
        }
        else
        {
            return Response.status(HttpURLConnection.HTTP_NOT_FOUND).build();
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. With folder "/exports" and
     * file "/exports/../other", the target becomes "/other" and the check fails. An IOException
     * while resolving counts as outside.
     */
    private static boolean isInsideFolder(File file, String folder)
    {
        try
        {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling folder with a shared prefix, such as
            // "/exportsX/a", from passing a check against "/exports".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;

            return target.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
