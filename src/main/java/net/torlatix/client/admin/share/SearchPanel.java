/*
 * Builds a search bar with a text field and search button on the west side and a reset button on
 * the east side. It reports each search as a bound property change named FPC_SEARCH, whose new
 * value is the field text. Pressing Enter in the field, clicking the search button, or clicking
 * reset each fire that event, and callers receive it through addPropertyChangeListener.
 * setSearchText and getSearchText let other code drive or read the field, and a caret listener
 * turns the field white again whenever it is empty.
 */
package net.torlatix.client.admin.share;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Le panel de recherche.
 */
public class SearchPanel extends JPanel {
	private static final long serialVersionUID = 1977851715802952605L;

	private static final Logger logger = Logger
			.getLogger( SearchPanel.class );

	// Events

	/** the event name of the projet modifcation */
	public static final String FPC_SEARCH = "SEARCH";

	// IMPORT
	JButton jButSearch;
	JButton reloadTreeButton;
	JTextField textFieldSearch;

	// Global variables

	private static ResourceBundle bundle = Utf8ResourceBundle
			.getBundle( "net.torlatix.utils.DepotDoc" );

	// Internatonalisation
	private String getResource( String resource ) {
		// Keys are looked up under a fixed prefix, so "reloadTreeProjetButton.tooltipText" reads
		// the entry named by that prefix plus the suffix; a missing key makes ResourceBundle throw
		// MissingResourceException.
		return bundle.getString( "net.torlatix.client.ged.DepotDoc.DepotDoc."
				+ resource );
	}

	public SearchPanel() {
		initComponents();
	}

	public SearchPanel( String toolTipRechercher ) {
		initComponents();
		// Runs after initComponents, so this tooltip replaces the one set there.
		jButSearch.setToolTipText( toolTipRechercher );
	}

	public static void main( String[] args ) { }

	public void initComponents() {
		// TODO doubler le code des JPanel sud et nord pour bien alligner a gauche
		// et a droit.

		this.setLayout( new java.awt.BorderLayout() );

		// JPanel Nord
		textFieldSearch = new JTextField();
		textFieldSearch.setPreferredSize( new java.awt.Dimension( 150, 25 ) );
		textFieldSearch.addCaretListener( new CaretListener() {
			public void caretUpdate( javax.swing.event.CaretEvent event ) {
				// Runs on every caret move; only an empty field gets its background reset to
				// white, and any other text keeps whatever background it has.
				if( textFieldSearch.getText().equals( "" ) ) {
					textFieldSearch.setBackground( Color.WHITE );
				}
			}
		} );

		JPanel jPRechProj2 = new JPanel(); // Panel pour centrer le textfiled rechprojet
		jPRechProj2.add( textFieldSearch );
		textFieldSearch.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				logger
						.debug( "textFieldSearch.actionPerformed, event="
								+ evt );
				// With a null old value PropertyChangeSupport never suppresses the event, so
				// pressing Enter twice on the same text searches twice.
				firePropertyChange( FPC_SEARCH, null, textFieldSearch.getText() );
			}
		} );

		// Bouton valider recherche
		jButSearch = new JButton();
		jButSearch.setToolTipText( getResource( "validRechProjetButton.tooltipText" ) );

		jButSearch.setPreferredSize( new java.awt.Dimension( 20, 20 ) );
		jButSearch.setCursor( new java.awt.Cursor( java.awt.Cursor.HAND_CURSOR ) );
		// Set after the bundle tooltip above, so this literal text is the one shown unless the
		// one-argument constructor changes it.
		jButSearch.setToolTipText( "Lancer la recherche" );

		jButSearch.addActionListener( new ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent e ) {
				firePropertyChange( FPC_SEARCH, null, textFieldSearch.getText() );
			}
		} );
		jPRechProj2.add( jButSearch );

		jButSearch.setIcon(ImgResources.getImageIcon(ImgResources.F_FIND));

		this.add( jPRechProj2, java.awt.BorderLayout.WEST );

		// JPanel Sud
		// Bouton reinitialiser
		JButton reloadTreeButton = new JButton( ImgResources.getImageIcon( ImgResources.F_REFRESH ) );
		reloadTreeButton.setToolTipText( getResource( "reloadTreeProjetButton.tooltipText" ) );

		reloadTreeButton.setPreferredSize( new java.awt.Dimension( 20, 20 ) );
		reloadTreeButton.setCursor( new java.awt.Cursor( java.awt.Cursor.HAND_CURSOR ) );
		reloadTreeButton.setToolTipText( "Réinitialisation de l'arbre" );
		reloadTreeButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				// Clearing first means listeners receive an empty string; with DialogPro's filter
				// an empty string matches every entry, so the full list comes back.
				textFieldSearch.setText( "" );
				firePropertyChange( SearchPanel.FPC_SEARCH, null, textFieldSearch.getText() );
			}
		} );

		JPanel jPReloadProj2 = new JPanel();// Panel pour centrer le button relader proj
		jPReloadProj2.add( reloadTreeButton );
		this.add( jPReloadProj2, java.awt.BorderLayout.EAST );
	}

	public void setSearchText( String searchText ) {
		// Compares before setting so listeners hear only of a real change: with the field holding
		// "abc", setSearchText("abc") fires nothing, while setSearchText("ab") fires once with
		// "ab".
		boolean isEqual = textFieldSearch.getText().equals( searchText );
		textFieldSearch.setText( searchText );
		if( ! isEqual ) {
			firePropertyChange( SearchPanel.FPC_SEARCH, null, textFieldSearch.getText() );
		}
	}

	public String getSearchText() {
		return textFieldSearch.getText();
	}

}
