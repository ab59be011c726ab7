package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.shared.A3DStringUtils;

/**
 * Controleur des contraintes de calcul de type DATE
 */
public class GTPDateCalculConstraintController extends GTPCalculConstraintController
{
	/**
	 * Objet chargé de calculer les contraintes de calcul de type DATE
	 */
	private static GTPDateCalculConstraintController	datetimeController	= null;

	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPDateCalculConstraintController()
	{
		super();
	}
	/**
	 * Rennvoie l'instance du controleur de calcul de contrainte pour le type de données : DATETIME
	 * @return GTPCalculConstraintController
	 */
	protected static GTPCalculConstraintController getCalculConstraintController()
	{
		if (datetimeController == null)
		{
			datetimeController = new GTPDateCalculConstraintController();
		}
		return datetimeController;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
 
	@Override
	protected String specificCalculate(String formuleCalculee, IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		formuleCalculee = replaceAttributeValues(formuleCalculee, object, mapValue, true);
		// Each operator is wrapped in '&' so the split below gives dates, operators and durations
		// as separate tokens; a '-' inside a substituted value would be split too.
		formuleCalculee = formuleCalculee.replace("+", "&+&");
		formuleCalculee = formuleCalculee.replace("-", "&-&");
		String operateur = "";
		Date valDate = null;
		Date valDateCalculee = null;
		String valTemp = "";
		int i = 0;
		
	    int annee = 0;
	    int mois = 0;
	    int jour = 0;
	    int heure = 0;
	    
	    boolean calcul = false; // indique s'il y a la signe d'operation
	    boolean durée = false; // indique s'il y a une durée dans la formule
	    boolean date = false; // indique s'il y a une date dans la formule
		
	    int posInFormule = 0;
	    
	    Calendar valFinale = Calendar.getInstance();
	    
	    // Récupération des différentes valeur
		Object[] tabDate = formuleCalculee.split("&");

		// Création d'un formatteur basique qui permettra de formatter les dates
		DateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
	    
		
		try {
			while (i < tabDate.length)
			{
				valTemp = (String)tabDate[i];
				int indDate= valTemp.indexOf("GTP_ATT_DAT[");		
				int indDuree= valTemp.indexOf("GTP_ATT_DUR[");
				
				if(indDate != -1)
				{
					valTemp = valTemp.replace("GTP_ATT_DAT[", "");
					valTemp = valTemp.replace("]", "").trim();
					// Dates must be in yyyyMMdd form, so "20240131" parses; a parse failure is
					// caught below and makes the method return "".
					valDate = dateFormatter.parse(valTemp);
					date = true;
					posInFormule += ((String)tabDate[i]).length();
					
				} else if (indDuree==-1 && operateur.equals("")) {
					// comme il n'y a pas de cadre la chaine et pas d'operateur 
					// ca veut dire que ça doit être l'operateur!
					operateur = ((String)tabDate[i]).trim();
					calcul = true;
					// Counts the operator and one of the '&' around it, which is what skips past "
					// + " in the rebuilt string.
					posInFormule += 2;
				} else {
					valTemp = valTemp.replace("GTP_ATT_DUR[", "");
					valTemp = valTemp.replace("]", "").trim();
					if (!durée && A3DStringUtils.stringNotNullOrEmpty(valTemp)) {
						// Traitement des durées
						// Le séparateur de String de la valeur des durée sont des $ (year, month, day, time)
						// il faut echapper le "$" car String utilise des regex
						// la limite de 4 découpe la valeur en 4 parties au plus
						String[] tab1 = valTemp.split("\\$", 4);

						if(tab1[0].compareTo("")==0) {
							tab1[0] = "0";
							}
						
						if(tab1[1].compareTo("")==0) {
							tab1[1] = "0";
							}
						
						if(tab1[2].compareTo("")==0) {
							tab1[2] = "0";
							}
		
						if(tab1[3].compareTo("")==0) {
							tab1[3] = "0";
							}
						
						annee = Integer.valueOf(tab1[0]);
						mois = Integer.valueOf(tab1[1]);
						jour = Integer.valueOf(tab1[2]);
						heure = Integer.valueOf(tab1[3]);
						
						durée = true;
						
						// posInFormule correspond à la position de l'endroit où je dois commencer à lire
						// ma String formuleCalculée pour reprendre ce qui ne peut pas être modifié
						posInFormule = posInFormule + ((String)tabDate[i]).length() + 1;
					}
				}
			
				if(calcul && durée && date ){
					if (operateur.equals("+"))
					{
						operateur = "";
					}
					// When the previous step already folded its date into valDateCalculee, valDate
					// is null and the chain goes on from the computed date.
					valFinale.setTime(valDate != null ? valDate : valDateCalculee);
					// The sign is glued onto each amount, e.g. "-" and 2 give -2; a '+' was
					// cleared just above because it is dropped rather than parsed.
					valFinale.add(Calendar.YEAR, Integer.parseInt(operateur + annee));
					valFinale.add(Calendar.MONTH, Integer.parseInt(operateur + mois));
					valFinale.add(Calendar.DAY_OF_YEAR, Integer.parseInt(operateur + jour));
					// Calendar.HOUR moves the time by hours; the output keeps only yyyyMMdd, so
					// hours show only when they cross a day.
					valFinale.add(Calendar.HOUR, Integer.parseInt(operateur + heure));
		
					//Récupération de la valeur de la nouvelle date calculée
					valDateCalculee =valFinale.getTime();
					operateur = "";
					calcul = false;
					durée = false;
					valDate = null;

					// recupération de la position où je dois commencer pour continuer à
					// recopier les operateurs et les dates trouvées/calculées
					formuleCalculee = dateFormatter.format(valDateCalculee) + formuleCalculee.substring(posInFormule, formuleCalculee.length());
					posInFormule = 8; // Parce qu'on est à la place dans la String où l'on a remplacé la date et kle suivant est l'operateur ou rien
				}
			i += 1;
			}
		} catch (Exception e) {
			return "";
		}
		
		// Si l'on veut afficher la date sans aucun calcul (et sans operateur)
		if (date && valDate != null && !calcul)
		{
			// With a single date and no operator, the bare date text is returned rather than the
			// substituted formula.
			formuleCalculee = valTemp;
		}
		
		Date testDate = null;
		try {
			// Any result that is not exactly eight characters, i.e. not a single yyyyMMdd date, is
			// replaced by "".
			if (formuleCalculee.length() == 8)
			{
				testDate = dateFormatter.parse(formuleCalculee);
			} else
			{
				formuleCalculee = "";
			}
		}
		catch (Exception e)
		{
			testDate = null;
			formuleCalculee = "";
		}
		
		return formuleCalculee;
	}
	
}
