/*
 * Builds a panel that shows an IFC model twice: a viewer on the left, inside a vertical split
 * whose bottom slot starts empty, and a 3D panel on the right of a horizontal split. The two are
 * bound both ways: the 3D panel is built with the left viewer, then registered on it through
 * setViewer3D. Both view and viewWithoutThread give the model to a new IfcFileManager and to the
 * left viewer. view then builds the 3D scene on a new thread, and only if the model has a
 * "Contains" context. viewWithoutThread builds it on the calling thread and passes a surface flag.
 */
package net.torlatix.viewer3d;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;

import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.guiclient.IfcViewer;
import net.torlatix.ifc.guiclient.IfcViewer2;
import net.torlatix.viewer3d.config.Fonctionnalites;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.ifc3d.awt.JViewer3DIfcPanel;

public class Ifc3DViewer extends javax.swing.JPanel {

	

	private static final long serialVersionUID = -8890766602301678782L;
	private JPanel jPanel1;
	private IfcViewer ifcViewer;
	private JSplitPane splitPane;
	private JSplitPane jSplitPane1;
	private JViewer3DIfcPanel viewer3D;
	private IfcViewer2 ifcSecondViewer;
	 

	/**
	 * Feature settings and language are loaded before any component is built. initComponents must
	 * run before the 3D panel is created, because it creates the ifcViewer that the panel needs.
	 */
	public Ifc3DViewer() {
		Fonctionnalites.chargerFonctionnalites();
		Messages.chargerLangue();
		initComponents();
		splitPane.setOneTouchExpandable(true);
		viewer3D = new JViewer3DIfcPanel(ifcViewer);
		ifcViewer.setViewer3D(viewer3D);
		splitPane.setRightComponent(viewer3D);
		// Emptying the bottom slot leaves the left viewer alone in the vertical split.
		jSplitPane1.setBottomComponent(null);
	}
	
	
	/**
	 * Builds a new 3D panel the same way the constructor does: it is created with the left viewer
	 * and registered on it before it takes the right slot.
	 */
	public void changerViewer3D(){
		splitPane.remove(viewer3D);
		viewer3D = new JViewer3DIfcPanel(ifcViewer);
		ifcViewer.setViewer3D(viewer3D);
		splitPane.setRightComponent(viewer3D);
	}
	
	
	/**
	 * Each part is checked for null, so this can run even if construction did not finish.
	 */
	public void flush() {
		if (ifcViewer != null)
			ifcViewer.clearView();
		if (viewer3D != null)
			viewer3D.flush();
	}

	public IfcViewer getIfcViewer() {
		return ifcViewer;
	}
	
	public IfcViewer2 getSecondIfcViewer() {
		return ifcSecondViewer;
	}
	
	public JViewer3DIfcPanel getViewer3D() {
		return viewer3D;
	}
	
	
	private void initComponents() {

		splitPane = new JSplitPane();
		// A proportion of 1.0 asks for the divider at the far right edge, so the left side takes
		// the width until the user moves it.
		splitPane.setDividerLocation(1.0D);
		jPanel1 = new JPanel();
		jSplitPane1 = new JSplitPane();
		ifcViewer = new IfcViewer();
		
		this.setLayout(new java.awt.BorderLayout());
		jPanel1.setLayout(new java.awt.BorderLayout());
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		ifcViewer.setBorder(new BevelBorder(BevelBorder.RAISED,
				new java.awt.Color(102, 102, 255),
				new java.awt.Color(102, 102, 255),
				new java.awt.Color(102, 102, 255),
				new java.awt.Color(102, 102, 255)));
		jSplitPane1.setTopComponent(ifcViewer);
		jPanel1.add(jSplitPane1, "Center");
		splitPane.setLeftComponent(jPanel1);
		this.add(splitPane, "Center");
	}
	
	/**
	 * Permet de supprimer le second viewer
	 */
	public void removeSecondIfcViewer(){
		// Setting the divider size to 0 hides the vertical divider, even when there was no second
		// viewer to remove.
		if (ifcSecondViewer != null)
			jSplitPane1.remove(ifcSecondViewer);
		jSplitPane1.setDividerSize(0);
	}


	/**
	 * Returns as soon as the worker thread starts, so the 3D scene may not be ready when the call
	 * returns.
	 */
	public void view(MemoryModel mmIfc) {
		IfcFileManager manager;
		manager = new IfcFileManager();
		manager.setViewer(ifcViewer);
		manager.setMemoryModel(mmIfc);
		Runtime.getRuntime().gc();
		ifcViewer.clearView();
		ifcViewer.viewIfc(mmIfc);
		Thread monThread = new Thread(new MyRunnable(mmIfc), "IfcViewerFrame");
		monThread.start();
		
	}
	
	public void viewWithoutThread(MemoryModel mmIfc, boolean calculerSurface) {
		IfcFileManager manager;
		manager = new IfcFileManager();
		manager.setViewer(ifcViewer);
		manager.setMemoryModel(mmIfc);
		Runtime.getRuntime().gc();
		ifcViewer.clearView();
		ifcViewer.viewIfc(mmIfc);
		getViewer3D().initScene3D(mmIfc,calculerSurface);
	}


	/**
	 * Holds one model and builds the 3D scene only when that model is non-null and has a
	 * "Contains" context. Otherwise it ends without doing anything.
	 */
	class MyRunnable implements Runnable {

		private final MemoryModel mmIfc;

		public MyRunnable(MemoryModel mm) {
			this.mmIfc = mm;

		}

		public void run() {

			Context cContains = null;

			if (mmIfc != null) {
				cContains = mmIfc.searchContext("Contains");

				if (cContains != null) {
					viewer3D.initScene3D(mmIfc);
				}

			}
		}
	}


}
