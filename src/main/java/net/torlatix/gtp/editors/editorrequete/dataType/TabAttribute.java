package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds attributes in insertion order; duplicates are kept.
 */
public class TabAttribute {
	protected List<Attribute> attrList = new ArrayList<Attribute>();

	public void addAttribute(Attribute newAttr){
		this.attrList.add(newAttr);
	}

	public void clearList(){
		this.attrList.clear();
	}

	public List<Attribute> getListAttribute(){
		// Returns the live list, not a copy.
		return this.attrList;
	}

	/**
	 * Retourne la liste des attributs filtres sur les categories demandees
	 * @param attributeFilter la liste de filtrage des categories separees par une virgule ie "TAB,EXTERN"
	 * @return la liste d'attribut filtree
	 */
	public List<Attribute> getFilteredAttributeList(String attributeFilter){
		List<Attribute> result = new ArrayList<Attribute>();
		// Categories match by exact string, so spaces around commas prevent a match: "TAB, EXTERN"
		// matches "TAB" but not "EXTERN".
		String[] tabCategory = attributeFilter.split(",");
		// parcours de la liste pour isoler les categories demandees
		Iterator<Attribute> iAttr = this.attrList.iterator();
		boolean addToResult;
		Attribute currentAttr;
		while(iAttr.hasNext()){
			currentAttr = iAttr.next();
			// This branch has no effect on the result.
			if (currentAttr.getFieldType().compareTo("TAB")==0) {

			}
			addToResult = false;
			// recherhe si l'attribut est un filtre
			for (int iCategory = 0; iCategory!=tabCategory.length; iCategory++){
				if (tabCategory[iCategory].compareTo(currentAttr.getFieldType())==0){
					addToResult = true;
				}
			}
			if (addToResult){
				result.add(currentAttr);
			}
		}
		return result;
	}
	
	/**
	 * Retourne un element en fonction de son id
	 * @param idCategory La categorie de l'element recherhe
	 * @param idAttr L'id de l'attribut recherhe
	 * @return L'attribut si on le trouve ou null dans le cas contraire
	 */
	public Attribute getAttribute(Integer idCategory, Integer idAttr){
		Iterator<Attribute> iAttr = this.attrList.iterator();
		Attribute currentAttr;
		while (iAttr.hasNext()){
			currentAttr = iAttr.next();
			// Returns the first attribute matching both ids; both arguments and the attribute ids
			// must be non-null or compareTo throws.
			if ((currentAttr.getAttId().compareTo(idAttr)==0) && (currentAttr.getCategoryId().compareTo(idCategory)==0)){
				return currentAttr;
			}
		}
		return null;
	}
}
