package net.torlatix.shared.graphics.table.dataloader.interfaces;

/**
 * Callbacks from a paging data loader to its listeners. pageWillChange comes before a page switch
 * and pageChanged after it.
 */
public interface IPageDataLoaderObserver {

    /**
     * Observer notifié pour le vidage de tous les filtres.
     */
    public void clearFilter();

    /**
     * Observer notifie pour le changement de page.
     * 
     * @param currentPage Le numero de la nouvelle page affichee
     */
    public void pageChanged(int currentPage);

    /**
     * Observer notifie pour le changement futur de page.
     * 
     * @param currentPage Le numero de la page affichee
     */
    public void pageWillChange(int currentPage);
    
    /**
     * Observer notifie qu'il s'agit de la dernière page atteinte.
     */
    public void lastPage();

    /**
     * Observer pour la bonne gestion du redimensionnement du composant.
     */
    public void afterComponentResize();

    /**
     * Observer notifie pour un chargement des données
     */
    public void afterLoading();

}
