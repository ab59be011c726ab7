/*
 * Checks that disabling a PageNavigationBarExtended disables its move-to-end button and that
 * enabling the bar enables it again. Data is loaded first, so the first page is not the last one.
 * The loader, the paginated component and the data model are minimal anonymous implementations.
 * The desktop starts once for the class, and its server stops after all tests.
 */
package net.torlatix.shared.graphics.table.dataloader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.DesktopStartTest;
import net.torlatix.shared.graphics.table.dataloader.interfaces.IDataLoader;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;
import net.torlatix.shared.graphics.table.models.CommonDataModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page field of the bar needs the desktop's current workspace, so the desktop is started as
 * admin against the stand-in server (as DesktopStartTest does).
 */
public class PageNavigationBarExtendedTest {

	@BeforeClass
	public static void logInAsAdmin() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stopServer() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void disablingTheBarDisablesTheLastPageButtonAndEnablingGivesItBack() throws Exception {
		// 25 records by pages of 10: the first page is not the last one.
		IDataLoader<Integer> loader = new IDataLoader<Integer>() {
			public List<Integer> loadData(int min, int max, boolean loadFullData) {
				List<Integer> res = new ArrayList<Integer>();
				// Returns records min to max, capped at 25.
				for (int r = min; r <= Math.min(max, 25); r++) res.add(r);
				// A range past the 25th record yields null rather than an empty list.
				return res.isEmpty() ? null : res;
			}
			public boolean getWithFullDataLoaded() { return false; }
		};
		CommonComponentPagination table = new CommonComponentPagination() {
			// Ten records per page out of 25 gives three pages, so the end button has a page to
			// move to.
			public int getMaxPageSize() { return 10; }
			public int getCurrentRecordSize() { return 10; }
			public int[] getSelectedIndices() { return null; }
			public boolean isManagedComponentResized() { return false; }
		};
		CommonDataModel<Integer> model = new CommonDataModel<Integer>() {
			public void setData(List<Integer> data) { }
			public void clean() { }
			public List<AbstractFieldResolver> getFields() { return null; }
		};
		PageDataLoader<Integer> dataLoader = new PageDataLoader<Integer>(loader, table, model);
		PageNavigationBarExtended bar = new PageNavigationBarExtended(dataLoader);
		// Reloading loads the first page and sets the button states that the test then toggles.
		dataLoader.reload();

		bar.setEnabled(false);
		// The state is read while the bar is disabled, before enabling can restore it.
		boolean whileDisabled = bar.moveToEndButton.isEnabled();
		bar.setEnabled(true);

		// Both states are compared in one string so that a failure shows them together.
		assertEquals("false true", whileDisabled + " " + bar.moveToEndButton.isEnabled());
	}
}
