/*
 * Declares an action attached to an object type by id. The action is described by an execution
 * class, order and type, all held as strings, and it can be saved, deleted and observed. Unlike
 * the constraint interfaces, it does not extend IObjGTPCore.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeSpecificActionObserver;

public interface IGTPObjectTypeSpecificAction {

	boolean delete();

	String getObjectTypeId();

	String getId();

	String getClassExec();

	void setClassExec(String classExec);

	String getOrderExec();

	void setOrderExec(String orderExec);

	String getTypeExec();

	void setObjTypeId(String objTypeId);

	Map<String, Collection<String>> save();

	boolean addObserver(IGTPObjectTypeSpecificActionObserver objectTypeSpecificActionObserver);

	boolean removeObserver(IGTPObjectTypeSpecificActionObserver objectTypeSpecificActionObserver);

}
