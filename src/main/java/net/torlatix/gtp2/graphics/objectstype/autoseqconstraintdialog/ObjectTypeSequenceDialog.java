/*
 * Lets the user create, edit or delete the auto-sequence that an object type holds for one
 * attribute category and attribute type. initGUI loads the existing sequence, or builds an
 * unregistered one when there is none, and wraps it in an ObjectTypeSequencePanel above an
 * AutoSeqValidationPanel. The validation panel calls back into onValidateClicked, onCancelClicked
 * and onDeleteClicked through IValidationPanelObserver. A successful save or delete notifies the
 * registered IAutoSequenceDialogObservers and then disposes the dialog. dispose runs destroy,
 * which nulls every reference and clears the observers, so observers must be added before the user
 * acts and the dialog cannot be reused afterwards.
 */
package net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.interfaces.IAutoSequenceDialogObserver;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.panel.ObjectTypeSequencePanel;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.validationpanel.AutoSeqValidationPanel;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IValidationPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.componentpanel.ValidationPanel;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.shared.A3DUtils;

public class ObjectTypeSequenceDialog extends JDialog implements IValidationPanelObserver {

	private static final long serialVersionUID = -5627327249785634449L;

	private static String CST_TITLE_VALIDATION = "Validation de la s\u00e9quence";
	private static String CST_MSG_VALIDATION = "Voulez-vous valider la s\u00e9quence ?";
	private static String CST_TITLE_DELETING = "Suppression";
	private static String CST_MSG_DELETING = "Voulez-vous supprimer la s\u00e9quence ?";
	private static String CST_MSG_DELETING_OK = "La s\u00e9quence a \u00E9t\u00E9 supprim\u00E9e.";
	private static String CST_MSG_DELETING_NOK = "Erreur lors de la suppression de la s\u00E9quence.";

	/**
	 * These three values are used for the minimum, maximum and preferred size alike, which fixes
	 * the dialog at 800 by 300.
	 */
	protected int CST_MIN_WIDTH = 800;
	protected int CST_MIN_HEIGHT = 300;
		
	protected IGTPObjectType objectType;
	protected IGTPAttributeTypeCategory attributeTypeCategory;
	protected IGTPAttributeType attributeType;
	protected IGTPObjectTypeSequence autoSequence;
	
	protected ObjectTypeSequencePanel seqPanel;
	protected ValidationPanel validationPanel;
	
	/**
	 * Stays null until the first addObserver call, so every notification loop checks for null
	 * first.
	 */
	protected List<IAutoSequenceDialogObserver> lstObservers;

	/**
	 * objectType must not be null, because initGUI runs from here and calls objectType.getSequence
	 * immediately.
	 */
	public ObjectTypeSequenceDialog(JFrame owner, String title, boolean modal, IGTPObjectType objectType, IGTPAttributeTypeCategory category, IGTPAttributeType attributeType) {
		super(owner, title, modal);

		this.objectType = objectType;
		this.attributeTypeCategory = category;
		this.attributeType = attributeType;
		this.lstObservers = null;

		this.initGUI();
	}

	/**
	 * Initialisation GUI.
	 */
	protected void initGUI() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setLayout(new GridBagLayout());
		this.setMinimumSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
		this.setMaximumSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
		this.setPreferredSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));

		// Returns null when the object type has no sequence yet for this category and attribute
		// pair; the branch below handles that case.
		this.autoSequence = objectType.getSequence(attributeTypeCategory, attributeType);

		this.validationPanel = new AutoSeqValidationPanel();
		this.validationPanel.setBorder(new TitledBorder(""));
		// Registering this dialog is what routes the panel's validate, cancel and delete buttons
		// to the three handlers below.
		this.validationPanel.addObserver(this);

		// A new sequence has nothing saved to delete, so the delete button is hidden. An
		// unregistered sequence is created so the panel always works on a non-null object.
		if (this.autoSequence == null) {
			this.validationPanel.deleteButton.setVisible(false);
			this.autoSequence = GTPDataFactory.getGTPDataFactory().createUnregisteredObjectTypeSequence(objectType, attributeTypeCategory, attributeType);
		}
		
		this.seqPanel = new ObjectTypeSequencePanel(this.autoSequence);
				
		this.add(this.seqPanel,
				 A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.2, 2, GridBagConstraints.BOTH));

		this.add(this.validationPanel,
				 A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, 2, 1.0, 0.1, 2, GridBagConstraints.BOTH));

		this.pack();
	}

	@Override
	public boolean onValidateClicked() {
		boolean bIsDone = true;
		
		if (this.seqPanel.validSequence()) {
			if (JOptionPane.showConfirmDialog(this, CST_MSG_VALIDATION, CST_TITLE_VALIDATION, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION){
				Map<String, Collection<String>> err = null;
				
				// The assignment inside the condition keeps the error map so the error dialog
				// below can show it.
				if(!A3DUtils.mapNotNullOrEmpty(err = this.autoSequence.save())) {
					this.objectType.addObjectTypeConstraint(this.autoSequence);
					
					if (this.lstObservers != null) {
						for (IAutoSequenceDialogObserver obs : this.lstObservers) {
							obs.onAutoSequenceSaved(this.autoSequence);
						}
					}
				
					// Observers are notified before dispose, because dispose calls destroy, which
					// nulls autoSequence and empties lstObservers.
					this.dispose();
				} else {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, 
																								   "Erreur lors de la sauvegarde.", "Impossible de sauvegarder la s\u00E9quence.");	
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, "La s\u00E9quence est invalide.");
		}
		
		return bIsDone;
	}

	@Override
	public boolean onCancelClicked() {
		this.seqPanel.cancelSequence();
		
		
		this.dispose();

		return true;
	}

	@Override
	public boolean onDeleteClicked() {
		boolean bIsDone = true;
		
		// Answering Cancel is the only path that returns false.
		if (JOptionPane.showConfirmDialog(this, CST_MSG_DELETING, CST_TITLE_DELETING, JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
			if(this.autoSequence.delete()) {
				A3DOptionPane.showMessageDialog(null, CST_MSG_DELETING_OK);

				if (this.lstObservers != null) {
					for (IAutoSequenceDialogObserver obs : this.lstObservers) {
						// As in onValidateClicked, notification must come before dispose clears
						// the observer list.
						obs.onAutoSequenceDeleted(this.autoSequence);
					}
				}
				this.dispose();
			} else {
				A3DOptionPane.showMessageDialog(null, CST_MSG_DELETING_NOK);
			}
		} else {
			bIsDone = false;
		}

		return bIsDone;
	}
	
	
	@Override
	public void dispose() {
		this.destroy();
		
		super.dispose();
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			this.destroy();
		} catch (Throwable t) {
			throw t;
		} finally {
			super.finalize();
		}
	}

	/**
	 * Detruis toutes les references, et les observers.
	 */
	public void destroy() {
		this.objectType = null;
		this.attributeTypeCategory = null;
		this.attributeType = null;
		this.autoSequence = null;
		
		if (this.seqPanel != null) {
			this.seqPanel.destroy();
			this.seqPanel = null;
		}
		this.validationPanel = null;
		
		if (this.lstObservers != null) {
			this.lstObservers.clear();
			this.lstObservers = null;
		}
	}

	/**
	 * Ajoute un observer si ca n'a pas ete deja fait.
	 * 
	 * @param obs
	 *            IAutoSequenceDialogObserver.
	 */
	public void addObserver(IAutoSequenceDialogObserver obs) {
		if (obs != null) {
			if (this.lstObservers == null) {
				this.lstObservers = new ArrayList<>();
			}
			if (!this.lstObservers.contains(obs)) {
				this.lstObservers.add(obs);
			}
		}
	}

	/**
	 * Supprime un observer si ca a ete fait.
	 * 
	 * @param obs
	 *            IAutoSequenceDialogObserver.
	 */
	public void removeObserver(IAutoSequenceDialogObserver obs) {
		// Does nothing when the observer is null or none has been registered.
		if ((obs != null) && (this.lstObservers != null)) {
			this.lstObservers.remove(obs);
		}
	}
}
