package net.torlatix.shared.communication.thread;

/**
 * <b>SEvent</b> class represents an automatically generated event.<br>
 * This class is used by sending thread.
 */
public class SEvent implements SEventTypes
{
  /** event type */
  private int type;
  
  /** associated object */
  private Object obj;

  /**
   * Create a new event instance.
   * 
   * @param type event type
   * @param value associated object
   */
  public SEvent(int type, Object value)
  {
    setType(type);
    setObject(value);
  }

  /** @see java.lang.Object#finalize() */
  protected void finalize() throws Throwable
  {
    // Dropping the payload reference here mirrors the cleanup done by the thread class.
    obj = null;
    super.finalize();
  }

  /**
   * Set the <i>obj</i> value.
   * @param o the <i>obj</i> value to store.
   */
  public void setObject(Object o)
  {
    obj = o;
  }

  /**
   * Return associated object.
   * 
   * @return associated object
   */
  public Object getObject()
  {
    return obj;
  }

  /**
   * Return the event type.
   * 
   * @return event type
   */
  public int getType()
  {
    return type;
  }

  /**
   * Set the event type.
   * 
   * @param t event type
   */
  public void setType(int t)
  {
    type = t;
  }
  
  /**
   * Returns a <b>Sring</b> instance representing this event.
   * @return Representation of this event
   */
  public String toString()
  {
    // The object is printed with its own toString(), so the output depends on the payload type.
    return this.getClass().getName() + "[type=" + type + ", object=" + obj + "]";
  }
}
