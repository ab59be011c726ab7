/*
 * Models one enumerated value: its database id, display value, default flag, order, parent id,
 * owning enumeration id and an optional A3D id. initiateNodeParser fills it from a row node, toXML
 * writes it as an ENUM_VALUES_ROW, and clone copies its fields into a new instance. Observers
 * registered through addObserver are notified by delete and dropped by clean. isDeletable and
 * isSavable pass the checks to the data manager and wrap the answer in an error map.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjGenericItem;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.observers.IGTPEnumValueObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Node;

public class GTPEnumValue extends ObjGTPCore implements IGTPEnumValue
{
	private static final long			serialVersionUID	= 703278986412913977L;

	protected String					enumId				= null;
	protected String					id					= null;
	protected String					value				= null;
	/**
	 * False until a parsed row or setIsDefault marks the value as a default.
	 */
	protected boolean					isDefault			= false;
	protected String					order				= null;
	protected String					parentId			= null;
	protected String					workspaceId;

	/**
	 * Created on the first addObserver and set back to null by clean.
	 */
	protected List<IGTPEnumValueObserver>	lstObservers	= null;

	public GTPEnumValue()
	{
		this.enumId = null;
		this.workspaceId = null;
	}

	@Override
	public void clean(boolean reinitData, boolean deepClean)
	{
		if (this.lstObservers != null)
		{
			this.lstObservers.clear();
		}
		// The observer list is released before the base class cleans its own state.
		this.lstObservers = null;

		super.clean(reinitData, deepClean);
	}

	@Override
	public String getId()
	{
		return this.id;
	}

	@Override
	public String getA3DId()
	{
		return this.a3dId;
	}

	@Override
	public String getWorkspaceId()
	{
		return this.workspaceId;
	}

	@Override
	public String getValue()
	{
		return this.value;
	}

	@Override
	public boolean isDefault()
	{
		return this.isDefault;
	}

	@Override
	public String getOrder()
	{
		return this.order;
	}

	@Override
	public String getParentId()
	{
		return this.parentId;
	}

	@Override
	public String getEnumId()
	{
		return this.enumId;
	}

	/**
	 * Like the other string setters here, a null or empty input is ignored, so a missing tag never
	 * erases a value already set.
	 */
	public void setId(String id)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(id))
		{
			this.id = id;
		}
	}

	@Override
	public void setValue(String value)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(value))
		{
			this.value = value;
		}
	}

	@Override
	public void setIsDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public void setWorkspaceId(String workspaceId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(workspaceId))
		{
			this.workspaceId = workspaceId;
		}
	}

	public void setA3DId(String a3dId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(a3dId))
		{
			this.a3dId = a3dId;
		}
	}

	
	@Override
	public void setOrder(String order)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(order))
		{
			this.order = order;
		}
	}

	@Override
	public void setEnumId(String enumId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(enumId))
		{
			this.enumId = enumId;
		}
	}

	@Override
	public void setParentId(String parentId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(parentId))
		{
			this.parentId = parentId;
		}
	}

	@Override
	public boolean isA3DEnumValue()
	{
		// True only when an A3D id is set and not empty.
		return A3DStringUtils.stringNotNullOrEmpty(this.getA3DId());
	}

	@Override
	public void addObserver(IGTPEnumValueObserver obs)
	{
		if (obs != null)
		{
			if (this.lstObservers == null)
			{
				this.lstObservers = new ArrayList<IGTPEnumValueObserver>();
			}

			// An observer is added at most once, so delete notifies it only once.
			if (!this.lstObservers.contains(obs))
			{
				this.lstObservers.add(obs);
			}
		}
	}

	@Override
	public void removeObserver(IGTPEnumValueObserver obs)
	{
		if ((obs != null) && (this.lstObservers != null))
		{
			this.lstObservers.remove(obs);
		}
	}

	@Override
	public boolean initiateNodeParser(Node node)
	{
		// The fields are read only when the base parse succeeds, and its result is returned
		// unchanged.
		boolean res = super.initiateNodeParser(node);

		if (res)
		{
			Map<String, String> values = A3DXMLUtils.getCurrentNodeLevelMap(node);
			this.setId(values.get("ATT_TEMPLATE_ENUM_VALUE_NUM_ID"));
			this.setValue(values.get("ATT_TEMPLATE_ENUM_VALUE_VALUE"));
			// Only the exact string "1" marks the value as default. The tag must be present,
			// because equals is called on the looked-up string.
			this.setIsDefault(values.get("ATT_TEMPLATE_ENUM_VALUE_IS_DEF").equals("1"));
			this.setOrder(values.get("ATT_TEMPLATE_ENUM_LIST_ORDER"));
			this.setParentId(values.get("ATT_TEMPLATE_ENUM_VALUE_PARENT"));
			this.setEnumId(values.get("ATT_TEMPLATE_ENUM_NUM_ID"));
			this.setA3DId(values.get("ATT_TEMP_ENUM_VALUE_A3D_NUM_ID"));
			this.setWorkspaceId(values.get(A3DGTPConstants.CST_WORKSPACE_ID));
		}

		return res;
	}

	@Override
	public String toString()
	{
		// Returns the display value. compareTo sorts on it, so values order by display value, not
		// by order or id.
		return this.getValue();
	}

	@Override
	public void delete()
	{
		// Only notifies each observer. It neither clears the observer list nor changes any field.
		if (this.lstObservers != null)
		{
			for (IGTPEnumValueObserver current : this.lstObservers)
			{
				current.onDeleteGTPEnumValue(this);
			}
		}
	}

	/**
	 * The wrapper element is the ENUM_VALUES_ROW that the enumeration constraint reads back; order,
	 * enum id and workspace are not written.
	 */
	@Override
	public XMLElement toXML()
	{
		XMLElement res = A3DXMLUtils.createXMLElement("ENUM_VALUES_ROW", null);

		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_ENUM_VALUE_NUM_ID", this.getId()));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_ENUM_VALUE_VALUE", this.getValue()));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_ENUM_VALUE_IS_DEF", this.isDefault ? "1" : "0"));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_ENUM_VALUE_PARENT", this.getParentId()));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMP_ENUM_VALUE_A3D_NUM_ID", this.getA3DId()));

		return res;
	}

	@Override
	public Class<?> getObjectInterface()
	{
		return IGTPEnumValue.class;
	}

	@Override
	protected String getTag()
	{
		return "GTP_ATT_TEMPLATE_ENUM_VALUE";
	}

	@Override
	public String getName()
	{
		return this.value;
	}

	@Override
	public IGTPEnumValue clone()
	{
		// Copies through the setters, so fields that are null or empty stay null. Observers and
		// workspaceId are not copied.
		GTPEnumValue enumValue = new GTPEnumValue();
		enumValue.setEnumId(this.enumId);
		enumValue.setValue(this.value);
		enumValue.setId(this.id);
		enumValue.setParentId(this.parentId);
		enumValue.setIsDefault(this.isDefault);
		enumValue.setOrder(this.order);
		enumValue.setA3DId(this.a3dId);

		return enumValue;
	}

	@Override
	public int compareTo(ObjGenericItem o)
	{
		return this.toString().compareTo(o.toString());
	}

	@Override
	public Map<String, Collection<String>> isDeletable()
	{
		// Returns null without asking the data manager when id is null or empty.
		return A3DStringUtils.stringNotNullOrEmpty(this.id) ? this.buildErrorMap(GTPDataFactory.getGTPDataFactory().getDataManager().isEnumValueDeletable(this.id)) : null;
	}

	@Override
	public Map<String, Collection<String>> isSavable()
	{
		// Asks the data manager only when enumId is set, passing the enumeration id, id, display
		// value and parent id; otherwise returns null.
		return A3DStringUtils.stringNotNullOrEmpty(this.enumId) ? this.buildErrorMap(GTPDataFactory.getGTPDataFactory().getDataManager().isEnumValueSavable(this.enumId, this.id, this.value, this.parentId)) : null;

	}
}
