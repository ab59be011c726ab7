/*
 * Shows the current project in a bold label next to a "..." button that opens a DialogPro for
 * choosing another project. At construction initData loads the user's projects from GedDataManager
 * as XML, turns each record into a Projet, and hands the vector to a dialog that is built once;
 * initGUI then shows the first entry. After a confirmed choice of a different project, the button
 * handler updates idOpe, projectName and the label, resizes the panel and fires PROJECT_CHANGE. In
 * type 1 (search) mode, an empty or non-project choice resets the label to "..." instead of
 * leaving the old project shown.
 */
package net.torlatix.client.admin.share.choiceproject;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

import nanoxml.XMLElement;

import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;

public class PanelChoiceProject extends javax.swing.JPanel {
	private JLabel jLabel1;

	private static final long serialVersionUID = -63730910687559125L;
	private JButton jButton1;
	/**
	 * Sent to GedDataManager to select whose projects are loaded; it stays 0 when the no-argument
	 * constructor is used.
	 */
	private int numUser;
	private DialogPro dialog;
	private Vector<Object> projectVec;
	/**
	 * Id of the shown project, or -1 when the first entry or the chosen one is not a Projet; it is
	 * compared with the chosen id to decide whether a change is fired.
	 */
	private int idOpe;
	private String projectName;
// pour différencier si on l'utilise dans la recherche ou pas (mettre a 1 si oui
	private int fromSearch = 0;

	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main( String[] args ) {
		JFrame frame = new JFrame();
		frame.getContentPane().add( new PanelChoiceProject( 2 ) );
		frame.pack();
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setVisible( true );
	}

	public PanelChoiceProject() {
		initData( 0 );
		initGUI();
	}

	public PanelChoiceProject( int _numUser ) {
		this.numUser = _numUser;
		initData( 0 );
		initGUI();
	}
	
	public PanelChoiceProject( int _numUser, int mode ) {
		this.numUser = _numUser;
		initData( mode );
		initGUI();
	}

	/**
	 * A mode of 0 loads the admin project list; any other mode loads the user's projects and puts
	 * the string "..." at index 0, ahead of the projects.
	 */
	private void initData( int mode ) {
		Projet projet = null;
		projectVec = new Vector<Object>();
		// on veut tout les projet (en dehors de l'admin)
		if( mode != 0 ) {
			projectVec.addElement( "..." );
			XMLElement xml = GedDataManager.recupprojet( numUser );
			for( Enumeration<?> enuProject = xml.enumerateChildren(); enuProject.hasMoreElements(); )
			{
				xml = (XMLElement) enuProject.nextElement();
				Enumeration<?> enu = xml.enumerateChildren();
				// The defaults of -1 and empty strings stay for any field the record lacks; child
				// tags other than the three below are ignored, and a non-numeric IDPROJ makes
				// parseInt throw out of the constructor.
				projet = new Projet( -1, "", "" );
				while( enu.hasMoreElements() )
				{
					XMLElement xmlChild = (XMLElement) enu.nextElement();
					if( xmlChild.getName().equalsIgnoreCase( "IDPROJ" ) ) {
						String id = xmlChild.getContent();
						projet.setIdProj( Integer.parseInt( id ) );
					} else if( xmlChild.getName().equalsIgnoreCase( "INTITULEPROJ" ) ) {
						String name = xmlChild.getContent();
						projet.setIntitulle( name );
					} else if( xmlChild.getName().equalsIgnoreCase( "LIBCOURTPROJ" ) ) {
						String name = xmlChild.getContent();
						projet.setLibCourt( name );
					}
				}
				projectVec.add( projet );
			}
		} else {
			// The user number goes to the admin query as its decimal string, so 2 becomes "2".
			String dataToEncrypt = "" + numUser;
			XMLElement xml = GedDataManager.loadProjectAdmin( dataToEncrypt );
			for( Enumeration<?> enuProject = xml.enumerateChildren(); enuProject.hasMoreElements(); )
			{
				xml = (XMLElement) enuProject.nextElement();
				Enumeration<?> enu = xml.enumerateChildren();
				projet = new Projet( -1, "", "" );
				while( enu.hasMoreElements() )
				{
					XMLElement xmlChild = (XMLElement) enu.nextElement();
					if( xmlChild.getName().equalsIgnoreCase( "IDPROJ" ) ) {
						String id = xmlChild.getContent();
						projet.setIdProj( Integer.parseInt( id ) );
					} else if( xmlChild.getName().equalsIgnoreCase( "INTITULEPROJ" ) ) {
						String name = xmlChild.getContent();
						projet.setIntitulle( name );
					} else if( xmlChild.getName().equalsIgnoreCase( "LIBCOURTPROJ" ) ) {
						String name = xmlChild.getContent();
						projet.setLibCourt( name );
					}
				}
				projectVec.add( projet );
			}
		}
		// Called from the constructor before the panel is added anywhere, so getTopLevelAncestor
		// returns null here: the dialog has no owner, and setLocationRelativeTo(null) centers it
		// on screen.
		dialog = new DialogPro( (JFrame) this.getTopLevelAncestor() );
		dialog.setLocationRelativeTo( this.getTopLevelAncestor() );
		dialog.setList( projectVec );
	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setMaximumSize( new java.awt.Dimension( 500, 20 ) );
			this.setLayout( thisLayout );
			this.setPreferredSize( new java.awt.Dimension( 215, 20 ) );
			{
				jLabel1 = new JLabel();
				jLabel1.setAutoscrolls( true );
				jLabel1.setMaximumSize( new java.awt.Dimension( 500, 20 ) );
				this.add( jLabel1, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
				Font prjFont = new Font( "Times new roman", Font.BOLD, 16 );
				jLabel1.setFont( prjFont );
				if( projectVec.size() != 0 ) {
					try {
						// In a non-zero mode element 0 is the "..." string, so this cast throws;
						// the catch shows "Projet : ...", sets idOpe to -1 and leaves projectName
						// null.
						projectName = ((Projet) projectVec.get( 0 )).getIntitulle();
						jLabel1.setText( "Projet : " + ((Projet) projectVec.get( 0 )).getIntitulle() );
						idOpe = ((Projet) projectVec.get( 0 )).getIdProj();
					}
					catch( Exception e ) {
						jLabel1.setText( "Projet : " + projectVec.get( 0 ) );
						idOpe = -1;
					}
				}
			}

			{
				// Bouton pour choisir le projet
				jButton1 = new JButton( "..." );
				this.add( jButton1, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
				jButton1.setPreferredSize( new java.awt.Dimension( 22, 21 ) );
				jButton1.setMaximumSize( new java.awt.Dimension( 22, 21 ) );
				jButton1.setMinimumSize( new java.awt.Dimension( 22, 21 ) );
				jButton1.setSize( new java.awt.Dimension( 22, 21 ) );
				jButton1.setFocusPainted( false );
				jButton1.setCursor( new java.awt.Cursor( java.awt.Cursor.HAND_CURSOR ) );
				jButton1.setToolTipText( "ouvrir un nouveau projet" );
				jButton1.addActionListener( new ActionListener() {
					public void actionPerformed( ActionEvent e ) {
						if( dialog == null ) {
							dialog = new DialogPro( null );
							dialog.getJList1().setSelectedIndex( 0 );
						}
						// Cleared before showing so that closing the dialog any way other than
						// Terminer or a double-click reads as not confirmed; setVisible blocks
						// here until the modal dialog hides.
						dialog.setOk( 0 );
						dialog.setVisible( true );
						if( dialog.getJList1().getSelectedValue() == null )
						{
							// evite de mettre a jour si annulation de
							// selection
							if( getType() == 1 ) {								
								jLabel1.setText( "..." );
							}
							return;
						}

						Font prjFont = new Font( "Times new roman", Font.BOLD, 16 );
						jLabel1.setFont( prjFont );
						try {
							// si demandé et si sélection différente de la sélection actuelle
							if( dialog.isOk() ) {
								Projet proj = (Projet) dialog.getJList1().getSelectedValue();
								// Choosing the project already shown changes nothing and fires no
								// event.
								if( idOpe != proj.getIdProjet() ) {
									idOpe = proj.getIdProjet();
									projectName = ((Projet) dialog.getJList1().getSelectedValue()).getIntitulle();

									jLabel1.setText( "Projet : " + ((Projet) dialog.getJList1().getSelectedValue()).getIntitulle() );

									// The panel width follows the label plus 30 pixels, capped at
									// 400: a 250-pixel label gives 280, and a 420-pixel label
									// gives 400.
									if( jLabel1.getPreferredSize().getWidth() < 400 ) {
										setPreferredSize( new java.awt.Dimension( (int) jLabel1.getPreferredSize().getWidth() + 30, (int) jLabel1.getPreferredSize().getHeight() ) );
									} else {
										setPreferredSize( new java.awt.Dimension( 400, (int) jLabel1.getPreferredSize().getHeight() ) );
									}
									// Old and new values differ, so PropertyChangeSupport always
									// delivers this event; listeners learn only that a change
									// happened and read getIdOpe or getNameProject for details.
									firePropertyChange( "PROJECT_CHANGE", true, false );
								}
							}
						} catch( Exception ex ) {
							// Reached when the confirmed entry is the "..." string and the cast
							// fails; outside type 1 the previous project stays shown.
							if( getType() == 1 ) {
								jLabel1.setText( "Projet : ..." );
								idOpe = -1;
							}
						}
					}
				} );
			}
		} catch( Exception e ) {
		}
	}

	public int getIdOpe() {
		return idOpe;
	}

	public void setIdOpe( int id ) {
		idOpe = id;
	}

	public void setOpeName( String name ) {
		projectName = name;
		jLabel1.setText( "Projet : " + name );
	}

	public String getNameProject() {
		return projectName;
	}

	public Vector<Object> getProjectVec() {
		return projectVec;
	}

	/**
	 * Returns the dialog's list so callers can read the selection left by the last choice.
	 */
	public JList getList() {
		return dialog.getJList1();
	}
	
	// pour différencier si on l'utilise dans la recherche ou pas (mettre a 1 si oui
	public void setType( int type ){
		fromSearch = type;
		// Only type 1 changes the tooltip; other values keep the one set in initGUI.
		if( type == 1 ){
			jButton1.setToolTipText( "Cliquez pour voir la liste des projets" );
		}
		
	}
	
	public int getType(){
		return fromSearch;
	}

}
