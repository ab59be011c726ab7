/*
 * Describes one context search: the elements and table filter to match, a lazily derived set of
 * their ids, the contexts found once a caller stores them, and a multipart flag.
 */
package net.torlatix.bdc.objects;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

/**
 * Cette classe regroupe les éléments de contexte et le filtre de table d'une
 * recherche de contextes
 *
 */
public class ObjSearchContextInfos {

    private Collection<ObjElementContextuel> lstElts;
    private Collection<String> lstIds;
    private String tableFilter;
    /**
     * foundCtx stays null and multipartSearch stays false until their setters run, because nothing
     * else in this class sets them.
     */
    private Collection<ObjContext> foundCtx;
    private boolean multipartSearch = false;

    /**
     * Constructeur standard: la liste est obligatoire
     *
     * @param lstElts éléments de contexte recherchés
     * @param tableFilter filtre de table
     */
    public ObjSearchContextInfos(Collection<ObjElementContextuel> lstElts, String tableFilter) {
        this.lstElts = lstElts;
        this.tableFilter = tableFilter;
    }

    @Override
    protected void finalize() throws Throwable {
        tableFilter = null;
        lstElts = null;
        lstIds = null;
        foundCtx = null;
        super.finalize();
    }

    public Collection<ObjElementContextuel> getLstElts() {
        return lstElts;
    }

    public Collection<String> getLstIds() {

        // The id set is built only once, on the first call, from each element's getGenericItemId,
        // so elements changed afterwards are not reflected. A null element list makes this loop
        // throw NullPointerException.
        if (lstIds == null) {
            lstIds = new HashSet<String>();
            for (ObjElementContextuel cElt : getLstElts()) {
                lstIds.add(cElt.getGenericItemId());
            }
        }
        return lstIds;
    }

    public String getTableFilter() {
        return tableFilter;
    }

    public Collection<ObjContext> getFoundCtx() {
        return foundCtx;
    }

    public boolean isMultipartSearch() {
        return multipartSearch;
    }

    public void setMultipartSearch(boolean multipartSearch) {
        this.multipartSearch = multipartSearch;
    }

    public void setFoundCtx(Collection<ObjContext> foundCtx) {
        this.foundCtx = foundCtx;
    }

    @Override
    public String toString() {
        // Like getLstIds, this needs a non-null element list.
        return "[" + getTableFilter() + " / " + getLstElts().toString() + "]";
    }
}
