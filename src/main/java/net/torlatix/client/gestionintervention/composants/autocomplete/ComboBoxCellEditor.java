/*
 * Lets a JTable cell be edited through a supplied JComboBox. The table gets the combo from
 * getTableCellEditorComponent, which first selects the cell's current value, and reads the result
 * back as the combo's selected item. A shared Handler ends editing when Enter is pressed in the
 * combo's editor component. It also re-attaches itself whenever the combo's editor is replaced, so
 * Enter keeps working after setEditor.
 */
package net.torlatix.client.gestionintervention.composants.autocomplete;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Classe utilisée comme editeur dans une zone de liste déroulante.
 * Cet éditeur permet à l'utilisateur d'utiliser une liste déroulante
 * directement à partir d'une table.
 */
public class ComboBoxCellEditor extends AbstractCellEditor
		implements TableCellEditor, Serializable {

	private static final long serialVersionUID = -7834083335165794134L;

    private JComboBox comboBox;

    public  ComboBoxCellEditor(JComboBox comboBox) {
        super();
        this.comboBox = comboBox;
        // One Handler serves two roles: key listener on the editor component and property listener
        // on the combo.
        Handler handler = new Handler();
        final JComponent editorComponent = 
        	(JComponent)comboBox.getEditor().getEditorComponent();
        editorComponent.addKeyListener(handler);             
        // The null border removes the editor field's own border inside the cell.
        editorComponent.setBorder(null);
    	comboBox.addPropertyChangeListener(handler);    	
    }

    public Object getCellEditorValue() {
        return this.comboBox.getSelectedItem();
    }

    public boolean stopCellEditing() {
        if (this.comboBox.isEditable()) {
            // For an editable combo, actionPerformed makes the combo take the typed text as its
            // selected item before getCellEditorValue reads it.
            this.comboBox.actionPerformed(new ActionEvent(this,0,""));            
        }
        // Editing always stops: listeners are notified and true is returned, so no value is ever
        // rejected.
        fireEditingStopped();
        return true;
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        // The same combo instance is reused for every cell, so it is resynced with each cell's
        // value when editing starts.
        this.comboBox.setSelectedItem(value);
        return this.comboBox;
    }

    class Handler extends KeyAdapter implements PropertyChangeListener {

        /* (non-Javadoc)
         * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
         */
        public void keyPressed(KeyEvent keyEvent) {
            int nKeyCode = keyEvent.getKeyCode();
            // Only Enter ends the edit; other keys are left to the editor.
            if (nKeyCode == KeyEvent.VK_ENTER) {
                stopCellEditing();
            }            
        }

        /* (non-Javadoc)
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent e) {
        	// Fires when setEditor swaps the editor. The new component needs the listener and the
        	// null border again, or Enter would no longer end the edit.
        	if(e.getPropertyName().equals("editor")) {
        		final ComboBoxEditor editor = 
        			ComboBoxCellEditor.this.comboBox.getEditor();
            if(editor != null && editor.getEditorComponent() != null) {  
				final JComponent editorComponent = 
					(JComponent) ComboBoxCellEditor.this.comboBox.getEditor()
							.getEditorComponent();
            	editorComponent.addKeyListener(this);             
            	editorComponent.setBorder(null);
            }
        	}
        }        
    }
}
