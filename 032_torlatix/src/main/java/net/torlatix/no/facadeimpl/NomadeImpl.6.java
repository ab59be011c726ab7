package net.torlatix.no.facadeimpl;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.adapter.NomadeFacadeAdapter;
import net.torlatix.shared.communication.request.Response;

/**
 * Class for A3D facade implementation
 */
public class NomadeImpl extends NomadeFacadeAdapter {

	/**
	 * Get Relation_GTP-095-2
	 */
	@Override
	public Response getRelation_GTP_095_2( String OBJECT_NUM_ID ) {

		List<Object> parameterList = new ArrayList<Object>( );
		
		// The value is compared against gr.rel_num_id, a relation id, even though the parameter is
		// named OBJECT_NUM_ID.
		parameterList.add( OBJECT_NUM_ID );
		
		// FORMATDATETIME renders dates as 14-digit year-to-second strings, so callers receive text
		// rather than timestamps.
		return getExecutionImpl( ).executeRequest( "SELECT " +
														"gob_rel.obj_template_num_id," +
														"gob_rel.obj_num_id, " +
														"gob_rel.obj_name_fr, " +
														"gob_rel.obj_guid, " +
														"FORMATDATETIME(gob_rel.obj_dcre,'yyyyMMddHHmmss') as obj_dcre , " +
														"gob_rel.obj_creator, " +
														"FORMATDATETIME(gob_rel.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj , " +
														"gob_rel.obj_modifier, " +
														"gob_rel.obj_status, " +
														"gob_rel.obj_a3d_num_id," +
														"gob_rel.obj_b_valid " +
												" FROM gtp_rel nv_rel " +
												" INNER JOIN gtp_obj gob_rel ON (nv_rel.obj_num_id = gob_rel.obj_num_id)," +
												" gtp_rel gr " +
												" WHERE nv_rel.rel_num_id = gr.rel_num_id " +
												" AND gr.rel_num_id = ?" , parameterList, "CONTENEURS", "CONTENEURS_ROW" );
	}
	
	/**
	 * Get Relation_GTP-095-3
	 */
	@Override
	public Response getRelation_GTP_095_3( String OBJECT_NUM_ID ) {

		List<Object> parameterList = new ArrayList<Object>( );
		
		// The value is bound to gr.rel_num_id, the single placeholder of the query.
		parameterList.add( OBJECT_NUM_ID );
		
		// Unlike the container query above, this keeps only content objects whose obj_b_valid is
		// 1.
		return getExecutionImpl( ).executeRequest( "SELECT " +
														"gob_content.obj_template_num_id," +
														"gob_content.obj_num_id, " +
														"gob_content.obj_name_fr, " +
														"gob_content.obj_guid," +
														"FORMATDATETIME(gob_content.obj_dcre,'yyyyMMddHHmmss') as obj_dcre , " +
														"gob_content.obj_creator," +
														"FORMATDATETIME(gob_content.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj , " +
														"gob_content.obj_modifier, " +
														"gob_content.obj_status, " +
														"gob_content.obj_a3d_num_id," +
														"gob_content.obj_b_valid " +
												" FROM gtp_contenu_rel gcr " +
												" INNER JOIN gtp_obj gob_content ON (gcr.obj_num_id = gob_content.obj_num_id)," +
												" gtp_rel gr " +
												" WHERE gcr.rel_num_id = gr.rel_num_id " +
												" AND gob_content.obj_b_valid = 1 " +
												" AND gr.rel_num_id = ?" , parameterList, "CONTENUS", "CONTENUS_ROW" );
	}
	
	/**
	 * getFirstA3DGTPObject_GTP130_1
	 */
	@Override
	public Response getFirstA3DGTPObject_GTP130_1( String PL_WORKSPACE, String PL_OBJECT_A3D_ID ) {

		List<Object> parameterList = new ArrayList<Object>( );
		
		// The workspace id is bound before the template A3D id, matching the placeholder order.
		parameterList.add( PL_WORKSPACE );
		parameterList.add( PL_OBJECT_A3D_ID );
		
		// The inner join returns one row per object of the matching template, not only a single
		// row.
		return getExecutionImpl( ).executeRequest( " SELECT obj_num_id, got.obj_template_num_id FROM gtp_obj_template got " + 
				" INNER JOIN gtp_obj gob ON (got.obj_template_num_id = gob.obj_template_num_id) " +
				" WHERE got.workspace_num_id = ? AND got.obj_template_a3d_num_id = ?" , parameterList, "ROWSET", "ROW" );
	}
	
	/**
	 * getA3DObjectTypeListComposition_GTP146_1
	 */
	@Override
	public Response getA3DObjectTypeListComposition_GTP146_1( String[] A3DObjectTypeIdList ) {

		List<Object> parameterList = new ArrayList<Object>( );
		
		// The whole array is bound as a single parameter and expanded by the H2 TABLE(NUM INT=?)
		// function into one row per id.
		parameterList.add( A3DObjectTypeIdList );
		
		// Ids in the array that match no template add no rows; an empty array returns an empty
		// result.
		return getExecutionImpl( ).executeRequest( "SELECT obj_template_hierarchy FROM gtp_obj_template got " + 
				" INNER JOIN gtp_obj_template_hierarchy gh ON (got.obj_template_num_id = gh.obj_template_num_id) " + 
				" JOIN TABLE(NUM INT=?) T " +
				" WHERE got.obj_template_a3d_num_id in ( T.NUM )", parameterList, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW" );
	}


	/**
	 * isTableLinedeletable_GTP156_1
	 */
	@Override
	public Response isTableLinedeletable_GTP156_1( String PL_GTP_TAB ) {

		List<Object> parameterList = new ArrayList<Object>( );
		
		// The value is bound to goc_tab.att_num_id, the attribute of the table itself.
		parameterList.add( PL_GTP_TAB );
		
		// The trailing semicolon is part of the statement text sent to the database.
		return getExecutionImpl( ).executeRequest("SELECT obj_template_a3d_num_id, att_temp_category_a3d_num_id, att_template_a3d_num_id " +
														" FROM gtp_obj_composition goc_tab " +
														"INNER JOIN gtp_att_template gat_tab ON (goc_tab.att_template_num_id = gat_tab.att_template_num_id) " +
														" INNER JOIN gtp_att_template_category gatc_tab ON (goc_tab.att_template_category_num_id = gatc_tab.att_template_category_num_id) " +
														" INNER JOIN gtp_obj gob ON (goc_tab.obj_num_id = gob.obj_num_id) " +
														" INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) " +
														" WHERE goc_tab.att_num_id = ? ;", parameterList, "ROWSET", "ROW" );
	}

	/**
	 * isTableLinedeletable_GTP156_2
	 */
	@Override
	public Response isTableLinedeletable_GTP156_2( String PL_GTP_TAB, String PL_LINE_TAB ) {

			List<Object> parameterList = new ArrayList<Object>( );
			
			// The table attribute id comes first and the line id second, matching the
			// placeholders.
			parameterList.add( PL_GTP_TAB );
			parameterList.add( PL_LINE_TAB );
			
			// The fixed value 437 restricts results to one column template; the line filter uses
			// ga.att_ligne_tab_num_id.
			return getExecutionImpl( ).executeRequest(" SELECT ga.att_num_id " + 
					" FROM gtp_obj_composition goc_tab " +
					"INNER JOIN gtp_att_template_rel_tab gatrt ON (goc_tab.att_template_num_id = gatrt.att_template_num_id) " + 
					" INNER JOIN gtp_att_template gat ON (gatrt.att_template_num_id_column = gat.att_template_num_id) " +
					" INNER JOIN gtp_obj_composition goc ON (goc_tab.obj_num_id = goc.obj_num_id AND gat.att_template_num_id = goc.att_template_num_id) " +
					" INNER JOIN gtp_att ga ON (goc.att_num_id = ga.att_num_id AND goc_tab.att_num_id = ga.att_num_id_tab)" +
					" WHERE goc_tab.att_num_id = ? " +
					" AND gat.att_template_a3d_num_id = 437" +
					" AND ga.att_ligne_tab_num_id = ?" , parameterList, "ROWSET", "ROW" );
	}

	/**
	 * getObjectMap_155
	 */
	@Override
	public Response getObjectMap_155( String OT_ID, String CATEGORY_ID, String ATTRIBUTE_TYPE_ID,
			String SEARCH_VALUE_LIST, String CHECK_CASE ) {

		String requete = " SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_guid, " + 
		"FORMATDATETIME(gob.obj_dcre, 'yyyyMMddHHmmss') obj_dcre , " + 
		"gob.obj_creator,  " + 
		"FORMATDATETIME(gob.obj_dmaj, 'yyyyMMddHHmmss')  obj_dmaj , " + 
		"gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id,gob.obj_b_valid "
		+ " FROM gtp_obj gob ";
		
		List<Object> parameterList = new ArrayList<Object>( );
		
		// A null argument throws here; each of the four lists is comma-separated, and trailing
		// empty entries are dropped by split.
		String[] SEARCH_VALUE_LIST_T = SEARCH_VALUE_LIST.split( "," );
		// The loop runs over the search values, so this list must have at least as many entries; a
		// shorter one throws ArrayIndexOutOfBoundsException.
		String[] CHECK_CASE_T = CHECK_CASE.split( "," );
		// Must have at least as many entries as the search values, because entry i is bound for
		// criterion i.
		String[] CATEGORY_ID_T = CATEGORY_ID.split( "," );
		// Must have at least as many entries as the search values; extra entries in any of these
		// lists are ignored.
		String[] ATTRIBUTE_TYPE_ID_T = ATTRIBUTE_TYPE_ID.split( "," );
					
					
		// This sub-select has its own placeholder for the object template id, so every join built
		// from it needs OT_ID bound first.
		String vGTPOtObjComposition = 
				"SELECT gob.obj_num_id, gob.obj_name_fr, " + 
				"gatc.att_template_category_num_id, gatc.att_temp_category_a3d_num_id, gatc.att_template_category_name_fr, " + 
				"gat.att_template_num_id, gat.att_template_a3d_num_id, gat.att_template_name_fr, " + 
				"ga.att_num_id, ga.att_value, " + 
				"got.obj_template_a3d_num_id " + 
				" FROM gtp_obj_composition goc " + 
				" INNER JOIN gtp_obj gob ON (goc.obj_num_id = gob.obj_num_id) " + 
				" INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) " + 
				" INNER JOIN gtp_att_template gat ON (goc.att_template_num_id = gat.att_template_num_id) " + 
				" INNER JOIN gtp_att_template_category gatc ON (goc.att_template_category_num_id = gatc.att_template_category_num_id) " + 
				" INNER JOIN gtp_att ga ON (goc.att_num_id = ga.att_num_id) " +
				" WHERE got.obj_template_num_id = ?";
		
		String strren = null;
		String strChk = null;
		String strInner = null;
		
		// One joined sub-select per search criterion; a check case of "0" compares case-insensitively
		for( int i = 0; i < SEARCH_VALUE_LIST_T.length; i++ ) {
			
			// Each join needs its own alias (vgoc_0, vgoc_1, ...) so that the ON conditions of one
			// criterion never refer to another.
			strren = "vgoc_"+i;
			
			// The bind order must follow the placeholder order: the sub-select template id, then
			// category, then attribute template, then the value.
			parameterList.add( OT_ID );
			parameterList.add( CATEGORY_ID_T[i] );
			parameterList.add( ATTRIBUTE_TYPE_ID_T[i] );
			
			// Only the exact string "0" selects the case-insensitive path; any other flag,
			// including "00", compares exactly.
			if( CHECK_CASE_T[i ].equals( "0" ) ) {
				// Both sides are upper-cased, so "Abc" matches a stored "ABC" or "abc".
				strChk = " AND UPPER("+strren+".att_value) = ? ";
				parameterList.add( SEARCH_VALUE_LIST_T[i].toUpperCase( ) );
			} else {
				strChk = " AND " + strren + ".att_value = ?";
				parameterList.add( SEARCH_VALUE_LIST_T[i] );
			}
			// Every criterion is an inner join, so an object must satisfy all of them; with two
			// criteria, 2 times 4 plus 1 gives 9 parameters.
			strInner = " INNER JOIN (" + 
				vGTPOtObjComposition + ")" + strren + " ON (gob.obj_num_id = " + strren + ".obj_num_id "  +
				"                                                       AND " + strren + ".att_template_category_num_id = ?" +
				"                                                       AND " + strren + ".att_template_num_id = ?" +
				strChk + ") ";
			
			// Joins are appended before the WHERE clause, so the final OT_ID is bound after all
			// per-criterion values.
			requete += strInner;
		}
		
		// The outer filter's placeholder comes last in the SQL, matching the OT_ID added next.
		requete += " WHERE gob.obj_template_num_id = ?";
		parameterList.add( OT_ID );
		

		return getExecutionImpl( ).executeRequest( requete, parameterList, "OBJECTS", "OBJECTS_ROW" );
	}
	
	
	
	/**
	 * getObjectTypeComposition_GTP-165-0
	 */
	@Override
	public Response getObjectTypeComposition_GTP165_0( final String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT obj_template_hierarchy FROM gtp_obj_template_hierarchy WHERE obj_template_num_id = ?", parameterList, "OBJECTS_TYPE", true );
	}
	
	/**
	 * Returns a single IN_HIER count; a count of 0 means the template has no hierarchy rows.
	 */
	public Response getObjectTypeComposition_GTP165_0Bis( final String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		
		return getExecutionImpl( ).executeRequest(
				"SELECT COUNT(*) AS IN_HIER FROM gtp_obj_template_hierarchy WHERE obj_template_num_id = ?", parameterList, "OBJECTS_TYPE", true );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_1( String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT " + 
							"got.workspace_num_id, " + "got.obj_template_num_id, " + "got.obj_template_name_fr, " + 
							"got.obj_template_icone, " + "got.component_num_id, " + "got.maintenance_strategy_num_id, " + 
							"FORMATDATETIME(got.obj_template_dcre, 'yyyyMMddHHmmss') as obj_template_dcre, " + 
							"got.obj_template_creator, " + "FORMATDATETIME(got.obj_template_dmaj, 'yyyyMMddHHmmss') as obj_template_dmaj, " + 
							"got.obj_template_modifier, " + "got.obj_template_a3d_num_id, " + "got.obj_template_version, " + 
							"got.obj_template_compo_version " + "FROM gtp_obj_template got " + "WHERE got.obj_template_num_id = ?", parameterList,
				"OBJECTS_TYPE", "OBJECTS_TYPE_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_2( String OT_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );

		// Categories come back in the template's configured category order.
		return getExecutionImpl( ).executeRequest( "SELECT gatc.workspace_num_id, " +
		"gatc.att_template_category_num_id AS category_num_id, " + 
		"gatc.att_template_category_name_fr AS category_name,  " +
		"gatc.att_temp_category_a3d_num_id AS category_a3d_num_id " + 
		"FROM gtp_obj_template_rel_cat_att gotrca " + 
		"INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id) " + 
		"WHERE gotrca.obj_template_num_id = ? " + 
		"ORDER BY obj_template_rel_cat_att_order ASC", parameterList, "CATEGORIES", "CATEGORIES_ROW" );
	}
	
	@Override
	public Response getObjectTypeComposition_GTP165_3( String OT_ID, String CATEGORY_ID ) {

		// Parameters creation
		List<Object> parameterList = new ArrayList<Object>( );
		
		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		
		// Attributes come back in the composition order defined for the template and category.
		return getExecutionImpl( ).executeRequest( "SELECT gotc.obj_temp_compo_a3d_num_id, " +
		"gotc.obj_template_composition_visib, " + 
		"gat.workspace_num_id, " + 
		"gat.att_template_num_id, " + 
		"gat.att_template_domain_code, " + 
		"gat.att_template_name_fr, " + 
		"gat.att_template_a3d_num_id, " + 
		"gat.att_unit_num_id, " + 
		"gat.att_template_default_value, " + 
		"gat.att_template_modifiable, " + 
		"gat.att_template_min, " + 
		"gat.att_template_max, " + 
		"gat.att_template_scale, " + 
		"gat.att_template_size, " + 
		"gat.att_template_obligatoire, " + 
		"gat.att_template_date_format, " + 
		"gat.att_template_enum_parent " + 
		"FROM gtp_obj_template_composition gotc " + 
		"INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " + 
		"WHERE  gotc.obj_template_num_id = ? " + 
		" AND gotc.att_template_category_num_id = ? " + 
		"ORDER BY gotc.obj_template_composition_order;", parameterList, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_4(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ENUM_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		// Values are bound in the order template, category, then attribute template.
		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );

		// Mixing a comma join with an inner join relies on the WHERE clause to link the enum
		// table; without that condition every enum would pair with every row.
		return getExecutionImpl( ).executeRequest( "SELECT distinct gat_gate.att_template_enum_num_id, " + 
			"gat_gate.att_template_domain_code " + 
			"FROM gtp_att_template_enum gat_gate, gtp_obj_template_composition gotc " + 
			"INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " + 
			"WHERE gotc.obj_template_num_id = ? " + 
			" AND gotc.att_template_category_num_id = ? " +
			 "AND gat_gate.att_template_enum_num_id = gat.att_template_enum_num_id " + 
			 "  AND gat.att_template_num_id = ? " , parameterList, "ENUMS", "ENUMS_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_5(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID, String ATT_TEMPLATE_ENUM_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		// The third placeholder (gat.att_template_enum_num_id) receives the enum id, not
		// ATT_TEMPLATE_ID.
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );
		
		// The fourth placeholder (gat_gatev.att_template_enum_num_id) takes the same enum id
		// again, so both filters use one value and ATT_TEMPLATE_ID is never bound.
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );
		
		return getExecutionImpl( ).executeRequest( "SELECT gat_wk.workspace_num_id, gat_gatev.att_template_enum_value_num_id, " + 
			"gat_gatev.att_template_enum_num_id, gat_gatev.att_template_enum_value_value, gat_gatev.att_template_enum_list_order, " + 
			"gat_gatev.att_template_enum_value_is_def, gat_gatev.att_template_enum_value_parent, " + 
			"gat_gatev.att_temp_enum_value_a3d_num_id " + 
			"FROM gtp_att_template_enum_value gat_gatev " + 
			"INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id), " + 
			"gtp_att_template_enum gat_gate, gtp_obj_template_composition gotc " + 
			"INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id) " + 
			"WHERE gotc.obj_template_num_id = ? " + 
			" AND gotc.att_template_category_num_id = ? " +
			 "AND gat.att_template_enum_num_id  = ? " + 
			 "AND gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id  AND gat_gatev.att_template_enum_num_id =  ? " , parameterList, "ENUM_VALUES", "ENUM_VALUES_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_6(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ID );
		
		// The unit is tied to the attribute template only, and DISTINCT is not used, so one unit
		// row can repeat for every matching category link.
		return getExecutionImpl( ).executeRequest( "SELECT gat_gau.workspace_num_id, gat_gau.att_unit_num_id, "
		+ "gat_gau.att_unit_name, gat_gau.att_unit_b_valid, gat_gau.att_unit_a3d_num_id,   "
		+ "gat_gau.att_unit_ref_unit_num_id, gat_gau.att_unit_ref_factor, gat_gau.att_unit_info, " + 
		"gat_gau.att_unit_category_num_id AS category_num_id  " + 
		" FROM gtp_att_unit gat_gau, gtp_att_template gat, " + 
		"  gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  " + 
		"WHERE gotrca.obj_template_num_id = ? " + 
		"  AND gatc.att_template_category_num_id = ?" +
		" AND gat_gau.att_unit_num_id = gat.att_unit_num_id AND gat.att_template_num_id = ?" , parameterList, "UNITS", "UNITS_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_7(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		// Values are bound in the order template, category, then attribute template.
		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_ID );
		
		// Table columns are ordered by descending template id.
		return getExecutionImpl( ).executeRequest( "SELECT DISTINCT gat_tab.att_template_num_id, gat_tab.workspace_num_id, gat_tab.att_template_domain_code, gat_tab.att_template_name_fr, " + 
							" gat_tab.att_template_a3d_num_id, gat_tab.att_unit_num_id, gat_tab.att_template_default_value, gat_tab.att_template_modifiable,  " + 
							"gat_tab.att_template_min, gat_tab.att_template_max, gat_tab.att_template_scale, gat_tab.att_template_size, gat_tab.att_template_obligatoire,  " + 
							"gat_tab.att_template_date_format, gat_tab.att_template_enum_parent  " + 
							"FROM gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),  " + 
							"gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),  " +
							"gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  " + 
							"WHERE gotrca.obj_template_num_id = ? " + 
							" AND gotc.obj_template_num_id = gotrca.obj_template_num_id  AND gotc.att_template_category_num_id = ? " +
							"AND gatrt.att_template_num_id = gat.att_template_num_id  AND gat.att_template_num_id = ? " + 
								 "ORDER BY gat_tab.att_template_num_id DESC" , parameterList, "TAB_COLS", "TAB_COLS_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_8(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID, String ATT_TEMPLATE_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		parameterList.add( OT_ID );
		// The SQL checks gat.att_template_num_id before the category, so ATT_TEMPLATE_ID must be
		// bound second and CATEGORY_ID third.
		parameterList.add( ATT_TEMPLATE_ID );
		parameterList.add( CATEGORY_ID );
		// The fourth value filters gatrt.att_template_num_id_column, the table column template.
		parameterList.add( ATT_TEMPLATE_NUM_ID );
		
		// Enums are ordered by enum id.
		return getExecutionImpl( ).executeRequest( "SELECT DISTINCT (gat_gate.att_template_enum_num_id), gat_gate.att_template_domain_code  " + 
				" FROM gtp_att_template_enum gat_gate,  " + 
				" gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),  " + 
				" gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),  " + 
				" gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  " + 
				" WHERE gotrca.obj_template_num_id = ? " + 
				"  AND gat_gate.att_template_enum_num_id = gat_tab.att_template_enum_num_id  " + 
				" AND gotc.obj_template_num_id = gotrca.obj_template_num_id  " + 
				" AND gatrt.att_template_num_id = gat.att_template_num_id " + 
				"AND gat.att_template_num_id = ?  " + 
				"AND gotc.att_template_category_num_id = ?  " +
				"AND gatrt.att_template_num_id_column = ? ORDER BY gat_gate.att_template_enum_num_id" , parameterList, "ENUMS", "ENUMS_ROW" );
	}

	@Override
	public Response getObjectTypeComposition_GTP165_9(  String OT_ID, String CATEGORY_ID, String ATT_TEMPLATE_ID_TAB, String ATT_TEMPLATE_NUM_ID, String ATT_TEMPLATE_ENUM_NUM_ID ) {
		List<Object> parameterList = new ArrayList<Object>( );

		// The bind order follows the placeholders: template, category, column template
		// (ATT_TEMPLATE_NUM_ID), enum id, then the table attribute template (ATT_TEMPLATE_ID_TAB).
		parameterList.add( OT_ID );
		parameterList.add( CATEGORY_ID );
		parameterList.add( ATT_TEMPLATE_NUM_ID );
		parameterList.add( ATT_TEMPLATE_ENUM_NUM_ID );
		// The last placeholder is gat.att_template_num_id, so the table attribute id must stay
		// last.
		parameterList.add( ATT_TEMPLATE_ID_TAB );
		
		return getExecutionImpl( ).executeRequest( "SELECT gat_wk.workspace_num_id, gat_gatev.att_template_enum_value_num_id, gat_gatev.att_template_enum_num_id, gat_gatev.att_template_enum_value_value, gat_gatev.att_template_enum_list_order, gat_gatev.att_template_enum_value_is_def,  gat_gatev.att_template_enum_value_parent, gat_gatev.att_temp_enum_value_a3d_num_id  FROM gtp_att_template_enum_value gat_gatev INNER JOIN gtp_att_template gat_wk ON (gat_gatev.att_template_enum_num_id = gat_wk.att_template_enum_num_id),  gtp_att_template_enum gat_gate,  gtp_att_template_rel_tab gatrt INNER JOIN gtp_att_template gat_tab ON (gatrt.att_template_num_id_column = gat_tab.att_template_num_id),  gtp_obj_template_composition gotc INNER JOIN gtp_att_template gat ON (gotc.att_template_num_id = gat.att_template_num_id),  gtp_obj_template_rel_cat_att gotrca INNER JOIN gtp_att_template_category gatc ON (gotrca.att_template_category_num_id = gatc.att_template_category_num_id)  WHERE gotrca.obj_template_num_id = ?  AND gotc.obj_template_num_id = gotrca.obj_template_num_id  AND gotc.att_template_category_num_id = ? AND gatrt.att_template_num_id_column = ? AND gat_gate.att_template_enum_num_id = gat_gatev.att_template_enum_num_id  AND gat_tab.att_template_enum_num_id = ? AND gatrt.att_template_num_id = gat.att_template_num_id AND gat.att_template_num_id = ?" , parameterList, "ENUM_VALUES", "ENUM_VALUES_ROW" );
	}
	
}
