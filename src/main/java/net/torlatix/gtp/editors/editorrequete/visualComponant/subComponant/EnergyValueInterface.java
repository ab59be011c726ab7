/*
 * Shows a list of energy values as a two-column table, a check image beside each label, and lets
 * the user tick values with the mouse. A left press stores its row in iStartClick, and the
 * matching left release flips the checked flag of every row between the two. launchEvent then
 * tells the attached EventEnergyValueInterface how many values are checked. A right click opens a
 * popup menu that checks or unchecks the clicked row or the whole list. The checked state lives in
 * the EnergyValue objects held by EnergyValueInterfaceTabModel, not in the JTable's own row
 * selection.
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

import net.torlatix.gtp.editors.editorrequete.dataType.EnergyValue;
import net.torlatix.gtp.editors.editorrequete.event.EventEnergyValueInterface;
import net.torlatix.shared.ImgResources;

/**
 * Tableau pour afficher les valeurs d'énergie
 *
 */
public class EnergyValueInterface extends JPanel {

	private static final long serialVersionUID = 4828631118504677283L;
	
	/**
	 * The JTable's own row highlight is cleared after each drag, so which values are ticked is
	 * read only from tableModel.
	 */
	protected JTable tableValues;
	/**
	 * Row under the last left press, or -1 when the press fell outside every row; each left
	 * release sets it back to -1.
	 */
	protected int iStartClick = -1;
	
	protected EnergyValueInterfaceTabModel tableModel;
	
	/**
	 * Optional listener set through setEventSelectionChange; while it is null, launchEvent does
	 * nothing.
	 */
	protected EventEnergyValueInterface event = null;
	
	/**
	 * Lance l'evenement de changement de liste de selection si l'event est attaché
	 */
	protected void launchEvent() {
		if (event != null) {
			// The empty case is tested first because splitting an empty string yields one empty
			// element, so the count would read 1 instead of 0.
			if (tableModel.getSelectedId(",") != null && tableModel.getSelectedId(",").length() == 0) {
				event.onSelectionChange(this, 0);
			} else {
				// Counts checked values from the joined id list: ids 3 and 7 give "3,7", which
				// splits into two parts, so the listener receives 2.
				String[] tabStr = tableModel.getSelectedId(",").split(",");
				event.onSelectionChange(this, tabStr.length);
			}
		}
	}
	
	public EnergyValueInterface(EnergyValue[] tabValues) {
		tableModel = new EnergyValueInterfaceTabModel(tabValues);
		
		setLayout(new BorderLayout());
		tableValues = new JTable();
		tableValues.setTableHeader(null);
		tableValues.setModel(tableModel);
		
		// Fixes the check-image column at 20 pixels so the label column takes the remaining width.
		tableValues.getColumnModel().getColumn(0).setPreferredWidth(20);
		tableValues.getColumnModel().getColumn(0).setMaxWidth(20);
		tableValues.getColumnModel().getColumn(0).setMinWidth(20);
		
		tableValues.getColumnModel().getColumn(0).setCellRenderer(new EnumValueIntefaceCellRenderer());
		tableValues.getColumnModel().getColumn(1).setCellRenderer(new EnumValueIntefaceCellRenderer());
		
		// While the button is held, a drag highlights one contiguous block, the same range that
		// the release handler then toggles.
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
				
				if(mouseEvent.getButton() == MouseEvent.BUTTON1) {
				
					if (iStartClick != -1) {
						int iEndClick = tableValues.rowAtPoint(mouseEvent.getPoint());
						
						// A release outside the rows gives -1, and then nothing is toggled.
						if (iEndClick != -1) {
							// Orders the bounds so the loop counts upward: a press on row 4 and a
							// release on row 1 toggle rows 1 to 4. A plain click with no drag
							// toggles just that row.
							if (iEndClick < iStartClick){
								int itemp = iEndClick;
								iEndClick = iStartClick;
								iStartClick = itemp;
							}
							
							for(int iElem = iStartClick ; iElem != iEndClick + 1 ; iElem++) {
								tableModel.selectValue(iElem, EnergyValueInterfaceTabModel.SELECTION_MODE_INVERT);
							}
							// Drops the JTable highlight left by the drag so only the check images
							// show the state.
							tableValues.clearSelection();
							
							launchEvent();
						}
					}
					
					iStartClick = -1;
					
				}
				
				//click droit
				else if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
					final JPopupMenu popupMenu = new JPopupMenu();
					
					// Row under the right click, which need not be ticked or highlighted; when it
					// is -1, only the three whole-list items are offered, without a separator.
					final int iClick = tableValues.rowAtPoint(mouseEvent.getPoint());
					if (iClick != -1){
						final EnergyValue currentValue = tableModel.getValue(iClick);
						
						//valeur deja selectionne
						if (currentValue.isSelected()) {
							
							// The per-row item offers the opposite of the row's current state, and
							// its action sets that state explicitly rather than toggling it.
							JMenuItem itemSelect = new JMenuItem("Désélectionner " + currentValue.getEnergyValue(), ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
							popupMenu.add(itemSelect);
							itemSelect.addActionListener(new ActionListener(){
								public void actionPerformed(ActionEvent e){
									tableModel.selectValue(iClick,  EnergyValueInterfaceTabModel.SELECTION_MODE_NONE);
									launchEvent();
								}
							});
						
							launchEvent();
							
						//valeur a selectionner
						} else {
							
							JMenuItem itemSelect = new JMenuItem("Selectionner " + currentValue.getEnergyValue(), ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
							popupMenu.add(itemSelect);
							itemSelect.addActionListener(new ActionListener(){
								public void actionPerformed(ActionEvent e){
									tableModel.selectValue(iClick, EnergyValueInterfaceTabModel.SELECTION_MODE_ALL);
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
							// Whole-list actions go through the model's selectAll and then notify
							// the listener once, not once per row.
							tableModel.selectAll(EnergyValueInterfaceTabModel.SELECTION_MODE_ALL);
							launchEvent();
						}
					});
					popupMenu.add(itemSelectAll);
					
					//deselectionner tout
					JMenuItem itemSelectNone = new JMenuItem("Désélectionner tout", ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_UNSELECTED_ALL));
					itemSelectNone.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							tableModel.selectAll(EnergyValueInterfaceTabModel.SELECTION_MODE_NONE);
							launchEvent();
						}
					});
					popupMenu.add(itemSelectNone);
					
					//inverser selection
					JMenuItem itemSelectInvert = new JMenuItem("Inverser la sélection", ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_INVEST_SELECTION));
					itemSelectInvert.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							tableModel.selectAll(EnergyValueInterfaceTabModel.SELECTION_MODE_INVERT);
							launchEvent();
						}
					});
					popupMenu.add(itemSelectInvert);
					
					//afficher le popupmenu
					popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
					
				}
				
			}
			
			public void mousePressed(MouseEvent mouseEvent) {
				if(mouseEvent.getButton() == MouseEvent.BUTTON1) {
					// Only the left button starts a range; other buttons leave iStartClick as it
					// was.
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
		// The public select methods change the model directly and, unlike the mouse actions, do
		// not call launchEvent, so the listener is not told.
		tableModel.selectAll(selectionMode);
	}
	
	//selection d'une seule valeur (par son indice dans le tableau) 
	public void selectValue(int iValue, int selectionMode) {
		tableModel.selectValue(iValue, selectionMode);
	}
	
	//selection de toutes les valeurs avec l'ID specifié
	public void selectValueById(int idValue, int selectionMode) {
		tableModel.selectValueById(idValue, selectionMode); 
	}
	
	//list des valeurs d'énergie sélectionnés
	public String getSelectedId(String separator) {
		return tableModel.getSelectedId(separator);
	}

	public String getSelectedValue(String separator) {
		return tableModel.getSelectedValue(separator);
	}

	
	//getters et setters
	public EventEnergyValueInterface getEventSelectionChange() {
		return event;
	}

	/**
	 * Replaces any previous listener; passing null stops notifications.
	 */
	public void setEventSelectionChange(EventEnergyValueInterface event) {
		this.event = event;
	}
	
}
