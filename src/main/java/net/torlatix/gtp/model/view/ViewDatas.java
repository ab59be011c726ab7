package net.torlatix.gtp.model.view;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.shared.A3DStringUtils;

/**
 * <p>Conteneur de View</p>
 * 
 */
public class ViewDatas implements ConstantsXmlGtpDb{
	//compare two views by name
	class ViewComparator implements Comparator<Object>
    {
        public int compare(Object o1, Object o2)
        {		
			String s1 = ((View)o1).getName();
			String s2 = ((View)o2).getName();
			
			// Case is ignored, so two views whose names differ only in case count as equal and the
			// TreeSet keeps only one.
			return s1.compareToIgnoreCase(s2);
		}
	}	
	
	private Hashtable<String, Object> viewDatas = new Hashtable<String, Object>(); 
	
	//sorted view datas
	private TreeSet<View> viewDatasSorted = new TreeSet<View>(new ViewComparator());

	public ViewDatas() {
		super();
	}
	
	protected void finalize() throws Throwable {
		if( viewDatas != null ) viewDatas.clear();
		if( viewDatasSorted != null ) viewDatasSorted.clear();
		super.finalize();
	}
	
	/**
	 * Ajoute une nouvelle vue
	 * @param v
	 */
	public void addView(View v){
		if( v == null ) return;
		// The table is keyed by id while the sorted set is keyed by name, so the two can hold
		// different counts.
		viewDatas.put(v.getId(), v);
		
		//ajoute cette vue dans la liste ordonnée
		viewDatasSorted.add(v);
	}
	
	/**
	 * Returns an iterator on the values of this objectDatas. -> sorted
	 * @return
	 */
	public Iterator<?> getValues(){
		return viewDatasSorted.iterator();
	}
	
	/**
	 * Retourne la view assiciée à key
	 * @param key
	 * @return
	 */
	public View getView(String key){
		return (View) viewDatas.get(key);
	}
	
	/**
	 * Init ViewDatas à parti d'un élément XML
	 * @param elt
	 */
	public void init(XMLElement elt){
		//var tmp pour les objets
		String name = null; 
		String idView = null;
		String idViewType = null;
		ViewType vt = null;
		String viewRight = null;
		
		Enumeration<?> e = elt.enumerateChildren();
		
		while( e.hasMoreElements() ){
			elt = (XMLElement) e.nextElement();

			//enum "views"
			Enumeration<?> eView = elt.enumerateChildren();
			
			while( eView.hasMoreElements() ){
				elt = (XMLElement) eView.nextElement();
				
				// Values persist between views, so a view missing a tag inherits the previous
				// view's value.
				if( elt.getName().equals("IDVUE") ){
					idView = elt.getContent();
				}else if( elt.getName().equals("NAME_VUE") ){
					name = elt.getContent();
				}else if( elt.getName().equals("PCODE") ){
					viewRight = elt.getContent();
				}else if( elt.getName().equals("IDVUETYPE") ){
					idViewType = elt.getContent();
					vt = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().
						viewTypeWhithoutLoad(idViewType);
				}
			}	

			// Only views with a resolved view type, an id and a name are created.
			if( vt != null && A3DStringUtils.stringNotNullOrEmpty(idView) && A3DStringUtils.stringNotNullOrEmpty(name) ){
				//create new view & put in hashtable
				View v = new View(idView, name, vt, viewRight);
				addView(v);
			}
		}
	}
	
	/**
	 * Refresh the order of views.
	 * need when update on name of a view.
	 *
	 */
	public void refreshOrder(){
		//Clear the treeset
		viewDatasSorted.clear();
		Enumeration<?> e = viewDatas.elements();
		while( e.hasMoreElements() )
			viewDatasSorted.add((View)e.nextElement());
	}
	
	/**
	 * Supprime la vue associée à key
	 * @param key
	 */
	public void removeView(String key){
		Object o = viewDatas.remove(key);
		if( o == null ) return;
		// Removal from the sorted set uses the name comparator, so it can remove a different view
		// with the same name.
		viewDatasSorted.remove(o);		
	}
}
