/*
 * Shows a list of enumeration values as a two-column table, a check image beside each label, and
 * lets the user tick values with the mouse while the panel is enabled. A left press stores its row
 * in iStartClick, and the matching left release flips the checked flag of every row in between.
 * launchEvent then reports the number of checked values to the attached EventEnumValueInterface. A
 * right click opens a popup menu acting on the clicked row or on all rows. The checked flags are
 * stored in the EnumValue objects behind EnumValueIntefaceTableModel, and the JTable's row
 * highlight is only transient.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import net.torlatix.gtp.editors.editorrequete.dataType.EnumValue;
import net.torlatix.gtp.editors.editorrequete.event.EventEnumValueInterface;
import net.torlatix.shared.ImgResources;

/**
 * Affichage d'une valeur d'enumération 
 *
 */
public class EnumValueInteface extends JPanel {

	private static final long serialVersionUID = 4828631118504677283L;
	
	protected JTable tableValues;
	/**
	 * Row under the last left press, or -1 when it fell outside every row; reset to -1 after each
	 * left release handled while enabled.
	 */
	protected int iStartClick = -1;
	
	protected EnumValueIntefaceTableModel tableModel;
	
	/**
	 * Optional listener; while it is null, launchEvent does nothing.
	 */
	protected EventEnumValueInterface event = null;
	
	/**
	 * Lance l'evenement de changement de liste de selection si l'event est attaché
	 */
	protected void launchEvent() {
		if (event != null) {
			// Zero is handled apart because splitting an empty string returns one empty element,
			// which would otherwise be counted as 1.
			if (tableModel.getSelectedId(",") != null && tableModel.getSelectedId(",").length() == 0) {
				event.onSelectionChange(this, 0);
			} else {
				// Counts the parts of the joined id list: ids 2, 4 and 8 give "2,4,8", so the
				// listener receives 3.
				String[] tabStr = tableModel.getSelectedId(",").split(",");
				event.onSelectionChange(this, tabStr.length);
			}
		}
	}
	
	public EnumValueInteface(EnumValue[] tabValues) {
		tableModel = new EnumValueIntefaceTableModel(tabValues);
		
		setLayout(new BorderLayout());
		tableValues = new JTable();
		tableValues.setTableHeader(null);
		tableValues.setModel(tableModel);
		
		// Keeps the check-image column at exactly 20 pixels so the label column takes the
		// remaining width.
		tableValues.getColumnModel().getColumn(0).setPreferredWidth(20);
		tableValues.getColumnModel().getColumn(0).setMaxWidth(20);
		tableValues.getColumnModel().getColumn(0).setMinWidth(20);
		
		tableValues.getColumnModel().getColumn(0).setCellRenderer(new EnumValueIntefaceCellRenderer());
		tableValues.getColumnModel().getColumn(1).setCellRenderer(new EnumValueIntefaceCellRenderer());
		
		tableValues.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		tableValues.getColumnModel().setColumnMargin(0);
		tableValues.setBackground(this.getBackground());
		
		tableValues.setShowGrid(false);
		
		JScrollPane scrollPane = new JScrollPane(tableValues);
		
		add(scrollPane, BorderLayout.CENTER);

		setPreferredSize(new Dimension(50, 200));
		setSize(new Dimension(50, 200));
		
		tableValues.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {				
				// While the panel is disabled, releases change nothing and no menu opens. Presses
				// still record iStartClick, which the next press overwrites.
				if(EnumValueInteface.this.isEnabled()) {
					if(mouseEvent.getButton() == MouseEvent.BUTTON1) {
					
						if (iStartClick != -1) {
							int iEndClick = tableValues.rowAtPoint(mouseEvent.getPoint());
							
							if (iEndClick != -1) {
								// Puts the bounds in ascending order: a press on row 6 and a
								// release on row 2 flip rows 2 through 6. Pressing and releasing
								// on the same row flips only that row.
								if (iEndClick < iStartClick){
									int itemp = iEndClick;
									iEndClick = iStartClick;
									iStartClick = itemp;
								}
								
								for(int iElem = iStartClick ; iElem != iEndClick + 1 ; iElem++) {
									tableModel.selectValue(iElem, EnumValueIntefaceTableModel.SELECTION_MODE_INVERT);
								}
								// Removes the drag highlight so the check images alone show what
								// is ticked.
								tableValues.clearSelection();
								
								launchEvent();
							}
						}
						
						iStartClick = -1;
						
					}
					
					//click droit
					else if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
						final JPopupMenu popupMenu = new JPopupMenu();
						
						// Row under the right click; if it is -1, the row-specific item and its
						// separator are skipped and only the whole-list items remain.
						final int iClick = tableValues.rowAtPoint(mouseEvent.getPoint());
						if (iClick != -1){
							final EnumValue currentValue = tableModel.getValue(iClick);
							
							//valeur deja selectionne
							if (currentValue.isSelected()) {
								
								// The label and action depend on the row's current flag: a ticked
								// row offers an explicit uncheck, an unticked row an explicit
								// check.
								JMenuItem itemSelect = new JMenuItem("Désélectionner " + currentValue.getEnumValue(), ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
								popupMenu.add(itemSelect);
								itemSelect.addActionListener(new ActionListener(){
									public void actionPerformed(ActionEvent e){
										tableModel.selectValue(iClick,  EnumValueIntefaceTableModel.SELECTION_MODE_NONE);
										launchEvent();
									}
								});
							
								launchEvent();
								
							//valeur a selectionner
							} else {
								
								JMenuItem itemSelect = new JMenuItem("Selectionner " + currentValue.getEnumValue(), ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
								popupMenu.add(itemSelect);
								itemSelect.addActionListener(new ActionListener(){
									public void actionPerformed(ActionEvent e){
										tableModel.selectValue(iClick, EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
										launchEvent();
									}
								});
								
								launchEvent();
							}
							
							popupMenu.addSeparator();
						}
						
						//selectionner tout
						JMenuItem itemSelectAll = new JMenuItem("Selectionner tout", ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_SELECTED_ALL));
						itemSelectAll.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								// Each whole-list action changes every row through the model, then
								// notifies the listener once.
								tableModel.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
								launchEvent();
							}
						});
						popupMenu.add(itemSelectAll);
						
						//deselectionner tout
						JMenuItem itemSelectNone = new JMenuItem("Désélectionner tout", ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_UNSELECTED_ALL));
						itemSelectNone.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								tableModel.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_NONE);
								launchEvent();
							}
						});
						popupMenu.add(itemSelectNone);
						
						//inverser selection
						JMenuItem itemSelectInvert = new JMenuItem("Inverser la sélection", ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_INVEST_SELECTION));
						itemSelectInvert.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								tableModel.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_INVERT);
								launchEvent();
							}
						});
						popupMenu.add(itemSelectInvert);
						
						//afficher le popupmenu
						popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
						
					}
				}
				
			}
			
			public void mousePressed(MouseEvent mouseEvent) {
				if(mouseEvent.getButton() == MouseEvent.BUTTON1) {
					// Only the left button records a start row, and it does so whether or not the
					// panel is enabled.
					iStartClick = tableValues.rowAtPoint(mouseEvent.getPoint());
				}
			}
			
			public void mouseExited(MouseEvent mouseEvent) {}
			public void mouseEntered(MouseEvent mouseEvent) {}
			public void mouseClicked(MouseEvent mouseEvent) {}
			
		});
	}
	
	//selection ou deselection de toutes les valeurs
	public void selectAll(int selectionMode) {
		// Programmatic changes through these delegating methods do not call launchEvent, so the
		// listener is not informed of them.
		tableModel.selectAll(selectionMode);
	}
	
	//selection ou deselection d'une seul valeur
	public void selectValue(int iValue, int selectionMode) {
		tableModel.selectValue(iValue, selectionMode);
	}
	
	//select all value from this id
	public void selectValueById(int idValue, int selectionMode) {
		tableModel.selectValueById(idValue, selectionMode);
	}
	
	//list des enum selectionné (avec les ID renseigné)
	public String getSelectedId(String separator) {
		return tableModel.getSelectedId(separator);
	}

	//list des enum selectionné (avec la valeur renseigné)
	public String getSelectedValue(String separator) {
		return tableModel.getSelectedValue(separator);
	}
	
	//getters et setters
	public EventEnumValueInterface getEventSelectionChange() {
		return event;
	}

	public void setEventSelectionChange(EventEnumValueInterface event) {
		this.event = event;
	}

	/**
	 * Sets both the panel's flag, which the release handler checks, and the table's own flag.
	 */
	public void setValuesEnabled(boolean enabled) {
		this.setEnabled(enabled);
		tableValues.setEnabled(enabled);
	}
	
}
