package net.torlatix.shared.communication.thread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.soap.SenderEvent;
import net.torlatix.shared.communication.soap.TransferTimeComputer;

import org.apache.log4j.Logger;

/**
 * <p>This class executes requests having been queued.  It provides some methods
 * to handle the queue of <code>Request</code>. The representation of a <code>Request</code>
 * in the queue is <code>QueuedTransaction</code>.</p>
 * <p>The status of each transaction in the queue can be retrieved through the
 * method {@link net.torlatix.shared.communication.soap.QueuedTransaction#isCompleted()
 * isCompleted()} in <code>QueuedTransaction</code>. Note that the method
 * {@link #enqueueRequest(Request, String)} does not start any transfer, use the method
 * {@link #start()} to do so.</p>
 * <p>The class supports events, it informs listeners about some events happening
 * during transfers. At the end of each transaction an event is thrown with
 * the object field being the transaction. The status of transfer (for each file)
 * is received through {@link #update(Observable, Object)}. So use the method {@link #join()}
 * to wait until all requests have been processed.</p>
 */
public abstract class QueuedRequestThread extends Observable implements Runnable, Observer, SEventTypes
{
  /** Logger which can be used to log record */
  private final static Logger logger = Logger.getLogger(QueuedRequestThread.class);
  
  /** The default minimum size of buffer. */
  public final static int DEFAULT_MIN_BUFFER_SIZE = 50 << 10;
  
  /** The default maximum size of buffer. */
  public final static int DEFAULT_MAX_BUFFER_SIZE = 1024 << 10;
  
  /** The default number of chunks to cut up each file. */
  public final static int DEFAULT_FILE_CHUNK = 10;
  
  /** Sender managed by a thread instance. */
  protected Sender sender;
  
  /** The current running thread. */
  private volatile Thread runner;

  /** The current queue containing Request to send. */
  private java.util.List<Object> queue;
  
  /** User identifier. */
  private String userId;
  
  /** Represents the time computer class. */
  private TransferTimeComputer ttc;
  
  /** Running Flag. */
  private boolean runningFlag = false;

  /** Represents the current processed RFile. */
  private RFile currentRFile;
  
  /** Represents the current written bytes. */
  private long currentWrittenBytes;
  
  /** The curent transaction index which is processed. */
  private int currentIndex;
 
  /** The start times of transactions. */
  private long startTime;
  
  /** Minimum buffer size. */
  private int minBufferSize = DEFAULT_MIN_BUFFER_SIZE;
  
  /** Maximum buffer size. */
  private int maxBufferSize = DEFAULT_MAX_BUFFER_SIZE;
  
  /** number of chunks to cut up each file. */
  private int fileChunk = DEFAULT_FILE_CHUNK;

  /** Thread priority. */
  private int priority = Thread.MIN_PRIORITY + 4 ;
  
  /** charset used to transform the responses */
  protected String transformCharset = null;
  
  /**
   * Constructs a <code>QueuedRequestThread</code> object to execute and process
   * the request queue, using the specified <b>sender</b>.
   * @param sender sender instance to use for each transaction
   * @param transformCharset charset used to transform the responses from the server
   */
  public QueuedRequestThread(Sender sender, String transformCharset)
  {
    this.sender = sender;
    // Registering here routes every sender progress event through update(), which re-emits it to
    // this thread's own observers.
    sender.addObserver(this);
    // The list is synchronized because the UI thread reorders and removes entries while run()
    // reads them on the worker thread.
    queue = Collections.synchronizedList(new java.util.ArrayList<Object>());
    ttc = new TransferTimeComputer();
    this.transformCharset = transformCharset;
  }
  
  /** @see java.lang.Object#finalize() */
  protected void finalize() throws Throwable
  {
    currentRFile    = null;
    ttc             = null;
    if (queue != null)
    {
      queue.clear();
    }
    queue           = null;
    runner          = null;
    sender          = null;
    super.finalize();
  }

  /**
   * Set the user identifier.
   * 
   * @param usrId user identifier
   */
  public void setUserId(String usrId)
  {
    userId = usrId;
  }

  /**
   * Get the user identifier.
   * 
   * @return the user identifier
   */
  public String getUserId()
  {
    return userId;
  }

  /**
   * @return the number of chunks
   */
  public int getFileChunk()
  {
    return fileChunk;
  }

  /**
   * Set the number of chunks.
   * 
   * @param chunks number of chunks
   */
  public void setFileChunk(int chunks)
  {
    fileChunk = chunks;
  }

  /**
   * This method updates the current processed RFile.
   * @param rf RFile to set
   */
  private void setCurrentRFile(RFile rf)
  {
    currentRFile = rf;
  }

  /**
   * set the thread priority
   * @param priority priority to set
   */
  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  /**
   * get the thread priority
   * @return the priority of the thread.
   */
  public int getPriority()
  {
    return priority;
  }

  /**
   * This method allows to retrieve the current processed RFile.
   * @return RFile the processed RFile
   */
  public RFile getCurrentRFile()
  {
    return currentRFile;
  }

  /**
   * This method updates the current written bytes.
   * @param bytes written bytes to set
   */
  private void setCurrentWrittenBytes(long bytes)
  {
    currentWrittenBytes = bytes;
  }

  /**
   * This method allows to retrieve the current written bytes.
   * @return long the processed written bytes
   */
  public long getCurrentWrittenBytes()
  {
    return currentWrittenBytes;
  }

  /** @return the minBufferSize value */
  public int getMinBufferSize()
  {
    return minBufferSize;
  }

  /**
   * Set the minimum buffer size.
   * 
   * @param min the minimum buffer size to set
   */
  public void setMinBufferSize(int min)
  {
    minBufferSize = min;
  }

  /** @return the maxBufferSize value */
  public int getMaxBufferSize()
  {
    return maxBufferSize;
  }

  /**
   * Set the maximum buffer size.
   * 
   * @param max the maximum buffer size to set
   */
  public void setMaxBufferSize(int max)
  {
    maxBufferSize = max;
  }

  /**
   * This method allows to cancel the current process.
   * It stops the thread if running.
   */
  public void cancel()
  {    
    logger.info("[CANCEL] >> cancelling tranfer...");    
    logger.info("[CANCEL] >> runningFlag <- FALSE...");
    // Clearing the flag first makes run() exit at its next check and makes update() cancel a
    // transfer still writing.
    runningFlag = false;
    stop();
    sender.cancelTransfer();    
    // The queue is cleared before the cancelled event, so listeners see an empty queue when
    // notified.
    clearQueue();
    setCurrentRFile(null);    
    setCurrentWrittenBytes(0);
    ttc.reset();
    generateEvent(QRTE_CANCELLED, null);
  }
  
  /**
   * This method moves a transaction UP in queue.
   * @param index transaction index to move
   * @return boolean true if the move was possible, false otherwise
   */
  public boolean up(int index)
  {
    // While running, index currentIndex is in progress, so an entry may only move up if it lands
    // at currentIndex + 1 or later; for example with currentIndex 2, index 3 cannot move up but
    // index 4 can.
    if (queue == null || (isRunning() && index < getCurrentIndex() + 2) || index == 0)
    {
      return false;
    }
    else
    {
      try
      {
        Object o = queue.remove(index);
        queue.add(index - 1, o);
        // The list holds four items: the moved transaction, the one it swapped with, the old index
        // and the new index.
        List<Object> l = Collections.synchronizedList(new java.util.ArrayList<Object>(2));
        l.add(o);
        l.add(queue.get(index));
        l.add(new Integer(index));
        l.add(new Integer(index - 1));
        generateEvent(QRTE_REQUEST_MOVED, l);
        return true;
      }
      catch (IndexOutOfBoundsException e)
      {
    	 logger.error("Erreur de mise en queue", e); 
      }
      return false;
    }
  }

  /**
   * This method moves a transaction DOWN in queue.
   * @param index transaction index to move
   * @return boolean true if the move was possible, false otherwise
   */
  public boolean down(int index)
  {
    // While running, the current entry and those before it cannot move; the last entry has nowhere
    // to go down.
    if (queue == null || (isRunning() && index <= getCurrentIndex()) || index == queue.size() - 1)
    {
      return false;
    }
    else
    {
      try
      {
        Object o = queue.remove(index);
        queue.add(index + 1, o);
        List<Object> l = Collections.synchronizedList(new java.util.ArrayList<Object>(2));
        l.add(o);
        l.add(queue.get(index));
        l.add(new Integer(index));
        l.add(new Integer(index + 1));
        generateEvent(QRTE_REQUEST_MOVED, l);
        return true;
      }
      catch (IndexOutOfBoundsException e)
      {
    	logger.error("Erreur de mise en queue", e);
      }
      return false;
    }
  }

  /**
   * This method moves a transaction in FIRST position in queue (if the thread
   * is running, moves it after the running transaction).
   * @param index transaction index to move
   * @return boolean true if the move was possible, false otherwise
   */
  public boolean first(int index)
  {
    if (queue == null || (isRunning() && index < getCurrentIndex() + 2) || index == 0)
    {
      return false;
    }
    else
    {
      try
      {
        // When running, "first" means just after the transaction in progress, never ahead of it.
        int toIndex = isRunning() ? getCurrentIndex() + 1 : 0;
        Object o = queue.remove(index);
        queue.add(toIndex, o);
        List<Object> l = Collections.synchronizedList(new java.util.ArrayList<Object>(2));
        l.add(o);
        // After the move, index holds the entry that was shifted by the insertion, which is what
        // listeners receive as the second item.
        l.add(queue.get(index));
        l.add(new Integer(index));
        l.add(new Integer(toIndex));
        generateEvent(QRTE_REQUEST_MOVED, l);
        return true;
      }
      catch (IndexOutOfBoundsException e)
      {
    	logger.error("Erreur de mise en queue", e);
      }
      return false;
    }
  }

  /**
   * This method removes a transaction from the queue.
   * @param index transaction index to remove
   * @return QueuedTransaction the transaction removed or null if no transaction was removed
   */
  public QueuedTransaction removeTransaction(int index)
  {
    // Transactions at or before the one in progress cannot be removed while running.
    if (queue == null || (isRunning() && index < getCurrentIndex() + 1) || index < 0)
    {
      return null;
    }
    else
    {
      QueuedTransaction t = (QueuedTransaction)queue.remove(index);
      if (t != null)
      {
        Object[] param = {t, new Integer(index)};
        generateEvent(QRTE_REQUEST_REMOVED, param);
      }
      return t;
    }
  }

  /**
   * Thsi method allows to retrieve the start time.
   * @return long the start time
   */
  public long getStartTime()
  {
    return startTime;
  }

  /**
   * This method stops the current thread.
   */
  public void stop()
  {
    // Clearing runner is what isRunning() reports, so start() may launch a new thread afterwards.
    runner = null;
    logger.info("[STOP] >> runningFlag <- FALSE");
    runningFlag = false;
    startTime = -1;
  }

  /**
   * This method sets the current processed transaction index.
   * @param index current processed transaction index
   */
  private void setCurrentIndex(int index)
  {
    currentIndex = index;
  }

  /**
   * This method returns the current processed transaction index.
   * @return int the current processed transaction index
   */
  public int getCurrentIndex()
  {
    return currentIndex;
  }

  /**
   * This method returns the current processed transaction.
   * @return QueuedTransaction the current processed transaction
   */
  public QueuedTransaction getCurrentTransaction()
  {
    return (QueuedTransaction)queue.get(getCurrentIndex());
  }

  /**
   * This method adds a request to send into the queue.
   * @param r Request to enqueue
   * @param storeDir Name of the rep in which the responses will be stored
   */
  public void enqueueRequest(Request r, String storeDir)
  {
    QueuedTransaction t;
    queue.add(t = new QueuedTransaction(r, storeDir));
    generateEvent(QRTE_REQUEST_QUEUED, t);
  }

  /**
   * This method generates an event, transferable to the registered listeners.
   * @param eventType type of the event
   * @param obj object transferred in an event
   */
  private void generateEvent(int eventType, Object obj)
  {
    // Generate event only if thread is running, if event is to cancel the thread
    // or if the event is Request queued
    if (runningFlag    || 
        eventType == QRTE_CANCELLED      || 
        eventType == QRTE_QUEUE_CLEARED  || 
        eventType == SE_CANCELLED        || 
        eventType == QRTE_REQUEST_QUEUED || 
        eventType == QRTE_REQUEST_MOVED  || 
        eventType == QRTE_REQUEST_REMOVED
       ) 
    { 
      setChanged();
      notifyObservers(new QueuedRequestThreadEvent(eventType, obj));
    }
  }
  
  /**
   * This method allows to enqueue a set of requests to send in the queue.
   * @param l all the requests
   * @param storeDir the destination directory to store responses in
   */
  public void enqueueRequests(ArrayList<?> l, String storeDir)
  {
    if (l != null)
    {
      for (int i = 0; i < l.size(); i++)
      {
        Object o = l.get(i);
        if (o instanceof Request)
        {
          enqueueRequest((Request)o, storeDir);
        }
      }
    }
  }

  /** @return Returns the queue of this thread. */
  public java.util.List<Object> getQueue()
  {
    return queue;
  }

  /** This method clears the transaction queue. */
  public void clearQueue()
  {
    queue.clear();
    setCurrentIndex(0);
    generateEvent(QRTE_QUEUE_CLEARED, null);
  }

  /** This method launches the processing of the queued requests. */
  public void start()
  {
    // Calling start() on an empty queue or while a runner exists does nothing.
    if (queue == null || queue.size() == 0 || isRunning())
    {
      return;
    }

    currentIndex = 0;
    runner = new Thread(this);
    runner.setPriority(getPriority());
    runner.start();
  }

  /**
   * This method indicates if the thread is running.
   * @return boolean true if the thread is running, false otherwise
   */
  public boolean isRunning()
  {
    return (runner != null);
  }

  /** This method launches thread process. */
  public void run()
  {
    logger.info("[RUN] >> runningFlag <- TRUE");
    runningFlag = true;
    startTime = System.currentTimeMillis();

    int i = 0;
    while (true)
    {
      // The size is re-read each pass so requests enqueued during processing are picked up before
      // the loop ends.
      for (; i < queue.size();)
      {
        // A worker whose run was cancelled or replaced leaves the queue to the current runner.
        if (runner != Thread.currentThread())
        {
          return;
        }
        if (!runningFlag)
        {
          ttc.reset();
          setCurrentRFile(null);
          setCurrentWrittenBytes(0);
          logger.info("[RUN] >> runningFlag <- FALSE");
          runningFlag = false;
          return;
        }
      
        QueuedTransaction t = (QueuedTransaction)queue.get(i);
        // Completed transactions are skipped without processing or events.
        if (t.isCompleted())
        {
          i++;
          continue;
        }

        // Set the buffer size depending on file lengths.
        setBuffer(t.getRequest().getElements(RFile.class.getName()));
        ttc.setStartTime(System.currentTimeMillis());
        setCurrentIndex(i);
        processRequest(getUserId(), t);

        // Signal that the request has been processed.
        generateEvent(QRTE_REQUEST_PROCEED, t);
        setCurrentWrittenBytes(0);
        i++;
      }

      if (runner != Thread.currentThread())
      {
        return;
      }
      // Generate an event allChangedMessagesEvent.
      generateEvent(QRTE_ALL_MSG_SENT, new Boolean(true));
      setCurrentRFile(null);
      setCurrentWrittenBytes(0);
      // The queue is cleared only after the all-sent event, so listeners can still read finished
      // transactions when it fires.
      synchronized (queue)
      {
        if (runner != Thread.currentThread())
        {
          return;
        }
        // Requests enqueued after the loop ended are processed before the run finishes.
        if (i < queue.size())
        {
          continue;
        }
        clearQueue();
        ttc.reset();
        stop();
        return;
      }
    }
  }
  
  /**
   * This method allows to determinate the size of the buffers used by the sender
   * instance from RFile length.
   * @param files files to use to determine size
   */
  private void setBuffer(ArrayList<?> files)
  {
    // With no files the sender keeps the buffer size from the previous request.
    if (files != null && files.size() != 0)
    {
      // The sum is an int, so total file sizes above about 2 GB overflow; lengths of missing files
      // count as zero.
      int totalSize = 0;
      for (int i = 0; i < files.size(); i++)
      {
        RElement elt = (RElement)files.get(i);
        RFile rfile  = elt.getRFileValue();

        File f = rfile.getFile();
        if (f != null)
        {
          totalSize += f.length();
        }
      }
      // Each file set is split into fileChunk parts, clamped to the min and max; for example 3 MB
      // over 10 chunks gives about 300 KB, while 100 KB gives 10 KB and is raised to 50 KB.
      int bufSize = totalSize / getFileChunk();
      if (bufSize < getMinBufferSize())
      {
        bufSize = getMinBufferSize();
      }
      else if (bufSize > getMaxBufferSize())
      {
        bufSize = getMaxBufferSize();
      }
      sender.setBufferSize(bufSize);
      logger.info("[setBuffer] >> Buffer size set to " + bufSize + "(" + " total file length=" + totalSize + ")");
    }
  }

  /** @return Returns the time computer instance */
  public TransferTimeComputer getTimeComputer()
  {
    return ttc;
  }
  
  /**
   * This method processes a request each time it should be done.
   * This method is used by thread overloading QueuedRequestThread.
   * 
   * @param userId user identifier 
   * @param t transaction to proceed
   */
  public abstract void processRequest(String userId, QueuedTransaction t);

  /** @see java.util.Observer#update(java.util.Observable, java.lang.Object) */
  public void update(Observable o, Object arg)
  {
    SenderEvent evt = (SenderEvent)arg;
    switch (evt.getType())
    {
      case SE_WRITE:
        // A write after cancellation stops the sender, since cancel() may race with a transfer
        // already under way.
        if (!runningFlag && sender.isTransferring())
        {
          sender.cancelTransfer();
        }
        // SE_WRITE must carry a Long and SE_FILE_CHANGE an RFile; any other payload throws
        // ClassCastException here.
        Long lg = (Long)evt.getObject();
        setCurrentWrittenBytes(lg.longValue());
        ttc.compute(getCurrentWrittenBytes());
        
        break;
      case SE_FILE_CHANGE:
        setCurrentRFile((RFile)evt.getObject());
        ttc.setTotalSize((getCurrentRFile()).getSourceFileSize());
        break;
      default:
        break;
    }

    // Generate an Event, same type as the sender !
    generateEvent(evt.getType(), evt.getObject());
  }
  
  /**
   * Sets the directory in which all files received by the sender will be stored,
   * falling back to the default store directory if it is missing or invalid.
   * @param dir the desired response store directory
   */
  protected void setSenderStoreDir(String dir)
  {
    // A null or invalid directory changes the static default instead of this sender's directory,
    // so the sender may keep a directory set by an earlier request.
    if (dir == null)
    {
      Sender.setDefaultStoreDirectory(Sender.DEFAULT_STORE_DIR);
    }
    else
    {
      File fdir = new File(dir);
      if (!fdir.exists() || !fdir.isDirectory())
      {
        Sender.setDefaultStoreDirectory(Sender.DEFAULT_STORE_DIR);
      }
      else
      {
        sender.setStoreDirectory(fdir);
      }
    }
  }

  /**
   * Add a list of observers to this thread. Each one will receive the events
   * through the <code>Observable</code> functionn set changed 
   * 
   * @param observers list of observers
   */
  public void addAllObservers(java.util.List<Observer> observers)
  {
    for (Observer o : observers)
    {
      this.addObserver(o);
    }
  }

  /** execute the thread join method */
  public void join()
  {
    try
    {
      // Returns at once if the thread was never started or has already stopped.
      Thread t = runner;
      if (t != null)
      {
        t.join();
      }
    }
    catch (InterruptedException e)
    {
      logger.error("Erreur de Join sur les threads", e);
    }
  }

  /**
   * Pause the transfer by stopping the sender, if it is not already stopped,
   * and giving it the specified time out.
   * 
   * @param timeOut time out given to the sender
   */
  public void pause(long timeOut)
  {
    if (!sender.isStop())
    {
      // The time out is only applied when pausing a running sender; a second pause keeps the first
      // value.
      sender.setStop(true);
      sender.setTimeOut(timeOut);
    }
  }
  
  /** resume this thread */
  public void resume()
  {
    if (sender.isStop())
    {
      sender.setStop(false);
    }
  }
}
