package net.torlatix.gtp.model;

import java.util.Hashtable;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;

/**
 * Holds the loaded workspaces in static state keyed by the string form of their id, so the whole
 * JVM shares one set.
 */
public class Patrimoine implements ConstantsXmlGtpDb {


    private static Hashtable<String, Workspace> workSpaceList;

    private static boolean isLoaded = false;
    /**
     * Ajoute un workspace
     * @param newWorkSpace
     */
    public static void addWorkSpace(Workspace newWorkSpace){
    if (newWorkSpace == null) return;
    // The table is created lazily, so any lookup before the first add finds null and returns false
    // or null.
    if (workSpaceList == null) workSpaceList = new Hashtable<String, Workspace>(1);
    workSpaceList.put(""+newWorkSpace.getId(), newWorkSpace);
        
    }

    public static boolean containsKey(String key){
        if (workSpaceList !=null) {
            return workSpaceList.containsKey(key);
        }
        else
            return false;
        
    }
    public static Workspace getWorkspace(String key){
        if (workSpaceList != null) return workSpaceList.get(key);
        else return null;
    }
    /**
     * Retourne la liste de tt les workspaces
     * @return
     */
    public static Hashtable<?, Workspace> getWorkSpaceList(){
        return workSpaceList;
    }

    public static void clean(){
        
        if (workSpaceList != null) workSpaceList.clear();
        workSpaceList = null;

        isLoaded = false;
    }
    
    /**
     * Initialise les donnees de Patrimoine
     * @param idPersonne id de la personne ayant charge le Patrimoine
     * @param wkspId id du WorkSpace
     * @param wkspName Nom (libelle) du WorkSpace
     */
    public static void initData(int idPersonne, String wkspId, String wkspName){
        // Clears the previous workspaces first, so after this call only this one workspace is
        // loaded.
        clean();
        String tmp = wkspId;
        //TODO verif qu'il n'y a pas d'espas, ni de lettres avdans
        int wsId = Integer.parseInt(tmp);
        addWorkSpace(new Workspace(wsId, wkspName,idPersonne, null, null, null));
        setLoaded(true);
    }
    
    public static boolean isLoaded(){
        return isLoaded;
    }
    
    public static void removeWorkSpace(String key){
        // Throws NullPointerException if no workspace was ever added or clean was called.
        workSpaceList.remove(key);
    }

    public static void setLoaded(boolean b){
        isLoaded = b;
    }
    
    public Patrimoine(String idPersonne) {        
    }
    
}
