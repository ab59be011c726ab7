package net.brarevik.core.controller.dju;

import net.brarevik.core.data.dju.DjuValue;

/**
 * <p>
 * L'interface <code>ControllerErrorDjuValueFacade</code> definit les operation
 * proposees aux composants clients pour la gestion des erreurs et des verifications
 * liees aux valeurs DJU;
 * </p>
 */
public interface ControllerErrorDjuValueFacade {

    /**
     * <p>
     * Methode donc la responsabilite est de signaler que la date correspondant a une valeur DJU entree n'a
     * pas ete specifiee.
     * </p>
     *
     * @param djuValue
     */
    void addNotSpecifiedDateError(DjuValue djuValue);

    /**
     * <p>
     * Methode donc la responsabilite est de signaler que la valeur DJU entree n'a pas ete specifiee.
     * </p>
     *
     * @param djuValue
     */
    void addNotSpecifiedDjuValueError(DjuValue djuValue);

    /**
     * <p>
     * Methode dont la responsabilite est de signaler que le code type pour une valeur DJU entree n'a pas ete
     * specifiee.
     * </p>
     *
     * @param djuValue
     */
    void addNotSpecifiedDjuCodeError(DjuValue djuValue);

    /**
     * <p>
     * Methode donc la responsabilite est de signaler que l'identifiant unique du site climatique relatif a
     * une valeur DJU n'a pas ete specife;
     * </p>
     *
     * @param djuValue
     */
    void addNotSpecifiedSiteClimDataIdError(DjuValue djuValue);

    /**
     * <p>
     * Methode dont la responsabilite est de signaler que l'identifiant unique du site climatique n'existe pas
     * dans la liste des sites climatiques referencees.
     * </p>
     *
     * @param djuValue
     */
    void addNonExistentSiteClimDataIdError(DjuValue djuValue);

    /**
     * <p>
     * Methode donc la responsabilite est de signaler que l'intervalle de temps associe a une valeur DJU
     * n'a pas ete specifiee.
     * </p>
     *
     * @param djuValue
     */
    void addNotSpecifiedIntervalError(DjuValue djuValue);

    /**
     * <p>
     * Methode donc la responsabilite est de signaler que l'intervalle de temps specifie pour une valeur DJU
     * n'existe pas.
     * </p>
     *
     * @param djuValue
     */
    void addNonValidIntervalError(DjuValue djuValue);

}
