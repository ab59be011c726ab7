/*
 * Builds the common-properties Swing dialog: a toolbar on top, a preview and selection list on the
 * west, a tabbed pane in the center and an OK button at the bottom. After the widgets exist, it
 * creates a ModelDataHandler for the model and registers the four panes as its observers, so
 * handler events refresh them. The widgets must be built before the observers are installed.
 * Closing the window or pressing OK hides and disposes the dialog.
 */
package net.torlatix.ifc.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.editor.ui.PPreviewPane;
import net.torlatix.ifc.editor.ui.PSelectedObjectsPane;
import net.torlatix.ifc.editor.ui.PTabbedPane;
import net.torlatix.ifc.editor.ui.PToolBar;

import org.apache.log4j.Logger;

public class PropertyDialog extends JDialog {
	
	private static final long serialVersionUID = 8537368118304322346L;
	
	private static final Logger logger = Logger.getLogger(PropertyDialog.class);
	
	ModelDataHandler handler;
	private JButton okButton;
	
	private PPreviewPane preview;
	
	private PSelectedObjectsPane selection;
	private JPanel southPanel;
	
	private PTabbedPane tabPane;
	private PToolBar toolbar;
	private JPanel westPanel;
	
	/**
	 * Opens the dialog modally with no model, which is passed on to ModelDataHandler as null.
	 */
	public static void main(String args[]) {
		(new PropertyDialog(new JFrame(), true)).setVisible(true);
	}
	
	public PropertyDialog(java.awt.Frame parent, boolean modal) {
        this(parent, modal, null);
	}
   
    public PropertyDialog(java.awt.Frame parent, boolean modal, MemoryModel memoryModel) {
		super(parent, modal);
		
        // initComponents must run first, because installObservers registers the panes it creates.
        initComponents();
        initA3dComponents(memoryModel);
	}
	
	/**
	 * The event argument is not used, so okButtonActionPerformed passes null.
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}
	
	public ModelDataHandler getModelHandler() {
		return handler;
	}

	private void initA3dComponents(MemoryModel model) {
		handler = new ModelDataHandler(model);
		installObservers();
	}

    
	private void initComponents() {

		southPanel = new JPanel();
		okButton = new JButton();

		westPanel = new JPanel();
		// The panes get this dialog while handler is still null; getModelHandler returns null
		// until initA3dComponents has run.
		preview = new PPreviewPane(this);
		selection = new PSelectedObjectsPane(this);
		
		tabPane = new PTabbedPane(this);
		toolbar = new PToolBar(this);
		
		setTitle("Propriétés Communes");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		okButton.setText("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		southPanel.add(okButton);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		westPanel.setLayout(new BorderLayout());
		westPanel.setBackground(new Color(255, 255, 255));
		westPanel.setPreferredSize(new Dimension(210, 54));

		preview.setPreferredSize(new Dimension(150, 200));
		westPanel.add(preview, BorderLayout.NORTH);

		westPanel.add(selection, BorderLayout.CENTER);
		
		getContentPane().add(westPanel, BorderLayout.WEST);
		getContentPane().add(tabPane, BorderLayout.CENTER);
		getContentPane().add(toolbar, BorderLayout.NORTH);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centers an 800 by 500 dialog; on a 1920 by 1080 screen it sits at x 560 and y 290.
		setBounds((screenSize.width - 800) / 2, (screenSize.height - 500) / 2, 800, 500);

	}

	/**
	 * Add Models Observer into diverse component of Property Dialog
	 */
	private void installObservers() {
		// Each pane receives the PEvent objects sent by ModelDataHandler.notify.
		handler.addObserver(toolbar);
		handler.addObserver(selection);
		handler.addObserver(tabPane);
		handler.addObserver(preview);
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		closeDialog(null);
	}

}
