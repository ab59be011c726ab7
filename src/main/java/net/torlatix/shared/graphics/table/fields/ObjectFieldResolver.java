/*
 * Shows an attribute of wrapped objects as a read-only table column and keeps a value cache keyed
 * by each object's GUID. getValue fills the cache on first sight of an object and registers the
 * inherited adapter as an observer on it. manageObjectUpdate later drops that object's entry and
 * tells the registered resolver observers that a value changed, so the next getValue reads it
 * again.
 */
package net.torlatix.shared.graphics.table.fields;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.interfaces.IA3DFieldResolverObserver;

public class ObjectFieldResolver extends AbstractFieldResolver {

	protected String columnName;
	protected String tooltipName;
	protected String attTypeCategoryId;
	protected String attTypeId;
	
	protected boolean isA3DId;

	/**
	 * Holds attribute value objects rather than display text; filled lazily by getValue and
	 * emptied wholesale by clearAllCache or per object by manageObjectUpdate.
	 */
	protected Map<String, IGTPAttributeValue> objValueMap;

	/**
	 * The tooltip name defaults to the column name.
	 */
	public ObjectFieldResolver(String columnName, String attTypeCategoryId, String attTypeId, boolean isA3DId) {
		this(columnName, attTypeCategoryId, attTypeId, columnName, isA3DId);
	}

	/**
	 * Reads the plain attribute rather than the A3D one, with the column name as tooltip.
	 */
	public ObjectFieldResolver(String columnName, String attTypeCategoryId, String attTypeId) {
		this(columnName, attTypeCategoryId, attTypeId, columnName, false);
	}

	public ObjectFieldResolver(String columnName, String attTypeCategoryId, String attTypeId, String tooltipName, boolean isA3DId) {
		this.isA3DId = isA3DId;
		this.columnName = columnName;
		this.tooltipName = tooltipName;
		this.attTypeCategoryId = attTypeCategoryId;
		this.attTypeId = attTypeId;
		this.objValueMap = new HashMap<>();
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getAttTypeCategoryId() {
		return attTypeCategoryId;
	}

	public void setAttTypeCategoryId(String attTypeCategoryId) {
		this.attTypeCategoryId = attTypeCategoryId;
	}

	public String getAttTypeId() {
		return attTypeId;
	}

	public void setAttTypeId(String attTypeId) {
		this.attTypeId = attTypeId;
	}

	@Override
	public Object getValue(Object t) {
		Object res = null;
		if (t instanceof IObjectWrapper) {
			IObjectWrapper ow = (IObjectWrapper) t;
			if ( ((IObjectWrapper) t).getObject() != null) {
				// Cache the attribute value per object GUID and watch the object for updates
				if (! objValueMap.containsKey(ow.getObject().getGuid())) {
					ow.getObject().addObserver(adapter);
					objValueMap.put(ow.getObject().getGuid(),
							isA3DId ? ow.getObject().getA3DAttribute(attTypeCategoryId, attTypeId).getValue() : ow.getObject().getAttribute(attTypeCategoryId, attTypeId).getValue());
				}
				res = objValueMap.get(ow.getObject().getGuid()).getVisibleAttributeValue();
			}
		}
		return res;
	}

	@Override
	public void setValue(Object t, Object value) {
	}

	@Override
	public String getName() {
		return getColumnName();
	}

	@Override
	public String getTooltipName() {
		return tooltipName;
	}

	@Override
	public void clearAllCache() {
		objValueMap.clear();
	}
	
	@Override
	public void manageObjectUpdate(Object obj) {
		if (obj instanceof IObjectWrapper) {
			IObjectWrapper ow = (IObjectWrapper) obj;
			if (objValueMap.containsKey(ow.getObject().getGuid())) {
				objValueMap.remove(ow.getObject().getGuid());
				if (lstObservers != null) {
					for (IA3DFieldResolverObserver obs : lstObservers) {
						obs.onValueChanged();
					}
				}
			}
		}
	}

}
