package com.belvozo.jira.exporter.util;

import com.atlassian.jira.issue.AttachmentManager;
import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.util.io.InputStreamConsumer;
import com.atlassian.sal.api.component.ComponentLocator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link ZipUtils} provides ZIP file utilities.
 * 
 */
public class ZipUtils {

  private static Logger log = LoggerFactory.getLogger(ZipUtils.class);

  private ZipUtils() {
  }

  /**
   * Method to add attachment to a ZIP file. Read errors are logged, not thrown.
   * 
   * @param zipOutput
   *          the ZIP stream to write to
   * @param attachment
   *          the attachment to add
   * @param zipPath
   *          the entry path inside the ZIP
   * @return false when the attachment could not be read
   * @throws IOException
   */
  public static boolean addAttachmentToZip(ZipOutputStream zipOutput, Attachment attachment, String zipPath) throws IOException {
    // Any failure, including a ZIP write inside the consumer, gives false rather than an
    // exception.
    try {
      // Looked up on every call because this static helper has no injected components.
      AttachmentManager attachmentManager = ComponentLocator.getComponent(AttachmentManager.class);
      attachmentManager.streamAttachmentContent(attachment, new AttachmentInputStreamConsumer(zipOutput, zipPath));
      return true;
    } catch (Exception e) {
      log.error("Error reading the attachment");
      log.error(e.getMessage());
      return false;
    }
  }

  /**
   * No closeEntry is called here. The next putNextEntry or closing the ZIP stream ends this entry,
   * and the caller must finish the stream.
   */
  public static void addFileToZip(ZipOutputStream zipOutput, String filePath, String zipPath) throws IOException {
    FileInputStream attachmentInputStream = new FileInputStream(filePath);
    zipOutput.putNextEntry(new ZipEntry(zipPath));
    byte b[] = new byte[1024];
    int count;

    while ((count = attachmentInputStream.read(b)) > 0) {
      zipOutput.write(b, 0, count);
    }

    attachmentInputStream.close();
  }

  private static class AttachmentInputStreamConsumer implements InputStreamConsumer {

    private final ZipOutputStream zipOutput;
    private final String zipPath;

    public AttachmentInputStreamConsumer(ZipOutputStream zipOutput, String zipPath) {
      this.zipOutput = zipOutput;
      this.zipPath = zipPath;
    }

    // The value returned by WithInputStream will be returned by streamContent.
    public Object withInputStream(InputStream inputStream) throws IOException {
      // A zipPath already used in this ZIP makes putNextEntry throw ZipException, which
      // addAttachmentToZip turns into false.
      zipOutput.putNextEntry(new ZipEntry(zipPath));
      byte b[] = new byte[1024];
      int count;

      while ((count = inputStream.read(b)) > 0) {
        zipOutput.write(b, 0, count);
      }

      // Only the attachment stream is closed. The ZIP stream stays open for further entries.
      inputStream.close();
      // streamAttachmentContent returns this value, and addAttachmentToZip ignores it.
      return null;
    }
  }

}
