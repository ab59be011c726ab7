/*
 * Shared codes and names for tree nodes, display nodes, attributes, groups and model entity types.
 * They are kept as interface constants, so implementing classes can use them unqualified; the
 * static final modifiers repeat what an interface field already is. Integer codes tell node kinds
 * apart, while the strings give node, attribute, type and entity names.
 */
package net.torlatix.ifc;

public interface IfcConstants {
	
	/**
	 * Tree node label, in the same dotted Class.Key form as the DNV_ labels below.
	 */
	static final String TN_GROUP				="A3DTreeNode.Group";
	
	/**
	 * Tree node type codes run from 51 to 54, apart from the DNT_ range 4 to 9, so the two sets
	 * never share a value.
	 */
	static final int TTN_GENERIC 				= 51;
	static final int TTN_ATTRIBUTE 				= 52;
	static final int TTN_DISPLAY_NODE 			= 53;
	static final int TTN_LINK_NODE 				= 54;	
	                	
	/**
	 * Each DNT_ code pairs with the DNV_ label of the same suffix. For example, DNT_BOUNDARY 6
	 * goes with DisplayNode.Boundary.
	 */
	static final int DNT_PROPERTY 				= 4;
	static final int DNT_SHARED_INFO 			= 5;
	static final int DNT_BOUNDARY 				= 6;
	static final int DNT_CONNECT 				= 7;
	static final int DNT_ASSIGNS 				= 8;
	static final int DNT_ASSOCIATES 			= 9;
	                	
	static final String DNV_PROPERTY 			="DisplayNode.Properties";
	static final String DNV_SHARED_INFO 		="DisplayNode.SharedInformation";
	static final String DNV_BOUNDARY 			="DisplayNode.Boundary";
	static final String DNV_CONNECT 			= "DisplayNode.Connections";
	static final String DNV_ASSIGNS 			="DisplayNode.Assigns";
	static final String DNV_ASSOCIATES 			="DisplayNode.Associates";

	/**
	 * GN_SEMANTIC has the same text as TYPE_GN_SEMANTIC, so a string comparison can't tell the two
	 * apart.
	 */
	static final String GN_SEMANTIC				= "Semantic";
	static final String GN_PROPERTYSET			= "PropertySet";
	
	/**
	 * Attribute names, listed mostly in alphabetical order. Each value is the constant's suffix in
	 * mixed case, so ATT_REFLATITUDE is RefLatitude and ATT_ELEVATIONOFTERRAIN is
	 * ElevationOfTerrain.
	 */
	static final String ATT_CHANGEACTION			= "ChangeAction";
	static final String ATT_COMPOSITION			= "Composition";
	static final String ATT_CONSTRUCTIONTYPE		= "ConstructionType";
	static final String ATT_CREATIONDATE			= "CreationDate";
	static final String ATT_DEPTH					= "Depth";
	static final String ATT_DESCRIPTION			= "Description";
	static final String ATT_ELEVATION				= "Elevation";
	static final String ATT_ELEVATIONOFREFHEIGHT	= "ElevationOfRefHeight";
	static final String ATT_ELEVATIONOFTERRAIN	= "ElevationOfTerrain";
	static final String ATT_ELEVATIONWITHFLOORING	= "ElevationWithFlooring";
	static final String ATT_FAMILYNAME			= "FamilyName";
	static final String ATT_FULLNAME				= "FullName";
	static final String ATT_IDENTIFIER			= "Identifier";
	static final String ATT_GID					= "Gid";
	static final String ATT_GIVENNAME				= "GivenName";
	static final String ATT_HEIGHT				= "Height";
	static final String ATT_INTERIOROREXTERIOR	= "InteriorOrExterior";
	static final String ATT_INTERNALOREXTERNALBOUNDARY	= "InternalOrExternalBoundary";
	static final String ATT_LABEL					= "Label";
	static final String ATT_LAYERTHICKNESS		= "LayerThickness";
	static final String ATT_LININGDEPTH			= "LiningDepth";
	static final String ATT_LININGTHICKNESS		= "LiningThickness";
	static final String ATT_NAME					= "Name";
	static final String ATT_OPERATIONTYPE			= "OperationType";
	static final String ATT_PANELPOSITION			= "PanelPosition";
	static final String ATT_PHYSICALORVIRTUALBOUNDARY	= "PhysicalOrVirtualBoundary";
	static final String ATT_PRECEDENCE			= "Precedence";
	static final String ATT_PREFIX				= "Prefix";
	static final String ATT_REFELEVATION			= "RefElevation";
	static final String ATT_REFLATITUDE			= "RefLatitude";
	static final String ATT_REFLONGITUDE			= "RefLongitude";
	static final String ATT_SIZEABLE				= "Sizeable";
	static final String ATT_TYPE					= "Type";
	static final String ATT_VALUE					= "Value";
	static final String ATT_VERSION				= "Version";
	static final String ATT_WIDTH					= "Width";

	/**
	 * TYPE_ATT_ values name kinds of attribute value, and TYPE_GN_ values name kinds of group
	 * node.
	 */
	static final String TYPE_ATT_ENUM				= "Enum";
	static final String TYPE_ATT_INTEGER			= "Integer";
	static final String TYPE_ATT_MULTIVALUE		= "MultiValue";
	static final String TYPE_ATT_STRING			= "String";
	static final String TYPE_GN_GROUP				= "Group";
	static final String TYPE_GN_RESSOURCE			= "Ressource";
	static final String TYPE_GN_SEMANTIC			= "Semantic";
	
	/**
	 * Entity type names in alphabetical order, each the constant name in mixed case; any new name
	 * must keep the text unique among the string constants here.
	 */
	static final String ACTOR 					="Actor";
	static final String BEAM 					="Beam";
	static final String BUILDING 				="Building";
	static final String BUILDINGELEMENTPROXY 	="BuildingElementProxy";
	static final String BUILDINGSTOREY 			="BuildingStorey";
	static final String COLUMN 					="Column";
	static final String CURTAINWALL 			="CurtainWall";
	static final String DOOR 					="Door";
	static final String FLOWCONTROLLER 			="FlowController";
	static final String FLOWFITTING 			="FlowFitting";
	static final String FLOWSEGMENT 			="FlowSegment";
	static final String FLOWTERMINAL 			="FlowTerminal";
	static final String OPENINGELEMENT 			="OpeningElement";
	static final String PROJECT 				="Project";
	static final String RAILING 				="Railing";
	static final String RAMP 					="Ramp";
	static final String RAMPFLIGHT 				="RampFlight";
	static final String ROOF 					="Roof";
	static final String SITE 					="Site";
	static final String SLAB 					="Slab";
	static final String SPACE 					="Space";
	static final String STAIR 					="Stair";
	static final String STAIRFLIGHT 			="StairFlight";
	static final String WALL 					="Wall";
	static final String WINDOW 					="Window";

	/**
	 * One name for single properties and one for complex properties.
	 */
	static final String COMPLEXPROPERTY ="ComplexProperty";
	static final String PROPERTY ="Property";
	
	/**
	 * Further type names in alphabetical order. ORIGINE, REPERE3D and UNITE have French text,
	 * unlike the other names in this group.
	 */
	static final String APPLICATION ="Application";
	static final String LININGPROPERTIES ="LiningProperties";
	static final String MATERIAL ="Material";
	static final String MATERIALLAYER ="MaterialLayer";
	static final String MATERIALLAYERSETUSAGE ="MaterialLayerSetUsage";
	static final String ORGANIZATION ="Organization";
	static final String ORIGINE ="Origine";
	static final String OWNERHISTORY ="OwnerHistory";
	static final String PANELPROPERTIES ="PanelProperties";
	static final String PERSON ="Person";
	static final String PERSONANDORGANIZATION ="PersonAndOrganization";
	static final String PLACEMENT ="Placement";
	static final String REPERE3D ="Repere3D";
	static final String UNITE ="Unite";

}
