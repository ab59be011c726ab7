package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Panel holding the print cartouche attribute table, with add and delete buttons placed by
 * absolute bounds beside the table.
 */
public class A3DPrintTableInfosCartoucheV2 extends JPanel
{
	
	private static final long serialVersionUID =4694233336231944948L;
	private JTable table;
	
	
	public A3DPrintTableInfosCartoucheV2(final A3DPrintFrameV2 printframe){
		
		//Tableau
		String[] head = {"Attribut","Contenu"};
		Object[][] info = {{"Echelle",""}};
		// The model starts with a single "Echelle" row whose content is filled from the print
		// frame's scale text below.
		final DefaultTableModel model = new DefaultTableModel(info,head);
		this.setTable(new A3DPrintTable(model));
		
		//recuperation de l'echelle
		getTable().setValueAt(printframe.getTextEchelle().getText(), 0, 1);
		
		getTable().setPreferredScrollableViewportSize(new Dimension(200,200));
		
		//Layout
		this.setLayout(null);
		
		//Boutons ajouter et supprimer
		JButton addline = new JButton("Ajouter");
		JButton deleteline = new JButton("Supprimer");
		
		//Positions et tailles
		addline.setBounds(20, 80, (int)deleteline.getPreferredSize().getWidth(), (int)addline.getPreferredSize().getHeight());
		addline.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				addRow(model);
			}
		});
		
		// The delete button sits one button height below the add button, at y = 80 + 2 * height.
		deleteline.setBounds(20, 80+2*(int)addline.getPreferredSize().getHeight(), (int)deleteline.getPreferredSize().getWidth(), (int)deleteline.getPreferredSize().getHeight());
		deleteline.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				deleteRow(model);
			}
		});
		
		//ajout des boutons
		this.add(addline);
		this.add(deleteline);
		
		//Panel pour la table
		JPanel panelTable = new JPanel();
		
		//Layout 
		panelTable.setLayout(new GridLayout(1,1));
		
		//taille et position
		panelTable.setBounds(1*(int)deleteline.getPreferredSize().getWidth()+40, 0, printframe.getWidth()-(1*(int)deleteline.getPreferredSize().getWidth()+40)-10, printframe.getHeight()-40);
		
		//ajout
		panelTable.add(new JScrollPane(this.getTable()));
		
		this.add(panelTable);
		
		getTable().getValueAt(0, 0);
		
		
	}
	
	
	/**
	 * Inserts an empty row relative to the selection, refusing once the table holds 12 rows; the
	 * last row is never displaced from the end.
	 */
	public void addRow(DefaultTableModel model){
		
		int selectRow = getTable().getSelectedRow();
		
        //on ajoute pas plus de 12 lignes
        if(getTable().getRowCount()>=12){
               JOptionPane.showMessageDialog(null,"Vous ne pouvez plus ajouter de lignes");
               return;
        }
		
        //lignes quelconques selctionnees
        if(selectRow >= 0){
               //cas particulier no1 - le clic est sur la premiere ligne et il s'agit de la seule
               if(model.getRowCount()==1 && selectRow == 0){
                      model.insertRow(1, new String[]{"",""}); // la chaine vide correspond au contenu ela la cellule creee;

                      //on echange les contenus
                      model.setValueAt(model.getValueAt(0, 0), 1,0);
                      model.setValueAt(model.getValueAt(0, 1), 1,1);
                      model.setValueAt("",0,0);
                      model.setValueAt("",0,1);
               }
               //cas particulier no2 - le clic est sur la derniere ligne
               else if(selectRow == model.getRowCount()-1){
                      model.insertRow(selectRow-1, new String[]{"",""});
               }
               //cas general
               else{
                      model.insertRow(selectRow+1, new String[]{"",""});
               }
        }
        //aucunes lignes selectionees
        else{
               //cas particulier no3 - une seule ligne
               if(model.getRowCount()==1){
                      model.insertRow(1, new String[]{"",""});
                      model.setValueAt(model.getValueAt(0, 0), 1,0);
                      model.setValueAt(model.getValueAt(0, 1), 1,1);
                      model.setValueAt("",0,0);
                      model.setValueAt("",0,1);
               }
               else{
                      // With no selection, the blank row goes just before the last row.
                      model.insertRow(model.getRowCount()-1, new String[]{"",""});
               }
        } 
        
	}	
	
	/**
	 * Removes a row but keeps at least one, and never removes the last row.
	 */
	public void deleteRow(DefaultTableModel model){
		
		int selectRow = getTable().getSelectedRow();
		
		//on ne supprime pas s'il ne reste qu'une ligne dans le tableau
		if(getTable().getRowCount()>=2){
			
			//lignes quelconques selectionnees
			if(selectRow >= 0){
				// derniere ligne : elle n'est pas supprimee
				if(selectRow == model.getRowCount()-1){
					return;
				}
				
				//cas general
				else{
					model.removeRow(selectRow);
				}
				
			}
			
			//aucune ligne selectionnee
			else{
				
				// getRowCount() is never negative, so both branches remove the same row.
				if(model.getRowCount()==-1){
					model.removeRow(model.getRowCount()-2);
				}
				
				//cas general
				else
					model.removeRow(model.getRowCount()-2);
			}
			
		}

	}
	
	public JTable getTable(){
		return table;
	}
	
	public void setTable(JTable jtable){
		table = jtable;
	}
}
