package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.WritableCell;

/**
 * Used to display values (depending on their type) in different formats:
 * XLS, table, CSV and text.
 */
public interface ResultAdapterModel {
	/**
	 * isEmpty takes precedence over enterValue in every method; when it is true each adapter
	 * returns an empty result whatever the value holds.
	 */
	public String getValueAsText(String enterValue, boolean isEmpty);

	public Object getTableValue(String enterValue, boolean isEmpty);

	public String getCsvValue(String enterValue, boolean isEmpty);

	public String getCsvTitle(String title);

	/**
	 * Ordering test used for sorting; each adapter decides how null or missing values rank.
	 */
	public boolean greaterThan(String object1, String object2);

	public WritableCell getXlsTitle(String title, int col, int row);

	public WritableCell getXlsValue(String enterValue, boolean isEmpty,
			int col, int row);

	/**
	 * AdapterInt and AdapterRea return 2; the text-based adapters shown return 1.
	 */
	public int getType();
}
