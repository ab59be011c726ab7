/*
 * Builds the Swing row for a report ("état") attribute of an object. When the object has a
 * non-empty id and nomade mode is off, the constructor stacks an A3DEtatFieldPane above a
 * read-only text field, reads the report constraint for the category and attribute, and runs the
 * report at once only if the constraint is a result and the report is not locked. Otherwise it
 * adds a fixed bold info label and disables editing. compoEtat, shared by the constructor and the
 * label helpers, decides the label text and whether the report button is set. Values pass through
 * unchanged: the field keeps the stored value and only setUserValue updates the display.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat.A3DEtatFieldPane;
import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat.IA3DReportingFieldObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Champ d'attribut de type état (reporting).
 */
public class A3DObjectValueEtatField extends A3DObjectValue implements IA3DReportingFieldObserver {
	
    /**
     * Created lazily by getEtatLabel; other code should go through that getter because this stays
     * null until its first call.
     */
    protected JTextField etatLabel;
    protected MouseListener tableLabelMouseListener;

    //Atributes de la composante Etat ou Tableau
    protected A3DEtatFieldPane result;
    /**
     * Report constraint for this category and attribute; null means no report is attached, which
     * selects the "no report" label text and skips the report button.
     */
    protected IGTPReportConstraint compoEtat;
    /**
     * Set only when the report pane is built; stays null for objects without an id or in nomade
     * mode.
     */
    protected IGTPObject object;

    /**
     * Always the inverse of the last value passed to setFieldEditable.
     */
    protected boolean readOnlyCalculCstr = false;
    
    /**
     * <B>Description </B>: Constructeur <BR>
     */
    public A3DObjectValueEtatField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow,IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue,JComponent comp) {
        // initialiser Composant
        super(containerPanel, object,  objectType,  currCat, currentRow, currAtt, currInst, mapValue);

        //Charger l'image a droite pour indiquer le type d'attributType
        setAttributTypeHTMLName(getClass().getResource(ImgResources.pathImgAttributeType("STA")));

        //Ne pas ajouter la composante Etat pour un objet sans identifiant ou dans le Mode NOMADE
        if (object != null && A3DStringUtils.stringNotNullOrEmpty(object.getId()) && !A3DUtils.isModeNomade()) {
        	this.object = object;
        	result = new A3DEtatFieldPane(this, new JImageIconList(), object, objectType, currCat, currAtt,comp);
        	result.setAutoscrolls(true); 
            // Kept hidden until the constraint is known to be a result and the report is found
            // unlocked.
            result.setVisible(false);//Rendre la composante invisibe par default
            
            // Panneau contenant le resultat et le libelle
            JPanel pane = new JPanel();
            pane.setLayout(new BorderLayout());
            pane.add(result,BorderLayout.NORTH);
            // Added before compoEtat is known, so the label first gets the "no report assigned"
            // text; it is set again below.
            pane.add(getEtatLabel());
            
            addComponentIntoRow(pane,true);
            
            // Must be set before the default text is set again, because the text depends on
            // compoEtat.
            compoEtat = objectType.getReportConstraint(currCat, currAtt);
            // Calling it a second time replaces the "no report" text set when the label was
            // created, now that compoEtat is known.
            setDefaultEtatLabelText();
            getEtatLabel().setVisible(true);
            if(compoEtat!=null && compoEtat.isResult()){//Si constraint= Resultat
                //Executer uniquement si l'etat n'est pas verrouille
            	if (!GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(String.valueOf(compoEtat.getEtatId())).isLocked()){
                    result.setVisible(true);
                    setTableResult();
                    // setTableResult has just shown the pane, so the label is hidden to leave the
                    // result alone in the row.
                    etatLabel.setVisible(false);
            	}else{
                    // In the locked case the result pane stays hidden and the label keeps its
                    // default text; the dialog only informs, it does not retry.
                    A3DOptionPane.showMessageDialog(DeskTopFrame.getThiss(), "Impossible d'exécuter l'état "+GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(String.valueOf(compoEtat.getEtatId())).getName(), "Votre état est en cours de modification. Veuillez terminer l'édition en cours dans le module Décisionnel Reporting pour pouvoir l'exécuter.", 420, 120);
            	}
            }           
            // specifique aux etats
            attributeEditionAllowed = true;
            // In this branch editing is always enabled, so readOnlyCalculCstr ends up false.
            setFieldEditable(attributeEditionAllowed);
            if (compoEtat != null) {
                setCompoEtatButton(this);
            }

            // Rajout du tooltip
            setToolTipText();
        } else {
            // attribut non modifiable et non executable
            JLabel infoLabel = new JLabel("Attribut état non modifiable et non exécutable");
            infoLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            infoLabel.setForeground(new java.awt.Color(47, 93, 157));
            Font labelFont = infoLabel.getFont();
            labelFont = labelFont.deriveFont(Font.BOLD);
            infoLabel.setFont(labelFont);      
            // A preferred width of 0 leaves the width to the row layout while fixing the height at
            // 20 pixels.
            infoLabel.setPreferredSize(new Dimension(0, 20));
            addComponentIntoRow(infoLabel,true);
            // Both calls are needed so the attribute is neither editable now nor made editable
            // once loading ends.
            setFieldEditable(false);   
            setFieldEditableAfterLoading(false);        	
        }
      
        // Normaliser le nom du composant
        getEtatLabel().setName(getDefaultName() + ".lb");
    }
    
    /**
     * Re-enables the compute button and replaces the "in progress" text that setTableResult put on
     * the label.
     */
    public void onEtatCreationCompleted() {
    	getCstCalcButton().setEnabled(true);
    	// Resets the label text to its default message.
    	setDefaultEtatLabelText();
    }

    public void defineFocusBorder() {
        getEtatLabel().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
    }

    public void restoreDefaultBorder() {
        getEtatLabel().setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }
    
    /**
     * Changes only the read-only flag and the label's enabled state; attributeEditionAllowed is
     * left as is.
     */
    public void setFieldEditable(boolean isEditable) {
        readOnlyCalculCstr = !isEditable;
        getEtatLabel().setEnabled(isEditable);
    }

    /* ------------------------------------------------------------------------
     * ---------- Zone de Définition des composantes Graphique (Start) --------
     * ------------------------------------------------------------------------ 
	 */
    private JTextField getEtatLabel() {
        // Created once and reused; the default text is set only when it is created.
        if (etatLabel == null) {
            etatLabel = new JTextField();
            etatLabel.setFocusable(true);
            etatLabel.setOpaque(false);
            // Hidden on creation; the constructor makes it visible only in the report branch.
            etatLabel.setVisible(false);
            etatLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            etatLabel.setForeground(new java.awt.Color(47, 93, 157));//#2F5D9D
            Font labelFont = etatLabel.getFont();
            labelFont = labelFont.deriveFont(Font.BOLD);
            etatLabel.setFont(labelFont);
            etatLabel.setPreferredSize(new Dimension(0, 20));
            etatLabel.setBackground(UIManager.getColor(Color.WHITE));
            etatLabel.setEditable(false);
            // At first creation from the constructor compoEtat is still null, so this sets the "no
            // report" text.
            setDefaultEtatLabelText();
        }
        return etatLabel;
    }

    /**
     * Requires etatLabel to exist already; it is called only after getEtatLabel has created it.
     */
    private void setDefaultEtatLabelText() {
        if(compoEtat!=null){
            etatLabel.setText(" Lancer l’état avec le bouton à droite : ");
        }else{
            etatLabel.setText(" Il n'y a pas d'état attribué à cet attribut.");
        }
    }

    /* ------------------------------------------------------------------------
     * ---------- Zone de Définition des composantes Graphique (End) ----------
     * ------------------------------------------------------------------------ 
     */
    protected String getTableLabelText(String tableLabel) {
        // Side effect on the display: a mandatory attribute with a null or empty value turns the
        // label orange, otherwise the theme's text field background is restored.
        if (isNecessaryAttributeType() && (getAttributeValue() == null || getAttributeValue().isEmpty())) {
            getEtatLabel().setBackground(Color.orange);
        } else {
            getEtatLabel().setBackground(UIManager.getColor("TextField.background"));
        }

        // Labels over 76 characters keep the first 76 plus "...", so an 80-character label becomes
        // 79 characters; exactly 76 stays unchanged.
        if (tableLabel != null && tableLabel.length() > 76) {
            tableLabel = tableLabel.substring(0, 76) + "...";
        }
        // The label is returned as plain text, since the text field does not render HTML.
        return tableLabel;
    }

    @Override
    protected Insets generateOverlayInsets() {
        // Only a 10-pixel bottom inset is reserved for overlays.
        return new Insets(0, 0, 10, 0);
    }

    @Override
    protected void addOverlayIcon(JComponent contentComponent, String iconURL, int alignment) {
        // The caller's alignment is ignored and 6 is always passed, as in the two overrides below.
        super.addOverlayIcon(contentComponent, iconURL, 6);
    }

    @Override
    protected void addOverlayIcons(JComponent contentComponent, List<String> iconURLs, int alignment) {
        super.addOverlayIcons(contentComponent, iconURLs, 6);
    }

    @Override
    protected void addOverlayText(JComponent contentComponent, String text, int alignment) {
        super.addOverlayText(contentComponent, text, 6);
    }

    @Override
    protected IGTPAttributeValue fieldToAttValue() {
        // Returns the stored value unchanged, since the label shows no editable content.
        return getAttributeValue();
    }

     /**
      * Observable notifications are accepted but cause no change.
      */
     public void update(Observable o, Object arg) {
     }

    	/**
    	 * Left empty, so the label changes only through setUserValue or the report state messages.
    	 */
    	@Override
    	public void attValueToField() {
    	}

    @Override
    protected String generateConstraintsHelp() {
        return Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpTableau");
    }

    @Override
    public void setUserValue(IGTPAttributeValue attValue) {
        // The stored value is the one validated by the attribute type, but the label text and the
        // change notification use the raw attValue; a null attValue clears the label.
        setAttributeValue(currentAttributeType.getValidValue(attValue));
        getEtatLabel().setText(attValue != null ? getTableLabelText(attValue.getVisibleAttributeValue()) : "");
        getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), attValue);
    }

    protected void setTableResult() {
    	
    	// The progress message is set before the report runs so the label has text if the result
    	// pane is not shown.
    	getEtatLabel().setText(" Etat en cours de création, le résultat va s'afficher dans quelques secondes.");
    	
    	result.setTableResult();

        //Gérer l'affichage de la composante Etat
    	if(compoEtat!=null && compoEtat.isResult()){
    		result.setVisible(true);
    	}else{
    		getEtatLabel().setVisible(true);
        }
    }
	/**
	 * @return the result
	 */
	public A3DEtatFieldPane getResult() {
		return result;
	}
	
    @Override
    public void disableFieldEdition() {
       // Clears only the flag; the label's enabled state is not touched here.
       attributeEditionAllowed=false;
    }
    
	protected void setToolTipText() {
		// Reads the field directly instead of the getter, so no label is created just to hold a
		// tooltip.
		if (etatLabel != null) {
			String tooltiptext = buildTooltipText();
			etatLabel.setToolTipText(tooltiptext);
		}
		if (result != null) {
				// The result pane always gets the same fixed tooltip, unlike the label, whose text
				// is built each time.
				result.setToolTipText("Résultat de l'état");
		}
	}
	
}
