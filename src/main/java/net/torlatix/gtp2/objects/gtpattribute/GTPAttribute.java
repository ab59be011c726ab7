/*
 * Models one attribute row: an identifier, a typed value, audit strings and a link to its
 * attribute type, read from and written to "ATTRIBUTES_ROW" XML. The attribute type is loaded
 * lazily through a swappable state object. init starts in the first-load state,
 * changeAttributeStateToFullLoaded switches to the full-loaded one, and setAttributeCoreFacade
 * hands both states the same core facade. setValue compares old and new values, sets the modified
 * flag and notifies observers keyed by GUID. Parsing fills the fields from a node map and
 * registers the attribute with the data factory once it has an id; clean tears down observers,
 * value and states.
 */
package net.torlatix.gtp2.objects.gtpattribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPAttributeValue;
import net.torlatix.gtp2.objects.gtpattribute.states.GTPAttributeAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class GTPAttribute extends ObjGTPCore implements IGTPAttribute
{
	private static final long							serialVersionUID	= -7843478983059243404L;

	private static final Logger							logger				= Logger.getLogger(GTPAttribute.class);

	/**
	 * FIRST_LOAD and FULL_LOADED are built for this attribute in init. state points at one of
	 * them, or at whatever setState was given, and clean sets all three to null.
	 */
	protected GTPAttributeAbstractState					FIRST_LOAD;
	protected GTPAttributeAbstractState					FULL_LOADED;
	protected GTPAttributeAbstractState					state;
	protected IGTPAttributeType							attributeType;

	protected String									id;
	protected IGTPAttributeValue						value;
	protected String									creationDate;
	protected String									creationUserId;
	protected String									modificationDate;
	protected String									modificationUserId;
	protected String									attributeTypeId;
	/**
	 * Set true by setValue when a change is detected and by checkArrayValue when checking altered
	 * the value; setValueWithoutModify leaves it untouched.
	 */
	protected boolean									modified;
	/**
	 * Stays null until the first addObserver call; keyed by observer GUID, so one GUID maps to at
	 * most one observer.
	 */
	protected	 Map<String, IGTPAttributeObserver>	mapObservers;

	public GTPAttribute()
	{
		init();
	}

	public GTPAttribute(String objectName)
	{
		super(objectName);
		init();
	}

	public GTPAttribute(ObjAction objBase)
	{
		super(objBase);
		init();
	}

	/**
	 * Called by every constructor, and by clean when reinitData is true, which rebuilds the state
	 * objects that clean just discarded; the observer map is not reset here.
	 */
	protected void init()
	{

		id = null;
		value = null;
		modified = false;
		attributeType = null;
		attributeTypeId = null;
		creationDate = null;
		creationUserId = null;
		modificationDate = null;
		modificationUserId = null;
		FIRST_LOAD = GTPAttributeAbstractState.createAttributeFirstLoadState(this);
		FULL_LOADED = GTPAttributeAbstractState.createAttributeFullLoadedState(this);
		state = FIRST_LOAD;
	}

	public String getAttributeTypeId()
	{
		return attributeTypeId;
	}

	@Override
	protected String getTag()
	{
		return "ATTRIBUTES_ROW";
	}

	@Override
	public Class<?> getObjectInterface()
	{
		return IGTPAttribute.class;
	}

	@Override
	public String getCreationDate()
	{
		return creationDate;
	}

	@Override
	public String getCreationUserId()
	{
		return creationUserId;
	}

	@Override
	public String getModificationDate()
	{
		return modificationDate;
	}

	@Override
	public String getModificationUserId()
	{
		return modificationUserId;
	}

	@Override
	public void setAttributeType(IGTPAttributeType attType)
	{
		// A null type is logged and ignored, so the previous type and type id stay in place.
		if (attType != null)
		{
			attributeType = attType;
			setAttributeTypeId(attType.getId());
		}
		else
		{
			logger.error("Tentative d'attribution d'un attribut type null à l'attribut");
		}
	}

	protected void setId(String id)
	{
		// This setter and the other protected setters below ignore null or empty strings, so a
		// parsed node that lacks a tag keeps the current value rather than clearing it.
		if (A3DStringUtils.stringNotNullOrEmpty(id))
		{
			this.id = id;
		}
	}

	protected void setAttributeTypeId(String attTypeId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(attTypeId))
		{
			attributeTypeId = attTypeId;
		}
	}

	public void setState(GTPAttributeAbstractState state)
	{
		if (state != null)
		{
			this.state = state;
		}
		else
		{
			logger.debug("Tentative d'affectation d'un état null à un attribut");
		}
	}

	/**
	 * The facade goes to both prebuilt states and also to the current state, which matters when
	 * setState installed a state other than those two.
	 */
	public void setAttributeCoreFacade(IGTPCoreAttribute facade)
	{
		FIRST_LOAD.setAttributeCoreFacade(facade);
		FULL_LOADED.setAttributeCoreFacade(facade);
		if (state != null)
		{
			state.setAttributeCoreFacade(facade);
		}
	}

	public void changeAttributeStateToFullLoaded()
	{
		state = FULL_LOADED;
	}

	protected void setCreationDate(String creationDate)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(creationDate))
		{
			this.creationDate = creationDate;
		}
	}

	protected void setCreationUserId(String creationUserId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(creationUserId))
		{
			this.creationUserId = creationUserId;
		}
	}

	protected void setModificationDate(String modificationDate)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(modificationDate))
		{
			this.modificationDate = modificationDate;
		}
	}

	protected void setModificationUserId(String modificationUserId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(modificationUserId))
		{
			this.modificationUserId = modificationUserId;
		}
	}

	@Override
	public IGTPAttribute clone()
	{
		// Every field is copied through the setters, so the same empty-string filters apply; the
		// attribute type and value objects are passed by reference, not duplicated.
		GTPAttribute res = (GTPAttribute) GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
		res.setId(getId());
		res.setAttributeType(getAttributeType());
		res.setValue(getValue());
		res.setState(state);
		res.setCreationDate(getCreationDate());
		res.setCreationUserId(getCreationUserId());
		res.setModificationDate(getModificationDate());
		res.setModificationUserId(getModificationUserId());
		return res;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		// The name is the visible form of the value, or null when no value is set.
		if (getValue() != null)
		{
			return getValue().getVisibleAttributeValue();
		}
		else
		{
			return null;
		}
	}

	@Override
	public IGTPAttributeValue getNewValue()
	{
		// Builds a fresh, empty value from the type's constraint; returns null when the type
		// cannot be resolved.
		IGTPAttributeValue res = null;
		if (getAttributeType() != null)
		{
			res = getAttributeType().getConstraint().getNewAttributeValue();
		}
		return res;
	}

	@Override
	public IGTPAttributeType getAttributeType()
	{
		if (attributeType == null)
		{
			// The current state is responsible for loading the attribute type
			state.getAttributeType();
		}
		// Still null if the state could not load the type.
		return attributeType;
	}

	@Override
	public IGTPAttributeValue getValue()
	{
		return value;
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	@Override
	public XMLElement toXML(boolean complete)
	{
		// Each row carries id, GUID, type id, type name and domain code; the type name and domain
		// code need a resolvable attribute type.
		XMLElement res = A3DXMLUtils.createXMLElement("ATTRIBUTES_ROW", null);
		res.addChild(A3DXMLUtils.createXMLElement("ATT_NUM_ID", id));
		res.addChild(A3DXMLUtils.createXMLElement("GUID", guid));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", attributeTypeId));
		// The attribute type is read through the lazy getter, so it is loaded here if not yet set.
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NAME_FR", getAttributeType().getName()));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_DOMAIN_CODE", getAttributeType().getType()));
		// A complete export adds the two audit dates and the two user ids.
		if (complete)
		{
			res.addChild(A3DXMLUtils.createXMLElement("ATT_DMAJ", getModificationDate()));
			res.addChild(A3DXMLUtils.createXMLElement("ATT_DCRE", getCreationDate()));
			res.addChild(A3DXMLUtils.createXMLElement("ATT_MODIFIER", getModificationUserId()));
			res.addChild(A3DXMLUtils.createXMLElement("ATT_CREATOR", getCreationUserId()));
		}
		if (value != null)
		{
			// File-typed values also get a FILE_INFORMATIONS block with the document id and name,
			// added before the value's own XML.
			if (getAttributeType().isFile())
			{
				XMLElement fileTag = A3DXMLUtils.createXMLElement("FILE_INFORMATIONS", null);
				XMLElement fileRow = A3DXMLUtils.createXMLElement("FILE_INFORMATIONS_ROW", null);
				fileRow.addChild(A3DXMLUtils.createXMLElement("DOCUMENT_NUM_ID", value.getFileId()));
				fileRow.addChild(A3DXMLUtils.createXMLElement("DOCUMENT_NAME", value.getFileName()));
				fileTag.addChild(fileRow);
				res.addChild(fileTag);
			}
			XMLElement valueXml = ((GTPAttributeValue) value).toXML(complete);
			if (valueXml != null)
			{
				res.addChild(valueXml);
			}
			else
			{
				// If the value cannot produce XML, the whole row is dropped and null is returned,
				// so callers must handle null.
				res = null;
			}
		}
		return res;
	}

	@Override
	public boolean isInBDD()
	{
		// An attribute counts as stored once it has a non-empty id, which only parsing or cloning
		// can set.
		return A3DStringUtils.stringNotNullOrEmpty(id);
	}

	@Override
	public Map<String, Collection<String>>  isLineDeletable(String lineNumber)
	{
		Map<String, Collection<String>> res = null;
		// Reads the attributeType field directly, so the type must already be loaded, and
		// lineNumber must parse as an integer. Example: "0" returns a map whose key "-31" holds a
		// message saying the line number must be above zero; "2" on an array type defers to the
		// type's own check.
		if ((attributeType.isArray()) && (Integer.valueOf(lineNumber) > 0))
		{
			res = attributeType.isAttributeLineDeletable(getId(), lineNumber);
		}
		else
		{
			res = new HashMap<String, Collection<String>>();
			res.put(String.valueOf(-31), new HashSet<String>());
			res.get(String.valueOf(-31)).add("Le numéro de ligne doit être supérieur à 0");
		}
		return res;
	}

	@Override
	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	@Override
	public void setValue(IGTPAttributeValue val, boolean forceModified)
	{
		// forceModified skips the comparison. Otherwise, with an existing value a change means
		// compareTo is non-zero; with no value, only a non-null val with non-empty text counts.
		// Example: no value and a val with empty text means nothing is assigned and modified stays
		// false.
		boolean hasChanged = forceModified;
		if (!forceModified)
		{
			if (value != null)
			{
				hasChanged = (value.compareTo(val) != 0);
			}
			else
			{
				hasChanged = (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getValue()));
			}
		}
		if (hasChanged)
		{
			value = val;
			setModified(true);
			if (mapObservers != null)
			 {
				// Observers run after the assignment, so reading the attribute inside the callback
				// gives the new value.
				for (Iterator<IGTPAttributeObserver> iterator = mapObservers.values().iterator(); iterator.hasNext();)
				{
					IGTPAttributeObserver obs = iterator.next();
					obs.onValueAssigned(this, val);
				}
			 }
		}
	}

	@Override
	public void setValue(IGTPAttributeValue val)
	{
		setValue(val, false);
	}

	/**
	 * Assigns with no comparison, no modified flag and no observer calls.
	 */
	public void setValueWithoutModify(IGTPAttributeValue val)
	{
		value = val;
	}

	@Override
	public boolean addObserver(IGTPAttributeObserver obs)
	{
		boolean res = false;
		if (mapObservers == null)
		{
			mapObservers = new HashMap<String, IGTPAttributeObserver>();
		}
		// A second observer with the same GUID is rejected with false, and the first one stays
		// registered.
		if (!mapObservers.containsKey(obs.getGuid()))
		{
			mapObservers.put(obs.getGuid(), obs);
			res = true;
		}
		return res;
	}

	@Override
	public boolean removeObserver(IGTPAttributeObserver obs)
	{
		boolean res = false;
		// Returns true whenever the map exists, even if no observer with that GUID was registered.
		if (mapObservers != null)
		{
			mapObservers.remove(obs.getGuid());
			res = true;
		}
		return res;
	}

	@Override
	public String getFormattedValue()
	{
		// Formatting is delegated to the type, which the lazy getter may load here.
		if (getValue() == null)
		{
			return null;
		}
		else
		{
			return getAttributeType().getFormattedValue(getValue());
		}
	}

	@Override
	public boolean initiateNodeParser(Node currentNode)
	{
		// The public entry always rebuilds the value from the node.
		Map<String, String> mapNode = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
		initiateNodeParser(mapNode, currentNode, true);
		return true;
	}

	private boolean initiateNodeParser(Node currentNode, boolean initializeValue)
	{
		Map<String, String> mapNode = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
		initiateNodeParser(mapNode, currentNode, initializeValue);
		return true;

	}

	private void initiateNodeParser(Map<String, String> map, Node node, boolean initializeValue)
	{
		// The parent parses the node first; the fields of this attribute are then read from the
		// flattened tag map.
		super.initiateNodeParser(node);
		if (map != null && node != null)
			{

				setId(map.get("ATT_NUM_ID"));
				setAttributeTypeId(map.get("ATT_TEMPLATE_NUM_ID"));
				setCreationDate(map.get("ATT_DCRE"));
				setCreationUserId(map.get("ATT_CREATOR"));
				setModificationDate(map.get("ATT_DMAJ"));
				setModificationUserId(map.get("ATT_MODIFIER"));

				if (initializeValue)
				{
					// Any previous value is discarded and replaced by a fresh one from the type
					// resolved from the type id set above, then filled from the same node.
					value = getNewValue();
					if (value != null)
					{
						((GTPAttributeValue) value).initiateNodeParser(node);
					}
					else
					{
						logger.error("Impossible d'affecter une valeur car l'attribut type " + attributeTypeId + "est null");
					}
				}
				// Registration with the factory happens only with a non-empty id, and only after
				// every field, including the value, has been set.
				if (A3DStringUtils.stringNotNullOrEmpty(id))
				{
					GTPDataFactory.getGTPDataFactory().registerAttribute(this);
				}
			}
	}

	/**
	 *
	 * @param mapId
	 *            map digérée (clé = guid, valeur = noeud)
	 */
	public void initiateAttributeId(Map<String, Node> mapId)
	{
		// mapId is keyed by GUID. This attribute's node is parsed again without rebuilding the
		// value, and the same map is then passed down to the value. Without a matching GUID
		// nothing happens.
		if (mapId != null && mapId.get(getGuid()) != null)
		{
			initiateNodeParser(mapId.get(getGuid()), false);
			if (value != null)
			{
				((GTPAttributeValue) value).initiateAttributeId(mapId);
			}
		}

	}

	@Override
	public void callAddObserver(Observer o)
	{
		// The static type is java.util.Observer, so this resolves to the inherited overload that
		// takes it, not to the GUID-keyed map.
		addObserver(o);
	}

	@Override
	public void callNotifyAllObservers()
	{
		callObserversWithoutCont();
	}

	@Override
	public void clean(boolean reinitData, boolean deepClean)
	{
		// The cleaned flag makes repeated calls skip the local teardown, but super.clean still
		// runs every time.
		if (!cleaned)
		{
			if (mapObservers != null)
			{
				// On parcourt tous les observers afin de Terminer les connexions
				for (IGTPAttributeObserver current : mapObservers.values())
				{
					// Observers are told before the map is cleared, while they can still reach the
					// attribute.
					current.onCleanGTPAttribute(this);
				}
				mapObservers.clear();
			}
			if (value != null)
			{
				value.clean();
			}
			if (state != null)
			{
				state.clean();
			}
			// Without reinitData the states stay null after this point.
			state = null;
			if (FIRST_LOAD != null)
			{
				FIRST_LOAD.clean();
			}
			FIRST_LOAD = null;
			if (FULL_LOADED != null)
			{
				FULL_LOADED.clean();
			}
			FULL_LOADED = null;
			attributeType = null;
			cleanDocument();
			if (reinitData)
			{
				init();
			}
		}
		super.clean(reinitData, deepClean);
	}

	@Override
	public Map<String, Collection<String>>  checkValue()
	{
		// Uses the field, not the lazy getter; returns null when no type is loaded.
		return attributeType != null ? attributeType.checkValue(value) : null;
	}

	@Override
	public Map<String, Collection<String>> checkArrayValue()
	{
		if (attributeType != null && value != null)
		{
			// The snapshot lets the code detect whether checking changed the value in place; any
			// difference sets the modified flag.
			IGTPAttributeValue previous = value.clone();
			Map<String, Collection<String>> res = attributeType.checkArrayValue(value);
			if (( previous.compareTo(value) != 0))
			{
				setModified(true);
			}
			previous = null;
			return res;
		}
		else
			return null;
	}

	@Override
	public Map<String, Collection<String>>  checkFilteredEnumerationValue(Map<String, IGTPAttribute> attributeMap)
	{
		return attributeType != null ? attributeType.checkFilteredEnumerationValue(value, attributeMap) : null;
	}

	public List<IGTPAttribute> addRow()
	{
		 List<IGTPAttribute> res = null;
		// Only array types add rows. The value is created from the type on first use, and
		// non-array types return null.
		if (attributeType.isArray())
		{
			if (value == null)
			{
				value = attributeType.getNewAttributeValue();
			}
			res = value.addRow();
		}
		return  res;
	}
	
	public Map<String,IGTPAttribute> getArrayAttributeMap()
	{
		// Without a value a new empty map is returned, so writing to it does not affect the
		// attribute.
		return value != null ? ((GTPAttributeValue)value).getArrayAttributeMap() : new HashMap<String, IGTPAttribute>();
	}

}
