package net.torlatix.gtp.model.view;

import java.util.ArrayList;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.Objet;
import net.torlatix.gtp.model.ObjetType;
import net.torlatix.gtp.model.Patrimoine;

/**
 * <p>Pour accueillir une vue (nom de vue + type de vue + liste des objets)</p>
 * 
 */
public class View implements ConstantsXmlGtpDb{
	private String id;
	private String name;
	private ViewType type;
	private ArrayList<Objet> rootListObjet;
	private boolean rootsLoaded;
	private String rightView;
	
	/**
	 * Constructeur de classe
	 *
	 */
	public View(String id, String n, ViewType vt, String codeRight){
		this.setId(id);
		this.setName(n);
		this.setType(vt);
		this.setRightView(codeRight);
		this.rootListObjet = null;
		this.setRootsLoaded(false);
	}

	protected void finalize() throws Throwable {
		id = null;
		name = null;
		type = null;
		if( rootListObjet != null ) rootListObjet.clear();
		rootListObjet = null;
		rightView = null;
		super.finalize();
	}
	/**
	 * Ajoute un objet
	 * @param o
	 */
	public void addObjet(Objet o){
		if( rootListObjet == null ) 
			rootListObjet = new ArrayList<Objet>(1);
		
		rootListObjet.add(o);
	}
	
	/**
	 * Retourne l'id de la vue
	 * @return
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Retourne une liste ne contenant la liste des objets de racine dont le type -> ot
	 * @param ot
	 * @return
	 */
	public ArrayList<Objet> getListRootWhithType(ObjetType ot){
		ArrayList<Objet> listObj = null;
		
		for(int i = 0; i < sizeRootListObjet(); i++){
			Objet o = getRootObjet(i);
			ObjetType otObj = o.getObjetType();
			
			// Types are compared by id, not by reference, so equal ids from separate instances
			// match.
			if( otObj.getId().equals(ot.getId()) ){
				if( listObj == null )
					listObj = new ArrayList<Objet>(1); 
				listObj.add(o);
			}
		}
		
		// Null, not an empty list, when no root object has the type.
		return listObj;
	}
	
	/**
	 * Retourne le nom de la vue
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Retourne le code de droit de la vue
	 * @return
	 */
	public String getRightView(){
		return rightView;
	}
	
	/**
	 * Retourne l'objet de rang index
	 * @param index
	 * @return
	 */
	public Objet getRootObjet(int index){
		if( rootListObjet == null )
			return null;
		return rootListObjet.get(index);
	}
	/**
	 * Retourne le type de la vue
	 * @return
	 */
	public ViewType getType() {
		return type;
	}
	
	/**
	 * Init la this.rootListObjet Ó partir d'un élément XML
	 * @param elt
	 */
	public void initRootListObjet(XMLElement elt){
		//var tporaire d'objet
		String idObj = null;
		String idOt = null;
		String name = null;
		String guid = null;
		String status = null;
		
		//boucle d'enum de elt
		Enumeration<?> e = elt.enumerateChildren();
		while( e.hasMoreElements() ){
			// Each child element is one root object; its own children hold the fields.
			elt = (XMLElement) e.nextElement();
			
			//enumerate "tree"
			Enumeration<?> eRoots = elt.enumerateChildren();
			while( eRoots.hasMoreElements() ){
				elt = (XMLElement) eRoots.nextElement();
				// Field variables are not reset between objects, so a field missing from one
				// object keeps the value from the previous one.
				if( elt.getName().equals("OBJ_NUM_ID") )
					idObj = elt.getContent();
				else if( elt.getName().equals("OBJ_TYPE_NUM_ID") )
					idOt = elt.getContent();
				else if( elt.getName().equals("NAME") )
					name = elt.getContent();
				else if( elt.getName().equals("OBJ_GUID") )
					guid = elt.getContent();
				else if( elt.getName().equals("OBJ_STATUS") )
					status = elt.getContent();
			}
			
			//init objet
			Objet o = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().
				objet(idObj, idOt, name, guid, status);
			// Objects are added in XML order and not checked for duplicates.
			addObjet(o);
		}
	}
	
	/**
	 * Retourne la variable pour signifier si les objets de la vue ont été déjŕ chargés
	 * @return
	 */
	public boolean isRootsLoaded(){
		return this.rootsLoaded;
	}
	
	/**
	 * Supprime l'objet envoyé en paramètre
	 * @param obj
	 */
	public void removeObjet(Objet obj){
		if( rootListObjet == null ) return;
		rootListObjet.remove(obj);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String n) {
		this.name = n;
	}
	
	public void setRightView(String i){
		this.rightView = i;
	}
	
	public void setRootsLoaded(boolean b){
		this.rootsLoaded = b;
	}
	
	public void setType(ViewType vt) {
		this.type = vt;
	}
	/**
	 * Retourne la taille de this.rootListObjet
	 * @return
	 */
	public int sizeRootListObjet(){
		// Returns -1 when no object was ever added; loops using "i < size" then run zero times.
		if( rootListObjet == null ) return -1;
		return rootListObjet.size();
	}
	
	/**
	 * Retourn le nom de la vue
	 * @return
	 */
	public String toString(){
		return name;
	}
}
