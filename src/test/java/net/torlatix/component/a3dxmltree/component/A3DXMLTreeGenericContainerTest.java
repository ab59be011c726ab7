package net.torlatix.component.a3dxmltree.component;

import static org.junit.Assert.assertFalse;

import javax.swing.JCheckBox;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;

import org.junit.Test;

/**
 * A tree row's plain check box, whose edition the tree refuses.
 */
public class A3DXMLTreeGenericContainerTest {

	@Test(timeout = 20000)
	public void aRefusedTickOfAPlainCheckBoxIsUndone() {
		A3DXMLTreeGenericContainer ctn = new A3DXMLTreeGenericContainer(null, JCheckBox.class);
		ctn.addA3dTreeEditorAllowedEvent(new A3DXMLTreeTableEditorAllowedEvent() {
			public boolean isEditionAllowed(Object selectedItem, Object currentValue) {
				return false;
			}

			public boolean notifyEditionForbidden(Object selectedItem) {
				return true;
			}
		});
		JCheckBox box = (JCheckBox) ctn.findComponent(JCheckBox.class);

		box.doClick();

		assertFalse(box.isSelected());
	}
}
