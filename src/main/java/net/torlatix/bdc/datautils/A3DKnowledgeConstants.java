package net.torlatix.bdc.datautils;

/**
 * Control class for naming convention purpose.<br>
 * This may be need by direct cross-BDC and/or by indirect subdivided applicative use.<br>
 * Can be changed depending on application.
 * 
 */
public class A3DKnowledgeConstants {

	/**
	 * Prefix associated to ObjActionRealIdsCont object to qualify long Ids_id or Ids_sou attributes values.<br>
	 */
	public static final String bdcAct = "act";

	/**
	 * Prefix associated to ObjElementContextuel to qualify simple type of Ids_id or Ids_sou attributes values.<br>
	 */
	public static final String bdcElt = "elt";

	/**
	 * Prefix associated to ObjElementContextuel to qualify context type of Ids_id or Ids_sou attributes values.<br>
	 */
	public static final String bdcCtx = "ctx";

}
