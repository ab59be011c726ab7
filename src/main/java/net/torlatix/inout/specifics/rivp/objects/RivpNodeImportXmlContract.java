package net.torlatix.inout.specifics.rivp.objects;

import java.util.Collection;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.cw.ContractNodeImportXml;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Element;

/**
 * Classe qui va vérifier et intégrer les contrats ULIS lors de l'opération d'import dans A3D
 * 
 */
public class RivpNodeImportXmlContract<Node> extends ContractNodeImportXml<Node>
{

	public static final String	ULIS_STATUS_TAG			= "STATUT_ULIS";							// Balise source du statut ULIS
	/**
	 * Compared with equals, so the source value must match exactly, accents and case included.
	 */
	public static final String	ULIS_STATUS_FENCED		= "Clotur\u00e9";							// clôturé
	public static final String	ULIS_STATUS_PRE_FENCED	= "Pr\u00e9-clotur\u00e9";					// pré-clôturé
	/**
	 * Category and attribute ids are kept as strings because setAttributeStringValue takes them in
	 * that form.
	 */
	public static final String	DESACTIVATION_ATT_ID	= "224";									// attribut A3D de désactivation
	public static final String	DESACTIVATION_CATT_ID	= "16";										// catégorie de l'attribut de désactivation

	public RivpNodeImportXmlContract(IA3dMapper map, IA3dDataImport<Node> importer, ObjectMapping objMap)
	{
		super(map, importer, objMap);
	}

	public RivpNodeImportXmlContract(IA3dMapper map, Element nodeTemp, ObjectMapping obj, NodeImportXmlData<Node> nodeXmlData, boolean erreur,
			ActionMapping actionfils, Collection<IGTPObject> listObj, IA3dDataImport<Node> importer)
	{
		super(map, nodeTemp, obj, nodeXmlData, erreur, actionfils, listObj, importer);
	}
	
	
	/**
	 * Fonction qui va changer la valeur de l'attribut "désactivation" à la valeur "OUI" si le statut ULIS == Pré-clôturé ou Clôturé
	 * 
	 * @param value
	 */
	private void setDesactivationValue(String value)
	{
		// Only the two closing statuses set the flag; any other status, empty or null leaves the
		// deactivation attribute untouched, so it is never reset to another value here.
		if (A3DStringUtils.stringNotNullOrEmpty(value) && (value.equals(RivpNodeImportXmlContract.ULIS_STATUS_PRE_FENCED) || value.equals(RivpNodeImportXmlContract.ULIS_STATUS_FENCED)))
			this.getObjMem().setAttributeStringValue(RivpNodeImportXmlContract.DESACTIVATION_CATT_ID, RivpNodeImportXmlContract.DESACTIVATION_ATT_ID, "OUI");
	}
	
	/** {@inheritDoc} */
	@Override
	public List<IntegrationLineLog> setAttributeValue(AttributeMapping<Node> attMap)
	{
		// getSrcTag() must not be null here, or this throws.
		if (attMap.getSrcTag().equals(RivpNodeImportXmlContract.ULIS_STATUS_TAG))
		{
			// The status is read by tag name rather than from attMap, then the normal attribute
			// mapping still runs below.
			String value = this.getAttributeValue(RivpNodeImportXmlContract.ULIS_STATUS_TAG);
			this.setDesactivationValue(value);
		}
		
		return super.setAttributeValue(attMap);
	}

}
