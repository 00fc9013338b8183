package com.belvozo.jira.profields.log;

import com.atlassian.jira.config.util.JiraHome;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads Jira logs (atlassian-jira.log).
 */
public class LogReader {


    /**
     * The file name is appended to the absolute path of the Jira log directory, so only the
     * current log file is read, never rotated ones.
     */
    private static final String LOG_PATH_TEMPLATE = "%s/atlassian-jira.log";


    private final JiraHome jiraHome;


    public LogReader(JiraHome jiraHome) {
        this.jiraHome = jiraHome;
    }


    /**
     * Returns the content of the Jira logs included between the start/end regular expression. Matching start/end rows are included in the
     * response. Exceptions are not handled.
     *
     * @param regexInit   Matching regular expression to the beginning of the content to get (included).
     * @param regexEnd    Matching regular expression to the end  of the content to get (included).
     * @return the content of the Jira logs from the beginning to end matching expressions.
     * @throws Exception if theres is an error trying to read the Jira logs.
     */
    public List<String> read(String regexInit, String regexEnd) throws Exception {
        return read(regexInit, regexEnd, null);
    }


    /**
     * Returns the content of the Jira logs included between the start/end regular expression up to a max. amount of rows. Matching start/end rows
     * are included in the response. Exceptions are not handled.
     *
     * @param regexInit   Matching regular expression to the beginning of the content to get (included).
     * @param regexEnd    Matching regular expression to the end  of the content to get (included).
     * @param maxLines    Maximum number of lines to return.
     * @return the content of the Jira logs from the beginning to end matching expressions.
     * @throws Exception if theres is an error trying to read the Jira logs.
     */
    public List<String> read(String regexInit, String regexEnd, Integer maxLines) throws Exception {

        // The line cap applies to the whole file before filtering, so matches after the first
        // maxLines lines are never seen.
        List<String> totalLines = read(maxLines);

        List<String> filteredLines = new ArrayList<>();
        // Once init turns true it stays true; a later match of regexInit does not restart the
        // range.
        Boolean init = false;
        Boolean end = false;
        for (String line : totalLines) {

            // The stop check runs at the top of the next pass, so the line that matched regexEnd
            // is still added before the loop ends.
            if (end) {
                break;
            }

            // A null regexInit starts the range at the first line. Patterns must match the whole
            // line, as with String.matches.
            if (regexInit == null || line.matches(regexInit)) {
                init = true;
            }

            if (init) {
                filteredLines.add(line);
            }

            // The end match is only checked after the add, so a line matching both patterns is
            // returned alone. An end match before any start line is ignored.
            if (init && regexEnd != null && line.matches(regexEnd)) {
                end = true;
            }

        }

        return filteredLines;

    }


    /**
     * Returns the content of the Jira logs. Exceptions are not handled.
     *
     * @return the content of the Jira logs.
     * @throws Exception if theres is an error trying to read the Jira logs.
     */
    public List<String> read() throws Exception {
       return read(null);
    }


    /**
     * Returns the content of the Jira logs up to a max. amount of rows. Exceptions are not handled.
     *
     * @param maxLines Maximum number of lines to return.
     * @return the content of the Jira logs up to a max. amount of rows.
     * @throws Exception if theres is an error trying to read the Jira logs.
     */
    public List<String> read(Integer maxLines) throws Exception {

        File log = new File(getLogPath());
        List<String> lines = new ArrayList<>();
        BufferedReader bufferedReader = new BufferedReader(new FileReader(log));
        try {
            int counter = 0;
            // Lines are kept in file order from the start; a null maxLines reads to the end of the
            // file.
            for (String line = bufferedReader.readLine() ; line != null; line = bufferedReader.readLine()) {

                lines.add(line);

                counter++;
                // Zero or a negative maxLines still returns the first line, because the check
                // comes after the add.
                if (maxLines != null && counter >= maxLines) {
                    break;
                }

            }
        } finally {
            // Runs even when readLine throws, so the file handle is released; a failure from close
            // itself is passed on to the caller.
            closeReader(bufferedReader);
        }

        return lines;

    }





    // ------------------------------------------ Privates ------------------------------------------

    private String getLogPath() {
        return String.format(LOG_PATH_TEMPLATE, jiraHome.getLogDirectory().getAbsolutePath());
    }

    private void closeReader(BufferedReader bufferedReader) throws IOException {
        if (bufferedReader != null) {
            bufferedReader.close();
        }
    }



}
