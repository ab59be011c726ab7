/*
 * Extends LinkObjetTypeObjectToCICPanel with a strip of options placed below the inherited
 * content. One option group chooses between adding on the current node only and adding on the node
 * and its children. It also holds an independent recursion checkbox. A second group chooses a
 * descending or ascending relation direction. Each getter reads the live selection state of one
 * control.
 */
package net.torlatix.gtp2.graphics.views.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjetTypeObjectToCICPanel;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class LinkObjetTypeObjectToCICInViewTypePanel extends LinkObjetTypeObjectToCICPanel {

	private static final long serialVersionUID = -6372298058096548224L;

	private JPanel panelAllOptions;
	
	private JPanel panelRelationTypeWay;
	private JRadioButton radioRelTypeDesc;
	private JRadioButton radioRelTypeAsc;
	
	private JPanel panelOptions;
	private JRadioButton optionAddMass;
	private JCheckBox optionApplyRecursion;
	private JRadioButton optionAddOnCurrentNode;
	
	/**
	 * These labels are shown to the user as the button and checkbox texts.
	 */
	private static final String RELATION_TYPE_WAY_DESC      		= "Descendante";
	private static final String RELATION_TYPE_WAY_ASC       		= "Montante";
	private static final String OPTION_ADD_MASS						= "Ajouter sur le noeud sélectionné et ses fils";
	private static final String OPTION_ADD_ON_CURRENT				= "Ajouter seulement sur le noeud sélectionné";
	private static final String OPTION_APPLY_RECURSION				= "Appliquer la récursivité sur les noeuds ajoutés";


	
	public LinkObjetTypeObjectToCICInViewTypePanel(String workspaceId,Map<String,IGTPObjectType> listObjectTypeFiltred,boolean simpleCheck){
		super(workspaceId,listObjectTypeFiltred,simpleCheck);
	}
	/**
	 * The parent's components are built first, and then the options strip is added at
	 * BorderLayout.SOUTH, which requires this panel to use a BorderLayout.
	 */
	protected void initGUI() {
		super.initGUI();
		
		initPanelOption();
		initPanelRelationTypeWay();
		
		panelAllOptions = new JPanel(new BorderLayout());
		// The adding options sit on the left (WEST), and the direction choice takes the remaining
		// centre space.
		panelAllOptions.add(panelOptions,BorderLayout.WEST);
		panelAllOptions.add(panelRelationTypeWay,BorderLayout.CENTER);
		add(panelAllOptions,BorderLayout.SOUTH);
	}

	private void initPanelOption(){
		
		// Three rows with a computed column count give each of the three controls its own row.
		panelOptions = new JPanel(new GridLayout(3,0));
		panelOptions.setBorder(BorderFactory.createTitledBorder("Options"));
		
		ButtonGroup radioGroupeAddingOptions = new ButtonGroup();
		optionAddOnCurrentNode = new JRadioButton(OPTION_ADD_ON_CURRENT);
		optionAddMass = new JRadioButton(OPTION_ADD_MASS);
		// The recursion checkbox is not in the button group, so it is independent of the two
		// adding options and starts unchecked.
		optionApplyRecursion = new JCheckBox(OPTION_APPLY_RECURSION);
		// Because adding on the current node starts selected and both radios share a ButtonGroup,
		// one of the two stays selected afterwards. isOptionAddMassActivated and
		// isOptionAddToCurrentNodeActivated therefore return opposite values.
		optionAddOnCurrentNode.setSelected(true);
		
		radioGroupeAddingOptions.add(optionAddOnCurrentNode);
		radioGroupeAddingOptions.add(optionAddMass);
		
		panelOptions.add(optionAddOnCurrentNode);
		panelOptions.add(optionAddMass);
		panelOptions.add(optionApplyRecursion);
	} 
	
	private void initPanelRelationTypeWay(){
		
		// Two rows hold the descending and ascending radios, one per row.
		panelRelationTypeWay = new JPanel(new GridLayout(2,0));
		panelRelationTypeWay.setBorder(BorderFactory.createTitledBorder("Relations types"));
		
		radioRelTypeDesc = new JRadioButton();
		radioRelTypeAsc = new JRadioButton();
		
		radioRelTypeDesc.setText(RELATION_TYPE_WAY_DESC);
		radioRelTypeAsc.setText(RELATION_TYPE_WAY_ASC);
		
		ButtonGroup radioGroupeRelationTypeWay = new ButtonGroup();
		radioGroupeRelationTypeWay.add(radioRelTypeDesc);
		radioGroupeRelationTypeWay.add(radioRelTypeAsc);
		panelRelationTypeWay.add(radioRelTypeDesc);
		panelRelationTypeWay.add(radioRelTypeAsc);
		
		// Descending is the default, so isRelationTypeWayDesc returning false means ascending is
		// selected.
		radioRelTypeDesc.setSelected(true);
	} 

	public boolean isRelationTypeWayDesc(){
		return radioRelTypeDesc.isSelected();
	}
	public boolean isOptionAddMassActivated(){
		return optionAddMass.isSelected();
	}
	public boolean isOptionAddToCurrentNodeActivated(){
		return optionAddOnCurrentNode.isSelected();
	}
	public boolean isOptionApplyRecursionActivated(){
		return optionApplyRecursion.isSelected();
	}
	/**
	 * Selects the given button only when neither adding option is selected; if either is already
	 * selected, it does nothing.
	 */
	private void isAllOptionUnselected(JRadioButton checkBox){
		if(!optionAddMass.isSelected() && !optionAddOnCurrentNode.isSelected()){
			checkBox.setSelected(true);
		}
	}
	
	
}
