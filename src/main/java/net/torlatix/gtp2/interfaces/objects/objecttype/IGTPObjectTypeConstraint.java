/*
 * Declares the base contract shared by calculated, query, report and sequence constraints. Each
 * constraint is placed by an object type id, a category id and an attribute type id, and has a map
 * key. It can be saved, deleted and observed. Four is...Constraint predicates identify the kind.
 * The remaining boolean flags cover automatic, creation-time, interface-time and auto-load
 * execution.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeConstraintObserver;

public interface IGTPObjectTypeConstraint extends IObjGTPCore {
	
	public boolean isCalculConstraint();
	
	public boolean isQueryConstraint();

	public boolean isReportConstraint();

	public boolean isSequenceConstraint();

	public boolean useQuery();

	public String getCategoryId();


	@Override
	public String getId();


	public String getObjectTypeId();


	public String getAttributeTypeId();


	public IGTPAttributeType getAttributeType();


	public String getMapKey();


	public boolean addObserver(IGTPObjectTypeConstraintObserver pObserver);


	public boolean removeObserver(IGTPObjectTypeConstraintObserver pObserver);


	public void setObjectTypeId(String pObjTypeId);


	public void setCategoryId(String pCatId);

	public void setAttributeTypeId(String pAttributeTypeId);


	/**
	 * save returns a string-keyed map of string collections, whereas delete only returns a
	 * boolean.
	 */
	public Map<String, Collection<String>> save();


	public boolean delete();


	public boolean isAutomatic();


	public boolean isExecOnInterface();


	public boolean isExecOnCreation();


	public boolean isAutoLoad();

	public String getDefaultValue();
}
