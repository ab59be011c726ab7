/*
 * Shows a combo box of the user's projects that have an IFC file and, on "Terminer", downloads
 * that file and opens it in the IFC module. loadProjet fills the combo from the server's XML and
 * keeps each project's document size in an identity map keyed by the Projet instance.
 * actionPerformed takes that size to build a download request and hands it to the shared generic
 * download thread, registering this panel as its observer. update then renames the received file,
 * shows an IfcFrame for the selected project, and stops observing once the downloads end.
 */
package net.torlatix.client.desktop.ged;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import nanoxml.XMLElement;

import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.ifc.IfcFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

public class Ifc3 extends javax.swing.JPanel implements ActionListener, Observer {

	private static final long serialVersionUID = -63730910687559125L;
	private static final Logger logger = Logger.getLogger(Ifc3.class);
	Sender downSender = new Sender();
	DownloadThread dThread = new DownloadThread(downSender, A3DProperties.getBDCCharsetTransformProperty());
	/**
	 * Holds the DOCUMENT_SIZE of the project selected when the request is built.
	 */
	long taille = 0;
	/**
	 * Keyed by object identity, so a lookup only hits when given the exact Projet instance that
	 * loadProjet put in the combo model, which is what getSelectedItem returns.
	 */
	private Map tailles = new IdentityHashMap();

	/**
	 * Creates new form Ifc3
	 */
	public Ifc3() {

		initComponents();

		loadProjet();
	}

	public void actionPerformed(ActionEvent evt) {

		// Null when the project list is empty, and then there is nothing to download.
		Projet proj = (Projet) jComboBox1.getSelectedItem();
		if (proj == null) {
			return;
		}

		// Empties the shared thread's queue first, so requests still pending from an earlier
		// action are not downloaded along with this one.
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().clearQueue();
		DownloadThread dt;
		// The selected item is one of the instances stored in loadProjet, so its size was recorded
		// there.
		taille = ((Long) tailles.get(proj)).longValue();
		dt = GedDataManager.recupdoc("" + DeskTopFrame.deskTopManager.getA3DUserId(), "" + proj.getIdProjet(), "" + proj.getIdIfc(), "ifc", "", " ", taille, "/");

		// Only the first queued request of the thread built by recupdoc is used; that thread is
		// not started here, and the request is run on the shared generic thread instead.
		Request req = ((QueuedTransaction) dt.getQueue().get(0)).getRequest();
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().enqueueRequest(req, req.getElement("DESTPATH").getStringValue());
		// Observing must start before start(), so that the file-received and end events reach
		// update.
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(this);
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().start();
	}

	/**
	 * @return this.jButton1
	 */
	public JButton getButton() {
		return jButton1;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jComboBox1 = new javax.swing.JComboBox();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();

		// The combo spans both columns of row 0; the two buttons sit side by side in row 1.
		setLayout(new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(jComboBox1, gridBagConstraints);

		jButton1.setText("Terminer");
		jButton1.addActionListener(this);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		add(jButton1, gridBagConstraints);

		jButton2.setText("Annuler");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		add(jButton2, gridBagConstraints);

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

		// Each child of the returned element is one project, and its own children hold the fields,
		// matched by name regardless of case.
		e2 = GedDataManager.getProjectIfc("" + DeskTopFrame.deskTopManager.getA3DUserId()).enumerateChildren();

		// With no project rows the combo gets an empty model and actionPerformed returns early.
		while (e2.hasMoreElements()) {
			le = (XMLElement) e2.nextElement();

			// Fields are not reset between projects, so a row without one of these children keeps
			// the value read for the previous project.
			Enumeration e = le.enumerateChildren();
			while (e.hasMoreElements()) {
				fils = (XMLElement) e.nextElement();

				if (fils.getName().equalsIgnoreCase("IDPROJ")) {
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

			Projet proj = new Projet(idProjet, intituleProjet, libCourt);
			proj.setIdIfc(idIfc);
			// The size is stored before the project is added to the model, so every entry in the
			// combo has one.
			tailles.put(proj, new Long(taille));
			model.addElement(proj);
		}

		jComboBox1.setModel(model);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JComboBox jComboBox1;
	A3DInternalFrame frame = null;

	public void update(Observable obs, Object object) {
		QueuedRequestThreadEvent qrte = (QueuedRequestThreadEvent) object;
		// fichier reçu : ouverture dans le module ifc
		if (qrte.getType() == 126) {
			QueuedTransaction transaction = (QueuedTransaction) qrte.getObject();
			String name = "ifc.tmp";

			RFile rfile = transaction.getResponse().getElement("file").getRFileValue();
			File f1 = rfile.getFile();
			// The downloaded file is renamed to ifc.tmp, and the RFile is updated so the response
			// points at the renamed file.
			File f2 = A3DFileUtils.renameFile(f1, name);
			rfile.setFile(f2);
			rfile.setDestinationPath(f2.getAbsolutePath());
			// Loaded modules are tracked by class-name string: an open IfcFrame is reused and
			// brought to the front, otherwise one is created, registered, added to the desktop and
			// its menu model installed.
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
				DeskTopFrame.jDesktopPane1.add(frame);

				DeskTopFrame.menuXP.setModel(frame.getMenuXPModel());

				frame.setVisible(true);
			}

			// Reads the combo selection as it is when the event arrives, and passes the project
			// and IFC ids to the frame before the file is loaded.
			Projet projet = (Projet) jComboBox1.getSelectedItem();
			((IfcFrame) frame).setInfoProjetGTP(projet.getIdProjet(), projet.getIdIfc());
			((IfcFrame) frame).loadAndView("" + f2.getAbsolutePath());
			// Restores the frame's menu model whenever it is activated, and detaches it from the
			// menu when it closes.
			frame.addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameActivated(InternalFrameEvent evt) {
					DeskTopFrame.menuXP.setModel(frame.getMenuXPModel());
				}

				public void internalFrameClosing(InternalFrameEvent e) {
					DeskTopFrame.menuXP.removeMenuXPSelectionListener(frame);
					DeskTopFrame.activateWindow();
				}
			});
			DeskTopFrame.menuXP.addMenuXPSelectionListener(frame);

		}
		// fin des téléchargements : on cesse d'observer le thread
		if (qrte.getType() == 124) {
			Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().deleteObserver(this);
			// Clears the status text of the GED module frame.
			GedModuleFrame.actu.showInfo("");
		}
	}

}
