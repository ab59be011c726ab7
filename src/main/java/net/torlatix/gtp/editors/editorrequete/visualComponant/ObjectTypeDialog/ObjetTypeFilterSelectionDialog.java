package net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog;

import javax.swing.JFrame;

/**
 * Variant whose cancel and close only hide the dialog, so the selection is kept for later calls to
 * getListObjects.
 */
public class ObjetTypeFilterSelectionDialog extends ObjetTypeSelectionDialog {
	private static final long serialVersionUID = 2255780141366731520L;

	public ObjetTypeFilterSelectionDialog(JFrame owner, String title, boolean modal, String workspaceId) {
		super(owner, title, modal, workspaceId);
	}

	@Override
	protected void manageCancelButtonEvent() {
		// Goes to the overridden dispose below, which only hides the window.
		dispose();
	}
	
	/**
	 * Recoit le texte que l'utilisateur à saisi dans la boite.
	 * Recherche un résultat à l'aide de ce texte.
	 * @param filterValue le texte que l'utilisateur à saisi dans la boite
	 */
	public void initFilter(String filterValue){
		getTreePanel().initFilter(filterValue);
	}
	
	@Override
	protected void manageWindowClosing() {
		// Closing the window acts like cancel, without clearing the selected objects.
		manageCancelButtonEvent();
	}
	
	// Masque seulement la boite afin de conserver la sélection
	@Override
	public void dispose() {
		// Does not call super.dispose, so the window resources and the checked objects in the
		// panel stay in place.
		setVisible(false);
	}

}
