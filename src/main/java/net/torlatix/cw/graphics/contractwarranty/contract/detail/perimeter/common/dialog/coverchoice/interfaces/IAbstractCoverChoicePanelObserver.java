/*
 * Callback by which cover choice panels report a newly chosen cover to observers.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces;

import net.torlatix.objects.GMAOObject;

public interface IAbstractCoverChoicePanelObserver
{

  public void onCoverChoiceChanged(GMAOObject cover);

}
