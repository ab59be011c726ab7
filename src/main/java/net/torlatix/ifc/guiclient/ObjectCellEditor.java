/*
 * Edits table cells that hold an Attribute or a LinkNode. An Attribute is edited in a text field
 * with a "..." button, which opens a modal multi-line dialog that writes back to the field;
 * getCellEditorValue then stores the text in the Attribute and refreshes the tree. A LinkNode
 * yields a navigation button from TableUtils, and att is cleared so that no value is written.
 */
package net.torlatix.ifc.guiclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.tree.A3DTree;
import net.torlatix.ifc.client.Attribute;

public class ObjectCellEditor extends AbstractCellEditor implements TableCellEditor{
	private static final long serialVersionUID = 1443982108880377156L;

	private BTextField editor = new BTextField(null);
	private Attribute att;
	private JTable tbl;
	private TableUtils util = new TableUtils();
	private A3DTree tree;

	class BTextField extends JPanel{
		private static final long serialVersionUID = 3332180069881265235L;

		private JTextField tf;
		private JButton b;

		class MyListener implements ActionListener{
			BTextField tf;
			public MyListener(BTextField tf){
				this.tf = tf;
			}

			public void actionPerformed(ActionEvent e) {
				EditorDialog dlg;
				// The dialog is parented to the table's top-level window when that window is a
				// frame or a dialog; otherwise it is created with no owner.
				Component c = SwingUtilities.getRoot(tbl);
				if (c instanceof JFrame){
					dlg = new EditorDialog( (JFrame)c, tf);
				}else if (c instanceof JDialog){
					dlg = new EditorDialog((JDialog)c, tf);
				}else{
					dlg = new EditorDialog(tf);
				}
				
				// Being modal, setVisible blocks here until Ok or Cancel closes the dialog.
				dlg.setModal(true);
				dlg.setVisible(true);
			}
		}

		public BTextField(String s){
			tf = new JTextField(s);
			b = new JButton("...");

			this.setLayout(new BorderLayout());
			this.add(tf, BorderLayout.CENTER);
			this.add(b, BorderLayout.EAST);

			b.addActionListener(new MyListener(this));
		}
		
		public String getText(){
			return tf.getText();
		}
		
		public void setText(String s){
			tf.setText(s);
		}
	}

	class EditorDialog extends JDialog{
		private static final long serialVersionUID = -8753616190524622557L;
		private JTextArea ta;
		private JButton okButton;
		private JButton cancelButton;
		private BTextField txt;

		public EditorDialog(BTextField tf){
			super();
			init(tf);
		}
		
		public EditorDialog(JDialog dlg, BTextField tf){
			super(dlg);
			init(tf);
		}
		
		public EditorDialog(JFrame frm, BTextField tf){
			super(frm);
			init(tf);
		}
		
		private void closeDlg(){
			this.dispose();
			this.setVisible(false);
		}
		
		private void init(BTextField tf){
			this.txt = tf;
			this.setTitle("Editer la valeur");
			this.setSize(new Dimension(400, 400));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(ta = new JTextArea(tf.getText()), BorderLayout.CENTER);
			JPanel southPanel = new JPanel();
			okButton = new JButton("Ok");
			cancelButton = new JButton("Cancel");
			
			southPanel.add(okButton);
			southPanel.add(cancelButton);
			getContentPane().add(southPanel, BorderLayout.SOUTH);
			
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Ok copies the text area into the field, while Cancel leaves the field
					// unchanged.
					txt.setText(ta.getText());
					closeDlg();
				}
			});
			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					closeDlg();
				}
			});
		}
	}
	
	public ObjectCellEditor(A3DTree tree){
		this.tree = tree;
	}

	public Object getCellEditorValue(){
		if (att == null) return null;
		// A null text is stored as "$", the same marker that getTableCellEditorComponent shows as
		// an empty field.
		att.setValue( editor.getText() == null?"$":editor.getText());
		tree.refresh();
		return editor.getText();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		// The table is kept so the "..." button's listener can find its top-level window.
		tbl = table;
		if (value instanceof Attribute){
			att = (Attribute)value;
			String val = (String)att.getValue();
			// A stored "$" opens as an empty field rather than showing the marker.
			if ("$".equals(val)) val = null;
			editor.setText(val);
			return editor;
		}else if (value instanceof LinkNode){
			att = null;
			return util.getLinkButton((LinkNode)value, tree);
		}
		return null;
	}
}
