/*
 * Copies an existing object into a new one of the same object type under a given parent, then
 * saves it and reports the outcome as an XML row set converted to a DOM NodeList. Attribute values
 * are copied category by category, and the shape of the result tells callers whether the save
 * produced errors.
 */
package net.torlatix.no.server.services;

import java.util.Collection;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class DelegationGTP180NomadeService {

	/** NomadeFacade */
	protected static NomadeFacade	nomadeFacade	= Factory.getFacadeFactory().getNomadeFacade();

	/** Logger */
	protected static Logger			logger			= Logger.getLogger(DelegationGTP180NomadeService.class);

	/**
	 * 
	 * @param userId 
	 * @param wkId 
	 * @param objToCopy l'ID de l'objet à copier
	 * @param parent le parent de l'objet à créer
	 * @return la NodeList d'un element ROWSET contenant soit l'élément ROW
	 *         représentant l'objet créé, soit en cas d'erreur un élément ROW
	 *         contenant un ROWSET à 0
	 */
	public NodeList duplicateObject(String userId, String wkId,  String objToCopy, String parent, String rt, boolean notify){
		IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
		IGTPObject toCopy = manager.getObject(objToCopy);
		
		// Only the source's object type is taken from it; the parent and the rt value come from
		// the caller.
		IGTPObject newObj = GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithParent(userId,toCopy.getTheObjectType().getId(), rt, parent);
		
		Map<String,Map<String,IGTPAttribute>> mapCompo = toCopy.getComposition();
		
		if(A3DUtils.mapNotNullOrEmpty(mapCompo)){
			IGTPAttribute newAtt = null;
			IGTPAttribute copyAtt = null;
			for(Map.Entry<String,Map<String,IGTPAttribute>> currentCat:mapCompo.entrySet()){
				for(Map.Entry<String,IGTPAttribute> currentAtt : currentCat.getValue().entrySet()){
					copyAtt = currentAtt.getValue();
					// Attributes whose value is null are skipped and stay as the new object set
					// them up; each copied value is cloned rather than shared with the source.
					if(copyAtt.getValue() != null){
						// The target attribute is looked up by the same category key and the
						// source attribute's type id.
						newAtt = newObj.getAttribute(currentCat.getKey(), currentAtt.getValue().getAttributeType().getId());
						newAtt.setValue(copyAtt.getValue().clone());				
					}
				}
			}			
		}
		
		XMLElement res = null;
		Map<String,Collection<String>> mapError = newObj.save(userId, false, notify, false);
		
		// Any error entry yields ROWSET > ROW > ROWSET with text "0" in place of the object, the
		// failure form described in the method's documentation.
		if(A3DUtils.mapNotNullOrEmpty(mapError)){
			XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);
			row.addChild(A3DXMLUtils.createXMLElement("ROWSET", "0"));
			res = A3DXMLUtils.createXMLElement("ROWSET", null);
			res.addChild(row);
		}
		else{
			XMLElement tmp = newObj.toXML(false);
			tmp.setTagName("ROW");
			res = A3DXMLUtils.createXMLElement("ROWSET", null);
			res.addChild(tmp);
			// The creation flag is cleared only after a save with no errors; on failure the new
			// object keeps it.
			newObj.setIsInCreation(false);
		}
		
		return A3DXMLUtils.convertXMLElementToNodeList(res);		
	}
	
}
