/*
 * Shows a modal dialog that builds a condition on an energy-type attribute: an operator from the
 * combo box plus one or more values picked in an EnergyValueInterface panel. initConditionDialog
 * must run before each showing. It swaps in a fresh value panel for the given values, picks the
 * operator set from the attribute's field type, and disables Ok until something is selected. After
 * the modal setVisible(true) returns, the caller reads isCancel, getOperator, getValue and
 * getStringValue. getValue and getStringValue use the same field-type test to choose their
 * separator.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.EnergyValue;
import net.torlatix.gtp.editors.editorrequete.event.EventEnergyValueInterface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnergyValueInterface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConditionComboBox;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JConditionEnergyDialog extends JDialog {    
    private static final long serialVersionUID = 5999980404381151606L;
    
    protected JLabel attributeName;
    protected JConditionComboBox operatorComboBox; 
    protected JImageIconList iconList;
    protected JPanel textZone;    

    /**
     * True unless Ok was the last button pressed. initConditionDialog resets it to true, so
     * closing the window without a button counts as a cancel.
     */
    protected boolean bCancel = true;
    protected Attribute attribute;

    protected JButton buttonOk;
    
    
    /**
     * Replaced by a new panel on every initConditionDialog call. It is null until the first call,
     * so getValue and getStringValue require that call.
     */
    protected EnergyValueInterface valueInterface;
    
    
    public JConditionEnergyDialog(JImageIconList iconList)
    {
        super(DeskTopFrame.getThiss(),"Gestion de condition",true);
        
        this.iconList=iconList;
        
        this.setSize(new Dimension(300,330)) ;
        Border margin = new EmptyBorder(5,5,5,5) ;
        this.getRootPane().setBorder(margin) ;
        VerticalLayout layout = new VerticalLayout() ;
        this.setLayout(layout);      

        
        
        
        attributeName = new JLabel();
        operatorComboBox = new JConditionComboBox();
        textZone = new JPanel();
        textZone.setLayout(new BorderLayout());
        // Fixed preferred size for the value area, which holds only the value panel added in
        // initConditionDialog.
        textZone.setPreferredSize(new Dimension(290,169));
        
        
        buttonOk = new JButton("Ajouter");
        JButton buttonCancel = new JButton("Annuler");
        
        buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE)); 
        buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));      
        
        JPanel pannelConfirmation = new JPanel();
        pannelConfirmation.add(buttonOk);
        pannelConfirmation.add(buttonCancel);
        
        Border marginComponent = new EmptyBorder(0,0,5,0);
        attributeName.setBorder(marginComponent);
        operatorComboBox.setBorder(marginComponent);
        textZone.setBorder(marginComponent);
        

        this.add(attributeName);
        this.add(operatorComboBox);        
        this.add(textZone);
        this.add(pannelConfirmation);
        
 
        
        buttonOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The flag is set before hiding so that the caller, resumed when the modal dialog
                // hides, sees the accepted state.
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
     * Resets the dialog for one attribute and its list of energy values. Must be called before
     * each setVisible(true).
     */
    public void initConditionDialog(Attribute p_attribute, EnergyValue[] p_tabValues)
    {        
        bCancel=true;
        
        this.attribute=p_attribute;
        
        this.attributeName.setText("<html><img src=\""+iconList.getImageIcon(ImgResources.pathImgAttributeType(p_attribute.getFieldType()))+"\">&nbsp;"+p_attribute.getAttName()+"</html>");
         
        // textZone only ever holds the single value panel added below, so removing index 0 drops
        // the panel from the previous call.
        if (this.textZone.getComponentCount()>0){
            textZone.remove(0);
        }
        
        this.valueInterface = new EnergyValueInterface(p_tabValues);
        // The selection listener keeps Ok enabled exactly while at least one value is selected.
        // For example, a selectedCount of 2 enables it and 0 disables it.
        valueInterface.setEventSelectionChange(new EventEnergyValueInterface() {
            public void onSelectionChange(EnergyValueInterface enumValueInteface, int selectedCount) {
                if (selectedCount > 0) {
                    enableOk(true);
                } else {
                    enableOk(false);
                }
            }
        });
                
        this.textZone.add(valueInterface,BorderLayout.CENTER);        
                
        // Field type "ENE" loads the operator set from initForEnum; any other type loads the one
        // from initForEnumMultiple.
        if(p_attribute.getFieldType().compareTo("ENE")==0){
            this.operatorComboBox.initForEnum();
        }
        else{
            this.operatorComboBox.initForEnumMultiple();
        }
       
        // Ok starts disabled because the new panel has no selection yet. The selection listener
        // turns it on later.
        enableOk(false);        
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
        return this.operatorComboBox.getOperator() ;
    }


    public Attribute getAttribute() {
        return this.attribute;
    }
    
    /**
     * Passes "," to the value panel for ENE attributes and "$" for any other type, using the same
     * field-type test as initConditionDialog. Requires a prior initConditionDialog, since
     * attribute and valueInterface start null.
     */
    public String getValue(){
        if(this.attribute.getFieldType().compareTo("ENE")==0){
            return this.valueInterface.getSelectedId(",");        
        }else{
             return this.valueInterface.getSelectedId("$");        
        }
    }
    
    
    /**
     * Same separator rule as getValue, but reads the selected display values from the panel
     * instead of their ids.
     */
    public String getStringValue(){
        if(this.attribute.getFieldType().compareTo("ENE")==0){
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
