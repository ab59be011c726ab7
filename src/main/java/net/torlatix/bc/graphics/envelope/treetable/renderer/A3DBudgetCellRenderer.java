/*
 * Colours the cells of the envelope line tree table from the state of the wrapped line: whether it
 * was manually edited, whether each cell's data is validated, and whether it is the root budget.
 * The view row is first mapped back to the real model row. The wrapped
 * EnvelopeEditingObjectWrapper then decides the foreground and background, and columns 0 to 5 are
 * treated the opposite way from columns above 5. Column 7 is always rendered disabled.
 */
package net.torlatix.bc.graphics.envelope.treetable.renderer;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableStyleProvider;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.bc.graphics.envelope.treetable.tablemodel.wrapper.EnvelopeEditingObjectWrapper;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.renderer.A3DTreeTableCellRenderer;

/**
 * BC - Renderer de la treetable affichant les lignes d'enveloppe.
 * 
 */
@SuppressWarnings("serial")
public class A3DBudgetCellRenderer extends A3DTreeTableCellRenderer {

    /**
     * Serial ID.
     */
    private static final long serialVersionUID = 2102968678873695054L;

    /**
     * Couleur vert.
     */
    private static Color GREEN_COLOR = new Color(0, 128, 64);

    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        // The parent renderer runs first, so the checks below only override its colours.
        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super
                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        final TableModel sortableModel = table.getModel();
        // Sorting or filtering wrappers around the model are peeled off here, and getActualRowAt
        // below maps the view row to the model row. A row shown third after sorting therefore
        // still reaches its own line.
        final TableModel model = TableModelWrapperUtils
                .getActualTableModel(sortableModel);

        // The table must be a TreeTable. When its style provider is present, it gives the cell
        // style whose foreground is reused below.
        final TableStyleProvider tableStyle = ((TreeTable) table).getTableStyleProvider();

        final CellStyle style = tableStyle != null ? tableStyle.getCellStyleAt(table,
                row, column) : null;

        if (model != null && model instanceof AbstractObjectWrapperTreeTableModel) {
            final TreeTableModel<ITreeTableObjectWrapper> realModel = A3DUtils.uncheckedCast(model);
            final int realRow = TableModelWrapperUtils.getActualRowAt(
                    sortableModel, row);

            final ITreeTableObjectWrapper line = realModel
                    .getRowAt(realRow);

            if (line != null && line.getObjectWrapped() != null) {
                // The wrapped object must be an EnvelopeEditingObjectWrapper, or the cast fails.
                final EnvelopeEditingObjectWrapper wrapped = (EnvelopeEditingObjectWrapper) line
                        .getObjectWrapped();

                if (!isSelected) {
                    if (style == null)
                        cellRenderer.setBackground(table.getBackground());

                    // Columns above 5 flag validation only on manually edited lines, and columns 0
                    // to 5 only on lines that were not manually edited. Otherwise, text in columns
                    // above 5 is hidden by painting it in the background colour. Example,
                    // unselected: a manual line with validated data shows green text in column 6
                    // and normal text in column 2.
                    if (column > 5) {

                        // On the root budget, the text of column 7 is hidden.
                        if (column == 7 && wrapped.isRootBudget()) {
                            cellRenderer.setForeground(cellRenderer.getBackground());

                        } else if (wrapped.isManuallyEdited()) {
                            cellRenderer.setForeground(wrapped.hasValidatedData(line, column) ? GREEN_COLOR
                                    : Color.RED);
                        } else
                            cellRenderer.setForeground(cellRenderer.getBackground());

                    } else if (!wrapped.isManuallyEdited())
                        cellRenderer.setForeground(wrapped.hasValidatedData(line, column) ? GREEN_COLOR
                                : Color.RED);
                    else

                        cellRenderer.setForeground(style != null ? style.getForeground()
                                : table.getForeground());

                } else {
                    // When the row is selected, the same rules colour the background green or red
                    // with white text instead of colouring the text.
                    if (column > 5) {
                        if (column == 7 && wrapped.isRootBudget()) {
                            cellRenderer.setForeground(cellRenderer.getBackground());

                        } else if (wrapped.isManuallyEdited()) {
                            cellRenderer.setBackground(wrapped.hasValidatedData(line, column) ? GREEN_COLOR
                                    : Color.RED);
                            cellRenderer.setForeground(Color.WHITE);
                        } else
                            cellRenderer.setForeground(cellRenderer.getBackground());

                    } else if (!wrapped.isManuallyEdited()) {

                        cellRenderer.setBackground(wrapped.hasValidatedData(line,
                                column) ? GREEN_COLOR : Color.RED);
                        cellRenderer.setForeground(Color.WHITE);
                    } else
                        cellRenderer.setBackground(table.getSelectionBackground());

                }
            }

        }

        // La colonne 7 est rendue dï¿½sactivï¿½e
        cellRenderer.setEnabled(column != 7);

        return cellRenderer;
    }

}
