package net.torlatix.client.desktop.ged;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nanoxml.XMLElement;

import net.torlatix.client.JPanelImgBackg;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.ifc.IfcFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Ifc crée un panel contenant un combo box de sélection du projet dont le fichier ifc est à ouvrir
 */
public class Ifc extends javax.swing.JPanel implements ActionListener, Observer {

	/**
	 * Serialization version for this panel; it changes only when the serialized form of the class
	 * changes on purpose.
	 */
	private static final long serialVersionUID = -2101222680770282399L;
	private static final Logger logger = Logger.getLogger(Ifc.class);
	Sender downSender = new Sender();
	DownloadThread dThread = new DownloadThread(downSender, A3DProperties.getBDCCharsetTransformProperty());
	/**
	 * Shared across all projects. loadProjet overwrites it for each row that carries
	 * DOCUMENT_SIZE and keeps each project's value in tailles.
	 */
	long taille = 0;
	/**
	 * Document size of each project, in the same order as the combo box model.
	 */
	List<Long> tailles = new ArrayList<Long>();

	/**
	 * Creates new form Ifc
	 */
	public Ifc() {

		initComponents();

		// The combo box must exist before loadProjet, because loadProjet ends by installing its
		// model on jComboBox1.
		loadProjet();
	}

	/**
	 * Action exécuter lors du clic sur le bouton Terminer, cet action Lance le téléchargement du
	 * fichier ifc correspondant au projet sélectionné dans le combo box
	 *
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {

		// With an empty project list getSelectedItem returns null and there is nothing to download.
		Projet proj = (Projet) jComboBox1.getSelectedItem();
		if (proj == null) {
			return;
		}

		// Emptying the shared download queue first means only this project's request is sent.
		// Requests still pending from earlier clicks are dropped.
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().clearQueue();
		DownloadThread dt;
		// recupdoc is used only to build the request. Its thread is never started here; the
		// request is taken from its queue and handed to the shared thread.
		dt = GedDataManager.recupdoc("" + DeskTopFrame.deskTopManager.getA3DUserId(), "" + proj.getIdProjet(), "" + proj.getIdIfc(), "ifc", "", "LAST", tailles.get(jComboBox1.getSelectedIndex()), "/");

		// Only the first queued transaction is used, so recupdoc must queue at least one, or
		// get(0) fails.
		Request req = ((QueuedTransaction) dt.getQueue().get(0)).getRequest();
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().enqueueRequest(req, req.getElement("DESTPATH").getStringValue());
		// The observer is added before start so the file-received and end-of-queue events are not
		// missed. update removes it again on event 124.
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(this);
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().start();
	}

	/**
	 * Retourne le bouton terminer
	 *
	 * @return this.jButton1
	 */
	public JButton getButton() {
		return jButton1;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jComboBox1 = new javax.swing.JComboBox();
		jButton1 = new javax.swing.JButton();

		jPanel3 = new JPanelImgBackg(ImgResources.I_A3D, 0);
		jPanel3.setAlignmentY(0.0F);
		setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Choisir un projet : ");
		jPanel1.add(jLabel1, new java.awt.GridBagConstraints());


		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		jPanel1.add(jComboBox1, gridBagConstraints);

		jButton1.setText("Terminer");

		jButton1.addActionListener(this);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jPanel1.add(jButton1, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		JPanel jp2 = new JPanel(new FlowLayout());
		jp2.add(jPanel3);
		add(jp2, java.awt.BorderLayout.NORTH);
	}//GEN-END:initComponents

	public void loadProjet() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		XMLElement le;
		XMLElement fils;
		String intituleProjet = "";
		int idProjet = 0;
		int idIfc = 0;
		Enumeration e2;
		String libCourt = "";
		tailles.clear();


		// Each child element describes one project. Its IDPROJ, INTITULEPROJ, LIBCOURTPROJ,
		// IFC_NUM_ID and DOCUMENT_SIZE tags are matched without regard to case.
		e2 = GedDataManager.getProjectIfc("" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();

		while (e2.hasMoreElements()) {
			le = (XMLElement) e2.nextElement();

			Enumeration e = le.enumerateChildren();
			while (e.hasMoreElements()) {
				fils = (XMLElement) e.nextElement();

				if (fils.getName().equalsIgnoreCase("IDPROJ")) {
					// A non-numeric value throws NumberFormatException and stops loading the whole
					// list.
					idProjet = Integer.parseInt(fils.getContent());
				}
				else if (fils.getName().equalsIgnoreCase("INTITULEPROJ")) {
					intituleProjet = fils.getContent();
				}
				else if (fils.getName().equalsIgnoreCase("LIBCOURTPROJ")) {

					libCourt = fils.getContent();
				}
				else if (fils.getName().equalsIgnoreCase("IFC_NUM_ID")) {
					idIfc = Integer.parseInt(fils.getContent());
				}
				else if (fils.getName().equalsIgnoreCase("DOCUMENT_SIZE")) taille = Long.parseLong(fils.getContent());
			}

			// The locals are not reset between projects. A project missing a tag takes the
			// previous project's value, or 0 or "" for the first project.
			Projet proj = new Projet(idProjet, intituleProjet, libCourt);
			proj.setIdIfc(idIfc);
			model.addElement(proj);
			tailles.add(taille);
		}

		jComboBox1.setModel(model);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButton1;
	private javax.swing.JComboBox jComboBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private net.torlatix.client.JPanelImgBackg jPanel3;
	// End of variables declaration//GEN-END:variables
	A3DInternalFrame frame = null;

	/**
	 * Met a jour les informations, si le fichier ifc par exemple a fini d'etre téléchargé
	 *
	 * @param obs
	 * @param object
	 */
	public void update(Observable obs, Object object) {
		QueuedRequestThreadEvent qrte = (QueuedRequestThreadEvent) object;
		// fichier reçu : ouverture dans le module ifc
		if (qrte.getType() == 126) {
			QueuedTransaction transaction = (QueuedTransaction) qrte.getObject();
			String name = "ifc.tmp";

			RFile rfile = transaction.getResponse().getElement("file").getRFileValue();
			File f1 = rfile.getFile();
			// The downloaded file is renamed to ifc.tmp and the RFile is pointed at the new path,
			// so later users of the response see the renamed file.
			File f2 = A3DFileUtils.renameFile(f1, name);
			rfile.setFile(f2);
			rfile.setDestinationPath(f2.getAbsolutePath());
			// The IFC module is opened once. If it is already loaded, its frame is reused and
			// brought forward instead of creating a second one.
			if (DeskTopFrame.deskTopManager.getLoadedModule().contains("net.torlatix.client.desktop.ifc.IfcFrame")) {
				frame = DeskTopFrame.getModuleFrame("net.torlatix.client.desktop.ifc.IfcFrame");
				frame.setVisible(true);

				try {
					frame.setSelected(true);
				}
				catch (PropertyVetoException ex) {
					logger.error(ex);
				}

			}
			else {
				frame = new IfcFrame();
				DeskTopFrame.deskTopManager.getLoadedModule().add("net.torlatix.client.desktop.ifc.IfcFrame");
				// The frame is registered in the loaded-module list before any later download
				// checks that list again.
				DeskTopFrame.jDesktopPane1.add(frame);

				DeskTopFrame.menuXP.setModel(frame.getMenuXPModel());
				DeskTopFrame.menuXP.addMenuXPSelectionListener(frame);

				frame.setVisible(true);

				try {
					frame.setMaximum(true);
				}
				catch (PropertyVetoException ex) {
					logger.error(ex);
				}
			}

			// The selection is read when the file arrives, not when the download started. If the
			// user changes project in between, the new selection's ids are sent with the old file.
			Projet projet = (Projet) jComboBox1.getSelectedItem();
			((IfcFrame) frame).setInfoProjetGTP(projet.getIdProjet(), projet.getIdIfc());
			((IfcFrame) frame).loadAndView("" + f2.getAbsolutePath());
			// Removing before adding keeps a single registration, because the new-frame branch has
			// already added this frame as a listener.
			DeskTopFrame.menuXP.removeMenuXPSelectionListener(frame);
			DeskTopFrame.menuXP.addMenuXPSelectionListener(frame);

		}
		// fin des téléchargements : on cesse d'observer le thread
		if (qrte.getType() == 124) {
			Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().deleteObserver(this);
			GedModuleFrame.actu.showInfo("");
		}
	}

}
