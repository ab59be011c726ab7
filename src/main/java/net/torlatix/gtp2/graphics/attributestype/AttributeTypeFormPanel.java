package net.torlatix.gtp2.graphics.attributestype;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DCheckBox;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.AbstractConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.AbstractEnumerationConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.DureeConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.NumericConstraintAbstractPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.RealConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.FilterEnumConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.TableConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.interfaces.IAbstractDefaultValuePanelObserver;
import net.torlatix.gtp2.graphics.attributestype.interfaces.IAttributeTypeFormPanelObserver;
import net.torlatix.gtp2.graphics.units.tree.UnitTreePanel;
import net.torlatix.gtp2.graphics.units.unitchoice.UnitChoicePane;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * 
 * <b>AttributeTypeFormPanel est la fiche d'un attribut type.</b>
 * <p>
 * Cette classe gère un panneau de type {@link JPanel}
 * <p>
 * <u>Membres :</u>
 * <li>{@link A3DTextField} <b>nameField</b> : Champ texte de nom de l'attribut
 * type.
 * <li>{@link JComboBox} <b>typeList</b> : Liste des types proposés.
 * <li>{@link JCheckBox} <b>obligatoryCheck</b> : case a cocher pour l'attribut
 * <b>obligatoire</b> ou non.
 * <li>{@link AbstractDefaultValuePanel} <b>defaultValuePanel</b> : Panneau
 * graphique de la valeur par defaut.
 * <li>{@link AbstractConstraintPanel} <b>constraintPanel</b> : Panneau
 * graphique de la contrainte.
 * 
 */
public class AttributeTypeFormPanel extends JPanel implements IAbstractConstraintPanelObserver, IAbstractDefaultValuePanelObserver {

	////////////////////////////////
	// ////////CONSTANTES//////////
	////////////////////////////////
	
	private static final long serialVersionUID = -3652739824650100118L;

	/**
	 * Titres par defaut.
	 * 
	 */
	private final String TITLE_BORDER_A3D          = "Fiche de l'attribut type A3D";
	private final String TITLE_BORDER_FIXED_A3D    = "Fiche de l'attribut type A3D figé";
	private final String TITLE_BORDER_NOT_A3D      = "Fiche de l'attribut type";
	private final String TITLE_DESC                = "Description";
	private final String MSG_TITLE_CHG_FILTER_ENUM = "Perte de données";
	private final String MSG_CHG_FILTER_ENUM       = "Attention, certaines valeurs saisies n'ont pas été insérées dans l'arbre. Si vous continuez, vous perdrez ces données. Pour y remédier il suffit de les glisser dans l'arbre.";
	private final String DFT_TYPE_UNREG_ATT_TYPE   = "TXT";
	
	/**
	 * Marges relatives au panel.
	 * 
	 */
	private final int MARGE_DESC_FIELD_TOP    = 5;
	private final int MARGE_DESC_FIELD_RIGHT  = 10;
	private final int MARGE_DESC_FIELD_BOTTOM = 5;
	private final int MARGE_DESC_FIELD_LEFT   = 10;
	
	/**
	 * Les Libelle d'attribution avec le panel.
	 * 
	 */
	private final String TEXT_DESC_NAME            = "Nom";
	private final String TEXT_DESC_TYPE            = "Type";
	private final String TEXT_DESC_UNIT            = "Unité";
	private final String TEXT_DESC_OBLIGATORY      = "Obligatoire";
	private final String TEXT_DESC_DEFAULT_VALUE   = "Valeur par défaut";
	
	////////////////////////////////
	// ////////VARIABLES///////////
	////////////////////////////////
	
	protected JPanel                      descriptionPanel;
	protected JLabel                      nameLabel;
	protected A3DTextField                nameField;
	protected JLabel                      typeLabel;
	protected JComboBox                   typeList;
	protected JLabel                      uniteLabel;
	protected UnitChoicePane              unitChoicePane;
	protected JLabel                      obligatoryLabel;
	protected A3DCheckBox                 obligatoryCheck;
	protected MouseAdapter                obligatoryMouseAdapter;
	protected JLabel                      defaultValueLabel;
	protected AbstractDefaultValuePanel   defaultValuePanel;
	protected AbstractConstraintPanel     constraintPanel;
	
	protected IGTPAttributeType           currentAttributType;
	protected List<IAttributeTypeFormPanelObserver>  lstObserver;
	
	protected boolean                     isA3DAttributeType;
	protected boolean                     isFixedA3DAttributeType;
	protected Map<String, IGTPConstraint> mapConstraints;
	protected List<IGTPEnumValue>         listCommonEnumValue; // sert a stocker
	                                                           // les enummeration
	                                                           // commune entre
	                                                           // les listes
	                                                           // etats et les
	                                                           // listes
	                                                           // deroulantes.
	protected String                      commonEnumType; // Comme la valeur
	                                                      // precedente mais
	                                                      // pour le type
	                                                      // d'enumeration
	protected boolean                     isActivedEvent;
	protected boolean                     userHasChosenObligatory;
	
	protected String                      oldName;
	protected String                      oldType;
	protected String                      oldUnit;
	protected IGTPConstraint              oldConstraint;
	protected Map<String, String>         mapDefaultValue;
	
	public static final String CONTEXT_DEFAULT = "0"; // Contexte par defaut.
	
	protected String           context;
	
	protected boolean          isCopy;

	/////////////////////////////////
	///////// METHODES //////////////
	/////////////////////////////////

	public AttributeTypeFormPanel(IGTPAttributeType attributType) {
		// The order matters here. initData sets the A3D and fixed flags that initGUI reads for the
		// title and for enabling widgets. initEvent must run before initSelectedTypeComboBox so
		// that selecting the type fires manageTypeComboBoxValueChange, which builds the constraint
		// and default value panels.
		initData(attributType);
		initGUI();
		initEvent();
		initSelectedTypeComboBox();
		// This runs after the panels exist, so that setFixedAttributType can also grey the
		// constraint and default value panels.
		if (isFixedA3DAttributeType) {
			setFixedAttributType();
		}
		isCopy = false;
	}

	/**
	 * initialise le context.
	 */
	protected void initContext() {
		context = CONTEXT_DEFAULT;
	}

	/**
	 * Initialise les données.
	 * 
	 * @param attributType
	 */
	protected void initData(IGTPAttributeType attributType) {
		currentAttributType = attributType;
		isA3DAttributeType = currentAttributType.isA3DAttributeType();
		// For "BOO" the checkbox is forced on and disabled, so clicks on the label must not toggle
		// it.
		isActivedEvent = !currentAttributType.getType().equals("BOO");
		userHasChosenObligatory = false;
		isFixedA3DAttributeType = false;
		initContext();
		initFixedAttributType();
		
	}

	/**
	 * initialise les attributs types figés.
	 */
	protected void initFixedAttributType() {
		// Only attribute types whose A3D id is "64", "65" or "85" in the default context are
		// fixed. In any other context the list lookup returns null, and no type is fixed.
		Map<String, List<String>> fixedAttributType = new HashMap<String, List<String>>();
		List<String> fixed = new ArrayList<String>();
		fixed.add("64");
		fixed.add("65");
		fixed.add("85");
		fixedAttributType.put(CONTEXT_DEFAULT, fixed);
		
		if (A3DUtils.mapNotNullOrEmpty(fixedAttributType)) {
			List<String> lst = fixedAttributType.get(context);
			if (A3DUtils.listNotNullOrEmpty(lst) && lst.contains(currentAttributType.getA3DId())) {
				isFixedA3DAttributeType = true;
			}
		}
	}

	/**
	 * Initialise l'interface graphique
	 * 
	 */
	protected void initGUI() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		setMinimumSize(new Dimension(500, 500));
		
		// Mise a jour du titre du panneau.
		String title;
		// An A3D type that is fixed, and a non-A3D type that is not fixed, each get their own
		// title. Every other combination gets the A3D title.
		if (isA3DAttributeType && isFixedA3DAttributeType) {
			title = TITLE_BORDER_FIXED_A3D;
		} else if (!isA3DAttributeType && !isFixedA3DAttributeType) {
			title = TITLE_BORDER_NOT_A3D;
		} else {
			title = TITLE_BORDER_A3D;
		}
		setBorder(BorderFactory.createTitledBorder(title));
		
		getDescriptionPanel().add(getNameLabel(), getMyBag(0, 0, GridBagConstraints.HORIZONTAL, 0, 0));
		getDescriptionPanel().add(getNameField(), getMyBag(1, 0, GridBagConstraints.HORIZONTAL, 0.8, 0));
		
		getDescriptionPanel().add(getTypeLabel(), getMyBag(0, 1, GridBagConstraints.HORIZONTAL, 0, 0));
		getDescriptionPanel().add(getTypeList(), getMyBag(1, 1, GridBagConstraints.HORIZONTAL, 0.8, 0));
		
		getDescriptionPanel().add(getUniteLabel(), getMyBag(0, 2, GridBagConstraints.HORIZONTAL, 0, 0));
		getDescriptionPanel().add(getUnitChoicePane(), getMyBag(1, 2, GridBagConstraints.HORIZONTAL, 0.8, 0));
		
		getDescriptionPanel().add(getObligatoryLabel(), getMyBag(0, 3, GridBagConstraints.HORIZONTAL, 0, 0));
		getDescriptionPanel().add(getObligatoryCheck(), getMyBag(1, 3, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0));
		
		getDescriptionPanel().add(getDefaultValueLabel(), getMyBag(0, 4, GridBagConstraints.HORIZONTAL, 0, 0));
		
		getDescriptionPanel().add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 5, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0, 1.0));

		add(getDescriptionPanel(), BorderLayout.PAGE_START);
	}

	/**
	 * Methode initialisant les GridBagConstraint
	 * 
	 * @param gridx { @link int } : X de la grille
	 * @param gridy { @link int } : Y de la grille
	 * @param fill { @link int } : Remplissage
	 * @param weightx { @link double } : Poids du composant
	 * @param weighty { @link double } : Poids du composant
	 * @return { @link GridBagConstraints }
	 */
	protected GridBagConstraints getMyBag(int gridx, int gridy, int fill, double weightx, double weighty) {
		return A3DUtils.createGridBagConstraint(gridx, gridy, this.MARGE_DESC_FIELD_TOP, this.MARGE_DESC_FIELD_RIGHT,
				this.MARGE_DESC_FIELD_BOTTOM, this.MARGE_DESC_FIELD_LEFT, fill, weightx, weighty);
	}

	/**
	 * Methode initialisant les GridBagConstraint
	 * 
	 * @param gridx { @link int } : X de la grille
	 * @param gridy { @link int } : Y de la grille
	 * @param fill { @link int } : Remplissage
	 * @param anchor { @link int } : anchor à respecter
	 * @param weightx { @link double } : Poids du composant
	 * @param weighty { @link double } : Poids du composant
	 * @return { @link GridBagConstraints }
	 */
	protected GridBagConstraints getMyBag(int gridx, int gridy, int fill, int anchor, double weightx, double weighty) {
		return A3DUtils.createGridBagConstraint(gridx, gridy, this.MARGE_DESC_FIELD_TOP, this.MARGE_DESC_FIELD_RIGHT,
				this.MARGE_DESC_FIELD_BOTTOM, this.MARGE_DESC_FIELD_LEFT, fill, anchor, weightx, weighty);
	}

	/**
	 * @return { @link JLabel } : Libelle 'Nom'
	 * 
	 */
	protected JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel(TEXT_DESC_NAME);
		}
		return nameLabel;
	}

	/**
	 * @return { @link A3DTextField } : Saisie du nom
	 * 
	 */
	protected A3DTextField getNameField() {
		if (nameField == null) {
			nameField = A3DTextField.createA3DStringTextField();
			// oldName tracks the last name sent to observers. It starts empty, so a first caret
			// event with text different from the stored name triggers a notification.
			oldName = new String();
			if (A3DStringUtils.stringNotNullOrEmpty(currentAttributType.getName())) {
				oldName = currentAttributType.getName();
				nameField.setText(oldName);
			}
			nameField.setNecessary(true);
		}
		return nameField;
	}

	/**
	 * @return { @link JLabel } : Libelle 'Type'
	 * 
	 */
	protected JLabel getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = new JLabel(TEXT_DESC_TYPE);
			typeLabel.setEnabled(!isA3DAttributeType);
		}
		return typeLabel;
	}

	/**
	 * @return { @link JComboBox } : Liste des types possibles
	 * 
	 */
	@SuppressWarnings("unchecked")
	protected JComboBox getTypeList() {
		if (typeList == null) {
			typeList = new JComboBox();
			Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getDomainMap();
			if (!domains.isEmpty()) {
				for (IGTPDomain domain : domains.values()) {
					typeList.addItem(domain);
				}
			}
			typeList.setEnabled(!isA3DAttributeType);
		}
		return typeList;
	}

	/**
	 * @return { @link JLabel } : Libelle 'Unité'
	 * 
	 */
	protected JLabel getUniteLabel() {
		if (uniteLabel == null) {
			uniteLabel = new JLabel(TEXT_DESC_UNIT);
			uniteLabel.setEnabled(!isA3DAttributeType);
		}
		return uniteLabel;
	}

	/**
	 * @return { @link UnitChoicePane } : Panneau des unites
	 * 
	 */
	protected UnitChoicePane getUnitChoicePane() {
		if (unitChoicePane == null) {
			unitChoicePane = new UnitChoicePane(getDescriptionPanel(), new A3DXMLTreeEventAdapter() {
				
				@Override
				public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
					manageUnitNodeSelected(selectedItem);
				}
			});
			((UnitTreePanel) unitChoicePane.getTree()).loadUnits(DeskTopFrame.getCurrentWorkspace());
			if (currentAttributType != null && currentAttributType.getUnit() != null) {
				oldUnit = currentAttributType.getUnit().getId();
				unitChoicePane.setSelectedUnit(oldUnit);
			}
			if (isA3DAttributeType) {
				unitChoicePane.disableComponent();
			}
		}
		
		return unitChoicePane;
	}

	/**
	 * @return { @link JLabel } : Libelle 'Obligatoire'
	 * 
	 */
	protected JLabel getObligatoryLabel() {
		if (obligatoryLabel == null) {
			obligatoryLabel = new JLabel(TEXT_DESC_OBLIGATORY);
			obligatoryLabel.setEnabled(!isA3DAttributeType);
			if (currentAttributType.getType().equals("BOO")) {
				obligatoryLabel.setEnabled(false);
			}
		}
		return obligatoryLabel;
	}

	/**
	 * @return { @link JCheckBox } : Check box 'Obligatoire ?'
	 * 
	 */
	protected JCheckBox getObligatoryCheck() {
		if (obligatoryCheck == null) {
			obligatoryCheck = new A3DCheckBox();
			obligatoryCheck.setSelected(currentAttributType.isNecessary());
			obligatoryCheck.setEnabled(!isA3DAttributeType);
			if (currentAttributType.getType().equals("BOO")) {
				obligatoryCheck.setEnabled(false);
				obligatoryCheck.setSelected(true);
			}
		}
		return obligatoryCheck;
	}

	/**
	 * @return { @link JLabel } : Libelle 'Valeur par defaut'
	 * 
	 */
	protected JLabel getDefaultValueLabel() {
		if (defaultValueLabel == null) {
			defaultValueLabel = new JLabel(TEXT_DESC_DEFAULT_VALUE);
		}
		return defaultValueLabel;
	}

	/**
	 * Retourne le panel de la valeur par defaut.
	 * 
	 * @return { @link AbstractDefaultValuePanel }
	 */
	public AbstractDefaultValuePanel getDefaultValuePanel() {
		return defaultValuePanel;
	}

	/**
	 * Retourne le panel de la contrainte.
	 * 
	 * @return { @link AbstractConstraintPanel }
	 */
	public AbstractConstraintPanel getConstraintPanel() {
		return constraintPanel;
	}

	protected JPanel getDescriptionPanel() {
		if (descriptionPanel == null) {
			descriptionPanel = new JPanel(new GridBagLayout());
			descriptionPanel.setBorder(BorderFactory.createTitledBorder(TITLE_DESC));
			descriptionPanel.setPreferredSize(new Dimension(0, 200));
			descriptionPanel.setMinimumSize(new Dimension(0, 200));
			descriptionPanel.setMaximumSize(new Dimension(0, 200));
			// The fifth row, which holds the default value, is given a minimum height of 38
			// pixels, so swapping in panels of different heights does not shift the layout.
			int[] rowHeights = { 0, 0, 0, 0, 38 };
			((GridBagLayout) descriptionPanel.getLayout()).rowHeights = rowHeights;
		}
		return descriptionPanel;
	}

	/**
	 * Retourne la contrainte du panel courrant.
	 * 
	 * @return { @link IGTPConstraint }
	 */
	public IGTPConstraint getConstraint() {
		return constraintPanel != null ? constraintPanel.getConstraint() : null;
	}

	/***************************************************************************
	 *******************************************************************************************************************
	 ****************** // // // // // // // // Actions des composants // // // // // // // *************
	 *******************************************************************************************************************
	 **************************************************************************/
	// * --------------------------------------------------------------------------------------
	// * DESCRIPTION TYPE
	// * --------------------------------------------------------------------------------------
	/**
	 * Initialiser le type selectionne dans la combo box.
	 * 
	 */
	protected void initSelectedTypeComboBox() {
		if (currentAttributType != null) {
			Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getDomainMap();
			// An attribute with no type is given "TXT", both in the combo box and on the attribute
			// itself.
			if (A3DStringUtils.stringNotNullOrEmpty(currentAttributType.getType())) {
				oldType = currentAttributType.getType();
				getTypeList().setSelectedItem(domains.get(oldType));
			} else {
				oldType = DFT_TYPE_UNREG_ATT_TYPE;
				currentAttributType.setType(oldType);
				getTypeList().setSelectedItem(domains.get(oldType));
			}
		}
	}

	/**
	 * Branche les ecouteurs sur les composants de la fiche.
	 * 
	 */
	protected void initEvent() {
		getObligatoryLabel().addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				manageObligatoryLabelClicked();
			}
		});
		getNameField().addCaretListener(new CaretListener() {
			
			@Override
			public void caretUpdate(CaretEvent e) {
				manageNameValueChange();
			}
		});
		getTypeList().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				manageTypeComboBoxValueChange();
			}
		});
		getObligatoryCheck().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageObligatoryChange();
			}
		});
	}

	/**
	 * Methode appelee suite a la selection d'un noeud dans l'arbre des unites <br>
	 * Previent les observateurs si l'unite a change et referme l'arbre.
	 * 
	 * @param node noeud selectionne
	 */
	protected void manageUnitNodeSelected(Object node) {
		IGTPObjGTPCoreNode coreNode = getCoreNode((A3DXMLTreeNode) node);
		String refUnitId = new String();
		IGTPUnit unit = null;
		String selection = new String();
		boolean isUnitNode = false;
		if (coreNode != null && coreNode instanceof GTPUnitNode) {
			selection = ((GTPUnitNode) coreNode).getName();
			selection = "<html><body><font color=\"#2f5d9d\">" + selection + "</font></body></html>";
			unit = (IGTPUnit) coreNode.getContenu();
			refUnitId = unit.getId();
			isUnitNode = true;
		}
		// An empty id stands for no unit (an unselect node or a non-unit node). Observers then
		// receive a null unit, and the label text is set to empty.
		if (!refUnitId.equals(oldUnit)) {
			oldUnit = refUnitId;
			if (lstObserver != null) {
				for (IAttributeTypeFormPanelObserver obj : lstObserver) {
					obj.onChangeATUnite(unit);
				}
			}
			getUnitChoicePane().setText(selection);
		}
		// The tree stays open when a category node is clicked. Only a unit or the "UNSELECT" node
		// closes it.
		if (isUnitNode || isUnselectNode((A3DXMLTreeNode) node)) {
			getUnitChoicePane().collapseGlassPane();
		}
	}

	/**
	 * Methode appelee suite un evenement de type MouseAdapter sur le composant 'obligatoryLabel' <br>
	 * Coche ou decoche la case a cocher par rapport au libelle cliqué
	 * 
	 */
	protected void manageObligatoryLabelClicked() {
		if (isActivedEvent) {
			getObligatoryCheck().grabFocus();
			// Toggling the box with setSelected does not fire its ActionListener, so the change
			// handler is called by hand.
			getObligatoryCheck().setSelected(!getObligatoryCheck().isSelected());
			manageObligatoryChange();
		}
	}

	/**
	 * Methode appelee suite un evenement de type CaretListener sur le composant 'nameField' <br>
	 * Previent les observateurs si le nom a change.
	 * 
	 */
	protected void manageNameValueChange() {
		// Caret events also fire on cursor moves without edits, so observers are notified only
		// when the text has really changed.
		if (!nameField.getText().equals(oldName)) {
			oldName = nameField.getText();
			if (lstObserver != null) {
				for (IAttributeTypeFormPanelObserver obj : lstObserver) {
					obj.onChangeATName(oldName);
				}
			}
		}
	}

	/**
	 * Methode appelee suite un evenement de type ActionListener sur le composant 'obligatoryCheckBox' <br>
	 * Indique dans le presenter que l'etat du composant a change.
	 * 
	 */
	protected void manageObligatoryChange() {
		// This flag, once set, stops a later switch to "BOO" from changing the box on a new
		// attribute.
		userHasChosenObligatory = true;

		if (lstObserver != null) {
			for (IAttributeTypeFormPanelObserver obj : lstObserver) {
				obj.onChangeATObligatory(getObligatoryCheck().isSelected());
			}
		}
	}

	/**
	 * Methode appelee suite un evenement de type ActionListener sur le composant 'typeList' <br>
	 * Indique dans le presenter que l'etat du composant a change.
	 * 
	 */
	protected void manageTypeComboBoxValueChange(){
		// A "true" return means the user refused to lose unregistered filter-list values, so the
		// type change is abandoned before anything is saved or rebuilt. The type combo may already
		// have been forced back to "ENF" by that check.
		if (checkIsFilterEnum(true)) {
			return;
		}

		// Saving must happen before the constraint panel is replaced, because saveDefaultValue and
		// saveConstraint read the panel that is still shown for the previous type. Reversing the
		// order would store the new type's empty state instead.
		saveDefaultValue();
		saveConstraint();

		String type = ((IGTPDomain) getTypeList().getSelectedItem()).getType();

		// For A3D attribute types the label click is ignored whatever the type. Otherwise it is
		// ignored only for "BOO", which matches the greyed checkbox.
		if (isA3DAttributeType){
			isActivedEvent = false;
		} else {
			// On grise le libelle et la case "obligatoire" si le combo est
			// booleen sinon on le degrise.
			getObligatoryLabel().setEnabled(!type.equals("BOO"));
			getObligatoryCheck().setEnabled(!type.equals("BOO"));
			isActivedEvent = !type.equals("BOO");
		}

		// For a new attribute switched to "BOO", the box is checked unless the user has already
		// touched it. An explicit user choice is kept.
		if (currentAttributType.isNew() && !userHasChosenObligatory && type.equals("BOO")) {
			getObligatoryCheck().setSelected(true);
		}

		if (constraintPanel != null) {
			remove(constraintPanel);
		}

		// * --------------------------------------------------------------------------------------
		// * PANEL CONSTRAINTE
		// * --------------------------------------------------------------------------------------
		IGTPConstraint target;
		IGTPConstraint contrainte = null;
        IGTPConstraint constraintClone = null;
		// * Catg : Update de la contrainte suivant le type selectionne
		if ((constraintPanel = AbstractConstraintPanel.getConstraintPanel(type)) != null) {
			// * Creation de l'objet a mettre dans le panneau
			IGTPConstraint constraint = getMapConstraints().get(type);
			target = constraint;
			if (constraint == null) {
				// * Catg : Si le type est celui de l'attribut courant on reprend sa contrainte
				if (currentAttributType.equalsType(type)) {
					if (currentAttributType.getConstraint() != null) {
						target = currentAttributType.getConstraint();
					} else {
						target = GTPDataFactory.getGTPDataFactory().createConstraint(type);
					}
				} else {
					target = GTPDataFactory.getGTPDataFactory().createConstraint(type);
					switch (A3DGTPUtils.getTypeAsInt(type)) {
					// A fresh constraint for type 5 takes its bounds from a previously edited
					// "REA" constraint, converted through castFloatToInteger. Empty or null bounds
					// are left unset.
					case 5:
						if (getMapConstraints().get("REA") != null) {
							String min = getMapConstraints().get("REA").getMin();
							if (A3DStringUtils.stringNotNullOrEmpty(min)) {
								target.setMin(A3DStringUtils.castFloatToInteger(min));
							}
							String max = getMapConstraints().get("REA").getMax();
							if (A3DStringUtils.stringNotNullOrEmpty(max)) {
								target.setMax(A3DStringUtils.castFloatToInteger(max));
							}
						}
						break;
					// Types 6 and 7 share one list of enumeration values, so switching between
					// them keeps what the user typed. Without a saved common list and type, the
					// enumeration type falls back to "TXT".
					case 6:
					case 7:
						if (A3DUtils.listNotNullOrEmpty(listCommonEnumValue)
								&& A3DStringUtils.stringNotNullOrEmpty(commonEnumType)) {
							target.clear();
							target.addListEnumValues(listCommonEnumValue);
							target.setEnumType(commonEnumType);
						} else {
							target.setEnumType(DFT_TYPE_UNREG_ATT_TYPE);
						}
						break;
					// A fresh constraint for type 10 takes the "INT" bounds as they are, with no
					// conversion.
					case 10:
						if (getMapConstraints().get("INT") != null) {
							String min = getMapConstraints().get("INT").getMin();
							if (A3DStringUtils.stringNotNullOrEmpty(min)) {
								target.setMin(min);
							}
							String max = getMapConstraints().get("INT").getMax();
							if (A3DStringUtils.stringNotNullOrEmpty(max)) {
								target.setMax(max);
							}
						}
						break;
					case 17:
						// * Catg : Type d'enumeration par defaut
						target.setEnumType(DFT_TYPE_UNREG_ATT_TYPE);
						break;

					}
				}
			} else {
				// Even when a constraint for this type is already cached, the common list from the
				// other enumeration type replaces its values. The last edited of the two therefore
				// wins. An empty common list leaves the cached values as they are.
				switch (A3DGTPUtils.getTypeAsInt(type)) {
				case 6:
				case 7:
					// * Catg : On reprend la liste d'enumerations commune
					if (A3DUtils.listNotNullOrEmpty(listCommonEnumValue)) {
						target.clear();
						target.addListEnumValues(listCommonEnumValue);
						target.setEnumType(commonEnumType);
					}
					break;
				}
			}

			// * Catg : Ajout des constrainte par defaut si l'objet a ete
			// cree
			// * Catg : pour la premiere fois
			if (currentAttributType.isNew()) {
				switch (A3DGTPUtils.getTypeAsInt(type)) {
				case 3:
					target.setHasMonth(true);
					target.setHasYear(true);
					break;
				case 5:
					if (!A3DStringUtils.stringNotNullOrEmpty(target.getMin())) {
						target.setMin("0");
					}
					break;
                // There is no break here, so control falls into default, which only breaks. Adding
                // a case between them would make type 10 run that case's code as well.
                case 10:
                    if (!A3DStringUtils.stringNotNullOrEmpty(target.getMin())) {
                        target.setMin("0");
                    }
                    target.setScale("2");
				default:
					break;
				}
			}
			
	        // The panel receives a clone, so edits in the panel do not touch the object held in
	        // mapConstraints or the attribute's own constraint until saveConstraint stores the
	        // panel's constraint again.
	        constraintClone = target.clone();

			// On rajoute la contrainte dans le panneau une fois cree (ou non).
			constraintPanel.setConstraint(constraintClone);

			if (constraintPanel.isFilterEnumConstraint() || constraintPanel.isTableConstraint()) {
				constraintPanel.setAttributeType(currentAttributType);
			}

			constraintPanel.addObserver(this);

			add(constraintPanel, BorderLayout.CENTER);
			// Si l'attribut en cours est un attribut de A3D (hors 415),
			// sa contrainte est passee en mode A3D.
			if (this.isA3DAttributeType && (currentAttributType.getA3DId() != null) &&
                 !(currentAttributType.getA3DId().equals("415"))){
				constraintPanel.setA3DAttributeType();
			}
		}
		
		// The default value panel is rebuilt even when the type has no constraint panel. In that
		// case it gets a null constraint, and only the default value is applied.
		createDefaultValuePanel(type, constraintClone);
		
		refresh();

		// Observers are told about the new type only after both panels are rebuilt and the layout
		// is refreshed.
		if (lstObserver != null) {
			for (IAttributeTypeFormPanelObserver obj : lstObserver) {
				obj.onChangeATType(type);
			}
		}
		
	}

	/**
	 * Retourne le noeud d'un arbre en le "convertissant" au préalable.
	 * 
	 * @param node
	 * @return
	 */
	protected IGTPObjGTPCoreNode getCoreNode(A3DXMLTreeNode node) {
		IGTPObjGTPCoreNode res = null;

		if (node != null && node.getUserData() != null) {
			ObjGenericItemObsCont obj = node.getUserData();
			if (obj.getMatchedObject() != null) {
				res = (IGTPObjGTPCoreNode) obj.getMatchedObject();
			}
		}

		return res;
	}

	/**
	 * Retourne true si le noeud est le noeud de deselection, false sinon.
	 * 
	 * @param node
	 * @return
	 */
	protected boolean isUnselectNode(A3DXMLTreeNode node) {
		boolean res = false;

		if (node != null && node.getElement().getTagName().equals("UNSELECT")) {
			res = true;
		}

		return res;

	}

	/**
	 * Verifie si une liste filtree a des valeurs non inserees dans l'arbre. Renvoie true si
	 * l'utilisateur refuse de perdre ces valeurs.
	 * 
	 * @return
	 */
	public boolean checkIsFilterEnum(boolean restoreDomain) {
		boolean res = false;

		if (constraintPanel != null && constraintPanel.isFilterEnumConstraint()
				&& ((FilterEnumConstraintPanel) constraintPanel).hasEnumValueGroupNotRegistred()) {
			if (!A3DOptionPane.showConfirmDialog(null, MSG_TITLE_CHG_FILTER_ENUM, MSG_CHG_FILTER_ENUM)) {
				if (restoreDomain) {
					// Force l'enum
					Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getDomainMap();
					getTypeList().setSelectedItem(domains.get("ENF"));
				}
				res = true;
			}
		}

		return res;
	}

	/*
	 * Sauvegarde dans une Map qui conserve l'information la valeur par defaut courante.
	 */
	protected void saveDefaultValue() {
		if (defaultValuePanel != null) {
			String defaultValue = defaultValuePanel.getDefaultValue();
			getMapDefaultValue().put(defaultValuePanel.getType(), defaultValue);

		}
	}

	/*
	 * Retour la map des valeurs par defaut
	 */
	protected Map<String, String> getMapDefaultValue() {
		if (mapDefaultValue == null) {
			mapDefaultValue = new HashMap<String, String>();
		}
		return mapDefaultValue;
	}

	/**
	 * Sauvegarde la derniere contrainte modifiee.
	 * 
	 */
	protected void saveConstraint() {
		if (constraintPanel != null) {
			// Sauvegarde des differentes contraintes dans la map
			getMapConstraints().put(constraintPanel.getType(), constraintPanel.getConstraint());
			if (constraintPanel.isMultipleChoiceConstraint() || constraintPanel.isEnumerationConstraint()) {
				saveCommonListEnumValue(constraintPanel.getConstraint().getLstEnumValue());
				commonEnumType = constraintPanel.getConstraint().getEnumType();
			}
		}
	}

	/**
	 * Retourne la map de l'ensemble des constraintes.
	 * 
	 * @return { @link Map } : Map de constraintes <br>
	 *         clef = type de la contrainte <br>
	 *         noeud = contrainte
	 */
	protected Map<String, IGTPConstraint> getMapConstraints() {
		if (mapConstraints == null) {
			mapConstraints = new HashMap<String, IGTPConstraint>();
		}
		return mapConstraints;
	}

	/**
	 * Initialise la liste pour le type liste deroulante.
	 * 
	 * @param contrainte
	 * @param type
	 */
	protected void initEnumConstraint(IGTPConstraint contrainte, String type) {
		if (getMapConstraints().size() != 0) {
			IGTPConstraint choixMultiple = null;
			// ce if teste si la liste deroulante est disponible dans la table
			if ((choixMultiple = getMapConstraints().get(type)) != null) {
				contrainte.addListEnumValues(choixMultiple.getLstEnumValue());
				contrainte.setEnumType(choixMultiple.getEnumType());
			}
		}
	}

	/**
	 * Sauvegarde l'attribut type choisit. si l'attribut type choisit par l'utilisateur n'est pas bon le
	 * presenteur s'occupera de l'empecher d'enregistrer.
	 * 
	 * @return { @link boolean } : Status d'enregistrement
	 */
	public boolean initAttributeTypeForSave(IGTPAttributeType att) {
		boolean res = true;
		// All fields are written to att even when validation fails. The result only reports
		// whether it is valid to save.
		res = getNameField().checkFieldValidity();
		String defaultValue = new String();
		if (defaultValuePanel != null) {
			defaultValue = defaultValuePanel.getDefaultValue();
			res = res && defaultValuePanel.isValidForSave();
		}
		if (constraintPanel != null) {
			res = res && constraintPanel.isValidForSave();
		}
		IGTPUnit unit = getUnitChoicePane().getUnitSelected();
		// oldName holds the name field's text as last seen by the caret listener.
		att.setName(oldName);
		att.setType(((IGTPDomain) getTypeList().getSelectedItem()).getType());
		att.setUnit(unit);
		att.setNecessary(getObligatoryCheck().isSelected());
		att.setDefaultValue(defaultValue);

		return res;
	}

	/**
	 * Ferme les fenetres si elles sont ouvertes suite a un mouvement de la fiche d'attribut.
	 * 
	 */
	public void clearGlassPane() {
		if (defaultValuePanel != null && (defaultValuePanel.isEnumeration() || defaultValuePanel.isMultipleChoice() || defaultValuePanel.isText())) {
			defaultValuePanel.collapseGlassPane();
		}
		getUnitChoicePane().collapseGlassPane();
	}

	/**
	 * Sauvegarde une liste commune a la liste deroulante et au choix multiple. Permet dans les deux cas de se
	 * servir de la liste saisie avec l'autre. Cette methode sauvegarde la liste ;)
	 * 
	 * @param lst
	 */
	protected void saveCommonListEnumValue(List<IGTPEnumValue> lst) {
		// A new list is built, so later changes to the panel's list do not change the saved common
		// values.
		listCommonEnumValue = new ArrayList<IGTPEnumValue>();
		listCommonEnumValue.addAll(lst);

	}

	/**
	 * Ajoute l'observateur a la liste.
	 * 
	 * @param obs { @link IAttributeTypeFormPanelObserver }.
	 */
	public void addObserver(IAttributeTypeFormPanelObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new ArrayList<IAttributeTypeFormPanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	/**
	 * Enleve l'observateur a la liste.
	 * 
	 * @param obs { @link IAttributeTypeFormPanelObserver }.
	 */
	public void removeObserver(IAttributeTypeFormPanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	/**
	 * Permet de verouiller la case a cocher du panel de l'attribut general.
	 * 
	 * @param necessary { @link boolean } : etat obligatoire
	 */
	protected void setNecessary(boolean necessary) {
		// When necessary is true, the box is checked and locked. When false, the attribute's
		// stored value and normal enabled state are restored.
		getObligatoryCheck().setEnabled(!necessary);
		getObligatoryCheck().setSelected(necessary);
		// On reactive quand meme la case du obligatory s'il elle n'est pas
		// obligatoire
		if (!necessary) {
			getObligatoryCheck().setSelected(currentAttributType.isNecessary());
			getObligatoryCheck().setEnabled(!isA3DAttributeType);
		}
	}

	/**
	 * Grise l'affichage
	 */
	public void setFixedAttributType() {
		boolean enabled = false;
		getTypeLabel().setEnabled(enabled);
		getTypeList().setEnabled(enabled);
		getUniteLabel().setEnabled(enabled);
		getUnitChoicePane().setEnabled(enabled);
		getObligatoryLabel().setEnabled(enabled);
		getObligatoryCheck().setEnabled(enabled);
		getDefaultValueLabel().setEnabled(enabled);
		if (defaultValuePanel != null) {
			defaultValuePanel.setEnabled(enabled);
		}
		if (constraintPanel != null) {
			constraintPanel.setFixedAttributType();
		}
	}

	/**
	 * Desactive le libelle de defaut value.
	 * 
	 * @param hide
	 */
	protected void setVisibleDefaultValueLabel(boolean hide) {
		defaultValueLabel.setEnabled(hide);
	}

	/**
	 * Initialise le panel de valeur par defaut suivant le type donnee.
	 * 
	 * @param typeAttribut { @link String } : type de l'attribut
	 */
	private void createDefaultValuePanel(String typeAttribut, IGTPConstraint constraint) {
		if (defaultValuePanel != null) {
			descriptionPanel.remove(defaultValuePanel);
		}

		if ((defaultValuePanel = AbstractDefaultValuePanel.createDefaultValueFactoryPanel(typeAttribut)) != null) {
			// Le booleen etant a faible proportion il est necessaire de placer
			// ce test
			if (!defaultValuePanel.isBoolean()) {
				descriptionPanel.add(defaultValuePanel, getMyBag(1, 4, GridBagConstraints.HORIZONTAL,
						GridBagConstraints.WEST, 0.8, 0));
			} else {
				int marginTop = 5;
				int marginRight = 5;
				int marginBottom = 5;
				int marginLeft = 10;
				GridBagConstraints gbcBool = A3DUtils.createGridBagConstraint(1, 4, marginTop, marginRight,
						marginBottom, marginLeft, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.8, 0);
				descriptionPanel.add(defaultValuePanel, gbcBool);
			}

			if (currentAttributType != null) {
				String defaultValue = currentAttributType.getDefaultValue();
				if (constraint != null) {
					defaultValuePanel.setConstraint(constraint);
				}
				// The attribute's stored default value is applied after the constraint, so it is
				// checked against the new bounds. Values entered under other types and kept in
				// mapDefaultValue are not used here.
				defaultValuePanel.setDefaultValue(defaultValue);	
				defaultValuePanel.addObserver(this);
			}
		}

		// defaultValueLabel is never null at this point, because initGUI creates it first.
		setVisibleDefaultValueLabel(defaultValuePanel != null);

	}

	/**
	 * Renvoi le focus sur le champ du nom et selectionne son texte s'il y a.
	 * 
	 * @param newAtt { @link boolean } : Si l'attribut est nouveau.
	 */
	public void getFocus(boolean newAtt) {
		if (nameField != null) {
			if (!nameField.hasFocus()) {
				nameField.requestFocus();
			}
			if (newAtt) {
				nameField.selectAll();
			}
		}
	}
	
    /**
     * Raffraichi le vue du panel.
     * 
     */
    protected void refresh() {
    	revalidate();
    	repaint();
    }
	
	/**
	 * -------------------------------------------------------------------------------------------
	 * ------------------- Les méthodes observers des constraints
	 * -------------------------------------------------------------------
	 * ------------------------------
	 * -------------------------------------------------------------------------------------------
	 **/
	/**
	 * Interface de répercution à la frame d'un changement de la contrainte une fois une contrainte
	 * fonctionnelle positionnée.
	 */
	protected void triggerOnChangeConstraint(){
		// Envoi de la notification de changement de contrainte
		if (lstObserver != null){
			for(IAttributeTypeFormPanelObserver obj : lstObserver){
				obj.onChangeConstrainte();
			}
		}
	}
	
	/**
	 * Appelée quand la valeur maximale d'envergure est rentrée. par exemple à partir d'un
	 * AbtsractNumericConstraintPanel.
	 * 
	 * @param maxLength
	 */
	@Override
	public void onChangeMaxLength(Integer maxLength) {
		// These handlers assume a default value panel exists. They are only reached from a
		// constraint panel, and whenever a constraint panel is created a default value panel is
		// created too.
		defaultValuePanel.setMaxLength(maxLength);
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onDisableMaxLength() {
		defaultValuePanel.disableVerification();
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onEnableMaxLength() {
		defaultValuePanel.enableVerification();
		
        triggerOnChangeConstraint();
	}

	/**
	 * Appelée quand le séparateur est checké ou non par exemple à partir d'un
	 * AbtsractNumericConstraintPanel.
	 * 
	 */
	@Override
	public void onChangeSeparator() {
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onDisableBorneMin() {
		defaultValuePanel.disableBorneMin();
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onDisableBorneMax() {
		defaultValuePanel.disableBorneMax();
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onChangeBorneMax(String borneMax) {
		defaultValuePanel.setBorneMax(borneMax);
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onChangeBorneMin(String borneMin) {
		defaultValuePanel.setBorneMin(borneMin);
		
        triggerOnChangeConstraint();
	}
	
	@Override
	public void onChangeScale(String scale){
		defaultValuePanel.setScale(scale);
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onDisableScale() {
		defaultValuePanel.disableScale();
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onListChange(List<IGTPEnumValue> listEnumValues) {
		// Update de la valeur par defaut
		if(defaultValuePanel != null){
			defaultValuePanel.updateListEnumValues(listEnumValues);
		}
		
        triggerOnChangeConstraint();
	}
	
	@Override
	public void onColumnsChange(List<IGTPAttributeType> listColumns) {
		
        triggerOnChangeConstraint();
	}
	
	@Override
	public void onModifyOrderColumn() {
		
        triggerOnChangeConstraint();
	}

	@Override
	public void onNbMaxLineChange(String maxLine) {
		
        triggerOnChangeConstraint();
	}
	
	@Override
	public void onEnableDay(boolean enableDay) {
		triggerOnChangeConstraint();
	}

	@Override
	public void onEnableHour(boolean enableHour) {
		triggerOnChangeConstraint();
	}

	@Override
	public void onEnableMonth(boolean enableMonth) {
		triggerOnChangeConstraint();
	}

	@Override
	public void onEnableYear(boolean enableYear) {
		triggerOnChangeConstraint();
	}
	
	/**
	 * -------------------------------------------------------------------------------------------
	 * ------------------- Les méthodes observers des DefaultValues
	 * -------------------------------------------------------------------
	 * ------------------------------
	 * -------------------------------------------------------------------------------------------
	 **/
	@Override
	public void onChangeValue(String value) {
		// Ne fait rien dans ce cas
		
	}
	
	@Override
	public void onChangeDefaultValue(String value) {
		// Répercute la valeur par défaut à la frame courante
		if (lstObserver != null){
			for(IAttributeTypeFormPanelObserver obj : lstObserver){
				obj.onChangeATDefaultValue(value);
			}
		}
	}

	@Override
	public void onForceChangeValue(String value) {
		// Ne fait rien ici
		
	}
	
	/**
	 * -------------------------------------------------------------------------------------------
	 * ------------------- Les méthodes appelées après un retour de la frame courante suite
	 * une sollicitation de la part du panel, pour la maj de sa contrainte.
	 * -------------------------------------------------------------------
	 * ------------------------------
	 * -------------------------------------------------------------------------------------------
	 **/
	
	/**
	 * Appelée suite au retour de l'utilisateur suite à une demande de modification des bornes min et
	 * max.
	 */
	public void updateBorneMinMaxSeparatorChange(){
		// The panel's fields are reloaded from its own constraint after the frame has changed the
		// constraint's bounds or length. The separator is taken to be on when the length is not
		// empty.
		if (constraintPanel instanceof NumericConstraintAbstractPanel){
				// Récupère la contrainte en cours et MAJ des différents champs.
			IGTPConstraint constraint = constraintPanel.getConstraint();
			((NumericConstraintAbstractPanel) constraintPanel).changeBorneMax(constraint.getMax());
			((NumericConstraintAbstractPanel) constraintPanel).changeBorneMin(constraint.getMin());
			((NumericConstraintAbstractPanel) constraintPanel)
					.changeSeparator(A3DStringUtils.stringNotNullOrEmpty(constraint.getLength()));
			if (constraintPanel instanceof RealConstraintPanel){
				((RealConstraintPanel) constraintPanel).changeScale(constraint.getScale());
			}
		}
	}
	
	/**
	 * Appelée suite au retour de l'utilisateur suite à une demande de modification longueur similaire
	 * à la durée.
	 */
	public void updateDureeChange(){
		if (constraintPanel instanceof DureeConstraintPanel){
			((DureeConstraintPanel) constraintPanel).updateConstraint();
		}
	}
	
	/**
	 * Appelée suite à la saisi d'une nouvelle l'enum value.
	 * 
	 * @param userEnumValue
	 * @param enumValue
	 * @param order
	 */
	public void insertNewEnumValue(String userEnumValue, IGTPEnumValue enumValue, String order){
		if (constraintPanel instanceof AbstractEnumerationConstraintPanel){
			((AbstractEnumerationConstraintPanel) constraintPanel).insertEnumValue(userEnumValue, enumValue, order);
		}
	}
	
	/**
	 * Appelée suite à la saisi d'une nouvelle colonne pour le tableau (drag & drop compris).
	 * 
	 * @param lstColumn
	 */
	public void insertTabColumnValue(List<IGTPAttributeType> lstColumn){
		if (constraintPanel instanceof TableConstraintPanel){
			((TableConstraintPanel) constraintPanel).addAttributeTypeList(lstColumn);
		}
	}
	
	/**
	 * Méthode pour ajouter les enumValue au tableau de hashMap (et à la contrainte par conséquent).
	 * 
	 * @param attTypeParent
	 * @param enumValue
	 */
	public void selectEnumParentValue(IGTPAttributeType attTypeParent, List<IGTPEnumValue> enumValue){
		if (constraintPanel instanceof FilterEnumConstraintPanel){
			((FilterEnumConstraintPanel) constraintPanel).selectEnumerationParentValue(attTypeParent, enumValue);
		}
	}
	
	/**
	 * Retourne si l'attribut courant est une copie d'un de ses précédents.
	 * 
	 * @return
	 */
	public boolean isCopy() {
		return isCopy;
	}

	public void setIsCopy(boolean isCopy) {
		this.isCopy = isCopy;
	}
	
}
