package net.torlatix.facade;

/**
 * Every operation returns an int, not an XML reply. Callers get only that number back.
 */
public interface InOutFacade {

	public int importData(String plugin, String language, String idETP,
			String role, String locale, String userLogin,
			String filepath, String conversionAtt);

	public int ImportNomenclature(String fileName, String sessionId,
			String idObjNomenclature, String import_mode_cre_maj,
			String direction, String comment, String language);

	/**
	 * Two exportXMLData overloads take seven and eight Strings. Overload resolution depends only
	 * on the argument count, so moving an argument between them silently changes which one runs.
	 */
	public int exportXMLData(String locale, String whereClauseOT,
			String attributesToExport, String objTypeIds, String directory,
			String workspaceRole, String importName);

	/**
	 * Same name as the seven-argument form, but the parameters are in a different order and have
	 * different meanings. Argument position is not interchangeable between the two.
	 */
	public int exportXMLData(String userLogin, String 
				list_ot, String list_att, String list_ot_cond, String directory_name, 
				String folder_name, String inout_format, String userLocale);

	public int transformMappingIdToName(String attributeId2,
			String enumId, String enumValue, String fromType, String mappingFile);

	public int transformMappingNameToId(String extension_dir, String extension_pref, String contentType, 
			String cnt_sql_string, String cnt_type_or_txt);

	public int importEnumData(String filePath, String options, String attId, String attName,
			String locale, String workspaceId);

	public int createDiffPlanet(String xmldir, String idObjType, String object_id);

	public int importUserFromLDAP(String ldap_search,String ldap_attributes, String dn, String url, 
				String root, String delete_mode, String cre_maj_mode_password);

	public int createXmlDiff(String aGroupId, String otExcept, String format, 
					String locale, String type, String exp_data_dir_name, String workspaceId);

	public int createExpDiff(String config_file_name, String exp_format, String amorcage, String ip_host, String beans_other_specifications, 
			String beans_xsl_file, String beans_order_nom);

	public int createImpDiff(String import_ot_filter, String target_database, String owner,
			String password, String current_dir_file, String backup_dir_file);

	public int createXmlStat(String lang, String workspaceId, String aDir);

}
