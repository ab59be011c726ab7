/*
 * Loads the mapping for the XML differential format: the root node's attributes first override the
 * default tag names and the diff type, then each OBJECT under OBJECTS becomes an object mapping
 * registered by its source tag. The diff type picks the object mapping class, so it must be read
 * before any object is created.
 */
package net.torlatix.inout.formats.xml.differentiel.mapping;

import java.util.Date;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal.ErrorFatalVerficationMappingExceptionCatch;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * InOut.
 * 
 */
public class MappingDiffXml extends Mapping
{

	/**
	 * Default tag names, replaced by loadAdditionnalData when the root node carries a non-empty
	 * attribute of the same name, e.g. A3D_ID="REF" makes idTag "REF".
	 */
	private String idTag = "A3D_ID";
	private String dateModTag = "A3D_DDM";
	private String statutTag = "A3D_STATUT";
	private String diffType = null;

	public MappingDiffXml()
	{
		super();
	}

	public String getIdTag()
	{
		return idTag;
	}

	public String getDateModTag()
	{
		return dateModTag;
	}

	public String getStatutTag()
	{
		return statutTag;
	}

	public String getDiffType()
	{
		return diffType == null ? "export" : diffType;
	}

	@Override
	public ObjectMappingDiffXml createObjectMapping(ManagerLog log, ObjectMapping objPere)
	{
		// Only the exact value "import" gives import mappings; null or any other value gives
		// export, matching getDiffType.
		return diffType != null && diffType.equals("import")
				? new ObjectMappingDiffImport(log, objPere, this) : new ObjectMappingDiffExport(log, objPere, this);
	}

	@Override
	public ObjectMappingDiffXml createObjectMapping(ManagerLog log, int levelPere)
	{
		return diffType != null && diffType.equals("import")
				? new ObjectMappingDiffImport(log, levelPere, this) : new ObjectMappingDiffExport(log, levelPere, this);
	}

	@Override
	public ObjectMappingDiffXml createObjectMapping(ManagerLog log)
	{
		return diffType != null && diffType.equals("import") ? new ObjectMappingDiffImport(log, this)
				: new ObjectMappingDiffExport(log, this);
	}

	@Override
	public ManagerLog loadMapping()
	{
		if (loadRootNode())
		{
			try
			{
				loadAdditionnalData(rootNode);
				XPath xpath = XPathFactory.newInstance().newXPath();
				NodeList objectList = (NodeList) xpath.evaluate("OBJECTS/OBJECT/.", rootNode, XPathConstants.NODESET);
				// parcours des objectMappings de Xml
				int lg = objectList.getLength();
				for (int i = 0; i < lg; i++)
				{
					ObjectMappingDiffXml object = createObjectMapping(log);
					object.loadObjectMapping(objectList.item(i), "ROOT");
					// A second object whose source tag is already registered is logged as a
					// duplicate and dropped; the first one stays.
					if (objectTypeTable != null && objectTypeTable.containsKey(object.getSrcTag()))
						log.getErrorLogManager()
								.ajouterErreurMapping(new ErrorObjectsDuplicateSrc(object, (RelationMapping) null));
					else
						objectTypeTable.put(object.getSrcTag(), object);
				}
			}
			catch (Exception ex)
			{
				// A failure ends the loop; it is recorded as fatal in the returned log, so callers
				// see it there rather than as an exception.
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorFatalVerficationMappingExceptionCatch(ex));
				ex.printStackTrace();
				logger.debug(InOutUtils.getTraceString(ex, new Date()));
			}
		}
		return log;
	}

	@Override
	public ManagerLog checkMappingValidity()
	{
		// No extra validity check is made for this format; the log from loading is returned as is.
		return log;
	}

	@Override
	protected void loadAdditionnalData(Node node)
	{
		String temp = A3DXMLUtils.tryToGetAttributeValue(node, "A3D_ID").trim();
		if (temp != null && !temp.equals(""))
			idTag = temp;
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "A3D_DDM").trim();
		if (temp != null && !temp.equals(""))
			dateModTag = temp;
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "A3D_STATUT").trim();
		if (temp != null && !temp.equals(""))
			statutTag = temp;
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "diffType").trim();
		if (temp != null && !temp.equals(""))
			diffType = temp;
	}
}
