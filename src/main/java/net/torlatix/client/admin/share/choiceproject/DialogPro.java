/*
 * Shows a modal, always-on-top dialog that lists projects, filters them through an embedded
 * SearchPanel, and records whether the user confirmed a choice. A caller fills the list with
 * setList, resets the flag with setOk(0), then calls setVisible(true), which blocks because the
 * dialog is modal. The Terminer button or a double-click sets the flag and hides the dialog, after
 * which isOk and the list's selected value give the outcome. Each FPC_SEARCH event rebuilds the
 * list model from the vector passed to setList.
 */
package net.torlatix.client.admin.share.choiceproject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.torlatix.client.admin.share.SearchPanel;

public class DialogPro extends JDialog {
	private static final long serialVersionUID = -63730910687559125L;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JButton jButton1;
	private JPanel jPanel2;
	private SearchPanel searchPanel1;
	private JList jList1;

	/**
	 * Full unfiltered list, kept so each search filters from all projects rather than from the
	 * previous result; setList must set it before any search runs.
	 */
	private Vector<?> vecListPro;

	/**
	 * 1 means the user confirmed with the button or a double-click; any other value means not
	 * confirmed.
	 */
	private int ok = 0;

	/**
	 * Auto-generated main method to display this JDialog
	 */
	public static void main( String[] args ) {
		JFrame frame = new JFrame();
		DialogPro inst = new DialogPro( frame );
		inst.setVisible( true );
	}

	public DialogPro( JFrame frame ) {
		super( frame );
		this.setModal( true );
		this.setAlwaysOnTop( true );
		this.setTitle( "Choix d'un projet : " );
		initGUI();
	}

	private void initGUI() {
		try {
			this.setSize( 400, 300 );
			jPanel1 = new JPanel();
			BorderLayout jPanel1Layout = new BorderLayout();
			getContentPane().add( jPanel1, BorderLayout.CENTER );
			jPanel1.setLayout( jPanel1Layout );
			{
				searchPanel1 = new SearchPanel();
				jPanel1.add( searchPanel1, BorderLayout.NORTH );
				// Detection de l'action de recherche
				searchPanel1.addPropertyChangeListener( SearchPanel.FPC_SEARCH,
						new PropertyChangeListener() {
							public void propertyChange( PropertyChangeEvent evt ) {
								recherche( (String) evt.getNewValue() );
							}
						} );
			}
			{
				jPanel2 = new JPanel();
				FlowLayout jPanel2Layout = new FlowLayout();
				jPanel2Layout.setAlignment( FlowLayout.RIGHT );
				jPanel2.setLayout( jPanel2Layout );
				jPanel1.add( jPanel2, BorderLayout.SOUTH );
				{
					jButton1 = new JButton();
					jPanel2.add( jButton1 );
					jButton1.setText( "Terminer" );
					jButton1.addActionListener( new ActionListener() {
						public void actionPerformed( ActionEvent evt ) {
							// Hiding a modal dialog returns control to the caller that is blocked
							// in setVisible(true).
							ok = 1;
							setVisible( false );
						}
					} );
				}
			}
			{
				jScrollPane1 = new JScrollPane();
				jPanel1.add( jScrollPane1, BorderLayout.CENTER );
				
				// Placeholder entries shown until setList replaces the list data.
				ListModel jList1Model = new DefaultComboBoxModel<String>(
						new String[] { "Item One", "Item Two" } );
				jList1 = new JList();
				jScrollPane1.setViewportView( jList1 );
				jList1.setModel( jList1Model );
				jList1.addMouseListener( new MouseAdapter() {
					public void mouseClicked( MouseEvent evt ) {
						// Only a double-click confirms; a single click just changes the selection.
						if( (evt.getClickCount() == 2) ) {
							ok = 1;
							setVisible( false );
						}
					}
				} );
			}
		} catch( Exception e ) {
		}
	}

	@SuppressWarnings("unchecked")
	protected void recherche( String newValue ) {
		DefaultListModel model = new DefaultListModel();
		// Matching is a case-insensitive substring test: "abc" keeps "Projet ABCD" and drops
		// "Projet XY", and an empty search keeps every entry because indexOf of an empty string
		// returns 0.
		for( int i = 0; i < vecListPro.size(); i++ ) {
			String s = vecListPro.get( i ).toString();
			if( s.toUpperCase().indexOf( newValue.toUpperCase() ) != -1 ) {
				// ajout d'entrer si trouvé
				model.addElement( vecListPro.get( i ) );
			}
		}
		// Replacing the model clears the current selection, so after a search the caller sees only
		// what the user picks in the filtered list.
		jList1.setModel( model );
	}

	public JList getJList1() {
		return jList1;
	}

	public void setJList1( JList list ) {
		jList1 = list;
	}

	public void setList( Vector<?> projVect ) {
		vecListPro = projVect;
		// setListData builds a new model from the vector's current contents, while the vector
		// itself stays referenced for later searches.
		jList1.setListData( projVect );
	}

	public void setOk( int value ) {
		ok = value;
	}

	public boolean isOk() {
		if( ok == 1 ) {
			return true;
		} else {
			return false;
		}
	}

}
