package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.interfaces.IAbstractInstanceChoicePanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Base panel for choosing instances; subclasses build their UI from initUI, which the constructor
 * calls.
 */
public abstract class AbstractPerimeterInstanceChoicePanel extends JPanel
{
  private static final long serialVersionUID = -2665757854774465181L;
  
  /**
   * Observer List
   */
  protected Set<IAbstractInstanceChoicePanelObserver> lstObserver;
  
  /**
   * Instance map
   */
  protected Map<String, IGTPObject> instanceMap;
  
  /**
   * Is readonly ?
   */
  protected boolean readOnly;
  
  /**
   * Constructor
   * @param readOnly
   */
  public AbstractPerimeterInstanceChoicePanel(final boolean readOnly)
  {
    // Must be set before initUI runs, since subclasses that override initUI may read readOnly.
    this.readOnly = readOnly;
    initUI();
  }
  
  /**
   * Init the UI
   */
  protected void initUI() {
    this.setLayout(new BorderLayout());
  }
  
  // ------------------------ INSTANCE GETTER / SETTER ------------------------
  
  /**
   * Getter for field instance.
   * 
   * @return the instance
   */
  public Map<String, IGTPObject> getInstanceMap() {
    // Never returns null; an empty map is created on first access.
    if ( instanceMap == null ) {
      instanceMap = new HashMap<String, IGTPObject>();
    }
    return instanceMap;
  }
  
  /**
   * Setter for field instance.
   * 
   * @param instanceMap
   *          the instance to set
   */
  public void setInstanceMap(final Map<String, IGTPObject> instanceMap) {
    // Copies the given map, so later changes by the caller do not affect the panel; a null
    // argument throws.
    this.instanceMap = new HashMap<String, IGTPObject>(instanceMap);
  }
  
  /**
   * Subscribe to the dialog change click
   */
  public void addObserver(final IAbstractInstanceChoicePanelObserver obs)
  {
    if (obs != null)
    {
      if (lstObserver == null)
      {
        lstObserver = new HashSet<IAbstractInstanceChoicePanelObserver>();
      }
      
      // The set would reject a duplicate anyway; each observer is notified at most once per
      // change.
      if (!lstObserver.contains(obs))
      {
        lstObserver.add(obs);
      }
    }
  }
  
  /**
   * UnSubscribe from the dialog change click
   */
  public void removeObserver(final IAbstractInstanceChoicePanelObserver obs)
  {
    if ((lstObserver != null) && (lstObserver.contains(obs)))
    {
      lstObserver.remove(obs);
    }
  }
  
  /**
   * Notify the observers that the instance selection has changed
   */
  public void instanceSelectionHasChanged(final IGTPObject instance)
  {
    // With no observer ever added, a change notification is silently dropped; iteration order is
    // not defined by the HashSet.
    if (lstObserver != null)
    {
      for (final IAbstractInstanceChoicePanelObserver obs : lstObserver)
      {
        obs.onInstanceChoiceChanged(instance);
      }
    }
  }
}
