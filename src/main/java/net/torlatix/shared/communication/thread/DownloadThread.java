package net.torlatix.shared.communication.thread;

import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;

/**
 * 
 * The class <b>DownloadThread</b> extends QueuedRequestThread in 
 * order to provide a download thread. It will process queued 
 * downloads, waiting from the server.
 */
public class DownloadThread extends QueuedRequestThread
{
  /**
   * Creates a <b>DownloadThread</b> instance, associated to a Sender.
   * 
   * @param sender The sender instance of the thread.
   * @param transformCharset charset used to transform the responses from
   * the server
   */
  public DownloadThread(Sender sender, String transformCharset)
  {
    super(sender, transformCharset);
  }
  
  /**
   * This method processes the elements contained in the request queued. It 
   * will contact the corresponding server and retrieve the results, according
   * to the request.
   * 
   * @param userid Identifier of the user transmitting the request.
   * @param t Transaction representing the request to process.
   */
  public void processRequest(String userid, QueuedTransaction t)
  {
    // The store directory must be set before sending, since the sender writes received files there
    // during the call.
    Request req = t.getRequest();
    
    // Assigner le répertoire de stockage
    setSenderStoreDir(t.getStoreDirectory());
    
    // The call blocks this worker thread until the server answers, so queue processing stays
    // strictly one request at a time.
    Response res = sender.sendRequestByURL(req);    
    t.setResponse(res, transformCharset);
    
    // Marking completed makes run() skip this transaction if the loop reaches it again.
    t.setCompleted(true);
  }
}
