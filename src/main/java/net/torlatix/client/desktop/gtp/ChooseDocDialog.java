/*
 * Dialog that lets the user pick a document from a project tree and reports the choice through
 * getRes and getReturnCode once it is hidden. Tree selection drives the OK button: only nodes
 * whose type starts with "DOC" enable it and store their user object as the result. OK and Cancel
 * set the return code and hide the dialog, while the refresh button reloads the tree.
 */
package net.torlatix.client.desktop.gtp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

public class ChooseDocDialog extends JDialog {
	
	
	private static final long serialVersionUID = -63730910687559125L;

	private static final Logger logger = Logger.getLogger(ChooseDocDialog.class);

	/**
	 * @param args
	 */
	public static void main(String[] args) {

	}
	
	
	/**
	 * Set to 1 by OK and to 0 by Cancel; it stays 0 until a button is pressed.
	 */
	int returnCode = 0;
	
	/**
	 * Holds the last document node selected; selecting a non-document node disables OK but keeps
	 * this value.
	 */
	Document res;
		
	
	JButton cancel = new JButton("Annuler");
	JButton ok = new JButton("Valider");
	JButton refresh = new JButton("");
	ChooseFilePanel cpanel = new ChooseFilePanel();
	JPanel panel = new JPanel();
	public Document getRes() {
		logger.debug(res);
		return res;
	}

	public int getReturnCode() {
		logger.debug(returnCode);
		return returnCode;
	}

	

	
	public ChooseDocDialog() {
		super();
		initComponents();
	}
	private void initComponents() {
		panel.setLayout(new BorderLayout());
		panel.add(cpanel, BorderLayout.CENTER);
		cpanel.arbreDocs.addTreeSelectionListener(new TreeSelectionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
			 */
			public void valueChanged(TreeSelectionEvent arg0) {
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) cpanel.arbreDocs
						.getSelectedNode();
				// A null selection leaves both the OK button and res as they were.
				if (node != null ) {
					if (node.getType().startsWith("DOC")){
					ok.setEnabled(true);
					logger.debug("DEV=>yop");
					Document doc=(Document)node.getUserObject();
					res=doc;
					}else{
						ok.setEnabled(false);
					}
				}
			}
		});
		JPanel panelSouth = new JPanel();
		panelSouth.add(ok);
		panelSouth.add(cancel);
		refresh.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		panelSouth.add(refresh);
		// OK starts disabled, so nothing can be validated until a document node is selected.
		ok.setEnabled(false);
		ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				logger.debug("ok");
				returnCode = 1;
				ChooseDocDialog.this.setVisible(false);
				
			}
		});
		cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				logger.debug("cancel");
				returnCode = 0;
				ChooseDocDialog.this.setVisible(false);
				
			}
		});
		refresh.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				logger.debug("refresh");
				cpanel.arbreDocs.reloadTreeProj();
				
			}
		});
		panel.add(panelSouth, BorderLayout.SOUTH);
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);
		// pack sizes the dialog to the preferred sizes of the tree panel and the button row.
		this.pack();
	}
}
