/*
 * Extends the common plan object contract with access specific to this format: a database version
 * string, indexed access to models, shared cell definitions and levels, level lookup by name or by
 * number, a 2D bounding box and a shift flag.
 */
package net.torlatix.dgn.interfaces;

import net.torlatix.common.interfaces.IOdaPlanObject;

public interface IOdaPlanObjectDGN extends IOdaPlanObject {

	/*---------------*/
	/*-- Accessors --*/
	/*---------------*/

	public String getDatabaseVersion();

	/*-----------------*/
	/*-- Data access --*/
	/*-----------------*/

	// Model
	public int getA3d_DgModelVectorSize();
	public IA3DDgModel getA3d_DgModelByIndex(int aIndex);

	/**
	 * Takes the names of the geometry layers to load and reports success as a boolean.
	 */
	public boolean loadGeometries(String[] aGeometryLayersToLoad);


	/* The A3DDgSharedCellDefinition */
	public int getA3D_DgSharedCellDefinitionVectorSize();
	public IA3DDgSharedCellDefinition getA3D_DgSharedCellDefinitionByIndex(int aIndex);

	/* The A3D_DgLevelTableRecord */
	public int getA3D_DgLevelTableRecordVectorSize();
	public IA3DDgLevelTableRecord getA3D_DgLevelTableRecordByIndex(int aIndex);
	public IA3DDgLevelTableRecord getA3D_DgLevelTableRecordByName(String aLevelName);
	public IA3DDgLevelTableRecord getA3DDgLevelTableRecordByNumber(int aLevelNumber);

	/* BBox */
	public double[] getBBox2D();
	public boolean getShift();

}
