/*
 * Builds one response out of a sequence of messages that the caller hands to processMessage in
 * arrival order. Each message whose header names a source path has its attachments written into a
 * file under the store folder, with later chunks of the same path appended. The message whose
 * status is STATUS_DONE, or carries no status, is parsed into the response container, and each of
 * its RFile entries then points at the file written for its source path. A null message or any
 * exception while processing sets STATUS_ERROR.
 */
package net.torlatix.shared.communication.soap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RElementContainer;
import net.torlatix.shared.communication.request.RFile;

import org.apache.log4j.Logger;

/**
 * Gathers the messages of a chunked response: writes the chunks of each file into the store
 * folder, and keeps the response that the last message carries, its files pointing at the files
 * written.
 */
public class FileHolder implements SOAPConstants {

  private static final Logger logger = Logger.getLogger(FileHolder.class);

  private final long uniqueId;

  /**
   * A file's folder is fixed by its first chunk, so a change made later only affects source paths
   * not seen yet.
   */
  private String storeDirectory = Sender.DEFAULT_STORE_DIR;

  private final SOAPForger soapForger = new SOAPForger();

  /** Files written, by source path. */
  private final Map<String, File> files = new LinkedHashMap<String, File>();

  /**
   * Starts at STATUS_MORE, so a holder that has received nothing still reads as waiting for
   * chunks.
   */
  private int status = STATUS_MORE;

  private RElementContainer container;

  private String lastSourcePath;

  private File lastWrittenFile;

  /**
   * Progress of the last file written, taken from the header or else from that file's size on
   * disk.
   */
  private long totalLength;

  private long currentLength;

  public FileHolder(long uniqueId) {
    this.uniqueId = uniqueId;
  }

  public long getUniqueId() {
    return uniqueId;
  }

  public void setStoreDirectory(String storeDirectory) {
    this.storeDirectory = storeDirectory;
  }

  /**
   * STATUS_MORE while chunks remain, STATUS_DONE once the response arrived, another value when
   * the transfer failed.
   */
  public int getStatus() {
    return status;
  }

  public RElementContainer getContainer() {
    return container;
  }

  public String getLastSourcePath() {
    return lastSourcePath;
  }

  public File getLastWrittenFile() {
    return lastWrittenFile;
  }

  public long getTotalLength() {
    return totalLength;
  }

  public long getCurrentLength() {
    return currentLength;
  }

  /**
   * Takes in one message of the response.
   */
  public void processMessage(SOAPMessage msg) {
    if (msg == null) {
      status = STATUS_ERROR;
      return;
    }
    try {
      String sourcePath = Get.transferValue(msg, TAG_SOURCE_PATH);
      if (sourcePath != null) {
        writeChunk(msg, sourcePath);
      }
      String st = Get.transferValue(msg, TAG_STATUS);
      // A message without a status tag counts as the last one.
      status = st != null ? Integer.parseInt(st.trim()) : STATUS_DONE;
      if (status == STATUS_DONE) {
        container = soapForger.soapToResponse(msg);
        linkFiles();
      }
    } catch (Exception e) {
      logger.error("Erreur de reception", e);
      status = STATUS_ERROR;
    }
  }

  private void writeChunk(SOAPMessage msg, String sourcePath) throws SOAPException, IOException {
    String separator = Get.transferValue(msg, TAG_SEPARATOR);
    File file = files.get(sourcePath);
    // The first chunk of a path creates or truncates its file, and later chunks append to it.
    boolean append = file != null;
    if (file == null) {
      String name = sourcePath;
      // The separator is the one the sender's paths use: "C:\docs\a.pdf" with separator "\" gives
      // the name "a.pdf"; with no separator, only the local getName applies.
      int i = separator != null && separator.length() > 0 ? sourcePath.lastIndexOf(separator) : -1;
      name = new File(i >= 0 ? sourcePath.substring(i + separator.length()) : sourcePath).getName();
      file = new File(storeDirectory, name);
      files.put(sourcePath, file);
    }
    FileOutputStream out = new FileOutputStream(file, append);
    try {
      for (byte[] bytes : SOAPForger.getAttachments(msg)) {
        out.write(bytes);
      }
    } finally {
      out.close();
    }
    lastSourcePath = sourcePath;
    lastWrittenFile = file;
    String total = Get.transferValue(msg, TAG_TOTAL);
    String sent = Get.transferValue(msg, TAG_SENT);
    // With no totals in the header, both values fall back to the bytes written so far.
    totalLength = total != null ? Long.parseLong(total.trim()) : file.length();
    currentLength = sent != null ? Long.parseLong(sent.trim()) : file.length();
  }

  private void linkFiles() {
    // Response files whose source path had no chunks are left as they are.
    ArrayList<RElement> lst = container.getElements(RFile.class.getName());
    if (lst != null) {
      for (RElement elt : lst) {
        RFile rf = (RFile) elt.getValue();
        File file = files.get(rf.getSourcePath());
        if (file != null) {
          rf.setFile(file);
          rf.setDestinationPath(file.getAbsolutePath());
          rf.setSourceFileSize(file.length());
        }
      }
    }
  }
}
