package net.torlatix.shared.communication.soap;

import javax.xml.soap.SOAPMessage;

/**
 * Sends a SOAP message to the server and gives its answer (null when the exchange failed).
 */
public interface SOAPSender {

  /**
   * Implemented here by URLSender and TCPSender; Sender passes each message in and checks the
   * answer for null.
   */
  public SOAPMessage sendRecieve(SOAPMessage in);
}
