/*
 * Wraps a JCheckBox or a JTextField in an A3DXMLTreeGenericContainer whose listener refuses every
 * edit. It then checks that a click or a typed character leaves the component as it was. The
 * refusing listener is registered before findComponent returns the inner component to the test.
 */
package net.torlatix.component.a3dxmltree.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;

import org.junit.Test;

/**
 * A tree row's plain check box and text field, whose edition the tree refuses.
 */
public class A3DXMLTreeGenericContainerTest {

	private static A3DXMLTreeGenericContainer refusingContainer(Class<?> component) {
		A3DXMLTreeGenericContainer ctn = new A3DXMLTreeGenericContainer(null, component);
		ctn.addA3dTreeEditorAllowedEvent(new A3DXMLTreeTableEditorAllowedEvent() {
			// Refusing regardless of the item and value turns every edit attempt into a forbidden
			// one.
			public boolean isEditionAllowed(Object selectedItem, Object currentValue) {
				return false;
			}

			public boolean notifyEditionForbidden(Object selectedItem) {
				return true;
			}
		});
		return ctn;
	}

	@Test(timeout = 20000)
	public void aRefusedTickOfAPlainCheckBoxIsUndone() {
		JCheckBox box = (JCheckBox) refusingContainer(JCheckBox.class).findComponent(JCheckBox.class);

		box.doClick();

		assertFalse(box.isSelected());
	}

	@Test(timeout = 20000)
	public void aRefusedTypingInATextFieldIsUndone() throws Exception {
		final JTextField field = (JTextField) refusingContainer(JTextField.class).findComponent(JTextField.class);

		SwingUtilities.invokeAndWait(() -> field.replaceSelection("x"));
		// This empty task runs after anything the first task queued with invokeLater, so a
		// deferred undo has run before the text is read.
		SwingUtilities.invokeAndWait(() -> {});

		assertEquals("", field.getText());
	}
}
