/*
 * Holds string constants only, with no behaviour. The values are keys grouped by entity: batch and
 * XML keys, object positions, engine objects, representations and their types, sources and levels
 * of detail, palettes, styles, conditions, attributes, requests, texts and meshes. Most groups
 * pair a group key with field keys built from a shared prefix. Callers use the values, not the
 * names, so changing a value changes what every user of that constant reads or writes, while
 * renaming a constant changes only source. Some constants in different groups hold the same value.
 */
package net.torlatix.shared.constants;

public class A3DMNConstants {
	public static final String CST_MN_BATCH = "BATCH";
	
	/**
	 * The three lower-case keys start with xml and differ only in their suffix, Settings, Data or
	 * Result; they are camel case, unlike the upper-case keys around them.
	 */
	public static final String CST_MN_XML_SETTINGS ="xmlSettings";
	public static final String CST_MN_XML_DATA ="xmlData";
	public static final String CST_MN_XML_RESULT ="xmlResult";
	
	/**
	 * Short lower-case tags; a change of case gives a different string to any exact comparison.
	 */
	public static final String FILETAG="file";
	public static final String XMLTAG="xml";
	
	
	/**
	 * Each key here has a row key made by appending _ROW to it, so keep the two in step if one
	 * changes.
	 */
	public static final String CST_XML_OBJ_TYPE_REPRS="ENG_REPRS_LODS";
	public static final String CST_XML_OBJ_TYPE_REPRS_ROW="ENG_REPRS_LODS_ROW";	
	
	public static final String CST_XML_OBJ_POSITIONS="ENG_OBJ_POSITIONS";
	public static final String CST_XML_OBJ_POSITIONS_ROW="ENG_OBJ_POSITIONS_ROW";
	
	/**
	 * The three coordinate keys differ only in the axis letter X, Y or Z, and their mixed case
	 * sets them apart from the upper-case keys nearby.
	 */
	public static final String CST_LAMBERT_X="A3dLambertXCoordinate";
	public static final String CST_LAMBERT_Y="A3dLambertYCoordinate";
	public static final String CST_LAMBERT_Z="A3dLambertZCoordinate";
	
	/**
	 * Position keys: a group key, three id keys ending in NUM_ID and a matrix key.
	 */
	public static final String CST_MN_OBJ_POSITION ="OBJ_POSITION";
	public static final String CST_MN_OBJ_POS_FID  ="OBJ_NUM_ID";
	public static final String CST_MN_OBJ_POSITION_ID  ="OBJ_POSITION_NUM_ID";
	public static final String CST_MN_OBJ_POS_PARENT_ID ="OBJ_PARENT_NUM_ID";
	public static final String CST_MN_OBJ_POS_MATRIX  ="OBJ_POSITION_TRSFRM_MATRIX";

	
	/**
	 * Object keys keep the world location of the object apart from the world location of its
	 * bounding box; the transform key ends in DATA rather than MATRIX.
	 */
	public static final String CST_ENG_OBJ ="ENGINE_OBJECT";
	public static final String CST_ENG_OBJ_ID ="ENGOBJ_NUM_ID";
	public static final String CST_ENG_OBJ_WLD_LOC="OBJ_WRLD_LOCATION"; 
	public static final String CST_ENG_OBJ_BBOX_WLD_LOC="BBOX_WRLD_LOCATION"; 
	public static final String CST_ENG_OBJ_TRSFM_MTX ="OBJ_TRSFRM_DATA";
	
	public static final String CST_ENG_OBJ_TYPE="ENGINE_OBJECT_TYPE";
	 public static final String CST_ENG_OBJ_TYPE_ID="ENGOBJ_TYPE_NUM_ID";
	 public static final String CST_ENG_OBJ_TYPE_NAME="ENGOBJ_TYPE_NAME";
	
	public static final String CST_ENG_REPRS="ENGINE_REPRS";
	public static final String CST_ENG_REPRS_ID="REPRS_NUM_ID";
	public static final String CST_ENG_REPRS_LOCAL_LOC="REPRS_LOCAL_LOCATION";
	public static final String CST_ENG_REPRS_TRSFM_MTX ="REPRS_TRSFRM_DATA";  
	public static final String CST_ENG_REPRS_MATERIAL ="REPRS_MATERIAL";
	 
	 /**
	  * Format values come in families: a base value, then 2D and 3D variants made by appending 2D
	  * or 3D. The DWG family also has a layer base with its own 2D and 3D variants, the DGN values
	  * exist only in 2D form, and DXF has no variants.
	  */
	 public static final String  CST_ENG_REPRS_TYPE_IFC="IFC";
	 public static final String CST_ENG_REPRS_TYPE_IFC_2D="IFC2D";
	 public static final String CST_ENG_REPRS_TYPE_IFC_3D="IFC3D";
	 
	 public static final String  CST_ENG_REPRS_TYPE_DWG="DWG";
	 public static final String  CST_ENG_REPRS_TYPE_DWG_2D="DWG2D";
	 public static final String CST_ENG_REPRS_TYPE_DWG_3D="DWG3D";
	 public static final String CST_ENG_REPRS_TYPE_DWG_LAYER="DWGLAYER";
	 public static final String CST_ENG_REPRS_TYPE_DWG_LAYER_2D="DWGLAYER2D";
	 public static final String CST_ENG_REPRS_TYPE_DWG_LAYER_3D="DWGLAYER3D";
	 
	 public static final String  CST_ENG_REPRS_TYPE_DGN="DGN2D";
	 public static final String  CST_ENG_REPRS_TYPE_DGN_LAYER="DGNLAYER2D";
	 public static final String CST_ENG_REPRS_TYPE_DXF ="DXF";
		
	 /**
	  * Type keys follow the group key, NUM_ID key and field key pattern used by the source and
	  * level-of-detail groups below.
	  */
	 public static final String CST_ENG_REPRS_TYPE ="ENGINE_REPRS_TYPE";
	 public static final String CST_ENG_REPRS_TYPE_ID="REPRS_TYPE_NUM_ID";
	 public static final String CST_ENG_REPRS_TYPE_FORMAT ="REPRS_TYPE_FORMAT";
	 
	 public static final String CST_ENG_REPRS_SRC="ENGINE_REPRS_SRC";
	 public static final String CST_ENG_REPRS_SRC_ID="REPRS_SRC_NUM_ID";
	 public static final String CST_ENG_REPRS_SRC_DATA="REPRS_SRC_DATA";
	 
	 
	 public static final String CST_ENG_REPRS_LOD="ENGINE_REPRS_LOD";
     public static final String CST_ENG_REPRS_LOD_ID="REPRS_LOD_NUM_ID";
	 public static final String CST_ENG_REPRS_LOD_LEVEL="REPRS_LOD_LEVEL";
	
	 public static final String CST_ENG_REPRS_LOD_DATA="REPRS_LOD_DATA"; // ALIAS COLONNE GED  MN
	 public static final String CST_ENG_REPRS_LOD_BOUNDINGBOX="BoundingBox"; // ALIAS COLONNE GED  MN

	 /**
	  * The type key here holds the same value, REPRS_TYPE_NUM_ID, as CST_ENG_REPRS_TYPE_ID, so
	  * both constants name one key.
	  */
	 public static final String CST_MN_ENGREPRLOD_COLOR="REPRS_LOD_COLOR";	
	 public static final String CST_MN_ENGREPRLOD_TYPE="REPRS_TYPE_NUM_ID";	
	 public static final String CST_MN_ENGREPRLOD_A3D_ID="REPRS_LOD_A3D_NUM_ID";	
	 public static final String CST_MN_ENGREPRLOD_MESH_DATA="REPRS_LOD_MESH_DATA";	
	 
	 // PALETTES
	 public static final String CST_ENG_PAL_ENTITY ="ENGINE_ENTITY";
	 /**
	  * CST_ENG_PAL_TYPE_VALUE and the entity field values NAME, DESC and COLOR are short generic
	  * strings, so their values are not unique to palettes.
	  */
	 public static final String CST_ENG_PAL_TYPE ="ENGINE_TYPE"; 
     public static final String CST_ENG_PAL_TYPE_VALUE ="VALUE"; 
	 public static final String CST_ENG_PAL_ENTITY_NAME ="NAME";
	 public static final String CST_ENG_PAL_ENTITY_DESC ="DESC";
	 public static final String CST_ENG_PAL_ENTITY_COLOR ="COLOR";
	 
	 public static final String CST_ENG_STL_OBJ ="STYLE";
	 public static final String CST_ENG_STL_NAME ="STYLE_NAME";
	 
	 /**
	  * Every condition field key starts with CONDITION_, the value of the group key.
	  */
	 public static final String CST_ENG_CND_OBJ ="CONDITION";
	 public static final String CST_ENG_CND_NAME ="CONDITION_NAME";
	 public static final String CST_ENG_CND_TYPE ="CONDITION_TYPE";
	 public static final String CST_ENG_CND_COLOR ="CONDITION_COLOR";
	 public static final String CST_ENG_CND_ELEVATION ="CONDITION_ELEVATION";
	 
	 
	 /**
	  * The attribute, object and text groups each pair a group key with one field key made by
	  * appending a suffix to the group value.
	  */
	 public static final String CST_ENG_ATT_OBJ ="ATTRIBUTE";
	 public static final String CST_ENG_ATT_VAL ="ATTRIBUTE_VALUE";
	 
	 public static final String CST_ENG_REQ_OBJ ="REQUEST";
	 public static final String CST_ENG_REQ_ID ="REQUEST_ID";
	 public static final String CST_ENG_REQ_NAME ="REQUEST_NAME";
	 public static final String CST_ENG_REQ_TABLE ="REQUEST_TABLE";
	 
	 public static final String CST_ENG_UNCND_OBJ ="OBJECT";
	 public static final String CST_ENG_UNCND_VAL ="OBJECT_VALUE";
	 
	 public static final String CST_ENG_TXT_OBJ ="TEXT";
	 public static final String CST_ENG_TXT_IDS ="TEXT_IDS";
	 
	 /**
	  * Mesh keys use the group, NUM_ID and DATA pattern of the representation keys.
	  */
	 public static final String CST_ENG_MESH ="ENGINE_MESH";
	 public static final String CST_ENG_MESH_ID ="MESH_NUM_ID";
	 public static final String CST_ENG_MES_DATA ="MESH_DATA";
 
	 
	

}
