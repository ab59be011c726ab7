package net.torlatix.no.server.dao.impl;

/**
 * Holds the SQL texts of the GTP services that the nomade facade runs on the local base.
 */
public class GTPNomadeRequetes {

	/**
	 * Lignes d'un attribut tableau d'un objet : one row per line number, read as ATT_LIGNE_TAB_NUM_ID.
	 * The category is the one of the table attribute itself.
	 * Param1 : ID de l'objet
	 * Param2 : ID de la catégorie
	 * Param3 : ID de l'attribut tableau
	 */
	public static final String GTP166_5 =
		"SELECT DISTINCT ga_col.att_ligne_tab_num_id"
		+ " FROM gtp_att ga_col INNER JOIN gtp_obj_composition goc_col ON (ga_col.att_num_id = goc_col.att_num_id)"
		+ " INNER JOIN gtp_obj_composition goc_tab ON (ga_col.att_num_id_tab = goc_tab.att_num_id AND goc_col.obj_num_id = goc_tab.obj_num_id)"
		+ " WHERE goc_col.obj_num_id = ?"
		+ " AND goc_tab.att_template_category_num_id = ?"
		+ " AND ga_col.att_num_id_tab = ?"
		+ " ORDER BY ga_col.att_ligne_tab_num_id";

	/**
	 * Is the object deletable: one row per object that it still holds through a relation, read as
	 * RES (0, the refusal code) and MSG_DESC (the held object's name). No row: deletable.
	 * Every ? takes the id of the object.
	 */
	public static final String GTP143 =
		"SELECT 0 AS RES, gob.obj_name_fr AS MSG_DESC"
		+ " FROM gtp_rel gr INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id)"
		+ " INNER JOIN gtp_obj gob ON (gcr.obj_num_id = gob.obj_num_id)"
		+ " WHERE gr.obj_num_id = ? AND gcr.obj_num_id <> ?";
}
