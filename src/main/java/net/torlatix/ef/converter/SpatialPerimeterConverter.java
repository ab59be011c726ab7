/*
 * Converts perimeter ids into the session Perimeter objects, optionally filling label, parent
 * perimeter and climatic site from EF data. The parent lookup resolves a relation type from the
 * perimeter's template id, then converts the parent with onlyId true, so only one level of parent
 * is filled and the chain stops there. The climatic site lookup takes the first linked site.
 */
package net.torlatix.ef.converter;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.facade.UtilsFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.SiteClimData;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class SpatialPerimeterConverter {
	
	/**
	 * Shared facade that supplies the relation type for each perimeter template and the
	 * comma-separated list of allowed perimeter types.
	 */
	protected static UtilsFacade utilsFacade = Factory.getFacadeFactory().getUtilsFacade();
	protected final static Logger logger = Logger.getLogger(SpatialPerimeterConverter.class);

	/**
	 * Returns null for a null or empty id. With onlyId true, the session object comes back without
	 * any extra data reads.
	 */
	public static Perimeter convertToPerimeter(String idPerimeter, boolean onlyId) {
		
		boolean error = false;
		Perimeter perimeter = null;
		
		if (A3DStringUtils.stringNotNullOrEmpty(idPerimeter)) {
			
			perimeter = AenSessionData.getPerimeter(idPerimeter);
			
			if(!onlyId) {
				
				NodeList nodeList = GMAODataManager.getEFDataManager().getPerimeterInfo(idPerimeter);
				String visibleAtt = A3DXMLUtils.tryToGetValue(nodeList.item(0), "OBJ_NAME_FR");
				String idObjTypePerim = A3DXMLUtils.tryToGetValue(nodeList.item(0), "OBJ_TEMPLATE_NUM_ID");
								
                perimeter.setPerimeterLabel(visibleAtt);
                perimeter.setParentPerimeter(SpatialPerimeterConverter.getParentPerimeter(idPerimeter, idObjTypePerim));
                perimeter.setClimData(SpatialPerimeterConverter.getClimaticSite(idPerimeter));
			}
		} else {
			error = true;
		}

		if (error) return null;

		return perimeter;
	}
	
	/**
	 * Converts each object with onlyId false, so every entry gets label, parent and climate data.
	 * Ids that give null are left out, and a null or empty input list gives an empty list.
	 */
	public static List<Perimeter> convertToPerimeterList (List<IGTPObject> gtpPerimeterList, boolean onlyId) {
		Perimeter perimeter = null;
		List<Perimeter> perimeterLst = new ArrayList<Perimeter>();
		
		if (A3DUtils.listNotNullOrEmpty(gtpPerimeterList)) {
			
			for (IGTPObject curObj : gtpPerimeterList) {
				if ((perimeter = convertToPerimeter(curObj.getId(), false )) != null) {
					perimeterLst.add(perimeter);
				}
			}
		}
		
		return perimeterLst;
	}
	
	protected static SiteClimData getClimaticSite(String idPerimeter) {

		SiteClimData res = null;
		
		if (A3DStringUtils.stringNotNullOrEmpty(idPerimeter)) {
					
			NodeList nodeList = GMAODataManager.getEFDataManager().getClimaticSiteIdFromPerimeter(idPerimeter);
			
			// More than one linked site only logs a warning, and the first row is the one used.
			if (nodeList != null && nodeList.getLength() > 1) {
				logger.warn("Le périmètre est attaché à plusieurs sites climatiques");
			}
			
			res = ClimaticSiteConverter.convertToClimaticSite(A3DXMLUtils.tryToGetValue(nodeList.item(0), "OBJ_NUM_ID"), true );
		}
		
		return res;
	}
	
	protected static Perimeter getParentPerimeter(String idPerimeter,String idObjTypePerim) {

		GTPDataFactory.getGTPDataFactory().getDataManager();
		String relationTypeId = utilsFacade.getEFSpatialObjectRelationType(idObjTypePerim);
		
		if(A3DStringUtils.stringNotNullOrEmpty(relationTypeId)) {

			NodeList nodeList = GMAODataManager.getEFDataManager().getParentPerimeterFromRelType(idPerimeter, relationTypeId);
			
			String idPerimeterParent = A3DXMLUtils.tryToGetValue(nodeList.item(0), "OBJ_NUM_ID");
			String idObjTypePerimParent = A3DXMLUtils.tryToGetValue(nodeList.item(0), "OBJ_TEMPLATE_NUM_ID");
			
			//Si pas de parent -> return null
			if(idPerimeterParent != null) {
				// Liste des types de perimètre possible, si parent n'est pas dans cette liste on le retire
				String[] listPerim = utilsFacade.getEFSpatialObjectTypeList().split(",");
				for (String perimExemple : listPerim) {
					if(idObjTypePerimParent.equals(perimExemple)) {
						//Construction objet parent
						return convertToPerimeter(idPerimeterParent, true);
					}
				}
			}
		}
		
		return null;
	}
}
