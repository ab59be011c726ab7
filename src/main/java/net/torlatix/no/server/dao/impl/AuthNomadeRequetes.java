/*
 * Holds, as constants, the SQL text for user login and for loading modules, topics and
 * functionalities. Callers bind each ? in order of appearance. Each IN condition matches against
 * the column of a TABLE(... CHAR=?) clause bound to that parameter.
 */
package net.torlatix.no.server.dao.impl;

/**
 * <p>
 * AUTHNOMADE request
 * </p>
 */
public class AuthNomadeRequetes
{

	/**
	 * Takes one parameter, the module codes. Returns those modules' display fields ordered by
	 * MODULE_POSITION.
	 */
	public static final String AUTHBDC1 =
			"SELECT MODULE_CODE, SOFTWARE_CODE, MODULE_NAME, MODULE_DESC, MODULE_PRICE, MODULE_PIC, MODULE_LINK, MODULE_POSITION "
					+ "FROM A3D_MODULE, TABLE(M_CODE CHAR=?) T_MODULE WHERE MODULE_CODE in (T_MODULE.M_CODE) ORDER BY MODULE_POSITION";

	/**
	 * Takes two parameters in order: module codes, then functionality codes. Returns each matching
	 * functionality with its topic, ordered by topic position, then functionality position.
	 */
	public static final String AUTHBDC2 =
			"SELECT n_topic.topic_position, n_topic.topic_name, f_funct.functionality_position, "
					+ "f_funct.functionality_name, f_funct.functionality_pic, f_funct.functionality_link FROM a3d_topic n_topic "
					+ "INNER JOIN a3d_functionality f_funct ON (f_funct.topic_code = n_topic.topic_code), TABLE(M_CODE CHAR=?) T_TOPIC, "
					+ "TABLE(FUNC_CODE CHAR=?) T_FUNCT WHERE n_topic.module_code in ( T_TOPIC.M_CODE ) "
					+ "AND functionality_code in ( T_FUNCT.FUNC_CODE ) ORDER BY n_topic.topic_position, f_funct.functionality_position asc";

	/**
	 * Takes no parameters. Returns one row per module, topic and functionality combination where
	 * all three have type 0, sorted by module, topic and functionality position.
	 */
	public static final String AUTHBDC7 =
			"SELECT m_module.module_code, m_module.module_name, m_module.module_desc, "
					+ "m_module.module_pic, m_module.module_link, module_position, n_topic.topic_name, n_topic.topic_code, "
					+ "n_topic.topic_position, topic_desc, n_topic.module_code AS topic_module_code, "
					+ "f_funct.functionality_code, f_funct.functionality_name, f_funct.functionality_pic, "
					+ "f_funct.functionality_link, f_funct.functionality_position, f_funct.topic_code AS functionality_topic_code, "
					+ "f_funct.module_code AS functionality_module_code FROM a3d_module m_module "
					+ "LEFT OUTER JOIN a3d_topic n_topic  ON (m_module.module_code = n_topic.module_code) "
					+ "LEFT OUTER JOIN a3d_functionality f_funct ON (n_topic.topic_code = f_funct.topic_code) where m_module.MODULE_TYPE = 0 "
					+ "AND n_topic.TOPIC_TYPE = 0 AND f_funct.FUNCTIONALITY_TYPE = 0 ORDER BY module_position, n_topic.topic_position, "
					+ "f_funct.functionality_position";

	/**
	 * Takes two parameters in order: login, then password. Returns the matching user along with
	 * the name of the company its COMPANY_NUM_ID points to.
	 */
	public static final String AUTHBDC8 =
			"SELECT aus.USER_NUM_ID, USER_FIRST_CONNECTION, USER_NAME, USER_FIRSTNAME, "
					+ "USER_MAIL, aus.COMPANY_NUM_ID, COMPANY_NAME FROM A3D_USER aus  INNER JOIN A3D_COMPANY acp "
					+ "ON (acp.company_num_id = aus.company_num_id),  TABLE(USER_LOGIN CHAR=?) T_USERLOG, " +
							" TABLE(USER_PASSWORD CHAR=?) T_USERPASSW  WHERE aus.USER_LOGIN in (T_USERLOG.USER_LOGIN) AND aus.USER_PASSWORD " +
									"in (T_USERPASSW.USER_PASSWORD)";
}
