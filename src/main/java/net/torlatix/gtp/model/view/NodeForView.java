package net.torlatix.gtp.model.view;

import java.util.ArrayList;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.DataModel;
import net.torlatix.gtp.model.ObjetType;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.RelationType;
import net.torlatix.gtp.model.Rule;

/**
 * <p>La classe NodeForView</p>
 * 
 */
public class NodeForView implements ConstantsXmlGtpDb{
	private String id;
	private ViewType viewType;
	private Object object;
	private ArrayList<NodeForView> children;

	/**
	 * Constructeur de classe
	 *
	 */
	public NodeForView(String id, ViewType vt, Object o) {
		this.id = id;
		this.object = o;
		this.viewType = vt;
		this.children = null;
	}
	
	protected void finalize() throws Throwable {
		id = null;
		viewType = null;
		object = null;
		if( children != null ) children.clear();
		children = null;
		super.finalize();
	}
	
	/**
	 * Ajoute un node enfant à ce Node
	 * @param n
	 */
	public void addChild(NodeForView n){
		if( n == null ) return;		

		if( children == null )
			children = new ArrayList<NodeForView>(1);
		
		//Vérifie que l'enfant n'est pas déjŕ présent
		if( !children.contains(n) ){
			children.add(n);
			Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel()
				.addNodeOnlyMemory(n, viewType.getId());
		}
	}
	
	/**
	 * Indique si le noeud envoyé en param peut etre déplacé vers le bas
	 * @param nfv
	 * @return
	 */
	public boolean canMoveDown(NodeForView nfv){
		for(int i = 0; i < sizeChildren(); i++){
			NodeForView nfvChild = getChild(i);
			if( nfvChild == nfv )
				return (i != sizeChildren()-1);
		}
		return false;
	}

	/**
	 * Indique si le noeud envoyé en param peut etre déplacé vers le haut
	 * @param nfv
	 * @return
	 */
	public boolean canMoveUp(NodeForView nfv){
		for(int i = 0; i < sizeChildren(); i++){
			NodeForView nfvChild = getChild(i);
			if( nfvChild == nfv )
				return (i != 0);
		}
		return false;
	}
	
	/**
	 * Réinitialise les variables
	 *
	 */
	public void clear(){
		id = null;
		viewType = null;
		object = null;
		if( children != null ) children.clear();
	}
	
	/**
	 * Vide la liste children
	 *
	 */
	public void clearChildren(){
		if( children!= null ) children.clear();
	}
	
	/**
	 * Retourne le node enfant de rang -> i
	 * @return
	 */
	public NodeForView getChild(int i){		
		if( children == null ) return null;
		return children.get(i);
	}
			
	/**
	 * Retourne l'id
	 * @return
	 */
	public String getId(){
		return id;
	}
	
	/**
	 * Retourne l'object destiné dans la node
	 * @return
	 */
	public Object getObject(){
		return object;
	}
	/**
	 * Retourne le viewType
	 * @return
	 */
	public ViewType getViewType(){
		return viewType;
	}

	/**
	 * Init le arraylist a partir de attr XML
	 * @param elt
	 */
	public void initFromXml(XMLElement elt){
	}
	
	/**
	 * Déplace un noeud vers le bas
	 * @param nfv
	 */
	public void moveDown(NodeForView nfv){
		for(int i = 0; i < sizeChildren(); i++){
			NodeForView nfvChild = getChild(i);
			if( nfvChild == nfv ){
				// The last child cannot move down, so the call does nothing.
				if( i == sizeChildren()-1 )
					return;
				NodeForView nfvTmp = getChild(i+1);
				// Swaps the node with its next sibling, e.g. order A,B,C with B moved down becomes
				// A,C,B.
				children.set(i+1, nfv);
				children.set(i, nfvTmp);
				return;
			}
		}
	}
	
	/**
	 * Déplace un noeud vers le haut
	 * @param nfv
	 */
	public void moveUp(NodeForView nfv){
		for(int i = 0; i < sizeChildren(); i++){
			NodeForView nfvChild = getChild(i);
			if( nfvChild == nfv ){
				// The first child cannot move up, so the call does nothing.
				if( i == 0 )
					return;
				NodeForView nfvTmp = getChild(i-1);
				// Swaps the node with its previous sibling, e.g. order A,B,C with B moved up
				// becomes B,A,C.
				children.set(i-1, nfv);
				children.set(i, nfvTmp);
				return;
			}
		}
	}
	
	/**
	 * Supprime le node enfant de rang -> i
	 * @param i
	 */
	public void removeChild(int i){
		try{
			children.remove(i);
		}catch(ArrayIndexOutOfBoundsException ex){
			//pas normal
		}
	}
	
	/**
	 * Supprime le node enfant node envoyé en paramčtre
	 * @param nfv
	 */
	public void removeChild(NodeForView nfv){
		if( nfv == null ) return;
		
		children.remove(nfv);
	}
	
	/**
	 * Supprime tous les enfants
	 *
	 */
	public void removeChildren(){
		if( children != null )
			children.clear();
	}
		
	/**
	 * Sauve dans un XMLElement
	 * @return
	 */
	public XMLElement saveToXml(){
		//local memory GTP model
		DataModel gtpModel = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel();
		
		XMLElement elt = new XMLElement();
		elt.setName("Node");
		//NODE_TYPE
		XMLElement eltType = new XMLElement();
		eltType.setName("NODE_TYPE");
		elt.addChild(eltType);
		//ObjetView
		if( getObject() instanceof ObjetType ){
			//eltType
			eltType.setContent("ObjetType");
			ObjetType ot = (ObjetType) getObject();

			//Name
			XMLElement eltOt = new XMLElement();
			eltOt.setName("NAME");
			eltOt.setContent(ot.getName());
			elt.addChild(eltOt);
		//RuleView	
		}else if( getObject() instanceof Rule ){
			//eltType
			eltType.setContent("Rule");
			Rule ru = (Rule)getObject();
			//ATTENTION : Rule peut ne pas etre entiŤrement chargée
			ru = gtpModel.ruleWithoutLoad(ru.getId());
			RelationType rt = ru.getRelType();

			//Name
			XMLElement eltRu = new XMLElement();
			eltRu.setName("NAME");
			eltRu.setContent(rt.getName());
			elt.addChild(eltRu);

			//Way
			XMLElement eltWay = new XMLElement();
			eltWay.setName("WAY");
			// The direction is given by the view type for this relation type.
			eltWay.setContent(viewType.getSens(rt));
			elt.addChild(eltWay);

			//Container
			XMLElement eltContainer = new XMLElement();
			eltContainer.setName("Container");
			eltContainer.setContent(ru.getContainer().getName());
			elt.addChild(eltContainer);
		//ViewTypeView
		}else if( getObject() instanceof String ){
			eltType.setContent("VueType");

			//Name
			XMLElement eltVt = new XMLElement();
			eltVt.setName("NAME");
			eltVt.setContent(viewType.getName());
			elt.addChild(eltVt);
		}
		return elt;
	}
	
	/**
	 * Init l'objet de la node
	 * @param o
	 */
	public void setObject(Object o){
		this.object = o;
	}
	
	/**
	 * Return le nombre d'enfants.
	 * @return
	 */
	public int sizeChildren(){
		if( children == null ) return 0;
		return children.size();
	}
	
	/**
	 * Retourne l'objet pour la node
	 * @return
	 */
	public String toString(){
		// A node with no object displays as an empty string.
		if( object == null ) return "";
		return object.toString();
	}
}
