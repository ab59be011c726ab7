/*
 * Checks that PageDataLoader fills a page of 10 when the first range asked of the loader yields
 * fewer records, without showing any record twice. A loader, a pagination and a model are built
 * inline. The model copies whatever setData receives into the shown list, which the assertion then
 * reads.
 */
package net.torlatix.shared.graphics.table.dataloader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.torlatix.shared.graphics.table.dataloader.interfaces.IDataLoader;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;
import net.torlatix.shared.graphics.table.models.CommonDataModel;

import org.junit.Test;

public class PageDataLoaderTest {

	private final List<Integer> shown = new ArrayList<Integer>();

	@Test
	public void aShortFirstChunkIsCompletedWithoutRepeatingARecord() throws Exception {
		// Records 1 to 40, every third one left out, asked for by 1-based inclusive bounds.
		IDataLoader<Integer> loader = new IDataLoader<Integer>() {
			public List<Integer> loadData(int min, int max, boolean loadFullData) {
				List<Integer> res = new ArrayList<Integer>();
				for (int r = min; r <= Math.min(max, 40); r++) {
					if (r % 3 != 0) res.add(r);
				}
				// An empty range answers null instead of an empty list.
				return res.isEmpty() ? null : res;
			}
			public boolean getWithFullDataLoaded() { return false; }
		};
		CommonComponentPagination table = new CommonComponentPagination() {
			public int getMaxPageSize() { return 10; }
			public int getCurrentRecordSize() { return 10; }
			public int[] getSelectedIndices() { return null; }
			public boolean isManagedComponentResized() { return false; }
		};
		CommonDataModel<Integer> model = new CommonDataModel<Integer>() {
			public void setData(List<Integer> data) { shown.clear(); shown.addAll(data); }
			public void clean() { shown.clear(); }
			public List<AbstractFieldResolver> getFields() { return null; }
		};

		new PageDataLoader<Integer>(loader, table, model).reload();

		// Range 1 to 10 yields only 1, 2, 4, 5, 7, 8 and 10, which is seven records. The three
		// missing ones must come from 11 onward (11, 13 and 14), so 10 is not listed again.
		assertEquals(Arrays.asList(1, 2, 4, 5, 7, 8, 10, 11, 13, 14), shown);
	}
}
