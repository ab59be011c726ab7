package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.objects.GMAOObject;

/**
 * Base panel for choosing covers; keeps a set of observers and a map of covers keyed by string,
 * both created lazily.
 */
public abstract class AbstractPerimeterCoverChoicePanel extends JPanel
{
  private static final long serialVersionUID = -3321402088734517492L;
  
  /**
   * Observer List
   */
  protected Set<IAbstractCoverChoicePanelObserver> lstObserver;
  
  /**
   * Map coverageMap
   */
  private Map<String, GMAOObject> coverMap;
  
  
  // ------------------------ COVER GETTER / SETTER ------------------------
  
  /**
   * Getter for field coverMap.
   * 
   * @return the coverMap
   */
  public Map<String, GMAOObject> getCoverMap() {
    // Lazy creation means callers never receive null here, even if the setter was never called.
    if ( coverMap == null ) {
      coverMap = new HashMap<String, GMAOObject>();
    }
    return coverMap;
  }
  
  /**
   * Setter for field coverMap.
   * 
   * @param coverMap the coverMap to set
   */
  protected void setCoverMap(final Map<String, GMAOObject> coverMap) {
    // Stores the given map as is, without copying, so later changes by the caller show through;
    // passing null resets to an empty map on the next get.
    this.coverMap = coverMap;
  }
  
  /**
   * Subscribe to the dialog change click
   */
  public void addObserver(final IAbstractCoverChoicePanelObserver obs)
  {
    // A null observer is ignored.
    if ( obs != null )
    {
      if ( this.lstObserver == null )
      {
        this.lstObserver = new HashSet<IAbstractCoverChoicePanelObserver>();
      }
      // A HashSet already drops duplicates; an observer added twice is still notified once.
      if ( !lstObserver.contains(obs) )
      {
        this.lstObserver.add(obs);
      }
    }
  }
  
  /**
   * UnSubscribe from the dialog change click
   */
  public void removeObserver(final IAbstractCoverChoicePanelObserver obs)
  {
    // Removing an observer that was never added, or before any was added, does nothing.
    if ( ( this.lstObserver != null ) && lstObserver.contains(obs) )
    {
      this.lstObserver.remove(obs);
    }
  }
}
