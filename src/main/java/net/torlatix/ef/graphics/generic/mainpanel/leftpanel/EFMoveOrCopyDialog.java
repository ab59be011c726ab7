/*
 * Swaps in the energy destination panel. The constructor passes everything to MoveOrCopyDialog
 * unchanged, and the overridden factory builds an EFMoveOrCopyViewPanel from the same container
 * and blocked ids.
 */
package net.torlatix.ef.graphics.generic.mainpanel.leftpanel;

import java.util.Collection;

import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyDialog;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyViewPanel;

/**
 * Move dialog of the energy trees: its destinations are chosen in an EFMoveOrCopyViewPanel.
 */
public class EFMoveOrCopyDialog extends MoveOrCopyDialog {

	private static final long serialVersionUID = 2716309545013914733L;

	public EFMoveOrCopyDialog(IA3DQuickSearchButtonsEvents buttonObs, MoveOrCopyContainer container, Collection<String> lstBlockedIds) {
		super(buttonObs, container, lstBlockedIds);
	}

	@Override
	protected MoveOrCopyViewPanel generateMoveViewPanel(MoveOrCopyContainer container, Collection<String> lstBlockedIds) {
		// The panel is stored in the inherited moveViewPanel field as well as returned, so
		// superclass code that reads the field sees this panel.
		moveViewPanel = new EFMoveOrCopyViewPanel(container, lstBlockedIds);
		// The dialog's editor adapter is attached here, before the panel is handed back.
		moveViewPanel.setExternalEditorAdapter(getRightAdapter());
		return moveViewPanel;
	}
}
