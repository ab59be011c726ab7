/*
 * Creates the regulation module's objects by passing a fixed object type id to the inherited
 * createGMAOObject. Overloads that take a coordinator, regulation or parent also pass a relation
 * id and that object, so the new object is linked when it is created. Overloads of
 * createRegulationClassification and createRegulation share a type id but differ in the relation
 * id, which depends on the parent's kind.
 */
package net.torlatix.core;

import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationFamily;
import net.torlatix.sr.objects.regulation.RegulationPrincipalFamily;

public class GMAOSRDataFactory extends GMAODataFactory {
	/**
	 * Created on the first getGMAOSRDataFactory call and reused afterwards.
	 */
	protected static GMAOSRDataFactory srFactory = null;
	
	protected static GMAOSRDataFactory getGMAOSRDataFactory() {
		if(srFactory==null) {
			srFactory = new GMAOSRDataFactory();
		}
		return srFactory;
	}
	
	/**
	 * Creates an unlinked object; the overloads further down add a link.
	 */
	public GMAOObject createRegulationCoordinator(String workspaceId, String userId) {
		return createGMAOObject(workspaceId, 
				"475", 
				userId);
	}
	
	public GMAOObject createRegulationCoordinatorPerimeter(String workspaceId, 
			String userId, 
			Coordinator coord) {
		return createGMAOObject(workspaceId, 
				"477", 
				userId, 
				"139",
				coord);
	}
	
	public GMAOObject createRegulationPrincipalClassification(String workspaceId, 
			String userId) {
		return createGMAOObject(workspaceId, 
				"469", 
				userId);
	}
	
	public GMAOObject createRegulationClassification(String workspaceId, 
			String userId) {
		return createGMAOObject(workspaceId, 
				"468", 
				userId);
	}
	
	public GMAOObject createRegulation(String workspaceId, 
			String userId) {
		return createGMAOObject(workspaceId, 
				"472", 
				userId);
	}
	
	public GMAOObject createRegulationCondition(String workspaceId, 
			String userId) {
		return createGMAOObject(workspaceId, 
				"474", 
				userId);
	}
	
	public GMAOObject createRegulationPerimeter(String workspaceId, 
			String userId, 
			Regulation regulation) {
		return createGMAOObject(workspaceId, 
				"478", 
				userId, 
				"143",
				regulation);
	}
	
	public GMAOObject createRegulationIntervention(String workspaceId, 
			String userId) {
		return createGMAOObject(workspaceId, 
				"470", 
				userId);
	}
	
	/**
	 * Same type id as the two-argument overload, but linked under a principal family through
	 * "129"; the RegulationFamily overload uses "130".
	 */
	public GMAOObject createRegulationClassification(String workspaceId, 
			String userId, 
			RegulationPrincipalFamily parent) {
		return createGMAOObject(workspaceId, 
				"468", 
				userId,
				"129",
				parent);
	}
	
	public GMAOObject createRegulationClassification(String workspaceId, 
			String userId, 
			RegulationFamily parent) {
		return createGMAOObject(workspaceId, 
				"468", 
				userId,
				"130",
				parent);
	}
	
	/**
	 * Uses the same relation id as the RegulationFamily overload of
	 * createRegulationClassification.
	 */
	public GMAOObject createRegulation(String workspaceId, 
			String userId, 
			RegulationFamily parent) {
		return createGMAOObject(workspaceId, 
				"472", 
				userId,
				"130",
				parent);
	}
	
}
