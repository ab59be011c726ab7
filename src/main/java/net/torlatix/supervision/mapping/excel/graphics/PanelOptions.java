/*
 * Builds the options form for one mapping entry: two checkboxes whose text labels also toggle them
 * when clicked, and, only for non-root entries, two PanelId fields for the father identifier
 * columns plus a label listing the object types allowed as father. Every child component comes
 * from a lazy getter, and initUI calls each getter, so they all exist once the constructor
 * returns. The isRoot flag fixed at construction decides whether the father rows are laid out, and
 * the methods that read or recolour those rows return early or return false for a root entry. For
 * father-id highlighting, a caller must call clearBackgroundColor and then call updateValidity
 * once per worksheet column list.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingColumnObserver;

public class PanelOptions extends JPanel {

	private static final long serialVersionUID = 2681279260275769729L;
	private JCheckBox checkBoxDoNotImport;
	private JCheckBox checkBoxNewObject;
	private PanelId panelFatherId;
	private PanelId panelUniqueFatherId;
	private MultilineLabel fatherList;
	
	/**
	 * Shared with both father PanelId children, so it must be assigned before initUI runs.
	 */
	private Color backgroundColor = null;
	
	private boolean isRoot;
	
	/**
	 * Create the panel.
	 */
	public PanelOptions(boolean isRoot,Color bgColor) {
		super();
		this.isRoot = isRoot;
		this.backgroundColor = bgColor;
		// Called only after isRoot and backgroundColor are assigned, because the layout and the
		// PanelId children read them.
		initUI();
	}
	
	private void initUI() {
		setBorder(new EmptyBorder(8,8,8,8));
		
		setBackground(backgroundColor);

		setLayout(new GridBagLayout());
		
		JLabel labelDoNotImport = new JLabel("Ne pas importer");
		// Clicking the label flips the checkbox, so the text acts as part of the checkbox.
		labelDoNotImport.addMouseListener(new MouseListener() {
			@Override public void mouseReleased(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}			
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseClicked(MouseEvent e) {
				toggleDoNotImport();
			}
		});
		
		GridBagConstraints gbc = createGbc(0, 0);
		add(labelDoNotImport, gbc);
		gbc = createGbc(1, 0);
		add(getCheckBoxDoNotImport(),gbc);
		
		JLabel labelNewObject = new JLabel("Nouvel objet pour chaque feuille");
		labelNewObject.addMouseListener(new MouseListener() {
			@Override public void mouseReleased(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}			
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseClicked(MouseEvent e) {
				toggleNewObject();
			}
		});
		
		gbc = createGbc(0, 1);
		add(labelNewObject, gbc);
		gbc = createGbc(1, 1);
		add(getCheckBoxNewObject(),gbc);

		// Root entries get only the two checkbox rows, so rows 2 to 4 and their components are
		// never added for them.
		if(!isRoot)
		{
			JLabel labelFatherId = new JLabel("Identifiant du père");
			gbc = createGbc(0, 2);
			add(labelFatherId, gbc);
			gbc = createGbc(1, 2);
			add(getPanelFatherId(),gbc);
				
			JLabel labelUniqueFatherId = new JLabel("Identifiant unique du père");
			gbc = createGbc(0, 3);
			add(labelUniqueFatherId, gbc);
			gbc = createGbc(1, 3);
			add(getPanelUniqueFatherId(),gbc);
			
			JLabel labelFatherList = new JLabel("Liste des objets pères");
			gbc = createGbc(0, 4);
			add(labelFatherList, gbc);
			gbc = createGbc(1, 4);
			add(getFatherList(),gbc);
		}
	}
	
	protected void toggleNewObject() {
		setNewObject(!isNewObject());
	}

	protected void toggleDoNotImport() {
		setDoNotImport(!isDoNotImport());
	}

	/**
	 * Column 0 holds labels and column 1 holds editors. The label column has weightx 0, so all
	 * extra width goes to the editor column. weighty 1.0 on every cell spreads extra height evenly
	 * across the rows.
	 */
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
		gbc.weightx = (x == 0) ? 0.0 : 0.5;
		gbc.weighty = 1.0;
		return gbc;
	}

	private JCheckBox getCheckBoxDoNotImport() {
		if(checkBoxDoNotImport==null)
		{
			checkBoxDoNotImport = new JCheckBox();
		}
		return checkBoxDoNotImport;
	}

	private JCheckBox getCheckBoxNewObject() {
		if(checkBoxNewObject==null)
		{
			checkBoxNewObject = new JCheckBox();
		}
		return checkBoxNewObject;
	}

	public PanelId getPanelFatherId() {
		if(panelFatherId==null)
		{
			panelFatherId = new PanelId(true,backgroundColor);
		}
		return panelFatherId;
	}

	public PanelId getPanelUniqueFatherId() {
		if(panelUniqueFatherId==null)
		{
			panelUniqueFatherId = new PanelId(false,backgroundColor);
		}
		return panelUniqueFatherId;
	}
	
	public MultilineLabel getFatherList() {
		if(fatherList==null)
		{
			fatherList = new MultilineLabel();
		}
		return fatherList;
	}
	
	/**
	 * Set the list of the objectType which can be used as father of this object
	 * @param objList
	 */
	public void setFatherList(List<IGTPObjectType> objList) {
		// Joins the names with ", ". For types named A, B and C the label shows "A, B, C", and an
		// empty list clears the label.
		String list = "";
		for(IGTPObjectType fatherObj : objList)
		{
			if(!list.equals(""))
			{
				list+=", ";
			}
			list+=fatherObj.getName();
		}
		getFatherList().setText(list);
	}

	public boolean isDoNotImport() {
		return getCheckBoxDoNotImport().isSelected();
	}
	
	public boolean isNewObject() {
		return getCheckBoxNewObject().isSelected();
	}
	
	public void setDoNotImport(boolean doNotImport) {
		getCheckBoxDoNotImport().setSelected(doNotImport);
	}
	
	public void setNewObject(boolean newObject) {
		getCheckBoxNewObject().setSelected(newObject);
	}
	
	/**
	 * A null column leaves the current father column and type unchanged. On a root entry the
	 * getter still creates the PanelId, but that PanelId is not part of the layout.
	 */
	public void setFather(String fatherCol,int fatherType) {
		if(fatherCol!=null)
		{
			getPanelFatherId().setCol(fatherCol);
			getPanelFatherId().setType(fatherType);
		}
	}
	
	public void setUniqueFather(String uniqueFatherCol) {
		if(uniqueFatherCol!=null)
		{
			getPanelUniqueFatherId().setCol(uniqueFatherCol);
		}
	}
	
	/**
	 * Return true if the given column is used as an identifier in options
	 * @param column
	 * @return
	 */
	public boolean isColumnUsedAsFatherId(String column) {
		if(!isRoot)
		{
			// A column matches if it equals either father column, so a name used by both PanelIds
			// still gives a single true.
			if(getPanelFatherId().getCol().equals(column) || getPanelUniqueFatherId().getCol().equals(column))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Resets both father fields to white, so that the later updateValidity calls mark only columns
	 * that are still in use.
	 */
	public void clearBackgroundColor() {
		if(isRoot)
		{
			return;
		}
		getPanelFatherId().getTextFieldCol().setBackground(Color.WHITE);
		getPanelUniqueFatherId().getTextFieldCol().setBackground(Color.WHITE);
	}
	
	/**
	 * Mettre l'état de validité à jour à partir de la liste des colonnes utilisées
	 * @param columnList
	 */
	public void updateValidity(List<String> columnList) {
		if(isRoot)
		{
			return;
		}
		// A father column that appears in the given list turns orange. Nothing here resets it to
		// white, so a colour from an earlier call stays until clearBackgroundColor runs.
		for(String col:columnList)
		{
			if(getPanelFatherId().getCol().equals(col))
			{
				getPanelFatherId().getTextFieldCol().setBackground(Color.ORANGE);
			}
			if(getPanelUniqueFatherId().getCol().equals(col))
			{
				getPanelUniqueFatherId().getTextFieldCol().setBackground(Color.ORANGE);
			}
		}
	}

	/**
	 * Root entries have no father PanelIds to observe, so the observer is not passed on to them.
	 */
	public void setColumnObserver(IMappingColumnObserver colObs) {
		if(isRoot)
		{
			return;
		}
		getPanelFatherId().setColumnObserver(colObs);
		getPanelUniqueFatherId().setColumnObserver(colObs);
	}
}
