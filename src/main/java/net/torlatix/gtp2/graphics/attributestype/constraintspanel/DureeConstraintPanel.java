/*
 * Lets the user pick which units a duration constraint accepts, with one label and checkbox row
 * each for years, months, days and hours. A checkbox toggle, or a click on its label, writes that
 * unit's flag into the inherited constraint and then calls the matching onEnable method on every
 * registered observer. setConstraint goes the other way, copying the constraint's four flags into
 * the checkboxes. setA3DAttributeType turns the rows into display only, and isValidForSave accepts
 * the panel only when at least one unit stays checked.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JLabel;

import net.torlatix.component.A3DCheckBox;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DUtils;

/**
 * JPanel initial de parametrage global de la contrainte de duree
 */

public class DureeConstraintPanel extends AbstractConstraintPanel {

	private static final long serialVersionUID = -1491337762859668466L;

    private final String LABEL_HOUR    = "Saisir des heures";
	private final String LABEL_DAY     = "Saisir des jours";
	private final String LABEL_MONTH   = "Saisir des mois";
	private final String LABEL_YEAR    = "Saisir des années";
	
	/**
	 * Space kept to the right of each label, between it and its checkbox in column 1.
	 */
	private final int LABEL_MARGE_RIGHT = 25;
	/**
	 * Space kept under each of the four rows.
	 */
	private final int MARGE_BOTTOM = 5;
	
	private JLabel   hourLabel;
	private A3DCheckBox hour;

	private JLabel   dayLabel;
	private A3DCheckBox day;

	private JLabel   monthLabel;
	private A3DCheckBox month;

	private JLabel   yearLabel;
	private A3DCheckBox year;
	
	
	/**
	 * Instantie le JPanel et ces composants
	 * 
	 */
	
	protected void initGUI() {
		super.initGUI();
				
		// Rows are stacked from years at row 0 down to hours at row 3, with labels anchored west
		// in column 0 and checkboxes anchored east in column 1.
		add(this.getYearLabel(),      A3DUtils.createGridBagConstraint(0, 0, 0, 0, MARGE_BOTTOM, LABEL_MARGE_RIGHT, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(this.getYear(),           A3DUtils.createGridBagConstraint(1, 0, 0, 0, MARGE_BOTTOM, 0,               0, GridBagConstraints.EAST, 0.0, 0.0));
		
		add(this.getMonthLabel(),     A3DUtils.createGridBagConstraint(0, 1, 0, 0, MARGE_BOTTOM, LABEL_MARGE_RIGHT, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(this.getMonth(),          A3DUtils.createGridBagConstraint(1, 1, 0, 0, MARGE_BOTTOM, 0,               0, GridBagConstraints.EAST, 0.0, 0.0));
		
		add(this.getDayLabel(),       A3DUtils.createGridBagConstraint(0, 2, 0, 0, MARGE_BOTTOM, LABEL_MARGE_RIGHT, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(this.getDay(),            A3DUtils.createGridBagConstraint(1, 2, 0, 0, MARGE_BOTTOM, 0,               0, GridBagConstraints.EAST, 0.0, 0.0));
		
		add(this.getHourLabel(),      A3DUtils.createGridBagConstraint(0, 3, 0, 0, MARGE_BOTTOM, LABEL_MARGE_RIGHT, 0, GridBagConstraints.WEST, 0.0, 0.0));
		add(this.getHour(),           A3DUtils.createGridBagConstraint(1, 3, 0, 0, MARGE_BOTTOM, 0,               0, GridBagConstraints.EAST, 0.0, 0.0));
		
		// Glue on row 4, filling vertically, takes the leftover height so the four rows stay
		// packed at the top.
		add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 4, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
	}
	
	/**
	 * Ajout les ecouteurs d'evenement necessaires aux composants
	 */
	
	protected void initEvent(){
		// Clicking a label acts like clicking its checkbox, so the small box is not the only click
		// target.
		this.getHourLabel().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				manageHourLabelClicked();
			}
		});
		this.getDayLabel().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				manageDayLabelClicked();
			}
		});
		this.getMonthLabel().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				manageMonthLabelClicked();
			}
		});
		this.getYearLabel().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				manageYearLabelClicked();
			}
		});
		
		// These listeners fire on user clicks on the boxes; the programmatic setSelected calls
		// elsewhere in the class do not trigger them.
		this.getHour().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manageCheckHour();
			}
		});
		this.getDay().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manageCheckDay();
			}
		});
		this.getMonth().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manageCheckMonth();
			}
		});
		this.getYear().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manageCheckYear();
			}
		});
	}
	
	/**
	 * Labels and checkboxes are created on first request, so layout, listeners and updates all
	 * share one instance of each.
	 */
	protected JLabel getHourLabel() {
		if (hourLabel == null)
			hourLabel = new JLabel(LABEL_HOUR);
		return hourLabel;
	}
	
	protected JLabel getDayLabel() {
		if (dayLabel == null)
			dayLabel = new JLabel(LABEL_DAY);
		return dayLabel;
	}
	
	protected JLabel getMonthLabel() {
		if (monthLabel == null)
			monthLabel = new JLabel(LABEL_MONTH);
		return monthLabel;
	}
	
	protected JLabel getYearLabel() {
		if (yearLabel == null)
			yearLabel = new JLabel(LABEL_YEAR);
		return yearLabel;
	}
	
	/**
	 * Each box is built with empty text because its caption is the separate label in column 0.
	 */
	protected A3DCheckBox getHour() {
		if (hour == null)
			hour = new A3DCheckBox("", true);
		return hour;
	}
	
	protected A3DCheckBox getDay() {
		if (day == null)
			day = new A3DCheckBox("", true);
		return day;
	}
	
	protected A3DCheckBox getMonth() {
		if (month == null)
			month = new A3DCheckBox("", true);		
		return month;
	}
	
	protected A3DCheckBox getYear() {
		if (year == null)
			year = new A3DCheckBox("", true);		
		return year;
	}
	
	/**
	 * Swing's setSelected does not fire the action listener, so after flipping the box by hand
	 * this handler calls manageCheckHour directly to update the constraint and observers.
	 * grabFocus moves keyboard focus to the box, as a real click would.
	 */
	protected void manageHourLabelClicked(){
		this.getHour().grabFocus();
		this.getHour().setSelected(!this.getHour().isSelected());
		manageCheckHour();
	}

	protected void manageDayLabelClicked(){
		this.getDay().grabFocus();
		this.getDay().setSelected(!this.getDay().isSelected());
		manageCheckDay();
	}

	protected void manageMonthLabelClicked(){
		this.getMonth().grabFocus();
		this.getMonth().setSelected(!this.getMonth().isSelected());
		manageCheckMonth();
	}

	protected void manageYearLabelClicked(){
		this.getYear().grabFocus();
		this.getYear().setSelected(!this.getYear().isSelected());
		manageCheckYear();
	}
	
	/**
	 * Reads the box state after the change and copies it to the constraint before notifying, so
	 * observers see a constraint that is already in step. The constraint must be set beforehand;
	 * when lstObserver is null, only the constraint changes.
	 */
	protected void manageCheckHour() {
		boolean b = this.getHour().isSelected();
		constraint.setHasHour(b);
		
		if(lstObserver != null)
			for (IAbstractConstraintPanelObserver obs : lstObserver)
				obs.onEnableHour(b);
	}

	protected void manageCheckDay() {
		boolean b = this.getDay().isSelected();
		constraint.setHasDay(b);
		
		if(lstObserver != null)
			for (IAbstractConstraintPanelObserver obs : lstObserver)
				obs.onEnableDay(b);
	}

	protected void manageCheckMonth() {
		boolean b = this.getMonth().isSelected();
		constraint.setHasMonth(b);
		
		if(lstObserver != null)
			for (IAbstractConstraintPanelObserver obs : lstObserver)
				obs.onEnableMonth(b);
	}

	protected void manageCheckYear() {
		boolean b = this.getYear().isSelected();
		constraint.setHasYear(b);
		
		if(lstObserver != null)
			for (IAbstractConstraintPanelObserver obs : lstObserver)
				obs.onEnableYear(b);
	}
	
	/**
	 * True when at least one of the four units is checked; with all four cleared, the duration
	 * would accept no unit and the panel refuses to save.
	 */
	public boolean isValidForSave(){
		boolean res = false;
		if(this.getHour().isSelected() || this.getDay().isSelected() || this.getMonth().isSelected() || this.getYear().isSelected())
			res = true;
		return res;
	}
	
	
	@Override
	protected void defineType() {
		// Type code stored in the inherited type field for the duration constraint.
		this.type = "DUR";
	}

	public  boolean isDureeConstraint(){
		return true;
	}
	
	@Override
	public void setA3DAttributeType(){
		
		//On desactive et remove les action listener des composants
		//On ne conserve que l'apparence
		this.getHourLabel().setEnabled(false);
		this.getDayLabel().setEnabled(false);
		this.getMonthLabel().setEnabled(false);
		this.getYearLabel().setEnabled(false);
		
		// The label click handlers call setSelected without checking whether the box is enabled,
		// so they are removed here. Otherwise a click on a greyed label would still flip a
		// disabled box and rewrite the constraint. Every mouse listener on each label is removed,
		// not only the ones added in initEvent.
		for(MouseListener ml : this.getHourLabel().getMouseListeners())
			this.getHourLabel().removeMouseListener(ml);
		for(MouseListener ml : this.getDayLabel().getMouseListeners())
			this.getDayLabel().removeMouseListener(ml);
		for(MouseListener ml : this.getMonthLabel().getMouseListeners())
			this.getMonthLabel().removeMouseListener(ml);
		for(MouseListener ml : this.getYearLabel().getMouseListeners())
			this.getYearLabel().removeMouseListener(ml);
		
		// Disabled boxes keep showing their current state but ignore user clicks, so the
		// constraint can no longer change from this panel.
		this.getHour().setEnabled(false);
		this.getDay().setEnabled(false);
		this.getMonth().setEnabled(false);
		this.getYear().setEnabled(false);
	}

	@Override
	public void setConstraint(IGTPConstraint constraint) {
		// The constraint is stored through the parent first, because updateConstraint reads the
		// inherited field.
		super.setConstraint(constraint);
		updateConstraint();
	}
	
	/**
	 * Copies the four flags into the boxes. Since setSelected fires no action event, loading a
	 * constraint neither writes it back nor notifies observers.
	 */
	public void updateConstraint(){
		this.getHour().setSelected(constraint.hasHour());
		this.getDay().setSelected(constraint.hasDay());
		this.getMonth().setSelected(constraint.hasMonth());
		this.getYear().setSelected(constraint.hasYear());
	}	
}
