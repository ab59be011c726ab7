/*
 * Base for panels that react to row selection in a hierarchical table. The constructor subscribes
 * to the table's selection model. Each selection change becomes a list of model objects that is
 * handed to the subclass through onObjectSelected.
 */
package net.torlatix.shared.graphics.table.infopanel;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public abstract class AbstractGenericInfoPanel<T> extends JPanel {

	private static final long serialVersionUID = 4343109112113262247L;

	public AbstractGenericInfoPanel(final HierarchicalTable table, final AbstractObjectGenericTableModel<T> model) {
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				manageListSelectionEvent(table, model, e);
			}
		});
	}

	protected void manageListSelectionEvent(HierarchicalTable table, AbstractObjectGenericTableModel<T> model, ListSelectionEvent e) {
		// View rows are mapped through getActualRowAt because the table model may wrap the real
		// one. Rows whose value is null are skipped, so the list may be shorter than the
		// selection, or empty.
		List<T> objectList = new ArrayList<T>();
		T t = null;
		for (int i : table.getSelectedRows()) {
			t = model.getValue(TableModelWrapperUtils.getActualRowAt(table.getModel(), i));
			if (t != null) {
				objectList.add(t);
			}
		}
		onObjectSelected(objectList);
	}

	protected abstract void onObjectSelected(List<T> objectList);

}
