/*
 * Defines the object-level entry of a graphic-library mapping. loadObjectMapping reads the
 * "calque" attribute as the object's layer and records any non-empty layer in the owning
 * MappingGraphicLibrary. It then runs the standard attribute loading. The object-type-id and
 * action checks are overridden as no-ops, so neither check runs here.
 */
package net.torlatix.inout.formats.autocad.importlibgraph.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class ObjectMappingGraphicLibrary extends ObjectMapping {

	// -------------------------------------
	// Attributs
	// -------------------------------------
	protected String layer;

	// -------------------------------------
	// Constructeurs
	// -------------------------------------
	public ObjectMappingGraphicLibrary(ManagerLog gestionLogs,
			ObjectMapping objPere, Mapping map) {
		// The level is copied unchanged from the parent, so a child sits at the same level as its
		// father.
		super(gestionLogs, objPere.getLevel(), map);
	}

	public ObjectMappingGraphicLibrary(ManagerLog gestionLogs, int levelPere,
			Mapping map) {
		super(gestionLogs, levelPere, map);
	}

	public ObjectMappingGraphicLibrary(ManagerLog gestionLogs, Mapping map) {
		// Objects built without a parent are placed at level 0.
		super(gestionLogs, 0, map);
	}

	public String getLayer() {
		return layer;
	}

	public MappingGraphicLibrary getMappingGL() {
		// The cast holds when the object was created through
		// MappingGraphicLibrary.createObjectMapping, which passes itself as the map.
		return (MappingGraphicLibrary) map;
	}

	// Permet de redefinir les controles lancés lors du chargement de l'objet
	@Override
	protected void checkObjectTypeIdInNode() {
	}

	// Chargement de l'objet
	@Override
	public boolean loadObjectMapping(Node nodeObj, String localisationDansPere) {
		// The flag is never changed, so a normal return is always true.
		boolean estValide = true;

		// attributs de calques pour typage de l'objet
		layer = A3DXMLUtils
				.tryToGetAttributeValue(nodeObj,
						"calque").trim();
		// An empty layer is left out of paramList; any non-empty value is added, even if it
		// repeats.
		if (!layer.isEmpty()) {
			// paramList belongs to the mapping, so it gathers the layers of all objects loaded
			// from it.
			getMappingGL().getParamList().add(layer);
		}

		// Chargement standard
		loadObjectAttributes(nodeObj, localisationDansPere);
		// The layer is read first, so paramList is filled even before the generic attribute
		// loading runs.
		loadAttributes(nodeObj);

		return estValide;
	}

	@Override
	protected void checkActionsValidity() {
	}

	@Override
	public String getStringIdentification() {
		// Examples: srcTag "BLOCK" gives "BLOCK"; srcTag empty with objetTypeID "42" gives
		// "OBJECT:42"; both empty give "OBJECT".
		String res = "";

		/* 1/ on essaye avec la balise source, sinon type d'objet generique */
		if (srcTag == null || srcTag.equals("")) {
			res += "OBJECT";
			if (objetTypeID != null && !objetTypeID.equals(""))
				res += ":" + objetTypeID;
		}
		else
			res += srcTag;

		return res;
	}
}
// FIN FICHIER
