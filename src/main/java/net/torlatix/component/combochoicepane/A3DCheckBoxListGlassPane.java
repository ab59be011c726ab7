/*
 * A glass pane whose list is a CheckBoxList with single selection and no border. It uses an
 * A3DObjectListCellRenderer with enableSelect set to false.
 */
package net.torlatix.component.combochoicepane;

import com.jidesoft.swing.CheckBoxList;

import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import net.torlatix.gtp2.graphics.shared.list.A3DObjectListCellRenderer;

/**
 * Glass pane with check box list.
 */
public class A3DCheckBoxListGlassPane extends A3DListGlassPane {

	/**
	 * Default serial ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * @param expandMseAdapter
	 */
	public A3DCheckBoxListGlassPane(MouseAdapter expandMseAdapter) {
		super(expandMseAdapter);
	}

	@Override
	/**
	 * Init checkbox list.
	 */
	public JList getListPanel() {
		// The list is built on the first call and kept in the inherited listPanel field. Later
		// calls return that same list and renderer.
		if (listPanel == null) {
			listPanel = new CheckBoxList();
			A3DObjectListCellRenderer renderer = new A3DObjectListCellRenderer();
			renderer.enableSelect(false);
			listPanel.setCellRenderer(renderer);
			listPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		return listPanel;
	}
}
