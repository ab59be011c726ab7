package net.torlatix.tp.graphics.costbase.detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.tp.graphics.costbase.CostBasePanel;
import net.torlatix.tp.graphics.costbase.observer.IDTDialogObserver;

/**
 * Object type selection dialog in single selection mode, which passes OK and Cancel to registered
 * observers.
 */
public class DTDialog extends LinkObjectTypeToCICDialog {

	private static final long serialVersionUID = -2347656006774255750L;
	
	/** Les observeurs, pour la gestion du bouton ok et cancel */
	private List<IDTDialogObserver> listObserver;
	
	/**
	 * Constructeur
	 * @param owner the owner frame
	 * @param title the title
	 * @param modal the modal
	 * @param workspaceId the workspace id
	 * @param listObjectTypeFiltred the list of filtered object type
	 * @param simpleCheck the simple check flag passed to the parent dialog
	 * @param costpanel le panneau des coûts (non utilisé)
	 */
	public DTDialog(JFrame owner, String title, boolean modal, String workspaceId, 
			Map<String, IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck, 
			CostBasePanel costpanel) {
		super(owner, title, modal, workspaceId, listObjectTypeFiltred, simpleCheck);
	}
	
	/**
	 * Lancement de la boîte de dialogue
	 */
	public void init() {
		// Select-all is turned off and single mode is forced before showing, so it must be called
		// rather than setVisible alone.
		selectAllCICEnable(false);
		setSingleModeCheck(true);
		setVisible(true);
	}

	@Override
	protected void manageCancelButtonEvent() {
		for (IDTDialogObserver obs : getListObserver()) {
			obs.onCancelEvent();
		}
	}

	@Override
	protected void manageOkButtonEvent() {
		// Observers are notified only when at least one object is selected; otherwise a message is
		// shown.
		if (getListObjects().size() > 0) {
			for (IDTDialogObserver obs : getListObserver()) {
				obs.onOkEvent(getListObjects());
			}
		} else {
			JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun objet sélectionné");
		}
	}
	
	/**
	 * The list is created lazily, so notifying with no observers registered does nothing.
	 */
	private List<IDTDialogObserver> getListObserver() {
		if (listObserver == null) {
			listObserver = new ArrayList<IDTDialogObserver>();
		}
		return listObserver;
	}

	/**
	 * Permet d'ajouter un observeur au bouton ok
	 * @param obs l'observeur
	 */
	public void addObserver(IDTDialogObserver obs) {
		getListObserver().add(obs);
	}
	
	/**
	 * Permet de supprimer un observeur au bouton ok
	 * @param obs l'observeur
	 */
	public void removeObsever(IDTDialogObserver obs) {
		getListObserver().remove(obs);
	}

}
