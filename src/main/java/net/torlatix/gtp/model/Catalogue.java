package net.torlatix.gtp.model;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Tree of categories rooted at rootCategory whose leaf elements are either object types or
 * attribute types, depending on the type field; the type decides how XML is read and written.
 */
public class Catalogue implements ConstantsXmlGtpDb{

	/**
	 * Type, liste d'objets type
	 */
	public static final int TYPE_OBJECT = 1;
	/**
	 * Type, liste d'attributs type
	 */
	public static final int TYPE_ATTRIBUTE = 0;

	/**
	 * Type de catalogue, Objet type ou Attribut type
	 * @see TYPE_OBJECT et TYPE_ATTRIBUTE
	 */
	private int type;

	/**
	 * Categorie racine du catalogue
	 */
	private Category rootCategory;

	/**
	 * Constructeur
	 * @param rc		Catégorie racine du catalogue
	 * @param type		Type du catalogue, Objet type ou Attribut type
	 * @see TYPE_OBJECT et TYPE_ATTRIBUTE
	 */
		public Catalogue(Category rc, int type) {
			setRootCategory(rc);
			setType(type);
		}

		/**
		 * Constructeur
		 */
		public Catalogue(int type) {
			this(null,type);
		}

		/**
		 * @see java.lang.Object#finalize()
		 */
		protected void finalize() throws Throwable {
			rootCategory=null;
			super.finalize();
		}

		/**
		 * Ajouter une categorie
		 * @param parent : catégorie mère
		 * @param c : catégorie a ajouter
		 */
		public boolean addCategory(Category parent, Category c){
			if( parent==null || c==null )
				return false;
			// Names are compared case-sensitively and only among direct children of parent, so the
			// same name may appear under different parents.
			if( containedInSameLevel(parent,c) )
				return false;

			parent.addCategory(c);
			return true;
		}

		/**
		 * Ajouter un élément (ObjetType / AttributType) à la catégorie c
		 */
		public boolean addElement(Category c, Object elt) {
			if( c==null || elt==null )
				return false;
			// Duplicates are detected by reference identity, not equals, so two distinct objects
			// describing the same type can both be added.
			if( containedInCategory(c,elt) )
				return false;

			c.addElement(elt, this);
			return true;
		}

		/**
		 * Vérifier si un élément (ObjetTypeDatas / AttributTypeDatas) est contenu dans une catégorie
		 */
		private boolean containedInCategory(Category c, Object elt) {
			if( c==null || elt==null )
				return false;

			// sizeElements returns -1 when the category has no element list yet, so the loop
			// simply does not run.
			for(int i=0; i<c.sizeElements(); i++){
				Object eltTemp = c.getElement(i);
				if( elt == eltTemp )
					return true;
			}
			return false;
		}

		/**
		 * Vérifier si une catégorie de même nom existe déjà sous la catégorie mère
		 */
		private boolean containedInSameLevel(Category parent, Category c) {
			if(parent==null || c==null)
				return false;

			for(int i=0; i<parent.sizeSubCategories(); i++){
				Category currentCat = parent.getCategory(i);
				if( c.getName().equals(currentCat.getName()))
					return true;
			}
			return false;
		}

		/**
		 * Rechercher de façon récursive une catégorie ayant pour id la chaine passée en paramètre
		 */
		private Category getC(Category c, String id ){
			if(c==null)
				return null;

			// Throws if a visited category has a null id, as categories built through the
			// one-argument constructor do.
			if( c.getId().equals(id)){
				return c;
			}
			
			for(int i=0; i<c.sizeSubCategories(); i++){
				Category cChild = c.getCategory(i);
				Category cRes = getC(cChild,id);
				if( cRes!=null )
					return cRes;
			}
			return null;
		}

		/**
		 * Recherche une categorie au travers le catalogue
		 */
		public Category getCategory(String id){
			return getC(getRootCategory(),id);
		}

		/**
		 * Rechercher une catégorie par son chemin
		 */
		public Category getCategoryByPath(String sPath) {
			// The first path segment is skipped and assumed to name the root, e.g. "Root/A/B"
			// descends to A then B. A segment that matches no child leaves cat where it is, so an
			// unknown path returns its deepest matched ancestor instead of null.
			String[] path = sPath.split("/");
			Category cat = rootCategory;
			
			int i = 1;
			while(i<path.length){					
				int j = 0;
				// The loop keeps scanning the children of the old cat after a match, because cat
				// is reassigned inside while j still counts over the old child count.
				while(j<cat.sizeSubCategories()){	
					Category test = cat.getCategory(j);
					if(test.getName().equals(path[i])){
						cat = cat.getCategory(j);
					}
					j++;
				}
				i++;
			}		
			return cat;
		}

		/**
		 * Obtenir la catégorie racine
		 */
		public Category getRootCategory() {
			return rootCategory;
		}

		/**
		 * Obtenir le type du catalogue
		 * @return retourne le type, cf. les classes :
		 * TYPE_OBJECT et TYPE_ATTRIBUTE
		 */
		public int getType(){
			return type;
		}

		/**
		 * init
		 */
		public void init(XMLElement elt) {
			if( elt == null )
				return;
			// The root always gets id "0" and takes the XML element's tag name as its name; any
			// previous root is replaced.
			setRootCategory(new Category("0",elt.getName()));
			init(elt,getRootCategory());
		}

		/**
		 * init
		 */
		public void init(XMLElement elt, Category c) {
			String id=null;
			String name=null;
			String type=null;

			// Only direct children of elt are read, so every category and element lands flat under
			// c with no nesting.
			for(Enumeration<?> e = elt.enumerateChildren(); e.hasMoreElements();){
				XMLElement xml = (XMLElement)e.nextElement();
				if( xml.getName().equals("Category") ){
					for(Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();){
						XMLElement xmlChild = (XMLElement)child.nextElement();

						if( xmlChild.getName().equalsIgnoreCase("NAME") )
							name = xmlChild.getContent();
						else if( xmlChild.getName().equalsIgnoreCase("ID") )
							id = xmlChild.getContent();
						else if( xmlChild.getName().equalsIgnoreCase("TYPE") )
							type = xmlChild.getContent();

						// A NAME, ID and TYPE triple is consumed as soon as all three have been
						// seen, in any order, and is then reset so several entries can follow one
						// another in one Category element. An incomplete trailing triple is
						// dropped.
						if( id!=null && name!=null && type!=null ){

							// A TYPE of "CAT", case-insensitive, makes a subcategory; any other
							// TYPE value is looked up by id in the current workspace's data model.
							if( type.equalsIgnoreCase("CAT") ){
								Category cat = new Category(id,name);
								c.addCategory(cat);								
							}
							else {
								if (getType() == TYPE_ATTRIBUTE){
									c.addElement(Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().attributTypeWithoutLoad(id),this);
								}
								else{
									c.addElement(Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().objetTypeWhithoutLoad(id,name),this);
								}
							}

							id=null;
							name=null;
							type=null;
						}
					}
				}
			}
		}

		/**
		 * Rajouter des catégories
		 */
		public void complete(Node node, Category cat){
			String name = A3DXMLUtils.tryToGetValue(node,"NAME");
			String id = A3DXMLUtils.tryToGetValue(node,"ID");

			Category subCat = new Category(id, name);
			// No duplicate-name check is done here, unlike addCategory.
			cat.addCategory(subCat);
		}

		/**
		 * Recherche un element a supprimer 
		 */
		private void re(Category c, Object elt){
			if( elt==null || rootCategory==null )
				return;

			// Removing at i shifts later elements left, so an occurrence directly after a removed
			// one is skipped.
			for(int i=0; i<c.sizeElements(); i++){
				Object eltTmp = c.getElement(i);
				if( eltTmp == elt ){
					c.removeElement(i);
				}
			}

			for(int i=0; i<c.sizeSubCategories(); i++){
				re(c.getCategory(i),elt);
			}
		}

		/**
		 * Suppression de catégorie
		 */
		public void removeCategory(Category c){

			if( c==null )
				return;

			Category parent = c.getParent();

			// parent is null for the root, which therefore can never be removed this way.
			if( parent==null || c==null )
				return;

			for(int i=0; i<parent.sizeSubCategories(); i++){

				Category tmp = parent.getCategory(i);

				if( tmp == c ){
					parent.removeSubCategory(i);
				}
			}
		}

		/**
		 * Suppression d element (ObjetTypeDatas / AttributTypeDatas) 
		 */
		public void removeElement(Category cate, Object elt){
			if( cate==null || elt==null )
				return;

			for(int i=0; i<cate.sizeElements(); i++){
				Object o = cate.getElement(i);

				if( o == elt ){
					cate.removeElement(i);
				}
			}
		}

		/**
		 * Supprimer un element (ObjetTypeDatas / AttributTypeDatas) du catalogue
		 * @param elt L'element a supprimer du cataloque
		 */
		public void removeElement(Object elt){
			re(rootCategory, elt);
		}

		/**
		 * Fixer la catégorie racine du catalogue
		 * @param rc
		 */
		public void setRootCategory(Category rc) {
			rootCategory = rc;
		}

		/**
		 * Fixer le type du catalogue
		 */
		public void setType(int t){
			type = t;
		}

		/**
		 * Convertir en chaine de caractère
		 */
		public String toString() {
			return rootCategory.getName();
		}

		/**
		 * Convertir an xml
		 */
		private void toXml(XMLElement elt, Category c){
			if( c==null )
				return;

			XMLElement child = new XMLElement();
			child.setName("Category");
			child.setAttribute("NAME",c.getName());
			for(int i=0; i<c.sizeSubCategories(); i++){
				toXml(child,c.getCategory(i));
			}
			// Elements are written via setAttribute with the element object itself as the NAME
			// value; a catalogue type other than 0 or 1 writes no elements at all.
			if( getType() == TYPE_ATTRIBUTE ){
				for(int i=0; i<c.sizeElements(); i++){
					XMLElement child2 = new XMLElement();
					child2.setName("AttributeType");
					child2.setAttribute("NAME",c.getElement(i));
					child.addChild(child2);				
				}			
			}
			else if(getType() == TYPE_OBJECT){
				for(int i=0; i<c.sizeElements(); i++){
					XMLElement child2 = new XMLElement();
					child2.setName("ObjetType");
					child2.setAttribute("NAME",c.getElement(i));			
					child.addChild(child2);
				}				
			}

			elt.addChild(child);
		}
	
		public XMLElement toXmlElement(){
			if( rootCategory==null )
				return null;

			XMLElement elt = new XMLElement();
			elt.setName("Catalogue");
			elt.setAttribute("NAME",rootCategory.getName());
			// TYPE is written as its integer, 0 for attributes and 1 for objects.
			elt.setAttribute("TYPE",""+getType());

			// The root itself is not written as a Category; only its subtree is, under the
			// Catalogue element.
			for(int i=0; i<rootCategory.sizeSubCategories(); i++){
				toXml(elt, rootCategory.getCategory(i));
			}
			return elt;
		}

}
