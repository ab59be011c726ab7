/*
 * Edits a time or duration attribute as up to four integer fields (year, month, day, hour),
 * showing only the units that the attribute type's constraint enables. The constructor builds one
 * horizontal row from the enabled units, then loads the current attribute value into the fields
 * through attValueToFields. Edits flow back through fieldToAttValue, which builds a new value from
 * the enabled fields only, while checkNecessaryAttribute and validateField decide validity.
 * Fields, labels and spacers are created lazily by their getters, so any method that calls a
 * getter may create a field for a unit that is never shown.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueTimeField extends A3DObjectValue implements MouseListener, FocusListener {

	/**
	 * Spacers are created once by their getters: each Pan strut (30 px) separates a unit group
	 * from the one before it, and each Field strut (3 px) separates a unit's label from its field.
	 */
	protected Component boxMargePanMonth;
	protected Component boxMargeFieldMonth;

	protected Component boxMargePanDay;
	protected Component boxMargeFieldDay;

	protected Component boxMargePanHour;
	protected Component boxMargeFieldHour;

	/**
	 * Labels and fields stay null until their getter first runs; setFieldEditable and
	 * cleanInvalidField test for null, so they touch only fields that already exist.
	 */
	private JLabel labelYear = null;
	private A3DIntegerTextField fieldYear = null;

	private JLabel labelMonth = null;
	private A3DIntegerTextField fieldMonth = null;

	private JLabel labelDay = null;
	private A3DIntegerTextField fieldDay = null;

	private JLabel labelHour = null;
	private A3DIntegerTextField fieldHour = null;

	public A3DObjectValueTimeField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		initialize();
		setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_DURATION));
		// One row holds every enabled unit as label, small gap, field; 300x20 is only the
		// preferred size given to the BoxLayout row.
		JPanel dureePanel = new JPanel();
		dureePanel.setLayout(new BoxLayout(dureePanel, BoxLayout.X_AXIS));
		dureePanel.setPreferredSize(new Dimension(300, 20));
		dureePanel.setBorder(BorderFactory.createEmptyBorder());

		if (getCurrentAttributeType().getConstraint().hasYear()) {
			dureePanel.add(getLabelYear());
			dureePanel.add(Box.createHorizontalStrut(3));
			dureePanel.add(getFieldYear());
			// Each field's name is the editor's default name plus a unit suffix, so a default name
			// N gives N.year.
			getFieldYear().setName(getDefaultName() + ".year");
		}

		if (getCurrentAttributeType().getConstraint().hasMonth())
        {
			// The 30 px gap is added only when an earlier unit is already in the row, so the first
			// shown unit starts flush; with only day and hour enabled the row is day label, 3 px,
			// day field, 30 px, hour label, 3 px, hour field.
			if(dureePanel.getComponents().length > 0 )dureePanel.add(getBoxMargePanMonth());
			dureePanel.add(getLabelMonth());
			dureePanel.add(getBoxMargeFieldMonth());
			dureePanel.add(getFieldMonth());
			getFieldMonth().setName(getDefaultName() + ".month");
		}

		if (getCurrentAttributeType().getConstraint().hasDay()){
			if(dureePanel.getComponents().length > 0 )dureePanel.add(getBoxMargePanDay());
			dureePanel.add(getLabelDay());
			dureePanel.add(getBoxMargeFieldDay());
			dureePanel.add(getFieldDay());
			getFieldDay().setName(getDefaultName() + ".day");
		}

		if (getCurrentAttributeType().getConstraint().hasHour()){
			if(dureePanel.getComponents().length > 0 )dureePanel.add(getBoxMargePanHour());
			dureePanel.add(getLabelHour());
			dureePanel.add(getBoxMargeFieldHour());
			dureePanel.add(getFieldHour());
			getFieldHour().setName(getDefaultName() + ".hour");
		}

		// At this point only the fields of enabled units exist, so only they are switched; fields
		// created later take their editable state from initiateProperties.
		setFieldEditable(attributeEditionAllowed);

		// Loading runs after the fields are placed in the row and before the row is added, so the
		// row is added already filled and checked.
		attValueToFields();
		addComponentIntoRow(dureePanel, true);
		setConstraintCalculButton();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected String generateConstraintsHelp() {
		// Builds the roll-over help from the generic start text, the time text, one token per
		// enabled unit in year, month, day, hour order, then the generic end; with month and day
		// enabled the middle reads " MM  DD ".
		StringBuilder nStgBld = new StringBuilder();
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpTime"));

		if (getCurrentAttributeType().getConstraint().hasYear()) {
			nStgBld.append(" YYYY ");
		}
		if (getCurrentAttributeType().getConstraint().hasMonth()) {
			nStgBld.append(" MM ");
		}
		if (getCurrentAttributeType().getConstraint().hasDay()) {
			nStgBld.append(" DD ");
		}
		if (getCurrentAttributeType().getConstraint().hasHour()) {
			nStgBld.append(" HH ");
		}
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));
		return nStgBld.toString();
	}

	protected void attValueToFields() {
		// Only a non-null attribute with a non-null value fills the fields; all four fields are
		// set even when their units are hidden, and each is then run through checkFieldValidity.
		if ((getCurrentAttribute() != null) && (getCurrentAttribute().getValue() != null)) {
			getFieldYear().setText(getCurrentAttribute().getValue().getYearValue());
			getFieldMonth().setText(getCurrentAttribute().getValue().getMonthValue());
			getFieldDay().setText(getCurrentAttribute().getValue().getDayValue());
			getFieldHour().setText(getCurrentAttribute().getValue().getHourValue());

			getFieldYear().checkFieldValidity();
			getFieldMonth().checkFieldValidity();
			getFieldDay().checkFieldValidity();
			getFieldHour().checkFieldValidity();
		}
		// The required-value check and the stored-value update run even when nothing was loaded; a
		// null value is passed on as it is.
		checkNecessaryAttribute();
		if (getCurrentAttribute() != null) {
			setAttributeValue(getCurrentAttribute().getValue());
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
    public void attValueToField()
	{
	    attValueToFields();
	}

	/**
     * {@inheritDoc}
     */
	@Override
    protected IGTPAttributeValue fieldToAttValue() {
		IGTPAttributeValue res = null;

		// The single & evaluates all four validity checks, so every field is checked even after
		// one fails; only then is the attribute tested for null.
		if (getFieldYear().checkFieldValidity() & getFieldMonth().checkFieldValidity() & getFieldDay().checkFieldValidity() & getFieldHour().checkFieldValidity()
				&& (getCurrentAttribute() != null)) {
			// Only units enabled by the constraint are written into the fresh value; hidden fields
			// are ignored even if they hold text.
			res = getCurrentAttribute().getNewValue();

			if (getCurrentAttributeType().getConstraint().hasYear()) {
				res.setYearValue(getFieldYear().getText().equals("") ? "" : getFieldYear().getText());
			}
			if (getCurrentAttributeType().getConstraint().hasMonth()) {
				res.setMonthValue(getFieldMonth().getText().equals("") ? "" : getFieldMonth().getText());
			}
			if (getCurrentAttributeType().getConstraint().hasDay()) {
				res.setDayValue(getFieldDay().getText().equals("") ? "" : getFieldDay().getText());
			}
			if (getCurrentAttributeType().getConstraint().hasHour()) {
				res.setHourValue(getFieldHour().getText().equals("") ? "" : getFieldHour().getText());
			}
		}
		// When any field is invalid or there is no attribute, res stays null, and null is both
		// stored and returned.
		checkNecessaryAttribute();
		setAttributeValue(res);
		return res;
	}

	/**
     * {@inheritDoc}
     */
	@Override
    public String getUserWrittenValue() {
		// Reports all four field texts with French labels, whatever units the constraint enables.
		return "Année=" + getFieldYear().getText() + " / Mois=" + getFieldMonth().getText() + " / Jour=" + getFieldDay().getText() + " / Heure=" + getFieldHour().getText() + ")";
	}

	/**
     * {@inheritDoc}
     */
	@Override
    public void setUserValue(IGTPAttributeValue attValue) {
		// A null value, or a null part of it, clears the matching field to an empty string.
		getFieldYear().setText((attValue != null && attValue.getYearValue() != null) ? attValue.getYearValue() : "");
		getFieldMonth().setText((attValue != null && attValue.getMonthValue() != null) ? attValue.getMonthValue() : "");
		getFieldDay().setText((attValue != null && attValue.getDayValue() != null) ? attValue.getDayValue() : "");
		getFieldHour().setText((attValue != null && attValue.getHourValue() != null) ? attValue.getHourValue() : "");
		setAttributeValue(attValue);
		// When a properties listener is set, it is told of the new value for the current
		// attribute.
		if(getA3dObjectPropertiesXfer() != null)
		{
		    getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), attValue);
		}
	}

	protected boolean checkNecessaryAttribute() {

		// For a required attribute a hidden unit counts as empty; if no enabled unit has text, all
		// four fields turn orange and the check fails. Example: with day and hour enabled and both
		// blank the result is false; typing 3 in day moves on to the validity checks.
		if (isNecessaryAttributeType()) {
			IGTPConstraint constraint = getCurrentAttributeType().getConstraint();

			boolean y = constraint.hasYear() ? !getFieldYear().getText().isEmpty() : false;
			boolean m = constraint.hasMonth() ? !getFieldMonth().getText().isEmpty() : false;
			boolean d = constraint.hasDay() ? !getFieldDay().getText().isEmpty() : false;
			boolean h = constraint.hasHour() ? !getFieldHour().getText().isEmpty() : false;

			if (!y && !m && !d && !h) {
				getFieldYear().setBackground(Color.orange);
				getFieldMonth().setBackground(Color.orange);
				getFieldDay().setBackground(Color.orange);
				getFieldHour().setBackground(Color.orange);
				return false;
			}
		}
		// Otherwise the result is the validity of all four fields; && stops at the first invalid
		// field, so later fields are not checked.
		return getFieldYear().checkFieldValidity() && getFieldMonth().checkFieldValidity() && getFieldDay().checkFieldValidity() && getFieldHour().checkFieldValidity();
	}

	/**
	 * Each strut getter returns the same instance on every call, so each spacer is created once
	 * and the constructor adds it to the row at most once.
	 */
	protected Component getBoxMargePanMonth() {
		if (boxMargePanMonth == null) boxMargePanMonth = Box.createHorizontalStrut(30);
		return boxMargePanMonth;
	}

	protected Component getBoxMargeFieldMonth() {
		if (boxMargeFieldMonth == null) boxMargeFieldMonth = Box.createHorizontalStrut(3);
		return boxMargeFieldMonth;
	}

	protected Component getBoxMargePanDay() {
		if (boxMargePanDay == null) boxMargePanDay = Box.createHorizontalStrut(30);
		return boxMargePanDay;
	}

	protected Component getBoxMargeFieldDay() {
		if (boxMargeFieldDay == null) boxMargeFieldDay = Box.createHorizontalStrut(3);
		return boxMargeFieldDay;
	}

	protected Component getBoxMargePanHour() {
		if (boxMargePanHour == null) boxMargePanHour = Box.createHorizontalStrut(30);
		return boxMargePanHour;
	}

	protected Component getBoxMargeFieldHour() {
		if (boxMargeFieldHour == null) boxMargeFieldHour = Box.createHorizontalStrut(3);
		return boxMargeFieldHour;
	}

	private JLabel getLabelYear() {
		if (labelYear == null) {
			labelYear = new JLabel(Resources.getString("net.torlatix.gtp2.graphics.objects.attYear"));
		}
		return labelYear;
	}

	protected JLabel getLabelMonth() {
		if (labelMonth == null) {
			labelMonth = new JLabel(Resources.getString("net.torlatix.gtp2.graphics.objects.attMonth"));
		}
		return labelMonth;
	}

	protected JLabel getLabelDay() {
		if (labelDay == null) {
			labelDay = new JLabel(Resources.getString("net.torlatix.gtp2.graphics.objects.attDay"));
		}
		return labelDay;
	}

	protected JLabel getLabelHour() {
		if (labelHour == null) {
			labelHour = new JLabel(Resources.getString("net.torlatix.gtp2.graphics.objects.attHour"));
		}
		return labelHour;
	}

	/**
	 * Each field getter creates its field on the first call and applies initiateProperties only
	 * then.
	 */
	protected A3DIntegerTextField getFieldYear() {
		if (fieldYear == null) {
			fieldYear = new A3DIntegerTextField();
			initiateProperties(fieldYear);
		}
		return fieldYear;
	}

	protected A3DIntegerTextField getFieldMonth() {
		if (fieldMonth == null) {
			fieldMonth = new A3DIntegerTextField();
			initiateProperties(fieldMonth);
		}
		return fieldMonth;
	}

	protected A3DIntegerTextField getFieldDay() {
		if (fieldDay == null) {
			fieldDay = new A3DIntegerTextField();
			initiateProperties(fieldDay);
		}
		return fieldDay;
	}

	protected A3DIntegerTextField getFieldHour() {
		if (fieldHour == null) {
			fieldHour = new A3DIntegerTextField();
			initiateProperties(fieldHour);
		}
		return fieldHour;
	}

	/**
	 * Sets both editable and enabled on each existing field and records the state in isEditable,
	 * which mouseEntered reads.
	 */
	@Override
	public void setFieldEditable(boolean editable) {
		if (fieldYear != null) {
			fieldYear.setEditable(editable);
			fieldYear.setEnabled(editable);
		}
		if (fieldMonth != null) {
			fieldMonth.setEditable(editable);
			fieldMonth.setEnabled(editable);
		}
		if (fieldDay != null) {
			fieldDay.setEditable(editable);
			fieldDay.setEnabled(editable);
		}
		if (fieldHour != null) {
			fieldHour.setEditable(editable);
			fieldHour.setEnabled(editable);
		}
		super.isEditable = editable;
	}

	@Override
	public void defineFocusBorder() {
		getFieldDay().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
		getFieldHour().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
		getFieldMonth().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER, Color.DARK_GRAY));
	}

	/**
	 * Only the day, hour and month fields take the focus border and this reset; the line border
	 * restored here matches the one set in initiateProperties.
	 */
	@Override
	public void restoreDefaultBorder() {
		getFieldDay().setBorder(BorderFactory.createLineBorder(Color.BLACK));
		getFieldHour().setBorder(BorderFactory.createLineBorder(Color.BLACK));
		getFieldMonth().setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}

	/**
	 * Init usual field properties (such as border, font color, etc..)
	 * @param field the field to init.
	 */
	private void initiateProperties(A3DIntegerTextField field) {
		// Every field sends caret, mouse and focus events to this editor, so entering any field
		// with the mouse shows the constraint help.
		field.setEditable(isAttributeEditionAllowed());
		field.setBorneMin(0);
		field.setPreferredSize(new Dimension(50, 20));
		field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		field.setForeground(new Color(47, 93, 157));
		field.addCaretListener(this);
		field.addMouseListener(this);
		field.addFocusListener(this);

	}

	/**
	 * Reserves 10 px below the content for the overlays.
	 */
	@Override
	protected Insets generateOverlayInsets() {

		return new Insets(0, 0, 10, 0);
	}

	/**
	 * Each overlay override ignores the requested location and always places the icon, icons or
	 * text at the south-west corner.
	 */
	@Override
	protected void addOverlayIcon(JComponent contentComponent, String iconUrl, int location) {
		super.addOverlayIcon(contentComponent, iconUrl, SwingConstants.SOUTH_WEST);
	}

	@Override
	protected void addOverlayIcons(JComponent contentComponent, List<String> iconUrls, int location) {
		super.addOverlayIcons(contentComponent, iconUrls, SwingConstants.SOUTH_WEST);
	}

	@Override
	protected void addOverlayText(JComponent contentComponent, String text, int location) {
		super.addOverlayText(contentComponent, text, SwingConstants.SOUTH_WEST);
	}

	/**
	 * On any observed change the fields are reloaded from the current attribute value; the
	 * arguments are not used.
	 */
	@Override
	public void update(Observable o, Object arg) {
		attValueToFields();
	}


	/**
     * {@inheritDoc}
     */
    @Override
    public boolean validateField() {
        // All four fields must pass their own validity check before the superclass check runs; the
        // first failure returns false without checking the rest.
        if (getFieldDay().checkFieldValidity() && getFieldHour().checkFieldValidity() && getFieldMonth().checkFieldValidity()
                && getFieldYear().checkFieldValidity()) {
            return super.validateField();
        } else {
            return false;
        }
    }

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Help is sent only while the editor is editable and a roll-over listener is set.
		if (isEditable && getA3dRollOverEvent() != null) {
			getA3dRollOverEvent().onComponentRollOver(generateConstraintsHelp());
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
    public void disableFieldEdition() {
		setFieldEditable(false);
	}

	/**
	 * The same tooltip text goes on all four fields; calling this creates any field not yet
	 * created.
	 */
	protected void setToolTipText() {
		String tooltip = buildTooltipText();
		getFieldDay().setToolTipText(tooltip);
		getFieldHour().setToolTipText(tooltip);
		getFieldMonth().setToolTipText(tooltip);
		getFieldYear().setToolTipText(tooltip);
	}

	@Override
	public void cleanInvalidField() {
		// Clears the text of each existing field that fails its validity check; the null tests
		// keep this from creating hidden fields.
		if(fieldYear != null && !fieldYear.checkFieldValidity())
		{
			fieldYear.setText("");
		}
		if(fieldMonth != null && !fieldMonth.checkFieldValidity())
		{
			fieldMonth.setText("");
		}
		if(fieldDay != null && !fieldDay.checkFieldValidity())
		{
			fieldDay.setText("");
		}
		if(fieldHour != null && !fieldHour.checkFieldValidity())
		{
			fieldHour.setText("");
		}
	}
}
