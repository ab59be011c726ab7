package net.torlatix.shared.communication.soap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RElementContainer;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.thread.SEventTypes;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class sends SOAP request/response via HTTP or TCP. It also controls request timeout. 
 * 
 */
public class Sender extends Observable implements SOAPConstants, SEventTypes {
  /**
   * Shared by every Sender instance, so one instance's error code leaks into others.
   */
  private static final Logger logger = Logger.getLogger(Sender.class);
  public static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;
  public static String DEFAULT_STORE_DIR = System.getProperty("java.io.tmpdir");
  /**
   * Set to 108 by URLSender when the server replies with HTML; -1 means unset, and it is never
   * reset here, so later failures keep reporting 108.
   */
  protected static int responseCodeWhenNullSoapMessage = -1;
  
  private int bufferSize = DEFAULT_BUFFER_SIZE;
  private SOAPForger soapForger;
  private URLSender urlSender;
  private TCPSender tcpSender;
  private String storeDir = DEFAULT_STORE_DIR;
  private boolean transferFlag = false;
  /**
   * While true, pause() spins in a busy loop until cleared or the timeout elapses.
   */
  private volatile boolean stop = false;
  /**
   * Milliseconds, compared against elapsed currentTimeMillis in pause(); 0 means a pause ends
   * almost at once and cancels the transfer.
   */
  private long timeOut;

  /**
   * Default constructor
   */
  public Sender() {
    this.soapForger = new SOAPForger();
  }

  /**
   * Overrided method
   */
  @Override
  protected void finalize() throws Throwable {
    this.soapForger = null;
    this.urlSender = null;
    this.tcpSender = null;
    this.storeDir = null;
    super.finalize();
  }

  /**
   * change the directory where files are stored
   * @param directory the new directory
   * @return TRUE if the directory could be set, FALSE otherwise
   */
  public boolean setStoreDirectory(String directory) {
    if (directory == null) {
      return false;
    }
    File dir = new File(directory);
    if ((!dir.exists()) || (!dir.isDirectory())) {
      return false;
    }
    this.storeDir = directory;
    return true;
  }

  /**
   * Change the DEFAULT directory where files are stored
   * @param defaultDir the new directory
   */
  public static void setDefaultStoreDirectory(String defaultDir) {
    DEFAULT_STORE_DIR = defaultDir;
  }

  /**
   * change the directory where files are stored
   * 
   * @param dir the new directory
   * @return TRUE if the directory could be set, FALSE otherwise
   */
  public boolean setStoreDirectory(File dir) {
    if (dir == null) {
      return false;
    }
    return setStoreDirectory(dir.getAbsoluteFile().getAbsolutePath());
  }
  
  /**
   * Get the directory where files are stored
   * @return the directory path
   */
  public String getStoreDirectory() {
    return storeDir;
  }
  
  /**
   * Set buffer size.
   * @param bufferSize buffer size
   */
  public void setBufferSize(int bufferSize) {
    this.bufferSize = bufferSize;
  }
  
  /**
   * Get buffer size
   * @return current buffer size
   */
  public int getBufferSize() {
    return this.bufferSize;
  }

  /**
   * Call this method to cancel a transfer
   */
  public void cancelTransfer() {
    logger.info("[Sender]::cancelTransfer() >> transferFlag <- FALSE");
    this.transferFlag = false;
  }
  
  /**
   * Tell whether or not a transfer is in progress
   * @return true if a transfer is running, false otherwise
   */
  public boolean isTransferring() {
    return this.transferFlag;
  }
  
  /**
   * send a request by TCP
   * @param r the request
   * @param host hostname
   * @param port TCP port
   * @return the server's response
   */
  public Response sendRequestByTCP(Request r, String host, int port) {
    // The TCPSender is reused across calls, so host and port are overwritten each time.
    if (tcpSender == null) {
      tcpSender = new TCPSender(host, port);
    }
    tcpSender.setHost(host);
    tcpSender.setPort(port);
    return sendRequest(tcpSender, r);
  }
  
  /**
   * send a request by SOAP
   * @param r the request
   * @param url the URL
   * @return the server's response
   */
  public Response sendRequestByURL(Request r, URL url) {
    if (urlSender == null) {
      urlSender = new URLSender();
    }
    urlSender.setURL(url);
    Response res = sendRequest(urlSender, r);
    // Dropped after each call so the next call starts with a fresh sender, whose URL is the
    // default one.
    urlSender = null;
    return res;
  }

  /**
   * send a request by SOAP to the default URL
   * @param r the request
   * @return the server's response
   */
  public Response sendRequestByURL(Request r) {
    if (urlSender == null) {
      urlSender = new URLSender();
    }
    urlSender.useDefaultURL();
    return sendRequest(urlSender, r);
  }

  /**
   * Send a request and receive the response.
   * Request is chunked if necessary.
   * @param sender TCP or HTTP sender
   * @param r the request
   */
  private Response sendRequest(SOAPSender sender, Request r) {
    // variables
    SOAPMessage msgRequest, msgResponse;
    Response res = null;
    // Any request carrying an RFile goes through the multi-message upload path.
    if (mustBeChunked(r)) {
      res = sendMultipleRequest(sender, r);
    } else {
      // simple
      msgRequest = soapForger.requestToSoap(r, false);
      // receive SOAP message
      try {
        msgResponse = sender.sendRecieve(msgRequest);
      } catch (Exception e) {
        logger.error("Erreur SOAP", e);
        msgResponse = null;
      }
            // check the SOAP message
      if (msgResponse != null) {
        if (isMultipleMessage(msgResponse)) {
          // SOAP response with attachments
          res = recieveMultipleResponse(sender, r, msgResponse);
        } else {
          // simple response
          res = soapForger.soapToResponse(msgResponse);
        }
      } 
      }
      // A null here covers transport failure, a failed multi-part download and a failed chunked
      // upload; the code becomes 12 unless URLSender recorded 108.
      if (res == null) {
        res = new Response("Sender");
        if (responseCodeWhenNullSoapMessage != -1) {
          res.setReturnCode(responseCodeWhenNullSoapMessage);
        } else {
          res.setReturnCode(12);
        }
      }
    return res;
  }

  /**
   * Receive a response from server. Message is the first message of a series.
   * Server must have established connection.
   * @param sender TCP or HTTP sender
   * @param req the request
   * @param msgRes the first chunk of files
   */
  private Response recieveMultipleResponse(SOAPSender sender, Request req, SOAPMessage msgRes) {
    // srcPath starts empty so the first file received always raises a FILE START event.
    String srcPath = "", newPath = "";
    
    logger.info("[Sender]::recieveMultipleResponse() >> transferFlag <- TRUE");
    this.transferFlag = true;
    // init the file holder
    FileHolder holder = new FileHolder(req.getUniqueId());
    holder.setStoreDirectory(this.getStoreDirectory());
    // process response
    Response rsp = soapForger.soapToResponse(msgRes);
    //if a session id exists
    String sessionId = rsp.getReturnSessionId();
    // Only valid when sender is a URLSender; with a TCP sender that returns a session id the cast
    // throws ClassCastException.
    if (sessionId != null && !"".equals(sessionId)) {
      String url = URLSender.getUrlWithoutSession();
      url += ";jsessionid=" + sessionId;
      ((URLSender) sender).setURL(url);
    }
    // generate a RESPONSE START event
    ArrayList<RElement> fileList = rsp.getElements(RFile.class.getName());
    // Event codes: 0 start, 1 stop, 2 progress, 3 file start, 4 cancelled, 5 error.
    generateEvent(0, fileList);
    // process first response
    holder.processMessage(msgRes);
    // request for the next chunk
    Request reqNext = new Request(req.getUserId(), "multipleResponseNextChunk");
    reqNext.setUniqueId(req.getUniqueId());
    SOAPMessage msgIn = soapForger.requestToSoap(reqNext, false);
    // loop while we're not done (status 1)
    while (holder.getStatus() == 1) {
      pause();
      // send next request, recieve response
      SOAPMessage msgOut = sender.sendRecieve(msgIn);
      // transferFlag is checked after the chunk arrives, so that chunk is discarded and its partly
      // written file deleted.
      if(transferFlag == false){
        logger.info("[Sender]::recieveMultipleResponse() >> delete recieved file...");
        //delete recieved file
        File lwf = holder.getLastWrittenFile();
        if (lwf != null) {
          lwf.delete();
        }
        //send a cancel request
        logger.info("[Sender]::recieveMultipleResponse() >> send a cancel request...");
        Request reqCancel = new Request(req.getUserId(), "multipleResponseCancelDownload");
        reqCancel.setUniqueId(req.getUniqueId());
        msgIn = soapForger.requestToSoap(reqCancel, false);
        //send it and than return
        msgOut = sender.sendRecieve(msgIn);
        Response res = new Response("Sender");
        res.setReturnMessage("Transfer cancelled");
        logger.info("[Sender]::recieveMultipleResponse() >> generate SE_CANCELLED event...");
        generateEvent(4, null);
        return res;
      }
      // process message
      holder.processMessage(msgOut);
      // Events are raised only while chunks remain; the final chunk raises only RESPONSE STOP.
      if (holder.getStatus() == 1) {
        // test if we are in another sourcePath
        newPath = holder.getLastSourcePath();
        if (!srcPath.equals(newPath)) {
          // generate a FILE START event
          RFile genFile = new RFile();
          genFile.setFile(holder.getLastWrittenFile());
          genFile.setSourcePath(holder.getLastSourcePath());
          genFile.setDestinationPath(holder.getLastWrittenFile().getAbsolutePath());
          genFile.setSourceFileSize(holder.getTotalLength());
          generateEvent(3, genFile);
          srcPath = newPath;
        }
        // generate a PROGRESS event
        generateEvent(2, new Long(holder.getCurrentLength()));
      }
    }
    // generate a RESPONSE STOP event
    generateEvent(1, null);
    logger.info("[Sender]::recieveMultipleResponse() >> transferFlag <- FALSE");
    this.transferFlag = false;
    // Any status other than 0 maps to null, which sendRequest turns into an error Response.
    if (holder.getStatus() != 0) {
      // if request failed, then return null
      return null;
    } else {
      // else, return response
      return (Response)holder.getContainer();
    }
  }

  /**
   * generate a SenderEvent
   * 
   * @param eventType type of the event
   * @param value object linked to the event
   */
  private void generateEvent(int eventType, Object value) {
    this.setChanged();
    this.notifyObservers(new SenderEvent(eventType, value));
  }

  /**
   * Send a request to server, send whole request files, and then recieve response. 
   * Server must have established connection.
   * @param sender TCP or HTTP sender
   * @param r the request
   */
  private Response sendMultipleRequest(SOAPSender sender, Request r) {
    // generate transferFlag
    this.transferFlag = true;
    // create the request msg
    SOAPMessage msg = soapForger.requestToSoap(r, true);
    SOAPMessage msgReply = null;
    try {
      // send request msg
      sender.sendRecieve(msg);
      // send all files
      ArrayList<RElement> lst = r.getElements(RFile.class.getName());
      // generate a REQUEST START event
      generateEvent(0, lst);
      if (lst != null) {
        for (int i = 0; i < lst.size(); i++) {
          // retrieve file
          RElement elt = lst.get(i);
          RFile obj = (RFile)elt.getValue();
          // generate a FILE START event
          generateEvent(3, obj);
          // send file
          if (!sendChunkedFile(r, sender, r.getUniqueId(), "REQUEST", obj)) {
            // cancel transmission
            this.transferFlag = false;
            generateEvent(4, null);
            Response res = new Response("Sender");
            res.setReturnMessage("Transfer cancelled");
            return res;
          }
        }
      }
      // terminate request
      msg = soapForger.createMsgFooter(r, r.getUniqueId(), "REQUEST");
      msgReply = sender.sendRecieve(msg);
    } catch (Exception e) {
      // generate an ERROR event
      generateEvent(5, e);
      // Exceptions stop the upload but STOP is still raised and transferFlag cleared below.
      msgReply = null;
      logger.error("Erreur SOAP", e);
    }
    // generate a REQUEST STOP event
    generateEvent(1, null);
    this.transferFlag = false;
    // if SOAP exception, return
    if (msgReply == null) {
      // if request failed, then return null
      return null;
    }
    Response res;
    if (isMultipleMessage(msgReply)) {
      // multiple response
      res = recieveMultipleResponse(sender, r, msgReply);
    } else {
      // simple response
      res = soapForger.soapToResponse(msgReply);
    }
    return res;
  }

  /**
   * Send a file. SOAP Connection has to be established before calling this method.
   * @param req the request
   * @param sender TCP or HTTP sender
   * @param uid the chunked id
   * @param type the chunk type (REQUEST or RESPONSE)
   * @param theFile file to be sent
   * @return true if file sent entirely, false in other case
   */
  public boolean sendChunkedFile(Request req, SOAPSender sender, long uid, String type, RFile theFile)
  throws SOAPException, FileNotFoundException, IOException {
    boolean res = true;
    // reading-variables
    FileInputStream fis = new FileInputStream(theFile.getFile());
    long totalLength = theFile.getFile().length();
    // With the default size, each chunk carries up to 1 MiB, so a 2.5 MiB file goes as three
    // chunks.
    byte[] buffer = new byte[bufferSize];
    int len, counter = 0;
    long sent = 0;

    // read until end of file
    while ((len = fis.read(buffer)) != -1) {
      // Checked before every chunk, so a pause timeout or cancelTransfer() sends a cancel message
      // instead of more data.
      pause();
      if (this.transferFlag == false) {
        SOAPMessage msg = soapForger.createMsgCancel(uid, type);
        logger.info("[Sender]::sendChunkedFile() >> Send a cancel message...");
        sender.sendRecieve(msg);
        res = false;
        break;
      }
      // create message
      counter++;
      // sent counts cumulative bytes, so the progress event reports the running total, not this
      // chunk's size.
      sent += len;
      SOAPMessage msg = soapForger.createMsgChunkedFile(req, uid, type, theFile.getSourcePath(), File.separator, sent, totalLength, counter, buffer, len);
      // send message
      SOAPMessage rsp = sender.sendRecieve(msg);
      // A failed chunk is not retried and does not stop sending; the method only returns false at
      // the end.
      if (rsp == null) {
        // error occured
        res = false;
      }
      // generate a progress event
      generateEvent(2, new Long(sent));
    }
    // remove permanent reference
    fis.close();
    fis = null;
    return res;
  }
  
  /**
   * Check if a request should be chunked. A request with at least one file is chunked.
   * @param container request to test
   * @return truee if files have to be chunked, false in other case
   */
  private static boolean mustBeChunked(RElementContainer container) {
    for (int i=0; i<container.countElements(); i++) {
      if (container.getElementAt(i).getValue() instanceof RFile) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check if response is multiple.
   * Get the header <status> element, and return "true" if exists. otherwise, we have a simple message
   * @param msg the SOAP message
   * @return true if the header contains a status element, false in other case.
   */
  private static boolean isMultipleMessage(SOAPMessage msg) {
    NodeList lst = Get.header(msg);
    for (int i=0; i<lst.getLength(); i++) {
      Element elt = (Element)lst.item(i);
      NodeList nl = elt.getChildNodes();
      for (int j = 0; j < nl.getLength(); j++) {
        // Assumes every child of a header element is an Element; a text node here throws
        // ClassCastException.
        Element e = (Element)nl.item(j);
        if ("status".equals(e.getNodeName())) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Is sending of data in cours
   * @return
   */
  public boolean isStop() {
    return stop;
  }


  /**
   * Set true to stop sending data
   * @param stop
   */
  public void setStop(boolean stop) {
    this.stop = stop;
  }


  /**
   * @return the timeOut
   */
  public long getTimeOut() {
    return timeOut;
  }


  /**
   * @param timeOut the timeOut to set
   */
  public void setTimeOut(long timeOut) {
    this.timeOut = timeOut;
  }
  
  /**Pause the sending*/
  private void pause() {
    long startTime = System.currentTimeMillis();
    // Busy-waits without sleeping; once the timeout passes it cancels the transfer and clears stop
    // so the caller sees the cancel.
    while (stop) {
      long timeOut = System.currentTimeMillis() - startTime;
      //Session timeOut 
      if (timeOut > getTimeOut()) {
        transferFlag = false;
        stop = false;
      }
    }
  }
}
