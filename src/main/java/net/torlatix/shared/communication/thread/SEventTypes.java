package net.torlatix.shared.communication.thread;

/**
 * The class implements all the constant types of events thrown by the 
 * QueuedRequestThread class.
 */
public interface SEventTypes 
{
  /** The start event which means that the sending data is processed */
  public static final int SE_START = 0x000;
  
  /** The stop event which means that the sending data is stopped */
  public static final int SE_STOP = 0x00001;
  
  /** 
   * The write event which means that some bytes were written
   * (must contains a Long instance representing exact number of bytes written)
   */
  public static final int SE_WRITE = 0x00002;
  
  /** 
   * The file change event which means that the current treated file is changed
   * (must contains an RFile instance representing the new processed file)
   */
  public static final int SE_FILE_CHANGE = 0x00003;
  
  /** 
   * The event which means that the current treated thread transfer is 
   * cancelled
   */
  public static final int SE_CANCELLED = 0x00004;
  
  /**
   * The event which means that an error occurs during transfer (must contains 
   * an Exception instance or its subclass)
   */
  public static final int SE_ERROR = 0x00005;
  
  /**
   * The event which means that all messages from the queued request thread 
   * were sent to the remote server
   */
  public static final int QRTE_ALL_MSG_SENT = 0x7C;

  /**
   * The event which means that all the queued threads was cancelled
   */
  public static final int QRTE_CANCELLED = 0x7D;

  /**
   * The event which means that the server request (end of cotraction) 
   * processing was terminated
   */
  public static final int QRTE_REQUEST_PROCEED = 0x7E;

  /**
   * The event which means that a request was enqueued on the queued request 
   * thread (must contains a transaction instance)
   */
  public static final int QRTE_REQUEST_QUEUED = 0x7F;
  
  /**
   * The event which means that the queued request thread queue was cleared
   */
  public static final int QRTE_QUEUE_CLEARED = 0x80;
  
  /**
   * The event which means that a request was moved on the queued request 
   * thread (contains a list with the moved transaction and the indices)
   */
  public static final int QRTE_REQUEST_MOVED = 0x81;
  
  /**
   * The event which means that a request was removed from the queued request 
   * thread (contains an array with the transaction and its index)
   */
  public static final int QRTE_REQUEST_REMOVED = 0x82;
}
