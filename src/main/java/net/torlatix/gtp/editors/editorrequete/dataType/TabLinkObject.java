package net.torlatix.gtp.editors.editorrequete.dataType;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds links in insertion order; removal relies on LinkObject equality.
 */
public class TabLinkObject {
	// Liste de tous les liens
	protected List<LinkObject> elements = new ArrayList<LinkObject>();

	public void addLinkObject(LinkObject linkObject){
		this.elements.add(linkObject);
	}

	public void removeLinkObject(LinkObject linkObject){
		this.elements.remove(linkObject);
	}

	public void freeList(){
		this.elements.clear();
	}

	public List<LinkObject> getElements(){
		return this.elements;
	}

	/**
	 * Retourne la liste des elements ayant come id source idSource
	 * @param idSource Id de la source a filtrer sur
	 * @return La liste des lignes repondant au criteres
	 */
	public List<LinkObject> getElementBySource(Integer idSource){
		List<LinkObject> result = new ArrayList<LinkObject>();
		Iterator<LinkObject> linkObjIterator = this.elements.iterator();
		LinkObject currentElem;
		while(linkObjIterator.hasNext()){
			currentElem = linkObjIterator.next();
			// Order of the result follows insertion order.
			if (currentElem.getSourceObjId().compareTo(idSource)==0){
				result.add(currentElem);
			}
		}
		return result;
	}
	
	/**
	 * Retourne la liste des elements ayant come id cible idCible
	 * @param idCible Id de la cible a filtrer sur
	 * @return La liste des lignes repondant au criteres classee dans l'ordre
	 * alphabethique des objets
	 */
	public List<LinkObject> getElementByCible(Integer idCible){
		List<LinkObject> result = new ArrayList<LinkObject>();
		// parcours de la liste pour trier les elements par objets a qui ils sont attaches
		TreeMap<String, LinkObject> objects = new TreeMap<String, LinkObject>(Collator.getInstance());
		Iterator<LinkObject> linkObjIterator = this.elements.iterator();
		LinkObject currentElem, link;
		while(linkObjIterator.hasNext()){
			link = linkObjIterator.next();
			boolean trouve = false;
			String testContenu = link.sourceObjName;
			// Duplicate source names are made unique by appending "0" until free, so every link
			// survives the map: "Wall", "Wall0", "Wall00".
			while (!trouve){
				if (objects.containsKey(testContenu)){
					testContenu+="0";
				}
				else{
					trouve = true;
				}
			}
			objects.put(testContenu, link);
		}
		// On parcours la liste pour isoler les elements necessaires
		Iterator<String> obj = objects.keySet().iterator();
		while(obj.hasNext()){
			String objKey = obj.next();
			currentElem = objects.get(objKey);
			// The target filter runs after sorting, so the result keeps alphabetical source-name
			// order.
			if (currentElem.getTargetObjId().compareTo(idCible)==0){
				result.add(currentElem);
			}
		}
		return result;
	}
	
	/**
	 * Retourne l'element correspondant a la source, la cible et la relation donnees
	 * @param idSource Id de la source
	 * @param idCible Id de la cible
	 * @param idRelation Id de la relation
	 * @return L'element trouve ou null dans le cas contraire
	 */
	public LinkObject getElement(Integer idSource, Integer idCible, Integer idRelation){
		Iterator<LinkObject> linkObjIterator = this.elements.iterator();
		LinkObject currentElem;
		while(linkObjIterator.hasNext()){
			currentElem = linkObjIterator.next();
			// First link matching relation, source and target ids, or null.
			if ((currentElem.getRelationId().compareTo(idRelation)==0) &&
			(currentElem.getSourceObjId().compareTo(idSource)==0) &&
			(currentElem.getTargetObjId().compareTo(idCible)==0)) {
				return currentElem;
			}
		}
		return null;
	}
}
