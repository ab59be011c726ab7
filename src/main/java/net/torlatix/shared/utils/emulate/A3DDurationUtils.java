package net.torlatix.shared.utils.emulate;

public class A3DDurationUtils {
	/**
	 * Convertir une valeur de durée au format année$mois$jour$heure en tableau de quatre éléments qui sont un entier chacun
	 * @param {String} time la durée au format année$mois$jour$heure
	 * @return {[Integer]} un tableau de quatre éléments qui sont un entier chacun représentant respectivement l'année, le mois, le jour et l'heure
	 */
	public static Integer[] convertTimeValueToArray(String time) {
		// For a null or empty input all four slots stay null, not 0.
		Integer[] res = new Integer[4];
		if (time != null && !time.isEmpty()) {
			// split drops trailing empty parts, so "1$2$$" gives two parts and the rest become 0.
			String[] timeSplit = time.split("\\$");
			// Each part must be a decimal integer, otherwise Integer.valueOf throws.
			res[0] = timeSplit.length>0 ? Integer.valueOf(timeSplit[0]) : 0;
			res[1] = timeSplit.length>1 ? Integer.valueOf(timeSplit[1]) : 0;
			res[2] = timeSplit.length>2 ? Integer.valueOf(timeSplit[2]) : 0;
			res[3] = timeSplit.length>3 ? Integer.valueOf(timeSplit[3]) : 0;
		}
		return res;
	}
	public static String formatDureeFromBDD(String duree) {
		StringBuffer sb = new StringBuffer();
		if (duree!=null&&!duree.equals("")){
			String[] tab = duree.split("\\$");
			// Units equal to zero are left out entirely; an input with every unit at zero gives an
			// empty string.
			if (tab.length>0 && tab[0]!=null && !tab[0].equals("")) {
				if(Integer.valueOf(tab[0])>0){
					sb.append(Integer.valueOf(tab[0])==1?tab[0]+" an " : tab[0]+" ans ");//TODO a traduire
				}
			}
			if (tab.length>1 && tab[1]!=null && !tab[1].equals("")) {
				if(Integer.valueOf(tab[1])>0){
					// "mois" is written the same in singular and plural.
					sb.append(tab[1]+" mois ");//TODO a traduire
				}
			}
			if (tab.length>2 && tab[2]!=null && !tab[2].equals("")) {
				if(Integer.valueOf(tab[2])>0){
					sb.append(Integer.valueOf(tab[2])==1?tab[2]+" jour " : tab[2]+" jours ");//TODO a traduire
				}
			}
			if (tab.length>3 && tab[3]!=null && !tab[3].equals("")) {
				if(Integer.valueOf(tab[3])>0){
					sb.append(Integer.valueOf(tab[3])==1?tab[3]+" heure " : tab[3]+" heures ");//TODO a traduire
				}
			}
		}
		return sb.toString();
		
	}
	
	/**
	 * 
	 * @param obj a transformer en string
	 * @return 0 si obj == null ou si toString() est null ou vide
	 *         obj.toString() sinon
	 */
	private static String durationValue(Object obj) {
		// Null or blank parts become "0", so the result always has four fields.
		return (obj != null) ? 
				(obj.toString() == null || obj.toString().isEmpty()) ?
						"0" : 
						obj.toString()
				: "0";
	}

	/**
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @return une chaine de caractere constitue des elements envoyes,s'ils sont null la valeur 0 leur est affecte.
	 * 	Chaque elements est separes par le caractere $
	 */
	public static String formatDurationForBDD(Object year,Object month,Object day,Object hour) {
		// Example: (1, null, "", 3) gives "1$0$0$3", the form read back by the two methods above.
		return durationValue(year)+ "$" +
			   durationValue(month)+ "$" +
			   durationValue(day)+ "$" +
			   durationValue(hour);
	}
}
