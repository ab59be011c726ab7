package net.torlatix.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/** 
* @ClassName: Conversion 
* @Description: Utils class to make some conversions in string, number.
*/
public class Conversion {

	/**
	 * Locale for French number formatting, which uses ',' as the decimal separator, so it can be
	 * passed to localizedFormat.
	 */
	public static final Locale LOCALE_FR = new Locale("fr","FR");
	
	/**
	 * Up to two decimals, with trailing zeros dropped: 3.5 gives "3.5" and 3.0 gives "3".
	 */
	public static final String PATTERN_TWO_DECIMAL = "###.##";
	
	/** 
	 * @Title: localizedFormat 
	 * @Description: This method returns a string formed by using the given locale and pattern on the given value
	 */
	public static String localizedFormat(String pattern, double value, Locale loc) {
		// The cast assumes the locale's number instance is a DecimalFormat. Otherwise a
		// ClassCastException is thrown.
		NumberFormat nf = NumberFormat.getNumberInstance(loc);
		DecimalFormat df = (DecimalFormat)nf;
		// Applying the pattern keeps the locale's symbols. With LOCALE_FR, "###.##" turns 3.14159
		// into "3,14".
		df.applyPattern(pattern);
		return df.format(value);
	}
	
	/** 
	 * @Title: roundToDecimal 
	 * @Description: This method rounds a double number to the given digits after the '.'
	 * @param d The value to round
	 * @param nbDecimals Number of decimals after the '.'
	 */
	public static String roundToDecimal(final double d, final int nbDecimals) {
		// Optional digits only, so trailing zeros are dropped: nbDecimals 2 gives "###.##", and
		// 1.50 is shown as "1.5". A nbDecimals of zero or less leaves "###.", which shows no
		// fraction digits.
		String decPattern = "###.";
		for(int i=0;i<nbDecimals;i++){
			decPattern +="#";
		}
		// Uses the default locale's symbols and the default HALF_EVEN rounding.
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(decPattern);
		df.setDecimalSeparatorAlwaysShown(false);
		
		return df.format(d);
	}
	
	/** 
	 * @Title: roundToDecimal 
	 * @Description: This method rounds a double number to the given digits after the '.'
	 * @param d The value to round
	 * @param nbDecimals Number of decimals after the '.'
	 * @param separator Decimal separator (',')
	 */
	public static String roundToDecimal(final double d, final int nbDecimals, final char separator) {
		// "#0." forces at least one integer digit, and each '0' forces a fraction digit.
		// nbDecimals 2 gives "#0.00", so 3.1 with ',' becomes "3,10" and 0.5 becomes "0,50".
		String decPattern = "#0.";
		for(int i=0;i<nbDecimals;i++){
			decPattern +="0";
		}
		DecimalFormat df = new DecimalFormat();	
		// All symbols other than the decimal separator come from the default locale.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(separator);
		df.setDecimalFormatSymbols(dfs);		
		df.applyPattern(decPattern);
		df.setDecimalSeparatorAlwaysShown(false);
		
		return df.format(d);
	}
	
	/** 
	 * @throws NumberFormatException si le parse echoue
	 * <p> Permet de faire
	 * la conversion d'une chaine de caractere en entier
	 * @param s : Chaine de caractere a convertir en entier
	 * @return int : Le resultat de la conversion
	 * </P>
	*/
	public static int parseStringToIntThrowsException(String s) throws NumberFormatException{
		// Null is treated as "", so it fails the same way as blank input, with a
		// NumberFormatException. Surrounding spaces also make the parse fail.
		String chaine = s==null?"":s;	
		return Integer.parseInt(chaine);
	 
	}
	/** 
	 * 
	 * <p> Permet de faire
	 * la conversion d'une chaine de caractere en entier
	 * @param s : Chaine de caractere a convertir en entier
	 * @return int : Le resultat de la conversion, 0 si le parse echoue
	 * </P>
	*/
	public static int parseStringToInt(String s){
		// Any unparsable input, including null, "", " 12" or a value beyond the int range, returns
		// 0. Because of this, a stored "0" cannot be told apart from a failed parse.
		try {				
			String chaine = s==null?"":s;	
			return Integer.parseInt(chaine);	
		} catch (NumberFormatException nfe) {
			return 0;
		}
	 
	}
	/** 
	 * 
	 * <p> Permet de faire
	 * la conversion d'une chaine de caractere en double
	 * @param attributeValue : Chaine de caractere a convertir en double
	 * @return double : Le resultat de la conversion, 0 si le parse echoue
	 * </P>
	*/	
	public static double parseStringToDouble(String attributeValue) {
		try{
			// Double.parseDouble throws NullPointerException on null. The mapping to "" turns that
			// into a NumberFormatException, which the catch below turns into 0.
			String chaine = attributeValue==null?"":attributeValue;	
			return Double.parseDouble(chaine);
		}catch (NumberFormatException nfe) {
			return 0;
		}
	}
	
	/** 
	 * @throws NumberFormatException si le parse echoue
	 * <p> Permet de faire
	 * la conversion d'une chaine de caractere en double
	 * @param attributeValue : Chaine de caractere a convertir en double
	 * @return double : Le resultat de la conversion
	 * </P>
	*/	
	public static double parseStringToDoubleThrowsException(String attributeValue) throws NumberFormatException{
		// Null becomes "", so callers see a NumberFormatException instead of a
		// NullPointerException. parseDouble ignores leading and trailing whitespace.
		String chaine = attributeValue==null?"":attributeValue;	
		return Double.parseDouble(chaine);
	}

}
