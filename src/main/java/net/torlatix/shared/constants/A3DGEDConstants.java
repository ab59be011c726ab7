/*
 * Holds the string keys used for GED operations, nodes and documents. Each one is a public static
 * final compile-time constant, so classes that use them get the values built in when they compile
 * and must be rebuilt after a change. No state changes at runtime.
 */
package net.torlatix.shared.constants;

/**
 * Classe regroupant les constantes liées à la GED.
 */
public class A3DGEDConstants {

    // Balises des opérations
	public final static String CST_GED_OPERATION_ID = "OPERATION_NUM_ID";
    public final static String CST_GED_OPERATION_NAME = "OPERATION_NAME";
    public final static String CST_GED_OPERATION_CREATION_DATE = "OPERATION_DATE_CREATION";
    public final static String GED_OPERATION = "GED_OPERATION";
    /**
     * Joined at compile time from GED_OPERATION and a dot, giving "GED_OPERATION.", so renaming
     * GED_OPERATION changes this value too.
     */
    public final static String GED_OPERATION_WITH_RIGHT = GED_OPERATION + ".";

    // Balises des noeuds
    public final static String CST_GED_NODE_ID = "NODE_NUM_ID";
	public final static String CST_GED_NODE_PARENT_ID = "NODE_NUM_ID_PERE";
    public final static String CST_GED_NODE_NAME = "NODE_NAME";
    public final static String CST_GED_NODE_TYPE = "TYPE_NODE_CODE";
    public final static String CST_GED_NODE_POSITION = "NODE_POSITION";
    /**
     * The short values "DOC" and "REP" are separate strings from the GED_DOCUMENT_NODE and
     * GED_DIRECTORY_NODE tags below, so code must not use one set in place of the other.
     */
    public final static String CST_GED_NODE_DOC = "DOC";
    public final static String CST_GED_NODE_DIR = "REP";

    public final static String CST_GED_DIRECTORY_NODE = "GED_DIRECTORY_NODE";
    public final static String CST_GED_DOCUMENT_NODE = "GED_DOCUMENT_NODE";
    public final static String CST_GED_OPERATION_NODE = "GED_OPERATION_NODE";

    // Balises des documents
    public final static String CST_GED_DOCUMENT = "GED_DOCUMENT";
    public final static String CST_GED_DOCUMENT_ID = "DOCUMENT_NUM_ID";
    public final static String CST_GED_DOCUMENT_UPLOAD_USER_ID = "USER_NUM_ID_UPLOADER";
    public final static String CST_GED_DOCUMENT_EXTENSION = "EXTENSION_CODE";
    /**
     * Despite the PARENT_ID name, the value is "DOCUMENT_NUM_ID_VERSION", so search by that value
     * when tracing where it is read.
     */
    public final static String CST_GED_DOCUMENT_PARENT_ID = "DOCUMENT_NUM_ID_VERSION";
    public final static String CST_GED_DOCUMENT_NAME = "DOCUMENT_NAME";
    public final static String CST_GED_DOCUMENT_TITLE = "DOCUMENT_TITTLE";
    public final static String CST_GED_DOCUMENT_CREATION_DATE = "DOCUMENT_DATE_CREATION";
    public final static String CST_GED_DOCUMENT_VERSION_NUMBER = "DOCUMENT_NUM_VERSION";
    public final static String CST_GED_DOCUMENT_VERSION_COMMENT = "DOCUMENT_COMMENT_VERSION";
    public final static String CST_GED_DOCUMENT_UPLOAD_COMMENT = "DOCUMENT_COMMENT_UPLOAD";
    public final static String CST_GED_DOCUMENT_SIZE = "DOCUMENT_SIZE";
    public final static String CST_GED_DOCUMENT_VERSION_COUNT = "DOC_VERSION_COUNT";

}
