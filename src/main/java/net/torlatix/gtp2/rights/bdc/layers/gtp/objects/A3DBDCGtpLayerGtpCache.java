/*
 * Keeps one shared cache that maps the attribute types and object types of a single workspace by
 * both their A3D id and their plain id. getGtpCache goes through getGtpCoreCache, which creates
 * the instance in pGtpCache on first use and then passes the arguments to init on every call. init
 * rebuilds all four maps only when the object type's workspace differs from the cached one. Only
 * objType is read; the relation type, descendant flag and father type are passed along but never
 * used.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.objects;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreBdcGtpLayerAdviser;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DBDCGtpLayerGtpCache 
{
	/**
	 * The one instance every caller shares, created lazily by getGtpCoreCache.
	 */
	protected static A3DBDCGtpLayerGtpCache pGtpCache = null;
	
	/**
	 * The workspace the four maps were last built for; init compares its id with the object type's
	 * workspace id to decide whether to rebuild.
	 */
	private IGTPWorkspace currentWorkspace	= null;
	private Map<String, IGTPAttributeType> mapA3dAttributeType = null;
	private Map<String, IGTPAttributeType> mapAttributeType = null;
	private Map<String, IGTPObjectType> mapA3dObjectType = null;
	private Map<String, IGTPObjectType> mapObjectType = null;

	protected A3DBDCGtpLayerGtpCache(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType)
	{
		this.init(objType, relType, isDescendant, fatherObjType);
	}

	protected static A3DBDCGtpLayerGtpCache getGtpCoreCache(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType)
	{
		if(pGtpCache==null)
			pGtpCache = new A3DBDCGtpLayerGtpCache(objType, relType, isDescendant, fatherObjType);
		
		pGtpCache.init(objType, relType, isDescendant, fatherObjType);
		
		return pGtpCache;
	}

	/**
	 * With objType null nothing changes, so the maps keep their last contents, or stay null if no
	 * workspace was ever loaded. Example: calls for types in workspaces W1, W1, then W2 rebuild on
	 * the first and third calls only.
	 */
	private void init(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType)
	{
		//for cache
		if(objType!=null && (currentWorkspace==null || !objType.getWorkspaceId().equals(currentWorkspace.getId())))
		{
			currentWorkspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(objType.getWorkspaceId());
			
			// If the workspace lookup returns null, the maps are not replaced and currentWorkspace
			// stays null, so the next non-null objType triggers another lookup.
			if(currentWorkspace!=null)
			{
				mapA3dAttributeType = new HashMap<String, IGTPAttributeType>();
				mapAttributeType = new HashMap<String, IGTPAttributeType>();
				
				// Each rebuild starts from fresh maps; if two types share an id, the one listed
				// later replaces the earlier.
				for(IGTPAttributeType attType : GTPCoreBdcGtpLayerAdviser.getGTPCoreBdcGtpLayerAdviser().getWorkspaceAllAttributeTypeList(objType.getWorkspaceId()))
				{
					mapA3dAttributeType.put(attType.getA3DId(), attType);
					mapAttributeType.put(attType.getId(), attType);
				}
				
				mapA3dObjectType = new HashMap<String, IGTPObjectType>();
				mapObjectType = new HashMap<String, IGTPObjectType>();
				
				for(IGTPObjectType curObjType : GTPCoreBdcGtpLayerAdviser.getGTPCoreBdcGtpLayerAdviser().getWorkspaceAllObjectTypeList(objType.getWorkspaceId()))
				{
					mapA3dObjectType.put(curObjType.getA3DId(), curObjType);
					mapObjectType.put(curObjType.getId(), curObjType);
				}
			}
		}
	}

	public static A3DBDCGtpLayerGtpCache getGtpCache(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		return getGtpCoreCache(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * The getters return the maps themselves, which are null until a workspace has been loaded.
	 */
	public Map<String, IGTPAttributeType> getMapA3dAttributeType() {
		return mapA3dAttributeType;
	}

	public Map<String, IGTPObjectType> getMapA3dObjectType() {
		return mapA3dObjectType;
	}

	public Map<String, IGTPAttributeType> getMapAttributeType() {
		return mapAttributeType;
	}

	public Map<String, IGTPObjectType> getMapObjectType() {
		return mapObjectType;
	}
}
