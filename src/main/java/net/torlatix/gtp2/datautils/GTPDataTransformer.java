package net.torlatix.gtp2.datautils;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.core.GTPCore;
import net.torlatix.gtp2.interfaces.core.IGTPDataTransformer;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DNumberUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Singleton facade over the IGTPDataTransformer from GTPCore, plus static number-format helpers
 * driven by each workspace's settings.
 */
public class GTPDataTransformer {

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(GTPDataTransformer.class);

	/**
	 * Object pour garantir une seule instance de la classe
	 */
	private static GTPDataTransformer gtpDataTransformer = null;

	/**
	 * Gestionnaire de transformations des données
	 */
	private IGTPDataTransformer dataTransformer = null;

	/**
	 * Constructeur de la classe
	 */
	private GTPDataTransformer() {
		try {
			// on récupère le transformer
			dataTransformer = GTPCore.getGTPDataTransformer(this);
		} catch (Exception e) {
			// On failure dataTransformer stays null, so the XML methods would later throw
			// NullPointerException.
			logger.fatal("Impossible de générer la classe GTPDataFactory");
		}

	}

	/**
	 * Méthode permettant de récupérer l'instance unique de la classe
	 * 
	 * @return l'instance unique de la classe
	 */
	public static GTPDataTransformer getGtpDataTransformer() {
		// Not synchronized, so concurrent first calls may create two instances.
		if (gtpDataTransformer == null)
			gtpDataTransformer = new GTPDataTransformer();

		return gtpDataTransformer;
	}

	private final IGTPDataTransformer getDataTransformer() {
		return this.dataTransformer;
	}

	/**
	 * Methode permettant de renvoyer un ViewType sous la forme d'un noeud.
	 * 
	 * @param document
	 *            noeud père.
	 * @param parentNode
	 *            le noeud père.
	 * @param lst
	 *            la vue à transformer.
	 * @return le Document si la transformation s'est correctement déroulée null sinon.
	 */
	public Document IGTPCoreViewTypetoXML(Document document, Node parentNode, IGTPViewType lst) {
		return getDataTransformer().IGTPViewTypetoXML(document, parentNode, lst);
	}

	/**
	 * Methode permettant de renvoyer une view sous la forme d'un noeud.
	 * 
	 * @param document
	 *            noeud père.
	 * @param parentNode
	 *            le noeud père.
	 * @param lst
	 *            la vue à transformer.
	 * @return le Document si la transformation s'est correctement déroulée null sinon.
	 */
	public Document IGTPCoreViewtoXML(Document document, Node parentNode, IGTPView lst) {
		return getDataTransformer().IGTPViewtoXML(document, parentNode, lst);
	}

	/**
	 * Cette méthode est dédiée à la transformation d'un nombre en string tout en respectant le format donné par le workspace. Le thousands separator est donc ajouté en fonction du paramètre
	 * displayThousandsSeparator.
	 * 
	 * @param workspaceId id du workspace.
	 * @param number nombre à transformer.
	 * @param decimal décimal.
	 * @param displayThousandsSeparator true s'il faut ajouter le thousands separator.
	 * @return String.
	 */
	public static String formatNumber(String workspaceId, double number, int decimal, boolean displayThousandsSeparator) {
		// (char) 0 stands for "no thousands separator" when calling A3DNumberUtils.
		return A3DNumberUtils.format(number, decimal, displayThousandsSeparator ? getThousandsSeparator(workspaceId) : (char) 0, getDecimalSeparator(workspaceId));
	}

	/**
	 * Cette méthode est dédiée à la transformation d'un nombre en string tout en respectant le format donné par le workspace. Le thousands separator est donc ajouté en fonction du paramètre
	 * displayThousandsSeparator.
	 * 
	 * @param workspaceId id du workspace.
	 * @param text nombre à transformer.
	 * @param decimal décimal.
	 * @param displayThousandsSeparator true s'il faut ajouter le thousands separator.
	 * @return String.
	 */
	public static String formatNumber(String workspaceId, String text, int decimal, boolean displayThousandsSeparator) {
		try {
			// Text that cannot be parsed, null included, is returned unchanged.
			double number = Double.parseDouble(text);
			text = formatNumber(workspaceId, number, decimal, displayThousandsSeparator);
		} catch (Exception e) {
		}
		return text;
	}

	/**
	 * Cette méthode est dédiée au formatage d'un nombre tout en respectant le format donné par le workspace. Le thousands separator est donc ajouté en fonction du paramètre
	 * displayThousandsSeparator.
	 * 
	 * @param workspaceId id du workspace.
	 * @param text nombre à formater.
	 * @param displayThousandsSeparator true s'il faut ajouter le thousands separator.
	 * @return String.
	 */
	public static String formatNumber(String workspaceId, String text, boolean displayThousandsSeparator) {
		return A3DNumberUtils.format(text,
				displayThousandsSeparator ? getThousandsSeparator(workspaceId) : (char) 0,
				getDecimalSeparator(workspaceId));
	}

	/**
	 * Cette méthode est dédiée au formatage d'un nombre tout en respectant le format donné par le workspace. Le thousands separator est donc toujours ajouté.
	 * 
	 * @param workspaceId id du workspace.
	 * @param text nombre à formater.
	 * @return String.
	 */
	public static String formatNumber(String workspaceId, String text) {
		return formatNumber(workspaceId, text, true);
	}

	/**
	 * Cette méthode permet de formater un nombre en fonction du scale et de la présence de séparateur de milliers indiqués dans le type d'attributs passé en paramètre.
	 * 
	 * @param text nombre à formater.
	 * @param attType type d'attributs.
	 * @return String.
	 */
	public static String formatNumber(String text, IGTPAttributeType attType) {
		// Only attribute types 5 and 10 are formatted. Any other type returns the text as is.
		if ((attType.getTypeAsInt() != 5) && (attType.getTypeAsInt() != 10))
			return text;

		// A non-empty length constraint turns the thousands separator on.
		boolean thousandsSeparator = A3DStringUtils.stringNotNullOrEmpty(attType.getConstraint().getLength());
		int nbDecimal;
		try {
			// A missing or non-numeric scale falls back to 0 decimals.
			nbDecimal = Integer.parseInt(attType.getConstraint().getScale());
		} catch (Exception e) {
			nbDecimal = 0;
		}
		return formatNumber(attType.getWorkspaceId(), text, nbDecimal, thousandsSeparator);
	}

	/**
	 * Cette méthode permet de formater un nombre en string tout en respectant le format donné par le workspace. Le thousands separator n'est jamais ajouté.
	 * 
	 * @param workspaceId id du workspace.
	 * @param text nombre à formater.
	 * @return String.
	 */
	public static String formatNumberWithoutSeparator(String workspaceId, String text) {
		// Both separators are passed so they can be stripped according to this workspace's format.
		return A3DNumberUtils.formatWithoutSeparator(text, getThousandsSeparator(workspaceId), getDecimalSeparator(workspaceId));
	}

	/**
	 * Indique si le type d'attributs numérique doit afficher le séparateur de milliers.
	 * 
	 * @param attType type d'attributs.
	 * @return true s'il faut afficher le séparateur de milliers.
	 */
	public static boolean isAttributeTypeDisplayThousandsSeparator(IGTPAttributeType attType) {
		switch (attType.getTypeAsInt()) {
		case 5:
		case 10:
			return A3DStringUtils.stringNotNullOrEmpty(attType.getConstraint().getLength());
		default:
			return false;
		}
	}

	/**
	 * Methode permettant d'accéder au décimal separator du workspace correspondant au workspaceId.
	 * 
	 * @param workspaceId id du workspace à récupérer.
	 * @return char decimal separator.
	 */
	public static char getDecimalSeparator(String workspaceId) {
		// An unknown or failed lookup (-1) falls back to '.'.
		switch (getNumberFormatEnumA3DId(workspaceId)) {
		case 1676:
		case 1678:
		case 1680:
			return '.';
		case 1677:
		case 1679:
		case 1681:
			return ',';
		}
		return '.';
	}

	/**
	 * Methode permettant d'accéder au millier separator du workspace correspondant au workspaceId.
	 * 
	 * @param workspaceId id du workspace à récupérer.
	 * @return char thousands separator.
	 */
	public static char getThousandsSeparator(String workspaceId) {
		// The ids pair up with getDecimalSeparator. For example, 1680 gives ',' for thousands and
		// '.' for decimals, and 1681 gives '.' and ','. An unknown id gives no separator.
		switch (getNumberFormatEnumA3DId(workspaceId)) {
		case 1676:
		case 1677:
			return (char) 0;
		case 1678:
		case 1679:
			return ' ';
		case 1680:
			return ',';
		case 1681:
			return '.';
		}
		return (char) 0;
	}

	/**
	 * Permet de récupérer la valeur de l'enum A3D correspondant au format nombre du workspaceId donné.
	 * 
	 * @param workspaceId id du workspace à récupérer.
	 * @return id de l'enum recherchée.
	 */
	private static int getNumberFormatEnumA3DId(String workspaceId) {
		try {
			// Reads the first object of A3D object type "457" in the workspace. Any exception,
			// such as a missing type or attribute, yields -1.
			List<IGTPObject> objList = new ArrayList<IGTPObject>(
					GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspaceId, "457")
							.getAllObjects().values());
			if (!A3DUtils.listNotNullOrEmpty(objList))
				return -1;

			// Only the first object is read. If there are several, the rest are ignored.
			String enumValue = objList.get(0).getA3DAttribute("21", "641").getValue().getValue();

			return Integer.parseInt(GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(enumValue).getA3DId());
		} catch (Exception e) {
			return -1;
		}

	}

	/**
	 * Permet d'incrémenter ou de décrémenter le curseur dans les JTextField dédiés aux nombres lorsque le caractère séparateur de milliers est modifié. Si la modification du texte du champ ne
	 * correspond pas à un simple ajout/suppression de séparateurs de milliers alors la méthode retourne -1 et il ne faut pas changer la position du curseur.
	 * 
	 * @param workspaceId id du workspace.
	 * @param formattedText nouvelle valeur du champ (avec modifications des séparateurs de millers).
	 * @param unformattedText ancienne valeur du champ (avant modification des séparateurs de milliers).
	 * @param caretPosition position initiale du curseur.
	 * @return int nouvelle position du curseur.
	 */
	public static int getNumberTextFieldNewCaretPosition(String workspaceId, String formattedText, String unformattedText, int caretPosition) {
		if (!A3DStringUtils.stringNotNullOrEmpty(formattedText))
			return -1;

		// The decimal index is taken from the old text before its non-digits are removed, and it
		// is compared against digit counts below.
		int decimalIndex = unformattedText.indexOf('.');

		// suppression des caractères différents d'un chiffre
		unformattedText = unformattedText.replaceAll("[^\\d]", "");

		// Only the digits before the caret in the new text are counted.
		String deformattedText = formattedText;
		// Suppression des caractères d'après le curseur
		if (deformattedText.length() > caretPosition)
			deformattedText = deformattedText.substring(0, caretPosition);

		// suppression des caractères différents d'un chiffre
		deformattedText = deformattedText.replaceAll("[^\\d]", "");

		// quand on a les 2 chaînes de caractères qui débute de la même manière, on sait pour l'indice i à ajouter/retrancher.
		for (int i = 0; i < unformattedText.length(); i++) {
			// i runs only to length-1, so a prefix equal to the whole digit string is never
			// matched and gives -1.
			if (unformattedText.substring(0, i).equals(deformattedText)) {
				if (decimalIndex >= 0) {
					// Past the decimal point, one is added to step over the '.'.
					if (decimalIndex < i)
						return ++i;
					else if (decimalIndex == i) {
						if (caretPosition < formattedText.length()) {
							// texte déjà formaté
							char charAt = formattedText.charAt(caretPosition);
							// Right at the decimal index, the caret moves one further only when
							// the next character is a digit.
							if ((charAt >= '0') && (charAt <= '9')) {
								return ++i;
							}
						}
					}
				}

				// The caret is placed after i digits of the old, unformatted text.
				return i;
			}
		}

		return -1;
	}
}
