/*
 * Shows a door or window style in a Swing panel: a header with name, operation and construction, a
 * lining group and a panel group, and a button that applies extended properties to the whole list.
 * Callers pass lists of Peer name/value pairs to updateStyle, updateLining and updatePanel. Each
 * of these picks out the attribute names it knows and writes their values into PField rows.
 * Enumeration values become French labels through the static tables: the door tables are used when
 * the model handler's selected object type is "Door", and the window tables otherwise. A dialog
 * must be set before any update or button click, because both read the model handler from it.
 */
package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.editor.ModelDataHandler;
import net.torlatix.ifc.editor.Peer;
import net.torlatix.ifc.editor.PropertyDialog;

public class PStylePane extends JPanel implements IfcConstants {

	private static final long					serialVersionUID			= -5550903834648212625L;

	/**
	 * Maps door style operation names to French labels. Like every table here, it is static,
	 * shared by all panes, filled once by the static block and read through get().
	 */
	public static Hashtable<String, String>		doorStyleOperationTable		= new Hashtable<String, String>();

	public static Hashtable<String, String>		doorStyleConstructionTable	= new Hashtable<String, String>();

	public static Hashtable<String, String>		doorPositionTable			= new Hashtable<String, String>();

	public static Hashtable<String, String>		doorPanelOperationTypeTable	= new Hashtable<String, String>();

	/**
	 * Window tables use different keys from the door ones: window positions add BOTTOM and TOP,
	 * and window construction has OTHER_CONSTRUCTION. Looking a window value up in a door table
	 * therefore falls back to the raw key.
	 */
	public static Hashtable<String, String>		windowStyleOperationTable	= new Hashtable<String, String>();

	public static Hashtable<String, String>		windowStyleConstructionTable = new Hashtable<String, String>();

	public static Hashtable<String, String>		windowPositionTable			= new Hashtable<String, String>();

	public static Hashtable<String, String>		windowPanelOperationTypeTable = new Hashtable<String, String>();

	static {
		// Keys are the enumeration names as they arrive in Peer values; values are the text the
		// fields display.
		doorStyleOperationTable.put("SINGLE_SWING_LEFT", "Ouverture Simple Gauche");
		doorStyleOperationTable.put("SINGLE_SWING_RIGHT", "Ouverture Simple Droite");
		doorStyleOperationTable.put("DOUBLE_DOOR_SINGLE_SWING", "Double Porte Ouverture Simple");
		doorStyleOperationTable.put("DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT", "Double Porte Ouverture Opposée Gauche");
		doorStyleOperationTable.put("DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT", "Double Porte Ouverture Opposée Droite");
		doorStyleOperationTable.put("DOUBLE_SWING_LEFT", "Double Ouverture Gauche");
		doorStyleOperationTable.put("DOUBLE_SWING_RIGHT", "Double Ouverture Droite");
		doorStyleOperationTable.put("DOUBLE_DOOR_DOUBLE_SWING", "Double Porte Double Ouverture Simple");
		doorStyleOperationTable.put("SLIDING_TO_LEFT", "Coulissante Vers Gauche");
		doorStyleOperationTable.put("SLIDING_TO_RIGHT", "Coulissante Vers Droite");
		doorStyleOperationTable.put("DOUBLE_DOOR_SLIDING", "Double Coulissante");
		doorStyleOperationTable.put("FOLDING_TO_LEFT", "Pliable Vers Gauche");
		doorStyleOperationTable.put("FOLDING_TO_RIGHT", "Pliable Vers Droite");
		doorStyleOperationTable.put("DOUBLE_DOOR_FOLDING", "Double Porte Pliable");
		doorStyleOperationTable.put("REVOLVING", "Rotative");
		doorStyleOperationTable.put("ROLLINGUP", "Enroulable");
		doorStyleOperationTable.put("USERDEFINED", "Définie Utilisateur");
		doorStyleOperationTable.put("NOTDEFINED", "Non Définie");

		doorStyleConstructionTable.put("ALUMINIUM", "Aluminium");
		doorStyleConstructionTable.put("HIGH_GRADE_STEEL", "Acier Qualité Supérieure");
		doorStyleConstructionTable.put("STEEL", "Acier");
		doorStyleConstructionTable.put("WOOD", "Bois");
		doorStyleConstructionTable.put("ALUMINIUM_WOOD", "Alumimium-Bois");
		doorStyleConstructionTable.put("ALUMINIUM_PLASTIC", "Alumimium-PVC");
		doorStyleConstructionTable.put("PLASTIC", "PVC");
		doorStyleConstructionTable.put("USERDEFINED", "Définie Utilisateur");
		doorStyleConstructionTable.put("NOTDEFINED", "Non Définie");

		doorPositionTable.put("LEFT", "Gauche");
		doorPositionTable.put("MIDDLE", "Milieu");
		doorPositionTable.put("RIGHT", "Droite");
		doorPositionTable.put("NOTDEFINED", "Non définie");

		doorPanelOperationTypeTable.put("SWINGING", "Ouverture Simple");
		doorPanelOperationTypeTable.put("DOUBLEACTING", "Ouverture Double");
		doorPanelOperationTypeTable.put("SLIDING", "Coulissante");
		doorPanelOperationTypeTable.put("FOLDING", "Pliable");
		doorPanelOperationTypeTable.put("REVOLVING", "Rotative");
		doorPanelOperationTypeTable.put("ROLLINGUP", "Enroulable");
		doorPanelOperationTypeTable.put("USERDEFINED", "Définie Utilisateur");
		doorPanelOperationTypeTable.put("NOTDEFINED", "Non définie");

		windowStyleOperationTable.put("SINGLE_PANEL", "Panneau Simple");
		windowStyleOperationTable.put("DOUBLE_PANEL_VERTICAL", "Double Panneaux Verticaux");
		windowStyleOperationTable.put("DOUBLE_PANEL_HORIZONTAL", "Double Panneaux horizontaux");
		windowStyleOperationTable.put("TRIPLE_PANEL_VERTICAL", "Triple Panneaux Verticaux");
		windowStyleOperationTable.put("TRIPLE_PANEL_HORIZONTAL", "Triple Panneaux Horizontaux");
		windowStyleOperationTable.put("TRIPLE_PANEL_BOTTOM", "Triple Panneaux Inférieur");
		windowStyleOperationTable.put("TRIPLE_PANEL_TOP", "Triple Panneaux Supérieur");
		windowStyleOperationTable.put("TRIPLE_PANEL_LEFT", "Triple Panneaux Gauche");
		windowStyleOperationTable.put("TRIPLE_PANEL_RIGHT", "Triple Panneaux Droite");
		windowStyleOperationTable.put("USERDEFINED", "Définie Utilisateur");
		windowStyleOperationTable.put("NOTDEFINED", "Non Définie");

		windowStyleConstructionTable.put("ALUMINIUM", "Aluminium");
		windowStyleConstructionTable.put("HIGH_GRADE_STEEL", "Acier Qualité Supérieure");
		windowStyleConstructionTable.put("STEEL", "Acier");
		windowStyleConstructionTable.put("WOOD", "Bois");
		windowStyleConstructionTable.put("ALUMINIUM_WOOD", "Alumimium-Bois");
		windowStyleConstructionTable.put("PLASTIC", "PVC");
		windowStyleConstructionTable.put("OTHER_CONSTRUCTION", "Autre Type");
		windowStyleConstructionTable.put("NOTDEFINED", "Non Définie");

		windowPositionTable.put("LEFT", "Gauche");
		windowPositionTable.put("MIDDLE", "Milieu");
		windowPositionTable.put("RIGHT", "Droite");
		windowPositionTable.put("BOTTOM", "Bas");
		windowPositionTable.put("TOP", "Haut");
		windowPositionTable.put("NOTDEFINED", "Non définie");

		windowPanelOperationTypeTable.put("SIDEHUNGRIGHTHAND", "Ouverture Droite");
		windowPanelOperationTypeTable.put("SIDEHUNGLEFTHAND", "Ouverture Gauche");
		windowPanelOperationTypeTable.put("TILTANDTURNRIGHTHAND", "Ouverture Droite Et Haut");
		windowPanelOperationTypeTable.put("TILTANDTURNLEFTHAND", "Ouverture Gauche Et Haut");
		windowPanelOperationTypeTable.put("TOPHUNG", "Ouverture Haut");
		windowPanelOperationTypeTable.put("BOTTOMHUNG", "Ouverture Bas");
		windowPanelOperationTypeTable.put("PIVOTHORIZONTAL", "Ouverture Pivot Horizontal");
		windowPanelOperationTypeTable.put("PIVOTVERTICAL", "Ouverture Pivot Vertical");
		windowPanelOperationTypeTable.put("SLIDINGHORIZONTAL", "Coulissage Horizontal");
		windowPanelOperationTypeTable.put("SLIDINGVERTICAL", "Coulissage Vertical");
		windowPanelOperationTypeTable.put("REMOVABLECASEMENT", "Détachable");
		windowPanelOperationTypeTable.put("FIXEDCASEMENT", "Fixe");
		windowPanelOperationTypeTable.put("OTHEROPERATION", "Définie Utilisateur");
		windowPanelOperationTypeTable.put("NOTDEFINED", "Non définie");

	}

	/**
	 * Get the translate label if any
	 * 
	 * @param t
	 * @param s
	 * @return the translated label, or s when there is none
	 */
	private static String get(Hashtable<?, ?> t, String s) {
		// A null value stays null and is not looked up, because Hashtable.get throws on a null
		// key.
		if (s == null)
			return null;
		String f = (String) t.get(s);
		// Unknown keys are shown unchanged. For example, get(doorPositionTable, "LEFT") gives
		// "Gauche", while a key missing from the table comes back exactly as passed.
		return f == null ? s : f;
	}

	/**
	 * Source of the model handler. It is package-visible and stays null after the no-argument
	 * constructor until setDialog is called.
	 */
	PropertyDialog	dlg;

	private JButton	applyAllButton;

	private JPanel	field;

	private JPanel	jPanel1;

	private JPanel	jPanel2;

	private JPanel	jPanel3;

	private JPanel	jPanel4;

	private PField	liningDepth;

	private JPanel	liningPane;

	private PField	liningThickness;

	/**
	 * Displays the translated style OperationType, picked from the door or window operation table.
	 */
	private PField	model;

	private PField	panelDepth;

	/**
	 * Displays the translated panel OperationType.
	 */
	private PField	panelModel;

	private JPanel	panelPane;

	private PField	panelPosition;

	/**
	 * Receives the panel's Width attribute.
	 */
	private PField	panelWidth;

	private PField	style;

	/**
	 * Displays the translated style ConstructionType.
	 */
	private PField	type;

	public PStylePane() {
		// Delegates with a null dialog, so setDialog must be called before any update or button
		// click.
		this(null);
	}

	public PStylePane(PropertyDialog dlg) {
		// initComponents must run first, because fix() dereferences the PField members it creates
		// and they are null before that.
		initComponents();
		setDialog(dlg);

		// Replaces each row's label text and fixes its width at 150 px, so the header, lining and
		// panel rows line up in one column.
		fix(style, "Style");
		fix(model, "Modèle");
		fix(type, "Type");
		fix(liningDepth, "Profondeur");
		fix(liningThickness, "Epaisseur");
		fix(panelDepth, "Profondeur");
		fix(panelModel, "Modèle");
		fix(panelPosition, "Position");
		fix(panelWidth, "Epaisseur");
	}

	private void applyAllButtonActionPerformed(ActionEvent evt) {
		// Needs a dialog to be set, since the handler is read from it on every click.
		ModelDataHandler handler = dlg.getModelHandler();
		// The "Edibatec" key is handed to the model handler, which does the applying across the
		// list.
		handler.applyExtentedProperties("Edibatec");
	}

	private void fix(PField f, String n) {
		f.getNameComponent().setText(n);
		// The 20 px height is fixed together with the width, so the label keeps that size whatever
		// its text.
		f.getNameComponent().setPreferredSize(new Dimension(150, 20));
	}

	/**
	 * Builds the nested layout: a button row at the south, and in the centre a header grid on top
	 * with the lining and panel groups stacked below it.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		applyAllButton = new JButton();
		field = new JPanel();
		jPanel2 = new JPanel();
		style = new PField();
		model = new PField();
		type = new PField();
		jPanel3 = new JPanel();
		liningPane = new JPanel();
		liningDepth = new PField();
		liningThickness = new PField();
		jPanel4 = new JPanel();
		panelPane = new JPanel();
		panelModel = new PField();
		panelDepth = new PField();
		panelWidth = new PField();
		panelPosition = new PField();

		setLayout(new BorderLayout());

		applyAllButton.setText("Appliquer A Tous");
		applyAllButton.setToolTipText("Appliquer les propriétés de cet objet à la liste complète");
		applyAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyAllButtonActionPerformed(evt);
			}
		});
		jPanel1.add(applyAllButton);

		add(jPanel1, BorderLayout.SOUTH);

		field.setLayout(new BorderLayout());

		// Three rows with a 3 px vertical gap, one per header field.
		jPanel2.setLayout(new GridLayout(3, 1, 0, 3));

		jPanel2.setBorder(new EmptyBorder(new Insets(4, 6, 4, 4)));
		jPanel2.add(style);
		jPanel2.add(model);
		jPanel2.add(type);

		// NORTH placements inside nested BorderLayouts keep each grid at its preferred height at
		// the top, instead of stretching it over the free space.
		field.add(jPanel2, BorderLayout.NORTH);

		jPanel3.setLayout(new BorderLayout());

		liningPane.setLayout(new GridLayout(2, 1, 0, 3));

		liningPane.setBorder(new TitledBorder(new EtchedBorder(), "Huisserie"));
		liningPane.add(liningDepth);
		liningPane.add(liningThickness);

		jPanel3.add(liningPane, BorderLayout.NORTH);

		jPanel4.setLayout(new BorderLayout());

		panelPane.setLayout(new GridLayout(4, 1, 0, 3));

		panelPane.setBorder(new TitledBorder(new EtchedBorder(), "Panneau"));
		panelPane.add(panelModel);
		panelPane.add(panelDepth);
		panelPane.add(panelWidth);
		panelPane.add(panelPosition);

		jPanel4.add(panelPane, BorderLayout.NORTH);

		// Putting jPanel4 in jPanel3's centre places the panel group directly under the lining
		// group.
		jPanel3.add(jPanel4, BorderLayout.CENTER);

		field.add(jPanel3, BorderLayout.CENTER);

		add(field, BorderLayout.CENTER);
	}

	/**
	 * @param dlg
	 *            the dlg to set
	 */
	public void setDialog(PropertyDialog dlg) {
		this.dlg = dlg;
	}

	public void updateLining(ArrayList<?> liningAttributes) {
		// The lining group is hidden when there are no lining attributes and shown again when a
		// later call brings some.
		liningPane.setVisible(liningAttributes != null);
		if (liningAttributes == null)
			return;

		// Names other than LiningDepth and LiningThickness are ignored. A field whose attribute is
		// absent keeps the value from the previous call.
		for (int i = 0; i < liningAttributes.size(); i++) {
			// Every element must be a Peer, or the cast throws ClassCastException.
			Peer peer = (Peer) liningAttributes.get(i);
			String n = peer.getName();
			String v = peer.getValue();

			if ("LiningDepth".equals(n))
				liningDepth.setValue(v);
			else if ("LiningThickness".equals(n))
				liningThickness.setValue(v);
		}
	}

	public void updatePanel(ArrayList<?> panelAttributes) {
		// Visibility follows the same rule as the lining group: hidden on null, shown otherwise.
		panelPane.setVisible(panelAttributes != null);
		if (panelAttributes == null)
			return;

		// Read once before the loop. "Door" selects the door tables; any other type, null
		// included, selects the window tables.
		String objType = dlg.getModelHandler().getSelectedObjectType();
		for (int i = 0; i < panelAttributes.size(); i++) {
			Peer peer = (Peer) panelAttributes.get(i);
			String n = peer.getName();
			String v = peer.getValue();
			// Example: with type "Door" and OperationType "SLIDING" the field shows "Coulissante";
			// with type "Window" and PanelPosition "TOP" it shows "Haut".
			if ("OperationType".equals(n))
				panelModel.setValue(get("Door".equals(objType) ? doorPanelOperationTypeTable : windowPanelOperationTypeTable, v));
			else if ("Width".equals(n))
				panelWidth.setValue(v);
			else if ("Depth".equals(n))
				panelDepth.setValue(v);
			else if ("PanelPosition".equals(n))
				panelPosition.setValue(get("Door".equals(objType) ? doorPositionTable : windowPositionTable, v));
		}
	}

	public void updateStyle(ArrayList<?> styleAttributes) {
		// Unlike the lining and panel groups, the header stays visible, and a null list leaves its
		// fields showing what they last held.
		if (styleAttributes == null)
			return;

		String objType = dlg.getModelHandler().getSelectedObjectType();
		for (int i = 0; i < styleAttributes.size(); i++) {
			Peer peer = (Peer) styleAttributes.get(i);
			String n = peer.getName();
			String v = peer.getValue();

			// Name is shown raw, while OperationType and ConstructionType go through the style
			// tables; for example, a door ConstructionType of "WOOD" becomes "Bois".
			if ("Name".equals(n))
				style.setValue(v);
			else if ("OperationType".equals(n))
				model.setValue(get("Door".equals(objType) ? doorStyleOperationTable : windowStyleOperationTable, v));
			else if ("ConstructionType".equals(n))
				type.setValue(get("Door".equals(objType) ? doorStyleConstructionTable : windowStyleConstructionTable, v));
		}
	}

}
