/*
 * Holds one patrimoine type: its id, label, creator id, a loaded flag and a list named listAdmin,
 * each read and written through plain getters and setters with no checks.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;

public class PatrimoineType{
    /**
     * Starts false in both constructors; only setLoaded changes it.
     */
    private boolean loaded = false;
    private int idPatType;
    private String libellePatType;
    private int idCreator;
    
    /**
     * Both constructors start it as an empty list. setListAdmin replaces it with the given list,
     * which may be null, and getListAdmin hands out the list itself.
     */
    private ArrayList<?> listAdmin;
    
    public PatrimoineType() {
        listAdmin = new ArrayList<Object>();
    }
    
    public PatrimoineType(int idPatrimoineType, String libellePatRimoineType, int idPersonne) {
        this.idPatType = idPatrimoineType;
        this.libellePatType = libellePatRimoineType;
        this.idCreator = idPersonne;
        listAdmin = new ArrayList<Object>();
    }
    
    @Override
    protected void finalize() throws Throwable {
        if (listAdmin!=null)
            listAdmin.clear();
        listAdmin = null;
        super.finalize();
    }

    public int getCreator() {
        return idCreator;
    }

    public int getId() {
        return idPatType;
    }
    public String getLibelle() {
        return libellePatType;
    }
    
    public ArrayList<?> getListAdmin(){
        return listAdmin;
    }
    public boolean getLoaded() {
        return loaded;
    }
    
    public void setListAdmin(ArrayList<?> l){
        listAdmin=l;
    }
       
    public void setCreator(int pIdCreator) {
        idCreator = pIdCreator;
    }

    public void setId(int idPatType) {
        this.idPatType = idPatType;
    }

    public void setLibelle(String pLibelle) {
        libellePatType = pLibelle;
    }
    
    public void setLoaded(boolean loaded){
        this.loaded=loaded;
    }
}
