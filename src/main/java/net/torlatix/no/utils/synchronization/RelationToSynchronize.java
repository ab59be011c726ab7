/*
 * Describes a link created or removed between a container object and a content object, with the
 * types of both ends, the relation type and a date. containsGMAOObject asks the data manager for
 * the object types of both ends and reports whether any of them carries one of three fixed A3D
 * identifiers. toString gives a French summary naming the kind of change.
 */
package net.torlatix.no.utils.synchronization;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;

public class RelationToSynchronize {
	
	private final String objContainerId;
	private final String objContainerTypeId;
	private final String objContentId;
	private final String objContentTypeId;
	private final String relTypeId;
	private final Date date;
	private final boolean isCreation;
	
	public RelationToSynchronize(String objContainerId, String objContainerTypeId, String objContentId, 
			String objContentTypeId, String relTypeId, Date date, boolean isCreation) {
		this.objContainerId = objContainerId;
		this.objContainerTypeId = objContainerTypeId;
		this.objContentId = objContentId;
		this.objContentTypeId = objContentTypeId;
		this.relTypeId = relTypeId;
		this.date = date;
		this.isCreation = isCreation;
	}
	
	public String getObjContainerId() {
		return objContainerId;
	}

	public String getObjContentId() {
		return objContentId;
	}

	public String getRelTypeId() {
		return relTypeId;
	}

	public Date getDate() {
		return date;
	}
	
	public boolean isCreation() {
		return isCreation;
	}
	
	public boolean containsGMAOObject(){
		return	( 	containsObjectType("461") ||
					containsObjectType("489") ||
					containsObjectType("488")	);
	
	}
	
	/**
	 * Looks up the container and content type identifiers together in one call. A null list yields
	 * false, a type with a null or empty A3D identifier never matches, and the loop stops at the
	 * first match.
	 */
	private boolean containsObjectType(String a3dIdOt){
		boolean res = false;
		List<IGTPObjectType> lst = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectTypeList(Arrays.asList(objContainerTypeId, objContentTypeId));
		if(lst != null){
			for(IGTPObjectType ot : lst){
				if(A3DStringUtils.stringNotNullOrEmpty(ot.getA3DId()) && ot.getA3DId().equals(a3dIdOt)){
					res = true;
					break;
				}
			}
		}
		return res;
	}
	
	@Override
	public String toString(){
		return "[Container = " + getObjContainerId() + ", " + "Relation type = " + getRelTypeId() + ", " + "Content = " + getObjContentId() + ", "
				+ "Type de modification = " + ((isCreation()) ? "création du lien" : "suppression du lien") + "]";
	}
}
