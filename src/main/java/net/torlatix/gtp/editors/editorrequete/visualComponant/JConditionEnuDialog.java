/*
 * Shows a modal dialog that builds a condition on an enumeration attribute: an operator from the
 * combo box plus values picked either in a flat EnumValueInteface list or, for "ENF" attributes,
 * in a RegEnumerationParentTreePanel. Both panels are built lazily and cached. initConditionDialog
 * discards both caches, so each showing rebuilds them for the current attribute. For ENF, a toggle
 * in the toolbar swaps between tree and list, and Ok is recomputed from whichever view is shown.
 * getValue and getStringValue read from the tree only when it is the active view; otherwise they
 * read from the list.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.event.EventEnumValueInterface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueInteface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConditionComboBox;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.RegEnumerationParentTreePanel;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.button.A3DJideToggleButton;
import net.torlatix.shared.graphics.list.checkboxlist.CheckBoxListEntry;
import net.torlatix.shared.graphics.list.checkboxlist.ICheckBoxListObserver;

public class JConditionEnuDialog extends JDialog {    
    private static final long serialVersionUID = 5999980404381151606L;
    
    protected JLabel attributeName;
    protected JConditionComboBox operatorComboBox; 
    protected JImageIconList iconList;
    protected JPanel textZone;    

    protected boolean bCancel = true;
    protected Attribute attribute;

    protected JButton buttonOk;
    
    
    protected EnumValueInteface valueInterface;
    
    /**
     * Built by getEnumValueTree on first use after each initConditionDialog, which sets it back to
     * null.
     */
    private RegEnumerationParentTreePanel enumValueTree;
    
    /**
     * Top strip holding the attribute label (north), the operator combo (center) and, once an ENF
     * attribute has been shown, the expand toolbar (east).
     */
    private final JPanel toolbar;
    private A3DJideToggleButton actionExpand;
    /**
     * Created on the first ENF initialization and then kept for the life of the dialog, so the
     * toggle is added to the toolbar only once.
     */
    private GenericTableToolbar tbExpand;
    
    public JConditionEnuDialog(JImageIconList iconList)
    {
        super(DeskTopFrame.getThiss(),"Gestion de condition",true);
        
        this.iconList=iconList;
        
        this.setSize(new Dimension(300,330)) ;
        Border margin = new EmptyBorder(5,5,5,5) ;
        this.getRootPane().setBorder(margin) ;
        BorderLayout layout = new BorderLayout() ;
        this.setLayout(layout);
        

//=========== Layout
        attributeName 	= new JLabel();
        toolbar 		= new JPanel(new BorderLayout());
        operatorComboBox = new JConditionComboBox();
        textZone 		= new JPanel();
        
        textZone.setLayout(new BorderLayout());
        
        buttonOk = new JButton("Ajouter");
        JButton buttonCancel = new JButton("Annuler");
        
        buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE)); 
        buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));      
        
        JPanel pannelConfirmation = new JPanel();
        pannelConfirmation.add(buttonOk);
        pannelConfirmation.add(buttonCancel);
        
        toolbar.add(attributeName,BorderLayout.NORTH);
        toolbar.add(operatorComboBox,BorderLayout.CENTER);
        
        Border marginComponent = new EmptyBorder(0,0,5,0);
        attributeName.setBorder(marginComponent);
        operatorComboBox.setBorder(marginComponent);
        textZone.setBorder(marginComponent);
        

        this.add(toolbar, BorderLayout.NORTH);
        this.add(textZone,BorderLayout.CENTER);
        this.add(pannelConfirmation,BorderLayout.SOUTH);
//=========== ACTION
        
        buttonOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The flag must be set before hiding, because hiding returns control to the caller
                // blocked in setVisible(true), which then checks isCancel.
                bCancel=false;
                setVisible(false);                
            }
            
        });    
        
        
        buttonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bCancel=true;
                setVisible(false);                
            }
            
        });         
               
        this.setLocationRelativeTo(this.getParent());

    }
    
	/**
	 * Lazily builds the tree for the current attribute's id. attribute must already be set by
	 * initConditionDialog. The observer enables Ok whenever at least one node is checked and
	 * disables it when none are.
	 */
	protected RegEnumerationParentTreePanel getEnumValueTree() {
		if(enumValueTree==null) {
			enumValueTree = new RegEnumerationParentTreePanel(String.valueOf(attribute.getAttId()));
			enumValueTree.setCheckedObserver(new ICheckBoxListObserver() {
				@Override
				public void onCheckBoxStateChanged(Set<CheckBoxListEntry> lstCheckedObj) {
					if(enumValueTree.getCheckedNodes().size() > 0){
						enableOk(true);
					}else{
						enableOk(false);
					}
					
				}
			});
		}
	return enumValueTree;
	}
    
    /**
     * Rebuilds the dialog for one attribute. Call it before every showing, since it resets the
     * cancel flag, both value panels, the operator set and the toggle.
     */
    public void initConditionDialog(Attribute p_attribute)
    {        
        bCancel=true;
        
        this.attribute=p_attribute;
        
        this.attributeName.setText("<html><img src=\""+iconList.getImageIcon(ImgResources.pathImgAttributeType(p_attribute.getFieldType()))+"\">&nbsp;"+p_attribute.getAttName()+"</html>");
         
        // Empties the value area and forces layout and paint, so nothing from the previous
        // attribute remains on screen.
        this.textZone.removeAll();
        this.textZone.revalidate();
        this.textZone.repaint();
        // Dropping both caches makes the getters below build new panels from this attribute's
        // values and id.
        valueInterface = null;
        enumValueTree = null;
        
        // The list panel is built for every type, even ENF. This keeps valueInterface non-null for
        // the list branches of getValue, getStringValue and the toggle handler.
        JPanel valueToSelect = getEnumValueInterface();
        if(this.attribute.getFieldType().compareTo("ENF")==0){
        	valueToSelect = getEnumValueTree();
        }
        
             
        this.textZone.add(valueToSelect,BorderLayout.CENTER);                
        
        // ENU and ENF load the operator set from initForEnum; any other type loads the one from
        // initForEnumMultiple.
        if(p_attribute.getFieldType().compareTo("ENU")==0 || 
           p_attribute.getFieldType().compareTo("ENF")==0 ){
            this.operatorComboBox.initForEnum();
        }
        else{
            this.operatorComboBox.initForEnumMultiple();
        }
        
       
        // ENF attributes get the tree/list toggle. The toolbar and action are made once and reused
        // on later ENF initializations.
        if(this.attribute.getFieldType().compareTo("ENF")==0){
        	if(tbExpand==null) {
        		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        		lstObservers.add(getGenericActionAdapter());
        		tbExpand = new GenericTableToolbar();
        		actionExpand = (A3DJideToggleButton)tbExpand.setAction(GenericActionFactory.createExpandOrCollapseAllAction(lstObservers, 
        				"Affichage de l'arborescence de l'énumération filtrée / Affichage de la liste des valeurs (groupées) de l'énumération filtrée",
        				"Affichage sous forme d'arborescence / Affichage sous forme de liste"), true, false);
        		toolbar.add(tbExpand,BorderLayout.EAST);
        	}
        	// Selected means tree view, matching the tree panel just placed in textZone.
        	actionExpand.setSelected(true);
        	actionExpand.setVisible(true);
        }else{
        	// Other types keep a toggle made earlier but hide it. Its selected state may remain
        	// true, which is why getValue also tests the field type.
        	if(actionExpand!=null) 
        		actionExpand.setVisible(false);
        }
        
        
        // Ok starts disabled; the new panels have no selection yet.
        enableOk(false);
    }
    
    /**
     * Lazily builds the flat value list from the attribute's enum values. Its listener enables Ok
     * while selectedCount is above 0.
     */
    private JPanel getEnumValueInterface() {
    	if(valueInterface == null) {
    		valueInterface = new EnumValueInteface(attribute.getEnumValues());
            valueInterface.setEventSelectionChange(new EventEnumValueInterface() {
                public void onSelectionChange(EnumValueInteface enumValueInteface, int selectedCount) {
                    if (selectedCount > 0) {
                        enableOk(true);
                    } else {
                        enableOk(false);
                    }
                }
            });
    	}
    	
    	
	return valueInterface;
	}
    
    /**
     * Handler for the expand/collapse toggle. It replaces the content of textZone with the view
     * matching the toggle and recomputes Ok from that view's own selection. For example, switching
     * to the list with no list selection disables Ok, even if tree nodes are checked.
     */
    private IGenericAction getGenericActionAdapter() {
		return new GenericActionAdapter(){
			public void onExpandOrCollapseAll() {
				boolean selected = actionExpand.isSelected();
				
				textZone.removeAll();
				if(!selected) {
					textZone.add(getEnumValueInterface(),BorderLayout.CENTER);
					String selectedIds = valueInterface.getSelectedId(",");
					// A null or empty id string means nothing is selected in the list, so Ok is
					// disabled.
					enableOk(selectedIds != null && selectedIds.length() > 0);
				}else{
					textZone.add(getEnumValueTree(),BorderLayout.CENTER);
					enableOk(getEnumValueTree().getCheckedNodes().size() > 0);
				}
				// Revalidate and repaint are needed after swapping children, or the old panel
				// stays laid out on screen.
				textZone.revalidate();
				textZone.repaint();
			};
		};
	}
    
    /**
     * @return the bCancel
     */
    public boolean isCancel() {
        return bCancel;
    }
    
    /**
     * @return the selected operator
     */
    public String getOperator() {
        return operatorComboBox.getOperator() ;
    }
    
       
    public Attribute getAttribute() {
        return this.attribute;
    }
    
    /**
     * Returns the tree's selected ids only when the attribute is ENF and the toggle is in tree
     * mode. ENU and ENF in list mode pass "," to the list panel; other types pass "$".
     */
    public String getValue(){
        if(actionExpand!=null && actionExpand.isSelected()&& this.attribute.getFieldType().compareTo("ENF")==0){
        	return getEnumValueTree().getSelectedIdFromFiltrEnum();
        }else if(this.attribute.getFieldType().compareTo("ENU")==0 || 
			this.attribute.getFieldType().compareTo("ENF")==0 )
        {
            return this.valueInterface.getSelectedId(",");        
        }else{
             return this.valueInterface.getSelectedId("$");        
        }
    }
    
    
    /**
     * Same branch order as getValue, but returns the selected display values instead of ids.
     */
    public String getStringValue(){
       	if(actionExpand!=null && actionExpand.isSelected()&& this.attribute.getFieldType().compareTo("ENF")==0){
    		return getEnumValueTree().getSelectedValueFromFiltrEnum();
        }else if(this.attribute.getFieldType().compareTo("ENU")==0 || 
			this.attribute.getFieldType().compareTo("ENF")==0 )
        {
            return this.valueInterface.getSelectedValue(",");        
        }else{
             return this.valueInterface.getSelectedValue("$");        
        }
    }
    
    public void enableOk(boolean b){
        if(b==true){
            this.buttonOk.setEnabled(true);        
        }else{
             this.buttonOk.setEnabled(false);        
        }
    }
}
