package net.torlatix.shared.communication.soap;

import java.net.Socket;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

/**
 * this class sends SOAP packets via TCP
 */
public class TCPSender implements SOAPSender {
  private String host;
  private int port;
  private Socket socket;
  
  /**
   * default constructor
   * @param host host
   * @param port port
   */
  public TCPSender(String host, int port) {
    setHost(host);
    setPort(port);
  }

  /**
   * overrided method
   */
  @Override
  protected void finalize() throws Throwable {
    host = null;
    socket = null;
    super.finalize();
  }
  
  /**
   * set hostname
   * @param host the hostname
   */
  public void setHost(String host) {
    this.host = host;
  }
  
  /**
   * set TCP port
   * @param port the TCP port
   */
  public void setPort(int port) {
    this.port = port;
  }

  /**
   * gets the port number
   * @return port number
   */
  public int getPort() {
    return port;
  }

  /**
   * gets the hostname
   * @return the hostname
   */
  public String getHost() {
    return host;
  }
  
  /**
   * connect to server
   * @return true if connection succeeded
   */
  private boolean connectToServer() {
    try {
      socket = new Socket(this.host, this.port);
      // A new socket is opened for every message, so each exchange is one connection.
      socket.setReuseAddress(true);
      // close() may block for up to 30 seconds while unsent data is flushed.
      socket.setSoLinger(true, 30);
      return true;
    } catch (Exception e) {
      System.err.println("TCP connection failed [" + e.getMessage() + "]");
    }
    return false;
  }
  
  /**
   * send an SOAP message and wait for response
   * @param in the SOAP message to send
   * @return the response
   */
  @Override
  public SOAPMessage sendRecieve(SOAPMessage in) {
    // A failed connect returns null, which callers treat as a failed exchange.
    if (!connectToServer()) {
      return null;
    }
    // process send
    SOAPMessage out = null;
    try {
      in.saveChanges();
      in.writeTo(socket.getOutputStream());
      // Half-closing signals end of the request, since the reply is read until the stream ends.
      socket.shutdownOutput();
      MessageFactory mf = MessageFactory.newInstance();
      MimeHeaders mime = new MimeHeaders();
      // The reply is parsed as plain SOAP XML, so no attachments are expected over TCP.
      mime.addHeader("Content-Type", "text/xml");
      out = mf.createMessage(mime, socket.getInputStream());
      socket.shutdownInput();
    } catch (Exception e) {
      e.printStackTrace();
      out = null;
    }
    closeConnection();
    return out;
  }
  
  private void closeConnection() {
    try {
      socket.close();
    } catch (Exception except) {}
  }
}
