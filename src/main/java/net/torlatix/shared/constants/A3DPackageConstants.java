/*
 * Gathers PL/SQL package names and the names of their functions and procedures, and builds JDBC
 * call-escape strings to run them. The nested helper joins a package name, a method name and a
 * count of ? placeholders into a statement such as {call PKG.NAME(?, ?)}, adding a ? = return slot
 * for functions. Callers pass a package constant and a method constant, then must bind as many
 * parameters as they asked for.
 */
package net.torlatix.shared.constants;

public class A3DPackageConstants {

	/**
	 * Each package value equals its constant name.
	 */
	public static final String PACK_GED_DOC = "PACK_GED_DOC";
	public static final String PACK_GED_UTILS = "PACK_GED_UTILS";
	public static final String PACK_GTP_DATA_MANAGER = "PACK_GTP_DATA_MANAGER";

	public static final String PACK_GTP_UTILS = "PACK_GTP_UTILS";
	public static final String PACK_GTP_OBJ = "PACK_GTP_OBJ";
	public static final String PACK_GTP_OBJ_TYPE = "PACK_GTP_OBJ_TYPE";
	public static final String PACK_GTP_QUICK_SEARCH_OPTIM = "PACK_GTP_QUICK_SEARCH_OPTIM";
	public static final String PACK_GTP_TRIGGER = "PACK_GTP_TRIGGER";
	public static final String PACK_VIEW = "PACK_VIEW";
	public static final String PACK_GTP_RELATION = "PACK_GTP_RELATION";
	
	

	// Utils
	public static final String F_INIT_OBJ_SEQUENCE = "F_INIT_OBJ_SEQUENCE";

	// GED
	public static final String F_SAVE_OBJECT = "F_SAVE_OBJECT";

	// OBJ
	public static final String F_GET_OBJ_NAME = "F_GET_OBJ_NAME";
	/**
	 * Method names are passed as the method argument of the builders below and are placed after
	 * the package name and a dot without change.
	 */
	public static final String F_GET_OBJ_SEARCH = "F_GET_OBJ_SEARCH";
	public static final String F_GET_OBJ_SEARCH_CONT_OBJ_FILT = "F_GET_OBJ_SEARCH_CONT_OBJ_FILT";
	public static final String F_GET_OBJ_SEARCH_CONT_OBJ = "F_GET_OBJ_SEARCH_CONT_OBJ";
	public static final String F_GET_OBJ_TYPE_COMPO_CLOB = "F_GET_OBJ_TYPE_COMPO_CLOB";
	public static final String F_CHANGE_OBJ_ATTRIBUTE = "F_CHANGE_OBJ_ATTRIBUTE";
	public static final String F_LOCK_AND_CHECK_OBJS_IN_CONFL = "F_LOCK_AND_CHECK_OBJS_IN_CONFL";
	public static final String F_CHANGE_OBJECTS_STATUS = "F_CHANGE_OBJECTS_STATUS";
	public static final String F_DELETE_OBJECTS = "F_DELETE_OBJECTS";
	public static final String F_SET_ATTRIBUTES_VALUES = "F_SET_ATTRIBUTES_VALUES";
	public static final String F_SET_ATTRIBUTES_TABLE_VALUES = " F_SET_ATTRIBUTES_TABLE_VALUES";
	public static final String F_DELETE_UNUSED_TABLES_LINE = "F_DELETE_UNUSED_TABLES_LINE";
	public static final String F_LINK_NEW_OBJECT = "F_LINK_NEW_OBJECT";
	public static final String P_SET_P_V_A3D_OT_COMPO = "P_SET_P_V_A3D_OT_COMPO";

	
	
	//QUICK_SEARCH_OPTIM

	public static final String P_SET_WORK_ID_TAB = "P_SET_WORK_ID_TAB";
	

	//RELATION
	
	public static final String F_DELETE_RELATION = "F_DELETE_RELATION";

	//DOC
	
	
	public static final String F_INSERT_DOC_FULL_FROM_GTP = "F_INSERT_DOC_FULL_FROM_GTP";
	public static final String F_INSERT_DOC_FULL = "F_INSERT_DOC_FULL";
	
	
	//UTILS
	public static class A3DPackageUtils {
		/**
		 * Characters and fragments of the call template; they are private and read only by the
		 * builders in this class.
		 */
		private static char ACCOLADE_OPEN = '{';
		private static char ACCOLADE_END = '}';
		private static char START = '(';
		private static char SEP = ',';
		private static char CHAR = '?';
		private static char END = ')';
		private static char DOT = '.';
		/**
		 * FUNCTION_PREFIX and CALL both begin with a space, which gives the spacing inside the
		 * built string.
		 */
		private static String FUNCTION_PREFIX = " ? =";
		private static String CALL = " call ";
		
		public static String buildCallStmtProcedure(String packagePlSql, String procedure,
				int paramNumber) {
			return buildCallStmt(true, packagePlSql, procedure, paramNumber);
		}

		public static String buildCallStmtFunction(String packagePlSql, String function,
				int paramNumber) {
			return buildCallStmt(false,packagePlSql, function, paramNumber);
		}
				
		/**
		 * With procedure false, package PKG, method F and paramNumber 2 the result is { ? = call
		 * PKG.F(?, ?)}; with procedure true and 0 parameters it is { call PKG.F()}. Neither name
		 * is checked or quoted before it is appended.
		 */
		public static String buildCallStmt(boolean procedure, String packagePlSql, String method,
				int paramNumber) {
			StringBuilder sb = new StringBuilder();

			sb.append(ACCOLADE_OPEN);
			// Only functions get the ? = slot, which holds the return value as the first
			// parameter, ahead of the paramNumber placeholders.
			if (!procedure) {
				sb.append(FUNCTION_PREFIX);
			}
			sb.append(CALL);
			sb.append(packagePlSql);
			sb.append(DOT);
			sb.append(method);
			sb.append(buildParamStmt(paramNumber));
			sb.append(ACCOLADE_END);

			return sb.toString();
		}

		/**
		 * Writes n placeholders inside parentheses, so n = 3 gives (?, ?, ?); for n of zero or
		 * less the loop does not run and the result is ().
		 */
		private static String buildParamStmt(int n) {
			StringBuilder sb = new StringBuilder();
			sb.append(START);
			for (int i = 1; i <= n; i++) {
				sb.append(CHAR);
				// The comma and space go only between placeholders, never after the last one.
				if (i < n) {
					sb.append(SEP);
					sb.append(' ');
				}
			}

			sb.append(END);
			return sb.toString();
		}

	}

}
