/*
 * Drives on-demand exports by taking the path ExportRest takes after its licence check: the JSON
 * body is bound to ExportData, a status entry is made, the current user is set and
 * ExportManager.export runs, after which export() polls the REST status until progress reaches
 * 100. The finished file is read from the home under the plugin key's ondemand folder and parsed
 * with POI, OpenCSV, PdfReader or ZipInputStream, depending on the format. Tests cover Excel, CSV,
 * PDF, attachments zipped with the export, linking to an issue, and the status, file check and
 * download endpoints. The host is started once for every test; stop() also checks that after the
 * host stops the plugin's export pool refuses new work.
 */
package com.belvozo.jira.exporter.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.belvozo.jira.exporter.manager.export.ExportManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.HostClient;
import standin.host.StandInHost;

/**
 * On-demand exports. The REST entry refuses while unlicensed, so each export is then run as
 * ExportRest runs it past its check (status entry, then the plugin's ExportManager) with the body it takes.
 */
public class ExportRestTest {

    /**
     * Used for component lookups and as the folder under the home where on-demand results land.
     */
    private static final String KEY = "com.belvozo.jira.exporter";
    private static final String REST = "/rest/exporter/1.0";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @ClassRule
    public static final TemporaryFolder HOME = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(ExportRestTest.class.getResource("/host-data.json").toURI()), HOME.getRoot());
        client = new HostClient(host);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (host != null) {
            // The manager is taken before the host stops so it can still be called once the host
            // is down.
            ExportManager exportManager = host.getComponent(KEY, ExportManager.class);
            host.stop();
            // the plugin's stop shuts its export pool down
            try {
                // A RejectedExecutionException is the pass; a normal return reaches fail().
                exportManager.export(MAPPER.readValue(json(body("project = SAM", "default", null, null)), ExportData.class));
                fail("An export was queued after the stop");
            } catch (RejectedExecutionException expected) {
            }
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        // Arguments alternate key, value; an odd count fails on pairs[i + 1], and a repeated key
        // keeps its last value. map("type", "csv", "option", ",") gives {type=csv, option=,}.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String json(Object value) throws Exception {
        return MAPPER.writeValueAsString(value);
    }

    private static String format(String type, String option) throws Exception {
        // The format is itself a JSON string placed in the body, such as format("csv", ",")
        // holding type "csv" and option ","; a null option leaves the option key out.
        return json(option == null ? map("type", type) : map("type", type, "option", option));
    }

    /** The request body of POST /export/data: all issues of the JQL but the unselected, or only the picked ones. */
    private static Map<String, Object> body(String jql, String columnType, String format, String content) {
        // A null content is sent as ""; all true with an empty unselected array means every issue
        // of the JQL. Total is sent as 10 and export() calls updateTotal() before the status entry
        // is made from getTotal().
        Map<String, Object> body = map("jql", jql, "columnType", columnType, "content", content == null ? "" : content,
                "userName", "admin", "all", true, "unselected", new String[0], "total", 10);
        // Without a format the key is absent; the selection test relies on this still producing an
        // .xlsx.
        if (format != null) {
            body.put("format", format);
        }
        return body;
    }

    /** Runs the export and polls GET /export/status/{key} until it is done; answers the last status. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> export(Map<String, Object> body) throws Exception {
        // A JSON round trip so the body is bound to ExportData the way a REST request body would
        // be.
        ExportData data = MAPPER.readValue(json(body), ExportData.class);
        data.updateTotal();
        // The status entry is made first so its key can be set on the data and then polled.
        String key = host.getComponent(KEY, ExportStatusManager.class).create(data.getFormatType(), data.getTotal());
        data.setExportStatusKey(key);
        // The export runs as the body's userName, so the browse test exports as "user".
        host.setCurrentUser(data.getUserName());
        host.getComponent(KEY, ExportManager.class).export(data);
        // At most 600 × 100 ms, about 60 s, before the export counts as not done.
        for (int i = 0; i < 600; i++) {
            HostClient.Response response = client.get("admin", REST + "/export/status/" + key);
            assertEquals(response.toString(), 200, response.status);
            Map<String, Object> status = MAPPER.readValue(response.body(), Map.class);
            // Read as a Number since Jackson may bind the progress as any numeric type.
            if (((Number) status.get("progress")).intValue() == 100) {
                // a finished entry is removed on the read that reports it
                assertEquals(404, client.get("admin", REST + "/export/status/" + key).status);
                return status;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("export not done: " + body);
    }

    private static File file(Map<String, Object> status) {
        // The result is a file name relative to the plugin key's ondemand folder under the home.
        return new File(HOME.getRoot(), KEY + "/ondemand/" + status.get("result"));
    }

    private static byte[] bytes(Map<String, Object> status) throws Exception {
        return Files.readAllBytes(file(status).toPath());
    }

    /** The sheet's rows as lists of cell texts (blank cells as ""). */
    private static List<List<String>> rows(byte[] xlsx) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            // Reads the sheet named "Exporter"; other sheets are ignored.
            Sheet sheet = workbook.getSheet("Exporter");
            DataFormatter formatter = new DataFormatter();
            List<List<String>> rows = new ArrayList<>();
            // getLastRowNum is the index of the last row, hence <=; a missing row adds an empty
            // list, so list indexes stay equal to row numbers.
            for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                List<String> cells = new ArrayList<>();
                // getLastCellNum is one past the last cell index, so < visits every cell, and a
                // null cell becomes "".
                for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
                    cells.add(row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)));
                }
                rows.add(cells);
            }
            return rows;
        }
    }

    private static List<String[]> csv(byte[] bytes, char delimiter) throws Exception {
        String text = new String(bytes, StandardCharsets.UTF_8);
        // The text must start with a BOM, which is cut before parsing; the delimiter comes from
        // the caller, ';' when the CSV format has no option.
        assertTrue("UTF-8 BOM", text.startsWith("\uFEFF"));
        return new CSVReaderBuilder(new StringReader(text.substring(1)))
                .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).build()).build().readAll();
    }

    /** The entries of a ZIP by name. */
    private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
        // A TreeMap keeps the entries sorted by name, which the attachment test's order check
        // depends on.
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // IOUtils reads the current entry up to its end before the next entry is opened.
                entries.put(entry.getName(), IOUtils.toByteArray(in));
            }
        }
        return entries;
    }

    @Test
    public void exportDataIsRefusedWhileUnlicensed() throws Exception {
        HostClient.Response response = client.json("POST", "admin", REST + "/export/data", json(body("project = SAM", "default", null, null)));
        // The direct REST call is refused with 401 and "Unlicensed", which is why the other tests
        // go past it.
        assertEquals(401, response.status);
        assertEquals("Unlicensed", response.body());
    }

    @Test
    public void excelHasHeadersOneRowPerIssueAndFooter() throws Exception {
        Map<String, Object> status = export(body("project = SAM ORDER BY key", "default", format("excel", null), null));
        // Names look like export-admin-, then digits with _ and -, then a hex part with -, then
        // .xlsx.
        assertTrue(status.get("result").toString(), status.get("result").toString().matches("export-admin-[0-9_-]+-[0-9a-f-]+\\.xlsx"));
        // Row 0 is the header, the issues SAM-1 to SAM-4 sit in rows 2 to 5, then "Generated on"
        // in row 6 and the JQL in row 7: 8 rows in all.
        List<List<String>> rows = rows(bytes(status));
        assertEquals(Arrays.asList("Issue Type", "Key", "Summary", "Assignee", "Status", "Created", "Updated", "Parent"), rows.get(0));
        assertEquals(Arrays.asList("Bug", "SAM-1", "Login fails with long passwords", "Administrator", "Open"), rows.get(2).subList(0, 5));
        assertEquals(Arrays.asList("Sub-task", "SAM-3", "Write the CSV writer", "Plain User", "Open"), rows.get(4).subList(0, 5));
        // Column 7, Parent, holds SAM-2 for the sub-task SAM-3.
        assertEquals("SAM-2", rows.get(4).get(7));
        assertEquals("SAM-4", rows.get(5).get(1));
        assertTrue(rows.get(6).get(0), rows.get(6).get(0).startsWith("Generated on "));
        assertEquals("JQL: project = SAM ORDER BY key", rows.get(7).get(0));
        assertEquals(8, rows.size());
    }

    @Test
    public void excelOfFilterAndSelectionMissingFormatAndInvalidJql() throws Exception {
        // The filter column type with an empty JQL exports filter 10001 with its own columns; five
        // rows in all, one of them the SAM-1 issue row.
        Map<String, Object> filter = body("", "filter", format("excel", null), null);
        filter.put("filterId", "10001");
        List<List<String>> rows = rows(bytes(export(filter)));
        assertEquals(Arrays.asList("Key", "Summary", "Status", "Story Points", "Parent"), rows.get(0));
        assertEquals(Arrays.asList("SAM-1", "Login fails with long passwords", "Open", "3", ""), rows.get(2));
        assertEquals(5, rows.size());

        Map<String, Object> picked = body("project = SAM ORDER BY key", "default", null, null);
        // With all false the unselected array becomes the picked keys, and the footer's JQL gains
        // "AND issue IN (SAM-1, SAM-3)" with the double spaces asserted.
        picked.put("all", false);
        picked.put("unselected", new String[] {"SAM-1", "SAM-3"});
        Map<String, Object> status = export(picked);
        // A body with no format still yields a workbook.
        assertTrue(status.get("result").toString().endsWith(".xlsx"));
        rows = rows(bytes(status));
        assertEquals(Arrays.asList("SAM-1", "SAM-3"), Arrays.asList(rows.get(2).get(1), rows.get(3).get(1)));
        assertEquals("JQL: project = SAM  AND issue IN (SAM-1, SAM-3) ORDER BY  key", rows.get(5).get(0));

        // Invalid JQL with an empty format still gives a workbook, holding only the header, its
        // next row and the two footer rows: 4 rows.
        rows = rows(bytes(export(body("project = = SAM", "default", "", null))));
        assertEquals("Key", rows.get(0).get(1));
        assertTrue(rows.get(2).get(0).startsWith("Generated on "));
        assertEquals(4, rows.size());
    }

    @Test
    public void csvWithDelimiterMultiValuesLinksAndComments() throws Exception {
        String content = json(map("data", Arrays.asList("comments")));
        // The "all" column type with a "," option; the content's data list asks for comments.
        Map<String, Object> status = export(body("project = SAM ORDER BY key", "all", format("csv", ","), content));
        List<String[]> lines = csv(bytes(status), ',');
        List<String> header = Arrays.asList(lines.get(0));
        String[] sam1 = lines.get(1);
        // Header plus SAM-1 to SAM-4.
        assertEquals(5, lines.size());
        assertEquals("SAM-1", sam1[header.indexOf("Key")]);
        int labels = header.indexOf("Labels");
        // A multi-value field repeats its header, so the two Labels columns hold login and
        // security side by side.
        assertEquals("Labels", header.get(labels + 1));
        assertArrayEquals(new String[] {"login", "security"}, Arrays.copyOfRange(sam1, labels, labels + 2));
        assertEquals("SAM-4", sam1[header.indexOf("Outward issue link (Blocks)")]);
        assertEquals("SUP-1", sam1[header.indexOf("Inward issue link (Relates)")]);
        assertEquals("SAM-1", lines.get(4)[header.indexOf("Inward issue link (Blocks)")]);
        // The comment cell ends with author, visibility and body split by ';'; its leading part is
        // not checked.
        assertTrue(sam1[header.indexOf("Comment")], sam1[header.indexOf("Comment")].endsWith(";admin;Security: Public;I can reproduce it."));
        assertEquals("10000", sam1[header.indexOf("Issue id")]);
        assertEquals("10001", lines.get(3)[header.indexOf("Parent id")]);

        // A CSV with no option is parsed with ';'.
        lines = csv(bytes(export(body("key = SAM-2", "default", format("csv", null), null))), ';');
        assertEquals(Arrays.asList("Issue Type", "Key", "Summary"), Arrays.asList(lines.get(0)).subList(0, 3));
        assertEquals("Export issues to CSV", lines.get(1)[2]);
    }

    @Test
    public void csvLinksOnlyTheIssuesTheUserMayBrowse() throws Exception {
        // HR-1 blocks SAM-4 too, and user may not browse HR
        host.getHostComponent(IssueLinkManager.class).createIssueLink(10009L, 10003L, 10000L, 1L, null);
        Map<String, Object> body = body("key = SAM-4", "all", format("csv", ","), null);
        body.put("userName", "user");
        List<String[]> lines = csv(bytes(export(body)), ',');
        // SAM-1 is the only inward Blocks link shown; HR-1 appears in no cell since "user" may not
        // browse it.
        assertEquals("SAM-1", lines.get(1)[Arrays.asList(lines.get(0)).indexOf("Inward issue link (Blocks)")]);
        assertFalse(Arrays.asList(lines.get(1)).contains("HR-1"));
    }

    @Test
    public void pdfInEachSizeAndOrientation() throws Exception {
        // Width × height in points; landscape swaps the portrait pair, as 595x842 becomes 842x595
        // for A4.
        String[][] formats = {{"a4", "portrait", "595x842"}, {"a4", "landscape", "842x595"}, {"a3", "portrait", "842x1191"},
                {"a3", "landscape", "1191x842"}};
        for (String[] f : formats) {
            Map<String, Object> status = export(body("project = SAM ORDER BY key", "default",
                    format("pdf", json(map("size", f[0], "orientation", f[1]))), null));
            PdfReader reader = new PdfReader(bytes(status));
            // getPageSizeWithRotation reports the turned page, so a landscape export reads with
            // width first.
            com.lowagie.text.Rectangle size = reader.getPageSizeWithRotation(1);
            assertEquals(f[0] + " " + f[1], f[2], (int) size.getWidth() + "x" + (int) size.getHeight());
            String text = new PdfTextExtractor(reader).getTextFromPage(1);
            assertTrue(text, text.contains("SAM-1") && text.contains("Administrator") && text.contains("JQL: project = SAM ORDER BY key"));
        }
    }

    @Test
    public void commentsTransitionsAndApprovalsInExcelAndPdf() throws Exception {
        // Asks for comments and transitions, and the transitions-approvals option adds the
        // approval columns.
        String content = json(map("data", Arrays.asList("comments", "transitions"), "option", map("transitions-approvals", "1")));
        List<List<String>> rows = rows(bytes(export(body("key = SUP-4", "default", null, content))));
        // Two header rows: group titles in row 0, with blanks across the rest of each group, and
        // column names in row 1.
        assertEquals(Arrays.asList("Comment", "", "", "", "Transitions"), rows.get(0).subList(8, 13));
        assertEquals(Arrays.asList("Date", "Author", "Visibility", "Comment", "User", "Date", "Initial status"), rows.get(1).subList(8, 15));
        assertEquals(Arrays.asList("Approval", "Approval date", "Approver", "Approver decision"), rows.get(1).subList(22, 26));
        assertEquals(Arrays.asList("Mary Manager", "Public", "Approved by the budget owner."), rows.get(2).subList(9, 12));
        assertEquals(Arrays.asList("Open", "In Progress"), Arrays.asList(rows.get(2).get(14), rows.get(2).get(18)));
        assertEquals("1800", rows.get(2).get(17));
        assertEquals(Arrays.asList("In Progress", "Resolved"), Arrays.asList(rows.get(3).get(14), rows.get(3).get(18)));
        assertEquals(Arrays.asList("Approved", "Mary Manager", "Approved"), Arrays.asList(rows.get(3).get(22), rows.get(3).get(24), rows.get(3).get(25)));

        // The same content as PDF: page 1 for the issue, page 2 for comments, page 3 for
        // transitions.
        PdfReader reader = new PdfReader(bytes(export(body("key = SUP-4", "default", format("pdf", null), content))));
        assertEquals(3, reader.getNumberOfPages());
        String comments = new PdfTextExtractor(reader).getTextFromPage(2);
        String transitions = new PdfTextExtractor(reader).getTextFromPage(3);
        assertTrue(comments, comments.contains("Approved by the budget owner."));
        assertTrue(transitions, transitions.startsWith("Transitions") && transitions.contains("Resolved"));
    }

    @Test
    public void attachmentsZippedWithTheExportMissingFileNotFatal() throws Exception {
        String content = json(map("data", Arrays.asList("attachments")));
        // With attachments the result is a .zip of three entries: the CSV, the list of attachments
        // without a file, and an inner attachments zip.
        Map<String, Object> status = export(body("project = SUP ORDER BY key", "default", format("csv", null), content));
        String result = status.get("result").toString();
        assertTrue(result, result.endsWith(".zip"));
        Map<String, byte[]> entries = unzip(bytes(status));
        assertEquals(3, entries.size());
        assertTrue("the attachment without a file is listed",
                new String(entries.get("export-attachmentsNotFound.txt"), StandardCharsets.UTF_8).contains("photo.png"));
        // The CSV inside has the result's name with .zip replaced by .csv.
        String csvName = result.replace(".zip", ".csv");
        List<String[]> lines = csv(entries.get(csvName), ';');
        assertEquals("SUP-4", lines.get(4)[1]);
        String attachments = entries.keySet().stream().filter(name -> name.startsWith("attachments-admin-")).findFirst().get();
        Map<String, byte[]> files = unzip(entries.get(attachments));
        // Two attachments of the same name: the second becomes quote(1).txt, which sorts first
        // since '(' comes before '.'.
        assertEquals(Arrays.asList("SUP/SUP-4/quote(1).txt", "SUP/SUP-4/quote.txt"), Arrays.asList(files.keySet().toArray()));
        assertEquals("Laptop 1100 EUR\n", new String(files.get("SUP/SUP-4/quote(1).txt"), StandardCharsets.UTF_8));
        // The loose CSV is gone from the ondemand folder once it is zipped.
        assertFalse("sources removed", new File(file(status).getParentFile(), csvName).exists());
    }

    @Test
    public void toIssueLinksEverySelectedIssueToTheTarget() throws Exception {
        // The toissue format links every selected issue to HR-1 with link type 10000 in the
        // outward direction.
        String content = json(map("data", Arrays.asList(map("key", "HR-1")), "link", map("type", "outward", "linkId", 10000, "text", "blocks")));
        Map<String, Object> status = export(body("project in (MKT, HR)", "default", format("toissue", null), content));
        // Linking writes no file, so the result is empty.
        assertEquals("", status.get("result"));
        // Two issues linked, one error, and notLinkedJQL selects the issues not linked to HR-1.
        assertEquals(map("success", 2, "errors", 1, "notLinkedJQL", "project in (MKT, HR) AND issue NOT IN linkedIssues(HR-1,\"is blocked by\")"),
                status.get("linked"));
        // 10009 is HR-1; the sources are sorted before comparing, since the links' order is not
        // relied on.
        List<IssueLink> links = host.getHostComponent(IssueLinkManager.class).getInwardLinks(10009L);
        assertEquals(Arrays.asList("MKT-1", "MKT-2"), links.stream().map(link -> link.getSourceObject().getKey()).sorted().collect(Collectors.toList()));
        assertEquals("Blocks", links.get(0).getIssueLinkType().getName());
    }

    @Test
    public void statusFileCheckAndDownload() throws Exception {
        // An unknown key answers 404 with this text.
        assertEquals("Export key not found", client.get("admin", REST + "/export/status/no-such-key").body());
        assertEquals(404, client.get("admin", REST + "/export/status/no-such-key").status);

        Map<String, Object> status = export(body("key = HR-1", "default", format("csv", null), null));
        String name = status.get("result").toString();
        // The check endpoint answers with the download URL under the host's base URL.
        HostClient.Response check = client.get("user", REST + "/exporterfile/ondemand/" + name);
        assertEquals(200, check.status);
        assertEquals(host.getBaseUrl() + "/exporterfile/download/ondemand/" + name, check.body());
        HostClient.Response download = client.get("user", "/exporterfile/download/ondemand/" + name);
        assertEquals(200, download.status);
        assertEquals("filename=\"" + name + "\"", download.header("Content-Disposition"));
        // The download sends the file under its name, with bytes equal to the file on disk.
        assertArrayEquals(bytes(status), download.bytes);

        assertEquals(404, client.get("user", REST + "/exporterfile/ondemand/export-none.csv").status);
        // A name with encoded path parts is refused at the check endpoint with 403, and at the
        // download endpoint a name starting with ".." is refused with 400 even with no user.
        assertEquals(403, client.get("user", REST + "/exporterfile/ondemand/..%2F..%2Fdbconfig.xml").status);
        HostClient.Response bad = client.get(null, "/exporterfile/download/ondemand/..secret.csv");
        assertEquals(400, bad.status);
        assertEquals("The file name is not valid", bad.body());
    }
}
