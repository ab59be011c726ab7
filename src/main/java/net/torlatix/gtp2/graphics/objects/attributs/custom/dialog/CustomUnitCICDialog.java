package net.torlatix.gtp2.graphics.objects.attributs.custom.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * Cette classe représente la fenêtre permettant d'afficher dans la fiche objet la liste des unités associées au CIC pour chaque spécialisation du CIC.
 *
 */
public class CustomUnitCICDialog extends JDialog {

	private static final long	serialVersionUID	= -5109578860158074077L;

	/** Le texte brut à afficher, contenant la liste des unités en HTML. */
	String						txt;
	/** Le nom du CIC. */
	String						cicName;

	/**
	 * Affiche la fenêtre pour la visualisation des unités du CIC.
	 * @param owner Propriétaire de la fenêtre
	 * @param cicName Le nom du CIC
	 * @param txt La liste des unités à afficher, en HTML
	 */
	public static void showCustomUnitCICDialog(Frame owner, String cicName, String txt) {
		CustomUnitCICDialog popup = new CustomUnitCICDialog(owner, cicName, txt);
		// The dialog is non-modal, so this returns as soon as the window is shown and the caller
		// is not blocked.
		popup.setVisible(true);
	}

	/**
	 * Affiche la fenêtre pour la visualisation des unités du CIC.
	 * @param owner Propriétaire de la fenêtre
	 * @param cicName Le nom du CIC
	 * @param txt La liste des unités à afficher, en HTML
	 */
	public static void showCustomUnitCICDialog(JDialog owner, String cicName, String txt) {
		CustomUnitCICDialog popup = new CustomUnitCICDialog(owner, cicName, txt);
		popup.setVisible(true);
	}

	/**
	 * Constructeur permettant d'afficher la fenêtre pour la visualisation des unités du CIC.
	 * @param owner Propriétaire de la fenêtre
	 * @param cicName Le nom du CIC
	 * @param txt La liste des unités à afficher, en HTML
	 */
	private CustomUnitCICDialog(JDialog owner, String cicName, String txt) {
		// Passing false makes the dialog non-modal; the owner window stays usable while the unit
		// list is open.
		super(owner, false);
		initGUI(cicName, txt);
	}

	/**
	 * Constructeur permettant d'afficher la fenêtre pour la visualisation des unités du CIC.
	 * @param owner Propriétaire de la fenêtre
	 * @param cicName Le nom du CIC
	 * @param txt La liste des unités à afficher, en HTML
	 */
	private CustomUnitCICDialog(Frame owner, String cicName, String txt) {
		super(owner, false);
		initGUI(cicName, txt);
	}

	/**
	 * Initialisation de l'interface graphique (IHM).
	 */
	private void initGUI(String cicName, String txt) {
		this.txt = txt;
		this.cicName = cicName;
		setResizable(true);
		// Called before setSize, so the centering uses the size the window has at that point, not
		// the final 500x300 size.
		setLocationRelativeTo(null);
		setSize(new Dimension(500, 300));
		// The " : name" suffix is added only when the CIC name is non-null and non-empty, so the
		// title never ends in a bare colon.
		setTitle("Unités du CIC" + (A3DStringUtils.stringNotNullOrEmpty(cicName) ? " : " + cicName : ""));
		setLayout(new BorderLayout(10, 10));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JTextPane tp = new JTextPane();
		// The content type has to be set before setText; otherwise the HTML is shown as raw
		// markup.
		tp.setContentType("text/html");
		tp.setText(txt);
		tp.setEditable(false);
		// Moves the view back to the top of the document, because setText can leave the scroll
		// position at the end of long content.
		tp.setCaretPosition(0);

		JLabel northLabel = new JLabel("Liste des unités pour chaque spécialisation du CIC");
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panel.add(new JScrollPane(tp), BorderLayout.CENTER);

		// Bouton de validation
		JButton okButton = new JButton("Valider", ImgResources.getImageIcon(ImgResources.F_VALIDATE));
		okButton.setPreferredSize(new Dimension(100, 30));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// This only hides the window and does not dispose it; DISPOSE_ON_CLOSE applies
				// only when the window's close button is used.
				CustomUnitCICDialog.this.setVisible(false);
			}
		});

		// Ajout du bouton de validation
		JPanel southPanel = new JPanel(new GridBagLayout());
		southPanel.add(okButton, A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.EAST));

		// Ajout des composants à la fênetre
		panel.add(northLabel, BorderLayout.PAGE_START);
		add(panel, BorderLayout.CENTER);
		panel.add(southPanel, BorderLayout.SOUTH);
	}
}
