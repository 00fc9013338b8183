/*
 * Streams an exported file to the client. doGet reads fileId and exportType and rejects any id
 * containing "..". It then picks the scheduled or on-demand export directory and copies the file
 * bytes into the response as an octet-stream download.
 */
package com.belvozo.jira.exporter.servlet;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.Constants;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * The {@link FileServlet} is class to define a servlet to trigger downloads when They ask to.
 * 
 */
public class FileServlet extends HttpServlet {

  private I18nHelper i18nHelper;

  public FileServlet(I18nHelper i18nHelper) {
    this.i18nHelper = i18nHelper;
  }

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    String fileName = req.getParameter("fileId");

    // A 400 status with the translated message is returned instead of the file.
    if (fileName.indexOf("..") != -1) {
      res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
      res.setContentType("text/plain");
      res.getOutputStream().write(i18nHelper.getText("exporter.download.bad.request").getBytes(StandardCharsets.UTF_8));
    } else {

      // Any exportType other than "scheduled" uses the on-demand directory.
      Boolean isScheduled = req.getParameter("exportType").equals("scheduled");

      String filePath = (isScheduled ? Constants.EXPORT_PATH_SCHEDULED : Constants.EXPORT_PATH_ONDEMAND) + fileName;

      // For scheduled exports, the download name drops the part between the last hyphen and the
      // first dot. For example, "report-1234.xlsx" becomes "report" + ".xlsx" = "report.xlsx".
      fileName = (isScheduled ? fileName.substring(0, fileName.lastIndexOf("-")) + fileName.substring(fileName.indexOf(".")) : fileName);

      // A missing file throws FileNotFoundException, which propagates out of doGet.
      // Try-with-resources closes the stream either way.
      try (FileInputStream fileInputStream = new FileInputStream(filePath)) {

        res.setContentType("application/octet-stream");
        res.setHeader("Content-Disposition", "filename=\"" + fileName + "\"");

        IOUtils.copy(fileInputStream, res.getOutputStream());
      }

    }
  }

}
