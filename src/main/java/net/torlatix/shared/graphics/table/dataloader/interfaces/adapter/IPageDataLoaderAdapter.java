/*
 * Gives empty bodies for all six IPageDataLoaderObserver callbacks, so a subclass overrides only
 * the ones it needs, as PageNavigationBar does with pageChanged alone.
 */
package net.torlatix.shared.graphics.table.dataloader.interfaces.adapter;

import net.torlatix.shared.graphics.table.dataloader.interfaces.IPageDataLoaderObserver;

public class IPageDataLoaderAdapter implements IPageDataLoaderObserver {

    @Override
    public void clearFilter() {

    }

    @Override
    public void pageChanged(int currentPage) {

    }

    @Override
    public void pageWillChange(int currentPage) {

    }
    
    @Override
    public void lastPage() {

    }

    @Override
    public void afterComponentResize() {

    }

    @Override
    public void afterLoading() {

    }

}
