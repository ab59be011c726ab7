package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JLoadRequestTree;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IValidationPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.componentpanel.ValidationPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.shared.A3DUtils;

/**
 * 
 * Request Panel, contient un requestTree et offre la possibilité de sélectionner une request
 * pour un attributType donné. Un panel de cases à cocher offre des options.
 * 
 *
 */
public class RequestPanel extends JPanel implements IValidationPanelObserver{

	private static final long serialVersionUID = 1L;

	protected IGTPWorkspace workspace;
	protected JLoadRequestTree requestTree = null;
	protected CheckboxPanel checkBoxPanel;
	protected ValidationPanel validationPanel;
	protected IGTPObjectType objectType;
	protected IGTPAttributeType attributeType;
	protected IGTPAttributeTypeCategory attributeTypeCategory;
	protected AttributeQueryDialog attributeQueryDialog;
	
	protected ArrayList<ICompoQueryPanelObserver> lstObservers = null;
	
	public RequestPanel(IGTPWorkspace workspace,final IGTPObjectType objectType, final IGTPAttributeTypeCategory cat,final IGTPAttributeType attributeType,AttributeQueryDialog attributeQueryDialog) {
		super();
		this.workspace = workspace;
		this.objectType = objectType;
		this.attributeType = attributeType;
		this.attributeTypeCategory = cat;
		this.attributeQueryDialog = attributeQueryDialog;
		this.initGUI();
		this.initEvent();
	}
	
	/**
	 * Order matters: checkBoxPanel and validationPanel must exist before an existing query is
	 * loaded into them below.
	 */
	protected void initGUI() {
		this.setLayout(new GridBagLayout());
		this.requestTree = new JLoadRequestTree(new JImageIconList());
		this.requestTree.initRequestTree(workspace);
		this.add(this.requestTree,A3DUtils.createGridBagConstraint(0, 0, 0, 0, 10, 0, 1, 1.0, 1.0, 1, 1));

		this.checkBoxPanel = new CheckboxPanel();
		this.add(this.checkBoxPanel,A3DUtils.createGridBagConstraint(0, 1, 0, 0, 10, 0, 2, 1.0, 0.0, 1, 1));
		
		this.validationPanel = new ValidationPanel();
		this.validationPanel.addObserver(this);
		this.add(this.validationPanel,A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 2, 1.0, 1.0, 1, 1));
		
		/* Si une requête est déjà assignée à cet attribut, on la sélectionne */
		IGTPQueryConstraint compoQuery = this.objectType.getQueryConstraint(this.attributeTypeCategory,this.attributeType);
		if (compoQuery != null) {
			// Request id and height are stored as strings and parsed here; a non-numeric value
			// throws NumberFormatException and stops the panel being built.
			this.requestTree.selectRequest(Integer.parseInt(compoQuery.getRequestId()));
			this.checkBoxPanel.cbObjectIdUse.setSelected(compoQuery.isContextual());
			// Selecting true fires CheckboxPanel's listener, so the height row becomes visible for
			// a query shown in the sheet.
			this.checkBoxPanel.cbQueryInResult.setSelected(compoQuery.isResult());
			this.checkBoxPanel.setCompoQueryHeight(Integer.parseInt(compoQuery.getHeight()));
		} 
		else this.validationPanel.deleteButton.setVisible(false);
	
		// Delete is shown only when a query already exists for this attribute, since
		// onDeleteClicked needs one.
		this.repaint();	
	}
	
	protected void initEvent() {
		this.requestTree.setEventLoadRequestTree(new EventLoadRequestTree() {
			/**
			 * Evénement pour traiter la sélection d'un groupe de requetes.
			 * Ne doit pas provoquer d'action.
			 * Propage l'information aux observateurs.
			 */
			@Override
			public void onSelectGroup(RequestGroup request){
				manageRequestGroupSelected(RequestPanel.this.requestTree.getSelectedIGTPRequestGroup());
			};
			

			/**
			 * Evénement pour traiter la sélection d'une requete.
			 * Ne doit pas provoquer d'action.
			 * Propage l'information aux observateurs.
			 **/
			@Override
			public void onSelectRequest(RequestData request){
				manageRequestSelected(RequestPanel.this.requestTree.getSelectedIGTPRequest());
			};
				
			/**
			 * Evénement qui vient annuler toute sélection de requete. 
			 **/
			@Override
			public void onUnselect(){};
			
			/**
			 * Evénement qui se déclenche lors d'un click droit sur une requete.
			 **/
			@Override
			public void rightClickOnRequest(MouseEvent e, DefaultMutableTreeNode currentNode, RequestData request){
			};

			/**
			 * Evénement qui se déclenche lors d'un click droit sur un groupe
			 **/
			@Override
			public void rightClickOnGroup(MouseEvent e,
					DefaultMutableTreeNode currentNode, RequestGroup request){
			};
			
		});
	}
	
	/**
	 * Retourne la requête sélectionnée dans le tree.
	 * @return result of the selection
	 */
	public IGTPRequest getRequest() {
		return requestTree.getSelectedIGTPRequest();
	}

	/**
	 * Sélectionne une request dans le tree.
	 * @param request requête à sélectionner
	 */
	public void setSelectedRequest(IGTPRequest request) {
		if (request != null) this.requestTree.selectRequest(Integer.parseInt(request.getId()));
	}
	
	/**
	 * méthode qui peut être appelée par un notificateur d'évènement.
	 * Ajoute un observateur à la liste des écouteurs.
	 * @param obs observateur à ajouter
	 */
	public void addObserver(ICompoQueryPanelObserver obs) {
		// Null observers are ignored and duplicates are not added, so each observer is notified at
		// most once per event.
		if (obs != null) {
		if (lstObservers == null) lstObservers = new ArrayList<ICompoQueryPanelObserver>();
			if (!lstObservers.contains(obs)) {
				lstObservers.add(obs);
			}
		}
	}
	
	/**
	 * méthode qui peut être appelée par un notificateur d'évènement.
	 * Enlève un observateur à la liste des écouteurs.
	 * @param obs observateur à enlever
	 */
	public void removeObserver(ICompoQueryPanelObserver obs) {
		if (obs != null) if (lstObservers != null) lstObservers.remove(obs);
	}
	
	
	/**
	 * Notifie tous les observateurs de la sélection d'une requête. 
	 * @param request requête sélectionnée
	 */
	protected void manageRequestSelected(IGTPRequest request) {
		if (request != null) {
			if (this.lstObservers != null) {
				Iterator<ICompoQueryPanelObserver> it = lstObservers.iterator();
				while (it.hasNext()) {
					ICompoQueryPanelObserver current = it.next();
					current.requestSelected(request); 
				}
			}
		}
	}

	/**
	 * Notifie tous les observateurs de la sélection d'un groupe de requêtes. 
	 * @param group groupe sélectionné
	 */
	protected void manageRequestGroupSelected(IGTPRequestGroup group) {
		if (group != null) {
			if (this.lstObservers != null) {
				Iterator<ICompoQueryPanelObserver> it = lstObservers.iterator();
				while (it.hasNext()) {
					ICompoQueryPanelObserver current = it.next();
					current.requestGroupSelected(group); 
				}
			}
		}
	}
	
	
	/**
	 * En cas d'annulation, on ferme sans rien faire (evènement).
	 */
	@Override
	public boolean onCancelClicked() {
		this.attributeQueryDialog.setVisible(false);
		return false;
	}

	/**
	 * Evènement qui se déclenche lorsque que le click de suppression est déclenché. On fait appel à la méthode
	 * IGTPQueryConstraint.delete, et si la suppression a été réalisée on notifie les observateurs et on ferme le dialog. 
	 */
	@Override
	public boolean onDeleteClicked() {
		// Relies on the delete button being hidden when no query exists; otherwise compoQuery is
		// null here and delete throws.
		IGTPQueryConstraint compoQuery = objectType.getQueryConstraint(attributeTypeCategory, attributeType);
		if (compoQuery.delete()) {
			A3DOptionPane.showMessageDialog(null,"La suppression de la requête pour "+this.attributeType.getName()+" a été realisée.");
			if (lstObservers != null) {
				Iterator<ICompoQueryPanelObserver> it = this.lstObservers.iterator();
				while (it.hasNext()) it.next().onCompoQueryDeleted(compoQuery);
			}
			this.attributeQueryDialog.setVisible(false);
		} else {
			A3DOptionPane.showMessageDialog(null,"Impossible de supprimer la requête pour "+attributeType.getName()+".");
		}
		return false;
	}

	/**
	 * En cas de validation on appelle la méthode save de la requete.
	 */	
	@Override
	public boolean onValidateClicked() {
		// Without a selected request setNewValues would fail on a null request, so saving is
		// refused with a message.
		if (this.requestTree.getSelectedIGTPRequest() != null){
						// The height is parsed back as an integer when the dialog is reopened.
						if (!isIntegerHeight(this.checkBoxPanel.getCompoQueryHeight())) {
							A3DOptionPane.showMessageDialog(null,"La hauteur doit être un nombre entier.");
							return false;
						}
			if (this.saveCompoQuery()) {
				// Read after saving, which registers a newly created query, so observers receive it.
				IGTPQueryConstraint compoQuery = this.objectType.getQueryConstraint(this.attributeTypeCategory,this.attributeType);
				if (lstObservers != null) {
					Iterator<ICompoQueryPanelObserver> it = this.lstObservers.iterator();
					while (it.hasNext()) it.next().onCompoQuerySaved(compoQuery);
				}
				A3DOptionPane.showMessageDialog(null,"L'insertion de la requête dans "+this.attributeType.getName()+" s'est effectuée correctement.");
				this.attributeQueryDialog.setVisible(false);
			}
		} else {
			A3DOptionPane.showMessageDialog(null,"Vous n'avez pas sélectionné de requête.");
		}
		// Always returns false; the dialog is hidden only after a successful save.
		return false;
	}

	
	private static boolean isIntegerHeight(String height) {
		try {
			Integer.parseInt(height);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * methode saveCompoQuery
	 * Sauvegarde une query pour un attribut (en la créant si besoin) et l'ajoute à l'objet
	 * correspondant. 
	 */
	protected boolean saveCompoQuery() {
		boolean res = false;
		IGTPQueryConstraint compoQuery = this.objectType.getQueryConstraint(this.attributeTypeCategory,this.attributeType);
		// A new query is created unregistered and added to the object type only once save
		// succeeds.
		if (compoQuery == null) compoQuery = GTPDataFactory.getGTPDataFactory().createUnregisteredCompoQuery(this.objectType,this.attributeTypeCategory,this.attributeType);
		/* sauvegarde temp au cas où l'enregistrement provoque une erreur. */
		String isctxt = compoQuery.isContextual()?"1":"0";
		String isresult = compoQuery.isResult()?"1":"0";
		String reqId = compoQuery.getRequestId();
		String height = compoQuery.getHeight();
		this.setNewValues(compoQuery);
		// On failure the four fields are put back from the copies so the in-memory query matches
		// its stored state.
		if (!A3DUtils.mapNotNullOrEmpty(compoQuery.save())) {
			this.objectType.addObjectTypeConstraint(compoQuery);
			res = true;
		} else {
			/* Réaffectation des valeurs précédentes pour la requete. */
			compoQuery.setCtxt(isctxt);
			compoQuery.setResult(isresult);
			compoQuery.setRequestId(reqId);
			compoQuery.setHeight(height);
			A3DOptionPane.showMessageDialog(null, "Erreur lors de l'affectation de la requête pour cet attribut.");
		}
		return res;
	}
	
	/**
	 * methode setNewValues
	 * Enregistre les modifications dans cet objet pour être sauvegardées ensuite.
	 */
	protected void setNewValues(IGTPQueryConstraint compoQuery) {
		// Requires a selected request; onValidateClicked checks this before calling
		// saveCompoQuery.
		compoQuery.setRequestId(this.requestTree.getSelectedIGTPRequest().getId());
		// Flags are stored as "1" or "0" strings, the same form used to restore them on failure.
		compoQuery.setCtxt(this.checkBoxPanel.isUseObjectId()?"1":"0");
		compoQuery.setResult(this.checkBoxPanel.isResultAtOpening()?"1":"0");
		compoQuery.setHeight(this.checkBoxPanel.getCompoQueryHeight());
	}

}
