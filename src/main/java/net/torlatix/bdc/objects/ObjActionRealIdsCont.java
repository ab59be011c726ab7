package net.torlatix.bdc.objects;

import java.util.Collection;
import java.util.StringTokenizer;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;

/**
 * Wraps an action together with a table filter and a real id, split from a string of the form
 * "filter.realId". Equality, hashing and ordering depend only on the action's generic item id.
 */
public class ObjActionRealIdsCont implements Comparable<ObjActionRealIdsCont> {

    public static final String NO_DATA = "CONT_NO_DATA";

    private ObjAction action;
    private String actionFilter;
    private String actionRealId;

    private boolean overrideQuote;

    /**
     * Constructeur implicite <br> générera des realids quotés (sauf s'ils sont
     * numériques)
     *
     * @param fAction action racine
     */
    public ObjActionRealIdsCont(ObjAction fAction) {
        this(fAction, false);
    }

    /**
     * Constructeur explicite
     *
     * @param fAction action racine
     * @param overrideRights true pour ne pas quoter les realIds
     */
    public ObjActionRealIdsCont(ObjAction fAction, boolean overrideRights) {
        this.action = fAction;
        this.overrideQuote = overrideRights;
    }

    @Override
    protected void finalize() throws Throwable {
        action = null;
        actionFilter = null;
        actionRealId = null;
        super.finalize();
    }

    @Override
    public int compareTo(ObjActionRealIdsCont ar) {
        // Ordering and equality both rely on getAction() being non-null.
        return getAction().getGenericItemId().compareTo(ar.getAction().getGenericItemId());
    }

    @Override
    public boolean equals(Object o) {
        return (getAction().getGenericItemId().equals(((ObjActionRealIdsCont) o).getAction().getGenericItemId()));
    }

    @Override
    public int hashCode() {
        return getAction().getGenericItemId().hashCode();
    }

    @Override
    public String toString() {
        return getAction().getGenericItemName() + " / "
                + getActionFilter() + " / "
                + getActionRealId();
    }

    /**
     * Cette fonction permet de découper une chaîne "filtre.realId" en filtre et
     * realId
     *
     * @param realIdFull chaîne brute
     */
    private void splitRealId(String realIdFull) {
        String tblFlt = null;
        String realId = null;

        // A null or empty input leaves the filter and the real id unchanged, so putRealId(null)
        // does not clear an id set earlier.
        if (A3DStringUtils.stringNotNullOrEmpty(realIdFull)) {

            StringTokenizer stTok = new StringTokenizer(realIdFull, ".");
            // "tbl.42" gives filter "tbl" and real id 42. "tbl.abc" gives "'abc'" unless quoting
            // is overridden. Any other token count, for example "a.b.c" or "tbl", stores the whole
            // string as the filter.
            if (stTok.countTokens() == 2) {

                tblFlt = stTok.nextToken();
                realId = stTok.nextToken();
                if (!isOverrideQuote()) {
                    // Only ids made entirely of digits stay unquoted, so they can be used as
                    // numbers.
                    if (!realId.matches("[0-9]+")) {
                        realId = "'" + realId + "'";
                    }
                }
            } else {
                tblFlt = realIdFull;
            }
            stTok = null;

            // Only parts that were actually parsed overwrite the stored values.
            if (tblFlt != null) {
                actionFilter = tblFlt;
            }
            if (realId != null) {
                actionRealId = realId;
            }
        }
    }

    /**
     * Permet d'affecter un realId à l'objet<br> la valeur nulle est
     * autorisée (symbolise dans ce cas l'absence de realId pour l'action!)
     *
     * @param id ID pouvant être null
     */
    public void putRealId(String id) {
        splitRealId(id);
    }

    /**
     * permet de supprimer des ids de la liste !<br> attention à la cohérence
     * des données (voir Override)
     *
     * @param idsToRemove liste des ids à supprimer
     */
    public void removeRealIds(Collection<String> idsToRemove) {

        // The stored id is in quoted form unless quoting is overridden, so the candidates are
        // compared in the same form. A numeric id is stored unquoted, so it is also compared
        // unquoted in this branch.
        if (isOverrideQuote()) {
            for (String cId : idsToRemove) {
                if (cId.equals(getActionRealId())) {
                    actionRealId = null;
                    break;
                }
            }
        } else {
            for (String cId : idsToRemove) {
                if (("'" + cId + "'").equals(getActionRealId())
                        || (cId.matches("[0-9]+") && cId.equals(getActionRealId()))) {
                    actionRealId = null;
                    break;
                }
            }
        }
    }

    /**
     * Permet de savoir si un action sera à considérer comme gérée par un
     * groupe<br> c'est le cas lorsque le realID vaut CONT_NO_DATA<br>
     *
     * @return true si groupe géré, false le cas échéant
     */
    public boolean isGroup() {
        // getActionRealId never returns null. A missing real id reads as NO_DATA, which means the
        // action is managed by a group.
        if (getActionRealId().equals(NO_DATA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Permet de savoir si cette action est bien celle relative au groupe
     * préciser en paramètre !<br>
     * Une action correspondra au groupe si son filtre est celui du groupe et
     * qu'elle n'a pas de realId
     *
     * @param grpFilter id de groupe à recevoir
     * @return true en cas de match, false sinon
     */
    public boolean isMatchingGroup(String grpFilter) {
        if (getActionFilter() != null && getActionFilter().equals(grpFilter)
                && getActionRealId().equals(NO_DATA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Permet de savoir si cette action est complète au sein de l'objet (ID non
     * null)
     *
     * @param filter permet de vérifier si ce filtre existe pour l'action
     * @param rId permet de vérifier si cet ID de ligne existe pour l'action
     * @return true si ce match, false sinon
     */
    public boolean isMatching(String filter, String rId) {

        String actionFilter = getActionFilter();
        String actionRealId = getActionRealId();

        // The getter returns the NO_DATA constant itself when no id is present, which is why the
        // identity test catches this case.
        if (actionFilter == null || actionRealId == NO_DATA) {
            return false;
        } else {
            return actionFilter.equals(filter) && actionRealId.equals(rId);
        }
    }

    public void setOverrideQuote(boolean overrideQuote) {
        this.overrideQuote = overrideQuote;
    }

    public boolean isOverrideQuote() {
        return overrideQuote;
    }

    public ObjAction getAction() {
        return action;
    }

    /**
     * An empty or null real id is reported as NO_DATA.
     */
    public String getActionRealId() {
        return A3DStringUtils.stringNotNullOrEmpty(actionRealId) ? actionRealId : NO_DATA;
    }

    public String getActionFilter() {
        return actionFilter;
    }
}
