/*
 * Base panel for numeric constraints, with a thousands separator checkbox and two rows for the
 * lower and upper bound, each made of a label, a text field and a checkbox. Subclasses supply the
 * two bound fields. Releasing a numeric key in a valid field trims its text, stores it as the
 * constraint's min or max and tells every observer. The bound checkboxes either push the field
 * value or clear the bound to null. setConstraint runs the other way, loading the stored min, max
 * and separator into the widgets.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

import net.torlatix.component.A3DCheckBox;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * JPanel initial de parametrage global de la contrainte numerique
 */

public abstract class NumericConstraintAbstractPanel extends AbstractFieldConstraintPanel{

	private static final long serialVersionUID = 8613612887738794337L;
	private final String LABEL_BORNE_MIN  = "Borne inférieure";
	private final String LABEL_BORNE_MAX  = "Borne supérieure";
	private final String LABEL_SEPARATOR  = "Séparateur de millier";
	
	protected JLabel       borneMinLabel;
	protected JLabel       borneMaxLabel;
	protected JLabel       separatorLabel;

	protected A3DTextField  borneMinField;
	protected A3DTextField  borneMaxField;
	
	protected A3DCheckBox separatorCheck;
	protected A3DCheckBox borneMinCheck;
	protected A3DCheckBox borneMaxCheck;

	public NumericConstraintAbstractPanel() {
		super();
		// Listeners are attached once super() has returned; the lazy getters hand back the same
		// components whichever code asks for them first.
		this.initEvent();
	}

	protected void initGUI(){
		super.initGUI();
		
		// Row 0 holds the separator, and rows 1 and 2 hold the lower and upper bound with their
		// checkboxes in column 2. Row 3 stays free, so a subclass such as IntegerConstraintPanel
		// can add glue there.
		add(getSeparatorLabel(),  A3DUtils.createGridBagConstraint(0, 0, 0, 0, 5, 25, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(getSeparatorCheck(),  A3DUtils.createGridBagConstraint(1, 0, 0, 0, 5, 15, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0.0));
		
		add(getBorneMinLabel(),  A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 25, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(getBorneMinField(),  A3DUtils.createGridBagConstraint(1, 1, 0, 0, 5, 15, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0.0));
		add(getBorneMinCheck(),  A3DUtils.createGridBagConstraint(2, 1, 0, 0, 5, 0, 0, GridBagConstraints.WEST, 0.0, 0.0));
		
		add(getBorneMaxLabel(),  A3DUtils.createGridBagConstraint(0, 2, 0, 0, 5, 25, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(getBorneMaxField(),  A3DUtils.createGridBagConstraint(1, 2, 0, 0, 5, 15, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0.0));
		add(getBorneMaxCheck(),  A3DUtils.createGridBagConstraint(2, 2, 0, 0, 5, 0, 0, GridBagConstraints.WEST, 0.0, 0.0));
	}
	
	protected void initEvent(){
		getSeparatorCheck().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				separatorCheckBoxActionPerformed();
			}
		});

		getBorneMinCheck().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				borneMinCheckBoxActionPerformed();
			}
		});
		getBorneMaxCheck().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				borneMaxCheckBoxActionPerformed();
			}
		});
		
		// keyReleased sees the text after the key has changed it; keys that isNumericKey rejects
		// do not update the constraint.
		getBorneMinField().addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if(isNumericKey(e)){
					manageChangeBorneMin();
				}
			}
		});	
		getBorneMaxField().addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if(isNumericKey(e)){
					manageChangeBorneMax();
				}
			}
		});
	}
	

	
	protected JLabel getBorneMinLabel() {
		if(borneMinLabel == null)
			borneMinLabel = new JLabel(LABEL_BORNE_MIN);
		return borneMinLabel;
	}
	
	protected JLabel getBorneMaxLabel() {
		if(borneMaxLabel == null)
			borneMaxLabel = new JLabel(LABEL_BORNE_MAX);
		return borneMaxLabel;
	}

	protected JLabel getSeparatorLabel() {
		if(separatorLabel == null)
			separatorLabel = new JLabel(LABEL_SEPARATOR);
		return separatorLabel;
	}

	/**
	 * Subclasses create the two bound fields; layout, listeners and validity checks in this class
	 * all reach them through these getters.
	 */
	protected abstract A3DTextField getBorneMinField();
	protected abstract A3DTextField getBorneMaxField();
	
	protected A3DCheckBox getSeparatorCheck(){
		if(separatorCheck == null)
			separatorCheck = new A3DCheckBox();
		return separatorCheck;
	}

	/**
	 * Subclasses feed one bound into the opposite field's limit; IntegerConstraintPanel ignores
	 * null or empty input and parses the rest as an Integer.
	 */
	protected abstract void changeBorneMinToMaxField(String min);
	protected abstract void changeBorneMaxToMinField(String max);
	
	
	
	protected A3DCheckBox getBorneMinCheck(){
		if(borneMinCheck == null)
			borneMinCheck = new A3DCheckBox();
		return borneMinCheck;
	}
	
	protected A3DCheckBox getBorneMaxCheck(){
		if(borneMaxCheck == null)
			borneMaxCheck = new A3DCheckBox();
		return borneMaxCheck;
	}
	
	/**
	 * Only the bound rows are disabled; the separator label and checkbox keep their state and
	 * listeners.
	 */
	public void setA3DAttributeType(){
		//Passage en mode JLabel			
		getBorneMinLabel().setEnabled(false);		
		getBorneMinField().setEnabled(false);		
		getBorneMinCheck().setEnabled(false);
		getBorneMaxLabel().setEnabled(false);
		getBorneMaxField().setEnabled(false);
		getBorneMaxCheck().setEnabled(false);
		
	}
	
	/**
	 * Nothing happens while the field fails checkFieldValidity, so the constraint keeps its last
	 * valid bound. Null or empty text becomes "" and other text is trimmed, e.g. " 12 " becomes
	 * "12". Observers receive the same string as the constraint.
	 */
	protected void manageChangeBorneMin(){
		if(getBorneMinField().checkFieldValidity()){
			String borneMin = getBorneMinField().getText();
			borneMin = A3DStringUtils.stringNotNullOrEmpty(borneMin)?borneMin.trim():"";
			constraint.setMin(borneMin);
			if(lstObserver!=null)
				for(IAbstractConstraintPanelObserver obs : lstObserver)
					obs.onChangeBorneMin(borneMin);
		}
	}
	
	protected void  manageChangeBorneMax(){
		if(getBorneMaxField().checkFieldValidity()){
			String borneMax = getBorneMaxField().getText();
			borneMax = A3DStringUtils.stringNotNullOrEmpty(borneMax)?borneMax.trim():"";
			constraint.setMax(borneMax);
			if(lstObserver != null)
				for(IAbstractConstraintPanelObserver obs : lstObserver)
					obs.onChangeBorneMax(borneMax);
		}
	}

	protected void separatorCheckBoxActionPerformed(){
		// The separator flag is carried by the length value: "1" when checked, null when cleared.
		// setConstraint treats any non-empty length as checked.
		getConstraint().setLength(getSeparatorCheck().isSelected()?"1":null);
		
		if(lstObserver!=null)
			for(IAbstractConstraintPanelObserver obs : lstObserver)
				obs.onChangeSeparator();
	}
	
	protected void borneMinCheckBoxActionPerformed(){
		// When manageCheckBoxAction returns true, the field's current value is pushed as on a key
		// release. Otherwise the bound is removed by setting it to null, not "", and observers get
		// onDisableBorneMin.
		if(manageCheckBoxAction(getBorneMinCheck(),getBorneMinField()))
		{
			manageChangeBorneMin();
		}
		else{
			getConstraint().setMin(null);
			if(lstObserver != null){
				for(IAbstractConstraintPanelObserver obs : lstObserver)
					obs.onDisableBorneMin();
			}
		}
	}
	
	protected void borneMaxCheckBoxActionPerformed(){
		if(manageCheckBoxAction(getBorneMaxCheck(),getBorneMaxField())){
			manageChangeBorneMax();
		}
		else {
			getConstraint().setMax(null);
			if(lstObserver != null){
				for(IAbstractConstraintPanelObserver obs : lstObserver)
					obs.onDisableBorneMax();
			}
		}
	}
	
	/**
	 * A disabled field counts as valid. When both fields are enabled, both must pass; e.g. an
	 * enabled invalid max gives false whatever the min holds.
	 */
	public boolean isValidForSave(){
		boolean res = true;
		if(getBorneMaxField().isEnabled())
			res = getBorneMaxField().checkFieldValidity();
		if(getBorneMinField().isEnabled())			
			res = res && getBorneMinField().checkFieldValidity();		
		return res;
	}

	@Override
	public void setConstraint(IGTPConstraint constraint) {
		super.setConstraint(constraint);
		
		// Only non-empty stored values are loaded; an empty min, max or length leaves the matching
		// widgets as they were. setText and setSelected raise no key or action events, so loading
		// neither rewrites the constraint nor notifies observers.
		if(this.constraint != null){
			//borne min
			if(A3DStringUtils.stringNotNullOrEmpty(this.constraint.getMin())){
				changeBorneMin(this.constraint.getMin());
			}
			
			//borne max
			if(A3DStringUtils.stringNotNullOrEmpty(this.constraint.getMax())){
				changeBorneMax(this.constraint.getMax());
			}
			
			if(A3DStringUtils.stringNotNullOrEmpty(this.constraint.getLength())){
				changeSeparator(true);
			}
		}
	}
	
	public void changeSeparator(boolean separator){
		getSeparatorCheck().setSelected(separator);
	}
	
	/**
	 * The checkbox mirrors whether min is non-empty, while the field is enabled in both cases and
	 * takes min as its text.
	 */
	public void changeBorneMin(String min) {
		if(A3DStringUtils.stringNotNullOrEmpty(min))
			getBorneMinCheck().setSelected(true);
		else
			getBorneMinCheck().setSelected(false);
		
		getBorneMinField().setEnabled(true);
		getBorneMinField().setText(min);
	}
	
	/**
	 * Works like changeBorneMin, for the upper bound.
	 */
	public void changeBorneMax(String max) {
		if(A3DStringUtils.stringNotNullOrEmpty(max))
			getBorneMaxCheck().setSelected(true);
		else
			getBorneMaxCheck().setSelected(false);
			
		getBorneMaxField().setEnabled(true);
		getBorneMaxField().setText(max);
	}
}
