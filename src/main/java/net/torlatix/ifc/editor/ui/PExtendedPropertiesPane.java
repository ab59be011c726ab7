/*
 * Shows the style, lining (Huisserie) and panel (Panneau) attributes of a selected door or window
 * as read-only PFields in a scroll pane, with an optional PeerPane of extra data and an
 * apply-to-all button below. Callers push lists of Peer name/value pairs through updateStyle,
 * updateLining, updatePanel and updateExtended, and a null list hides that section. Enumeration
 * codes appear as French labels from static tables: the door tables are used when the model
 * handler reports the type "Door", and the window tables are used otherwise.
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
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.editor.ModelDataHandler;
import net.torlatix.ifc.editor.Peer;
import net.torlatix.ifc.editor.PropertyDialog;

public class PExtendedPropertiesPane extends JPanel implements IfcConstants {

	private static final long serialVersionUID = -5374590806059574350L;
	/**
	 * Each table maps an enumeration code to its French display label, one table per attribute and
	 * object kind. They are static, so every pane shares them, and the static block fills them
	 * once when the class loads.
	 */
	public static Hashtable<String, String> doorStyleOperationTable = new Hashtable<String, String>();
	public static Hashtable<String, String> doorStyleConstructionTable = new Hashtable<String, String>();    
	public static Hashtable<String, String> doorPositionTable = new Hashtable<String, String>();
	public static Hashtable<String, String> doorPanelOperationTypeTable = new Hashtable<String, String>();
	public static Hashtable<String, String> windowStyleOperationTable = new Hashtable<String, String>();
	public static Hashtable<String, String> windowStyleConstructionTable = new Hashtable<String, String>();
	public static Hashtable<String, String> windowPositionTable = new Hashtable<String, String>();
	public static Hashtable<String, String> windowPanelOperationTypeTable = new Hashtable<String, String>();
	static {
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

		// This table differs from the door construction table: it has OTHER_CONSTRUCTION but no
		// ALUMINIUM_PLASTIC or USERDEFINED. A code gets its label only when it is looked up in the
		// table for its own object kind.
		windowStyleConstructionTable.put("ALUMINIUM", "Aluminium");
		windowStyleConstructionTable.put("HIGH_GRADE_STEEL", "Acier Qualité Supérieure");
		windowStyleConstructionTable.put("STEEL", "Acier");
		windowStyleConstructionTable.put("WOOD", "Bois");
		windowStyleConstructionTable.put("ALUMINIUM_WOOD", "Alumimium-Bois");
		windowStyleConstructionTable.put("PLASTIC", "PVC");
		windowStyleConstructionTable.put("OTHER_CONSTRUCTION", "Autre Type");
		windowStyleConstructionTable.put("NOTDEFINED", "Non Définie");

		// Window positions add BOTTOM and TOP to the door set.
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
	 * Supplies the model handler that the button, updateStyle and updatePanel use. It stays null
	 * after the no-argument constructor until setDialog is called.
	 */
	PropertyDialog dlg;

	/**
	 * Returns null for a null code, the label when the code is a key, and otherwise the code
	 * unchanged, so unknown values still appear. Example: get(doorPositionTable, "LEFT") gives
	 * "Gauche", while get(doorPositionTable, "TOP") gives "TOP" because only the window table has
	 * TOP.
	 */
	private static String get(Hashtable<?, ?> t, String s) {
		if(s == null) return null;
		String f = (String) t.get(s);
		return f == null ? s : f;
	}

	/** Creates new form PExtendedPropertiesPane */
	public PExtendedPropertiesPane() {
		this(null);
	}

	/** Creates new form PExtendedPropertiesPane */
	public PExtendedPropertiesPane(PropertyDialog dlg) {
		// The widgets must exist before anything touches them. The extra-data pane starts hidden,
		// so the fixStyleAttributes call that follows gives every label the 150 pixel default.
		initComponents();
		setDialog(dlg);
		edibatecPane.setVisible(false);
		fixStyleAttributes();
	}

	private void applyAllButtonActionPerformed(ActionEvent evt) {
		ModelDataHandler h = dlg.getModelHandler();
		// Sends a different key from the one used by PEdibatecPane's button; ModelDataHandler
		// decides what each key selects.
		h.applyExtentedProperties("A3D.wsEdibatecDataSource");
	}

	/**
	 * Sets the label text and a preferred width with a fixed 20 pixel height. Each label sits at
	 * the west of its PField, so equal widths line the value boxes up in one column.
	 */
	private void fix(PField f, String n, int width) {
		f.getNameComponent().setText(n);
		f.getNameComponent().setPreferredSize(new Dimension(width, 20));
	}

	private void fixStyleAttributes() {
		// When the extra-data pane is visible, uses the width it reports, so the fixed fields and
		// the extra rows share one edge; otherwise uses 150 pixels. Visibility must already be
		// set, as updateExtended does.
		int w = edibatecPane.isVisible() ? edibatecPane.getMaxLabelWidth() : 150;
		fix(style, "Style", w);
		fix(model, "Modèle", w);
		fix(type, "Type", w);
		fix(liningDepth, "Profondeur", w);
		fix(liningThickness, "Epaisseur", w);
		fix(panelDepth, "Profondeur", w);
		fix(panelModel, "Modèle", w);
		fix(panelPosition, "Position", w);
		fix(panelWidth, "Epaisseur", w);
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		applyAllButton = new JButton();
		scroll = new JScrollPane();
		field = new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(0, super.getPreferredSize().height);
			}
		};
		stylePane = new JPanel();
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
		edibatecPane = new PeerPane();

		//======== this ========
		setLayout(new BorderLayout());

		//======== jPanel1 ========
		{

			//---- applyAllButton ----
			applyAllButton.setText("Appliquer A Tous");
			applyAllButton.setToolTipText("Appliquer les propri\u00e9t\u00e9s de cet objet \u00e0 la liste compl\u00e8te");
			applyAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					applyAllButtonActionPerformed(e);
				}
			});
			jPanel1.add(applyAllButton);
		}
		add(jPanel1, BorderLayout.SOUTH);

		//======== scroll ========
		{
			scroll.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
			// The 260 pixel preferred height sets how tall the scroll area asks to be, and this
			// panel's preferred height adds the button row to it. The width is left to the
			// enclosing layout.
			scroll.setPreferredSize(new Dimension(3, 260));

			//======== field ========
			{
				field.setLayout(new BorderLayout());
				// A zero preferred width (see getPreferredSize above) stops the content from pushing
				// the scroll pane wider than its parent, while the height follows the content.

				//======== stylePane ========
				{
					// GridLayout gives all three PFields the same height, with 3 pixel gaps
					// between them.
					stylePane.setLayout(new GridLayout(3, 1, 0, 3));
					stylePane.setBorder(new TitledBorder(new EtchedBorder(), "Style"));
					stylePane.add(style);
					stylePane.add(model);
					stylePane.add(type);
				}
				field.add(stylePane, BorderLayout.NORTH);

				//======== jPanel3 ========
				{
					// Nested BorderLayouts stack the sections. Each section goes NORTH at its
					// preferred height, and the next level goes in CENTER, giving the order style,
					// lining, panel, with the PeerPane taking whatever height is left. Hiding a
					// section lets the ones below it move up.
					jPanel3.setLayout(new BorderLayout());

					//======== liningPane ========
					{
						liningPane.setLayout(new GridLayout(2, 1, 0, 3));
						liningPane.setBorder(new TitledBorder(new EtchedBorder(), "Huisserie"));
						liningPane.add(liningDepth);
						liningPane.add(liningThickness);
					}
					jPanel3.add(liningPane, BorderLayout.NORTH);

					//======== jPanel4 ========
					{
						jPanel4.setLayout(new BorderLayout());

						//======== panelPane ========
						{
							panelPane.setLayout(new GridLayout(4, 1, 0, 3));
							panelPane.setBorder(new TitledBorder(new EtchedBorder(), "Panneau"));
							panelPane.add(panelModel);
							panelPane.add(panelDepth);
							panelPane.add(panelWidth);
							panelPane.add(panelPosition);
						}
						jPanel4.add(panelPane, BorderLayout.NORTH);

						//---- edibatecPane ----
						edibatecPane.setBorder(new TitledBorder(new EtchedBorder(), "Donn\u00e9es Edibatec"));
						jPanel4.add(edibatecPane, BorderLayout.CENTER);
					}
					jPanel3.add(jPanel4, BorderLayout.CENTER);
				}
				field.add(jPanel3, BorderLayout.CENTER);
			}
			scroll.setViewportView(field);
		}
		add(scroll, BorderLayout.CENTER);
	}

	public void setDialog(PropertyDialog dlg) {
		this.dlg = dlg;
	}

	/**
	 * Rebuilds the extra-data pane from a list of Peer objects, leaving out names that start with
	 * "A3D.". For example, from "A3D.wsEdibatecDataSource" and "Color" only "Color" is added. A
	 * null list hides the pane and keeps its old rows. Any element that is not a Peer throws
	 * ClassCastException.
	 */
	public void updateExtended(ArrayList<?> extendedAttributes) {
		// Visibility is set before fixStyleAttributes on both paths, because that method reads it.
		edibatecPane.setVisible(extendedAttributes != null);
		if (extendedAttributes == null) {
			fixStyleAttributes();
			return;
		}

		// Clearing first keeps rows from earlier calls from piling up.
		edibatecPane.removeAllFields();
		for (int i = 0; i < extendedAttributes.size(); i++) {
			Peer p = (Peer) extendedAttributes.get(i);
			if (!p.getName().startsWith("A3D.")) {
				edibatecPane.addPeer(p);
			}
		}
		// Runs after the peers are added, because one of them may now be the widest label.
		fixStyleAttributes();
	}

	/**
	 * Copies the two lining measures from Peer objects whose names match exactly, shows their
	 * values unconverted and ignores every other name. Fields are not cleared, so a measure
	 * missing from the list keeps the previous object's value. A null list only hides the section.
	 */
	public void updateLining(ArrayList<?> liningAttributes) {
		liningPane.setVisible(liningAttributes != null);
		if(liningAttributes == null) return;

		for (int i = 0; i < liningAttributes.size(); i++) {
			Peer peer = (Peer) liningAttributes.get(i);
			String n = peer.getName();
			String v = peer.getValue();

			if ("LiningDepth".equals(n)) {
				liningDepth.setValue(v);
			} else if ("LiningThickness".equals(n)) {
				liningThickness.setValue(v);
			}
		}
	}

	/**
	 * OperationType and PanelPosition go through the door or window tables, Width and Depth are
	 * shown unconverted, and other names are ignored. Example: for a "Door", OperationType
	 * "SLIDING" shows "Coulissante"; for any other type the window table has no SLIDING key, so
	 * "SLIDING" is shown as it is. A null list returns before dlg is used.
	 */
	public void updatePanel(ArrayList<?> panelAttributes) {
		panelPane.setVisible(panelAttributes != null);
		if(panelAttributes == null) return;

		// Read once per call. Only the exact string "Door" selects the door tables; any other
		// value, null included, selects the window tables.
		String objType = dlg.getModelHandler().getSelectedObjectType();
		for (int i = 0; i < panelAttributes.size(); i++) {
			Peer peer = (Peer) panelAttributes.get(i);
			String n = peer.getName();
			String v = peer.getValue();

			if ("OperationType".equals(n)) {
				panelModel.setValue(get("Door".equals(objType)
						? doorPanelOperationTypeTable : windowPanelOperationTypeTable, v));
			} else if ("Width".equals(n)) {
				// Width goes into the field that fixStyleAttributes labels "Epaisseur".
				panelWidth.setValue(v);
			} else if ("Depth".equals(n)) {
				panelDepth.setValue(v);
			} else if ("PanelPosition".equals(n)) {
				panelPosition.setValue(get("Door".equals(objType)
						? doorPositionTable : windowPositionTable, v));
			}
		}
	}

	/**
	 * Name is shown unconverted under Style. OperationType goes to Modèle and ConstructionType
	 * goes to Type, both through the tables for the selected object type; for a window, "WOOD"
	 * shows "Bois". As in updatePanel, dlg must be set unless the list is null, and names missing
	 * from the list keep their old values.
	 */
	public void updateStyle(ArrayList<?> styleAttributes) {
		stylePane.setVisible(styleAttributes != null);
		if(styleAttributes == null) return;

		String objType = dlg.getModelHandler().getSelectedObjectType();
		for (int i = 0; i < styleAttributes.size(); i++) {
			Peer peer = (Peer) styleAttributes.get(i);
			String n = peer.getName();
			String v = peer.getValue();

			if ("Name".equals(n)) {
				style.setValue(v);
			} else if ("OperationType".equals(n)) {
				model.setValue(get("Door".equals(objType)
						? doorStyleOperationTable : windowStyleOperationTable, v));
			} else if ("ConstructionType".equals(n)) {
				type.setValue(get("Door".equals(objType)
						? doorStyleConstructionTable : windowStyleConstructionTable, v));
			}
		}
	}

	private javax.swing.JButton applyAllButton;
	private javax.swing.JPanel field;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private PField liningDepth;
	private javax.swing.JPanel liningPane;
	private PField liningThickness;
	private PField model;
	private PField panelDepth;
	private PField panelModel;
	private javax.swing.JPanel panelPane;
	private PField panelPosition;
	private PField panelWidth;
	private javax.swing.JScrollPane scroll;
	private PField style;
	private javax.swing.JPanel stylePane;
	private PField type;
	private PeerPane edibatecPane;

}
