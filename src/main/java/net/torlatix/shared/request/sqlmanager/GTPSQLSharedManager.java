package net.torlatix.shared.request.sqlmanager;

import java.util.Collection;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

public class GTPSQLSharedManager {
	/** log4j */
	private static final Logger			logger				= Logger.getLogger(GTPSQLSharedManager.class);
	/** Instance du GTPSQLSharedManager */
	private static GTPSQLSharedManager	manager				= null;

	/** Limite d'objet pour une clause IN */
	private static int					IN_CLAUSE_LIMIT		= 1000;

	public static GTPSQLSharedManager getGTPSQLSharedManager() {
		if (manager == null) {
			manager = new GTPSQLSharedManager();
		}
		return manager;
	}

	/**
	 * Generate a IN clause.
	 * 
	 * @param column
	 * @param values
	 *            Values separated by a ','.
	 * @return
	 */
	public String getInClause(String column, String values) {
		if (A3DStringUtils.stringsNotNullOrEmpty(column, values)) {
			// String.split drops trailing empty entries and keeps spaces, so "1, 2," gives "1" and
			// " 2".
			return getInClause(column, values.split(","));
		}
		return null;
	}

	/**
	 * Every IN_CLAUSE_LIMIT (1000) values start a new "column IN (...)" group, and the groups are
	 * joined by "or" inside one outer pair of parentheses. For example, 2500 values give " (col IN
	 * (v0..v999) or col IN (v1000..v1999) or col IN (v2000..v2499) ) ". Values are inserted as
	 * given, so string literals must arrive already quoted. Returns null when column is null or
	 * empty, or when values is null or empty.
	 */
	public String getInClause(String column, String[] values) {
		if (A3DStringUtils.stringNotNullOrEmpty(column) && values != null && values.length > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(" (");
			for (int i = 0; i < values.length; i++) {
				// Une nouvelle clause IN tous les IN_CLAUSE_LIMIT elements, reliees par des "or".
				if (i % IN_CLAUSE_LIMIT == 0) {
					if (i != 0) {
						sb.append(") ");
						sb.append("or ");
					}
					sb.append(column);
					sb.append(" ");
					sb.append("IN (");
				} else {
					sb.append(',');
				}
				sb.append(values[i]);
				if (i == values.length - 1) {
					sb.append(") ");
				}
			}
			sb.append(") ");
			return sb.toString();
		}
		return null;
	}

	public String getInClause(String column, Collection<String> values) {
		if (A3DStringUtils.stringNotNullOrEmpty(column) && A3DUtils.listNotNullOrEmpty(values)) {
			return getInClause(column, values.toArray(new String[values.size()]));
		}
		return null;
	}

	/**
	 * Creer un select sur les colonnes requete_v2.
	 * 
	 * @param tablePref
	 *            , prefixe de la table, null pour pas de prefix.
	 * @param suf
	 *            Suffix a ajouter a la fin (pour eviter des conflits de nom de colonne).
	 * @return Le select
	 */
	public String getRequestSelRequest(String tablePref, String suf) {
		// Each alias gets the same suffix. With tablePref "r" and suf "x", the first column is
		// "r.requete_v2_num_id AS requete_v2_num_id_x". A null suf gives an empty suffix.
		StringBuilder res = new StringBuilder();
		String suffix = buildSuffix(suf);
		// Valeur toujours recuperees.
		res.append(buildColumnSelRequest(tablePref, "requete_v2_num_id", null, "requete_v2_num_id"));
		res.append(suffix);
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "workspace_num_id", null, "workspace_num_id"));
		res.append(suffix);
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "requete_v2_nom", null, "requete_v2_nom"));
		res.append(suffix);
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "requete_v2_value", null, "requete_v2_value"));
		res.append(suffix);
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "requete_v2_comment", null, "requete_v2_comment"));
		res.append(suffix);
		return res.toString();
	}

	/**
	 * Creer un select sur les colonnes obj.
	 * 
	 * @return
	 */
	public StringBuilder getObjSelRequest(String pref, String prefRes, boolean formatDate) {
		return getObjSelRequest(pref, prefRes, formatDate, false);
	}

	/**
	 * 
	 * @param pref
	 *            Prefixe a donner aux colonnes.
	 * @param prefRes
	 *            Prefixe a donner aux resultats.
	 * @param formatDate
	 *            dcre et dmaj sont formates par PACK_GTP_UTILS.F_FORMAT_DATE.
	 * @param minimalMode
	 *            Si vrai, on recupere uniquement les colonnes suivantes :
	 *            <ul>
	 *            <li>obj_template_num_id</li>
	 *            <li>obj_num_id</li>
	 *            <li>obj_name_fr</li>
	 *            <li>obj_status</li>
	 *            </ul>
	 *            Sinon les colonnes obj_guid, obj_dcre, obj_creator, obj_dmaj, obj_modifier, obj_a3d_num_id et
	 *            obj_b_valid sont aussi recuperees.
	 * @return
	 */
	public StringBuilder getObjSelRequest(String pref, String prefRes, boolean formatDate, boolean minimalMode) {
		StringBuilder res = new StringBuilder();
		res.append(buildColumnSelRequest(pref, "obj_template_num_id", prefRes, null));
		res.append(", ");
		res.append(buildColumnSelRequest(pref, "obj_num_id", prefRes, null));
		res.append(", ");
		res.append(buildColumnSelRequest(pref, "obj_name_fr", prefRes, null));
		res.append(", ");

		if (!minimalMode) {
			res.append(buildColumnSelRequest(pref, "obj_guid", prefRes, null));
			res.append(", ");
			// The function call wraps only the bare column, so the alias is written by hand here.
			// It is always emitted, as "prefRes_obj_dcre" or plain "obj_dcre" when prefRes is
			// null.
			if (formatDate) {
				res.append("PACK_GTP_UTILS.F_FORMAT_DATE(");
				res.append(buildColumnSelRequest(pref, "obj_dcre", null, null));
				res.append(") ");
				if (prefRes != null) {
					res.append(prefRes);
					res.append("_");
				}
				res.append("obj_dcre");
				res.append(", ");
			} else {
				res.append(buildColumnSelRequest(pref, "obj_dcre", prefRes, null));
				res.append(", ");
			}
			res.append(buildColumnSelRequest(pref, "obj_creator", prefRes, null));
			res.append(", ");
			if (formatDate) {
				res.append("PACK_GTP_UTILS.F_FORMAT_DATE(");
				res.append(buildColumnSelRequest(pref, "obj_dmaj", null, null));
				res.append(") ");
				if (prefRes != null) {
					res.append(prefRes);
					res.append("_");
				}
				res.append("obj_dmaj");
				res.append(", ");
			} else {
				res.append(buildColumnSelRequest(pref, "obj_dmaj", prefRes, null));
				res.append(", ");
			}
			res.append(buildColumnSelRequest(pref, "obj_modifier", prefRes, null));
			res.append(", ");
		}
		// obj_status is the last column in minimal mode, so the comma for the optional columns is
		// written before them.
		res.append(buildColumnSelRequest(pref, "obj_status", prefRes, null));

		if (!minimalMode) {
			res.append(", ");
			res.append(buildColumnSelRequest(pref, "obj_a3d_num_id", prefRes, null));
			res.append(", ");
			res.append(buildColumnSelRequest(pref, "obj_b_valid", prefRes, null));
		}

		return res;
	}

	/**
	 * Creer un select sur les colonnes obj_template.
	 * 
	 * @param tablePref
	 *            , prefixe de la table, null pour pas de prefix.
	 * @param resColumnPref
	 *            , Prefixe de la colonne valeur.
	 * @return Le select
	 */
	public String getObjTypeSelRequest(String tablePref, String resColumnPref) {
		StringBuilder res = new StringBuilder();
		res.append(buildColumnSelRequest(tablePref, "workspace_num_id", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_num_id", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_name_fr", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_icone", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "component_num_id", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "maintenance_strategy_num_id", resColumnPref, "mi_strategy_num_id"));
		res.append(", ");
		// The date columns get no result prefix, so they keep their table column names while the
		// other columns take resColumnPref.
		res.append(buildColumnSelRequest(tablePref, "obj_template_dcre", null, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_creator", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_dmaj", null, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_modifier", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_a3d_num_id", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_version", resColumnPref, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "obj_template_compo_version", resColumnPref, "ot_compo_version"));
		return res.toString();
	}

	/**
	 * Permet de creer un suffixe avec '_' pour le resultat de la requete.
	 * 
	 * @param suffix
	 *            , Suffixe ou null si pas de suffixe.
	 * @return
	 */
	private String buildSuffix(String suffix) {
		StringBuilder res = new StringBuilder();
		if (suffix != null) {
			res.append("_");
			res.append(suffix);
		}
		return res.toString();
	}

	/**
	 * Permet de creer plusieurs valeurs du select.
	 * 
	 * @param tablePref
	 *            Prefixe de la table, null pour pas de prefix.
	 * @param tableColumn
	 *            Nom des colonne de la table.
	 * @return
	 */
	public String buildColumnSelRequest(String tablePref, String... tableColumn) {
		StringBuilder res = new StringBuilder();
		if (tableColumn == null) {
			logger.error("tableColumn ne peut pas \u00eatre null.");
			return null;
		}
		for (int i = 0; i < tableColumn.length; i++) {
			if (i != 0) {
				res.append(", ");
			}
			if (tablePref != null) {
				res.append(tablePref);
				res.append(".");
			}
			res.append(tableColumn[i]);
		}
		return res.toString();
	}

	/**
	 * Permet de creer une valeur d'un select.
	 * 
	 * @param tablePref
	 *            Prefixe de la table, null pour pas de prefix.
	 * @param tableColumn
	 *            Nom de la colonne de la table.
	 * @return
	 */
	public String buildColumnSelRequest(String tablePref, String tableColumn) {
		return buildColumnSelRequest(tablePref, tableColumn, null, null);
	}

	/**
	 * Permet de creer une valeur d'un select et de la renommer.
	 * 
	 * @param tablePref
	 *            Prefixe de la table, null pour pas de prefix.
	 * @param tableColumn
	 *            Nom de la colonne de la table.
	 * @param resColumnPref
	 *            Prefixe de la colonne valeur.
	 * @param resColumn
	 *            , Nom de la colonne valeur, null pour pas de renommage.
	 * @return
	 */
	public String buildColumnSelRequest(String tablePref, String tableColumn, String resColumnPref, String resColumn) {
		StringBuilder res = new StringBuilder();
		if (tableColumn == null) {
			logger.error("tableColumn ne peut pas \u00eatre null.");
			return null;
		}
		if (tablePref != null) {
			res.append(tablePref);
			res.append(".");
		}
		res.append(tableColumn);

		if (resColumn != null || resColumnPref != null) {
			res.append(" AS ");
			if (resColumnPref != null) {
				res.append(resColumnPref);
				res.append("_");
			}
			if (resColumn == null) {
				res.append(tableColumn);
			} else {
				res.append(resColumn);
			}
		}
		return res.toString();
	}

	/**
	 * Permet de recuperer des informations sur une liste de vue.
	 * 
	 * @param idList
	 * @return
	 */
	public String getViewList(String idList) {
		StringBuilder res = new StringBuilder();
		res.append("SELECT ");
		res.append(getViewSelRequest("gv"));
		res.append(" FROM gtp_view gv");
		res.append(" WHERE ");
		// The single "?" binds view_template_num_id. idList is inserted verbatim as the IN list,
		// and a null or empty idList drops the view_num_id filter.
		res.append("view_template_num_id").append(" = ?");

		if (A3DStringUtils.stringNotNullOrEmpty(idList)) {
			res.append(" AND ");
			res.append("view_num_id").append(" IN (");
			res.append(idList).append(")");
		}
		res.append(" ORDER BY ").append("view_name_fr");
		return res.toString();
	}

	/**
	 * Permet de recuperer les champs sur la table gtp_view.
	 * @param tablePref Prefixe de la table.
	 * @return
	 */
	public String getViewSelRequest(String tablePref){
		StringBuilder res = new StringBuilder();
		res.append(buildColumnSelRequest(tablePref, "view_template_num_id", null, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "view_num_id", null, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "workspace_num_id", null, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "view_name_fr", null, null));
		res.append(", ");
		res.append(buildColumnSelRequest(tablePref, "view_a3d_num_id", null, null));
		res.append(", ");
		// The subqueries correlate on tablePref.view_num_id, so tablePref is the alias of the
		// outer gtp_view row ("gv" in getViewList).
		res.append("( SELECT count(*) ");
		res.append("  FROM ").append("gtp_view_node_fixed_obj").append(" ");
		res.append("  WHERE ").append("view_num_id").append(" = ").append(buildColumnSelRequest(tablePref, "view_num_id", null, null)).append(") AS nb_fixed_obj, ");
		res.append("( SELECT count(*) ");
		res.append("  FROM gtp_view tmp ");
		res.append("  INNER JOIN ").append("gtp_node_tree_type").append(" gntt ON (tmp.").append("view_template_num_id").append(" = gntt.").append("view_template_num_id").append(") ");
		res.append("  WHERE tmp.").append("view_num_id").append(" = ").append(buildColumnSelRequest(tablePref, "view_num_id", null, null));
		// Counts the gtp_node_tree_type rows of this view's template that carry a
		// requete_v2_num_id.
		res.append(" AND gntt.requete_v2_num_id IS NOT NULL) AS nb_req_obj ");
		return res.toString();
	}
}
