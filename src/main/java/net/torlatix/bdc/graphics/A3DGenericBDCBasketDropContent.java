/*
 * Basket panel that, when notified of a selected item, renders that item through an XSLT
 * transformer and shows the resulting text in its editor. update reacts only to
 * ObjGenericItemObsCont arguments whose matched class passes the filter list. It then reflectively
 * invokes ObjBDC.getObjectHierarchyTransform with the configured transformer and the level given
 * at construction.
 */
package net.torlatix.bdc.graphics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.xml.transform.Transformer;

import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DBasketDropContent;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DHTMLLinkEvent;

import org.apache.log4j.Logger;

public class A3DGenericBDCBasketDropContent extends A3DBasketDropContent {
	
	private static final long serialVersionUID = 4223178497938653859L;

	private static final Logger logger = Logger.getLogger(A3DGenericBDCBasketDropContent.class);

	private String xsltLevel = null;
	
	/**
	 * Set through setTransformer; it stays null until then and is passed as is to the transform
	 * method.
	 */
	private Transformer transformer;
	
	private List<Class<?>> filterClasses = null;
	
	public A3DGenericBDCBasketDropContent(String title, String nodeType, 
			String xsltLevel,
			A3DDragAnDropEvent myA3DDragAnDropEvent, A3DHTMLLinkEvent myA3DHTMLLinkEvent) {
		super(title, nodeType, myA3DDragAnDropEvent, myA3DHTMLLinkEvent);
		this.xsltLevel = xsltLevel;
	}
	
	/**
	 * @return the transformer
	 */
	private Transformer getTransformer() {
		return transformer;
	}
	
	/**
	 * Set the transformer for the selected nodes.
	 * @param transformer
	 */
	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
	}
	
	/**
	 * The list of allowed classes.
	 * Only selected items whose class is in this list update the basket content;
	 * an empty list allows every class.
	 * @return the filterClasses
	 */
	public List<Class<?>> getFilterClasses() {
		if (filterClasses == null) {
			filterClasses = new ArrayList<>();
		}
		return filterClasses;
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable o, Object arg) {
		if(arg instanceof ObjGenericItemObsCont) {
			try {
				ObjGenericItemObsCont ctnObj = (ObjGenericItemObsCont) arg;
				// An empty filter list accepts every class; with a filter holding class X, only
				// containers whose matched class is exactly X pass, since contains compares with
				// equals and subclasses do not match.
				if (getFilterClasses().isEmpty() || getFilterClasses().contains(ctnObj.getMatchedClass())) {
					Method meth = ObjBDC.class.getDeclaredMethod("getObjectHierarchyTransform", 
							new Class[] {Transformer.class, String.class});
					// The cast throws if the matched object is not an ObjBDC; that and any
					// reflection failure are caught below and logged, and the editor keeps its
					// previous text.
					String propsTxt = (String) meth.invoke(ObjBDC.class.cast(ctnObj.getMatchedObject()), 
							getTransformer(), xsltLevel);
					getJTextEditorPanier().setText(propsTxt);
				}
			} catch(Exception e) {logger.error(e);}
		}
	}
}
