package net.torlatix.inout.formats.xml.differentiel.mapping;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoObjectLevelOnBranch;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * InOut. <br>
 * est chargé de trouver les tags source des attributs <br>
 * <p>
 * 
 */
public class ObjectMappingDiffXml extends ObjectMapping
{
	/**
	 * mapObjSon : hashmap des ObjectsMap fils par SrcTag <br>
	 * attDiffMap : HashStringMap des attributs différentes par SrcTag <br>
	 */
	protected HashMap<String, ObjectMappingDiffXml> mapObjSon;
	protected HashMap<String, String> attDiffMap;

	/**
	 * indique si le noeud doit etre écrit si le pere a été mis à jour
	 */
	protected boolean includedIfFatherUpdated = false;

	public ObjectMappingDiffXml(ManagerLog log, int levelPere, Mapping map)
	{
		super(log, levelPere, map);
	}

	public ObjectMappingDiffXml(ManagerLog log, ObjectMapping objPere, Mapping map)
	{
		super(log, objPere, map);
	}

	public ObjectMappingDiffXml(ManagerLog log, Mapping map)
	{
		super(log, map);
	}

	@Override
	public boolean loadObjectMapping(Node node, String localisationPere)
	{
		// Always true; errors are reported through the log rather than by this return value.
		boolean res = true;
		loadObjectAttributes(node, localisationPere);
		loadAttributes(node);
		// Sons are loaded after this object's attributes, so location is already built when it is
		// passed on as their parent path.
		loadObjects(node, this);

		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#loadObjectAttributes(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	protected void loadObjectAttributes(Node node, String localisationPere)
	{
		super.loadObjectAttributes(node, localisationPere);

		// An invalid value is logged and leaves the flag false; an empty one counts as false.
		String include = A3DXMLUtils.tryToGetAttributeValue(node, "includedIfFatherUpdated").trim();
		if (!include.equals(""))
		{
			if (!(include.equals("true") || include.equals("false")))
			{
				log.getErrorLogManager()
						.ajouterErreurMapping(new ErrorBooleanIncorrect("includedIfFatherUpdated", location));
			}
			else
				includedIfFatherUpdated = include.equals("true");
		}
	}

	@Override
	public void clean()
	{
		super.clean();
		if (mapObjSon != null)
		{
			for (ObjectMappingDiffXml objSonToClean : this.mapObjSon.values())
			{
				if (objSonToClean != null)
					objSonToClean.clean();
				// Setting the loop variable to null has no effect on the map; only the clear below
				// empties it.
				objSonToClean = null;
			}
			mapObjSon.clear();
		}
		if (attDiffMap != null)
			attDiffMap.clear();
		attDiffMap = null;
	}

	/**
	 * <b>Description : </b><br/>
	 * Create Object mapping. <br>
	 * <b>Utilisations : </b>
	 * @param log
	 * @param objPere
	 * @return new import or export object mapping depending on the diff type
	 */
	public ObjectMappingDiffXml createObjectMapping(ManagerLog log, ObjectMappingDiffXml objPere)
	{
		// Unlike MappingDiffXml, this goes through getDiffType, so a missing diffType also gives
		// export mappings.
		return ((MappingDiffXml) getMapping()).getDiffType().equals("import")
				? new ObjectMappingDiffImport(log, objPere, map) : new ObjectMappingDiffExport(log, objPere, map);
	}

	/**
	 * <b>Description : </b><br/>
	 * Charge les objets fils de l'ObjectMapping courant. <br>
	 * <b>Utilisations : </b>
	 * @param node
	 * @param objPere
	 */
	protected void loadObjects(Node node, ObjectMappingDiffXml objPere)
	{
		// recherche des objets
		NodeList objectList = A3DXMLUtils.convertNodeToNodeList(node, "OBJECTS", "OBJECT");
		int lg = 0;
		if (objectList != null)
		{
			lg = objectList.getLength();
			for (int i = 0; i < lg; i++)
			{
				Node currObject = objectList.item(i);
				ObjectMappingDiffXml objet = createObjectMapping(log, objPere);
				// Each son is loaded fully before the duplicate test, since its source tag is only
				// known after loading.
				objet.loadObjectMapping(currObject, location);
				// A son whose source tag is already present is logged and dropped; the first one
				// kept wins.
				if (getMapObjSon().containsKey(objet.getSrcTag()))
				{
					log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(objet, this));
				}
				else
				{
					addObjetContenu(objet);
				}
			}
		}
		// A level-1 object with no OBJECT sons is a branch without objects, and that is logged as
		// an error.
		if (lg == 0 && objPere.getLevel() == 1)
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoObjectLevelOnBranch(objPere));
	}

	public Map<String, ObjectMappingDiffXml> getMapObjSon()
	{
		if (mapObjSon == null)
			mapObjSon = new HashMap<>();
		return this.mapObjSon;
	}

	public Map<String, String> getAttDiffMap()
	{
		if (attDiffMap == null)
			attDiffMap = new HashMap<>();
		return this.attDiffMap;
	}

	/**
	 * <b>Description : </b><br/>
	 * Ajoute un objet Contenu à la collection + référence dans objet. <br>
	 * <b>Utilisations : </b>
	 * @param obj
	 */
	public void addObjetContenu(ObjectMappingDiffXml obj)
	{
		// A son with the same source tag replaces the earlier one; loadObjects checks for this
		// beforehand.
		getMapObjSon().put(obj.getSrcTag(), obj);
	}

	protected MappingDiffXml getDiffMapping()
	{
		return (MappingDiffXml) getMapping();
	}

	/**
	 * @return the includedIfFatherUpdated
	 */
	public boolean isIncludedIfFatherUpdated()
	{
		return this.includedIfFatherUpdated;
	}
}
