package net.torlatix.component.a3dfield;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDureeAttributeValue;
import net.torlatix.shared.A3DStringUtils;

/**
 * Panel for editing a duration as four integer fields (years, months, days, hours) on one row,
 * each field followed by its label. It also serves as a table cell field and can be sorted through
 * compareTo.
 */
public class A3DDureeField extends JPanel implements ICellField, Comparable<Object>  {

	private static final long serialVersionUID 				=  -8400256568017640281L;
	private static final String LABEL_ANNEE					= "Année(s)";
	private static final String LABEL_MOIS					= "Mois";
	private static final String LABEL_JOUR					= "Jour(s)";
	private static final String LABEL_HEURE					= "Heure(s)";
	private static final String SHORT_LABEL_ANNEE			= "A";
	private static final String SHORT_LABEL_MOIS			= "M";
	private static final String SHORT_LABEL_JOUR			= "J";
	private static final String SHORT_LABEL_HEURE			= "H";
	private static final int TEXFIELD_COLUMN				= 2;
	/**
	 * Looked up once from the look-and-feel when the class loads, then shared by every label and
	 * text field of every instance.
	 */
	private static final Font PANEL_FONT 					= UIManager.getFont("Table.font.plain");

	// Attributs
	private IGTPAttribute attribute 							= null;
	private IGTPAttributeType attributeType 					= null;
	private boolean attributeEditionAllowed						= true;

	// TextFields de saisie
	private A3DTextField yearTField								= null;
	private A3DTextField monthTField							= null;
	private A3DTextField dayTField								= null;
	private A3DTextField hourTField								= null;

	// Labels
	private JLabel yearLabel									= null;
	private JLabel monthLabel									= null;
	private JLabel dayLabel										= null;
	private JLabel hourLabel									= null;
	
	// Fields events
	private IA3DFieldContentDeletionEvent fieldContentDeletionEvt;
	private int initialRow;
	
	
	// Constructeurs
	
	public A3DDureeField (String duree) {
		super();		
		// initGui must run before initValue, because initValue writes into the text fields that
		// initGui creates.
		initGui();
		if ( duree != null && duree != "") {
			initValue(duree);
		}		
	}

	public A3DDureeField () {
		super();
		initGui();
	}

	
	/**
	 * Methode d'activation de l'affichage reduit des labels (par defaut sont
	 * affiches les labels complets).
	 * 
	 * @param enabled
	 *            si la condition est vrai, alors les labels seront affiches a
	 *            leur forme courte.
	 */
	public void setShortLabelsEnabled(boolean enabled) {
		
		if (enabled) {
			getLabelYear().setText(SHORT_LABEL_ANNEE);
			getLabelMonth().setText(SHORT_LABEL_MOIS);
			getLabelDay().setText(SHORT_LABEL_JOUR);
			getLabelHour().setText(SHORT_LABEL_HEURE);

		} else {
			getLabelYear().setText(LABEL_ANNEE);
			getLabelMonth().setText(LABEL_MOIS);
			getLabelDay().setText(LABEL_JOUR);
			getLabelHour().setText(LABEL_HEURE);
		}
		
	}

	/**
	 * Initialisation de l'interface graphique.
	 */
	private void initGui() {
		
		// Initialisation du panel
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Columns 0 to 7 alternate field and label. Fields get weightx 1 and labels 0, so any
		// extra width goes to the fields only.
		add(getJTFYear(), getGridBagConstraints(0, 1));
		add(getLabelYear(), getGridBagConstraints(1, 0));
		add(getJTFMonth(), getGridBagConstraints(2, 1));
		add(getLabelMonth(), getGridBagConstraints(3, 0));
		add(getJTFDay(), getGridBagConstraints(4, 1));
		add(getLabelDay(), getGridBagConstraints(5, 0));
		add(getJTFHour(), getGridBagConstraints(6, 1));
		add(getLabelHour(), getGridBagConstraints(7, 0));
		repaint();
	}

	/**
	 * Methode d'initialisation du panel.
	 * @param duree
	 */
	public void initValue (String duree) {

		// Declaration et initialisation de la valeur
		
		if (A3DStringUtils.stringNotNullOrEmpty(duree)) {
			// The expected text format is year$month$day$hour. The "$" is escaped because split
			// takes a regular expression. The limit of 4 leaves any further "$" inside the hour
			// part. Example: "1$$3$4" gives year 1, month 0, day 3 and hour 4.
			String[] valeur = duree.split("\\$", 4);
			// An empty part is shown as 0 rather than left blank.
			if (valeur[0].compareTo("") == 0) {
				valeur[0] = "0";
			}
			if (valeur[1].compareTo("") == 0) {
				valeur[1] = "0";
			}
			if (valeur[2].compareTo("") == 0) {
				valeur[2] = "0";
			}
			if (valeur[3].compareTo("") == 0) {
					valeur[3] = "0";
			}
			
			yearTField.setText(valeur[0]);
			monthTField.setText(valeur[1]);
			dayTField.setText(valeur[2]);
			hourTField.setText(valeur[3]);
		}
	}
		
	/**
	 * Methode d'effacement du panel.
	 */
	public void clearValue () {
		
		// Unlike the individual setters, which ignore null or empty input, this blanks all four
		// fields.
		yearTField.setText(null);
		monthTField.setText(null);
		dayTField.setText(null);
		hourTField.setText(null);

	}
	
	/**
	 * Modification de la visibilite des differents champs de duree en fonction de l'instance de la partie contrainte de l'attribut qui l'utilise.
	 * 
	 * @param constraint
	 */
	public void setConstraint(IGTPConstraint constraint) {
		
		// Visibility changes only for a duration constraint. A null constraint or another kind
		// leaves the current visibility as it is. Fields hidden here are then skipped by
		// checkFieldValidity.
		if (constraint != null && constraint.isDurationConstraint()) {
			getLabelYear().setVisible(constraint.hasYear());
			getLabelMonth().setVisible(constraint.hasMonth());
			getLabelDay().setVisible(constraint.hasDay());
			getLabelHour().setVisible(constraint.hasHour());
			getJTFYear().setVisible(constraint.hasYear());
			getJTFMonth().setVisible(constraint.hasMonth());
			getJTFDay().setVisible(constraint.hasDay());
			getJTFHour().setVisible(constraint.hasHour());
		}
	}
	
	/**
	 * Methode surchargee de definition du layout de placement de composants
	 * graphiques.
	 * 
	 * @param gridx
	 *            coordonnees du composant dans le Grid.
	 * @return
	 */
	private GridBagConstraints getGridBagConstraints(int gridx, int weightx) {

		// weightx arrives as an int, and initGui only passes 1 or 0.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = 0;
		return gridBagConstraints;
	}

	/**
	 * Definition du label pour les annees.
	 * 
	 * @return
	 */
	private JLabel getLabelYear() {
		
		// The label and field getters create their component on first call and reuse it after
		// that. initGui calls them all, so the fields are non-null once a constructor has run.
		if (yearLabel == null) {
			yearLabel = new JLabel();
			yearLabel.setFont(PANEL_FONT);
			yearLabel.setText(LABEL_ANNEE);
		}
		
		return yearLabel;
	}

	/**
	 * Definition du label pour les mois
	 * 
	 * @return
	 */
	private JLabel getLabelMonth() {
		
		if (monthLabel == null) {
			monthLabel = new JLabel();
			monthLabel.setFont(PANEL_FONT);
			monthLabel.setText(LABEL_MOIS);
		}
		
		return monthLabel;
	}

	/**
	 * Definition du label pour les jours
	 * 
	 * @return
	 */
	private JLabel getLabelDay() {
		
		if (dayLabel == null) {
			dayLabel = new JLabel();
			dayLabel.setFont(PANEL_FONT);
			dayLabel.setText(LABEL_JOUR);
		}
		
		return dayLabel;
	}

	/**
	 * Definition du label pour les heures
	 * 
	 * @return
	 */
	private JLabel getLabelHour() {
		
		if (hourLabel == null) {
			hourLabel = new JLabel();
			hourLabel.setFont(PANEL_FONT);
			hourLabel.setText(LABEL_HEURE);
		}
		
		return hourLabel;
	}

	/**
	 * Definition du champ des annees.
	 * 
	 * @return
	 */
	private A3DTextField getJTFYear() {
		
		if (yearTField == null) {
			yearTField = new A3DIntegerTextField();
			yearTField.setColumns(TEXFIELD_COLUMN);
			yearTField.setFont(PANEL_FONT);
		}
		return yearTField;
	}

	/**
	 * Definition du champ des mois.
	 * 
	 * @return
	 */
	private A3DTextField getJTFMonth() {
		
		if (monthTField == null) {
			monthTField = new A3DIntegerTextField();
			monthTField.setColumns(TEXFIELD_COLUMN);
			monthTField.setFont(PANEL_FONT);
		}
		return monthTField;
	}

	/**
	 * Definition du champ des jours.
	 * 
	 * @return
	 */
	private A3DTextField getJTFDay() {

		if (dayTField == null) {
			dayTField = new A3DIntegerTextField();
			dayTField.setColumns(TEXFIELD_COLUMN);
			dayTField.setFont(PANEL_FONT);
		}
		return dayTField;
	}

	/**
	 * Definition du champ des heures.
	 * 
	 * @return
	 */
	private A3DTextField getJTFHour() {
		
		if (hourTField == null) {
			hourTField = new A3DIntegerTextField();
			hourTField.setColumns(TEXFIELD_COLUMN);
			hourTField.setFont(PANEL_FONT);
		}
		return hourTField;
	}

	
	
	//
	// Methodes d'accee aux differents types de durees
	//

	
	/**
	 * Retourne la valeur complete de la duree.
	 */
	public String getDuree() {
		// Joins the raw text of all four fields without a validity check, in the same format
		// initValue reads. A blank field gives an empty segment, which initValue reads back as 0.
		// Example: fields 2, blank, 5, 1 give "2$$5$1".
		return yearTField.getText() + "$" + monthTField.getText() + "$" + dayTField.getText() + "$" + hourTField.getText();
	}

	/**
	 * Retourne la valeur des annees.
	 * @return
	 */
	public String getYearValue() {
		// Returns null when the year field fails its own check, so callers get null instead of the
		// invalid text. The other three getters follow the same rule.
		String res = null;
		
		if (getJTFYear().checkFieldValidity()) {
			res = getJTFYear().getText();
		}
		
		return res;
	}
	
	/**
	 * Retourne la valeur des mois.
	 * @return
	 */
	public String getMonthValue() {
		String res = null;
		
		if (getJTFMonth().checkFieldValidity()) {
			res = getJTFMonth().getText();
		}
		
		return res;
	}

	/**
	 * Retourne la valeur des jours
	 * @return
	 */
	public String getDayValue() {
		String res = null;
		
		if (getJTFDay().checkFieldValidity()) {
			res = getJTFDay().getText();
		}
		
		return res;
	}

	/**
	 * Retourne la valeur des heures.
	 * @return
	 */
	public String getHourValue() {
		String res = null;
		
		if (getJTFHour().checkFieldValidity()) {
			res = getJTFHour().getText();
		}
		
		return res;
	}
	
	/**
	 * Modification de la valeur du champ des annees.
	 * @param yearValue
	 */
	public void setYearValue(String yearValue) {
		
		// Null or empty input is ignored and the previous text stays. The other three setters
		// behave the same way.
		if ( A3DStringUtils.stringNotNullOrEmpty(yearValue) ) {
			yearTField.setText(yearValue);
		}
	}

	/**
	 * Modification de la valeur du champ des mois.
	 * @param monthValue
	 */
	public void setMonthValue(String monthValue) {
		
		if ( A3DStringUtils.stringNotNullOrEmpty(monthValue) ) {
			monthTField.setText(monthValue);
		}
	}
	
	/**
	 * Modification de la valeur du champs des jours.
	 * @param dayValue
	 */
	public void setDayValue(String dayValue) {
		
		if ( A3DStringUtils.stringNotNullOrEmpty(dayValue) ) {
			dayTField.setText(dayValue);
		}
	}

	/**
	 * Modification de la valeur du champs des heures.
	 * @param hourValue
	 */
	public void setHourValue(String hourValue) {
		
		if ( A3DStringUtils.stringNotNullOrEmpty(hourValue) ) {
			hourTField.setText(hourValue);
		}
	}
	
	/**
	 * Modification de la valeur de la duree complete.
	 * @param duree
	 */
	public void setDuree(String duree) {
		
		// Null or empty input leaves all four fields unchanged.
		if (A3DStringUtils.stringNotNullOrEmpty(duree)) {
			initValue(duree);
		}
	}	
		
	/**
	 * Initialisation du champ en mode creation 
	 */
	@Override
	public void setNewAttribute() {
		
		attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
		attribute.setAttributeType(attributeType);
		attribute.setValue(new GTPDureeAttributeValue());
	}
	
	/**
	 * Affectation d'un parametre obigatoire au champ de duree 
	 * @param necessary
	 */
	public void setNecessary(boolean necessary) {
		
		// All four fields share one mandatory flag, and panel validity is checked again once every
		// flag is set.
		getJTFYear().setNecessary(necessary);
		getJTFMonth().setNecessary(necessary);
		getJTFDay().setNecessary(necessary);
		getJTFHour().setNecessary(necessary);
		checkFieldValidity();		
	}
	
	//
	// Methode relatives a l'interface ICelField
	//
	
	@Override
	public IGTPAttribute getAttribute() {
		
		// When editing is allowed, this builds an attribute from the current field values. It sets
		// that value on the result of clone(), or on a new unregistered attribute, never on the
		// stored one. Otherwise it returns the stored attribute, which may be null.
		if (isAttributeEditionAllowed()) {
			IGTPAttributeValue attributeValue = new GTPDureeAttributeValue();
			IGTPAttribute newAttribute;
			if (attribute != null) {
				newAttribute = attribute.clone();
			} else {
				newAttribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
				newAttribute.setAttributeType(attributeType);
			}

			attributeValue.setYearValue(getYearValue());
			attributeValue.setMonthValue(getMonthValue());
			attributeValue.setDayValue(getDayValue());
			attributeValue.setHourValue(getHourValue());

			newAttribute.setValue(attributeValue);
			return newAttribute;
		}
		return attribute;
	}
	
	@Override
	public void setAttribute(IGTPAttribute attribute) {

		this.attribute = attribute;

		// The attribute must not be null. Parts that are null or empty are skipped by the setters,
		// so those fields keep their previous text.
		IGTPAttributeValue attributeValue = attribute.getValue();

		if (attributeValue != null) {
			setYearValue(attributeValue.getYearValue());
			setMonthValue(attributeValue.getMonthValue());
			setDayValue(attributeValue.getDayValue());
			setHourValue(attributeValue.getHourValue());
		}
	}

	@Override
	public boolean checkFieldValidity() {
		
		// Only visible fields are checked, and the first visible field that fails makes the whole
		// panel invalid.
		if (getJTFYear().isVisible() && ! getJTFYear().checkFieldValidity()) {
			return false;
		}
		if (getJTFMonth().isVisible() && ! getJTFMonth().checkFieldValidity()) {
			return false;
		}
		if (getJTFDay().isVisible() && ! getJTFDay().checkFieldValidity()) {
			return false;
		}
		if (getJTFHour().isVisible() && !getJTFHour().checkFieldValidity()) {
			return false;
		}
	
		return true;
	}

	@Override
	public IGTPAttributeType getAttributeType() {
		return attributeType;
	}

	@Override
	public void setAttributeType(IGTPAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	@Override
	public boolean isAttributeEditionAllowed() {
		return attributeEditionAllowed;
	}

	@Override
	public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed;
	}

	
	//
	// Methodes de comparaison de durees (pour le tri notamment)
	//
	
	/**
	 * Retourne la somme des valeurs saisies dans les differents champs de la duree.
	 * 
	 * @return
	 */
	protected int getCompleteValue() {
		// Counts in hours, as the duration domain does: 8760 per year, 730 per month, 24 per day.
		// Example: "1$2$3$4" gives 10296, and "0$0$12$0" gives 288. Empty or invalid fields count
		// as 0.
		int res = 0;
		
		if (A3DStringUtils.stringNotNullOrEmpty(getYearValue())) {
			res += Integer.parseInt(getYearValue()) * 8760;
		}
		if (A3DStringUtils.stringNotNullOrEmpty(getMonthValue())) {
			res += Integer.parseInt(getMonthValue()) * 730;
		}
		if (A3DStringUtils.stringNotNullOrEmpty(getDayValue())) {
			res += Integer.parseInt(getDayValue()) * 24;
		}
		if (A3DStringUtils.stringNotNullOrEmpty(getHourValue())) {
			res += Integer.parseInt(getHourValue());
		}
		
		return res;
	}
	
	@Override
	public int compareTo(Object o) {
		
		Integer thisDuree = getCompleteValue();
		// o must be an A3DDureeField, otherwise the cast throws ClassCastException.
		Integer otherDuree = ((A3DDureeField) o).getCompleteValue();
		return thisDuree.compareTo(otherDuree);
	}

	
	// Fields events Implemented methods 
	
	@Override
	public void setRowFieldDeletionEvent(IA3DFieldContentDeletionEvent fieldDelEvt) {		
		fieldContentDeletionEvt = fieldDelEvt;
	}

	@Override
	public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent() {		
		return fieldContentDeletionEvt;
	}

	@Override
	public void setInitialRowNum(int rownNum) {
		initialRow = rownNum;		
	}

	@Override
	public int getInitialRow() {		
		return initialRow;
	}

}
