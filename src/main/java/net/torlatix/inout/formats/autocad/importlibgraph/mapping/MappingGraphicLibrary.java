/*
 * Describes a graphic-library import mapping. loadAdditionnalData keeps the trimmed "standardA3d"
 * attribute of the mapping node, and isStandard reads it back as a flag. Each createObjectMapping
 * variant returns an ObjectMappingGraphicLibrary bound to this mapping. While those objects load,
 * they append their layer names to the shared paramList. start loads the mapping and checks the
 * workspace only when workspaceId is set.
 */
package net.torlatix.inout.formats.autocad.importlibgraph.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class MappingGraphicLibrary extends Mapping {
	// -------------------------------------
	// Attributs
	// -------------------------------------
	protected final Logger logger = Logger.getLogger(MappingGraphicLibrary.class);

	/**
	 * Set only by loadAdditionnalData, already trimmed, so a node value of " True " is stored as
	 * "True".
	 */
	protected String standardA3d;
	/**
	 * Layer names collected from every object mapping of this mapping; duplicates are kept because
	 * it is a plain list.
	 */
	protected List<String> paramList;

	public List<String> getParamList() {
		// Created on first access so object mappings can append to it at any time; the live list
		// is returned, not a copy.
		if (paramList == null)
			paramList = new ArrayList<String>();
		return paramList;
	}

	public String getStandard() {
		return standardA3d;
	}

	public boolean isStandard() {
		// compareToIgnoreCase gives 0 only on a case-insensitive match: "TRUE" or "true" give
		// true, while "yes" or "1" give false.
		if (standardA3d.compareToIgnoreCase("true") == 0)
			return true;
		return false;
	}

	// -------------------------------------
	// Creations et Chargement normal
	// -------------------------------------
	@Override
	public ObjectMapping createObjectMapping(ManagerLog gestionLogs,
			ObjectMapping objPere) {
		// The new object takes the parent's level, not the parent object itself (see the
		// ObjectMappingGraphicLibrary constructors).
		return new ObjectMappingGraphicLibrary(gestionLogs, objPere, this);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog gestionLogs,
			int levelPere) {
		return new ObjectMappingGraphicLibrary(gestionLogs, levelPere, this);
	}

	@Override
	public ObjectMapping createObjectMapping(ManagerLog gestionLogs) {
		// The no-parent variant builds a root-level object at level 0.
		return new ObjectMappingGraphicLibrary(gestionLogs, this);
	}

	@Override
	protected void loadAdditionnalData(Node nodeMapping) {
		// trim is applied to the returned value, so stray spaces in the XML attribute do not
		// affect isStandard.
		standardA3d = A3DXMLUtils.tryToGetAttributeValue(nodeMapping,
				"standardA3d").trim();
	}

	/**
	 * - chargement du mapping - verification du workspace s'il est renseigne
	 */
	@Override
	public <T> void start() {
		/* 1- Charge le fichier de mapping xml */
		loadMapping();

		/* 2- Initialisations des id workspace */
		if (workspaceId != null) {
			// workspace existant
			workspaceCheckValidity();
		}
	}
}
// FIN FICHIER
