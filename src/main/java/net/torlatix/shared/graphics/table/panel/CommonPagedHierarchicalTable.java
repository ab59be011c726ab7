package net.torlatix.shared.graphics.table.panel;

import java.util.List;

import javax.swing.JToolBar;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.graphics.table.dataloader.PageDataLoader;
import net.torlatix.shared.graphics.table.dataloader.PageNavigationBar;
import net.torlatix.shared.graphics.table.dataloader.interfaces.IDataLoader;
import net.torlatix.shared.graphics.table.dataloader.interfaces.adapter.IPageDataLoaderAdapter;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;

/**
 * A table of objects shown page by page: the page loader reads the objects through loadData, and
 * the navigation bar below the table moves from page to page.
 */
public abstract class CommonPagedHierarchicalTable extends CommonHierarchicalTable implements IDataLoader<ObjectWrapper> {

	private static final long serialVersionUID = 1L;

	private PageDataLoader<ObjectWrapper> dataLoader;

	private PageNavigationBar navigationBar;

	public CommonPagedHierarchicalTable() {
		super();
	}

	public CommonPagedHierarchicalTable(GMAOObject gmaoObject) {
		super(gmaoObject);
	}

	/** The loader of the pages, built with the navigation bar. */
	protected PageDataLoader<ObjectWrapper> getDataLoader() {
		// The loader is built as a side effect of getSouthToolbar, so this call is needed before
		// dataLoader is read. Calls after the first reuse the same loader.
		getSouthToolbar();
		return dataLoader;
	}

	@Override
	protected JToolBar getSouthToolbar() {
		// The page loader and navigation bar are built once, on the first call.
		if (navigationBar == null) {
			try {
				// The loader reads its pages through this object, which implements IDataLoader,
				// and fills the table's data model. getTable must return a
				// CommonComponentPagination.
				dataLoader = new PageDataLoader<ObjectWrapper>(this, (CommonComponentPagination) getTable(), getDataModel());
				navigationBar = new PageNavigationBar(dataLoader);
				dataLoader.addObserver(new IPageDataLoaderAdapter() {

					@Override
					public void clearFilter() {
						manageClearFilter();
					}

					@Override
					public void pageWillChange(int currentPage) {
						managePageWillChange(currentPage);
					}

					@Override
					public void pageChanged(int currentPage) {
						managePageChange(currentPage);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return navigationBar;
	}

	private void manageClearFilter() {
		// Either filter component may be absent, and each is cleared only when present. Empty
		// searching text followed by applyFilter removes the quick filter.
		if (getQuickTableFilterField() != null) {
			getQuickTableFilterField().setSearchingText("");
			getQuickTableFilterField().applyFilter();
		}
		if (getAutoFilterTableHeader() != null) {
			getAutoFilterTableHeader().clearFilters();
		}
		manageHideShowArchiveFilter();
	}

	private void managePageWillChange(int currentPage) {
		closeLocateDialog();
		// Rows are collapsed before the page changes so no form stays open on a row that is no
		// longer loaded.
		getTable().collapseAllRows();
	}

	/** Called once the rows of the new page are loaded; nothing to do here. */
	public void managePageChange(int currentPage) {
	}

	/**
	 * Called by the page loader to read the objects between minRecord and maxRecord for one page.
	 */
	public abstract List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress);

	/** Pages hold only the objects of the page, unless a subclass loads all of them. */
	public boolean getWithFullDataLoaded() {
		return false;
	}
}
