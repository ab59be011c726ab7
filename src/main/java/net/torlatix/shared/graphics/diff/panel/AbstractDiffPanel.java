/*
 * Lays out a quick filter field above a side-by-side table diff pane, and keeps both sides
 * filtered the same way. The filter field wraps the left model. Each filter it adds or removes is
 * repeated on the right filterable model, which the subclass supplies, and a full applyFilter()
 * ends with the manageApplyFitler hook. initUI calls the subclass's getTableDiffPane during this
 * constructor, before the subclass constructor body runs.
 */
package net.torlatix.shared.graphics.diff.panel;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.diff.table.A3DTableDiffPane;

public abstract class AbstractDiffPanel extends JPanel {

	private static final long serialVersionUID = 3353152450876852161L;

	private QuickTableFilterField quickTableFilterField;
	
	protected A3DTableDiffPane tableDiffPane;
	
	protected final TableModel leftModel;
	protected final TableModel rightModel;
	
	protected IFilterableTableModel leftFilterableModel;
	protected IFilterableTableModel rightFilterableModel;

	public AbstractDiffPanel(TableModel leftModel, TableModel rightModel) {
		super();
		// Both models are stored before initUI runs, because the getters that initUI reaches wrap
		// leftModel and rightModel.
		this.leftModel = leftModel;
		this.rightModel = rightModel;
		
		initUI();
	}
	
	private void initUI() {
		setLayout(new BorderLayout(6, 6));
		
		add(getQuickTableFilterField(), BorderLayout.PAGE_START);
		add(getTableDiffPane(), BorderLayout.CENTER);
	}
	
	public abstract A3DTableDiffPane getTableDiffPane();
	protected abstract IFilterableTableModel getLeftFilterableTableModel();
	protected abstract IFilterableTableModel getRightFilterableTableModel();
	
	protected QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			quickTableFilterField = new QuickTableFilterField(leftModel) {
				private static final long serialVersionUID = -8736133984862628946L;
				
				@Override
				protected void removeFilter(IFilterableTableModel filterableTableModel, int columnIndex, Filter filter) {
					// The right model gets the same filter at the same column index as the left
					// one, so both tables keep matching rows.
					super.removeFilter(filterableTableModel, columnIndex, filter);
					getRightFilterableTableModel().removeFilter(columnIndex, filter);
				}
				
				@Override
				protected void addFilter(IFilterableTableModel filterableTableModel, int columnIndex, Filter filter) {
					// Each filter added to the left model is mirrored on the right model, so the
					// two sides never diverge.
					super.addFilter(filterableTableModel, columnIndex, filter);
					getRightFilterableTableModel().addFilter(columnIndex, filter);
				}
				
				@Override
				public void applyFilter(String searchingText) {
					super.applyFilter(searchingText);
					// After a text search, the right model is marked as filtered too, so its
					// mirrored filters take effect.
					getRightFilterableTableModel().setFiltersApplied(true);
				}
				
				@Override
				public void applyFilter() {
					super.applyFilter();
					
					manageApplyFitler();
				}
				
			};
			// Only column 0 is searched, and values are matched without going through the object
			// converter manager.
			quickTableFilterField.setObjectConverterManagerEnabled(false);
			quickTableFilterField.setColumnIndices(new int[] {0});
			quickTableFilterField.setHintText("Filtrer la composition de l'objet type");
		}
		return quickTableFilterField;
	}

	public void setObject(IGTPObject object) {
		getTableDiffPane().setObject(object);
	}

	public void setViewMap(Map<IGTPViewType, List<IGTPView>> viewMap) {
		getTableDiffPane().setViewMap(viewMap);
	}

	/**
	 * Empty hook run at the end of applyFilter(); a subclass uses it to copy extra filter settings
	 * onto the right model.
	 */
	protected void manageApplyFitler() {
		
	}

}
