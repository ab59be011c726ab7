package net.torlatix.shared.communication.soap;

/**
 * Names used in the SOAP messages between the client and the server. The body holds one
 * request (or response) element whose "element" children hold the named values: their text, or
 * their first child element for an XML value; the attribute "type" names the java type of a
 * value that is not a text. The header of the messages of a chunked transfer holds a "transfer"
 * element (uid, type, sourcePath, sent, total, counter, status).
 */
public interface SOAPConstants {

  /**
   * Elements are created with no namespace, so readers match these names against local names.
   */
  public static final String TAG_REQUEST = "request";
  public static final String TAG_RESPONSE = "response";
  public static final String TAG_ELEMENT = "element";
  public static final String TAG_ITEM = "item";
  public static final String TAG_TRANSFER = "transfer";
  public static final String TAG_STATUS = "status";

  public static final String ATT_NAME = "name";
  public static final String ATT_TYPE = "type";
  public static final String ATT_USER_ID = "userId";
  /**
   * "uid" is used both as an attribute of the request and response and as a child of the transfer
   * element.
   */
  public static final String ATT_UID = "uid";
  public static final String ATT_TRANSACTION_ID = "transactionId";
  public static final String ATT_CLIENT_ID = "clientId";
  public static final String ATT_RETURN_CODE = "returnCode";
  public static final String ATT_RETURN_MESSAGE = "returnMessage";
  public static final String ATT_SESSION_ID = "sessionId";

  /* children of the transfer element */
  public static final String TAG_UID = "uid";
  public static final String TAG_CHUNK_TYPE = "chunkType";
  public static final String TAG_SOURCE_PATH = "sourcePath";
  public static final String TAG_SEPARATOR = "separator";
  public static final String TAG_SENT = "sent";
  public static final String TAG_TOTAL = "total";
  public static final String TAG_COUNTER = "counter";
  public static final String TAG_ACTION = "action";

  /* actions of a transfer message */
  public static final String ACTION_CHUNK = "CHUNK";
  public static final String ACTION_FOOTER = "FOOTER";
  public static final String ACTION_CANCEL = "CANCEL";

  /* status of the messages of a chunked response: more to come, last one, failure */
  public static final int STATUS_DONE = 0;
  /**
   * Sender keeps asking for chunks while the status is 1, and treats any status other than 0 at
   * the end as a failure.
   */
  public static final int STATUS_MORE = 1;
  public static final int STATUS_ERROR = 2;

  /* java types of the values */
  public static final String TYPE_XML = "xml";
  /**
   * A list value holds one "item" child per entry, each written like a value, with its own type
   * attribute, so lists can nest.
   */
  public static final String TYPE_LIST = "list";
  /**
   * The text of a file value is its source path; the bytes travel in the attachments of the chunk
   * messages.
   */
  public static final String TYPE_FILE = "file";
}
