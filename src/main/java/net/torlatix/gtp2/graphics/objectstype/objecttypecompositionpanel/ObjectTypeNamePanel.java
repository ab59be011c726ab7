/*
 * Shows a labelled text field for an object type name and forwards user edits to registered
 * observers. Caret events trigger a notification when the field is editable and the text is empty
 * or differs from the last name passed to setName. setName replaces the text with the caret
 * listener detached, so setting the name from code notifies nobody.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeNamePanelObserver;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * JPanel de saisie du nom d'un type d'objet
 */
public class ObjectTypeNamePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Last name given through setName, the reference that typed text is compared against.
	 */
	protected String oldName;
	
	protected JLabel label;
	
	protected A3DStringTextField name;
	
	/**
	 * Kept as a field so setName can detach and reattach the same listener.
	 */
	protected CaretListener caret;
	
	/**
	 * Created on the first addObserver; null means nobody is notified.
	 */
	protected ArrayList<IObjectTypeNamePanelObserver> lstObservers = null;
	
	public ObjectTypeNamePanel() {
		super();
		initGUI();
	}
	
	protected void initGUI() {
		setLayout(new GridBagLayout());
		
		label = new JLabel("Nom");
		add(label, A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, 1, 0.01, 1.00));
		
		name = A3DTextField.createA3DStringTextField();
		caret = new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				manageCaretUpdate();
			}
		};
		name.addCaretListener(caret);
		
		add(name, A3DUtils.createGridBagConstraint(1, 0, 5, 5, 5, 5, 1, 1.00, 1.00));
	}
	
	/** Notifie les observateurs du changement de nom */
	protected void manageCaretUpdate() {
		// Caret moves also fire, so observers can be told the same text several times. Example:
		// with oldName "Pump", text "Pump" notifies nobody, "Pum" notifies, and "" notifies.
		if (name.isEditable()) {
			boolean empty = !A3DStringUtils.stringNotNullOrEmpty(getObjectTypeName());
			if (empty || !empty && !getObjectTypeName().equals(oldName)) {
				if (lstObservers != null) {
					for (IObjectTypeNamePanelObserver obs : lstObservers) {
						obs.onUpdateName(getObjectTypeName());
					}
				}
			}
		}
	}
	
	public String getObjectTypeName() {
		return name.getText();
	}
	
	@Override
	public void setName(String name) {
		// Overrides Component.setName without calling super, so only the field text and oldName
		// change.
		this.oldName = name;
		this.name.removeCaretListener(caret);
		this.name.setText(name);
		this.name.addCaretListener(caret);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		name.setEnabled(enabled);
		// Editable follows enabled, and editability is what gates notifications in
		// manageCaretUpdate.
		name.setEditable(enabled);
		label.setEnabled(enabled);
	}
	
	public void focusName() {
		requestFocus();
		name.requestFocus();
	}
	
	public void addObserver(IObjectTypeNamePanelObserver obs) {
		if (lstObservers == null) {
			lstObservers = new ArrayList<IObjectTypeNamePanelObserver>();
		}
		// An observer already registered is not added twice.
		if (!lstObservers.contains(obs)) {
			lstObservers.add(obs);
		}
	}
	
	public void removeObserver(IObjectTypeNamePanelObserver obs) {
		if (lstObservers != null) {
			lstObservers.remove(obs);
		}
	}
}
