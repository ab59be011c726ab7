package net.torlatix.bdc.graphics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.xml.transform.Transformer;

import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DHTMLScrollPaneViewer;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

/**
 * Read-only HTML view of the observed selected object, produced by the transformer at the
 * configured level.
 */
public class A3DGenericBDCOverview extends A3DHTMLScrollPaneViewer implements Observer {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(A3DGenericBDCOverview.class);
	
	private Transformer transformer;

	private String level = null;

	private List<Class<?>> filterClasses = null;


	
	/**
	 * Constructor.
	 */
	public A3DGenericBDCOverview() {
		super();
		addCSSStyleSheet(this.getClass().getResource(ImgResources.cssGestionDesDroits));
	}

	/**
	 * @return the transformer
	 */
	public Transformer getTransformer() {
		return transformer;
	}
	
	/**
	 * @return the level
	 */
	private String getLevel() {
		// A null level falls back to "0", so even after setLevel(null) a non-null level is always
		// passed to the transform.
		if (level == null) {
			level = "0";
		}
		return level;
	}
	
	/**
	 * The list of allowed classes.
	 * Only selected items whose class is in this list are displayed;
	 * an empty list allows every class.
	 * @return the filterClasses
	 */
	public List<Class<?>> getFilterClasses() {
		if (filterClasses == null) {
			filterClasses = new ArrayList<>();
		}
		return filterClasses;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * @param transformer the transformer to set
	 */
	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable o, Object arg) {
		if(arg instanceof ObjGenericItemObsCont) {
			try {
				ObjGenericItemObsCont ctnObj = (ObjGenericItemObsCont) arg;
				if (getFilterClasses().isEmpty() || getFilterClasses().contains(ctnObj.getMatchedClass())) {
					// The method is resolved by name and parameter types at run time; if it is
					// missing or the call throws, the error is logged and the displayed text stays
					// as it was.
					Method meth = ObjBDC.class.getDeclaredMethod("getObjectHierarchyTransform", 
							new Class[] {Transformer.class, String.class});
					String propsTxt = (String) meth.invoke(ObjBDC.class.cast(ctnObj.getMatchedObject()), 
							getTransformer(), getLevel());
					setText(propsTxt);
				}
			} catch(Exception e) {
				logger.error(e);
			}
		}
	}
}
