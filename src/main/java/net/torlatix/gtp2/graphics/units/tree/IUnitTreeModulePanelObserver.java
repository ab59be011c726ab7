/*
 * Callbacks that UnitTreeModulePanel fires from its popup menu: add, edit or delete a unit
 * category, add a unit, or delete a given unit.
 */
package net.torlatix.gtp2.graphics.units.tree;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;

public interface IUnitTreeModulePanelObserver {
  
  public void addUnitCategory();
  
  public void editUnitCategory(IGTPUnitCategory cat);
  
  public void deleteUnitCategory(IGTPUnitCategory cat);
  
  public void addUnit();
  
  public void deleteUnit(IGTPUnit unit);
}
