/*
 * Singleton adviser that lets another layer read workspace contents from the GTP core. Each method
 * looks up GTPCore.getGTPCore() at call time and forwards the workspace or A3D identifiers to it.
 * Unlike the other core facades it keeps no core reference, so it always uses whatever core the
 * getter returns at that moment.
 */
package net.torlatix.gtp2.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreBdcGtpLayerAdviser;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.apache.log4j.Logger;

/**
 * Commentaire de la classe GTPCoreBdcGtpLayerAdviser correspondant au package
 * net.torlatix.gtp2.core.
 */
public class GTPCoreBdcGtpLayerAdviser implements IGTPCoreBdcGtpLayerAdviser{

	private final static Logger logger = Logger.getLogger(GTPCoreBdcGtpLayerAdviser.class);
	
	/**
	 * Starts null; the public getter creates it on first use and returns the same object
	 * afterwards.
	 */
	private static GTPCoreBdcGtpLayerAdviser gtpCoreBdcGtpLayerAdviser = null;
	
	/**
	 * le constructeur de la classe
	 */
	private GTPCoreBdcGtpLayerAdviser() {
	}
	
	/**
	 * Permet de récupérer l'instance unique de la classe.
	 * @return gtpCoreBdcGtpLayerAdviser, l'instance unique
	 */
	public static IGTPCoreBdcGtpLayerAdviser getGTPCoreBdcGtpLayerAdviser()
	{
		if (gtpCoreBdcGtpLayerAdviser == null )
		{
			gtpCoreBdcGtpLayerAdviser = new GTPCoreBdcGtpLayerAdviser();
		}
		return gtpCoreBdcGtpLayerAdviser;
	}
	
	/**
	 * Permet d'interdire le clonage de la Classe.
 	 * @return toujours un exception
	 */
	protected Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreBdcGtpAdviser. Contactez l'administrateur");
        throw new CloneNotSupportedException(); 
	}

	public List<IGTPAttributeType> getWorkspaceAllAttributeTypeList(String workspaceId) {
		return GTPCore.getGTPCore().getWorkspaceAllAttributeTypeList(workspaceId);
	}


	public List<IGTPObjectType> getWorkspaceAllObjectTypeList(String workspaceId) {
		// The workspace is cast to GTPWorkspace to reach getLstObjectType. Another IGTPWorkspace
		// implementation would raise a ClassCastException, and a null workspace a
		// NullPointerException.
		return ((GTPWorkspace) GTPCore.getGTPCore().getWorkspace(workspaceId)).getLstObjectType();
	}

	public IGTPAttributeType getA3DAttributeType(String wsIdA3D,String attIdA3D){
		return GTPCore.getGTPCore().getA3DAttributeType(wsIdA3D,attIdA3D);
	}
	
	public IGTPObjectType getA3DObjectType(String wsIdA3D,String objTypeIdA3D){
		return GTPCore.getGTPCore().getA3DObjectType(wsIdA3D,objTypeIdA3D);
	}
	
	public IGTPWorkspace getWorkspace(String workspaceId){
		return GTPCore.getGTPCore().getWorkspace(workspaceId);
	}
}
