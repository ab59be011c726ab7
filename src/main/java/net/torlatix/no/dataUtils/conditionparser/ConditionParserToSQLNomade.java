/*
 * Turns a textual condition expression into SQL JOIN and WHERE fragments for the nomad database.
 * Each generator parses the expression and collects its attribute nodes through the inherited
 * buildAttNodeMap. It then appends one INNER JOIN to a subquery over valid object compositions per
 * attribute, stores the alias under a "category_attribute" key and hands that map to the inherited
 * buildWhere. The overridden buildWhereDomain, buildContainWhereDomain and formatValue decide how
 * each condition is written from the attribute's domain code. The fragments refer to
 * go.obj_num_id, so the enclosing query must alias its object table as go.
 */
package net.torlatix.no.dataUtils.conditionparser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParserToSQL;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.AttOpValueNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionNode;
import net.torlatix.no.utils.A3DNomadeUtils;

import org.apache.log4j.Logger;

public class ConditionParserToSQLNomade extends ConditionParserToSQL {
    /**
     * 
     * Objet permettant les logs dans le systemes.
     * 
     * 
     */
    private final static Logger logger = Logger.getLogger(ConditionParserToSQL.class);

    /**
     * 
     * Instance unique du ConditionParserToSQLNomade.
     * 
     * 
     */
    private static ConditionParserToSQLNomade ConditionParserToSQLNomade;

    /**
     * 
     * Constructeur du ParserToSQL.
     * 
     * 
     */
    protected ConditionParserToSQLNomade() {

    }

    /**
     * 
     * Récupère l'instance unique du ConditionParserToSQLNomade.
     * 
     * 
     */
    public static ConditionParserToSQLNomade getConditionParserToSQLNomade() {

        // Created on first request; later calls return the same instance.
        if (ConditionParserToSQLNomade == null) {
            ConditionParserToSQLNomade = new ConditionParserToSQLNomade();
        }
        return ConditionParserToSQLNomade;
    }

    /**
     * Returns a fragment made of one " INNER JOIN (...) vgoc_i ON (...)" per attribute node,
     * followed by " WHERE " and the conditions. If the expression has no attribute nodes the
     * result is an empty string.
     */
    @Override
    public String generateSQLObjFilter(final String expression) {
        final StringBuilder sqlObjFilter = new StringBuilder();

        final ConditionParser parser = new ConditionParser(expression);
        try {
            // Any parsing failure is rethrown as IllegalArgumentException carrying the offending
            // expression.
            parser.parse();
        } catch (final Exception e) {
            throw new IllegalArgumentException("Condition invalide : " + expression, e);
        }
        final ExpressionNode expTree = parser.getExpressionTree();

        final Map<String, ExpressionNode> attNodeMap = new HashMap<String, ExpressionNode>();
        buildAttNodeMap(expTree, attNodeMap);

        final Map<String, String> prefixViewMap = new HashMap<String, String>();
        if (!attNodeMap.isEmpty()) {
            int i = 0;
            String prefixObjCompositionView = null;
            AttOpValueNode attNode = null;
            String catId = null;
            String atId = null;
            for (final Iterator<ExpressionNode> it = attNodeMap.values().iterator(); it.hasNext();) {
                // Every value in attNodeMap is assumed to be an AttOpValueNode; any other node
                // type would throw ClassCastException here.
                attNode = (AttOpValueNode) it.next();

                catId = attNode.getAttTypeCategory().getId();
                atId = attNode.getAttType().getId();

                // The leading space is needed because the subquery text ends with "= 1)" without a
                // space. Example: the second attribute gives ") vgoc_1 ON (go.obj_num_id =
                // vgoc_1.obj_num_id AND ...".
                prefixObjCompositionView = " vgoc_" + i;

                // catId and atId are inserted as bare numbers, not quoted, in the join condition.
                sqlObjFilter.append(" INNER JOIN ")
                    .append("(SELECT ")
                    .append("gob.obj_num_id, ")
                    .append("gob.obj_name_fr, ")
                    .append("gatc.att_template_category_num_id, ")
                    .append("gatc.att_temp_category_a3d_num_id, ")
                    .append("gatc.att_template_category_name_fr, ")
                    .append("gat.att_template_num_id, ")
                    .append("gat.att_template_a3d_num_id, ")
                    .append("gat.att_template_name_fr, ")
                    .append("ga.att_num_id, ")
                    .append("ga.att_value, ")
                    .append("gob.obj_template_num_id, ")
                    .append("gat.att_template_domain_code, ")
                    .append("got.obj_template_a3d_num_id ")
                    .append("FROM gtp_obj_composition goc INNER JOIN gtp_obj gob ON ( goc.obj_num_id = gob.obj_num_id ) ")
                    .append("INNER JOIN gtp_obj_template got ON ( gob.obj_template_num_id = got.obj_template_num_id ) ")
                    .append("INNER JOIN gtp_att_template gat ON ( goc.att_template_num_id = gat.att_template_num_id ) ")
                    .append("INNER JOIN gtp_att_template_category gatc ON ( goc.att_template_category_num_id = gatc.att_template_category_num_id) ")
                    .append("INNER JOIN gtp_att ga ON ( goc.att_num_id = ga.att_num_id ) ")
                    .append("WHERE gob.obj_b_valid = 1)")
                    .append(prefixObjCompositionView)
                    .append(" ON (go.obj_num_id = ")
                    .append(prefixObjCompositionView)
                    .append(".obj_num_id AND ")
                    .append(prefixObjCompositionView)
                    .append(".att_template_category_num_id = ")
                    .append(catId)
                    .append(" AND ")
                    .append(prefixObjCompositionView)
                    .append(".att_template_num_id = ")
                    .append(atId)
                    .append(" ) ");

                // Example: category id 12 and attribute id 7 give the key "12_7" mapped to "
                // vgoc_0". If two nodes share both ids, both joins are appended but the map keeps
                // only the later alias.
                prefixViewMap.put(catId + "_" + atId, prefixObjCompositionView);
                i++;
            }
        }

        // WHERE is added only when at least one join was generated, so an expression without
        // attributes yields no clause.
        if (!prefixViewMap.isEmpty()) {
            sqlObjFilter.append(" WHERE ");
            buildWhere(expTree, sqlObjFilter, prefixViewMap);
        }

        attNodeMap.clear();
        prefixViewMap.clear();
        return sqlObjFilter.toString();
    }

    /**
     * Methode qui génére une requete SQL custom à partir d'une expression donnée.
     * 
     * @param expression
     *        expression à traduire.
     * @return la requete sql correspondante.
     */
    public String generateSQLObjFilterV2(final String expression) {
        // Builds the same joins as generateSQLObjFilter. It also joins gtp_att again under a ga_i
        // alias and maps the key to that alias, so conditions compare ga_i.att_value instead of
        // the subquery column.
        final StringBuilder sqlObjFilter = new StringBuilder();

        final ConditionParser parser = new ConditionParser(expression);
        try {
            parser.parse();
        } catch (final Exception e) {
            throw new IllegalArgumentException("Condition invalide : " + expression, e);
        }
        final ExpressionNode expTree = parser.getExpressionTree();

        final Map<String, ExpressionNode> attNodeMap = new HashMap<String, ExpressionNode>();
        buildAttNodeMap(expTree, attNodeMap);

        final Map<String, String> prefixAttMap = new HashMap<String, String>();
        if (!attNodeMap.isEmpty()) {
            int i = 0;
            String prefixObjComposition = null;
            String prefixAtt = null;
            AttOpValueNode attNode = null;
            String catId = null;
            String atId = null;
            for (final Iterator<ExpressionNode> it = attNodeMap.values().iterator(); it.hasNext();) {
                attNode = (AttOpValueNode) it.next();

                catId = attNode.getAttTypeCategory().getId();
                atId = attNode.getAttType().getId();

                // No leading space is needed here because the subquery text ends with ") ".
                // Example: i = 0 gives the aliases goc_0 and ga_0, joined on goc_0.att_num_id =
                // ga_0.att_num_id.
                prefixObjComposition = "goc_" + i;
                prefixAtt = "ga_" + i;
                sqlObjFilter.append(" INNER JOIN ")
                    .append("(SELECT ").append("gob.obj_num_id, ").append("gob.obj_name_fr, ")
                    .append("gatc.att_template_category_num_id, ").append("gatc.att_temp_category_a3d_num_id, ")
                    .append("gatc.att_template_category_name_fr, ").append("gat.att_template_num_id, ")
                    .append("gat.att_template_a3d_num_id, ").append("gat.att_template_name_fr, ")
                    .append("ga.att_num_id, ").append("ga.att_value, ").append("gob.obj_template_num_id, ")
                    .append("gat.att_template_domain_code, ").append("got.obj_template_a3d_num_id ")
                    .append("FROM gtp_obj_composition goc INNER JOIN gtp_obj gob ON ( goc.obj_num_id = gob.obj_num_id ) ")
                    .append("INNER JOIN gtp_obj_template got ON ( gob.obj_template_num_id = got.obj_template_num_id ) ")
                    .append("INNER JOIN gtp_att_template gat ON ( goc.att_template_num_id = gat.att_template_num_id ) ")
                    .append("INNER JOIN gtp_att_template_category gatc ON ( goc.att_template_category_num_id = gatc.att_template_category_num_id) ")
                    .append("INNER JOIN gtp_att ga ON ( goc.att_num_id = ga.att_num_id ) ").append(
                        "WHERE gob.obj_b_valid = 1) ")
                    .append(prefixObjComposition).append(" ON (go.obj_num_id = ").append(prefixObjComposition)
                    .append(".obj_num_id AND ").append(prefixObjComposition).append(".att_template_category_num_id = ")
                    .append(catId).append(" AND ").append(prefixObjComposition).append(".att_template_num_id = ")
                    .append(atId).append(" ) ")
                    .append(" INNER JOIN ").append("gtp_att ").append(prefixAtt).append(" ON (").append(
                        prefixObjComposition).append(".att_num_id = ").append(prefixAtt).append(".att_num_id) ");

                // The attribute alias, not the composition alias, is what buildWhere receives for
                // this key.
                prefixAttMap.put(catId + "_" + atId, prefixAtt);
                i++;
            }
        }

        // As in the first variant, WHERE appears only when some attribute join exists.
        if (!prefixAttMap.isEmpty()) {
            sqlObjFilter.append(" WHERE ");
            buildWhere(expTree, sqlObjFilter, prefixAttMap);
        }

        attNodeMap.clear();
        prefixAttMap.clear();
        return sqlObjFilter.toString();
    }

    /**
     * Ajout une classe de filtre au Where SQL.
     * 
     * @param operator
     *        Opérateur d'opération.
     * @param domainCode
     *        domaine de l'attribut.
     * @param prefixView
     *        préfixe de la table à associé.
     * @param conditionValue
     *        Valeur pour la condition.
     * @param sqlObjFilter
     *        Instance de stringBuilder pour contruire la requete sql.
     */
    @Override
    protected void buildWhereDomain(final String operator, final String domainCode, final String prefixView,
        final String conditionValue, final StringBuilder sqlObjFilter) {
        // DAT converts the stored text with TO_DATE in yyyyMMdd format so that both sides compare
        // as dates. Only the default branch puts spaces around the operator.
        String whereDomain = "";

        if ("DAT".equals(domainCode)) {
            whereDomain =
                "TO_DATE(" + prefixView + ".att_value" + ", 'yyyyMMdd')" + operator + formatValue(conditionValue,
                    domainCode);
        } else if ("DUR".equals(domainCode)) {
            // The column expression goes through the same TransformDurationToDate helper that
            // formatValue applies to the value, so both sides are transformed alike.
            whereDomain =
                A3DNomadeUtils
                    .TransformDurationToDate("(" + prefixView + ".att_value" + ")")
                                    + " "
                    + operator
                    + formatValue(conditionValue, domainCode);
        } else if ("REA".equals(domainCode)) {
            // REA compares the parenthesised column with a quoted value produced by formatValue.
            whereDomain =
                "(" + prefixView + ".att_value" + ")" + operator + formatValue(conditionValue, domainCode);
        } else {
            // Example: prefix ga_0, operator ">" and TXT value O'Neil give "ga_0.att_value >
            // 'O''Neil'".
            whereDomain =
                prefixView + ".att_value" + " " + operator + " " + formatValue(conditionValue, domainCode);
        }

        sqlObjFilter.append(whereDomain);
    }

    @Override
    protected String formatValue(final String value, final String domainCode) {
        // Domain codes not listed below are returned unchanged and unquoted.
        String formatValue = value;
        if ("BOO".equals(domainCode) || "TXT".equals(domainCode)) {
            // BOO, TXT, ENU, ENM and REA values become quoted string literals with apostrophes
            // doubled.
            formatValue = "'" + escapeSqlLiteral(value) + "'";
        } else if ("DAT".equals(domainCode)) {
            // Example: "20240131" becomes TO_DATE('20240131', 'yyyyMMdd'), matching the conversion
            // applied to the column.
            formatValue = "TO_DATE('" + escapeSqlLiteral(value) + "', 'yyyyMMdd')";
        } else if ("DUR".equals(domainCode)) {
            formatValue = A3DNomadeUtils.TransformDurationToDate(value);
        } else if ("ENU".equals(domainCode) || "ENM".equals(domainCode)) {
            formatValue = "'" + escapeSqlLiteral(value) + "'";
        } else if ("REA".equals(domainCode)) {
            formatValue = "'" + escapeSqlLiteral(value) + "'";
        }
        // Logged at info level on every formatted value.
        logger.info("formatValue :" + formatValue);
        return formatValue;
    }

    /**
     * Double les apostrophes d'une valeur insérée dans un littéral SQL.
     */
    private static String escapeSqlLiteral(final String value) {
        // Example: l'eau becomes l''eau, which SQL reads back as l'eau inside single quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 
     * Ajout une classe de filtre au Where SQL du type contenant.
     * 
     * @param domainCode
     *        domaine de l'attribut.
     * @param prefixView
     *        préfixe de la table à associé.
     * @param conditionValue
     *        Valeur pour la condition.
     * @param sqlObjFilter
     *        Instance de stringBuilder pour construire la requete sql.
     */
    @Override
    protected void buildContainWhereDomain(final String domainCode, final String prefixView, final String conditionValue,
        final StringBuilder sqlObjFilter) {
        // Stays empty for any domain other than ENU, ENM and TXT, so nothing is appended for them.
        String containWhereDomain = "";

        if ("ENU".equals(domainCode) || "ENM".equals(domainCode)) {
            // Multi-valued attributes are stored with $ between elements; the condition is split
            // on the literal $, and a match on any one of its values satisfies the OR group.
            final String[] conditionValueTab = conditionValue.split("\\$");

            final StringBuilder sb = new StringBuilder();
            final String field = prefixView + ".att_value";
            sb.append(" ( ");
            // Example: value A on ga_0.att_value gives four LIKE tests for 'A', 'A$%', '%$A$%' and
            // '%$A'. These match A as the whole stored value or as its first, middle or last
            // element.
            for (int iValue = 0; iValue != conditionValueTab.length; iValue++) {
                if (iValue != 0) {
                    sb.append(" OR ");
                }
                // Only apostrophes are escaped; % and _ inside a value keep their LIKE wildcard
                // meaning.
                final String escapedValue = escapeSqlLiteral(conditionValueTab[iValue]);
                sb.append("( (")
                    .append(field)
                    .append(" LIKE '")
                    .append(escapedValue)
                    .append("' ) OR ")
                    .append(" (")
                    .append(field)
                    .append(" LIKE '")
                    .append(escapedValue)
                    .append("$%' ) OR ")
                    .append(" (")
                    .append(field)
                    .append(" LIKE '%$")
                    .append(escapedValue)
                    .append("$%' ) OR ")
                    .append(" (")
                    .append(field)
                    .append(" LIKE '%$")
                    .append(escapedValue)
                    .append("' ) ) ");
            }
            sb.append(")");
            containWhereDomain = sb.toString();
        } else if ("TXT".equals(domainCode)) {
            // TXT is a substring match, so the value may appear anywhere in the stored text.
            containWhereDomain = prefixView + ".att_value LIKE '%" + escapeSqlLiteral(conditionValue) + "%' ";
        }

        sqlObjFilter.append(containWhereDomain);
    }

}
