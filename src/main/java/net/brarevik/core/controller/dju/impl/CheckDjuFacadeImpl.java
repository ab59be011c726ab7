package net.brarevik.core.controller.dju.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.controller.dju.ControllerErrorDjuValueFacade;
import net.brarevik.core.controller.dju.ICheckDjuValue;
import net.brarevik.core.data.dju.DjuValue;

/**
 * <p>
 * La classe <code>CheckDjuFacadeImpl</code> implemente l'interface <code>ICheckDjuValue</code>
 * 
 * @see ControllerErrorDjuValueFacade
 */
public class CheckDjuFacadeImpl implements ICheckDjuValue {

    /**
     * Only "xls_file" selects an error controller; any other value leaves errorController null.
     */
    private final String typeImport;
    /**
     * <p>
     * Les sites climatiques disponibles pour une importation specifique;
     * </p>
     */
    private Map<String, String> sitesClimatiques;
    /**
     * <p>
     * La liste des periode de validite de la valeur du DJU.
     * </p>
     */
    private List<String> interval;
    /**
     * <p>
     * Le controleur charge de notifier les erreurs relatives aux valeurs de DJU.
     * </p>
     */
    private ControllerErrorDjuValueFacade errorController;

    public CheckDjuFacadeImpl(String typeImport) {
        this.typeImport = typeImport;
        // Must run before any check, because every failing check writes to errorController.
        initErrorsController();
        initSiteClimMap();
        initDjuIntervalList();
    }

    /**
     * <p>
     * Methode dont la responsabilite est d'initialiser la liste des periode de validite de la valeur DJU.
     * </p>
     *
     */
    private void initDjuIntervalList() {
        // Clearing rather than replacing keeps an existing list instance valid if this method is
        // called again.
        if (this.interval == null) {
            this.interval = new ArrayList<String>();
        } else {
            this.interval.clear();
        }
        // Accepted intervals match by exact, case-sensitive equality, so "Jour" or "annee" is
        // rejected.
        this.interval.add("jour");
        this.interval.add("mois");
        this.interval.add("année");
    }

    /**
     * <p>
     * Methode dont la responsabilite est d'initialiser la map des sites climatiques.
     * </p>
     *
     */
    private void initSiteClimMap() {
        // The map starts empty and nothing here fills it, so checkSiteClimDataId returns false
        // until entries are added.
        if (this.sitesClimatiques == null) {
            this.sitesClimatiques = new HashMap<String, String>();
        } else {
            this.sitesClimatiques.clear();
        }
    }

    /**
     * <p>
     * Methode dont la responsabilite est d'initialiser le controleur des erreurs en fonction du mode
     * d'importation des valeurs DJU..
     * </p>
     */
    private void initErrorsController() {
        // Calling equals on the field makes a null typeImport throw NullPointerException at
        // construction.
        if (this.typeImport.equals("xls_file")) {
            this.errorController = new ControllerErrorXlsDjuFacadeImpl();
        }
    }

    @Override
    public boolean checkDju(DjuValue djuValue) {
        // La liste accumulant les resultats produits
        List<Boolean> listChecking = new ArrayList<Boolean>();
        // Every check runs before the results are read, so one value can produce several errors at
        // once rather than stopping at the first.
        listChecking.add(checkSiteClimId(djuValue));
        listChecking.add(checkDjuCode(djuValue));
        listChecking.add(checkDate(djuValue));
        listChecking.add(checkDjuValue(djuValue));
        listChecking.add(checkInterval(djuValue));

        /*
         * Puisque pour apporter un quelconque traitement ulterieur, il est absolument necessaire que toutes
         * les informations soient saines, il suffit d'avoir une seule valeur fausse qui bloque le
         * processus.
         */
        for (Boolean bool : listChecking) {
            // Unboxing is safe because every check returns a primitive boolean.
            if (bool == false) return false;
        }
        return true;

    }

    @Override
    public boolean checkInterval(DjuValue djuValue) {
        // Flag specifiant si l'intervalle specifiee est valide
        boolean isPeriodOK = false;

        // Chaque valeur DJU doit disposer d'un intervalle.
        if (djuValue.getDjuInterval() == null) {
            this.errorController.addNotSpecifiedIntervalError(djuValue);
            return false;
        }

        // Does not stop at the first match; the flag only moves from false to true.
        for (String aPeriod : interval) {
            if (djuValue.getDjuInterval().equals(aPeriod)) {
                isPeriodOK = true;
            }
        }

        if (!isPeriodOK) {
            this.errorController.addNonValidIntervalError(djuValue);
        }
        return isPeriodOK;
    }

    @Override
    public boolean checkSiteClimId(DjuValue djuValue) {
        // Reports the error but returns true, so a missing site identifier never makes checkDju
        // fail.
        if (djuValue.getSiteClimDataId() == null) {
            this.errorController.addNotSpecifiedSiteClimDataIdError(djuValue);
            // L'absence de l'identifiant du site climatique est signalee mais ne bloque pas la verification
        }

        return true;
    }

    @Override
    public boolean checkDjuValue(DjuValue djuValue) {
        if (djuValue.getValue() == null) {
            this.errorController.addNotSpecifiedDjuValueError(djuValue);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkDate(DjuValue djuValue) {
        if (djuValue.getDjuValueDate() == null) {
            this.errorController.addNotSpecifiedDateError(djuValue);
            return false;
        }

        return true;
    }

    @Override
    public boolean checkDjuCode(DjuValue djuValue) {
        if (djuValue.getDjuValueCodeType() == null) {
            this.errorController.addNotSpecifiedDjuCodeError(djuValue);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkSiteClimDataId(String siteClimId) {
        // A key mapped to a null value counts the same as an absent key.
        if (this.sitesClimatiques.get(siteClimId) == null) {
            return false;
        }
        return true;
    }

}
