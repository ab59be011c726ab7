package net.torlatix.gtp2.graphics.objects.attributs;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.a3dxmltree.renderer.A3DXMLTreeMergeIcon;
import net.torlatix.component.event.A3DRollOverEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.A3DGtpMenuItemAdapter;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialogCache;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.GTPRequestCompleter;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueObserver;
import net.torlatix.gtp2.graphics.objects.calculconstraint.GTPCalculConstraintResultDialog;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.graphics.views.popupfactory.A3DGtpPopupFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFilteredEnumConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintController;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintResult;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.ImgIconFactory;

import org.apache.log4j.Logger;

/**
 *
 * Un champ correspond à la partie graphique d'un libellé/valeur, contenant les informations
 * fonctionnelles
 *
 */
public abstract class A3DObjectValue implements Observer, CaretListener,
		FocusListener, IA3DObjectValueObserver, IA3DObjectPropertiesMainPanelObserver {
	protected static final Logger logger = Logger.getLogger(A3DObjectValue.class);

	public static final Insets OVERLAY_INSETS = new Insets(0, 0, 0, 0);

	protected static final Color grayColor = new Color(100, 52, 210);
	protected static final int MARGE_PAN = 30;
	protected static final int MARGE_FIELD = 3;
	protected int LEFT_X_SPACE = 6;
	protected int RIGHT_X_SPACE = 6;
	protected int LINE_SPACE = 6;
	protected JPanel containerPanel = null; // Container des composant précédant
	// l'input de champ
	protected JLabel attributTypeIcons = null;
	protected JLabel attributTypeName = null;
	protected JButton cstCalcButton;
	protected IGTPAttributeType currentAttributeType = null;
	private IGTPAttribute currentAttribute = null;
	private IGTPAttributeValue attributeValue = null;
	// Récupération de la valeur des attributs au chargement du panel
	private IGTPAttributeValue originalAttributeValue = null;
	private IGTPObjectType objectType = null;
	private IGTPAttributeTypeCategory currCat = null;
	private IGTPObject object = null;
	private Map<IGTPAttribute, IGTPAttributeValue> mapValue = null;
	protected GridBagConstraints currConstraints = null;
	protected int currentRow = 0;
	private Map<JComponent, DefaultOverlayable> overlayableContainers;
	// Etat affichage helper
	private A3DRollOverEvent a3dRollOverEvent = null;
	// Etat de sauvegarde
	private IGTPObjectPropertiesXfer a3dObjectPropertiesXfer = null;
	// Demande refresh du progress bar
	// Controllers de composants affichants des éléments volumineux ( tablesExport, .... )
	protected IProgressBarPanelCommunication a3dObjectPropertiesCom = null;
	// Connecteur pour ouvrir un panel qui se superpose à la vue des modules
	// métier
	protected IEngineGtpEngineEvent enginePanelEvent;
	// Champ nécessaire d'après la contrainte QUM
	private boolean necessaryAttributeOk = false;
	// Champ visible d'après le modèle d'objet
	private boolean visibleAttributeOk = false;
	protected boolean attributeEditionAllowed = false;
	// Tooltip affichant l'éventuelle metadata de contrainte de calcul
	private String calculConstraintTooltip = null;
	protected boolean isEditable;
	protected boolean isFocusListenerEnabled;
	// True si le type d'attribut est obligatoire, cette valeur ne prend pas en
	// compte le flag GTPConstraint.isNecessary
	protected boolean isNecessaryAttributeType;
	// Permet d'éviter la vérification GTPAttributeType.isNecessary
	protected boolean isNecessaryAttributeTypeChecked;
	// Permet d'éviter la vérification GTPObjectType.isVisibleAttributeType
	protected boolean visibleAttributeTypeChecked;
	protected MouseAdapter fieldMouseAdapter;
	protected A3DGtpMenuItemAdapter popupMouseAdapter;
	protected Set<IA3DObjectValueObserver> lstObserver;
	protected boolean objectValueObserverEnabled;


	/*
	* Permet de créer une objet mettant à jour sa valeur en fonction d'entrée client . le type de composant change en fonction des constraints trouvés
	* 
	* !!!cette classe ne peut être instanciée directement (mais derivée uniquement!!!
	* 
	*/
	public A3DObjectValue(JPanel containerPanel, IGTPObject object,
		IGTPObjectType objectType, IGTPAttributeTypeCategory currCat,
		int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
		Map<IGTPAttribute, IGTPAttributeValue> mapValue) {

		// Subclass overrides called from this constructor (setFieldEditable, initialize,
		// isNecessaryAttributeType) run before the subclass's own field initializers, so they must
		// not rely on subclass fields being set yet.
		super();
		this.currentAttributeType = currAtt;
		this.currentAttribute = currInst;
		this.objectType = objectType;
		this.currCat = currCat;
		this.object = object;
		this.mapValue = mapValue;
		isEditable = true;
		objectValueObserverEnabled = true;
		// Both "checked" flags start true so that the necessary and visible rules apply by
		// default; a controller can turn them off later through the setters.
		isNecessaryAttributeTypeChecked = true;
		visibleAttributeTypeChecked = true;
		this.containerPanel = containerPanel;
		// Définition de la ligne du champ
		setCurrentRow(currentRow);
		// Without an attribute type no rights are read and attributeEditionAllowed stays false, so
		// the field is built read-only.
		if (currAtt != null) {
			// The knowledge context is saved, switched to this attribute type for the rights
			// check, then rolled back, so the global context is the same after construction.
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
			boolean rightsAllowed = GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed(
				"ALL_VALIDATE");
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) currAtt);
			// Edition needs both ALL_VALIDATE and GTP_ATTRIBUTE_EDIT; the second right is only
			// read when the first one is granted.
			rightsAllowed = rightsAllowed ? rightsAllowed && GTPDataFactory.getGTPDataFactory().getActionManager().
				isAllowed("GTP_ATTRIBUTE_EDIT") : rightsAllowed;
			// An archived object is never editable, whatever the user's rights.
			attributeEditionAllowed = (object != null) ? rightsAllowed && !object.isArchived() : rightsAllowed;
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
		}
		setFieldEditable(attributeEditionAllowed);
		// The icons go in column 0 and initialize puts the name in column 1, so this order sets
		// the starting gridx for the components added next.
		setAttributTypeExtendedIcons();
		initialize();
		// Initialisation de la valeur originale d'attribut
		this.originalAttributeValue = (currInst != null) ? currInst.getValue() : null;
	}

	/**
	* Création du libellé de champ dans le panel de fond
	* 
	* Appelée par le constructeur : instanciation du libellé sur la deuxième colonne
	*/
	protected void initialize() {
		// nouvelle contrainte
		GridBagConstraints nCst2 = A3DUtils.createGridBagConstraint(0, 0,
			LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
		// The name label sits in column 1 of this field's row; the constraint is stored so later
		// addComponentIntoRow calls place components from column 2 onward.
		nCst2.anchor = GridBagConstraints.WEST;
		nCst2.fill = GridBagConstraints.NONE;
		nCst2.gridy = getCurrentRow();
		nCst2.gridx = 1;
		this.getContainerPanel().add(this.getAttributTypeName(), nCst2);
		setCurrConstraints(nCst2);
		// The popup listener (right-click copy) goes on the name label next to the roll-over
		// listener set up in getAttributTypeName.
		this.getAttributTypeName().addMouseListener(getFieldMouseAdapter());

	}

	/**
	* Création du panel comportant les icônes visible et obligatoire(optimisé
	* appel graphique) rendre générique
	*/
	protected void setAttributTypeExtendedIcons() {
		// Two HTML strings are built at once: bldStg is the small inline icon row shown in the
		// label, and ttpBld is its tooltip with 48x48 icons and text.
		StringBuilder bldStg = new StringBuilder();
		StringBuilder ttpBld = new StringBuilder();
		// Construction de l'icone "HTML" (panel contenant l'ensemble des icones)
		bldStg.append("<html><body><table><tr>");
		// Construction du tooltip (table contenant les icones et les libellés associés)
		ttpBld.append("<html><body><table>");
		// Each flag adds one 22px cell to the label and one row to the tooltip; with neither flag
		// set the label shows an empty table.
		if (isNecessaryAttributeType()) {
			bldStg.append("<td width=22px height=22px>");
			bldStg.append("<img src=\"" + getClass().getResource(ImgResources.I_OBLIGATORY_FIELD) + "\"/></td>");
			ttpBld.append("<tr><td>");
			ttpBld.append("<img src=\"" + getClass().getResource(ImgResources.I_OBLIGATORY_FIELD_48x48)
				+ "\"></td>");
			ttpBld.append("<td><b>"
				+ Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.obligatoire")
				+ "</b></td>");
			ttpBld.append("</tr>");
		}
		// getObjectType() and getCurrCat() must not be null here, because this method runs from
		// the constructor.
		if (getObjectType().isVisibleAttributeType(getCurrCat().getId(), getCurrentAttributeType())) {
			bldStg.append("<td width=22px height=22px>");
			bldStg.append("<img src=\"" + getClass().getResource(ImgResources.F_VISIBLE_ATTRIBUTE) + "\"/></td>");
			// Contient l'icône du champs
			ttpBld.append("<tr><td><img src=\""
				+ getClass().getResource(ImgResources.F_VISIBLE_ATTRIBUTE_48x48) + "\"></td>");
			ttpBld.append("<td><b>"
				+ Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.visible")
				+ "</b></td>");
			ttpBld.append("</tr>");
		}
		bldStg.append("</tr></table></body></html>");
		ttpBld.append("</table></body></html>");
		// On place le contenu du build dans l'icone description champ
		getAttributTypeIcons().setText(bldStg.toString());
		getAttributTypeIcons().setToolTipText(ttpBld.toString());
		// Création de la contrainte associée à la zone
		GridBagConstraints nCst = A3DUtils.createGridBagConstraint(0, 0, 0,
			LEFT_X_SPACE, 0, RIGHT_X_SPACE);
		nCst.anchor = GridBagConstraints.WEST;
		nCst.fill = GridBagConstraints.NONE;
		nCst.gridy = getCurrentRow();
		nCst.gridx = 0;
		// This adds the icons label to the panel on every call, so calling
		// setNecessaryAttributeType again adds the same label once more in column 0 of the same
		// row.
		this.getContainerPanel().add(this.getAttributTypeIcons(), nCst);
	}

	/**
	* Définit le libellé de notre champ d'attribut ( placer le nom
	* et l'icone de type d'attribut)
	* 
	* @param iconURL
	* Icone associé au type d'attribut
	*/
	protected void setAttributTypeHTMLName(URL iconURL) {
		getAttributTypeName().setText(getCurrentAttributeType().getName());
		getAttributTypeName().setIcon(ImgIconFactory.getImageIcon(iconURL));
	}

	/**
	* Mise à jour de la partie libre du champ, cette méthode doit être
	* implémentée en fonction du composant de saisie
	*/
	public abstract void attValueToField();

	/**
	* Construction du tooltip pour le champ (Date de création/modifications
	* etc.)
	* 
	* @return la valeur du tooltip
	*/
	protected String buildTooltipText() {
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		dataManager.getLstGTPUser();

		if (this.getCurrentAttribute() != null) {
			return GTPUtils.buildHTMLAttributeToolTip(getCurrentAttribute().getAttributeType().getName(),
				getCurrentAttribute().getCreationDate(), getCurrentAttribute().getModificationDate(),
				getCurrentAttribute().getCreationUserId(), getCurrentAttribute().getModificationUserId(), getTip());
		}
		return "";
	}

	/**
	* Si le zone n'est pas vide, propose un tooltip supplémentaire associé aux
	* zones de saisie
	* 
	* @return le tooltip supplémentaire, null par défaut
	*/
	protected String getTip() {
		return null;
	}

	/**
	* Définit le contenu du tooltip à retourner, s'il y a un contenu à ajouter
	* 
	* @return le contenu du Tooltip associé à la zone
	*/
	private String getCalculConstraintTooltip() {
		// The tooltip is built once and cached; later changes to the constraint or to the
		// workspace lists do not show until a new field is created.
		if (calculConstraintTooltip == null) {
			// Only called when a calculation constraint exists (from setConstraintCalculButton);
			// cstr is not null-checked here.
			IGTPCalculConstraint cstr = objectType.getCalculConstraint(currCat, currentAttributeType);
			// Request and attribute type ids are gathered so the formula can be shown in its
			// user-facing form; a null list just leaves that id list empty.
			List<IGTPRequest> lstIGTPRequest = DeskTopFrame.getCurrentWorkspace().getLstRequest();
			List<String> lstRequest = new ArrayList<String>();
			if (lstIGTPRequest != null) {
				for (IGTPRequest curReq : lstIGTPRequest) {
					lstRequest.add(curReq.getId());
				}
			}
			List<IGTPAttributeType> lstIGTPAttributeType = DeskTopFrame.getCurrentWorkspace().getLstAttributeType();
			List<String> lstAtt = new ArrayList<String>();
			if (lstIGTPAttributeType != null) {
				for (IGTPAttributeType curAtt : lstIGTPAttributeType) {
					lstAtt.add(curAtt.getId());
				}
			}
			calculConstraintTooltip = "<b>Formule : </b>";
			calculConstraintTooltip = calculConstraintTooltip + cstr.getUserFormula(lstRequest, lstAtt);
			calculConstraintTooltip = calculConstraintTooltip + "<br>";
			// The "Exécution" heading is added only when at least one of the two execution modes
			// is on.
			if (cstr.isExecOnCreation() || cstr.isAutomatic()) {
				calculConstraintTooltip = calculConstraintTooltip + "<br><b>Ex\u00e9cution : </b><br>";
			}
			if (cstr.isExecOnCreation()) {
				calculConstraintTooltip = calculConstraintTooltip
					+ "Cette contrainte est ex\u00e9cut\u00e9e \u00e0 la cr\u00e9ation de l'objet.<br>";
				if (cstr.isAutomatic()) {
					calculConstraintTooltip = calculConstraintTooltip
						+ "Cette contrainte est \u00e9galement ex\u00e9cut\u00e9e automatiquement.<br>";
				}
			} else if (cstr.isAutomatic()) {
				calculConstraintTooltip = calculConstraintTooltip
					+ "Cette contrainte est ex\u00e9cut\u00e9e automatiquement.<br>";
			}
		}
		return calculConstraintTooltip;
	}

	/**
	* Définit l'état éditable ou non du champ
	* 
	* @param editable
	* true si le champ peut être un champ de saisie
	*/
	public abstract void setFieldEditable(boolean editable);

	/**
	* Places le bouton de calcul (contrainte de calcul) renseigné pour le champ
	* 
	*/
	protected void setConstraintCalculButton() {
		// No button is created if there is no calculation constraint for this category and
		// attribute type.
		IGTPCalculConstraint cstr = objectType.getCalculConstraint(currCat, currentAttributeType);
		if (cstr != null) {
			cstCalcButton = new JButton(ImgResources.getImageIcon(ImgResources.F_CALCUL_CONSTRAINT_EXE));
			cstCalcButton.setContentAreaFilled(false);
			// Ajout du boolean ATTRIBUTE_EDIT pour une contrainte (si non
			// autorisé = contrainte en lecture seule)
			if (!attributeEditionAllowed) {
				cstCalcButton.setEnabled(false);
			}
			// A read-only constraint makes the input field read-only even if the user may edit
			// attributes.
			setFieldEditable(!cstr.isReadOnly() && attributeEditionAllowed);
			// On remplace le IS_EDITABLE .
			cstCalcButton.setFocusable(false);
			cstCalcButton.setBorder(BorderFactory.createEmptyBorder());
			// Ajout de la contrainte de taille pour éviter l'écrasement
			cstCalcButton.setPreferredSize(new Dimension(24, 22));
			cstCalcButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(getCalculConstraintTooltip(),
				Resources.getString("net.torlatix.gtp2.graphics.objects.shortConstraintCalcul"),
				getClass().getResource(ImgResources.F_CALCUL_CONSTRAINT).toString()));
			cstCalcButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageCalculConstraintButtonClic();
				}
			});
			GridBagConstraints nCst = A3DUtils.createGridBagConstraint(0, 0,
				LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
			nCst.anchor = GridBagConstraints.WEST;
			nCst.fill = GridBagConstraints.NONE;
			// The button takes the next column after the last component added to this row.
			addComponentIntoRow(cstCalcButton, nCst, false);
		}
	}

	/**
	 * Same layout as the calculation button, for a query constraint; the click fills the result
	 * table of the given query field. The button is stored in cstCalcButton, so only one
	 * constraint button per field is kept.
	 */
	protected void setCompoQueryButton(final A3DObjectValueQueryField objectValue) {
		IGTPQueryConstraint cstr = objectType.getQueryConstraint(currCat, currentAttributeType);
		if (cstr != null) {
			cstCalcButton = new JButton(ImgResources.getImageIcon(ImgResources.F_CALCUL_CONSTRAINT_EXE));
			cstCalcButton.setContentAreaFilled(false);
			// Ajout du boolean ATTRIBUTE_EDIT pour une contrainte (si non
			// autorisé = contrainte en lecture seule)
			if (!attributeEditionAllowed) {
				cstCalcButton.setEnabled(false);
			}
			cstCalcButton.setFocusable(false);
			cstCalcButton.setBorder(BorderFactory.createEmptyBorder());
			// Ajout de la contrainte de taille pour éviter l'écrasement
			cstCalcButton.setPreferredSize(new Dimension(24, 22));
			cstCalcButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageCompoQueryButtonClic(objectValue);
				}
			});
			GridBagConstraints nCst = A3DUtils.createGridBagConstraint(0, 0,
				LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
			nCst.anchor = GridBagConstraints.WEST;
			nCst.fill = GridBagConstraints.NONE;
			addComponentIntoRow(cstCalcButton, nCst, false);
		}
	}

	/**
	 * Same layout as the calculation button, for a report constraint; the click runs the report
	 * through the given field.
	 */
	protected void setCompoEtatButton(final A3DObjectValueEtatField objectValue) {
		IGTPReportConstraint cstr = objectType.getReportConstraint(currCat, currentAttributeType);
		if (cstr != null) {
			cstCalcButton = new JButton(ImgResources.getImageIcon(ImgResources.F_CALCUL_CONSTRAINT_EXE));
			cstCalcButton.setContentAreaFilled(false);
			// Ajout du boolean ATTRIBUTE_EDIT pour une contrainte (si non
			// autorisé = contrainte en lecture seule)
			if (!attributeEditionAllowed) {
				cstCalcButton.setEnabled(false);
			}
			cstCalcButton.setFocusable(false);
			cstCalcButton.setBorder(BorderFactory.createEmptyBorder());
			// Ajout de la contrainte de taille pour éviter l'écrasement
			cstCalcButton.setPreferredSize(new Dimension(24, 22));
			cstCalcButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageCompoEtatButtonClic(objectValue);
				}
			});
			GridBagConstraints nCst = A3DUtils.createGridBagConstraint(0, 0,
				LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
			nCst.anchor = GridBagConstraints.WEST;
			nCst.fill = GridBagConstraints.NONE;
			addComponentIntoRow(cstCalcButton, nCst, false);
		}
	}

	protected void setAttributeValue(IGTPAttributeValue value) {
		this.attributeValue = value;
	}

	/**
	* Gère l'action lors du clic sur le bouton de contrainte de calcul (exécute
	* la contrainte associée)
	*/
	protected void manageCalculConstraintButtonClic() {
		// The constraint is looked up again at click time rather than reusing the one from button
		// creation.
		IGTPCalculConstraint constraint = objectType.getCalculConstraint(currCat, currentAttributeType);

		if (constraint != null) {
			// Vérification du mode utilisé, contrainte de requetes non
			// exécutables en mode nomade.
			if (constraint.useQuery() && A3DUtils.isModeNomade()) {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"L'ex\u00e9cution de requ\u00eates en mode Nomade n'est pas disponible.");
			} else {
				GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(
					getCurrentAttributeType().getWorkspaceId()).getLstRequest();
				// The constraint runs against the current object and the shared value map, so it
				// sees values from other fields of the dialog.
				GTPConstraintResult cstrResult = GTPConstraintController.getController().getConstraintController(
					constraint).executeCalculConstraint(constraint, object, mapValue,
						GTPRequestCompleter.getRequestCompleter());
				// A null result or null result value is shown to the user as "no request or no
				// result".
				if (cstrResult != null && cstrResult.getResult() != null) {
					// With auto-load the result is written into the field and observers are told
					// at once; otherwise a modal dialog lets the user choose.
					if (constraint.isAutoLoad()) {
						if (!cstrResult.isError()) {
							setUserValue(cstrResult.getResult());
							// On met à jour le field
							manageUpdateFieldObserver(getCurrCat(), getCurrentAttribute(), getAttributeValue());
						} else {
							// An auto-load error shows only the message returned by the
							// constraint; the field is left unchanged.
							A3DOptionPane.showMessageDialog(null, cstrResult.getMessage());
						}
					} else {
						GTPCalculConstraintResultDialog dialog = GTPCalculConstraintResultDialog.getNewCalculConstraintResultDialog(
							OCUtils.getJFrame(null), getCurrentAttributeType().getName(), true, this,
							constraint, currentAttribute, getAttributeValue(),
							cstrResult.getResult(), !this.isAttributeEditionAllowed() && constraint.isReadOnly());
						dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
						dialog.setVisible(true);
						// setVisible(true) blocks while the dialog is modal, so dispose runs only
						// after the user closes it.
						dialog.dispose();
					}
				} else {
					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Aucune requ\u00eate associ\u00e9e ou aucun r\u00e9sultat trouv\u00e9.\nMerci de renseigner les champs li\u00e9s \u00e0 la contrainte de requ\u00eate.");
				}
			}
		}
	}

	/**
	* Gère l'action lors du clic sur le bouton de contrainte de requête (exécute
	* la contrainte associée)
	*/
	protected void manageCompoQueryButtonClic(A3DObjectValueQueryField objectValue) {
		IGTPQueryConstraint compoQuery = objectType.getQueryConstraint(currCat, currentAttributeType);

		// Without a query constraint the result panel is hidden and the query label shown again.
		if (compoQuery != null) {
			objectValue.setTableResult();
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
				"Aucune requ\u00eate associ\u00e9e ou aucun r\u00e9sultat trouv\u00e9.\nMerci de renseigner les champs li\u00e9s au champ requ\u00eate.");
			objectValue.resultatPanel.setVisible(false);
			objectValue.queryLabel.setVisible(true);
		}


	}

	/**
	* Gère l'action lors du clic sur le bouton de contrainte d'état (exécute
	* la contrainte associée)
	*/
	protected void manageCompoEtatButtonClic(A3DObjectValueEtatField objectValue) {
		IGTPReportConstraint compoEtat = objectType.getReportConstraint(currCat, currentAttributeType);

		if (compoEtat != null) {
			// A report that is locked (being edited) cannot run. An unknown report id still runs
			// setTableResult.
			if (GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(compoEtat.getEtatId()) != null) {
				if (!GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(compoEtat.getEtatId()).isLocked()) {
					objectValue.setTableResult();
				} else {
					A3DOptionPane.showMessageDialog(DeskTopFrame.getThiss(),
						"Impossible d'ex\u00e9cuter l'\u00e9tat "
						+ GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(
							String.valueOf(compoEtat.getEtatId())).getName(),
						"Votre \u00e9tat est en cours de modification. Veuillez terminer l'\u00e9dition en cours dans le module D\u00e9cisionnel Reporting pour pouvoir l'ex\u00e9cuter.",
						420, 120);
				}
			} else {
				objectValue.setTableResult();
			}
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
				"Aucun \u00e9tat associ\u00e9 ou aucun r\u00e9sultat trouv\u00e9.\nMerci de renseigner les champs li\u00e9s au champ requ\u00eate.");
			objectValue.etatLabel.setVisible(true);
		}
	}

	/**
	* Permet d'ajouter des modifications de valeurs, afin d'envisager une mise
	* à jour au déclenchement du focusLost
	*/
	public void manageComponentFocusLost() {
		// A implémenter dans les instance de A3DObjectValue
	}

	/**
	* Génère des insets de base pour la gestion de l'overlay
	* 
	* @return insets par défaut
	*/
	protected Insets generateOverlayInsets() {
		return OVERLAY_INSETS;
	}

	/**
	* Retourne un composant dans un overlayable container
	* 
	* @param genComponent
	* le composant à encapsuler
	*/
	protected JComponent generateOverlayableComponent(JComponent genComponent) {
		// Every wrapped component is recorded so the overlay helpers below can find its container
		// by the original component.
		DefaultOverlayable dlftOverlay = new DefaultOverlayable(genComponent);
		getOverlayableContainers().put(genComponent, dlftOverlay);
		return dlftOverlay;
	}

	/**
	* Ajoute le composant donné en paramètre à la ligne du champ
	* 
	* @param genComponent
	* @param overlayAble
	* true si le champ utilise un overlay sur le composant
	*/
	protected void addComponentIntoRow(JComponent genComponent, boolean overlayAble) {
		// The overlay variant adds the DefaultOverlayable wrapper to the panel, not the component
		// itself.
		if (overlayAble) {
			this.getContainerPanel().add(generateOverlayableComponent(genComponent),
				getNextConstraints());
		} else {
			this.getContainerPanel().add(genComponent, getNextConstraints());
		}
	}

	/**
	* Ajoute un composant pour former un panel (libellé + champ)
	* 
	* @param genComponent
	* @param weightx
	* @param overlayAble
	* true si le composant utilise un overlay sur le composant
	*/
	protected void addComponentIntoRow(JComponent genComponent,
		Double weightx, boolean overlayAble) {
		// weightx is unboxed here, so a null Double throws a NullPointerException.
		GridBagConstraints cpnCst = getNextConstraints();
		cpnCst.weightx = weightx;
		if (overlayAble) {
			this.getContainerPanel().add(generateOverlayableComponent(genComponent), cpnCst);
		} else {
			this.getContainerPanel().add(genComponent, cpnCst);
		}
	}

	/**
	* Ajoute un composant avec les contraintes de positionnement.
	* 
	* @param genComponent
	* @param cpnCst
	* Les contraintes
	* @param overlayAble
	* true si overlay sur le composant
	*/
	protected void addComponentIntoRow(JComponent genComponent,
		GridBagConstraints cpnCst, boolean overlayAble) {
		// The caller's constraints are changed in place: gridx moves one column past the last
		// component and gridy is forced to this field's row.
		cpnCst.gridx = this.getCurrConstraints().gridx + 1;
		cpnCst.gridy = this.getCurrentRow();
		this.setCurrConstraints(cpnCst);
		if (overlayAble) {
			this.getContainerPanel().add(generateOverlayableComponent(genComponent), cpnCst);
		} else {
			this.getContainerPanel().add(genComponent, cpnCst);
		}
	}

	/**
	* Retourne les contraintes suivantes
	* 
	* @return les contraintes suivantes
	*/
	private GridBagConstraints getNextConstraints() {
		GridBagConstraints nCst = A3DUtils.createGridBagConstraint(0, 0,
			LINE_SPACE, LEFT_X_SPACE, LINE_SPACE, RIGHT_X_SPACE);
		// Each call moves one column to the right of the last placed component. For example, with
		// icons at 0 and the name at 1, the first input goes to 2 and a constraint button to 3.
		nCst.gridx = this.getCurrConstraints().gridx + 1;
		nCst.gridy = this.getCurrentRow();
		// Inputs get weightx 1 and horizontal fill so they take up the spare width of the row.
		nCst.weightx = 1;
		nCst.weighty = 0;
		nCst.anchor = GridBagConstraints.EAST;
		nCst.fill = GridBagConstraints.HORIZONTAL;
		this.setCurrConstraints(nCst);
		return getCurrConstraints();
	}

	public IGTPAttributeValue getAttributeValue() {
		return attributeValue;
	}

	/**
	* Retourne la valeur saisie par l'utilisateur et non la valeur issue de la
	* contrainte
	* 
	* @return la valeur saisie par l'utilisateur
	*/
	public String getUserWrittenValue() {
		return null;
	}

	public IGTPAttributeValue getOriginalAttributeValue() {
		return originalAttributeValue;
	}

	public JButton getCstCalcButton() {
		return cstCalcButton;
	}

	/**
	* Retourne les conteneurs overlay associés à chaque composant
	* 
	* @return la table composant / conteneur overlay
	*/
	public Map<JComponent, DefaultOverlayable> getOverlayableContainers() {
		// Created lazily; the constructor does not touch it, so subclasses can wrap components at
		// any time.
		if (overlayableContainers == null) {
			overlayableContainers = new HashMap<JComponent, DefaultOverlayable>();
		}
		return overlayableContainers;
	}

	/**
	* Supprime les icones contenus dans le container
	*/
	public void removeOverlayComponents() {
		for (DefaultOverlayable cOverlay : getOverlayableContainers().values()) {
			// The overlay list is read while removeOverlayComponent is called on the same
			// container.
			for (JComponent cComp : cOverlay.getOverlayComponents()) {
				cOverlay.removeOverlayComponent(cComp);
			}
		}
	}

	/**
	* Affiche ou masque l'overlay si aucune valeur n'a été saisie par l'utilisateur
	* 
	* @param active
	* true pour afficher l'overlay
	*/
	public void toggleOverlayComponents(boolean active) {
		// The overlay is shown or hidden only while the user has typed nothing; once there is a
		// value it stays as it is.
		if (!A3DStringUtils.stringNotNullOrEmpty(getUserWrittenValue())) {
			for (DefaultOverlayable cOverlay : getOverlayableContainers().values()) {
				cOverlay.setOverlayVisible(active);
			}
		}
	}

	/**
	* Ajout d'un élément overlay au champ texte
	* 
	* @param contentComponent
	* Champs texte
	* @param overlayComponent
	* Overlay composant
	* @param location
	* La localisation associée
	*/
	public void addOverlayComponent(JComponent contentComponent,
		JComponent overlayComponent, int location) {
		getOverlayableContainers().get(contentComponent).setOverlayLocationInsets(generateOverlayInsets());
		getOverlayableContainers().get(contentComponent).addOverlayComponent(overlayComponent, location);
	}

	/**
	* Ajout d'une icone pour le champ texte
	* 
	* @param contentComponent
	* Le champ texte
	* @param iconUrl
	* L'url associé
	* @param location
	* La localisation associée
	*/
	protected void addOverlayIcon(JComponent contentComponent,
		String iconUrl, int location) {
		JLabel overlayIcon = new JLabel(ImgResources.getImageIcon(iconUrl));
		getOverlayableContainers().get(contentComponent).setOverlayLocationInsets(generateOverlayInsets());
		getOverlayableContainers().get(contentComponent).addOverlayComponent(overlayIcon, location);
	}

	/**
	* Ajout d'une icone sur les différents champ texte possédant l'overlay
	* associé
	* 
	* @param iconUrl
	* L'url associé
	* @param location
	* La localisation associée
	*/
	public void addOverlayIcon(String iconUrl, int location) {
		// Applies to every wrapped component of this field; it does nothing when none was wrapped.
		for (JComponent cComp : getOverlayableContainers().keySet()) {
			addOverlayIcon(cComp, iconUrl, location);
		}
	}

	/**
	* Affiche le texte en overlay sur le composant
	* 
	* @param contentComponent
	* Le champ texte
	* @param text
	* Le texte à afficher
	* @param location
	* La localisation à afficher
	*/
	protected void addOverlayText(JComponent contentComponent, String text,
		int location) {
		JLabel overlayTxt = new JLabel(text);
		// Overlay text is drawn in red at 9pt so it fits over the input.
		overlayTxt.setFont(overlayTxt.getFont().deriveFont(9f));
		overlayTxt.setForeground(Color.RED);
		getOverlayableContainers().get(contentComponent).setOverlayLocationInsets(generateOverlayInsets());
		getOverlayableContainers().get(contentComponent).addOverlayComponent(overlayTxt, location);
	}

	/**
	* Ajout du texte pour tous les champs de saisie associés au champ (overlay)
	* 
	* @param text
	* Le texte à afficher
	* @param location
	* La localisation associée
	*/
	public void addOverlayText(String text, int location) {
		for (JComponent cComp : getOverlayableContainers().keySet()) {
			addOverlayText(cComp, text, location);
		}
	}

	/**
	* Ajoute une liste d'icones pour un élément avec overlay
	* 
	* @param contentComponent
	* Le champ de saisie
	* @param iconUrls
	* Les URLs
	* @param location
	* La localisation associée
	*/
	protected void addOverlayIcons(JComponent contentComponent,
		List<String> iconUrls, int location) {
		// Several icons are merged into one icon so they sit at a single overlay location.
		A3DXMLTreeMergeIcon mergeIcons = new A3DXMLTreeMergeIcon();
		mergeIcons.addIconLinks(iconUrls);
		getOverlayableContainers().get(contentComponent).setOverlayLocationInsets(generateOverlayInsets());
		getOverlayableContainers().get(contentComponent).addOverlayComponent(new JLabel(mergeIcons), location);
	}

	/**
	* Ajout des icones pour le champ de saisie
	* 
	* @param iconUrls
	* Les urls
	* @param location
	* La localisation associée
	*/
	public void addOverlayIcons(List<String> iconUrls, int location) {
		for (JComponent cComp : getOverlayableContainers().keySet()) {
			addOverlayIcons(cComp, iconUrls, location);
		}
	}

	/**
	* Gestionnaire de mouse listener pour la fermeture du panel de saisie
	* 
	* @param listener
	* MouseListener associé
	*/
	public void installMouseAdapterForAutoClosing(MouseListener listener) {
		// The same listener is put on the icons, the name and the constraint button if there is
		// one, so a click on any part of the row reaches it.
		this.getAttributTypeIcons().addMouseListener(listener);
		this.getAttributTypeName().addMouseListener(listener);
		if (this.cstCalcButton != null) {
			this.cstCalcButton.addMouseListener(listener);
		}
	}

	/**
	* Prend en compte les informations de la contrainte pour l'aide, afin
	* d'afficher l'aide au survol
	* 
	* @return l'aide à afficher au survol
	*/
	protected abstract String generateConstraintsHelp();

	/**
	* Convertit le champ en attribut de type IGTPAttributeValue (par
	* surdéfinition)
	* 
	* @return la valeur saisie dans le champ
	*/
	protected abstract IGTPAttributeValue fieldToAttValue();

	/**
	* Désactive le champ de saisie (par réimplémentation)
	*/
	public abstract void disableFieldEdition();

	/**
	* Ajout de la valeur de l'attribut par saisie utilisateur
	* 
	* @param value
	* Valeur
	*/
	public abstract void setUserValue(IGTPAttributeValue value);

	
	public abstract void defineFocusBorder();

	
	public abstract void restoreDefaultBorder();

	public boolean isVisibleAttributeOk() {
		return visibleAttributeOk;
	}

	public void setVisibleAttributeOk(boolean visibleAttributeOk) {
		this.visibleAttributeOk = visibleAttributeOk;
	}

	public boolean isNecessaryAttributeOk() {
		return necessaryAttributeOk;
	}

	/**
	* Indique si l'attribut est obligatoire et si l'attribut est remplit par
	* l'utilisateur
	* 
	* @param necessaryAttributeOk
	* un boolean
	*/
	protected void setNecessaryAttributeOk(boolean necessaryAttributeOk) {
		this.necessaryAttributeOk = necessaryAttributeOk;
	}

	public boolean isAttributeEditionAllowed() {
		return attributeEditionAllowed;
	}

	/**
	* Désactive l'édition de la valeur et du champ (par défaut appelle la
	* méthode disableFieldEdition()
	*/
	public void disableAttributeEdition() {
		// The flag is cleared before disableFieldEdition, so subclasses that read
		// isAttributeEditionAllowed there see false.
		attributeEditionAllowed = false;
		disableFieldEdition();
	}

	protected Boolean isEnumerationField(A3DObjectValue field) {
		return false;
	}

	protected Boolean isFilteredEnumerationField(A3DObjectValue field) {
		return false;
	}

	/**
	 * -1 by default; linkChildrenFieldToParentField sets the parent attribute type only when a
	 * subclass returns 0.
	 */
	protected int isFilteredEnumerationAndConstraintLoaded(
		A3DObjectValue field) {
		return -1;
	}

	protected boolean isMyFather(A3DObjectValue parentField) {
		return false;
	}

	protected int getCurrentRow() {
		return currentRow;
	}

	protected void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}

	public IGTPAttributeType getCurrentAttributeType() {
		return currentAttributeType;
	}

	public IGTPAttribute getCurrentAttribute() {
		return currentAttribute;
	}

	protected IGTPObjectType getObjectType() {
		return objectType;
	}

	public IGTPAttributeTypeCategory getCurrCat() {
		return currCat;
	}

	protected String getCurrObjectId() {
		// Gives an empty string rather than null for a field with no object, for example during
		// creation.
		return object != null ? object.getId() : "";
	}

	protected IGTPObject getCurrObject() {
		return object;
	}

	protected A3DRollOverEvent getA3dRollOverEvent() {
		return a3dRollOverEvent;
	}

	protected IEngineGtpEngineEvent getEnginePanelEvent() {
		return enginePanelEvent;
	}

	public void setEnginePanelEvent(IEngineGtpEngineEvent enginePanelEvent) {
		this.enginePanelEvent = enginePanelEvent;
	}

	public void setFieldEditableAfterLoading(boolean b) {
		setFieldEditable(b);
		// Unlike setFieldEditable alone, this also enables or disables the constraint button.
		if (getCstCalcButton() != null) {
			getCstCalcButton().setEnabled(b);
		}
	}

	/**
	* Gestion de l'évènement rollOver
	* 
	* @param rollOverEvent
	*/
	public void addA3dRollOverEvent(A3DRollOverEvent rollOverEvent) {
		this.a3dRollOverEvent = rollOverEvent;
	}

	/**
	* Gestion de la ProgressBar grâce à un d'observeur d'un classe écouteuse
	* 
	* @param com
	* Le communicateur ( type ProgressBarPanelCommunication)
	*/
	public void addA3dObjectPropertiesCom(IProgressBarPanelCommunication com) {
		this.a3dObjectPropertiesCom = com;
	}

	public IGTPObjectPropertiesXfer getA3dObjectPropertiesXfer() {
		return a3dObjectPropertiesXfer;
	}

	/**
	* Ajout de la gestion des valeurs des champs à des fins de sauvegarde
	* 
	* @param objectPropertiesXfer
	*/
	public void addA3dObjectPropertiesXfer(
		IGTPObjectPropertiesXfer objectPropertiesXfer) {
		this.a3dObjectPropertiesXfer = objectPropertiesXfer;
	}

	/**
	* Crée une JLabel contenant l'icone associé au nom
	* 
	* @return le JLabel crée
	*/
	protected JLabel getAttributTypeName() {
		if (attributTypeName == null) {
			attributTypeName = new JLabel();
			// Hovering the name sends the constraint help to the roll-over handler, if one is
			// attached.
			attributTypeName.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					if (getA3dRollOverEvent() != null) {
						getA3dRollOverEvent().onComponentRollOver(generateConstraintsHelp());
					}
				}
			});
		}
		return attributTypeName;
	}

	/**
	* Retourne l'icone du label
	* 
	* @return l'icone du label
	*/
	protected JLabel getAttributTypeIcons() {
		if (attributTypeIcons == null) {
			attributTypeIcons = new JLabel();
		}
		return attributTypeIcons;
	}

	/**
	* Retourne le panel conntainer associé au champ
	* 
	* @return le panel
	*/
	protected JPanel getContainerPanel() {
		return containerPanel;
	}

	/**
	* Retourne les contraintes de l'élément
	* 
	* @return les contraintes de l'élément
	*/
	protected GridBagConstraints getCurrConstraints() {
		// Default constraints used before any component is placed: gridx 0 from the factory, so
		// the first getNextConstraints lands on column 1.
		if (currConstraints == null) {
			currConstraints = A3DUtils.createGridBagConstraint(0, 0,
				LINE_SPACE, LEFT_X_SPACE, LINE_SPACE, RIGHT_X_SPACE);
			currConstraints.fill = GridBagConstraints.HORIZONTAL;
			currConstraints.anchor = GridBagConstraints.NORTHWEST;
			currConstraints.weightx = 0;
			currConstraints.weighty = 0;
			currConstraints.gridy = getCurrentRow();
		}
		return currConstraints;
	}

	/**
	* Modification des contraintes
	* 
	* @param currConstraints
	* La contrainte à modifier
	*/
	protected void setCurrConstraints(GridBagConstraints currConstraints) {
		this.currConstraints = currConstraints;
	}

	/**
	* Modification du caret
	* 
	* @param e
	* Evènement de modification de caret
	*/
	public void caretUpdate(CaretEvent e) {
		// Changes are only sent when the field is editable and a save handler is attached; without
		// it caret moves do nothing.
		if (this.isEditable && getA3dObjectPropertiesXfer() != null) {
			IGTPAttributeValue atValue = this.fieldToAttValue();
			// On met à jour les cellFields concernés
			manageUpdateFieldObserver(getCurrCat(), getCurrentAttribute(),
				atValue);
			// A value that is back to the original resets the pending change instead of recording
			// a new one.
			if (isAttributeValueModified()) {
				this.getA3dObjectPropertiesXfer().onPropertiesChanged(
					this.getCurrentAttribute(), atValue);
			} else {
				this.getA3dObjectPropertiesXfer().onPropertiesReset(
					this.getCurrentAttribute());
			}
		}
	}

	/**
	* Vérifie si l'attribut a été modifié. En cas de modification, l'attribut
	* original contient un nouvel attribut
	* 
	* @return vrai si l'attribut a été modifié
	*/
	protected boolean isAttributeValueModified() {
		// A model-side modified flag wins over the value comparison.
		if (currentAttribute != null && currentAttribute.isModified()) {
			return true;
		}
		// With no original value, only a non-empty new value counts as a change; null and "" count
		// as unchanged.
		if (getOriginalAttributeValue() == null) {
			return (this.getAttributeValue() == null) ? false
				: A3DStringUtils.stringNotNullOrEmpty(this.getAttributeValue().getValue());
		} else {
			// With an original value, clearing the field (null value) always counts as a change.
			if (getAttributeValue() == null) {
				return true;
			} else {
				String orgVisValue = getOriginalAttributeValue().getValue();
				String nVisValue = getAttributeValue().getValue();
				if (orgVisValue == null && nVisValue == null) {
					return false;
				} else if (orgVisValue != null && nVisValue == null) {
					return true;
				} else if (orgVisValue == null && nVisValue != null) {
					return true;
				} else {
					// Plain string equality: differences in case or spaces count as changes.
					return !orgVisValue.equals(nVisValue);
				}
			}
		}
	}

	/**
	* Supprime les composants overlay si la valeur du champ a été modifiée
	*/
	protected void overlayComponentsCleanUp() {
		if (this.isAttributeValueModified()) {
			this.removeOverlayComponents();
		}
	}

	/**
	* Validation du champ utilisateur
	* 
	* @return Vrai si le champ correspond à nos attentes
	*/
	public boolean validateField() {
		// fieldToAttValue runs first so the overlay clean-up below judges the value just typed.
		IGTPAttributeValue nValue = this.fieldToAttValue();
		this.overlayComponentsCleanUp();
		// On détermine si la valeur est null .. Pour les champ de saisie
		// classique ( valeur toute simple )
		this.setNecessaryAttributeOk(isNecessaryAttributeType() ? (nValue != null
			&& !nValue.isEmpty()) : true);
		// On détermine si la valeur est nulle si le champ doit être visible
		boolean visAtt = isVisibleAttributType();
		this.setVisibleAttributeOk(visAtt ? (nValue != null && !nValue.isEmpty())
			: true);
		// Retourne vrai si valeur de l'objet attribute nécessaire et visible ,
		// quel que soit la valeur des
		// booleans
		if (isNecessaryAttributeType()) {
			return visAtt ? this.isNecessaryAttributeOk()
				&& this.isVisibleAttributeOk()
				: this.isNecessaryAttributeOk();
		} else {
			return this.isVisibleAttributeOk();
		}
	}

	/**
	* @return true si le champ est obligatoire ou visible
	*/
	public boolean mustBeFilled() {
		// Unlike isVisibleAttributType, this ignores the visibleAttributeTypeChecked flag; the
		// necessary part does follow isNecessaryAttributeTypeChecked.
		return (isNecessaryAttributeType() || getObjectType().isVisibleAttributeType(
			getCurrCat().getId(), getCurrentAttributeType()));
	}

	/**
	* Activation/Désactivation du listener sur le focus
	* 
	* @param enabled
	*/
	public void toggleFocusListener(boolean enabled) {
		this.isFocusListenerEnabled = enabled;
	}

	/**
	* @return true si le focus listener est activé
	*/
	public boolean isFocusListenerEnabled() {
		return isFocusListenerEnabled;
	}

	/**
	* L'objet gagne le focus
	* 
	* @param e
	* L'évènement associé à la prise de focus
	*/
	public void focusGained(FocusEvent e) {
		// Focus handling can be turned off, for example while values are filled in by code, so no
		// validation or border change happens.
		if (!isFocusListenerEnabled()) {
			return;
		}
		// The return value is thrown away; the call is made for the side effect of reading the
		// field into the attribute value.
		this.fieldToAttValue();
		this.toggleOverlayComponents(false);
		this.defineFocusBorder();
		JDialog dialog = OCUtils.getJDialog(getContainerPanel());
		// The focused component is stored per properties dialog in the shared cache.
		if (dialog != null && dialog instanceof IA3DObjectDialogProperties) {
			A3DObjectPropertiesDialogCache.getInstance().getLastFocusedComponentMap().put(
				(IA3DObjectDialogProperties) dialog, e.getComponent());
		}
	}

	
	public void focusLost(FocusEvent e) {
		if (!isFocusListenerEnabled()) {
			return;
		}
		this.validateField();
		this.toggleOverlayComponents(true);
		this.restoreDefaultBorder();
	}

	/**
	* Construit une fonction de rattachement aux enfants ( definit les élements
	* voulant niveau parent )
	* 
	* @param setOfFields
	* Les champs
	* @param childField
	* Le type du champ concerné
	*/
	public void linkChildrenFieldToParentField(Set<A3DObjectValue> setOfFields, A3DObjectValue childField) {
		for (A3DObjectValue parentField : setOfFields) {
			// The child is linked to the first parent that is an enum or filtered-enum field and
			// that isMyFather accepts; the break stops at that match.
			if (isFilteredEnumerationField(parentField) || isEnumerationField(parentField)) {
				if (isMyFather(parentField)) {
					((A3DObjectValueEnumField) parentField).setChildField((A3DObjectValueFilteredEnumField) childField);
					if (isFilteredEnumerationAndConstraintLoaded(childField) == 0) {
						((GTPFilteredEnumConstraint) childField.getCurrentAttributeType().getConstraint()).setParentAttributeType(parentField.getCurrentAttributeType());
					}
					if (logger.isDebugEnabled()) {
						logger.debug(childField.getCurrentAttributeType().getName() + " est lié à "
							+ parentField.getCurrentAttributeType().getName());
					}
					break;
				}
			}
		}
	}

	public void setEnabledObjectValueObserver(boolean b) {
		objectValueObserverEnabled = b;
	}

	/**
	* Notifie les observateurs de la modification du champ
	* 
	* @param cat
	* @param at
	* @param atValue
	*/
	protected void manageUpdateFieldObserver(IGTPAttributeTypeCategory cat,
		IGTPAttribute at, IGTPAttributeValue atValue) {
		// Notification can be turned off with setEnabledObjectValueObserver, and does nothing
		// before the first addObserver.
		if (objectValueObserverEnabled && lstObserver != null) {
			for (IA3DObjectValueObserver obs : lstObserver) {
				obs.onFieldModification(cat, at, atValue);
			}
		}
	}

	/**
	 * Null observers are ignored; a HashSet keeps each observer once, and notification order is
	 * not fixed.
	 */
	public void addObserver(IA3DObjectValueObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IA3DObjectValueObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	
	public void removeObserver(IA3DObjectValueObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	/**
	 * These observer callbacks do nothing here; subclasses override the ones they need.
	 */
	public void onFieldModification(IGTPAttributeTypeCategory cat,
		IGTPAttribute at, IGTPAttributeValue atValue) {
	}

	public void onFieldModification(ICellField field) {
	}

	public boolean isObjectPanelObserver() {
		return false;
	}

	public void onObjectModified() {
	}

	public void onObjectSave() {
	}

	/**
	 * Returns true by default, so cancelling is never blocked by this field.
	 */
	public boolean onObjectCancelModification(IGTPObject obj) {
		return true;
	}

	public void setObjectPropertiesPanel(A3DObjectPropertiesMainPanel pan) {
	}

	/** 
	 * Vide le champ si la saisie est invalide (à redéfinir, ne fait rien par défaut)
	 */ 
	public void cleanInvalidField() {
	}

	/**
	* Vérifie si l'attribut a été déclaré obligatoire lors de la conception
	* 
	* @return un boolean
	*/
	public boolean isNecessaryAttributeType() {
		// The local flag set by setNecessaryAttributeType adds to the attribute type's own flag;
		// when checking is off the field is never obligatory.
		return isNecessaryAttributeTypeChecked() ? (isNecessaryAttributeType || getCurrentAttributeType().isNecessary())
			: false;
	}

	/**
	* Vérifie si l'attribut a été déclaré visible lors de la conception
	* 
	* @return un boolean
	*/
	public boolean isVisibleAttributType() {
		// When visibility checking is off the field is never treated as required to be visible.
		return isVisibleAttributeTypeChecked() ? getObjectType().isVisibleAttributeType(getCurrCat().getId(), getCurrentAttributeType())
			: false;
	}

	public boolean isVisibleAttributeTypeChecked() {
		return visibleAttributeTypeChecked;
	}

	public boolean isNecessaryAttributeTypeChecked() {
		return isNecessaryAttributeTypeChecked;
	}

	/**
	* Modifie l'attribut "obligatoire" du champ de l'attribut type
	* 
	* @param isNecessaryAttributeType
	* comportent une obligation de saisie ou non
	*/
	public void setNecessaryAttributeType(boolean isNecessaryAttributeType) {
		this.isNecessaryAttributeType = isNecessaryAttributeType;
		// The icons are rebuilt and the label is added to the panel again so the obligatory marker
		// matches the new state.
		setAttributTypeExtendedIcons();
	}

	/**
	* Permet d'indiquer que l'attribut type concerné par ce champ a le flag
	* necessary et que cette obligation est géré par un controlleur (exemple :
	* groupe d'obligations)
	* 
	* @param isNecessaryAttributeType
	* true si l'attribut a été indiqué obligatoire après contrôle de
	* sa validité
	*/
	public void setNecessaryAttributeTypeChecked(boolean isNecessaryAttributeType) {
		this.isNecessaryAttributeTypeChecked = isNecessaryAttributeType;
	}

	public void setVisibleAttributeTypeChecked(boolean visibleAttributeTypeChecked) {
		this.visibleAttributeTypeChecked = visibleAttributeTypeChecked;
	}

	/**
	* Permet de charger dans le presse-papier la saisie utilisateur (celle dans
	* les champs). Trace l'utilisateur si le champ est vide
	*/
	protected void manageCopyPasteValueToClipboard() {
		IGTPAttributeValue cValue = this.fieldToAttValue();
		// "Indisponible" is copied when there is no value or the visible text is null or empty, so
		// the clipboard is never set to an empty string.
		String sValue = (cValue != null) ? cValue.getVisibleAttributeValue()
			: "Indisponible";
		sValue = A3DStringUtils.stringNotNullOrEmpty(sValue) ? sValue : "Indisponible";

		StringSelection data = new StringSelection(sValue);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection is also its own clipboard owner.
		clipboard.setContents(data, data);
	}

	protected MouseAdapter getFieldMouseAdapter() {
		if (fieldMouseAdapter == null) {
			fieldMouseAdapter = new MouseAdapter() {
				// Mouse Listener
				public void mousePressed(MouseEvent e) {
					// Both press and release are checked because the popup trigger is raised on
					// press on some platforms and on release on others.
					generateFieldPopUp(e);
				}
				public void mouseReleased(MouseEvent e) {
					generateFieldPopUp(e);
				}
			};
		}
		return fieldMouseAdapter;
	}

	protected A3DGtpMenuItemAdapter getPopupMouseAdapter() {
		if (popupMouseAdapter == null) {
			popupMouseAdapter = new A3DGtpMenuItemAdapter() {
				public void onCopyPasteActionEvent(Object object) {
					manageCopyPasteValueToClipboard();
				}
			};
		}
		return popupMouseAdapter;
	}

	/**
	* Affichage d'une fenêtre permettant d'avoir des actions supplémentaires (le
	* copier/coller par exemple)
	* 
	* @param e
	*/
	protected void generateFieldPopUp(MouseEvent e) {
		if (e.isPopupTrigger()) {
			A3DGtpPopupFactory.createDialogFieldPopUp(e.getComponent(), e.getX(),
				e.getY(), getPopupMouseAdapter());
		}
	}

	/* 
	* Retourne le nom par défaut du champ
	 */
	protected String getDefaultName() {
		String defaultName = "";
		// Format is objectType.category.attributeType; empty if any of the three is null.
		if (objectType != null && currCat != null && currentAttributeType != null) {
			defaultName = objectType.getName() + "." + currCat.getName() + "."
				+ currentAttributeType.getName();
		}
		return defaultName;
	}
}
