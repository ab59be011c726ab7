package net.torlatix.shared.graphics.table.dataloader.interfaces;

import java.util.List;

/**
 * Supplies one page of rows at a time for the paging loader.
 */
public interface IDataLoader<T> {

    /**
     * minRecord and maxRecord, the first and last record, select the slice to return; showProgress
     * asks for the loading progress to be shown.
     */
    List<T> loadData(int minRecord, int maxRecord, boolean showProgress);

    boolean getWithFullDataLoaded();

}
