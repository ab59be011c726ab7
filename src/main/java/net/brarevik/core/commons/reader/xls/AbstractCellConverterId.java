/*
 * Looks up an object by id: retrieveObject scans the values of the subclass's map and returns the
 * first whose getObjectId equals the id, or null.
 */
package net.brarevik.core.commons.reader.xls;

import java.util.Map;

public abstract class AbstractCellConverterId extends AbstractCellConverter {

	/**
	 * Map keys are ignored, and a null map gives null.
	 */
	protected Object retrieveObject(String id) {
		Map<String, ?> objectList = getListObjectToMatch();
		Object retriveObject = null;
		if (objectList != null) {
			for (Object object : objectList.values()) {
				if (getObjectId(object) != null && getObjectId(object).equals(id)) {
					retriveObject = object;
					break;
				}
			}
		}

		return retriveObject;
	}

	protected abstract String getObjectId(Object object);

	protected abstract Map<String, ?> getListObjectToMatch();

}
