package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces;

import java.util.Map;

import net.torlatix.objects.GMAOObject;

/**
 * Contract for a cover choice component: holds the cover map, manages observers and broadcasts
 * selection changes.
 */
public interface IContractPerimeterCoverChoice
{

  /**
   * Getter for field coverMap.
   * 
   * @return the coverMap
   */
  public Map<String, GMAOObject> getCoverMap();

  /**
   * Setter for field coverMap.
   * 
   * @param coverMap
   *          the coverMap to set
   */
  public void setCoverMap(Map<String, GMAOObject> coverMap);

  /**
   * Subscribe to the dialog change click
   */
  public void addObserver(IAbstractCoverChoicePanelObserver obs);

  /**
   * UnSubscribe from the dialog change click
   */
  public void removeObserver(IAbstractCoverChoicePanelObserver obs);

  /**
   * Notify that the cover selection has changed
   */
  public void coverSelectionHasChanged(final GMAOObject cover);

}
