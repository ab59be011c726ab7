/*
 * Builds a legend of status icons and their labels for a list of attribute types. For enumerated
 * or multiple-choice attributes, each enum value whose identifier is a key of the shared
 * status-to-icon table becomes one row, in the table's insertion order. A running count of matched
 * values across all attributes decides, through the delimiteur map, where each new titled group
 * panel starts. Boolean-constrained attributes get their own group, titled with the attribute
 * name, showing two fixed values with lock icons. showLegend adds the icon and text for a single
 * row.
 */
package net.torlatix.shared.graphics.legend.panel;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;

public class StatusLegendPanel extends JPanel{

	private static final long serialVersionUID = -4417596266918374049L;
	private static final String CST_PLAN_LOCKED = 	"Oui";
	private static final String CST_PLAN_UNLOCKED = "Non";
	private List<IGTPAttributeType> sources;
	/**
	 * enumName and enumValA3DId only carry the current row's values from the matching loop to
	 * showLegend.
	 */
	private String enumName;
	private String enumValA3DId;
	private Map<Integer,String> delimiteur;
	/**
	 * Maps an enum value identifier to an icon resource key. It is static, filled once at class
	 * load and shared by every instance. Its LinkedHashMap insertion order is the order in which
	 * rows appear, regardless of the order of the attribute's own enum values.
	 */
	private static Map<String, String> statusMap=new LinkedHashMap<>();
	/**
	 * Fixed values shown for boolean attributes. Each key serves both as the icon lookup key and
	 * as the displayed text.
	 */
	private static Map<String, String> booleanValueMap;
	static{
		//Utiliser pour les DI
		statusMap.put("62", ImgResources.I_ALERT_WAITING_22_22);
		statusMap.put("64", ImgResources.I_ALERT_REFUSED_22_22);
		statusMap.put("63", ImgResources.I_ALERT_VALIDATED_22_22);
		statusMap.put("65", ImgResources.I_DT_REFUSED_22_22);
		statusMap.put("1357", ImgResources.I_DT_IN_WAIT_22_22);
		statusMap.put("1358", ImgResources.I_DT_VALIDATED_22_22);
		statusMap.put("1366", ImgResources.I_DT_TRIGGERED_22_22);
		statusMap.put("1367", ImgResources.I_DT_CURRENT_22_22);
		statusMap.put("1358", ImgResources.I_DT_VALIDATED_22_22);
		statusMap.put("66", ImgResources.I_DT_REALISED_22_22);
		statusMap.put("1359", ImgResources.I_PT_REFUSED_22_22);
		statusMap.put("1361", ImgResources.I_PT_TO_PROG_22_22);
		statusMap.put("1362", ImgResources.I_PT_PROPOSED_22_22);
		statusMap.put("1363", ImgResources.I_PT_PROGRAMMED_22_22);
		statusMap.put("1364", ImgResources.I_PT_PLANNED_WITHOUT_BUDGET_22_22);
		statusMap.put("1365", ImgResources.I_PT_PLANNED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_WAITING, ImgResources.I_DI_WAITING_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_REFUSED, ImgResources.I_DI_REFUSED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_ACCEPTED, ImgResources.I_DI_VALIDATED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_REFUSED, ImgResources.I_DT_REFUSED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_IN_WAIT, ImgResources.I_DT_IN_WAIT_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_VALIDATED, ImgResources.I_DT_VALIDATED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_TRIGGERED, ImgResources.I_DT_TRIGGERED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_CURRENT, ImgResources.I_DT_CURRENT_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_VALIDATED, ImgResources.I_DT_VALIDATED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_REALISED, ImgResources.I_DT_REALISED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_REFUSED, ImgResources.I_PT_REFUSED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_TO_PROG, ImgResources.I_PT_TO_PROG_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PROPOSED, ImgResources.I_PT_PROPOSED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PROGRAMMED, ImgResources.I_PT_PROGRAMMED_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PLANNED_WT_BUDGET, ImgResources.I_PT_PLANNED_WITHOUT_BUDGET_22_22);
		statusMap.put(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PLANNED, ImgResources.I_PT_PLANNED_22_22);

		//Utilisé pour les DT
		statusMap.put("1298", ImgResources.I_DT_IN_WAIT_22_22);	
		statusMap.put("1299", ImgResources.I_DT_REFUSED_22_22);
		statusMap.put("1300", ImgResources.I_DT_VALIDATED_22_22);	
		statusMap.put("1308", ImgResources.I_DT_TRIGGERED_22_22);
		statusMap.put("1309", ImgResources.I_DT_CURRENT_22_22);	
		statusMap.put("1310", ImgResources.I_DT_REALISED_22_22);

		statusMap.put("1301", ImgResources.I_PT_REFUSED_22_22);	// PT
		statusMap.put("1303", ImgResources.I_PT_TO_PROG_22_22);
		statusMap.put("1304", ImgResources.I_PT_PROPOSED_22_22);	
		statusMap.put("1305", ImgResources.I_PT_PROGRAMMED_22_22);
		statusMap.put("1306", ImgResources.I_PT_PLANNED_WITHOUT_BUDGET_22_22);	
		statusMap.put("1307", ImgResources.I_PT_PLANNED_22_22);

		statusMap.put("1320", ImgResources.I_PT_TO_PROG_22_22);	//PM
		statusMap.put("1323", ImgResources.I_PT_PLANNED_WITHOUT_BUDGET_22_22);
		statusMap.put("1319", ImgResources.I_PT_REFUSED_22_22);	
		statusMap.put("1321", ImgResources.I_PT_PROPOSED_22_22);
		statusMap.put("1322", ImgResources.I_PT_PROGRAMMED_22_22);	
		statusMap.put("1324", ImgResources.I_PT_PLANNED_22_22);
		statusMap.put("1325", ImgResources.I_DT_TRIGGERED_22_22);	//DT
		statusMap.put("1326", ImgResources.I_DT_CURRENT_22_22);
		statusMap.put("1327", ImgResources.I_DT_REALISED_22_22);	

		//multi-year plans
		statusMap.put("1333", ImgResources.I_MULTIYEARPLAN_WAITING_22_22);
		statusMap.put("1334", ImgResources.I_MULTIYEARPLAN_CURRENT_22_22);
		statusMap.put("1512", ImgResources.I_MULTIYEARPLAN_VALIDATED_22_22);

		//planification
		statusMap.put("1621", ImgResources.I_PLANIFICATION_WAITING_22_22);
		statusMap.put("1622", ImgResources.I_PLANIFICATION_CURRENT_22_22);
		statusMap.put("1623", ImgResources.I_PLANIFICATION_TERMINATED_22_22);
	}
	//allowed boolean values with their icons
	static{
		booleanValueMap = new LinkedHashMap<>();
		booleanValueMap.put(CST_PLAN_LOCKED,ImgResources.I_MULTIYEARPLAN_LOCKED_22_22);
		booleanValueMap.put(CST_PLAN_UNLOCKED,ImgResources.I_MULTIYEARPLAN_UNLOCKED_22_22);
	}

	public StatusLegendPanel(List<IGTPAttributeType> sources, Map<Integer,String> delimiteur) {
		super();
		this.sources = sources;
		this.delimiteur = delimiteur;
		initGUI();
	}
	private void initGUI() {
		// cptEnum counts matched enum values across all sources and is never reset, so delimiteur
		// keys are global positions. With delimiteur {0:"A", 3:"B"}, matches 0 to 2 go into panel
		// "A" and match 3 opens panel "B". gbcx is the next column of this panel and advances for
		// every group panel, enum or boolean.
		int cptEnum = 0;
		int gridx = 0;
		int gridy = 0;
		int gbcx = 0;
		
		setLayout(new GridBagLayout());
		// panel carries over from one source to the next. Before any group is opened it is null,
		// so delimiteur must contain the count of the first matched value.
		JPanel panel=null;
		for(IGTPAttributeType source :sources){
			if(source.isEnumeration()||source.isMultipleChoice()){
				List<IGTPEnumValue> lstEnumVal = source.getConstraint().getLstEnumValue();
				// Starts at -1 so the first group opened for this attribute gets column 0. Each
				// later group of the same attribute shifts its rows one column right inside its
				// own panel, so a second group places the icon in column 1 and the text in column
				// 2.
				gridx = -1;
				gridy = 0;
				for(String enumA3DId:statusMap.keySet()){
					for(IGTPEnumValue enumVal:lstEnumVal){
						// An enum value whose identifier is not a key of the table never matches
						// and gets no row.
						if(enumVal.getA3DId().equals(enumA3DId)){
							enumValA3DId = enumVal.getA3DId();
							enumName = enumVal.getName();
							// A delimiteur entry at the current count opens a new titled group in
							// the next column of this panel and restarts rows at 0. Without one,
							// the value joins the current group on the next row.
							if(delimiteur.containsKey(cptEnum)){
								panel = new JPanel();
								panel.setLayout(new GridBagLayout());
								panel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED), delimiteur.get(cptEnum)));
								add(panel, new GridBagConstraints(gbcx, //gridx
																0, //gridy
																1, //gridwidth
																1, //gridheight
																1.0, //weightx
																0.5, //weighty
																GridBagConstraints.NORTHWEST, //anchor
																GridBagConstraints.HORIZONTAL, //fill
																new Insets(10,0,0,5), //insets
																0, //ipadx
																0)); //ipady
								gbcx++;
								gridx++;
								gridy = 0;
							}
							showLegend(enumValA3DId, enumName, statusMap, gridx, gridy, panel);
							cptEnum++;
							gridy++;
						}
					}
				}
			}
			// Checked independently of the enum branch, so an attribute meeting both conditions
			// gets both kinds of group. Boolean groups restart at column 0 and do not advance
			// cptEnum.
			if(source.getConstraint().isBooleanConstraint()){
				gridx = 0;
				gridy = 0;
				panel = new JPanel();
				panel.setLayout(new GridBagLayout());
				panel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED), source.getName()));
				add(panel, new GridBagConstraints(gbcx, //gridx
						0, //gridy
						1, //gridwidth
						1, //gridheight
						1.0, //weightx
						0.5, //weighty
						GridBagConstraints.NORTHWEST, //anchor
						GridBagConstraints.HORIZONTAL, //fill
						new Insets(10,0,0,5), //insets
						0, //ipadx
						0)); //ipady
				gbcx++;
				for(String val:booleanValueMap.keySet()){
					showLegend(val, val, booleanValueMap, gridx, gridy, panel);
					gridy++;
				}
			}
		}
	}

	/**
	 * Adds one legend row to pane: the icon found in map under the given key goes in column gridx,
	 * and the text goes in column gridx+1, both on row gridy.
	 */
	private void showLegend(String enumValA3DId, String enumName, Map<String,String>map, int gridx, int gridy, JPanel pane){
		// One constraints object is reused for both labels. GridBagLayout copies the constraints
		// when a component is added, so changing gridx afterwards does not move the icon.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 0.5;
		gbc.weightx = 0;
		gbc.insets.set(0, 0, 10, 10);
		
		JLabel icon = new JLabel();
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		icon.setIcon(ImgResources.getImageIcon(map.get(enumValA3DId)));
		pane.add(icon,gbc);

		JLabel text = new JLabel();
		gbc.gridx = gridx+1;
		gbc.gridy = gridy;
		text.setText(enumName);
		pane.add(text,gbc);

	}
}
