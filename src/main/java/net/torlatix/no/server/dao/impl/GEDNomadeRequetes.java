/*
 * Holds GED SQL statements as string constants for prepared statements. The caller binds each ? by
 * position.
 */
package net.torlatix.no.server.dao.impl;

/**
 * Constantes SQL des requêtes préparées.
 *
 */
public class GEDNomadeRequetes {
  //GED
  public static final String GED001 = "SELECT extension_code, extension_software, extension_logo FROM ged_extension ORDER BY extension_code ASC";
  public static final String GED1029 = "SELECT DOCUMENT_CONTENT FROM GED_DOCUMENT WHERE DOCUMENT_NUM_ID = ?";
  /**
   * MAX returns NULL when no node matches the bound operation id, so callers deriving a next
   * number must handle null.
   */
  public static final String GED1089_1 = "SELECT MAX(ged_node.node_num_id) as RES FROM ged_node where ged_node.operation_num_id = ?";
  /**
   * Binds the operation id first, then the parent node id.
   */
  public static final String GED1089_2 = "SELECT MAX(ged_node.node_position) as RES FROM ged_node where ged_node.operation_num_id = ? AND ged_node.node_num_id_pere = ?";
  /**
   * Six placeholders; type_node_code is fixed to 'DOC', and new nodes start with node_b_valid 0
   * until GED1089_6 sets it to 1.
   */
  public static final String GED1089_3 = "INSERT INTO ged_node(operation_num_id, node_num_id, node_num_id_pere, type_node_code, operation_num_id_pere, node_name, node_position, node_b_valid) values (?,?,?,'DOC',?,?,?,0)";
  /**
   * Ten placeholders. The creation date is computed in SQL, the extension code is upper-cased, and
   * document_b_valid starts at 0 until GED1089_5 runs.
   */
  public static final String GED1089_4 = "INSERT INTO ged_document(document_num_id, document_date_creation, user_num_id, operation_num_id, node_num_id, extension_code, document_tittle, document_name, document_content, document_size, document_b_valid, user_num_id_uploader, document_comment_upload)  VALUES(?,FORMATDATETIME(SYSDATE,'yyyy-MM-dd'),?,?,?, UPPER(?),?,?,?,?,0,?,'')";
  public static final String GED1089_5 = "UPDATE ged_document SET document_b_valid = 1 where document_num_id = ?";
  public static final String GED1089_6 = "UPDATE ged_node SET node_b_valid = 1 where node_num_id = ? AND operation_num_id = ?";
  public static final String GED1089_7 = "SELECT sys_msg_type AS MSG_TYPE, sys_msg_num_id AS MSG_NUM, sys_msg_name : ? AS MSG_DESC FROM ged_sys_msg where sys_msg_num_id = ?";
  /**
   * Returns the bound value itself under the column name DOC_NUM_ID.
   */
  public static final String GED1089_8 = "SELECT ? as DOC_NUM_ID FROM DUAL";

}
