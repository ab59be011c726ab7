package net.torlatix.client.ged.VisualProjet;

import java.util.ArrayList;

/**
 * Orient\u00e9 structure : Noeud
 * 
 * Representation informatique d'un noeud
 */
public class Node implements Cloneable {
    /**
     * Identifiant du node
     */
    int id;

    /**
     * Identifiant du pere
     */
    int pere;

    /**
     * Libellé du node
     */
    String value;

   /*
    * Droit sur le noeud
    */
   int droit = 0;
   
   /*
    * List des acteurs qui ont le droit de modifier le noeud
    */
   ArrayList<Object> RWList = new ArrayList<Object>();
   
   /**
    * List des acteurs qui ont le droit de lire le noeud
    */
  ArrayList<Object> RList = new ArrayList<Object>();
   

    /**
     * Type du noeud
     */
    int type;
    
    /*
     * Rang du noeud
     */
   int rang=0;
   
   //Type de document
   String typeDoc=null;
   
   /**
     * Constructeur du Noeud
     * 
     * @param i
     *            int
     * @param p
     *            int
     * @param v
     *            String
     * @param t
     *            int
     */
   
        public Node(int i, int p, String v, int t) {
        id = i;
        pere = p;
        value = v;
        type = t;
    }

        /**
         * An actor already having write access is not added to the read list, and no actor appears
         * twice in either list.
         */
        public void addRList(Object id) {
        	if (!(RWList.contains(id) || RList.contains(id))){
        		RList.add(id);
        	}
        }

        public void addRwList(Object id) {
        	if (!RWList.contains(id)){
        		RWList.add(id);
        	}
        }

        /**
         * The copy keeps only id, father, label and type; right, rank, document type and both
         * actor lists fall back to their defaults.
         */
        @Override
        public Object clone() {
        return (new Node(id, pere, value, type));
    }

    
    public int getDroit() {
		return droit;
	}

	public int getId() {
        return id;
    }

    public int getPere() {
        return pere;
    }

    
    public int getRang() {
		return rang;
	}

	/**
	 * Both getters return the live lists, so changes made by callers bypass the duplicate checks
	 * of the add methods.
	 */
	public ArrayList<Object> getRList() {
		return RList;
	}

	public ArrayList<Object> getRwList() {
		return RWList;
	}

	public int getType() {
		return type;
	}

	public String getTypeDoc() {
		return typeDoc;
	}

	public String getValue() {
        return value;
    }

    /**
     * Toggles the actor: removes it when present, adds it otherwise, with no check against the
     * write list.
     */
    public void modifRList(String id) {
    	if (RList.contains(id)) RList.remove(id);
        else RList.add(id);
    }

    /**
     * Clears only the read list; write access is kept.
     */
    public void removeRight() {
    	RList.clear();
    }

    public void removeRList(Object id) {
    	if (RList.contains(id)) RList.remove(id);
    }
    
    public void removeRwList(Object id) {
		if (RWList.contains(id)) RWList.remove(id);
	}
    
	public void setDroit(int d) {
		droit = d;
	}

	public void setId(int i) {
        id = i;
    }

    public void setPere(int p) {
        pere = p;
    }

    public void setRang(int i) {
		rang = i;
	}
    
    public void setType(int t) {
		type = t;
	}

	public void setTypeDoc(String string) {
		typeDoc = string;
	}

	public void setValue(String v) {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }
}
