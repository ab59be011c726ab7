/*
 * Callback telling listeners that a perimeter list has changed.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.interfaces;

public interface IPerimeterMainPanelObserver
{
  
  public void onPerimeterListChange();
}
