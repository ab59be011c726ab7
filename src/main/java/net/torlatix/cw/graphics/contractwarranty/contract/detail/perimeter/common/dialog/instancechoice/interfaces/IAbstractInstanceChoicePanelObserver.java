/*
 * Callback that AbstractPerimeterInstanceChoicePanel.instanceSelectionHasChanged invokes on each
 * registered observer with the chosen instance.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IAbstractInstanceChoicePanelObserver
{

  public void onInstanceChoiceChanged(IGTPObject instance);

}
