package net.torlatix.shared.graphics.quicksearch.tree.interfaces;

import java.util.Set;

public interface IViewTypeQuickSearchTreeObserver {
  /** Callback called when object is checked */
  public void onCheckObject(String idObj);
  
  /** Callback called when object is unchecked */
  public void onUncheckObject(String idObj);
  /**
   *  Callback called when a checkbox state change 
   * @param selections the selected quick search path
   */
  public void onCheckBoxStateChanged(Set<Object> selections);
}
