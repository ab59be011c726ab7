package net.torlatix.workflow.graphics.process.data;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.wf.objects.process.WFProcessModel;

/**
 * Wrapper d'un WFProcessModel
 *
 */
public class ProcessModelWrapper extends ObjectWrapper {
	/**
	 * Constructor
	 * @param pProcessModel
	 */
	public ProcessModelWrapper (final WFProcessModel pProcessModel) {
		super(pProcessModel);
		initColumns();
	}

	@Override
	public List <String> getAttributeList() {
		final List <String> list = new ArrayList <> ();
		// Each attribute id is the category id and the attribute id joined by an underscore; the
		// entries match the pairs in ProcessMainPanel.getProcessModelAttributesList.
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + '_' + "4");  //identity > Label
		list.add("18_692");  // attribut "version"
		list.add("18_694");  // attribut "processus activé"
		return list;
	}
	/*Aucune dynamic column dans ce contexte, le process à lui seul contient déjà l'ensemble des informations intéressantes*/
	@Override
	protected void initColumns() {}

	/**
	 * Can be conveiently used by the {@link FieldResolver}
	 * @return the Process's libelle
	 */

	public String getProcessLibelle () {
		return getProcessModel().getLibelle();
	}

	/**
	 * Can be conveiently used by the {@link FieldResolver}
	 * @return the process version
	 */

	public String getProcessVersion () {
		return getProcessModel().getProcessVersion();
	}

	/**
	 * Can be conveiently used by the {@link FieldResolver}
	 * @return True if the process is activated
	 */

	public Boolean getProcessActivationState () {
		// The Boolean type matches the Boolean editor and renderer used for column 2; the value
		// may be null if the model returns null.
		return getProcessModel().getIsActivatedProcess();
	}

	/**
	 * Can be conveiently used by the {@link FieldResolver}
	 * Only prints the requested state
	 * @param state
	 */

	public void setProcessActivationState (final Boolean state) {
		// Only the value is printed; the wrapped process model is not changed, so an edit in the
		// table does not reach getProcessActivationState.
		System.out.println("Processus activé = " + state);
	}

	private WFProcessModel getProcessModel () {
		// The cast assumes the wrapped object passed to the constructor is a WFProcessModel, which
		// the only constructor ensures.
		return (WFProcessModel) this.getGMAOObject();
	}
}
