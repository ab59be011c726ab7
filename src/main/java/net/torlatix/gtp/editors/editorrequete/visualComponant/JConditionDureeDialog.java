/*
 * Shows a modal dialog in which the user builds a duration condition on an attribute: an operator
 * from the combo box plus four integer fields for years, months, days and hours. The four fields
 * share one validity listener that turns the Ok button on or off. The caller must call
 * initConditionDialog before each showing, then setVisible(true), which blocks because the dialog
 * is modal. After it returns, the caller reads isCancel, getOperator and getValue. Ok and Cancel
 * both just set bCancel and hide the dialog.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dfield.textfield.EventA3DTextFieldValidity;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConditionComboBox;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JConditionDureeDialog extends JDialog {

    private static final long serialVersionUID = 7797602283886734026L;
    protected JLabel attributeName;
    protected JConditionComboBox operatorComboBox; 
    protected A3DTextField conditionValueHeure;
    protected A3DTextField conditionValueJour;
    protected A3DTextField conditionValueMois;
    protected A3DTextField conditionValueAnnees;
    protected JPanel textZone;    
    protected JImageIconList iconList;

    /**
     * Starts true and is reset to true by initConditionDialog, so closing the window without
     * pressing a button reads as a cancel. Only the Ok listener sets it to false.
     */
    protected boolean bCancel = true;
    protected Attribute attribute;

    /**
     * One listener instance is registered on all four fields, so its checks always cover the whole
     * duration and not just the field that fired.
     */
    protected EventA3DTextFieldValidity eventA3DTextFieldValidity;

    protected JButton buttonOk; 
    
    public JConditionDureeDialog(JImageIconList iconList)
    {
        super(DeskTopFrame.getThiss(),"Gestion de condition",true);
        
        this.iconList=iconList;
        
        this.setModal(true);
        this.setSize(new Dimension(300,175)) ;
        Border margin = new EmptyBorder(5,5,5,5) ;
        this.getRootPane().setBorder(margin) ;
        VerticalLayout layout = new VerticalLayout() ;
        this.setLayout(layout);      

        attributeName = new JLabel();
        operatorComboBox = new JConditionComboBox();
        textZone = new JPanel();
        textZone.setLayout(new FlowLayout());
        
        
        Dimension dimDureeBox = new Dimension(50,18);
        
        // Each duration field gets the same integer field setup and the same fixed 50x18 preferred
        // size, so the four boxes fit on one FlowLayout row of the 300-pixel-wide dialog.
        this.conditionValueHeure = A3DTextField.createA3DIntegerTextField();
        conditionValueHeure.setPreferredSize(dimDureeBox);
        conditionValueHeure.setNecessary(true);
        conditionValueHeure.setPanelBorder();
        
        this.conditionValueJour = A3DTextField.createA3DIntegerTextField();  
        conditionValueJour.setPreferredSize(dimDureeBox);
        conditionValueJour.setNecessary(true);
        conditionValueJour.setPanelBorder();
        
        this.conditionValueMois = A3DTextField.createA3DIntegerTextField();  
        conditionValueMois.setPreferredSize(dimDureeBox);
        conditionValueMois.setNecessary(true);
        conditionValueMois.setPanelBorder();
        
        
        this.conditionValueAnnees = A3DTextField.createA3DIntegerTextField();   
        conditionValueAnnees.setPreferredSize(dimDureeBox);    
        conditionValueAnnees.setNecessary(true);
        conditionValueAnnees.setPanelBorder();
        
        // Fields are added as years, months, days, hours, each followed by its unit label.
        // getValue concatenates them in the same order.
        textZone.add(conditionValueAnnees);
        textZone.add(new JLabel("a"));
        textZone.add(conditionValueMois);
        textZone.add(new JLabel("m"));
        textZone.add(conditionValueJour);
        textZone.add(new JLabel("j"));        
        textZone.add(conditionValueHeure);
        textZone.add(new JLabel("h"));    

        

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
        
        
        eventA3DTextFieldValidity= new EventA3DTextFieldValidity(){
            public void onFieldIsValid() {
                // Ok is re-enabled only if all four fields are valid at the moment one becomes
                // valid. With years valid but hours invalid, the button stays off until hours is
                // fixed too.
                if ( conditionValueAnnees.isFieldValid() == true &&
                     conditionValueMois.isFieldValid()== true &&
                     conditionValueJour.isFieldValid()==true &&
                    conditionValueHeure.isFieldValid()==true)

                    buttonOk.setEnabled(true);
                    
            }

            public void onFieldIsInvalid() {
                    // Any single invalid field disables Ok, whatever the state of the other three.
                    buttonOk.setEnabled(false);
            }
        };
        
        this.conditionValueAnnees.addEventA3DFieldValidity(eventA3DTextFieldValidity);
        this.conditionValueHeure.addEventA3DFieldValidity(eventA3DTextFieldValidity);
        this.conditionValueJour.addEventA3DFieldValidity(eventA3DTextFieldValidity);
        this.conditionValueMois.addEventA3DFieldValidity(eventA3DTextFieldValidity);
        
        
        buttonOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Setting the flag before hiding matters: hiding lets the modal setVisible(true)
                // call return, and the caller then reads isCancel.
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
     * Prepares the dialog for one attribute. It must run before every showing because it resets
     * the cancel flag, the label, the operator list and the four values.
     */
    public void initConditionDialog(Attribute attribute)
    {        
        // Clears a previous Ok result, so a reuse of the dialog that is closed without a button is
        // not taken as accepted.
        bCancel=true;
        
        this.attribute=attribute;
        
        // Builds an HTML label: an img tag whose src is the string form of the attribute type's
        // icon, followed by the attribute name.
        this.attributeName.setText("<html><img src=\""+iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute.getFieldType()))+"\">&nbsp;"+attribute.getAttName()+"</html>");
        
        
        // Loads the numeric operator set, since a duration is compared as a number.
        operatorComboBox.initForNumeric();   
        
        // Every field starts at "0", so a value is present in each box before the user edits any
        // of them.
        this.conditionValueHeure.setText("0");
        this.conditionValueJour.setText("0");
        this.conditionValueMois.setText("0");
        this.conditionValueAnnees.setText("0");
        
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
    
     /**
      * Joins the four field texts with "$" in year, month, day, hour order. For example, 1 year, 0
      * months, 2 days and 3 hours give "1$0$2$3".
      */
     public String getValue()
    {
        return conditionValueAnnees.getText()+"$"+conditionValueMois.getText()+"$"+conditionValueJour.getText()+"$"+conditionValueHeure.getText();
    }


    public Attribute getAttribute() {
        return attribute;
    }
}
