/*
 * Builds and parses navigation tokens. A token is made of comma-separated parts in the order
 * module, theme, feature. It may be followed by parameters such as "?p=2&refresh", and it is
 * prefixed with '#' when appended to a page URL. The public fields supply the separator characters
 * and the known part names. A3DTokenUtils joins parts into a token, appends or strips parameters,
 * and reads parts back by position. Parameters ride on the end of the last part, so a part read
 * back by position still carries them unless clearTokenParams has removed them.
 */
package net.torlatix.shared.constants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class A3DTokenConstants {
	public static String HOME_TOKEN = "home";
	public static char SEPARATOR_TOKEN = ',';
	public static String SEPARATOR_TOKEN_S = SEPARATOR_TOKEN+"";
	public static String TOKEN_PARAM_P = "p";
	public static String TOKEN_PARAM_REFRESH = "refresh";
	public static char TOKEN_TAG = '#';
	public static char TOKEN_PARAM_INTEROGATIVE = '?'; // start parameter
	public static char TOKEN_PARAM_EQ = '=';
	public static String TOKEN_PARAM_EQ_S = Character.toString(TOKEN_PARAM_EQ);
	public static char TOKEN_PARAM_BEGIN = '(';
	public static char TOKEN_PARAM_SEPARATOR = '&'; // between parameters
	/**
	 * Like TOKEN_PARAM_EQ_S, this is used as a split pattern in extractParams; neither '&' nor '='
	 * has a special meaning in a regular expression.
	 */
	public static String TOKEN_PARAM_SEPARATOR_S = Character.toString(TOKEN_PARAM_SEPARATOR);
	public static char TOKEN_PARAM_END = ')';

	// //////////////////////////////
	/* EF theme and features */
	// //////////////////////////////
	public static String THEME_EF_MONITORING = "monitoring";
	public static String FEATURE_EF_COUNTERS = "counters";
	public static String FEATURE_EF_GEO = "geo";
	public static String FEATURE_EF_SENSORS = "sensors";
	public static String THEME_EF_ANALYSIS = "analysis";
	public static String FEATURE_EF_ENERGY = "energy";
	public static String FEATURE_EF_USE = "use";
	public static String FEATURE_EF_SIGNATURE = "signature";
	/**
	 * This has the same text as THEME_DR_REPORTING, and FEATURE_CG_CONTRACTS equals
	 * THEME_CG_CONTRACTS; such names are told apart only by their position in the token.
	 */
	public static String FEATURE_EF_REPORTING = "reporting";
	public static String FEATURE_EF_RANKING = "ranking";
	public static String FEATURE_EF_COMPARISON = "comparison";
	public static String THEME_EF_ALERTS = "alerts";
	public static String FEATURE_EF_MYALERTS = "myalerts";

	// //////////////////////////////
	/* intervention request theme and features */
	// //////////////////////////////
	public static String THEME_MI_INTERVENTION = "intervention";
	public static String FEATURE_MI_MYREQUESTS = "myrequests";
	public static String FEATURE_MI_MYOLDREQUESTS = "myoldrequests";
	public static String FEATURE_MI_CREATEREQUEST = "createRequest";

	// //////////////////////////////
	/* document sharing theme and features */
	// //////////////////////////////
	public static String THEME_GED_DOCSHARING = "docSharing";
	public static String FEATURE_GED_DOCEXPLORER = "docExplorer";
	public static String TOKEN_PARAM_PROJECT = "project";
	public static String TOKEN_PARAM_DOC = "doc";

	// //////////////////////////////
	/* contracts management theme and features */
	// //////////////////////////////
	public static String THEME_CG_CONTRACTS = "contracts";
	public static String FEATURE_CG_THIRDPARTIES = "thirdParties";
	public static String FEATURE_CG_CONTRACTS = "contracts";
	public static String FEATURE_CG_TERM_ALERTS = "termAlerts";

	// //////////////////////////////
	/* Reporting theme and features */
	// //////////////////////////////
	public static String THEME_DR_REPORTING = "reporting";
	public static String FEATURE_DR_REQUESTS = "requests";
	public static String FEATURE_DR_ETATS = "etats";

	// tokens that shouldn't be cached
	public static Set<String> uncacheableTokenSet = new HashSet<String>(Arrays.asList(FEATURE_MI_CREATEREQUEST));

	// //////////////////////////////
	/* Module */
	// //////////////////////////////
	public static String A3D_MODULE_TOKEN_EF = "ef";
	public static String A3D_MODULE_TOKEN_MI = "mi";
	public static String A3D_MODULE_TOKEN_GED = "ged";
	public static String A3D_MODULE_TOKEN_CG = "cg";
	public static String A3D_MODULE_TOKEN_DR = "dr";

	// //////////////////////////////
	/* utility methods */
	// //////////////////////////////
	public static class A3DTokenUtils {
		/**
		 * Normalises the URL first, then appends the tagged token, so "/app/main" with parts
		 * "ef","geo" gives "/app/main/#ef,geo".
		 */
		public static String buildUrlWithToken(String url, String... tokens) {
			return completeUrl(url) + buildTokenWithTag(tokens);
		}

		public static String completeUrl(String url) {
			// if the url has no file name and doesn't end with a '/', adds one
			if (url != null && url.length() > 0 && !url.endsWith("/")) {
				int slashIndex = url.lastIndexOf('/');
				int dotIndex = url.lastIndexOf('.');
				// A '.' after the last '/' is taken as a file name and the URL is kept:
				// "/app/index.html" (slash 4, dot 10) stays, while "/app/main" (slash 4, no dot,
				// so -1) gains a '/'. Null and empty URLs skip this check.
				if (slashIndex >= dotIndex) {
					url = url + "/";
				}
			}
			return url;
		}

		/**
		 * build a token with a '#' character begining the whole token.
		 */
		public static String buildTokenWithTag(String... tokens) {
			// With no parts the result is just "#".
			return TOKEN_TAG + buildToken(tokens);
		}

		/**
		 * A comma goes only before each part after the first; a null part appears as the text
		 * "null".
		 */
		public static String buildToken(String... tokens) {
			StringBuilder res = new StringBuilder();
			for (int i = 0; i < tokens.length; i++) {
				if (i > 0) {
					res.append(SEPARATOR_TOKEN_S);
				}
				res.append(tokens[i]);
			}
			return res.toString();
		}

		/**
		 * Entries are appended in the map's iteration order, which for a HashMap is unspecified;
		 * the first entry gets '?' and the rest get '&'. A null map gives the bare token.
		 */
		public static String buildToken(Map<String, String> params, String... tokens) {
			String res = buildToken(tokens);
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					res = addTokenParams(res, param.getKey(), param.getValue());
				}
			}
			return res;
		}

		public static String addTokenParams(String token, String paramKey, String paramValue) {
			// "ef,geo" plus ("p","2") becomes "ef,geo?p=2"; adding ("refresh", null) then finds
			// the '?' and gives "ef,geo?p=2&refresh".
			if (token.indexOf(TOKEN_PARAM_INTEROGATIVE) == -1) {
				token += TOKEN_PARAM_INTEROGATIVE;
			} else {
				token += TOKEN_PARAM_SEPARATOR;
			}
			token += paramKey;
			// A null value writes the key alone, which extractParams reads back as a key mapped to
			// null.
			if (paramValue != null) {
				token += TOKEN_PARAM_EQ + paramValue;
			}
			return token;
		}

		/**
		 * Cuts from the first '?', so "ef,geo?p=2" becomes "ef,geo"; a token without a '?' is
		 * returned unchanged.
		 */
		public static String clearTokenParams(String token) {
			int idxBegin = token.indexOf(TOKEN_PARAM_INTEROGATIVE);
			if (idxBegin > -1) {
				return token.substring(0, idxBegin);
			}
			return token;
		}

		/**
		 * Returns null, not an empty map, when there is no '?'. "ef,geo?p=2&refresh" gives p="2"
		 * and refresh=null, and a repeated key keeps its last value.
		 */
		public static Map<String, String> extractParams(String token) {
			Map<String, String> res = null;
			int idxBegin = token.indexOf(TOKEN_PARAM_INTEROGATIVE);
			if (idxBegin > -1) {
				idxBegin++;
				int idxEnd = token.length();
				String params = token.substring(idxBegin, idxEnd);
				res = new HashMap<String, String>();
				String[] tab = params.split(TOKEN_PARAM_SEPARATOR_S);
				for (int i = 0; i < tab.length; i++) {
					if (tab[i].contains(TOKEN_PARAM_EQ_S)) {
						String[] nameAndValue = tab[i].split(TOKEN_PARAM_EQ_S);
						// "key=" splits into a single element: the value is empty
						res.put(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
					} else {
						res.put(tab[i], null);
					}
				}
			}
			return res;
		}

		/**
		 * String.split drops trailing empty strings, so "ef,geo," yields two parts rather than
		 * three.
		 */
		public static String[] splitToken(String token) {
			if (token != null) {
				return token.split(String.valueOf(SEPARATOR_TOKEN));
			}
			return null;
		}

		public static String extractModule(String token) {
			return extractSubToken(token, 0);
		}

		public static String extractTheme(String token) {
			return extractSubToken(token, 1);
		}

		public static String extractFeature(String token) {
			return extractSubToken(token, 2);
		}

		/**
		 * A null token, a negative position or a token with too few parts gives null;
		 * extractTheme("ef,geo?p=2") returns "geo?p=2".
		 */
		private static String extractSubToken(String token, int tokenNumber) {
			if (tokenNumber >= 0) {
				String[] splitedToken = splitToken(token);
				if (splitedToken != null && splitedToken.length > tokenNumber) {
					return splitedToken[tokenNumber];
				}
			}
			return null;
		}

	}

}
