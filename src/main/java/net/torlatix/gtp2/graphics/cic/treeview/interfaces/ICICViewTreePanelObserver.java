package net.torlatix.gtp2.graphics.cic.treeview.interfaces;

import java.util.Set;

import net.torlatix.objects.GMAOObject;

/**
 * Observer of the CIC tree panel actions
 *
 */

public interface ICICViewTreePanelObserver {

    // **************************************
    // ****** SELECTION D'UN ELEMENT ********
    // **************************************

    /**
     * An object has been selected
     * @param object the selected object
     */
    public void manageGMAOObjectSelected(GMAOObject object);
    
    // **************************************
    // ************* Edition ****************
    // **************************************
    /**
     * Add a main classification
     */
    public void addMainClassification();
    /**
     * Add a classification
     * @param parr the parent object of the new classification
     */
    public void addClassification(GMAOObject parr);
    /**
     * Add a CIC
     * @param parr the parent object of the new CIC
     */
    public void addCIC(GMAOObject parr);
    /**
     * Add a specialisation
     * @param parr the parent object of the new specialisation
     */
    public void addSpecialisation(GMAOObject parr);
    /**
     * Add a Gamme de maintenance
     * @param parr the parent object of the new Gamme de maintenance
     */
    public void addGammeMaintenance(GMAOObject parr);

    /**
     * Delete a main classification
     * @param el the object to delete
     */
    public void deleteMainClassification(GMAOObject el);
    
    /**
     * Delete a classification
     * @param el the object to delete
     */
    public void deleteClassification(GMAOObject el);
    /**
     * Delete a CIC
     * @param el the object to delete
     */
    public void deleteCIC(GMAOObject el);
    /**
     * Delete a specialisation
     * @param el the object to delete
     */
    public void deleteSpecialisation(GMAOObject el);
    /**
     * Delete a Gamme de maintenance
     * @param el the object to delete
     */
    public void deleteGammeMaintenance(GMAOObject el);

    // **************************************
    // ************* unLinker ****************
    // **************************************
    /**
     * Unlink a CIC
     * @param el the object to unlink
     */
    public void unlinkCIC(GMAOObject el);
    /**
     * Unlink a specialisation
     * @param el the object to unlink
     */
    public void unlinkSpecialisation(GMAOObject el);


    /**
     * An order for update the object who has changed type
     * @param obj the object whose type has changed
     */
    public void updateObjectType(GMAOObject obj);
    
    // **************************************
    // ******* check / unCheck  NODE ********
    // **************************************

    /**
     * An order for check/uncheck nodes
     * @param checkNodesSet the checked nodes
     */
    public void onCheckUncheckNode(Set<GMAOObject> checkNodesSet);
    
}
