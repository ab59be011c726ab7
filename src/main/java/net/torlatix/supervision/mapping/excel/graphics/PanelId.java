/*
 * Edits an identifier column name and, when the type combo is shown, its data type as an integer
 * code. The code-to-label table built by initData is the only link between the combo's labels and
 * the codes used by getType and setType, so both lists must spell each label identically. When the
 * text field loses focus, the column observer, if one is set, decides whether the field turns
 * orange as an already-used column.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.torlatix.supervision.mapping.excel.components.VerificateurMappingString;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingColumnObserver;

/**
 * <b>Description:</b><br>
 * 
 * @class <b>Classe:</b> PanelId<br>
 *        Panel de saisie de la colonne d'identifiant et de son type
 * 
 */

public class PanelId extends JPanel
{
	
	private static final long serialVersionUID = 5238337956989994575L;
private JTextField textFieldCol;
	private JComboBox comboBoxType;
	/**
	 * Type code to label; there is no entry for 8.
	 */
	private Map<Integer, String> typeList;
	
	/**
	 * Code 11 maps to "Texte"; it is the combo's initial selection and getType's fallback.
	 */
	private final int DEFAULT_TYPE = 11;
	
	private IMappingColumnObserver columnObserver;
	
	/**
	 * Constructor
	 */
	public PanelId()
	{
		// Hides the type combo and keeps the default background.
		this(false, null);
	}

	public PanelId(Color bgColor)
	{
		this(false, bgColor);
	}
	
	public PanelId(boolean displayFatherType, Color bgColor)
	{
		initData();
		initUI(displayFatherType, bgColor);
	}
	
	private void initData()
	{
		typeList = new HashMap<Integer, String>();
		typeList.put(1, "Booléen");
		typeList.put(2, "Date");
		typeList.put(3, "Durée");
		typeList.put(4, "Email");
		typeList.put(5, "Entier");
		typeList.put(6, "Enumération");
		typeList.put(7, "Choix multiple");
		typeList.put(9, "Heure");
		typeList.put(10, "Réel");
		typeList.put(11, "Texte");
		typeList.put(12, "URL");
		typeList.put(13, "Tableau");
		typeList.put(14, "Requête");
		typeList.put(15, "Fichier");
		typeList.put(16, "Etat");
		typeList.put(17, "Enumération filtrée");
	}

	/**
	 * Initialisation of the UI component
	 */
	private void initUI(boolean displayFatherType, Color bgColor)
	{
		setBackground(bgColor);
		setLayout(new GridLayout(1, 2));
		JPanel panel1 = new JPanel();
		panel1.setBackground(bgColor);
		panel1.setLayout(new GridLayout(1, 2));
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		panel2.setBackground(bgColor);
		JLabel labelCol = new JLabel("Colonne",JLabel.RIGHT);
		panel1.add(labelCol);
		panel1.add(getTextFieldCol());
		// The combo is only placed on screen when displayFatherType is true, but getComboBoxType
		// still creates it on demand, so getType works without it being shown.
		if(displayFatherType)
		{
			JLabel labelType = new JLabel("Type",JLabel.RIGHT);
			panel2.add(labelType);
			panel2.add(getComboBoxType());
		}
		add(panel1);
		add(panel2);
	}
	
	
	/**
	 * @return The text field for the column name
	 */
	public JTextField getTextFieldCol()
	{
		if(this.textFieldCol == null)
		{
			this.textFieldCol = new JTextField();
			// The field's document is a VerificateurMappingString, which handles what text is
			// accepted.
			textFieldCol.setDocument(new VerificateurMappingString(1, 2));
			textFieldCol.addFocusListener(new FocusListener(){

				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					manageFocusLost();
				}});
		}
		return this.textFieldCol;
	}

	/**
	 * Manage if the focus is lost
	 */
	protected void manageFocusLost() {
		if(columnObserver != null)
		{
			// Orange when the observer reports the column as used, white otherwise; without an
			// observer the color is left unchanged.
			getTextFieldCol().setBackground(columnObserver.isColumnUsed(getTextFieldCol().getText()) ? Color.ORANGE : Color.WHITE);
		}
		
	}
	
	/**
	 * @return The combo box of type selection
	 */
	public JComboBox getComboBoxType()
	{
		if(this.comboBoxType == null)
		{
			// These labels must match the values in typeList exactly, or getType will not find a
			// match and returns the default.
			final String[] comboChoices = {"Booléen",
											"Date",
											"Durée",
											"Email",
											"Entier",
											"Enumération",
											"Choix multiple",
											"Heure",
											"Réel",
											"Texte",
											"URL",
											"Tableau",
											"Requête",
											"Fichier",
											"Etat",
											"Enumération filtrée"};
			this.comboBoxType = new JComboBox(comboChoices);
			this.comboBoxType.setSelectedItem(typeList.get(DEFAULT_TYPE));
		}
		return this.comboBoxType;
	}
	
	/**
	 * @return true if the column is filled
	 */
	public boolean isFilled()
	{
		return getCol().length() > 0;
	}
	
	/**
	 * @return The column associted
	 */
	public String getCol()
	{
		return getTextFieldCol().getText();
	}
	
	/**
	 * @return The type of the column
	 */
	public int getType()
	{
		// Reverse lookup from the selected label to its code; for example, "Heure" gives 9. A
		// combo that was never changed gives 11.
		for (Map.Entry<Integer, String> entry : typeList.entrySet()) {
			if(entry.getValue().equals(getComboBoxType().getSelectedItem().toString()))
			{
				return entry.getKey();
			}
		}
		return DEFAULT_TYPE;
	}
	
	/**
	 * @return The type as string
	 */
	public String getTypeString()
	{
		return String.valueOf(getType());
	}
	
	/**
	 * Sets the column
	 * @param col
	 */
	public void setCol(final String col)
	{
		getTextFieldCol().setText(col);
	}
	
	/**
	 * Sets the type
	 * @param type
	 */
	public void setType(final int type)
	{
		// Unknown codes, for example 8, leave the current selection unchanged.
		if(typeList.containsKey(type))
		{
			getComboBoxType().setSelectedItem(typeList.get(type));
		}
	}
	
	public void setColumnObserver(IMappingColumnObserver colObs)
	{
		columnObserver = colObs;
	}
}
