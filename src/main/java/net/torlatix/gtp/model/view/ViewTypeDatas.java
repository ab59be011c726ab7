/*
 * Keeps all view types twice: in a Hashtable keyed by id for lookup, and in a TreeSet ordered by
 * name, ignoring case, for iteration. addViewType and removeViewType update both collections. init
 * creates empty ViewType instances from each VueType's ID and NAME. The sorted set compares names
 * only, so names that differ only in case count as one entry, and a rename needs refreshOrder.
 */
package net.torlatix.gtp.model.view;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;

public class ViewTypeDatas implements ConstantsXmlGtpDb{

	/**
	 * Casts both arguments to ViewType; a null name throws NullPointerException.
	 */
	class ViewTypeComparator implements Comparator<Object>{

		@Override
		public int compare(	Object o1,
							Object o2) {
			String s1 = (((ViewType)o1).getName());
			String s2 = (((ViewType)o2).getName());
			return s1.compareToIgnoreCase(s2);
		}


	}

	/*
	 * Permet d'indexer les viewTypes   en les associant à une clé
	 **/
	private Hashtable<String,Object> viewTypeDatas;

	/*
	 * Permet d'ordonner les viewTypes
	 **/
	private TreeSet<ViewType> viewTypeDatasSorted;

	public ViewTypeDatas(){
		viewTypeDatas = new Hashtable<String,Object>();
		viewTypeDatasSorted = new TreeSet<ViewType>(new ViewTypeComparator());
	}

	@Override
	protected void finalize() throws Throwable{
		if(viewTypeDatas != null){
			viewTypeDatas.clear();
		}
		if(viewTypeDatasSorted != null){
			viewTypeDatasSorted.clear();
		}
		super.finalize();
	}

	public void addViewType(ViewType vt){
		if(vt == null){
			return;
		}
		// An id already present replaces the map entry, while the set ignores a type whose name
		// equals an existing one, ignoring case.
		viewTypeDatas.put(vt.getId(),vt);
		viewTypeDatasSorted.add(vt);
	}

	public boolean containsKey(String key){
		return viewTypeDatas.containsKey(key);
	}

	/**
	 * Linear scan in name order; a null name never matches, so null is returned.
	 */
	public ViewType containsName(String name){
		Iterator<?> it = getValues();
		while(it.hasNext()){
			ViewType vt = (ViewType)it.next();
			if(vt.getName().equalsIgnoreCase(name)){
				return vt;
			}
		}
		return null;
	}

	public Iterator<?> getValues(){
		return viewTypeDatasSorted.iterator();
	}

	public ViewType getViewType(String key){
		return (ViewType)viewTypeDatas.get(key);
	}

	/**
	 * id and name are not reset between VueType elements, so one that lacks ID or NAME reuses the
	 * previous element's value.
	 */
	public void init(XMLElement elt){
		Enumeration<?> eChild;
		String id = null;
		String name = null;

		Enumeration<?> e = elt.enumerateChildren();
		while(e.hasMoreElements()){
			elt = (XMLElement)e.nextElement();
			if(elt.getName().equals("VueType")){
				eChild = elt.enumerateChildren();
				while(eChild.hasMoreElements()){
					elt = (XMLElement)eChild.nextElement();
					if(elt.getName().equals("ID")){
						id = elt.getContent();
					}else if(elt.getName().equals("NAME")){
						name = elt.getContent();
					}
				}
				ViewType vt = new ViewType(id,name);
				addViewType(vt);
			}
		}
	}

	/**
	 * Rebuilds the sorted set from the map, so the order follows current names after renames.
	 */
	public void refreshOrder(){
		viewTypeDatasSorted.clear();
		Enumeration<?> e = viewTypeDatas.elements();
		while(e.hasMoreElements()){
			viewTypeDatasSorted.add((ViewType)e.nextElement());
		}
	}

	/**
	 * TreeSet.remove uses the comparator, so it removes the set entry whose name matches ignoring
	 * case.
	 */
	public void removeViewType(String key){
		Object o = viewTypeDatas.remove(key);
		if(o == null){
			return;
		}
		viewTypeDatasSorted.remove(o);
	}
}
