/*
 * Shows, in a dialog, the people recorded as co-authors of one document in one project. The
 * constructor stores the project and document ids first, builds the widgets, then calls
 * initIntervenants. That method asks GedDataManager for the co-author rows and turns each row into
 * a tree node under a hidden root. The tree's renderer gets one icon per node type, and those type
 * strings match the ones used when the nodes are built. Closing the window disposes the dialog,
 * while the finish button only hides it.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * Boite de dialogue indiquant les intervenants qui ont particip? ? la conception du document.
 */
public class AffCoAuteurs extends JDialog {
	private static final long serialVersionUID = -4473224333134206040L;

	/**
	 * Shared by all instances and loaded when the class is first used.
	 */
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	
	/**Identifiant du projet*/
	public int idProjet;
	
	/**Identifiant du document*/
	public int idNode;
	
	/**Nom du document*/
	String nomDoc;

	/**Identifiant de la personne connect?e*/
	public int idPersConnect;
	private JPanel panelbuttons;
	private JScrollPane jspintervenants;
	private JPanel intervenants;
	private JButton terminer;
	
	/**Arbre des participants*/
	private A3DTree treeIntervenant; 
	
	
	/**
	 * Keys carry the full class name as prefix, so "title" reads the key ending in
	 * AffCoAuteurs.title.
	 */
	private static String getResource(String resource)
	{
		return bundle.getString("net.torlatix.client.ged.VisualProjet.AffCoAuteurs."+resource);
	}
	
	
	/** Creates new form AffCoAuteurs
	 * 
	 * @param parent instance du type java.awt.Frame
	 * @param modal modalit? de la fen?tre passante
	 *          
	 * @param idProj identifiant du projet
	 * @param idNod identifiant du document
	 * @param nom nom original du document
	 */
	public AffCoAuteurs(java.awt.Frame parent, boolean modal, int idProj, int idNod, String nom) {
		
		super(parent, modal);
		// The ids must be set before initIntervenants runs, because it reads idProjet and idNode.
		idProjet = idProj;
		idNode = idNod;
		nomDoc=nom;
		setTitle(getResource("title")+" '"+nomDoc+"'");
		setSize(300,300);
		
		idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		
		initComponents();
		initIntervenants();
		Toolkit tk= Toolkit.getDefaultToolkit();
		
		Dimension d= tk.getScreenSize();
		// The top-left corner goes a quarter of the way across and down the screen. On a 1920×1080
		// screen that is (480, 270).
		int hauteurEcran= d.height/4;
		int largeurEcran= d.width/4;
		
		setLocation(largeurEcran,hauteurEcran);
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Affichage de l'ic?ne correspondante au fichier dont le chemin et le nom sont pass?s en param?tre.
	 * @param imgFile Le chemin et le nom de l'ic?ne
	 * @return Renvoi une instance du type javax.swing.ImageIcon
	 */
	public ImageIcon icon(String imgFile)
	{
		return new ImageIcon(getClass().getResource(imgFile));
	}
	
	private void initComponents()
	{
		panelbuttons = new JPanel(); 
		terminer = new JButton(); 
		terminer.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		
		intervenants = new JPanel();
		jspintervenants = new JScrollPane();
		treeIntervenant = new A3DTree();

		// Closing from the title bar both hides and disposes the dialog.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		panelbuttons.setLayout(new GridLayout(1, 0));
		
		terminer.setText(getResource("terminer"));
		terminer.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				terminerActionPerformed(evt);
			}
		});

		panelbuttons.add(terminer);
		getContentPane().add(panelbuttons, BorderLayout.SOUTH);
		intervenants.setLayout(new BorderLayout());

		jspintervenants.setViewportView(treeIntervenant);
		intervenants.add(jspintervenants, BorderLayout.CENTER);
		// The scroll pane holding the tree fills the centre of the content pane, above the button
		// row placed at SOUTH.
		getContentPane().add(jspintervenants, BorderLayout.CENTER);
	}
	
	public void initIntervenants()
	{
		A3DDefaultTreeNode interv = null;
		A3DDefaultTreeNode racine = new A3DDefaultTreeNode(getResource("rootTreeIntervenant"),"ROOT");
		Intervenant intervenant = null;
		
		XMLElement resXMLElem = null;
		
		try {  
            
			// Each row must start with the person's numeric id. Its later children are matched by
			// tag name, so their order does not matter and unknown tags are ignored.
			resXMLElem = GedDataManager.recupcoauteurs(idProjet,idNode);
            
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			while(enumeration.hasMoreElements())
			{
				XMLElement row = (XMLElement)enumeration.nextElement();
				Enumeration<?> enum2 = row.enumerateChildren();
				intervenant=null;
				// A row with no children or a non-numeric id raises an exception. That ends the
				// whole loop, and the tree then shows only the people read before it.
				XMLElement elem = (XMLElement)enum2.nextElement();
				intervenant=new Intervenant(Integer.parseInt(elem.getContent()));
				
				while(enum2.hasMoreElements())
				{
					elem = (XMLElement)enum2.nextElement();
					if(elem.getName().equalsIgnoreCase("CIVINT")) intervenant.setTitreInt(elem.getContent());
					if(elem.getName().equalsIgnoreCase("NOMINT")) intervenant.setNomInt(elem.getContent());
					if(elem.getName().equalsIgnoreCase("PRENOMINT")) intervenant.setPrenomInt(elem.getContent());
				}
				
				interv = new A3DDefaultTreeNode(intervenant,"PERSONNE");
				racine.add(interv);
				elem = null;
				intervenant = null;
				row = null;
				enum2 = null;
			}
			resXMLElem = null;
			enumeration = null;
		} catch (Exception e) { } 
		
		// This runs even after a failure, so the tree always gets a root, possibly with no
		// children.
		treeIntervenant.setRootNode(racine);
		jspintervenants.getViewport().add(treeIntervenant);
		treeIntervenant.setSelectionMode(0);
		treeIntervenant.setRootVisible(false);
		interv=null;
		racine=null;
		// Assumes the tree's renderer is an A3DDefaultTreeCellRenderer. The "ROOT" and "PERSONNE"
		// keys must match the type strings given to the nodes above.
		A3DDefaultTreeCellRenderer renderer = ((A3DDefaultTreeCellRenderer) treeIntervenant.getCellRenderer());
		renderer.setIconForType("ROOT", icon(ImgResources.I_BLUE_CHIP));
		renderer.setIconForType("PERSONNE", icon(ImgResources.I_GRAY_CHIP));
					
		interv=null;
		racine=null;
	}
	
	/**
	 * Hides without disposing, so the same dialog can be shown again.
	 */
	private void terminerActionPerformed(java.awt.event.ActionEvent evt)
	{
		setVisible(false);
	}
}
