/*
 * A label-and-text-box pair: a JLabel at the west and a JTextField in the center. Name and value
 * are decoded with IfcStringCodec when set and encoded when read, so callers exchange encoded
 * strings while the user sees decoded text. Editable fields have a blue border and turn white with
 * a bold label while focused; read-only fields are not opaque and have a pale border. Enter asks
 * for focus to move to the label, and Escape also puts back the text recorded at the last focus
 * loss.
 */
package net.torlatix.ifc.editor.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import net.torlatix.ifc.utils.IfcStringCodec;

public class PField extends JPanel {
	
	private static final long serialVersionUID = -7551684186802225814L;
	private static Border NORMAL_BORDER = new LineBorder(new Color(213, 213, 169));
	private static Border EDIT_BORDER = new LineBorder(new Color(100, 138, 212));
	private static Color EDIT_BACKGROUND = Color.white;
	private static Color NORMAL_BACKGROUND = new Color(239, 243, 253);
	
	/**
	 * Holds decoded text as displayed. It is captured at construction and on every focus loss, and
	 * Escape restores it.
	 */
	private String lastGoodValue = null;

	public PField() {
		this("Property", null);
	}
	
	public PField(String name, String value) {
		this(name, value, false);
	}
	
	
	public PField(String name, String value, boolean editable) {
		initComponents();
		setName(name);
		setValue(value);
		// Captured after setValue, so Escape before any focus loss restores the initial text.
		lastGoodValue = this.value.getText();
		this.value.setBackground(NORMAL_BACKGROUND);
		this.value.setEditable(editable);
		// Read-only fields are not opaque, so the background set above is not painted for them.
		this.value.setOpaque(editable);
		this.value.setBorder(editable ? EDIT_BORDER : NORMAL_BORDER);
	}
	
	/**
	 * Overrides Component's name property: both methods read and write the label text through the
	 * codec instead.
	 */
	@Override
	public String getName() {
		return IfcStringCodec.encode(name.getText());
	}

	public JLabel getNameComponent() {
		return name;
	}
	
	public String getValue() {
		return IfcStringCodec.encode(value.getText());
	}
	
	public JTextField getValueComponent() {
		return value;
	}
	
	private void initComponents() {
		
		name = new javax.swing.JLabel();
        value = new javax.swing.JTextField();
        value.setBorder(NORMAL_BORDER);

        setLayout(new java.awt.BorderLayout(5, 0));

        name.setFont(new java.awt.Font("Dialog", 0, 12));
        name.setForeground(new java.awt.Color(0, 0, 153));
        name.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        name.setText("PField");
        add(name, java.awt.BorderLayout.WEST);

        value.setOpaque(false);
        value.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                valueFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                valueFocusLost(evt);
            }
        });
        value.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                valueKeyReleased(evt);
            }
        });
        add(value, java.awt.BorderLayout.CENTER);
        
	}

	@Override
	public void setName(String n) {
		name.setText(IfcStringCodec.decode(n));
	}

	public void setValue(String v) {
		value.setText(IfcStringCodec.decode(v));
	}

	private void valueFocusGained(java.awt.event.FocusEvent evt) {
		if(value.isEditable()) {
			name.setFont(name.getFont().deriveFont(Font.BOLD));
			value.setBackground(EDIT_BACKGROUND);
		}
	}

	private void valueFocusLost(java.awt.event.FocusEvent evt) {
		// Runs whether or not the field is editable. Whatever text is present when focus leaves
		// becomes the value Escape returns to later.
		lastGoodValue = value.getText();
		if(value.isEditable()) {
			name.setFont(name.getFont().deriveFont(Font.PLAIN));
			value.setBackground(NORMAL_BACKGROUND);
		}
	}

	private void valueKeyReleased(java.awt.event.KeyEvent evt) {
		// Only Enter and Escape are handled; other keys are left to the text field.
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			name.grabFocus();
			break;
		case KeyEvent.VK_ESCAPE:
			value.setText(lastGoodValue);
			name.grabFocus();
			break;
		}			
	}

	private javax.swing.JLabel name;
	private javax.swing.JTextField value;

}
