/*
 * Sets the text colour of the budget name cell in the tree table. It maps the view row to the
 * model row and reads the Budget wrapped by that line. It greys out the names of lines placed
 * directly under the root wrapper whose budget still has a parent budget; every other budget name
 * is black.
 */
package net.torlatix.bc.graphics.envelope.treetable.renderer;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.object.RootObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;

/**
 * BC - Renderer de la treetable affichant le nom des budgets.
 * 
 */
@SuppressWarnings("serial")
public class A3DBudgetNameRenderer extends
        ObjTmpIconTreeTableCellRenderer {

    /**
     * Serial ID.
     */
    private static final long serialVersionUID = -9183083168969271939L;

    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        // The parent renderer supplies the text and icon, and only the foreground is changed here.
        // When the line or its wrapped object is null, the foreground is left as the parent set
        // it.
        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super
                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        final TableModel sortableModel = table.getModel();
        final TableModel model = TableModelWrapperUtils
                .getActualTableModel(sortableModel);

        if (model != null && model instanceof AbstractObjectWrapperTreeTableModel) {
            final TreeTableModel<ITreeTableObjectWrapper> realModel = A3DUtils.uncheckedCast(model);
            final int realRow = TableModelWrapperUtils.getActualRowAt(
                    sortableModel, row);

            final ITreeTableObjectWrapper line = realModel.getRowAt(realRow);

            if (line != null && line.getObjectWrapped() != null) {
                // The object under the wrapper must be a Budget, or the cast fails.
                final Budget cBudget = (Budget) line
                        .getObjectWrapped().getGMAOObject();

                if (cBudget != null) {
                    // A line with no parent is never greyed. Example: a budget that has a parent
                    // budget is greyed when shown directly under the root, but black when shown
                    // under its parent's line.
                    final boolean noEditable = line.getParent() == null ? false
                            : line.getParent() instanceof RootObjectWrapperTreeTable
                                    && cBudget.getParentBudget() != null;

                    // Selection overrides the grey, so the name stays readable in black.
                    cellRenderer.setForeground(noEditable ? isSelected ? Color.black
                            : Color.LIGHT_GRAY
                            : Color.black);
                } else
                    cellRenderer.setForeground(Color.black);

            }

        }

        return cellRenderer;
    }

}
