/*
 * Edits a unit's long name, short name, reference unit and conversion factor in a Swing form of
 * four label/field rows. The constructor first copies the unit's current values into the old*
 * fields, then builds the widgets lazily through getters that also fill them from the unit. Caret
 * listeners on the text fields and a tree-selection adapter on the reference unit chooser compare
 * each new value with its stored copy, store it, and notify registered observers only when it
 * differs. initUnitForSave later writes those stored values into a unit and reports whether the
 * short name and factor fields pass their validity checks.
 */
package net.torlatix.gtp2.graphics.units;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.units.interfaces.IUnitFormPanelObserver;
import net.torlatix.gtp2.graphics.units.unitchoice.UnitChoicePane;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class UnitFormPanel extends JPanel {
	
	private static final long serialVersionUID = 8829732112936488560L;
	
	private final String UNIT_TITLE_PANEL = "Unit\u00e9";
	private final String UNIT_TITLE_PANEL_A3D = "Unit\u00e9 A3D";
	private final String UNIT_NAME_LABEL = "Libell\u00e9";
	private final String UNIT_SHORT_NAME_LABEL = "Libell\u00e9 court";
	private final String UNIT_REF_UNIT_LABEL = "Unit\u00e9 de r\u00e9f\u00e9rence";
	private final String UNIT_FACTOR_LABEL = "Facteur de conversion";
	
	/**
	 * Insets shared by every label and field row; only the glue row uses zero insets.
	 */
	private final int LINE_TOP = 5;
	private final int LINE_LEFT = 10;
	private final int LINE_BOTTOM = 5;
	private final int LINE_RIGHT = 10;
	
	private JLabel nameLabel;
	private A3DTextField nameField;
	private JLabel shortNameLabel;
	private A3DTextField shortNameField;
	private JLabel refUnitLabel;
	private UnitChoicePane refUnitPane;
	protected A3DXMLTreeEventAdapter treeEventAdapter;
	private JLabel factorLabel;
	private A3DTextField factorField;

	/**
	 * Stays null until the first addObserver call, which is why every notify loop checks it for
	 * null.
	 */
	protected List<IUnitFormPanelObserver> lstObserver;
	protected IGTPUnit unit;
	/**
	 * Last value seen for each input. Comparing field text to these filters repeated events, and
	 * initUnitForSave saves these values rather than reading the widgets.
	 */
	protected String oldName;
	protected String oldShortName;
	protected String oldRefUnitId;
	protected String oldFactor;
	/**
	 * Read by the lazy getters, so it must be set in initData before initGUI builds the widgets.
	 */
	protected boolean isA3DUnit;
	
	public UnitFormPanel(IGTPUnit unit) {
		super();
		this.unit = unit;
		// Order matters: the getters called from initGUI read isA3DUnit and the unit, which
		// initData prepares.
		initData();
		initGUI();
	}
	
	/**
	 * Initialize data
	 */
	protected void initData() {
		isA3DUnit = unit.isA3DUnit();
		// Empty strings rather than null, so the equals comparisons in the manage*Event methods
		// never see null.
		oldName = new String();
		oldShortName = new String();
		oldRefUnitId = new String();
		oldFactor = new String();
		if (A3DStringUtils.stringNotNullOrEmpty(unit.getInfo())) {
			oldName = unit.getInfo();
		}
		if (A3DStringUtils.stringNotNullOrEmpty(unit.getName())) {
			oldShortName = unit.getName();
		}
		if (A3DStringUtils.stringNotNullOrEmpty(unit.getRefUnitId())) {
			oldRefUnitId = unit.getRefUnitId();
		}
		// The factor is only kept when a reference unit exists. A unit with factor 2.5 and no
		// reference id gets an empty oldFactor, so it is saved as 0.0 unless the user edits the
		// field.
		if (A3DStringUtils.stringNotNullOrEmpty(oldRefUnitId)) {
			oldFactor = unit.getRefUnitConvertFactor() + "";
		}
	}
	
	/**
	 * Initialize GUI
	 */
	protected void initGUI() {
		setLayout(new GridBagLayout());
		if (unit.isA3DUnit()) {
			setBorder(BorderFactory.createTitledBorder(UNIT_TITLE_PANEL_A3D)); 
		} else {
			setBorder(BorderFactory.createTitledBorder(UNIT_TITLE_PANEL));
		}
		// Name Label
		add(getNameLabel(), A3DUtils.createGridBagConstraint(0, 0, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 0.0, 0.0));
		// Name Field
		add(getNameField(), A3DUtils.createGridBagConstraint(1, 0, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		// Short Name Label
		add(getShortNameLabel(), A3DUtils.createGridBagConstraint(0, 1, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 0.0, 0.0));
		// Short Name Field
		add(getShortNameField(), A3DUtils.createGridBagConstraint(1, 1, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		// Ref Unit Label
		add(getRefUnitLabel(), A3DUtils.createGridBagConstraint(0, 2, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 0.0, 0.0));
		// Ref Unit Pane
		add(getRefUnitPane(), A3DUtils.createGridBagConstraint(1, 2, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		// Factor Label
		add(getFactorLabel(), A3DUtils.createGridBagConstraint(0, 3, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 0.0, 0.0));
		// Factor Field
		add(getFactorField(), A3DUtils.createGridBagConstraint(1, 3, LINE_TOP, LINE_LEFT, LINE_BOTTOM, LINE_RIGHT, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		// Glue in row 4 with vertical weight 1.0 takes up the spare height, so the four rows stay
		// at the top of the panel.
		add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 4, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
	}
	
	/**
	 * Getter for Name Label
	 */
	protected JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel(UNIT_NAME_LABEL);
		}
		return nameLabel;
	}
	
	/**
	 * Getter for Name Field
	 */
	protected A3DTextField getNameField() {
		if (nameField == null) {
			nameField = new A3DStringTextField();
			// Caret events also fire on plain cursor moves; manageNameEvent notifies only when the
			// text differs from oldName.
			nameField.addCaretListener(
					new CaretListener() {
						public void caretUpdate(CaretEvent e) {
							manageNameEvent();
						}
					} 
				);
			// initialize the Name Field if necessary
			if (unit != null && A3DStringUtils.stringNotNullOrEmpty(unit.getInfo())) {
				// The preset text equals oldName, so observers hear nothing until the user
				// actually changes it.
				nameField.setText(unit.getInfo());
			}
		}
		return nameField;
	}
	
	/**
	 * Getter for Short Name Label
	 */
	protected JLabel getShortNameLabel() {
		if (shortNameLabel == null) {
			shortNameLabel = new JLabel(UNIT_SHORT_NAME_LABEL);
		}
		return shortNameLabel;
	}
	
	/**
	 * Getter for Short Name field
	 */
	protected A3DTextField getShortNameField() {
		if (shortNameField == null) {
			shortNameField = new A3DStringTextField();
			shortNameField.addCaretListener(
					new CaretListener() {
						public void caretUpdate(CaretEvent e) {
							manageShortNameEvent();
						}
					} 
				);
			// initialize the Short Name Field if necessary
			if (unit != null && A3DStringUtils.stringNotNullOrEmpty(unit.getName())) {
				shortNameField.setText(unit.getName());
			}
			// This field's checkFieldValidity result becomes part of the value initUnitForSave
			// returns.
			shortNameField.setNecessary(true);
		}
		return shortNameField;
	}
	
	/**
	 * Getter for Ref Unit Label
	 */
	protected JLabel getRefUnitLabel() {
		if (refUnitLabel == null) {
			refUnitLabel = new JLabel(UNIT_REF_UNIT_LABEL);
			refUnitLabel.setEnabled(!isA3DUnit);
		}
		return refUnitLabel;
	}
	
	/**
	 * Getter for Ref Unit Pane
	 */
	protected UnitChoicePane getRefUnitPane() {
		if (refUnitPane == null) {
			// The chooser reports tree selections back through the adapter, which calls
			// manageUnitNodeSelected.
			refUnitPane = new UnitChoicePane(this, getTreeEventAdapter());
			refUnitPane.setEnabled(!isA3DUnit);
			if (isA3DUnit) {
				// For A3D units the chooser is turned off both through setEnabled and through its
				// own disableComponent.
				refUnitPane.disableComponent();
			}
			if (unit != null && A3DStringUtils.stringNotNullOrEmpty(unit.getRefUnitId())) {
				refUnitPane.setSelectedUnit(unit.getRefUnitId());
			}
		}
		return refUnitPane;
	}
	
	/**
	 * Getter for Factor Label
	 */
	protected JLabel getFactorLabel() {
		if (factorLabel == null) {
			factorLabel = new JLabel(UNIT_FACTOR_LABEL);
			factorLabel.setEnabled(!isA3DUnit);
		}
		return factorLabel;
	}
	
	/**
	 * Getter for Factor Field
	 */
	protected A3DTextField getFactorField() {
		if (factorField == null) {
			factorField = new A3DRealTextField();
			factorField.setEnabled(!isA3DUnit);
			if (!isA3DUnit) {
				// A3D units get no listener, so oldFactor keeps the value copied in initData.
				factorField.addCaretListener(
						new CaretListener() {
							public void caretUpdate(CaretEvent e) {
								manageFactorEvent();
							}
						} 
					);
			}
			// If necessary : initialize the Factor Field
			if (unit != null && unit.getRefUnitConvertFactor() != 0.0 && A3DStringUtils.stringNotNullOrEmpty(unit.getRefUnitConvertFactor() + "")) {
				// No grouping and up to 32 fraction digits: 0.001 becomes "0.001" and 2.0 becomes
				// "2". In a locale whose decimal separator is a comma, 2.5 formats as "2,5", and
				// the replace below turns it into "2.5" so Double.valueOf can parse it later.
				DecimalFormat myFormatter = new DecimalFormat("#.################################");
				String factorFormatted = myFormatter.format(unit.getRefUnitConvertFactor());
				factorFormatted = factorFormatted.replace(",", ".");
				factorField.setText(factorFormatted);
			}
		}
		return factorField;
	}
	
	/**
	 * Getter for Tree event adapter
	 */
	protected A3DXMLTreeEventAdapter getTreeEventAdapter() {
		if (treeEventAdapter == null) {
			treeEventAdapter = new A3DXMLTreeEventAdapter() {
				@Override
				public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
					// Only the selected item is used; the tree path is ignored.
					manageUnitNodeSelected(selectedItem);
				}
			};
		}
		return treeEventAdapter;
	}
	
	/**
	 * Manages unit selection in Choice Pane
	 */
	protected void manageUnitNodeSelected(Object node) {
		// Assumes every selected tree item is an A3DXMLTreeNode.
		IGTPObjGTPCoreNode coreNode = getCoreNode((A3DXMLTreeNode) node);
		// If the node is not a unit node, including the unselect node, the id and label stay
		// empty, which clears the reference unit.
		String refUnitId = new String();
		String selection = new String();
		boolean isUnitNode = false;
		if (coreNode != null && coreNode instanceof GTPUnitNode) {
			selection = ((GTPUnitNode) coreNode).getName();
			// The name is wrapped in HTML so the chooser shows it in a coloured font.
			selection = "<html><body><this.font color=\"#2f5d9d\">" + selection + "</font></body></html>";
			refUnitId = ((IGTPUnit) coreNode.getContenu()).getId();
			isUnitNode = true;
		}
		// Picking the unit that is already the reference notifies no one and leaves the text as it
		// is; only the collapse below can still happen.
		if (!refUnitId.equals(oldRefUnitId)) {
			oldRefUnitId = refUnitId;
			// Call the observers
			if (lstObserver != null) {
				Iterator<IUnitFormPanelObserver> iter = lstObserver.iterator();
				while (iter.hasNext()) {
					IUnitFormPanelObserver obj = iter.next();
					obj.onChangeRefUnit(oldRefUnitId);
				}
			}
			getRefUnitPane().setText(selection);
		}
		// The chooser closes only when a unit or the unselect node is picked; any other node, such
		// as a grouping node, keeps it open.
		if (isUnitNode || isUnselectNode((A3DXMLTreeNode) node)) {
			getRefUnitPane().collapseGlassPane();
		}
	}
	
	/**
	 * Manages name event (Internal field)
	 */
	protected void manageNameEvent() {
		if (!getNameField().getText().equals(oldName)) {
			oldName = getNameField().getText();
			// Call the observers
			if (lstObserver != null) {
				Iterator<IUnitFormPanelObserver> iter = lstObserver.iterator();
				while (iter.hasNext()) {
					IUnitFormPanelObserver obj = iter.next();
					obj.onChangeName(oldName);
				}
			}
		}
	}
	
	/**
	 * Manages short name event (Internal field)
	 */
	protected void manageShortNameEvent() {
		if (!getShortNameField().getText().equals(oldShortName)) {
			oldShortName = getShortNameField().getText();
			// Call the observers
			if (lstObserver != null) {
				Iterator<IUnitFormPanelObserver> iter = lstObserver.iterator();
				while (iter.hasNext()) {
					IUnitFormPanelObserver obj = iter.next();
					obj.onChangeShortName(oldShortName);
				}
			}
		}
	}
	
	/**
	 * Manages factor event (Internal field)
	 */
	protected void manageFactorEvent() {
		// Text that fails validation is not stored. oldFactor keeps the last valid value, and no
		// observer is notified.
		if (!getFactorField().getText().equals(oldFactor) && getFactorField().checkFieldValidity()) {
			oldFactor = getFactorField().getText();
			double factor = 0.0;
			// A valid but empty field is reported as a factor of 0.0.
			if (A3DStringUtils.stringNotNullOrEmpty(oldFactor)) {
				factor = Double.valueOf(oldFactor);
			}
			// Call the observers
			if (lstObserver != null) {
				Iterator<IUnitFormPanelObserver> iter = lstObserver.iterator();
				while (iter.hasNext()) {
					IUnitFormPanelObserver obj = iter.next();
					obj.onChangeFactor(factor);
				}
			}
		}
	}
	
	/**
	 * returns true if the node corresponds to the unselect node
	 */
	protected boolean isUnselectNode(A3DXMLTreeNode node) {
		boolean res = false;
		// The unselect entry is recognised by its XML tag name, not by any user data.
		if (node != null && node.getElement().getTagName().equals("UNSELECT")) {
			res = true;
		}
		return res;
	}
	
	/**
	 * Initialize the unit with user inputs
	 * Returns false if user inputs are incorrect
	 */
	public boolean initUnitForSave(IGTPUnit unit) {
		boolean res = false;
		// The checks run before the writes below, but the writes happen either way, so the unit is
		// changed even when this method returns false.
		res = getShortNameField().checkFieldValidity();
		res = res && getFactorField().checkFieldValidity();
		// Saves the last values the events recorded, so a factor field left invalid saves its last
		// valid factor.
		unit.setInfo(oldName);
		unit.setName(oldShortName);
		unit.setRefUnitId(oldRefUnitId);
		// An empty factor, such as for a unit without a reference unit, is saved as 0.0.
		double factor = 0.0;
		if (A3DStringUtils.stringNotNullOrEmpty(oldFactor)) {
			factor = Double.parseDouble(oldFactor);
		}
		unit.setRefUnitConvertFactor(factor);
		return res;
	}
	
	/**
	 * Rebuild the unit tree
	 */
	public void rebuildTree() {
		getRefUnitPane().getTree().reloadFromNode(null);
	}
	
	/**
	 * Returns the IGTPObjGTPCoreNode associated to an A3DXMLTreeNode
	 */
	protected IGTPObjGTPCoreNode getCoreNode(A3DXMLTreeNode node) {
		IGTPObjGTPCoreNode res = null;
		// Returns null when the node, its user data or the matched object is missing;
		// manageUnitNodeSelected then treats the node as not a unit.
		if (node != null && node.getUserData() != null) {
			ObjGenericItemObsCont obj = node.getUserData();
			if (obj.getMatchedObject() != null) {
				res = (IGTPObjGTPCoreNode) obj.getMatchedObject();
			}
		}
		return res;
	}
	
	/**
	 * Adds an observer
	 */
	public void addObserver(IUnitFormPanelObserver obs) {
		// A null observer is ignored, and one already in the list (by equals) is not added again,
		// so each observer is notified once per change.
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new ArrayList<IUnitFormPanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	/**
	 * Removes an observer
	 */
	public void removeObserver(IUnitFormPanelObserver obs) {
		// Removing an observer that was never added, or removing before any was added, does
		// nothing.
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}
	
}
