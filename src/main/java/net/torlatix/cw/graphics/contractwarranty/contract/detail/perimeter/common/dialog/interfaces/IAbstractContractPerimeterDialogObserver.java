/*
 * Callbacks from a contract perimeter dialog: a perimeter change, a new perimeter's cancellation
 * and a save, the last two carrying that perimeter's wrapper.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;

public interface IAbstractContractPerimeterDialogObserver
{
  
  public void onPerimeterChange();
  
  public void onNewPerimeterCancel(ContractPerimeterWrapper cpWrapper);

  public void onPerimeterSave(ContractPerimeterWrapper cpWrapper);
}
