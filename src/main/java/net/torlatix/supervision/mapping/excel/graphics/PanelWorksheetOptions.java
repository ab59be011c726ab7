/*
 * Builds the per-worksheet option form with three rows: worksheet name, row increment and an
 * identifier PanelId. Every change to the name field's document is sent to all registered
 * IMappingWorksheetObserver instances, together with the enclosing PanelWorksheet. The constructor
 * runs initUI before initData, because initData and the plain getters and setters read the text
 * field fields directly and need them to exist.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.torlatix.component.a3dfield.textfield.VerificateurSaisieEntier;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingWorksheetObserver;

public class PanelWorksheetOptions extends JPanel {

	private static final long serialVersionUID = -6727513170895829312L;
	
	private JTextField textFieldWorksheetName;
	private JTextField textFieldIncrement;
	private PanelId panelId;
	
	/**
	 * Created on first use. Duplicates are allowed, so an observer added twice is notified twice.
	 */
	private List<IMappingWorksheetObserver> observerList;

	/**
	 * Create the panel.
	 */
	public PanelWorksheetOptions(boolean isObjectType) {
		super();
		initUI(isObjectType);
		initData();
	}
	
	private void initUI(boolean isObjectType) {		
		setBorder(new EmptyBorder(8,8,8,8));
		
		setLayout(new GridBagLayout());
		
		JLabel labelWorksheetName = new JLabel("Nom de la feuille de travail");
		
		GridBagConstraints gbc = createGbc(0, 0);
		add(labelWorksheetName, gbc);
		gbc = createGbc(1, 0);
		add(getTextFieldWorksheetName(),gbc);
		
		JLabel labelIncrement = new JLabel("Incrément de ligne");
		gbc = createGbc(0, 1);
		add(labelIncrement, gbc);
		gbc = createGbc(1, 1);
		add(getIncrement(), gbc);
		
		// Object-type worksheets label the row as a unique identifier. Attribute worksheets label
		// it as the object's identifier.
		JLabel labelId = new JLabel(isObjectType?"Identifiant unique":"Identifiant de l'objet");
		gbc = createGbc(0, 2);
		add(labelId, gbc);
		gbc = createGbc(1, 2);
		add(getPanelId(), gbc);
		
	}

	/**
	 * Avertir qu'il y a un changement de nom de feuille.
	 */
	private void manageWorksheetNameChanged() {
		for(int i = 0;i<getObserverList().size();i++)
		{
			// The parent is cast to PanelWorksheet, so an edit to the name is only valid while
			// this form sits inside a PanelWorksheet.
			getObserverList().get(i).manageWorksheetNameChanged(textFieldWorksheetName.getText(), (PanelWorksheet) this.getParent());
		}
	}

	private List<IMappingWorksheetObserver> getObserverList() {
		if(observerList==null)
		{
			observerList = new ArrayList<IMappingWorksheetObserver>();
		}
		return observerList;
	}
	
	public void addObserver(IMappingWorksheetObserver obs) {
		getObserverList().add(obs);
	}
	
	private GridBagConstraints createGbc(int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = (x == 0) ? GridBagConstraints.WEST
				: GridBagConstraints.EAST;
		gbc.fill = (x == 0) ? GridBagConstraints.BOTH
				: GridBagConstraints.HORIZONTAL;
		// Extra width is split 0.1 to 1.0. For example, 110 extra pixels give 10 to the label
		// column and 100 to the editor column.
		gbc.weightx = (x == 0) ? 0.1 : 1.0;
		gbc.weighty = 0.1;
		return gbc;
	}

	public JTextField getTextFieldWorksheetName() {
		if(textFieldWorksheetName==null)
		{
			textFieldWorksheetName = new JTextField();
			// All three document callbacks notify the observers. Replacing a non-empty name with
			// setText can fire a removal and then an insertion, so observers may first see an
			// empty name.
			textFieldWorksheetName.getDocument().addDocumentListener(new DocumentListener() {
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					manageWorksheetNameChanged();
				}
				
				@Override
				public void insertUpdate(DocumentEvent e) {
					manageWorksheetNameChanged();
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					manageWorksheetNameChanged();
				}
			});
		}
		return textFieldWorksheetName;
	}
	
	public String getWorksheetName() {
		return textFieldWorksheetName.getText();
	}
	
	public void setWorksheetName(String t)
	{
		textFieldWorksheetName.setText(t);
	}

	public JTextField getIncrement() {
		if(textFieldIncrement==null)
		{
			textFieldIncrement = new JTextField();
			// The document is replaced with VerificateurSaisieEntier, so every text placed in this
			// field, including what setIncrement writes, is subject to that document's checks.
			textFieldIncrement.setDocument(new VerificateurSaisieEntier(1, 5, false, false, 1, 32000));
		}
		return textFieldIncrement;
	}
	
	public void setIncrement(int t)
	{
		textFieldIncrement.setText(Integer.toString(t));
	}

	private void initData() {
		// Gives the row increment a starting value of 1.
		setIncrement(1);
	}
	
	public PanelId getPanelId() {
		if(panelId==null)
		{
			panelId = new PanelId();
		}
		return panelId;
	}
	
	public void setId(String idCol)
	{
		// A null column keeps the identifier column that PanelId already holds.
		if(idCol!=null)
		{
			getPanelId().setCol(idCol);
		}
	}

	
}
