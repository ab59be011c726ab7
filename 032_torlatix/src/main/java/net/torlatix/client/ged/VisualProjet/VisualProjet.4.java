package net.torlatix.client.ged.VisualProjet;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.ged.utils.treeProjectRep.TreeProjectRep;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gui.IconListCellRenderer;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class VisualProjet extends JPanel implements Observer, TreeSelectionListener
{

    /**
     * Logger for this class
     */
    private final static Logger logger = Logger.getLogger(VisualProjet.class);

    public boolean isValid = true;

    private Vector<Object> reqVisual;

    JMenuItem menuItemVis, menuItemVers, menuItemArbo, menuItemDownload, menuItemSuppAvecVersion, menuItemSuppSansVersion,
	    menuItemCoAuteurs;
    public int idPersConnect;
    private int idOpe, idOpeProj, idOpeDocs, idOpeIntervs, idOpeWF, idOpeMesDoc;

    ImageIcon imgVisDoc, imgVisVers, imgVisDownload, imgVisSupp, imgVisArbo;

    /**
     * Demande le fichier de destination du document à télécharger.
     * 
     * @param fileSelec
     *            Fichier proposé par défaut
     * @return Le fichier choisi, ou null si l'utilisateur annule
     */
    public File ddeDestination(File fileSelec) {

	// Asks where to save the current document. A refused overwrite or a read-only file reopens the
	// dialog through recursion with the chosen file preselected. Only cancelling returns null.
	JFileChooser jfc = new JFileChooser();
	jfc.setDialogTitle(getResource("jfc.setDialogTitle"));
	jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

	// Both the filter and the appended suffix come from docAVisualiser, so it must be non-null
	// before this method is called.
	final String extension = docAVisualiser.getExtensionDoc();
	jfc.setAcceptAllFileFilterUsed(false);
	jfc.addChoosableFileFilter(new FileFilter() {
	    @Override
            public boolean accept(File f) {
		// Directories stay visible so the user can navigate. The file names are matched
		// case-insensitively, so with extension "pdf" the name "Plan.PDF" is accepted.
		return f.isDirectory() || f.getName().toUpperCase().endsWith("." + extension.toUpperCase());
	    }

	    @Override
            public String getDescription() {
		return getResource("getDescription") + " " + extension + " (." + extension + ")";
	    }
	});
	jfc.setSelectedFile(fileSelec);
	// On affiche la boîte de dialogue
	int returnVal = jfc.showSaveDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File fich = jfc.getSelectedFile();

	    // si le nom ne porte pas déjà l'extension (quelle que soit la
	    // casse), on la lui ajoute en minuscule
	    final String upperFileName = fich.getName().toUpperCase();
	    String finalFileName = null;
	    // The suffix is compared case-insensitively so it is never doubled. For example, "plan"
	    // becomes "plan.pdf", while "plan.PDF" is kept as it is.
	    if (upperFileName.endsWith("." + extension.toUpperCase())) {
		finalFileName = fich.getName();
	    }
	    else {
		finalFileName = fich.getName() + "." + extension.toLowerCase();
	    }
	    // The file is rebuilt in the same directory, so the exists and canWrite checks below see
	    // the name that will actually be written.
	    fich = new File(fich.getParentFile(), finalFileName);

	    if (fich.exists()) {
		if (!fich.canWrite()) {
		    JOptionPane.showMessageDialog(null, "'" + fich.getAbsolutePath() + "' "
			    + getResource("wrgMsg1"), getResource("wrgTitle1"), JOptionPane.WARNING_MESSAGE);
		    return ddeDestination(fich);
		}
		int n = JOptionPane.showConfirmDialog(null, "'" + fich.getAbsolutePath() + "' "
			+ getResource("yesNoMsg1"), getResource("yesNoTitle1"), JOptionPane.YES_NO_OPTION);
		// The value 1 is JOptionPane.NO_OPTION, so answering no asks again. Closing the confirm
		// dialog returns -1 and falls through, which accepts the file.
		if (n == 1) {
		    return ddeDestination(fich);
		}
	    }
	    jfc = null;
	    return fich;
	}
	return null;
    }

    int triTableRepDoc;
    boolean sensTriTableRepDoc;
    NewJDialog dialog;
    SortableTableModel intervsTableModel;

    DocAff docAVisualiser;

    // Variables declaration - do not modify
    private JPanel jPanel1;
    private JLabel labelProjectName;
    private JList jlProjet;
    private PanelDownloadVisual panelDownload;
    private JTabbedPane jTabbedPane1;

    private TreeProjectRep treeProjectRep;
    private A3DTree treeVide;

    public JButton getButton() {
	return bTerminer;
    }

    public JButton getCancel() {
	return bAnnuler;
    }

    private JButton imprimIntervs, bTerminer, bAnnuler;

    // End of variables declaration

    A3DTree treePhase;

    /**
     * Rafraichit l'arbo des opérations
     */
    protected void managedRefreshTreePhase() {

	List<TreePath> expandedPathList = new ArrayList<TreePath>();
	List<TreePath> selectedPathList = new ArrayList<TreePath>();

	// The expanded and selected paths are captured before the reload because reloading replaces
	// the tree nodes. They are restored afterwards by path, not by node identity.
	GEDTreeUtils.createPathLists(treePhase, expandedPathList, selectedPathList);

	loadTreeOperation();

	GEDTreeUtils.expandPath(expandedPathList, treePhase);
	GEDTreeUtils.selectPath(selectedPathList, treePhase);

	// clear and let GC dispose paths
	expandedPathList.clear();
	selectedPathList.clear();
	expandedPathList = null;
	selectedPathList = null;

    }

    /**
     * Rafraichi l'arbo des DocAff
     */
    protected void managedRefreshTreeProjectRep() {

	List<TreePath> expandedPathList = new ArrayList<TreePath>();
	List<TreePath> selectedPathList = new ArrayList<TreePath>();

	GEDTreeUtils.createPathLists(treeProjectRep, expandedPathList, selectedPathList);

	// The tree is rebuilt for whichever project getSelectedProject returns, which can be the
	// dialog list rather than jlProjet.
	loadTreeProjectRep(getSelectedProject());

	GEDTreeUtils.expandPath(expandedPathList, treeProjectRep);
	GEDTreeUtils.selectPath(selectedPathList, treeProjectRep);

	// clear and let GC dispose paths
	expandedPathList.clear();
	selectedPathList.clear();
	expandedPathList = null;
	selectedPathList = null;

    }

    /**
     * Renvoi le projet sélectionné
     */
    protected Projet getSelectedProject() {
	// Once the dialog exists, its list takes precedence over jlProjet. The dialog shares the same
	// model but keeps its own selection.
	return (Projet) (dialog != null ? dialog.jList1.getSelectedValue() : this.jlProjet.getSelectedValue());
    }

    /**
     * Retourne l'indice de la requete dans la file, -1 si elle n'existe pas ou s'il n'y a pas de file.
     */
    private int getReqVisualId(Long l) {
	// Returns -1 both when the value is absent and when there is no queue. reqVisual is set to
	// null at init, so this returns -1 until a queue is assigned.
	return reqVisual == null ? -1 : reqVisual.indexOf(l);
    }

    public String getTitre() {
	return Resources.getString("net.torlatix.client.ged.VisualProjet.VisualProjet.title");
    }

    private void initA3D2Components() {

	jPanel1.add(panelDownload, BorderLayout.EAST);
	initComboProjet();

	// Each tab records the project id it last loaded. Only the visible tab is reloaded here, and
	// the other tabs catch up when they are shown.
	jlProjet.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		jlProjet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Projet projet;
		if (dialog != null)
		    projet = (Projet) dialog.jList1.getSelectedValue();
		else
		    projet = (Projet) jlProjet.getSelectedValue();

		// This throws if the consulted list has no selection, because projet is then null.
		idOpe = projet.getIdProjet();
		if (jTabbedPane1.getSelectedIndex() == 0) {
		    idOpeProj = idOpe;
		    chgtProjet();
		}
		if (jTabbedPane1.getSelectedIndex() == 1) {
		    idOpeDocs = idOpe;
		    chgtDocs();
		}

		if (jTabbedPane1.getSelectedIndex() == 2) {
		    idOpeIntervs = idOpe;
		    chgtIntervs();
		}

		if (jTabbedPane1.getSelectedIndex() == 3) {
		    idOpeMesDoc = idOpe;
		    loadTreeOperation();

		}
		jlProjet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		managedButtonEnable();
	    }
	});

	jlProjet.setCellRenderer(new IconListCellRenderer((ImgResources.getImageIcon(ImgResources.I_PROJECT_16x16))));

	jTabbedPane1.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {

		jTabbedPane1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// A tab is reloaded only when the project changed since that tab last loaded. Switching
		// back and forth between tabs on the same project does no server work.
		if ((jTabbedPane1.getSelectedIndex() == 0) && (idOpeProj != idOpe)) {
		    idOpeProj = idOpe;
		    chgtProjet();
		}

		if ((jTabbedPane1.getSelectedIndex() == 1) && (idOpeDocs != idOpe)) {
		    idOpeDocs = idOpe;
		    chgtDocs();
		}
		if ((jTabbedPane1.getSelectedIndex() == 2) && (idOpeIntervs != idOpe)) {
		    idOpeIntervs = idOpe;
		    chgtIntervs();
		}
		if ((jTabbedPane1.getSelectedIndex() == 3) && (idOpeMesDoc != idOpe)) {
		    idOpeMesDoc = idOpe;
		    loadTreeOperation();
		}
		jTabbedPane1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		managedButtonEnable();
	    }
	});
	initComponentsProjet2();
	initComponentsDoc2();
	menuItemVis.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserDoc(docAVisualiser, "", false, false);
	    }
	});
	menuItemVers.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserVersions();
	    }
	});

	menuItemArbo.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserArbo("");
	    }
	});

	menuItemDownload.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		recupFich(docAVisualiser, "");
	    }
	});
	menuItemSuppSansVersion.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		suppFich(false);
	    }
	});
	menuItemSuppAvecVersion.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		suppFich(true);
	    }
	});
	menuItemCoAuteurs.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserCoAuteurs();
	    }
	});

	imprimIntervs.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		intervsTableModel.fireTableDataChanged();
		printButtonActionPerformed(e);
	    }
	});
	// The dialog shares jlProjet's model, so initComboProjet must have run first. Index 0 is
	// selected even when the list is empty.
	if (dialog == null) {
	    dialog = new NewJDialog(new JFrame());
	    dialog.setModel(jlProjet.getModel());
	    dialog.jList1.setSelectedIndex(0);
	}
	// A project already chosen on the desktop takes priority. The loop keeps going after a match,
	// so if ids were duplicated the last match would win.
	if (DeskTopFrame.deskTopManager.getIdProject() != -1) {
	    ListModel model = dialog.jList1.getModel();
	    for (int i = 0; i < model.getSize(); i++) {
		if (((Projet) model.getElementAt(i)).getIdProjet() == DeskTopFrame.deskTopManager.getIdProject()) {
		    labelProjectName.setText(getResource("labelProjectName") + " : "
			    + ((Projet) model.getElementAt(i)).getIntitulle());
		    idOpe = DeskTopFrame.deskTopManager.getIdProject();
		    idOpeProj = idOpe;
		    dialog.jList1.setSelectedIndex(i);
		    chgtProjet();
		}
	    }

	}// sinon si aucun projet n'a été sélectionné au préalable
	else if (((DefaultListModel) this.jlProjet.getModel()).size() > 0) {
	    this.jlProjet.setSelectedIndex(0);
	    labelProjectName.setText(getResource("labelProjectName") + " : "
		    + ((Projet) this.jlProjet.getSelectedValue()).getIntitulle());
	    // The label's preferred width is capped at 500 pixels. A width of 0, meaning not yet laid
	    // out, also falls back to 500. The height is fixed at 22.
	    if (labelProjectName.getWidth() <= 500 && labelProjectName.getWidth() != 0) {
		labelProjectName.setPreferredSize(new Dimension(labelProjectName.getWidth(), 22));
	    }
	    else {
		labelProjectName.setPreferredSize(new Dimension(500, 22));
	    }
	}

    }

    private void initA3DComponents() {
	// The value -1 marks "nothing loaded". Since every tab id starts unequal to any real project
	// id, the first visit to each tab loads it. idOpeMesDoc is not reset here and keeps its
	// default of 0.
	idOpe = -1;
	idOpeProj = -1;
	idOpeDocs = -1;
	idOpeIntervs = -1;
	idOpeWF = -1;

	treeVide = new A3DTree();

	idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();

	initComponentsProjet();
	initComponentsDoc();
	initComponentsInterv();
	initComponentsWF();

	docAVisualiser = null;
	// This is the initial sort column index and direction for the document table.
	triTableRepDoc = 9;
	sensTriTableRepDoc = false;

	imgVisDoc = ImgResources.getImageIcon(ImgResources.F_VIEW_16x16);
	imgVisVers = ImgResources.getImageIcon(ImgResources.F_VERSION_16x16);
	imgVisArbo = ImgResources.getImageIcon(ImgResources.F_EXPAND_16x16);
	imgVisDownload = ImgResources.getImageIcon(ImgResources.F_DOWNLOAD_16x16);
	imgVisSupp = ImgResources.getImageIcon(ImgResources.F_DELETE_16x16);

	menuItemVis = new JMenuItem(getResource("menuItemVis"));
	menuItemVers = new JMenuItem(getResource("menuItemVers"));
	menuItemArbo = new JMenuItem(getResource("menuItemArbo"));
	menuItemDownload = new JMenuItem(getResource("menuItemDownload"));
	menuItemSuppAvecVersion = new JMenuItem(getResource("menuItemSuppAvecVersion"));
	menuItemSuppSansVersion = new JMenuItem(getResource("menuItemSuppSansVersion"));
	menuItemCoAuteurs = new JMenuItem(getResource("menuItemCoAuteurs"));

	initThread();

	panelDownload = new PanelDownloadVisual();

	// The visual request queue starts absent, so getReqVisualId returns -1.
	reqVisual = null;

    }

    /**
     * Loads the user's projects from the server. Each child holds, in order, the id, two text
     * fields passed to the Projet constructor, and the admin id.
     */
    private void initComboProjet() {
	DefaultListModel listModel = new DefaultListModel();
	try {
	    XMLElement resXMLElem = GedDataManager.recupprojet(idPersConnect);
	    Enumeration en = resXMLElem.enumerateChildren();

	    XMLElement xmlEl = null;
	    if (en.hasMoreElements()) {
		while (en.hasMoreElements()) {
		    xmlEl = (XMLElement) en.nextElement();
		    Enumeration en2 = xmlEl.enumerateChildren();
		    // A child with no sub-elements is skipped. A child with fewer than four sub-elements,
		    // or an id that is not numeric, throws. That exception is only logged, and the model
		    // keeps the projects added so far.
		    if (en2.hasMoreElements()) {
			Projet p1 = new Projet(Integer.parseInt(((XMLElement) en2.nextElement()).getContent()),
				((XMLElement) en2.nextElement()).getContent(), ((XMLElement) en2
					.nextElement()).getContent());
			p1.setIdAdmin(Integer.parseInt(((XMLElement) en2.nextElement()).getContent()));
			listModel.addElement(p1);
			p1 = null;
		    }
		    xmlEl = null;
		    en2 = null;
		}// fin while
	    }
	    else {
		// With no projects at all, the user is told and isValid is cleared so that callers can
		// refuse to show the panel.
		JOptionPane
			.showMessageDialog(
				null,
				"<HTML>"
					+ "Vous n'êtes acteur dans aucun projet."
					+ "<BR>"
					+ " Vous n'avez donc pas accès à cette fonctionnalité."
					+ "</HTML>",
				"Droits d'accès non accordés", JOptionPane.INFORMATION_MESSAGE);
		isValid = false;
	    }
	    resXMLElem = null;
	    en = null;
	}

	catch (Exception e) {
	    logger.error(e);
	}

	jlProjet.setModel(listModel);
	jlProjet.repaint();
    }

}
