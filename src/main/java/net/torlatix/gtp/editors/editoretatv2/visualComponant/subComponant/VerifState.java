/*
 * Checks that each request used by a given state still exists in the current workspace, collecting
 * one message per missing request and showing them in a dialog on demand. showErrors titles its
 * dialog with the name of the state that verifState loads, so verifState has to run first.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatLoadDocument;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.StateErrorList;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;

public class VerifState {

	/**
	 * Messages accumulate across calls, because verifState appends to this list without clearing
	 * it.
	 */
	protected List<String> stateErrorList = new ArrayList<String>();
	boolean enregistrer = false;
	int stateId;
	
	protected boolean valid = true;
	
	EtatLoadDocument etat;
	
	public VerifState(int state){
		this.stateId = state;
	}
	
	public boolean verifState() {

		boolean result = true;

		etat = new EtatLoadDocument(this.stateId);
		IGTPRequest request;
		if (etat != null) {
			List<EtatRequestAndTableName> requetes = etat.getTableResult();
			for (int i = 0; i < requetes.size(); i++) {
				// Requests are looked up by their numeric id turned into a string. A null result
				// marks the check as failed, but the loop goes on so that every missing request
				// gets its own message.
				request = DeskTopFrame.getCurrentWorkspace().getRequest(
						String.valueOf(requetes.get(i).getIdRequest()));
				if (request == null) {
					getErrors().add(
							"Requête " + requetes.get(i).getRequestName());
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Renvoie la liste des erreurs.
	 * 
	 * @return La liste des erreurs.
	 */
	public List<String> getErrors() {
		if (this.stateErrorList == null)
			this.stateErrorList = new ArrayList<String>();
		return this.stateErrorList;
	}

	/**
	 * Affiche la liste des erreurs dans une boîte de dialogue.
	 */
	public void showErrors() {

		if (getErrors().size() > 0) {
			StateErrorList dialog = new StateErrorList(stateErrorList, etat.getEtatName());
			dialog.setVisible(true);
		}
	}
}
