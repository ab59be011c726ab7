package net.torlatix.client.menuxp;

import javax.swing.event.EventListenerList;

/**
 * The default implementation. You need to override
 * <code>getItemCount</code>, <code>getTabCount</code> and implement
 * <code>getValueAt</code> in your subclass.
 *
 * @see MenuXP
 * @see MenuXPModel
 */
abstract public  class AbstractMenuXPModel implements MenuXPModel
{
  /** Stores listeners for the model. */
  protected EventListenerList eventListenerList = new EventListenerList();

  /**
   * Adds a listener to the list, to be notified each time a change
   * to the data model occurs.
   *
   * @param   l  the MenuXPModelListener
   */
  public void addMenuXPModelListener(MenuXPModelListener l)
  {
    eventListenerList.add(MenuXPModelListener.class, l);
  }

  /**
   *  Notifies all listeners that have registered interest for
   *  notification on this event type.
   *
   * @see EventListenerList
   */
  protected void fireMenuXPChanged(MenuXPModelEvent MenuXPModelEvent)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = eventListenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      // Only entries registered under MenuXPModelListener are notified.
      if (listeners[i]==MenuXPModelListener.class)
      {
        ((MenuXPModelListener)listeners[i+1]).menuXPChanged(MenuXPModelEvent);
      }
    }
  }

  /**
   * Notifies all listeners that the data of the model has changed.
   *
   * @see EventListenerList
   */
  public void fireMenuXPDataChanged()
  {
    fireMenuXPChanged(new MenuXPModelEvent(this));
  }

  /**
   * Returns <code>0</code>.
   *
   * @return 0
   */
  public int getItemCount(int i)
  {
    return 0;
  }

  /**
   * Returns <code>Object.class</code> regardless of <code>tabIndex</code>.
   *
   * @param     tabIndex  the tab index
   * @return    the Object.class
   */
  public Class<Object> getTabClass(int tabIndex)
  {
    return Object.class;
  }

  /**
   * Returns 0 regardless of <code>tabIndex</code>.
   *
   * @return 0
   */
  public int getTabCount()
  {
    return 0;
  }

  /**
   * Returns [A..Z] for typical spreadsheetstyle names.
   * (e.g. A, B, ..., Z, AA, AB, ...).
   *
   * @param tabIndex the tab to query
   * @return the name of the tab
   */
  public String getTabName(int tabIndex)
  {
    // The loop builds the name from the last letter back to the first, spreadsheet style; for
    // example 27 gives 'B', then 27/26-1 = 0 gives 'A', so "AB".
    String ret = "";
    // Subtracting 1 after dividing makes the letters one-based above the first digit, so 25 gives
    // "Z" and 26 gives "AA".
    for (int iXFactor=tabIndex ; iXFactor >= 0 ; iXFactor = (iXFactor/26)-1) { 
      char chIndex = (char)((iXFactor%26)+65);               // 65 == 'A'
      ret = chIndex + ret;
    }
    return ret;
  }

  /**
   * Returns the value at the given tab and item coordinates.
   *
   * @param tabIndex represents tab coordinate
   * @param itemIndex  represents item coordinate
   */
  abstract public Object getValueAt(int tabIndex, int itemIndex);


  /**
   * Removes a listener previously added with <B>addMenuXPModelListener()</B>.
   * @see       MenuXPModelListener
   * @see       #addMenuXPModelListener
   */
  public void removeMenuXPModelListener(MenuXPModelListener l)
  {
    eventListenerList.remove(MenuXPModelListener.class, l);
  }


}
