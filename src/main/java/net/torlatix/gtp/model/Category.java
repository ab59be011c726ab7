package net.torlatix.gtp.model;

import java.util.ArrayList;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.model.attributetype.AttributeType;

/**
 * Tree node holding subcategories and elements; both lists stay null until the first add, so size
 * methods then return -1.
 */
public class Category {


	/**
	 * Texte de l'intitulé de la catégorie
	 */
	private String name;
	
	private String id;

	/**
	 * Sous categories
	 */
	private ArrayList<Category> subCategories;

	/**
	 * Elements (objetType / attributType) de la catégorie
	 */
	private ArrayList<Object> elements;

	/**
	 * Catégorie mère, null pour la racine
	 */
	private Category parentCategory;
	
	/**
	 * Vrai si l'element a gere est deja charge
	 */
	private boolean loaded;

	/**
	 * Constructeur
	 */
	public Category(String name) {
		this(null,name);
	}
	
	public Category(String id, String name) {
		setId(id);
		setName(name);
		setLoaded(false);
		
		subCategories = null;
		elements = null;
	}	
	
	/**
	 * finalize 
	 */
	protected void finalize() throws Throwable {

		if( subCategories!=null )
			subCategories.clear();

		subCategories=null;

		if( elements!=null )
			elements.clear();

		elements=null;

		parentCategory=null;
		id=null;
		name=null;

		super.finalize();
	}

	/**
	 * Ajout d'une sous-catégorie, créée le tableau lors d'une 1ère utilisation
	 * @param subCategory
	 */
	public void addCategory(Category subCategory){
		if( subCategory==null )
			return;
		if( subCategories == null ){
			subCategories = new ArrayList<Category>(1);
		}

		// Sets the back link that getParent and getCategoryPath follow; the child is not removed
		// from any earlier parent.
		subCategory.setParent(this);
		subCategories.add(subCategory);
	}

	/**
	 * Ajout d'un elt à la catégorie, créée le tableau lors d'une 1ère utilisation
	 * @param elt, un objetTypeDatas ou AttributTypeDatas
	 * @param c
	 */
	public void addElement(Object elt, Catalogue c){

		if( elt==null )
			return;

		if( elements == null ){
			elements = new ArrayList<Object>(1);
		}

		// Only ObjetType elements are told which category and catalogue now hold them.
		if(elt instanceof ObjetType )
			((ObjetType)elt).setCategory(this,c);

		elements.add(elt);
	}

	/**
	 * Obtenir une catégorie par l'index
	 * @param i
	 * @return la catégorie si elle existe, sinon, retourne null
	 */
	public Category getCategory(int i){
		if(subCategories==null)
			return null;
		// Throws IndexOutOfBoundsException on a bad index once the list exists.
		return subCategories.get(i);
	}

	public Category getCategory(String name){

		for( int i=0; i<sizeSubCategories(); i++){
			Category c = getCategory(i);
			// Lookup by name here ignores case, unlike the case-sensitive check in Catalogue.
			if( c!=null && c.getName().equalsIgnoreCase(name) )
				return c;
		}
		return null;
	}

	/**
	 * 
	 * @return le chemin (la liste des catégories de niveau supérieur) de la catégorie, dans un tableau de catégorie
	 */
	public Category[] getCategoryPath() {

		Category categoryPath[]=null;
		ArrayList<Category> path = new ArrayList<Category>(0);
		Category catCourante = this;

		while (catCourante != null) {	
			path.add(catCourante);
			catCourante = catCourante.getParent();
		}

		int size = path.size(); 
		if(size>0){
			categoryPath = new Category[size]; 

			// The parent walk collects child first, so the array is reversed to put the root
			// first, e.g. [C,B,Root] becomes [Root,B,C].
			for(int i=(size-1);i>=0;i--)
				categoryPath[i] = path.get(size-i-1);
		}

		return categoryPath;
	}

	/**
	 * Obtenir un element par son index
	 * @param i
	 * @return l'élément si elle existe
	 */
	public Object getElement(int i){
		if(elements==null)
			return null;

		return elements.get(i);
	}

	/**
	 * Obtenir l'ID de la catégorie
	 * @return l'id
	 */
	public String getId(){
		return id;
	}

	/**
	 * Obtenir le nom de la catégorie
	 * @return le nom
	 */
	public String getName(){
		return name;
	}

	/**
	 * Obtenir la catégorie mère
	 * @return l'objet Catégorie si elle existe sinon, retourne null (cas de la racine)
	 */
	public Category getParent(){
		return parentCategory;
	}

	/**
	 * 
	 * @return la liste des parents (du plus éloigné au parent direct) sous la forme d'un chemin racine/eleparent/.../saCat
	 */
	public String getStringPath() {
		Category[] catPath = getCategoryPath();

		if( catPath == null )
			return "";

		StringBuffer sPath = new StringBuffer(50);
		for(int i=0; i<catPath.length; i++){
			// Appends each category's toString, i.e. its name, joined with "/".
			sPath.append(catPath[i]);
			if( i!=catPath.length-1 )
				sPath.append('/');
		}
		return sPath.toString();
	}

	public ArrayList<Category> getSubCategories() {
		return subCategories;
	}

	/**
	 * Renvoi vrai si ls elements a gerer sont deja charges
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Supprimer un element
	 * @param index L'index de l'element
	 */
	public void removeElement(int index){
		try{
			// A null list throws NullPointerException, which is not caught; only a bad index is
			// silently ignored.
			elements.remove(index);
		}catch(IndexOutOfBoundsException e){
		}
	}

	/**
	 * Supprimer un élément (objetTypeDatas ou AttributTypeDatas)
	 * @param o l'element entier
	 */
	public void removeElement(Object o){
		if( o==null )
			return;

		if( elements==null )
			return;

		elements.remove(o);
	}

	/**
	 * Supprimer un élement
	 * @param o l'element entier
	 * @param l liste des identifiants des objets types
	 * Si l'element est un attributType, il est aussi retire des objets types de la liste
	 */
	public void removeElement(Object o,ArrayList<?> l){
		if( o==null )
			return;

		if( elements==null )
			return;

		// Removes by equals, only the first match.
		elements.remove(o);
		
		if( o instanceof AttributeType){
			int id=IfcViewerFrame.workspaceId;
			ObjetTypeDatas otdata=Patrimoine.getWorkspace(""+id).getDataModel().objetTypeDatas();
			for( int i=0; i<l.size(); i++){
				// Each entry of l is turned into a string id with +"" before lookup; unknown ids
				// are skipped.
				ObjetType element=otdata.getObjetType(l.get(i)+"");
				if(element!=null)
				element.removeAttributeType((AttributeType)o,this);
			}
		}
	}

	/**
	 * Verifier si un attributType est absent de la categorie
	 * @param att l'attributType a rechercher
	 * @return false s'il est deja dans la categorie, true sinon
	 */

	public boolean findElementInCategory(AttributeType att){
		for(int i=0; i<sizeElements(); i++){
			// Assumes every element is an AttributeType; any other kind throws ClassCastException.
			AttributeType test = (AttributeType)this.getElement(i);
			if( att.getId().equals(test.getId()) ){
				// Returns false on a match, so true means absent.
				return false;
			}
		}
		return true;
	}


	/**
	 * Supprimer une sous-catégorie par l'index
	 * @param index
	 */
	public void removeSubCategory(int index){
		try{
			subCategories.remove(index);
		}catch(IndexOutOfBoundsException e){
		}
	}

	/**
	 * Fixer l'Id de la catégorie
	 * @param id
	 */
	public void setId(String id){
		this.id=id;
	}

	/**
	 * Fixer si la catégorie est déjà chargée
	 * @param l
	 */
	public void setLoaded(boolean l){
		loaded=l;
	}

	/**
	 * Fixer le nom de la catégorie
	 * @param n
	 */
	public void setName(String n){
		name=n;
	}

	/**
	 * Fixer la catégorie mère
	 * @param pc
	 */
	private void setParent(Category pc){
		parentCategory = pc;
	}

	/**
	 * Taille des éléments
	 * @return taille du tableau des elements, -1 si elements vaut null
	 */
	public int sizeElements(){
		if(elements==null)
			return -1;
		return elements.size();
	}

	/**
	 * Taille des sous catégories
	 * @return taille du tableau des sous-catégories, -1 si subCategories vaut null
	 */
	public int sizeSubCategories(){
		if(subCategories==null)
			return -1;
		return subCategories.size();
	}

	/**
	 * chaine de caractere
	 * @return name
	 */
	public String toString() {
		return getName();
	}
}
