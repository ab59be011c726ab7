/*
 * Callbacks a unit form raises to its listeners, one per edited field, each carrying that field's
 * current value.
 */
package net.torlatix.gtp2.graphics.units.interfaces;

public interface IUnitFormPanelObserver {

  public void onChangeName(String currName);
  
  public void onChangeShortName(String currShortName);
  
  public void onChangeRefUnit(String currRefUnit);
  
  public void onChangeFactor(double factor);
  
  
}
