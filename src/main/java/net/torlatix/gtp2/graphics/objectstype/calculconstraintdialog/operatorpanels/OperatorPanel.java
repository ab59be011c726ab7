package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.operatorpanels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IOperatorPanelObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

/**
 * Définit les étendues du panneau de type "panneau d'opérandes", voir "Attribut calculé"
 */
public abstract class OperatorPanel extends JPanel {

	/** Default serial ID */
	private static final long serialVersionUID = 1L;

	/** Largeur du panneau*/
	protected static final int	WIDTH_PANEL_OPERANDES = 650;

	/** Hauteur du panneau */
	protected static final int	HEIGH_PANEL_OPERANDES = 55;

	/** Marges des boutons d'opérande */
	protected static final Insets BUTTON_INSETS_NOMARGIN = new Insets(0,0,0,0);

	/** Espace réservé pour la constitution de la 'ruban' supérieur du panneau */
	protected static final Dimension DIMENSION_RIGIDAREA_DEB_PANEL = new Dimension(35, 0);

	/** Espace réservé entre les boutons */
	protected static final Dimension DIMENSION_RIGIDAREA_PANEL = new Dimension(25, 0);

	/** Espace réservé entre les boutons */
	protected static final Dimension DIMENSION_RIGIDAREA_PANEL_TXT = new Dimension(303, 0);

	/** Espace réservé entre les boutons */
	protected static final Dimension DIMENSION_RIGIDAREA_PANEL_DAT = new Dimension(265, 0);

	/** Taille des boutons d'opérandes */
	protected static final Dimension DIMENSION_PANEL_BUTTON = new Dimension(25, 25);

	/** Bordure des boutons */
	protected static final EmptyBorder BUTTON_BORDER = new EmptyBorder(0,0,0,0);

	/** Taille du panneau */
	protected static final Dimension DIMENSION_PANEL_OPERATEUR = new Dimension(WIDTH_PANEL_OPERANDES, HEIGH_PANEL_OPERANDES);

	/** Police principale d'affichage */
	protected static final Font GENERAL_FONT = new Font("Serif", Font.PLAIN, 15);

	/** Police fonctionnelle d'affichage */
	protected static final Font FUNCTION_FONT = new Font("Serif", Font.PLAIN, 12);

	/** Représente la liste des observers sur l'interface IOperatorPanelObserver */
	protected ArrayList<IOperatorPanelObserver> lstObservers = null;

	/**
	 * init() is called from the constructor, so subclass overrides run before their own field
	 * initialisers; they must not rely on instance fields.
	 */
	protected OperatorPanel() {
		init();
	}

	/**
	 * Initialise le panneau
	 */
	protected void init() {
		this.setLayout(new GridBagLayout());
	}

	/**
	 * Créé un nouveau panneau contenant des boutons regroupant les opérandes correspondants à une formule
	 * @param attType Représente le type d'attribut déterminant le panneau à créer
	 * @param formule Représente la formule associée à la sélection effectuée sur le panneau de type d'attribut
	 * @return Retourne le panneau correspondant à la sélection
	 */
	public static OperatorPanel createOperandesPanel(IGTPAttributeType attType, JTextField formule) {
		// The formula field is not used; only the attribute type chooses the panel.
		OperatorPanel res = null;
		switch (attType.getTypeAsInt()) {
			// Types 2 and 3 get the date panel, 5 and 10 the numeric one, and every other type the
			// text panel, which has no buttons.
			case 2:
			case 3:
				res = new DateOperatorPanel();
				break;
			case 5:
			case 10:
				res = new RealOperatorPanel();
				break;
			default:
				res = new TextOperatorPanel();
		}

		return res;
	}

	/**
	 * Indique si le calcul ou la concaténation est autorisé pour l'attribut
	 * @param attType Représente l'attribut dont on veut savoir s'il est concaténable ou calculable
	 * @return Retourne le succès de cette vérification
	 */
	public static boolean isCalculAutorise(IGTPAttributeType attType) {
		// Only types 2, 3, 4, 5, 10, 11 and 12 allow calculation; any other type returns false.
		boolean bTest = false;
		switch (attType.getTypeAsInt()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 10:
			case 11:
			case 12:
				bTest = true;
		}
		return bTest;
	}

	/**
	 * Permet de concaténer un bouton à une étendue spécifiée
	 * @param text Représente le texte qui apparaitra sur le bouton
	 * @param tooltip Représente le tooltip associé au bouton
	 * @param value Représente la valeur associée au bouton = celle concaténée à la formule
	 * @return Retourne le bouton créé
	 */
	protected JButton createButton(String text, String tooltip, String value) {
		// Built as OperatorButton so the click listener can cast the event source and read its
		// operand.
		JButton res = new OperatorButton(text, tooltip, value);
		// Setting minimum, maximum and preferred sizes together keeps every button at 25 by 25.
		res.setMaximumSize(DIMENSION_PANEL_BUTTON);
		res.setMinimumSize(DIMENSION_PANEL_BUTTON);
		res.setPreferredSize(DIMENSION_PANEL_BUTTON);
		res.setMargin(BUTTON_INSETS_NOMARGIN);
		res.setBorder(BUTTON_BORDER);
		res.setFont(GENERAL_FONT);

		//Listener déclenchant la mise à jour de la formule
		res.addMouseListener(new MouseAdapter() {
			// mouseClicked fires only for mouse clicks, not for keyboard activation of the button.
			public void mouseClicked(MouseEvent e) {
				manageOperatorButtonClic(((OperatorButton)e.getSource()).getValue());
			}
		});

		return res;
	}

	/**
	 * Permet de concaténer un bouton opérande 'Plus'
	 * @return Retourne le bouton 'Plus'
	 */
	protected JButton addAdditionButton() {
		return createButton("+", "Additionner", "+");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Moins'
	 * @return Retourne le bouton 'Moins'
	 */
	protected JButton addSoustractionButton() {
		return createButton("\u2212", "Soustraire", "-");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Multiplier'
	 * @return Retourne le bouton 'Multiplier'
	 */
	protected JButton addMultiplicationButton() {
		return createButton("\u00D7", "Multiplier", "*");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Diviser'
	 * @return Retourne le bouton 'Diviser'
	 */
	protected JButton addDivisionButton() {
		return createButton("/", "Diviser", "/");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Modulo'
	 * @return Retourne le bouton 'Modulo'
	 */
	protected JButton addModuloButton() {
		return createButton("[n]", "Modulo", "%");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Puissance'
	 * @return Retourne le bouton 'Puissance'
	 */
	protected JButton addPuissanceButton() {
		return createButton("\u02C4\u207F", "Puissance", "^");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Racine'
	 * @return Retourne le bouton 'Racine'
	 */
	protected JButton addRacineButton() {
		// The operand opens a bracket, giving "√[", so the formula needs a matching closing
		// bracket afterwards; ln, log and exp work the same way.
		return createButton("\u221A", "Racine carr\u00E9e : \u221A[n]", "\u221A[");
	}

	/**
	 * Permet de concaténer un bouton opérande 'ParenthèseG'
	 * @return Retourne le bouton 'ParenthèseG'
	 */
	protected JButton addParentheseGButton() {
		return createButton("(", "Ouvrir la parenth\u00E8se", "(");
	}

	/**
	 * Permet de concaténer un bouton opérande 'ParenthèseD'
	 * @return Retourne le bouton 'ParenthèseD'
	 */
	protected JButton addParentheseDButton() {
		return createButton(")", "Fermer la parenth\u00E8se", ")");
	}

	/**
	 * Permet de concaténer un bouton opérande 'LN'
	 * @return Retourne le bouton 'LN'
	 */
	protected JButton addLnButton() {
		return createButton("ln", "Logarithme n\u00E9p\u00E9rien : ln[n]", "ln[");
	}

	/**
	 * Permet de concaténer un bouton opérande 'LOG'
	 * @return Retourne le bouton 'LOG'
	 */
	protected JButton addLogButton() {
		return createButton("log", "Logarithme : log[n]", "log[");
	}

	/**
	 * Permet de concaténer un bouton opérande 'Exponentielle'
	 * @return Retourne le bouton 'Exponentielle'
	 */
	protected JButton addExponentielButton() {
		return createButton("Exp", "Exponentielle : exp[n]", "exp[");
	}

	/**
	 * Ajoute un observer
	 * @param obs Représente l'observer à associer au type IOperatorPanelObserver
	 */
	public void addObserver(IOperatorPanelObserver obs) {
		// Null observers are ignored, the list is created on first use, and duplicates are not
		// added twice.
		if (obs != null) {
			if (lstObservers == null) {
				lstObservers = new ArrayList<IOperatorPanelObserver>();
			}
			if (!lstObservers.contains(obs)) {
				lstObservers.add(obs);
			}
		}
	}

	/**
	 * Supprime un observer
	 * @param obs Représente l'observer à dissocier du type IOperatorPanelObserver
	 */
	public void removeObserver(IOperatorPanelObserver obs) {
		// Removing when no observer was ever added does nothing.
		if (obs != null && lstObservers != null) {
			lstObservers.remove(obs);
		}
	}

	/**
	 * Le bouton ayant été sélectionné, il s'agit maintenant de notifier l'évènement au type IOperatorPanelObserver
	 * @param operande Représente l'opérande associé au bouton
	 */
	private void manageOperatorButtonClic(String operande) {
		// Observers are notified in the order they were added; their boolean result is ignored.
		if (lstObservers != null) {
			for (IOperatorPanelObserver current : lstObservers) {
				current.operatorButtonClicked(operande);
			}
		}
	}

}
