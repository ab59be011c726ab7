package net.torlatix.shared.graphics.table.dataloader.interfaces;

import java.util.List;

/**
 * Supplies one page of rows at a time for the paging loader.
 */
public interface IDataLoader<T> {

    /**
     * startingOffset and nbResultsPerPage select the slice to return; loadFullData asks for full
     * rows rather than partial ones.
     */
    List<T> loadData(int startingOffset, int nbResultsPerPage, boolean loadFullData);

    boolean getWithFullDataLoaded();

}
