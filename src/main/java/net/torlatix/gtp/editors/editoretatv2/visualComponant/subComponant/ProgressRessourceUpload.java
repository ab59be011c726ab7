package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.event.EventProgressUpload;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

/**
 * Class qui permet d'envoyer les différentes ressources au serveur en affichant la progression.
 *
 */
public class ProgressRessourceUpload extends JDialog
implements Observer  {

	private static final long serialVersionUID = 5136420193864833754L;

	/**
	 * Liste des bouttons contenant le titre de la ressource
	 * Et à gauche l'icone de progresseur
	 */
	protected List<JButton> buttonLabelProgressList;
	// Liste des JProgressBar de chaque elem.
	protected List<JProgressBar> progressProgressList;

	// Le résultat de l'opération on assigne un lie à chaque ressource
	protected List<Integer> result = null;

	// Liste des icones
	protected JImageIconList iconList;
	
	// Morceau java qui se charge de l'envoi des fichiers.
	protected ObservableUploadRessourceFiles uploadRessourceFiles = null;

	/**
	 * Constructeur de la boite de dialogue
	 * @param _iconList
	 */
	public ProgressRessourceUpload(JImageIconList _iconList) {

		super(
				DeskTopFrame.getDesk(),
				"Envoi des fichiers ressources",
				true);
		iconList = _iconList;
	} // end constructor
	
	
	/**
	 * Composant graphique de progression.
	 * @param listRessourceToUpload Liste des fichiers ressources à envoyer.
	 */
	public void initComponant(List<String> listRessourceToUpload) {

		// Layout
		setLayout(new BorderLayout());

		// Taille
		setPreferredSize(new Dimension(600,400));
		setMinimumSize(new Dimension(600,400));
		setMaximumSize(new Dimension(600,400));

		// En haut de la fenêtre la barniere
		JLabel labelPresentationPage =  new JLabel(iconList.getImageIcon(ImgResources.I_REPORT_LOGO));
		labelPresentationPage.setHorizontalAlignment(JLabel.LEFT);
		labelPresentationPage.setOpaque(true);
		labelPresentationPage.setBackground(Color.WHITE);
		JLabel labelText =  new JLabel("Envoi des fichiers utilisés par le rapport");
		JPanel topPanel = new JPanel(new BorderLayout());
		labelText.setBackground(Color.WHITE);
		labelText.setOpaque(true);
		labelText.setBorder(new EmptyBorder(2, 5, 2, 5));
		topPanel.add(labelPresentationPage, BorderLayout.NORTH);
		topPanel.add(labelText, BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);

		// En bas une patience.
		JLabel labelPiedPage =  new JLabel(iconList.getImageIcon(ImgResources.I_REPORT_PATIENCE_FOOT));
		add(labelPiedPage, BorderLayout.SOUTH);
		labelPiedPage.setOpaque(true);
		labelPiedPage.setBackground(Color.WHITE);

		// Partie centrale de la fenêtre.
		JPanel panel = new JPanel();
		panel.setMaximumSize(new Dimension(550,Integer.MAX_VALUE));
		panel.setOpaque(true);

		// Grid Layout 
		GridLayout currentLayout = new GridLayout(listRessourceToUpload.size(), 2, 2, 2);
		panel.setLayout(currentLayout);

		// On fabrique la liste de progresseurs on va les feeder au fur et à mesure.
		buttonLabelProgressList = new ArrayList<JButton>();
		progressProgressList = new ArrayList<JProgressBar>();

		for (Iterator<String> iElem = listRessourceToUpload.iterator();
				iElem.hasNext();)
		{

			String currentFileToUpload = iElem.next();

			// On crée un boutton contenant le nom du fichier et une icône
			JButton currentButton = new JButton(currentFileToUpload ,
					iconList.getImageIcon(ImgResources.I_BUILD_DATABASE));
			buttonLabelProgressList.add(currentButton);
			
			currentButton.setPreferredSize(new Dimension(270, 24));
			currentButton.setMaximumSize(new Dimension(270, 24));
			currentButton.setContentAreaFilled(false);
			currentButton.setHorizontalAlignment(JButton.LEFT);
			currentButton.setOpaque(false);
			currentButton.setToolTipText(currentFileToUpload);
			

			// La grosse barre de progression
			JProgressBar currentProgressBar = new JProgressBar();
			// A maximum of 1 keeps the bar empty until the first progress event rescales it.
			currentProgressBar.setMaximum(1);
			currentProgressBar.setMinimum(0);
			currentProgressBar.setValue(0);

			progressProgressList.add(currentProgressBar);

			panel.add(currentButton);
			panel.add(currentProgressBar);
		}

		// On ajoute un panneau autour de la JPanel pour la mise en page
		JPanel panelPourFaireJoli = new JPanel();
		// Wrapping in a FlowLayout panel keeps the grid at its preferred size inside the scroll
		// pane instead of being stretched.
		panelPourFaireJoli.add(panel);

		JScrollPane scrollPane = new JScrollPane(panelPourFaireJoli);

		add(scrollPane, BorderLayout.CENTER);
		
		// On crée le système d'envoi
		uploadRessourceFiles = new ObservableUploadRessourceFiles(listRessourceToUpload);
		uploadRessourceFiles.addObserver(this);
		
		// On lance la bête
		Thread javaThread = new Thread(uploadRessourceFiles);
		// The dialog is modal, so setVisible(true) below blocks this thread; the upload thread is
		// started once the dialog is open, so the end event that hides it always comes after the
		// show and releases the caller.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				javaThread.start();
			}
		});
		
		//Center the window
		setLocationRelativeTo(DeskTopFrame.getDesk());
		// Returns only once an event flagged as the end has hidden the dialog; getResult() is
		// meaningful only after that.
		setVisible(true);
		
	}


	/**
	 * Gestion de la progression.
	 */
	public void update(Observable o, Object arg) {
		// update() runs on the upload thread, not the Swing event thread; events other than
		// EventProgressUpload are ignored.
		if(arg instanceof EventProgressUpload)
		{
			EventProgressUpload currentEvent = (EventProgressUpload) arg;

			switch (currentEvent.getCurrentState())
			{
			case EventProgressUpload.STATE_PROCESS_FILE_UPLOAD:
				// The row is found by file name, so two identical names in the list always map to
				// the first row; a name absent from the list gives -1 and an
				// IndexOutOfBoundsException.
				int iFile = currentEvent.getListFileName().indexOf(currentEvent.getCurrentFileName());
				JProgressBar currentProgressBar = progressProgressList.get(iFile);
				currentProgressBar.setMinimum(0);
				// Progress is scaled to 0..10000 so large files fit in an int; e.g. 250 of 1000
				// bytes sent gives 2500. An empty file counts as fully sent.
				Long current = currentEvent.getUploadFileSize() == 0 ? 10000L : (currentEvent.getUploadCurrentSend() * 10000L) / currentEvent.getUploadFileSize();
				currentProgressBar.setValue( current.intValue() );
				// The maximum is raised only after setValue, so this first value is clamped to the
				// old maximum of 1 and the bar shows the real value from the next event on.
				currentProgressBar.setMaximum(10000);
			// State 5 has no break and falls through into state 3, so every progress event also
			// sets the completed icon on that file's button.
			case EventProgressUpload.STATE_END_FILE_UPLOAD:

				buttonLabelProgressList.get(
						currentEvent.getListFileName().indexOf(
								currentEvent.getCurrentFileName()
								)
				).setIcon(iconList.getImageIcon(ImgResources.I_STEP_COMPLETED));
				break;
			case EventProgressUpload.STATE_END_TRAITEMENT:
				// Holds one result per resource, in the order of the list sent.
				result = currentEvent.getListResult();
				break;


			}


			// Checked for every state, so any event flagged as the end closes the dialog, even one
			// carrying only progress.
			if(currentEvent.isEnd())
			{
				setVisible(false);
			}
		} // end if
	} // update


	public List<Integer> getResult() {
		return result;
	}
} // end class
