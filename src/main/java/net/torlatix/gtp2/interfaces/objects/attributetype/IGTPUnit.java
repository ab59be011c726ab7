package net.torlatix.gtp2.interfaces.objects.attributetype;

import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver;

/**
 * Unité. Les unités contiennent un nom, d'autres ont une valeur, d'autres sont de simples conversions.
 */
public interface IGTPUnit extends IObjGTPCore {
    
	/**
     * Retourne l'id unique de l'unité.
     *
     * @return l'id unique de l'unité.
     */
    @Override
    public String getId();

    /**
     * Retourne le nom de l'unité.
     *
     * @return le nom de l'unité.
     */
    @Override
    public String getName();

    /**
     * Retourne les infos de l'unité.
     *
     * @return les infos de l'unité.
     */
    public String getInfo();
    
    /**
     * A3D identifier of the unit, inherited from IObjGTPCore; isA3DUnit tells whether the unit is
     * in the A3D scope.
     */
    @Override
    public String getA3DId();
    
    /**
     * Id of the workspace owning the unit; setWorkspaceId changes it.
     */
    @Override
    public String getWorkspaceId();
    
    /**
     * Retourne l'unité de référence. Revoie une chaine vide si aucun.
     *
     * @return l'unité de référence ou une chaine vide.
     */
    public String getRefUnitId();

    /**
     * Retourne l'id de la catégorie de l'unité.
     *
     * @return l'id de la catégorie de l'unité.
     */
    public String getCategoryId();

    /**
     * Retourne le facteur de conversion vers l'unité de référence.
     *
     * @return le facteur de conversion vers l'unité de référence.
     */
    public double getRefUnitConvertFactor();
    
    /**
     * Precise is the current unit in the scope of A3D.
     */
    public boolean isA3DUnit();

    /**
     * @return true si l'unité est nouvelle.
     */
    public boolean isNew();

    /**
     * Ajout de l'observer à la liste des observers de la valeur.
     * L'observer doit préalablement valider les valeurs avant la notification !
     *
     * @param inObserver l'observer à rajouter à la liste des observers.
     */
    public boolean addObserver(IGTPUnitObserver inObserver);

    /**
     * Suppression de l'observer de la liste des observers de la valeur.
     * Il appartient à la couche modèle de dire si la modification est vraiment effective !
     *
     * @param inObserver l'observer à supprimer de la liste des observers.
     */
    public boolean removeObserver(IGTPUnitObserver inObserver);

    /**
     * Indique si l'unité est supprimable.
     *
     * @return une liste d'erreurs (pas d'erreurs si suppression possible).
     */
    public Map<String, Collection<String>> isDeletable();

    
    /**
     * Suppression de l'unité.
     * Le contrôle de la possibilité de suppression aurait dû avoir été fait avant.
     *
     * @return une liste d'erreurs éventuelles. 
     */
    public Map<String, Collection<String>> delete();
    
    /**
     * Effectue les vérifications et propose un rapport des erreurs.
     *
     * @return une liste d'erreurs (pas d'erreurs si enregistrement possible).
     */
    public Map<String, Collection<String>> isSavable();

    /**
     * Enregistre l'unité.
     * Retourne une map vide en cas de succès et remplie en cas d'erreur.
     *
     * @return une liste d'erreurs (vide si l'enregistrement a réussi).
     */
    public Map<String, Collection<String>> save();

    /**
     * Change l'identifiant du workspace
     * 
     * @param inWorkspaceID un identifiant non null.
     */
    public void setWorkspaceId(String inWorkspaceID);

    /**
     * Change le nom de l'unité.
     *
     * @param inNewName un nom d'unité non null.
     */
    public void setName(String inNewName);

    /**
     * Change les infos de l'unité.
     *
     * @param inNewInfo une info d'unité non null.
     */
    public void setInfo(String inNewInfo);
    
    /**
     * Change l'unité de référence de l'unité.
     *
     * @param inNewRefUnit une info d'unité de référence non null.
     */
    public void setRefUnitId(String inNewRefUnit);
    
    /**
     * Change le facteur de conversion de l'unité.
	 * @param inNewFactor the refUnitConvertFactor to set
     */
    public void setRefUnitConvertFactor(double inNewFactor);
    
    /**
     * Moves the unit to another category; the id should match a key of
     * IGTPWorkspace.getMapUnitCategory.
     */
    public void setCategoryId(String inNewCatID);
}
