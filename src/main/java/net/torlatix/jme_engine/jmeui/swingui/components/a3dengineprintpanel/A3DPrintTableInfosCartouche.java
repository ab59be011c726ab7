/*
 * Panel holding a two-column attribute/content table, seeded with one scale row copied from the
 * frame's scale field, next to add and delete buttons placed by absolute bounds. The buttons call
 * addRow and deleteRow on the shared model. Because A3DPrintTable locks the last row, both methods
 * keep the original row at the bottom, and the table is capped at 12 rows.
 */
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

public class A3DPrintTableInfosCartouche extends JPanel{
	
	
	private static final long serialVersionUID = 4694233336231944948L;
	private JTable table ;
	
   public A3DPrintTableInfosCartouche(A3DPrintFrame printframe) {
	   
	        
        final String[] head = {"Attribut","Contenu"} ;//initialisation des titres des differentes colonnes
        Object[][] info = {{"Echelle",""}};
        final DefaultTableModel model = new DefaultTableModel(info, head);//model de tableau
        this.setTable( new A3DPrintTable(model));
        // The scale text is copied once, at construction; later edits to the frame's field do not
        // reach this cell.
        this.getTable().setValueAt(printframe.getTextEchelle().getText(), 0, 1);
        
        this.getTable().setPreferredScrollableViewportSize(new Dimension(200,200));
        // The null layout means every child below is positioned only by its setBounds call.
        this.setLayout(null);
        
        final JButton addline = new JButton("Ajouter");
        JButton deleteline = new JButton("Supprimer");
        // The add button takes the delete button's preferred width so that both buttons line up at
        // the same width.
        addline.setBounds(20, 80, (int)deleteline.getPreferredSize().getWidth(), (int)addline.getPreferredSize().getHeight());
		addline.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		       addRow(model);
		   }
   		});
		
		// The delete button sits two add-button heights below the add button.
		deleteline.setBounds(20, 80+2*(int)addline.getPreferredSize().getHeight(), (int)deleteline.getPreferredSize().getWidth(), (int)deleteline.getPreferredSize().getHeight());
		deleteline.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		       deleteRow(model);
		   }
   		});
		this.add(addline);
		this.add(deleteline);
		
		JPanel panelTable = new JPanel();
		panelTable.setLayout(new GridLayout(1,1));
		// The table starts 40 pixels to the right of the button width and fills the frame's width
		// minus 10 pixels and its height minus 40.
		panelTable.setBounds(1*(int)deleteline.getPreferredSize().getWidth()+40, 0, printframe.getWidth()-(1*(int)deleteline.getPreferredSize().getWidth()+40)-10, printframe.getHeight()-40);
        panelTable.add(new JScrollPane(this.getTable()));
        this.add(panelTable);
	    
		this.getTable().getValueAt(0, 0);
   }
   
  public void addRow(DefaultTableModel model){
	   int selectRow = this.getTable().getSelectedRow();
	   // Once the table has 12 rows, a dialog is shown and nothing is inserted.
	   if(this.getTable().getRowCount() >= 12)
		{
			
		   JOptionPane.showMessageDialog(null,"Vous ne pouvez plus ajouter de lignes");
		   	return;
		}	
		if(selectRow >=0)
		{    
			// With only the seeded row, its contents move down into a new row 1, which becomes the
			// locked last row, and row 0 becomes a blank editable row.
			if(model.getRowCount()==1 && selectRow==0){
				
				model.insertRow(1, new String[]{"",""});
				model.setValueAt(model.getValueAt(0, 0), 1,0);
				model.setValueAt(model.getValueAt(0, 1), 1,1);
				model.setValueAt("", 0, 0);
				model.setValueAt("", 0, 1);
			}else{
				if(selectRow == model.getRowCount()-1 )
				{
					model.insertRow(selectRow-1, new String[]{"",""});
				}else{
					model.insertRow(selectRow+1, new String[]{"",""});
					
				}
			}
			
			
		}else{
			if(model.getRowCount()==1){
				model.insertRow(1, new String[]{"",""});
				model.setValueAt(model.getValueAt(0, 0), 1,0);
				model.setValueAt(model.getValueAt(0, 1), 1,1);
				model.setValueAt("", 0, 0);
				model.setValueAt("", 0, 1);
			}else{
				// With no selection, the blank row is inserted just above the last row: with 3
				// rows it goes to index 2 and the old last row moves to 3.
				model.insertRow(model.getRowCount()-1, new String[]{"",""});
			}
		}
	  
   }
  public void deleteRow(DefaultTableModel model){
	   int selectRow = this.getTable().getSelectedRow();
	   // With fewer than two rows, nothing is removed, so the seeded row always survives.
	   if(this.getTable().getRowCount() >= 2)	{
	  	
		   if (selectRow >= 0){
			   // A selected last row is ignored, which keeps the locked bottom row in place.
			   if(selectRow!=model.getRowCount()-1){
				   model.removeRow(selectRow);
			   }		
		   }else	{                        
			   
					if(model.getRowCount()==-1){
				
						model.removeRow(model.getRowCount()-2);
				   }else{//sinon on supprime l'avant-derniere ligne
						// With no selection, the row just above the last one is removed.
						model.removeRow(model.getRowCount()-2);
				   }		
		   }
	   }
   }

public JTable getTable() {
	return table;
}

public void setTable(JTable jtable) {
	this.table = jtable;
}

}
