/*
 * A Swing dialog that shows an object's attributes, or an object type's, in a category panel, and
 * lets the user edit them. The constructors record the object, nodes, view and rights flag, update
 * the knowledge adviser's context, build the layout in initialize and then fill the panel through
 * createObjectComposition. Edits collect in the panel's modification map through
 * onPropertiesChanged and onPropertiesReset. The OK button runs manageOkButtonClic on a separate
 * thread, which validates, resolves conflicts, saves and then notifies the registered
 * IGTPObjectPropertiesUpdate listener. Every close path goes through dispose, which asks for
 * confirmation while unsaved edits remain and runs the cancel handling unless a save has already
 * set the confirmed flag.
 */
package net.torlatix.gtp2.graphics.objects;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.event.A3DRollOverEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesUpdate;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.graphics.shared.progressbar.CanceledTransferException;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintController;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintResult;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.graphics.conflict.utils.ConflictResolverUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

/**
 * The dialog registers itself as the callback target for the category panel, the validation
 * buttons, the progress bar and its own window events, so most user actions come back into this
 * class.
 */
public class A3DObjectPropertiesDialog extends JDialog implements Observer,
		A3DRollOverEvent, A3DValidationPanelEvent,
		IGTPObjectPropertiesXfer, IProgressBarPanelCommunication,
		IA3DObjectDialogProperties, WindowFocusListener, WindowListener {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger
			.getLogger(A3DObjectPropertiesDialog.class);
	private A3DActionsButtonsPanel a3DActionsButtonsPanel = null;
	protected A3DValidationButtonsPanel a3DValidationButtonsPanel = null;
	private A3DToolTipPanel cstHelp = null;
	private A3DProgressBarPanel a3DProgressBarPanel;
	private JSplitPane splitPanelContenu = null;
	private A3DObjectPropertiesMainPanel panneauDesCategories = null;
	private IGTPObjectPropertiesUpdate a3dObjectPropertiesUpdate = null;
	/**
	 * uploadFile sets this to true before it starts a transfer, and manageCancelButtonClic reads
	 * it to decide whether to cancel a running transfer through the data manager.
	 */
	private boolean inTransfering = false;
	/**
	 * When this is set, its object type drives the panel factory, and currentObjectType is only
	 * used for dialogs opened on a type alone.
	 */
	private IGTPObject currentObject = null;
	private IGTPObjectType currentObjectType = null;
	/**
	 * When present, this node takes the creation and update callbacks; selView is used in its
	 * place when it is null.
	 */
	private IGTPViewNode selNode = null;
	private IGTPView selView = null;
	/**
	 * This node is handed to the listener's cancel callback when an object that is still in
	 * creation is abandoned.
	 */
	private IGTPViewNode objectNode = null;
	/**
	 * This relation is handed, together with selNode, to the creation callback after the first
	 * save.
	 */
	private IGTPRelationTypeNode linkType = null;
	/**
	 * Once true, dispose skips both the confirmation prompt and the cancel handling. It is set
	 * after a successful save and by conflict result 0.
	 */
	private boolean confirmed = false;
	/**
	 * While true, edits are not recorded in the modification map and the OK button stays disabled;
	 * the type-only and read-only constructors set it.
	 */
	private boolean overrideRights = false;
	/**
	 * Passed as-is to the object's save call; initialize resets it to true and setReinitCompo can
	 * change it.
	 */
	protected boolean reinitCompo;
	protected IGTPDataManager manager;

	/**
	 * A single adapter is built lazily and shared by the split pane, help panel, validation panel
	 * and placeholder icon.
	 */
	private MouseAdapter panelAutoCloseMouseAdapter;

	/**
	 * Constructeur sans objet ni type d'objet
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title) {
		// No object or type is given, so the panel is built from a null type, no composition is
		// loaded and refreshValidationButtonsPanel leaves OK disabled because currentObject is
		// null.
		super(owner, title, modal);
		initialize();
	}

	/**
	 * Constructeur à partir d'un type d'objet
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 * @param objectType
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPObjectType objectType) {
		super(owner, title, modal);
		currentObjectType = objectType;
		// With only a type to show, rights are forced on, so the form cannot record edits or be
		// validated.
		overrideRights = true;
		if (currentObjectType != null) {
			updateCurrentContext((ObjGTPCore)currentObjectType);
		}
		initialize();
		// Passing a null object makes createObjectComposition initialize the panel from the type
		// alone.
		createObjectComposition(objectType, null, null);
	}

	/**
	 * Constructeur ouverture de la fiche dans mode création
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 * @param objectNode
	 *            nœud appelant qui sera utilisé lors de l'insertion de nouveau nœud fils dans liés de l'arbre via un outil touchant aux liens dans l'algorithme de modification de l'arbre (un nouvel objet est toujours créé par l'intermédiaire d'un nœud lié). Elément optionnel pour le niveau supérieur.
	 * @param selNode
	 *            Important si l'object est en création afin de l'insérer dans l'arbre
	 * @param currObject
	 *            l'objet à créer
	 * @param ifc3DViewer
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPViewNode objectNode, IGTPViewNode selNode, IGTPObject currObject,
			JPanel ifc3DViewer) {
		super(owner, title, modal);
		// The fields must be assigned before initialize, because initialize builds the panel
		// lazily through the factory using currentObject's type.
		this.selNode = selNode;
		this.objectNode = objectNode;
		currentObject = currObject;
		if (currentObject != null) {
			// The adviser context is updated before initialize, so it is in place when the panel
			// is built.
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		}
		initialize();
		// currObject must not be null here; the null check above guards only the context update.
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * Constructeur ouverture de la fiche dans mode création avec un moteur
	 * d'événement en plus.
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 * @param objectNode
	 *            nœud appelant qui sera utilisé lors de l'insertion de nouveau nœud fils dans liés de l'arbre via un outil touchant aux liens dans l'algorithme de modification de l'arbre (un nouvel objet est toujours créé par l'intermédiaire d'un nœud lié). Elément optionnel pour le niveau supérieur.
	 * @param selNode
	 * @param currObject
	 * @param ifc3DViewer
	 * @param engineEvent
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPViewNode objectNode, IGTPViewNode selNode,
			IGTPObject currObject, JPanel ifc3DViewer,
			IEngineGtpEngineEvent engineEvent) {
		super(owner, title, modal);
		this.selNode = selNode;
		// The view is taken from the selected node, so update callbacks can fall back to the view
		// overloads.
		this.selView = selNode != null ? selNode.getView() : null;
		this.objectNode = objectNode;
		currentObject = currObject;
		if (currentObject != null) {
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		}
		initialize();
		// The engine handler is set on the panel before createObjectComposition, so initializeData
		// runs with it already installed.
		getPanneauDesCategories().setEnginePanelEvent(engineEvent);
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * Constructeur ouverture de la fiche avec gestion des droits
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 * @param currObject
	 * @param overrideRights
	 * @param lstA3DIDNoEditableAtt
	 *            Liste des attributs non éditable, s'il y en a.
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPObject currObject, boolean overrideRights,
			List<String> lstA3DIDNoEditableAtt) {
		super(owner, title, modal);
		// currentObject is assigned first because the getPanneauDesCategories call just below
		// already creates the panel from this object's type.
		currentObject = currObject;
		this.overrideRights = overrideRights;
		if (A3DUtils.listNotNullOrEmpty(lstA3DIDNoEditableAtt)) {
			// The non-editable attribute list is applied only when it has entries; a null or empty
			// list leaves the panel's default in place.
			getPanneauDesCategories().setListNoEditableA3DIDAttributesType(
					lstA3DIDNoEditableAtt);
		}
		if (currentObject != null) {
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		}
		initialize();
		createObjectComposition(currObject.getTheObjectType(), currObject, null);
	}

	/**
	 * Constructeur ouverture de la fiche dans mode édition
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 *            du dialogue
	 * @param objectNode
	 *            nœud appelant qui sera utilisé lors de l'insertion de nouveau nœud fils dans liés de l'arbre via un outil touchant aux liens dans l'algorithme de modification de l'arbre (un nouvel objet est toujours créé par l'intermédiaire d'un nœud lié). Elément optionnel pour le niveau supérieur.
	 * @param selNode
	 *            le nœud sélectionné
	 * @param linkType
	 * @param currObject
	 *            l'objet à afficher
	 * @param ifc3DViewer
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPViewNode objectNode, IGTPViewNode selNode, IGTPRelationTypeNode linkType,
			IGTPObject currObject, JPanel ifc3DViewer) {
		super(owner, title, modal);
		currentObject = currObject;
		this.selNode = selNode;
		this.objectNode = objectNode;
		// Giving linkType marks this as the edit or creation path through a relation; after a
		// first save it reaches onIGTPObjectPropertiesCreation together with selNode.
		this.linkType = linkType;
		if (currentObject != null)
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		initialize();
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * @param owner
	 * @param modal
	 * @param title
	 *            du dialogue
	 * @param objectNode
	 *            nœud appelant qui sera utilisé lors de l'insertion de nouveau nœud fils dans liés de l'arbre via un outil touchant aux liens dans l'algorithme de modification de l'arbre (un nouvel objet est toujours créé par l'intermédiaire d'un nœud lié). Elément optionnel pour le niveau supérieur.
	 * @param selNode
	 *            le nœud sélectionné
	 * @param currObject
	 *            l'objet à afficher
	 * @param linkType
	 * @param ifc3DViewer
	 * @param engineEvent
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPViewNode objectNode, IGTPViewNode selNode, IGTPRelationTypeNode linkType,
			IGTPObject currObject, JPanel ifc3DViewer,
			IEngineGtpEngineEvent engineEvent) {
		super(owner, title, modal);
		currentObject = currObject;
		this.selNode = selNode;
		this.objectNode = objectNode;
		this.linkType = linkType;
		if (currentObject != null)
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		initialize();
		getPanneauDesCategories().setEnginePanelEvent(engineEvent);
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * @param owner
	 * @param modal
	 * @param title
	 * @param selView
	 * @param currObject
	 * @param ifc3DViewer
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPView selView, IGTPObject currObject, JPanel ifc3DViewer) {
		super(owner, title, modal);
		currentObject = currObject;
		// There is no selected node here, so both creation and update callbacks go through the
		// view overloads.
		this.selView = selView;
		if (currentObject != null) {
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		}
		initialize();
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * @param owner
	 * @param modal
	 * @param title
	 * @param selView
	 * @param currObject
	 * @param ifc3DViewer
	 * @param engineEvent
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPView selView, IGTPObject currObject, JPanel ifc3DViewer,
			IEngineGtpEngineEvent engineEvent) {
		super(owner, title, modal);
		currentObject = currObject;
		this.selView = selView;
		if (currentObject != null) {
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		}
		initialize();
		getPanneauDesCategories().setEnginePanelEvent(engineEvent);
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * @param owner
	 * @param title
	 * @param currObject
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPObject currObject, JPanel ifc3DViewer) {
		super(owner, title, modal);
		currentObject = currObject;
		if (currentObject != null) {
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		}
		initialize();
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * Constructeur ouverture de la fiche dans mode mono-catégorie
	 *
	 * @param owner
	 * @param modal
	 * @param title
	 * @param currObject
	 * @param ifc3DViewer
	 * @param context
	 * @param lst
	 * @param readOnly
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPObject currObject, JPanel ifc3DViewer, String context, List<String> lst, boolean readOnly) {
		super(owner, title, modal);
		currentObject = currObject;
		// Read-only mode reuses the rights flag, which blocks edit recording and the OK button.
		if (readOnly) {
			overrideRights = true;
		}
		// A non-empty context builds the panel directly, bypassing the factory;
		// getPanneauDesCategories then returns this instance. With an empty context the factory
		// builds the panel later and lst is not applied.
		if (A3DStringUtils.stringNotNullOrEmpty(context)) {
			panneauDesCategories = new A3DObjectPropertiesMainPanel(context);
			panneauDesCategories.setListNoEditableA3DIDAttributesType(lst);
		}
		if (currentObject != null)
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		initialize();
		createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
	}

	/**
	 * @param owner
	 * @param modal
	 * @param title
	 * @param currObject
	 * @param ifc3DViewer
	 * @param overrideRights
	 */
	public A3DObjectPropertiesDialog(Frame owner, boolean modal, String title,
			IGTPObject currObject, JPanel ifc3DViewer, boolean overrideRights) {
		super(owner, title, modal);
		this.overrideRights = overrideRights;
		currentObject = currObject;
		if (currentObject != null)
			updateCurrentContext((ObjGTPCore)currentObject.getTheObjectType());
		initialize();
		createObjectComposition(currObject.getTheObjectType(), currObject,
				ifc3DViewer);
	}

	/**
	 * The object type is forwarded to the shared knowledge adviser so it works in the context of
	 * the type being shown.
	 */
	private void updateCurrentContext(ObjGTPCore object) {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.updateCurrentContext(object);
	}

	/**
	 * This method initializes this
	 *
	 */
	protected void initialize() {
		// The data manager fetched here is later used by manageCalculConstraint, uploadFile,
		// removeFile and replaceFile.
		manager = GTPDataFactory.getGTPDataFactory().getDataManager();
		reinitCompo = true;

		GridBagConstraints bottomConstraints = new GridBagConstraints();
		// The buttons sit in row 2, column 1 and stretch horizontally.
		bottomConstraints.gridx = 1;
		bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		bottomConstraints.gridy = 2;
		bottomConstraints.anchor = GridBagConstraints.WEST;
		bottomConstraints.weightx = 1.0D;

		GridBagConstraints topConstraints = new GridBagConstraints();
		topConstraints.gridx = 0;
		topConstraints.fill = GridBagConstraints.HORIZONTAL;
		topConstraints.gridy = 0;
		topConstraints.anchor = GridBagConstraints.WEST;
		topConstraints.weightx = 1.0D;
		topConstraints.gridwidth = 2;

		GridBagConstraints splitConstraints = new GridBagConstraints();
		// The split pane spans both columns of row 1 and takes all spare space in both directions,
		// because it is the only cell with weighty set.
		splitConstraints.fill = GridBagConstraints.BOTH;
		splitConstraints.gridy = 1;
		splitConstraints.weightx = 1.0D;
		splitConstraints.weighty = 1.0D;
		splitConstraints.gridx = 0;
		splitConstraints.gridwidth = 2;

		// DISPOSE_ON_CLOSE makes the window's close button call the overridden dispose, so closing
		// can be refused when the user declines to drop pending edits.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setPreferredSize(new Dimension(900, 650));
		this.setLayout(new GridBagLayout());
		this.setFocusableWindowState(true);
		this.addWindowFocusListener(this);
		this.addWindowListener(this);
		if (isModal()) {
			// Document modality blocks only the windows of the owner's document hierarchy, not the
			// whole application.
			this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		}

		// The split pane is created here, and creating it also creates the category panel through
		// getPanneauDesCategories.
		this.add(getSplitPanelContenu(), splitConstraints);
		this.add(getA3DValidationButtonsPanel(), bottomConstraints);

		this.pack();
	}

	/**
	 * Returns true at once when the modification map is empty or a save has confirmed the dialog.
	 * Otherwise a yes/no prompt decides, and any answer other than YES, including closing the
	 * prompt, keeps the dialog open.
	 */
	protected boolean confirmAttributsModificationCancellation() {
		if (!getPanneauDesCategories().getEnsModif().isEmpty()
				&& !confirmed) {

			int res = JOptionPane
					.showConfirmDialog(
							this,
							"Des modifications sont en cours pour les objets de type "
									+ getCurrentObject().getTheObjectType()
											.getName()
									+ ".\nEtes-vous sûr de vouloir annuler ?",
							"Annulation des modifications de la fiche",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			return res == JOptionPane.YES_OPTION;

		} else {
			return true;
		}
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Focus goes back to the component the cache last recorded for this dialog; if none is
		// recorded, the category panel takes it.
		if (A3DObjectPropertiesDialogCache
				.getInstance().getLastFocusedComponentMap().containsKey(this))
			A3DObjectPropertiesDialogCache.getInstance()
					.getLastFocusedComponentMap().get(this).requestFocusInWindow();
		else
			this.getPanneauDesCategories().getPanneauDesCategories().requestFocus();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// Losing focus, activation, deactivation and iconify changes all go to the same panel
		// handler.
		getPanneauDesCategories().manageDialogComponentLostFocus();
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
		getPanneauDesCategories().manageDialogComponentLostFocus();
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		getPanneauDesCategories().manageDialogComponentLostFocus();
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		getPanneauDesCategories().manageDialogComponentLostFocus();
	}

	@Override
	public void windowIconified(WindowEvent e) {
		getPanneauDesCategories().manageDialogComponentLostFocus();
	}

	@Override
	public void windowOpened(WindowEvent arg0) {

	}

	@Override
	public boolean fireObjectDialogClose() {
		// The returned value is the user's answer to the confirmation prompt; it says nothing
		// about whether the cancel handling then allowed the dialog to close.
		boolean res = confirmAttributsModificationCancellation();
		if (res) {
			getSplitPanelContenu().removeAll();
			boolean temp = true;
			if (!confirmed) {
				temp = manageCancelButtonClic();
			}
			if (temp) {
				disposeDialog();
			}
		}
		return res;
	}

	@Override
	public void fireObjectDialogMaximize() {

	}

	@Override
	public void fireObjectDialogMinimize() {

	}

	@Override
	public void fireObjectDialogTransfertFocus(
			IA3DObjectDialogFocusMode mode) {
		// Focus moves relative to the owner window: backward, forward, or back onto the owner
		// itself.
		switch (mode) {
		case BACKWARD:
			this.getOwner().transferFocusBackward();
			break;
		case FORWARD:
			this.getOwner().transferFocus();
			break;
		case FRONT:
			this.getOwner().requestFocus();
			break;
		}
	}

	@Override
	public void fireObjectDialogVisible(boolean b) {
		this.setVisible(b);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.Window#dispose()
	 */
	@Override
	public void dispose() {
		// Every close path ends here: the window close button, the Cancel button, the conflict
		// results and a successful save. After a save, confirmed is true, so neither the prompt
		// nor the cancel handling runs.
		if (this.confirmAttributsModificationCancellation()) {
			getSplitPanelContenu().removeAll();
			boolean temp = true;
			if (!confirmed) {
				temp = manageCancelButtonClic();
			}
			if (temp) {
				disposeDialog();
			}
		}
	}

	/**
	 * The dialog is hidden and removed from the cache before the real Window dispose. The listener
	 * then receives the object's id, so currentObject must be set whenever a listener is
	 * registered.
	 */
	private void disposeDialog() {
		this.setVisible(false);
		A3DObjectPropertiesDialogCache.getInstance().unregisterDialog(this);
		super.dispose();
		if (getA3dObjectPropertiesUpdate() != null) {
			getA3dObjectPropertiesUpdate().onDispose(currentObject.getId());
		}
	}

	protected boolean manageCancelButtonClic() {

		// The boolean from the panel's cancel handling becomes this method's result and decides
		// whether dispose goes on to disposeDialog.
		boolean result = getPanneauDesCategories().managedCancelEvent();

		// if new object
		if (this.getA3dObjectPropertiesUpdate() != null
				&& this.currentObject.isInCreation()) {
			this.getA3dObjectPropertiesUpdate().onIGTPObjectPropertiesCancel(
					this.objectNode, this.currentObject);
		}
		else {
			// if existing object
			getPanneauDesCategories().resetAttributesValues();
			// For an existing object, or for any object when no listener is registered, the
			// panel's attribute values are reset. The update callback then fires only when both a
			// selected node and a listener exist.
			if (this.selNode != null
					&& this.getA3dObjectPropertiesUpdate() != null) {
				this.getA3dObjectPropertiesUpdate().onIGTPObjectPropertiesUpdate(
						this.selNode, this.currentObject);
			}
		}

		// cancel a running file transfer
        if (isIntransfering()) {
             // The cancel request goes to a freshly fetched data manager rather than the cached
             // manager field.
             GTPDataFactory.getGTPDataFactory().getDataManager().cancelFileTransfer();
        }

		// Upload failures are cleared so the next save attempt starts without them.
		getPanneauDesCategories().getUploadFailedLst().clear();
		return result;
	}

	/**
	 *
	 * permet d'executer la contrainte de calcul associe' a` l'attribut et
	 * l'attributetype
	 *
	 * @param onCreate
	 *
	 */
	protected void manageCalculConstraint(boolean onCreate) {
		// Walks the object's composition, a map of category key to attribute map, and looks up
		// each attribute's calculation constraint through the category and attribute type. Each
		// matching constraint is run against the pending modifications, and its result is stored
		// both in the modification map and in the attribute's field.
		IGTPCalculConstraint constraint = null;
		IGTPAttributeTypeCategory category = null;
		GTPConstraintResult cstrResult = null;
		GTPConstraintController controller = null;
		IGTPAttribute attribute = null;
		IGTPAttributeValue validValue = null;
		Iterator<Entry<String, Map<String, IGTPAttribute>>> itrCurrentCat = currentObject
				.getComposition().entrySet().iterator();
		Entry<String, Map<String, IGTPAttribute>> currentCat = null;
		Iterator<Map.Entry<String, IGTPAttribute>> itrCurrentAtt = null;
		while (itrCurrentCat.hasNext()) {
			currentCat = itrCurrentCat.next();
			category = manager.getAttributeTypeCategory(currentCat.getKey());
			itrCurrentAtt = currentCat.getValue().entrySet().iterator();

			while (itrCurrentAtt.hasNext()) {
				attribute = itrCurrentAtt.next().getValue();

				constraint = currentObject.getTheObjectType()
						.getCalculConstraint(category,
								attribute.getAttributeType());
				if (constraint != null) {
					controller = GTPConstraintController.getController()
							.getConstraintController(constraint);
					// onCreate chooses which constraints run. For example, a constraint that is
					// automatic but not flagged for creation runs when onCreate is false and is
					// skipped when onCreate is true.
					if ((!onCreate && constraint.isAutomatic())
							|| (onCreate && constraint.isExecOnCreation())) {
						cstrResult = controller.executeCalculConstraint(
								constraint, currentObject, this.getEnsModif(),
								GTPRequestCompleter.getRequestCompleter());
						if (!cstrResult.isError()) {
							// The raw result is converted through the attribute type's
							// getValidValue before it is stored.
							validValue = attribute.getAttributeType()
									.getValidValue(cstrResult.getResult());
							this.getEnsModif().put(attribute, validValue);
							if (this.getMapOfFields().get(attribute) != null) {
								getMapOfFields().get(attribute)
								.setUserValue(validValue);
							}
						} else {
							// A failing constraint shows its message and the loop moves on to the
							// remaining attributes.
							A3DOptionPane.showMessageDialog(null,
									cstrResult.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the resolver reports -1, which lets the save go ahead. Results -172,
	 * -130 and 0 close the dialog and return false; 1, 2 and 3 replay the conflicting attributes
	 * and check again; any other value returns false and leaves the dialog open.
	 */
	private boolean manageObjectConflict() {
		int res = ConflictResolverUtils.manageObjectConflict(
				OCUtils.getJFrame(this), currentObject, selView);
		if (res == -1)
			return true;
		else {
			switch (res) {
			case -172:
				// With confirmed false, dispose runs its normal confirmation and cancel handling.
				confirmed = false;
				this.dispose();
				return false;
			case -130:
				if (getA3dObjectPropertiesUpdate() != null) {
					getA3dObjectPropertiesUpdate().onSaveDeletedObject();
				}
				this.dispose();
				return false;
			case 0:
				// Setting confirmed before onCancelButtonEvent makes dispose close without a
				// prompt or cancel handling. The composition is then reloaded and the version
				// cleaned.
				confirmed = true;
				this.onCancelButtonEvent();
				getCurrentObject().reinitializeComposition(true);
				getCurrentObject().getComposition();
				getCurrentObject().cleanVersion();
				return false;
			case 1:
				break;
			case 2:
				break;
			// Code 3 activates the selected node for the current user before the conflicting
			// values are replayed. Dialogs opened from a view have no selected node, so the object
			// itself is activated.
			case 3:
				if (selNode != null) {
					selNode.activate(DeskTopFrame.getDeskTopManager()
					      .getUserId(), false);
				} else {
					currentObject.activate(DeskTopFrame.getDeskTopManager()
					      .getUserId(), false);
				}
				break;
			default:
				// preventively we return to the object
				return false;
			}
			// The attributes the resolver last reported as conflicting are replayed into the panel
			// as pending modifications.
			getPanneauDesCategories().simulateModification(
					ConflictResolverUtils
					.getLastConflictingAttributesMap());
			// check again until no conflict is left
			while (res != -1) {
				if (manageObjectConflict()) {
					res = -1;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs on the worker thread started by onOkButtonEvent.
	 */
	protected void manageOkButtonClic() {
		// The creation state is captured before saving, because a successful save sets it to
		// false, and it later chooses between the creation and update callbacks.
		boolean inCreation = this.currentObject.isInCreation();
		// Field edits are pushed into the panel's state before validation, so checkInvalidFields
		// sees them.
		getPanneauDesCategories().manageModifiedAttribute();
         Map<String, Collection<String>> err = this.getPanneauDesCategories()
                 .checkInvalidFields();

         // Conflict checking and saving happen only when there are no invalid fields and no failed
         // uploads.
         if (!A3DUtils.mapNotNullOrEmpty(err) && !A3DUtils.mapNotNullOrEmpty(this.getPanneauDesCategories()
                 .getUploadFailedLst())) {
             // When conflict resolution returns false, the dialog is closed through
             // onCancelButtonEvent. The early return skips the error report and the final
             // re-enabling of OK.
             if (!this.manageObjectConflict()) {
                 this.onCancelButtonEvent();
                 return;
             }
             // Disable the field focus listeners while saving
             for (A3DObjectValue cField : this.getMapOfFields().values())
             {
                   // The fields' focus listeners are switched off during the save. They are
                   // switched back on only in the error branch, because a successful save disposes
                   // the dialog.
                   cField.toggleFocusListener(false);
             }
             // The save takes the user id, the reinitCompo flag and the user's answer to the
             // notification prompt, and returns an error map that is empty or null on success.
             err = this.currentObject.save(DeskTopFrame.getDeskTopManager()
	                       .getUserId(), reinitCompo, RightManager.getInstance()
	                       .askToNotify(OCUtils.getJFrame(this)), false);

             // If no error
             if (!A3DUtils.mapNotNullOrEmpty(err)) {
                 // Files removed in the form are deleted on the server only once the object
                 // itself is saved.
                 removeFile();
                 // Set object in creation to false
                 this.currentObject.setIsInCreation(false);
                 final IGTPObjectPropertiesUpdate propertiesUpdate = getA3dObjectPropertiesUpdate();
                 if (propertiesUpdate != null) {
                   final IGTPViewNode selNode = A3DObjectPropertiesDialog.this.selNode;
                   final IGTPView selView = A3DObjectPropertiesDialog.this.selView;
                   // For a newly created object, the dialog is hidden and the creation callback is
                   // queued on the event dispatch thread. Node, relation and object are captured
                   // in final locals for the Runnable.
                   if (inCreation) {
                       setVisible(false);
                       final IGTPRelationTypeNode fRel = linkType;
                       final IGTPObject fObj = currentObject;

                       SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                               if (selNode != null) {
                                   propertiesUpdate.onIGTPObjectPropertiesCreation(selNode, fRel, fObj
                                         .getTheObjectType(), fObj);
                               }
                               else {
                                   propertiesUpdate.onIGTPObjectPropertiesCreation(selView, fObj);
                               }
                           }

                       });
                   }
                   else {
                       // For an existing object, the update callback runs directly on this worker
                       // thread, with the node overload when a node exists and the view overload
                       // otherwise.
                       if (selNode != null) {
                         propertiesUpdate.onIGTPObjectPropertiesUpdate(selNode, currentObject);
                       }
                       else {
                         propertiesUpdate.onIGTPObjectPropertiesUpdate(selView, currentObject);
                       }
                   }
            }
            // confirmed is set before dispose, so closing after a save skips the prompt and the
            // cancel handling.
            confirmed = true;
            this.dispose();
        } else {
            // Reset focus listener if an error occurs
            for (A3DObjectValue cField : this.getMapOfFields().values()) {
                cField.toggleFocusListener(true);
            }
        }
    }

      // Errors
    if (A3DUtils.mapNotNullOrEmpty(err) || A3DUtils.mapNotNullOrEmpty(this.getPanneauDesCategories()
            .getUploadFailedLst())) {
        this.getA3DValidationButtonsPanel().setOKButtonEnabled(true);
        String errorMsg = null;
        if (A3DUtils.mapNotNullOrEmpty(err)) {
            errorMsg = "L'objet " + (A3DStringUtils.stringNotNullOrEmpty(this.currentObject.getName()) ? this.currentObject.getName() + " " : "")
                +   "n'est pas sauvegardable.";
        }
        if (A3DUtils.mapNotNullOrEmpty(this.getPanneauDesCategories().
            getUploadFailedLst())) {
            // err can still be null here when only upload failures occurred, so a map is created
            // for them.
            if (err == null) {
              err = new HashMap<String, Collection<String>>();
            }
            // A HashSet removes duplicate upload messages; two attributes failing with the same
            // text add one entry.
            Collection<String> nLstMsg = new HashSet<String>();
            for (Entry<IGTPAttribute, String> nEntry : this.getPanneauDesCategories().
               getUploadFailedLst().entrySet()) {
                 nLstMsg.add(nEntry.getValue());
            }

            // Upload messages are merged under key "0": appended to an existing list there, or
            // stored as a new entry.
            final Collection<String> lstErr = err.get("0");
            if (lstErr != null) {
                 lstErr.addAll(nLstMsg);
            } else {
                 err.put("0", nLstMsg);
            }
            // With upload failures only and an object named Wall, the message becomes "L'objet
            // Wall n'est pas sauvegardable suite à des erreurs lors des dépôts de fichiers."
            errorMsg = "L'objet " + (A3DStringUtils.stringNotNullOrEmpty(this.currentObject.getName()) ? this.currentObject.getName() + " " : "")
              +   (A3DStringUtils.stringNotNullOrEmpty(errorMsg)
                    ? errorMsg + " Attention, des erreurs sont survenues dans le dépôt des fichiers."
                    : "n'est pas sauvegardable suite à des erreurs lors des dépôts de fichiers.");
         }
         GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog
            (OCUtils.getJFrame(this), err
         , "Impossible de sauvegarder l'objet", errorMsg);
    }
    // Every path that reaches the end re-enables OK and clears the upload failures; only the
    // conflict return skips this.
    getA3DValidationButtonsPanel().setOKButtonEnabled(true);
      getPanneauDesCategories().getUploadFailedLst().clear();
     }

	/**
	 * The viewer is installed later on the event dispatch thread, with the divider placed 300
	 * pixels from the left, and the dialog is packed again to fit it.
	 */
	private void create3DEngineComponent(final JPanel ifc3DViewer) {
		if (ifc3DViewer != null) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					getSplitPanelContenu().setLeftComponent(ifc3DViewer);
					getSplitPanelContenu().setDividerLocation(300);
					pack();
				}
			});

		}

	}

	/**
	 * Without a viewer, a static form icon fills the left side; it shares the adapter that
	 * triggers the panel's lost-focus handling.
	 */
	private void createDisabledEngineComponent() {
		JLabel disEng = new JLabel();
		disEng.setIcon(ImgResources
				.getImageIcon(ImgResources.I_OBJECT_FORM_128x128));
		disEng.addMouseListener(getPanelAutoCloseMouseAdapter());
		getSplitPanelContenu().setLeftComponent(disEng);
	}

	public void onComponentRollOver(Object xferData) {
		// The roll-over data is shown through its toString in the help panel next to the buttons.
		getCstHelp().setInfoText(xferData.toString());
	}

	/**
	 * Records the value as a pending modification unless rights are overridden, replacing any
	 * earlier value for the same attribute; the result is always false.
	 */
	public boolean onPropertiesChanged(IGTPAttribute attRef, IGTPAttributeValue value) {
		boolean res = false;
		if (attRef != null && !overrideRights) {
			getEnsModif().put(attRef, value);
		}
		return res;
	}

	/**
	 * Removes the attribute's pending modification, which is a no-op when it has none; the result
	 * is always false.
	 */
	public boolean onPropertiesReset(IGTPAttribute attRef) {
		boolean res = false;
		if (attRef != null && !overrideRights) {
			getEnsModif().remove(attRef);
		}
		return res;
	}

	@Override
	public void onCancelButtonEvent() {
		this.dispose();
	}

	@Override
	public void onOkButtonEvent() {
		// OK is disabled before the worker thread starts, so a second click cannot start another
		// save while the first runs; manageOkButtonClic enables it again.
		getA3DValidationButtonsPanel().setOKButtonEnabled(false);
		new Thread() {

			@Override
			public void run() {
				manageOkButtonClic();
			}

		}.start();
	}

	/**
	 * Fills the panel from the type alone when there is no object, otherwise from the object with
	 * the viewer and rights flag. It then sets the view, builds the left side and refreshes the OK
	 * state.
	 */
	private void createObjectComposition(IGTPObjectType objectType,
			IGTPObject currObject, JPanel ifc3DViewer) {
		if (currObject == null) {
			this.getPanneauDesCategories().initalizeData(objectType);
		} else { // Mise à jour des champs avec l'objet courant
			getPanneauDesCategories().initializeData(currObject, ifc3DViewer,
					this.overrideRights);
		}
		getPanneauDesCategories().setView(selView);

		if (ifc3DViewer != null) {
			create3DEngineComponent(ifc3DViewer);
		} else {
			createDisabledEngineComponent();
		}
		refreshValidationButtonsPanel();
	}

	/**
	 * This getter and the ones that follow expose the panel's own collections, so changes made
	 * through them act directly on the panel's state.
	 */
	protected Map<IGTPAttribute, IGTPAttributeValue> getEnsModif() {
		return getPanneauDesCategories().getEnsModif();
	}

	protected Map<IGTPAttribute, IGTPAttributeValue> getMapOfSavedValues() {
		return getPanneauDesCategories().getMapOfSavedValues();
	}

	protected List<IGTPAttributeValue> getDeletedFiles() {
		return getPanneauDesCategories().getDeletedFiles();
	}

	protected Set<A3DObjectValue> getSetOfFields() {
		return getPanneauDesCategories().getSetOfFields();
	}

	protected HashMap<IGTPAttribute, A3DObjectValue> getMapOfFields() {
		return getPanneauDesCategories().getMapOfFields();
	}

	private IGTPObjectPropertiesUpdate getA3dObjectPropertiesUpdate() {
		return this.a3dObjectPropertiesUpdate;
	}

	/**
	 * Only one listener is kept; a second call replaces the first.
	 */
	public void addA3dObjectPropertiesUpdate(
			IGTPObjectPropertiesUpdate a3dObjectPropertiesUpdate) {
		this.a3dObjectPropertiesUpdate = a3dObjectPropertiesUpdate;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object arg) {

	}

	/**
	 * The panel is built lazily with three buttons, and all of them fire the same
	 * "onActionButtonNewEvent" handler name.
	 */
	protected A3DActionsButtonsPanel getA3DActionsButtonsPanel() {
		if (a3DActionsButtonsPanel == null) {
			a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
			a3DActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortMyDocs"),
							ImgResources.F_MY_DOCS,
							ImgResources.F_SET_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.MyDocs"),
							"onActionButtonNewEvent");
			a3DActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortRequeteur"),
							ImgResources.I_REQUEST,
							ImgResources.I_REQUEST_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.Requeteur"),
							"onActionButtonNewEvent");
			a3DActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortEtats"),
							ImgResources.I_REPORT,
							ImgResources.I_REPORT_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.Etats"),
							"onActionButtonNewEvent");
		}
		return a3DActionsButtonsPanel;
	}

	protected A3DValidationButtonsPanel getA3DValidationButtonsPanel() {
		if (a3DValidationButtonsPanel == null) {
			// The field must be assigned before refreshValidationButtonsPanel, which dereferences
			// it directly.
			a3DValidationButtonsPanel = new A3DValidationButtonsPanel();
			refreshValidationButtonsPanel();

			a3DValidationButtonsPanel.addComponentInFirstPosition(
					getCstHelp(), true);
			a3DValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
			a3DValidationButtonsPanel
					.addMouseListener(getPanelAutoCloseMouseAdapter());
		}
		return a3DValidationButtonsPanel;
	}

	/**
	 * For example, an archived object, a dialog opened with overridden rights or a user without
	 * "ALL_VALIDATE" all leave OK disabled.
	 */
	private void refreshValidationButtonsPanel() {

		boolean active = currentObject != null && !currentObject
				.isArchived();

		// Active le bouton seulement si on n'hérite pas des droits, si l'objet
		// n'est pas archivé et si l'action de validation est autorisée
		a3DValidationButtonsPanel.setOKButtonEnabled(!this.overrideRights
		    && active && GTPDataFactory.getGTPDataFactory()
		    .getActionManager().isAllowed("ALL_VALIDATE"));
	}

	/**
	 * The panel is created once, with the category panel on the right; the left side is filled
	 * later by createObjectComposition.
	 */
	private JSplitPane getSplitPanelContenu() {
		if (splitPanelContenu == null) {
			splitPanelContenu = new JSplitPane();
			splitPanelContenu.setBorder(BorderFactory
					.createLineBorder(Color.LIGHT_GRAY));
			splitPanelContenu.setOneTouchExpandable(true);
			splitPanelContenu.setRightComponent(getPanneauDesCategories());
			splitPanelContenu
					.addMouseListener(getPanelAutoCloseMouseAdapter());
		}
		return splitPanelContenu;
	}

	/**
	 * The factory is used only when no constructor has already installed a context panel. It
	 * builds from the object's type when an object is set, otherwise from currentObjectType.
	 */
	public A3DObjectPropertiesMainPanel getPanneauDesCategories() {
		if (panneauDesCategories == null) {
			panneauDesCategories = A3DObjectPropertiesPanelFactory
					.getObjectPropertiesPanelFactory()
					.createObjectPropertiesPanel(
							currentObject != null ? currentObject
									.getTheObjectType() : currentObjectType,
							this);

		}
		return panneauDesCategories;
	}

	public A3DToolTipPanel getCstHelp() {
		if (cstHelp == null) {
			cstHelp = new A3DToolTipPanel();
			cstHelp.addMouseListener(getPanelAutoCloseMouseAdapter());
		}
		return cstHelp;
	}

	/**
	 * A mouse press anywhere on the surfaces that share this adapter triggers the panel's
	 * lost-focus handling.
	 */
	protected MouseAdapter getPanelAutoCloseMouseAdapter() {
		if (panelAutoCloseMouseAdapter == null) {
			panelAutoCloseMouseAdapter = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					getPanneauDesCategories().manageDialogComponentLostFocus();
				}
			};
		}
		return panelAutoCloseMouseAdapter;
	}

	public IGTPObject getCurrentObject() {
		return currentObject;
	}

	/**
	 * @return the a3DProgressBarPanel
	 */
	public A3DProgressBarPanel getProgressBarPanel(String action) {
		// The panel is cached, so the action from the first call stays until resetProgressBarPanel
		// clears it. For example, after a "U" call, a later call with another action still returns
		// the "U" panel.
		if (a3DProgressBarPanel == null) {
			a3DProgressBarPanel = A3DProgressBarPanel
					.getNewProgressBarPanel(action);
			a3DProgressBarPanel.addFileNameLabel();
			a3DProgressBarPanel.addMoreInfoLabel();
			a3DProgressBarPanel.addProgressBarPanelCom(this);
		}
		return a3DProgressBarPanel;
	}

	/**
	 * Only a non-empty local path that is not a GED file is uploaded. Other values are stored
	 * directly on the attribute and marked modified, and the method then returns null.
	 */
	private IGTPAttributeValue uploadFile(IGTPAttribute attribute,
			IGTPAttributeValue fileValue) throws CanceledTransferException {
		String path = null;
		IGTPAttributeValue res = null;
		try {

			if (fileValue != null) {
				path = fileValue.getFilePath();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(path) && !fileValue.isGedFile()) {

				String userId = DeskTopFrame.getDeskTopManager().getUserId();

				File file = new File(path);
				String idDoc;

				List<Observer> observers = new ArrayList<Observer>();
				// The progress bar for this file name observes the transfer, so the upload reports
				// its progress to it.
				observers.add(getProgressBarPanel("U").getProgressBar(
						fileValue.getFileName()));

				displayProgressBarPanel("U");
				// The transfer flag is set before the upload, so a cancel during the transfer
				// reaches the data manager.
				setIntransfering(true);
				idDoc = manager.uploadFile(userId,
						A3DFileUtils.getExtension(file), file, observers);

				if (logger.isDebugEnabled()) {
					logger.debug(
							file.getName()
							+ (A3DFileUtils.deleteFile(
									A3DSystemConstants.DIRRECUPDOC + file.getName())
											? " est supprimé."
											: " n'est pas supprimé."));
				}

				if (idDoc != null) {
					// The attribute's previous server file is removed before the new value is
					// built from the returned document id.
					replaceFile(attribute.getValue());
					res = attribute.getNewValue();
					// If the id is rejected by setFileId, the result becomes null, and manageFiles
					// treats it as a failed upload.
					if (res.setFileId(idDoc)) {
						res.setFileName(file.getName());
					} else {
						res = null;
						if (logger.isDebugEnabled()) {
							logger.error(
									"L'id du fichier n'est pas un entier : "
											+ idDoc);
						}
					}

				} else {
					// A null document id shows an error and leaves the result null.
					JOptionPane
					.showMessageDialog(
							null,
							"Une erreur est survenue lors du dépot du document.\nLes modifications n'ont pas été enregistrées.",
							"Erreur", JOptionPane.ERROR_MESSAGE);

				}
			} else {
				attribute.setValue(fileValue);
				attribute.setModified(true);

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Whatever the outcome, the help panel is scheduled back into the button panel.
		displayCstHelp();
		return res;
	}

	/**
	 * protected method to manage files
	 *
	 */
	protected void removeFile() {

		// Only entries with a file id that are not GED files are deleted on the server; null
		// entries are skipped.
		for (IGTPAttributeValue fileValue : getDeletedFiles()) {
			if (fileValue != null && fileValue.getFileId() != null
					&& !fileValue.isGedFile()) {
				manager.removeFile(fileValue.getFileId());
			}
		}
	}

	/**
	 * protected method to manage files
	 *
	 */
	protected IGTPAttributeValue failedUploading(IGTPAttribute attribute,
			IGTPAttributeValue fileValue) {
		// After the message, the attribute's current value is returned, so manageFiles keeps the
		// previous file.
		JOptionPane
		.showMessageDialog(
				this,
				Resources
				.getString(
						"net.torlatix.gtp2.graphics.objects.attributs.failedUploadingMsg")
				+ fileValue.getFileName(),
				Resources
				.getString(
						"net.torlatix.gtp2.graphics.objects.attributs.failedUploadingTitle"),
				JOptionPane.ERROR_MESSAGE);
		return attribute.getValue();
	}

	/**
	 * protected method to manage files
	 *
	 */
	protected void manageFiles(IGTPAttribute attribute,
			IGTPAttributeValue fileValue) throws CanceledTransferException {
		IGTPAttributeValue tmp = null;
		// For a GED file, uploadFile has already stored the value and returns null, and the
		// isGedFile check then keeps that value instead of reporting a failure.
		if (fileValue != null && !fileValue.isEmpty()) {

			tmp = uploadFile(attribute, fileValue);
			if (tmp != null) {
				attribute.setValue(tmp);

			} else {
				if (!fileValue.isGedFile()) {
					attribute.setValue(failedUploading(attribute, fileValue));
				}
			}

		} else {
			// No file: reset the attribute to a new value
			attribute.setValue(attribute.getNewValue());
		}
		displayCstHelp();
	}

	@Override
	public void displayCstHelp() {
		// Queued on the event dispatch thread, it places the help panel in the first slot of the
		// button panel, where displayProgressBarPanel put the progress bar during uploads.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				getA3DValidationButtonsPanel()
				.addComponentInFirstPosition(getCstHelp(), true);
				getA3DValidationButtonsPanel().validate();
				getA3DValidationButtonsPanel().repaint();
			}
		});
	}

	/**
	 * Method replaceFile.
	 *
	 * @param fileValue
	 *            IGTPAttributeValue
	 */
	protected void replaceFile(IGTPAttributeValue fileValue) {
		// Same rule as removeFile, applied to a single value: only non-GED files with an id are
		// removed.
		if (fileValue != null && fileValue.getFileId() != null
				&& !fileValue.isGedFile()) {
			manager.removeFile(fileValue.getFileId());
		}
	}

	@Override
	public void displayProgressBarPanel(String action) {
		// The action is copied to a final local so the anonymous Runnable can use it.
		final String ACTION = action;
		SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					getA3DValidationButtonsPanel()
							.addComponentInFirstPosition(
									getProgressBarPanel(ACTION), true);
					getProgressBarPanel(ACTION)
							.updateFileNameLabelText(
									Resources
											.getString(
													"net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg"));
					validate();
					repaint();
				}
			});

	}

	@Override
	public void resetProgressBarPanel() {
		// Dropping the cached panel makes the next getProgressBarPanel call build a new one for
		// its own action.
		a3DProgressBarPanel = null;
	}

	@Override
	public boolean isIntransfering() {
		return inTransfering;
	}

	@Override
	public void setIntransfering(boolean b) {
		inTransfering = b;
	}

	public void setReinitCompo(boolean reinitCompo) {
		this.reinitCompo = reinitCompo;

	}

	@Override
	public Collection<String> getObjIdLst() {
		// Returns a one-element list with the current object's id, or null when the dialog has no
		// object.
		if (getCurrentObject() != null)
			return Arrays.asList(getCurrentObject().getId());
		return null;
	}
}
