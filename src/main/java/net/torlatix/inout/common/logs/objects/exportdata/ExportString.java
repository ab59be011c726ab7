package net.torlatix.inout.common.logs.objects.exportdata;

/**
 * Messages of the export log.
 */
public class ExportString {

	/**
	 * No relation was found between the father object type and the son object type of the mapping.
	 */
	public static String getPbDuringGettingRelationBetweenObject(String fatherName, String sonTag) {
		// Arguments are concatenated as given, so a null name prints as "null".
		return "Le programme n'a pas trouvé de relation entre l'objet type " + fatherName + " et l'objet type du mapping " + sonTag;
	}

	/**
	 * The son nodes of an object could not be read; the trace is appended.
	 */
	public static String getPbDuringNodeRecuperation(String fatherName, String sonTag, String trace) {
		// The trace is appended on the same line, after the colon.
		return "Le programme a rencontré un problème durant la récupération des noeuds " + sonTag + " de l'objet " + fatherName + " : " + trace;
	}
}
