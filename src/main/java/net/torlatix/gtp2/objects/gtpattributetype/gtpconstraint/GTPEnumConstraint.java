/*
 * Holds the enumerated values of a constraint, each pairing a database id with a display value,
 * for use by subclasses. initiateNodeParser fills the list from the first ENUMS_ROW node, toXML
 * writes it back, and initiateSaveReturn re-reads rows returned after a save by matching them to
 * existing values on their GUID. A field with several values is stored as one string with "$"
 * between the parts: formatGTPEnumToBDD turns display values into ids and formatGTPEnumFromBDD
 * turns ids back into display values. clean unregisters every value from the core constraint and
 * leaves the list null unless reinitData is set; addEnumValue and addListEnumValues recreate the
 * list when they find it null.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPEnumAttributeValue;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class GTPEnumConstraint extends GTPConstraint
{
	private static final Logger logger = Logger.getLogger(GTPMultipleChoiceConstraint.class);

	/**
	 * Enumeration id read from ATT_TEMPLATE_ENUM_NUM_ID; it stays null until parsed or set,
	 * because setEnumId ignores null or empty input.
	 */
	protected String					enumId		= null;
	protected String					enumType	= null;

	/**
	 * Values in the order they were loaded or added. Lookups return the first match and
	 * getLstDefaultValue keeps this order.
	 */
	protected List<IGTPEnumValue>		lstEnumValue;

	public GTPEnumConstraint()
	{
		super();

		this.lstEnumValue = new ArrayList<IGTPEnumValue>();
	}

	@Override
	public void clean(boolean reinitData)
	{
		// Nettoie le rattachement BDD+Liste des enums
		if (this.lstEnumValue != null)
		{
			// Each value is unregistered from the core constraint and then cleaned. The cast
			// expects every element to be a GTPEnumValue.
			for (IGTPEnumValue currentEnum : this.lstEnumValue)
			{
				this.gtpCoreContraint.unregisterEnumValue(currentEnum);
				((GTPEnumValue) currentEnum).clean();
			}
			this.lstEnumValue.clear();
		}
		// The old list is dropped even when reinitData is true, so a caller holding the old
		// reference sees it emptied, not replaced.
		this.lstEnumValue = null;

		if (reinitData)
		{
			this.lstEnumValue = new ArrayList<IGTPEnumValue>();
		}

		super.clean(reinitData);
	}

	@Override
	public String getEnumId()
	{
		return this.enumId;
	}

	@Override
	public String getEnumType()
	{
		return this.enumType;
	}

	@Override
	public IGTPEnumValue getEnumValue(String id)
	{
		// Returns the first value whose id equals id. A null or empty id, a null list or no match
		// all give null.
		IGTPEnumValue oRes = null;

		List<IGTPEnumValue> lstValues = this.getLstEnumValue();
		if ((A3DStringUtils.stringNotNullOrEmpty(id)) && (lstValues != null))
		{
			for (IGTPEnumValue oCurrent : lstValues)
			{
				if (oCurrent.getId().equals(id))
				{
					oRes = oCurrent;
					break;
				}
			}
		}

		return oRes;
	}

	@Override
	public IGTPAttributeValue getNewAttributeValue()
	{
		return new GTPEnumAttributeValue();
	}

	@Override
	public List<IGTPEnumValue> getLstEnumValue()
	{
		return this.lstEnumValue;
	}

	@Override
	public IGTPEnumValue getEnumValueFromName(String nameEnum)
	{
		// Matches on the display value rather than the id and stops at the first hit. A null
		// nameEnum matches nothing because it is only the argument of equals.
		IGTPEnumValue oRes = null;
		List<IGTPEnumValue> lstValues = this.getLstEnumValue();
		Iterator<IGTPEnumValue> it = lstValues.iterator();
		IGTPEnumValue oCurrent = null;
		while (it.hasNext())
		{
			oCurrent = it.next();
			if (oCurrent.getValue().equals(nameEnum))
			{
				oRes = oCurrent;
				break;
			}
		}
		return oRes;
	}

	@Override
	public String getFormatedDefaultValue(String defVal)
	{
		// When any value is flagged default, defVal is ignored and the default ids are joined with
		// "$". For example, defaults with ids 4 and 7 give "4$7". With no defaults, defVal is
		// returned unchanged.
		List<IGTPEnumValue> lst = this.getLstDefaultValue();

		String res = defVal;
		if (A3DUtils.listNotNullOrEmpty(lst))
		{
			StringBuffer sb = new StringBuffer();
			for (IGTPEnumValue current : lst)
			{
				// The separator goes only between ids, so there is no leading or trailing "$".
				if (sb.length() > 0)
				{
					sb.append("$");
				}
				sb.append(current.getId());
			}
			res = sb.toString();
		}
		return res;
	}

	@Override
	public String getFormatedValueFromBDD(String value)
	{
		return this.formatGTPEnumFromBDD(value, this.lstEnumValue);
	}

	@Override
	public String getFormatedValueToBDD(String value)
	{
		return this.formatGTPEnumToBDD(value, this.lstEnumValue);
	}

	@Override
	public List<IGTPEnumValue> getLstDefaultValue()
	{
		// Always returns a new list, empty when no value is flagged, so callers may change it
		// without touching lstEnumValue.
		List<IGTPEnumValue> res = new ArrayList<IGTPEnumValue>();

		// Récupération des valeurs par défaut
		if (A3DUtils.listNotNullOrEmpty(this.lstEnumValue))
		{
			for (IGTPEnumValue current : this.lstEnumValue)
			{
				if (current.isDefault())
				{
					res.add(current);
				}
			}
		}

		return res;
	}

	/**
	 * A null or empty id is ignored and the previous id is kept; setEnumType follows the same
	 * rule.
	 */
	public void setEnumId(String id)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(id))
		{
			this.enumId = id;
		}
	}

	@Override
	public void setEnumType(String enumType)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(enumType))
		{
			this.enumType = enumType;
		}
	}

	@Override
	public void addEnumValue(IGTPEnumValue value)
	{
		// Recreates the list when clean left it null. Duplicates are not checked, so the same
		// value can be added twice.
		if (value != null)
		{
			if (this.lstEnumValue == null)
			{
				this.lstEnumValue = new ArrayList<IGTPEnumValue>();
			}
			this.lstEnumValue.add(value);
		} else
			logger.error("Tentative d'affectation d'une valeur enumérée nulle à la contrainte.");
	}

	@Override
	public void addListEnumValues(List<IGTPEnumValue> lstValues)
	{
		// A null list is skipped without logging, unlike addEnumValue. Elements are added as they
		// are, with no null check.
		if (lstValues != null)
		{
			if (this.lstEnumValue == null)
			{
				this.lstEnumValue = new ArrayList<IGTPEnumValue>();
			}
			this.lstEnumValue.addAll(lstValues);
		}
	}

	@Override
	public void removeEnumValue(IGTPEnumValue value)
	{
		// Removes only the first equal occurrence when a value was added more than once.
		if ((value != null) && (this.lstEnumValue != null) && (this.lstEnumValue.contains(value)))
		{
			this.lstEnumValue.remove(value);
		}
	}

	@Override
	public void clear()
	{
		// Empties the list without unregistering or cleaning the values, unlike clean.
		this.lstEnumValue.clear();
	}

	@Override
	public void initiateNodeParser(Node node)
	{
		// Only the first ENUMS_ROW is read. The list parsed from its ENUM_VALUES rows replaces
		// lstEnumValue outright, so values added earlier are dropped without being unregistered.
		super.initiateNodeParser(node);

		// Récupération des valeurs affectées à l'énumération
		List<Node> lstNode = A3DXMLUtils.getNodeList(node, "ENUMS", "ENUMS_ROW");
		if (A3DUtils.listNotNullOrEmpty(lstNode))
		{
			Node enumNode = lstNode.get(0);

			// Récupération des valeurs affectées à l'énumération
			if (enumNode != null)
			{
				// The setters ignore empty results, so a missing tag keeps the id and type already
				// held.
				this.setEnumId(A3DXMLUtils.tryToGetValue(enumNode, "ATT_TEMPLATE_ENUM_NUM_ID"));
				this.setEnumType(A3DXMLUtils.tryToGetValue(enumNode, "ATT_TEMPLATE_DOMAIN_CODE"));

				// Récupération des valeurs d'énumérations
				List<Node> lstEnum = A3DXMLUtils.getNodeList(enumNode, "ENUM_VALUES", "ENUM_VALUES_ROW");
				this.lstEnumValue = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToGTPEnumValueList(lstEnum);
			}
		}
	}

	/**
	 * Each value is added under the ENUM_VALUES element; the enum type is not written.
	 */
	@Override
	public XMLElement toXML()
	{
		XMLElement res = super.toXML();
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_ENUM_NUM_ID", this.getEnumId()));

		// The ENUM_VALUES element is written even for an empty list, and left out only when the
		// list is null.
		if (this.lstEnumValue != null)
		{
			XMLElement enums = A3DXMLUtils.createXMLElement("ENUM_VALUES", null);
			res.addChild(enums);
			for (IGTPEnumValue value : this.lstEnumValue)
			{
				enums.addChild(value.toXML());
			}
		}
		return res;
	}

	/**
	 * Converti une chaîne de caractères énumérée en son équivalent BDD.
	 */
	protected String formatGTPEnumToBDD(String value, List<IGTPEnumValue> enumeration)
	{
		// Splits value on "$" and, for each part, appends the id of the first value whose display
		// value equals it; parts with no match are skipped. For example, with Red=1 and Blue=2,
		// "Blue$Green$Red" gives "2$1". Returns null when nothing matches or enumeration is null.
		// value must not be null, since it is split directly.
		String res = null;

		// Bouclage sur chaque valeur de l'enum
		String[] values = value.split("\\$");
		IGTPEnumValue current = null;
		Iterator<IGTPEnumValue> it = null;
		for (int j = 0; j < values.length; j++)
		{
			if (enumeration != null)
			{
				it = enumeration.iterator();
				current = null;

				while (it.hasNext())
				{
					current = it.next();
					if (current.getValue().equals(values[j]))
					{
						if (res != null)
						{
							res += "$" + current.getId();
						} else
						{
							// Concatenating with "" turns the id into a string for the first part.
							res = "" + current.getId();
						}
						break;
					}
				}
			}
		}

		return res;
	}

	/**
	 * Converti une valeur BDD en son équivalent énuméré.
	 */
	protected String formatGTPEnumFromBDD(String value, List<IGTPEnumValue> enumeration)
	{
		// Mirror of formatGTPEnumToBDD that matches ids and emits display values. With Red=1 and
		// Blue=2, "1$9$2" gives "Red$Blue", and unknown ids are skipped.
		String res = null;

		// Bouclage sur chaque valeur de l'enum
		String[] values = value.split("\\$");
		IGTPEnumValue current = null;
		Iterator<IGTPEnumValue> it = null;
		for (int j = 0; j < values.length; j++)
		{
			if (enumeration != null)
			{
				it = enumeration.iterator();
				current = null;

				while (it.hasNext())
				{
					current = it.next();
					if (current.getId().equals(values[j]))
					{
						if (res != null)
						{
							res += "$" + current.getValue();
						} else
						{
							res = "" + current.getValue();
						}
						break;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Keys each value by its GUID. When two values share a GUID, the later one wins, and a null
	 * GUID goes under HashMap's null key.
	 */
	protected Map<String, IGTPEnumValue> getEnumValueGUIDMap()
	{
		Map<String, IGTPEnumValue> res = new HashMap<String, IGTPEnumValue>();

		if (A3DUtils.listNotNullOrEmpty(this.lstEnumValue))
		{
			for (IGTPEnumValue current : this.lstEnumValue)
			{
				res.put(current.getGuid(), current);
			}
		}

		return res;
	}

	@Override
	public void initiateSaveReturn(Node node)
	{
		// Reads the first ENUMS_ROW returned after a save. enumId is assigned directly, bypassing
		// the empty check in setEnumId.
		Node enumNode = A3DXMLUtils.convertNodeToNodeList(node, "ENUMS", "ENUMS_ROW").item(0);

		if (enumNode != null)
		{
			this.enumId = A3DXMLUtils.tryToGetValue(enumNode, "ATT_TEMPLATE_ENUM_NUM_ID");

			// Parsage des valeurs de l'enum
			NodeList lstValue = A3DXMLUtils.convertNodeToNodeList(enumNode, "ENUM_VALUES", "ENUM_VALUES_ROW");
			if (A3DUtils.nodeListNotNullOrEmpty(lstValue))
			{
				Map<String, IGTPEnumValue> mapValue = this.getEnumValueGUIDMap();

				// With no existing values nothing is matched, so returned rows never create new
				// values here.
				if (A3DUtils.mapNotNullOrEmpty(mapValue))
				{
					String guid = null;
					GTPEnumValue value = null;
					// Walks the returned rows as siblings from the first one. Each row whose GUID
					// matches an existing value re-parses that value and registers it with the
					// data factory. Rows with no match are skipped.
					Node current = lstValue.item(0);

					while (current != null)
					{
						guid = A3DXMLUtils.tryToGetValue(current, "GUID");
						value = (GTPEnumValue) mapValue.get(guid);

						if (value != null)
						{
							value.initiateNodeParser(current);
							GTPDataFactory.getGTPDataFactory().registerEnumValue(value);
						}

						current = current.getNextSibling();
					}
				}
			}
		}
	}

	/**
	 * Clonage d'une contrainte énumérée.
	 */
	@Override
	public IGTPConstraint clone()
	{
		// The cast expects super.clone to return a GTPEnumConstraint. Each value is cloned rather
		// than shared, and GTPEnumValue.clone copies neither observers nor workspaceId.
		IGTPConstraint res = super.clone();

		((GTPEnumConstraint) res).setEnumId(this.enumId);
		res.setEnumType(this.enumType);

		if (this.lstEnumValue != null)
		{
			for (IGTPEnumValue current : this.lstEnumValue)
			{
				res.addEnumValue(((GTPEnumValue) current).clone());
			}
		}

		return res;
	}

	@Override
	public List<GTPOperator> getOperatorList()
	{
		// Builds a new list on each call, holding the equal, different and contain operators.
		List<GTPOperator> res = new ArrayList<GTPOperator>();
		res.add(GTPOperator.getEqualOperator());
		res.add(GTPOperator.getDifferentOperator());
		res.add(GTPOperator.getContainOperator());

		return res;
	}

}
