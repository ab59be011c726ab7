/*
 * Picks the mapping implementation from type: "xml" in any letter case gives the XML mapping, and
 * any other value gives the Excel one.
 */
package net.torlatix.transformmapping.transform;

/**
 * Initialise le mapping selon le type.
 */
public class MakeMappingLauncher {

	public MakeMapping initMappingType(String mappingAdressIn, String mappingAdressOut, String workspaceId, String type, int way, String logAddress){
		if(type.equalsIgnoreCase("xml")){
			return new MakeMappingXML(mappingAdressIn, mappingAdressOut, workspaceId, type, way, logAddress);
		}else{
			return new MakeMappingExcel(mappingAdressIn, mappingAdressOut, workspaceId, type, way, logAddress);
		}
	}
}
