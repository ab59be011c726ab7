/*
 * Panel for saving a query under a new name, with a name field, a comment area, a group selection
 * panel and Save/Cancel buttons. Every key event in the name field re-runs verifyEnable, which
 * enables Save only for a non-empty, unused name of at most 255 characters and paints the field
 * orange otherwise. Save hands the name, the comment and the comma-joined group ids to the
 * EventRequestSaveBox callback and then calls onOk. Cancel calls only onCancel.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.gtp.editors.editorrequete.dataType.UtilsRequeteur;
import net.torlatix.gtp.editors.editorrequete.event.EventOkCancel;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestSaveBox;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JRequestSaveBox extends JPanel {

	private static final long       serialVersionUID  = 4615728611566272076L;

	protected JPanelSaveGroup  saveGroup;
	protected JTextField       textField;
	protected JTextArea        textArea;
	protected EventRequestSaveBox eventRequestSaveBox = null;
	protected JPanel           pannelTabGroup;
	protected JButton          saveButton ;
	protected EventOkCancel  eventOkCancel = null;
	/**
	 * Names of the queries already in the workspace, used to reject duplicates; this list stays
	 * empty until the constructor loads it.
	 */
	protected List<String> listGroup = new ArrayList<String>();
	

	public JRequestSaveBox( Frame parentFrame,int workspaceId,JImageIconList iconList )
	{

		setLayout(new BorderLayout());

		JLabel labelName = new JLabel("Nom de requête");
		textField = new JTextField();
		JLabel labelComment = new JLabel("Commentaire pour la requête");
		textArea  = new JTextArea();
		textArea.setLineWrap(true); 
		textArea.setWrapStyleWord(true);
		textArea.setAutoscrolls(true);		
		
		labelName.setPreferredSize(new Dimension(155,22));
		labelComment.setPreferredSize(new Dimension(155,22));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new EmptyBorder(0,0,0,0));
		scrollPane.setAutoscrolls(true);
		scrollPane.setViewportView(textArea);

		JPanel pannelTextField = new JPanel();
		pannelTextField.setLayout(new BorderLayout());
		pannelTextField.add(labelName,BorderLayout.WEST);
		pannelTextField.add(textField,BorderLayout.CENTER);
		pannelTextField.setBorder(new EmptyBorder(5,5,5,5));

		JPanel pannelAreaField = new JPanel();
		pannelAreaField.setLayout(new BorderLayout());
		pannelAreaField.add(labelComment,BorderLayout.WEST);		
		pannelAreaField.add(scrollPane,BorderLayout.CENTER);
		pannelAreaField.setBorder(new EmptyBorder(0,5,5,5));


		JPanel saveAsInfo = new JPanel();
		saveAsInfo.setLayout(new BorderLayout());
		saveAsInfo.add(pannelTextField,BorderLayout.NORTH);
		saveAsInfo.add(pannelAreaField,BorderLayout.CENTER);
		saveAsInfo.setPreferredSize(new Dimension(450, 200));
		saveAsInfo.setSize(new Dimension(450, 200));
		saveAsInfo.setBorder(new TitledBorder("Votre requête"));

		saveGroup  = new JPanelSaveGroup(workspaceId,iconList);	

		saveButton = new JButton("Enregistrer", iconList.getImageIcon(ImgResources.F_REQUEST_SAVE));
		JButton annulerButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
		
		JPanel ValidatePannel = new JPanel();
		ValidatePannel.add(saveButton);
		ValidatePannel.add(annulerButton);
		add(saveAsInfo,BorderLayout.NORTH);
		add(saveGroup,BorderLayout.CENTER);
		add(ValidatePannel,BorderLayout.SOUTH);	
		

		// ----------- EVENT ---------------
		textField.addKeyListener( new KeyListener()
		{
			@Override
			public void keyPressed( KeyEvent e ) {
				
				// All three key events re-check the name, so the state follows the text whatever
				// the typing path; each call reads whatever the field holds at that moment.
				verifyEnable();
			}

			@Override
			public void keyReleased( KeyEvent e ) {
				
				verifyEnable();
			}

			@Override
			public void keyTyped( KeyEvent e ) {
				
				verifyEnable();
			}
		} );

		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Both callbacks are optional: with no save callback, Save only closes through
				// onOk, and with neither set the click does nothing.
				if(eventRequestSaveBox!=null) eventRequestSaveBox.onSave(textField.getText(),textArea.getText(), saveGroup.getSelectedId(","));
				if(eventOkCancel!=null) eventOkCancel.onOk();

			}		

		});
		
		annulerButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				if(eventOkCancel!=null) eventOkCancel.onCancel();

			}		

		});

		// The list must be loaded before the first verifyEnable call, which needs it and the
		// already built Save button. With the empty starting name, that call disables Save and
		// shows the orange warning.
		listGroup = UtilsRequeteur.getRequestWorkspaceList(workspaceId);
		verifyEnable();
		textArea.setBorder(new LineBorder(new Color(204,204,255),1,true));
	}

	/**
	 * Receives the new-query save; without it, Save still closes the dialog but saves nothing.
	 */
	public void setEventRequestSaveBox(EventRequestSaveBox eventRequestSaveBox )
	{
		this.eventRequestSaveBox = eventRequestSaveBox;
	}

	/**
	 * The reasons are checked in a fixed order for the tooltip: an empty name first, then length,
	 * then a duplicate, so a 300-character name that also exists reports the length. Duplicates
	 * are found by exact, case-sensitive list matching, so ventes passes when Ventes exists. A
	 * 255-character name passes; one of 256 is refused.
	 */
	protected void verifyEnable()
	{
		String currentResult = textField.getText(); 
		if( currentResult.length() == 0 || listGroup.contains( currentResult ) || currentResult.length() > 255 )
		{
			saveButton.setEnabled(false);
			if ( currentResult.length()==0 )
				textField.setToolTipText("<html>Un nom de requête ne peut être vide.<br>Entrez le nom de votre requête</html>");
			else if ( currentResult.length()> 255 )
				textField.setToolTipText("<html>Un nom de requête ne peut pas dépasser 255 caractères.<br>Entrez le nom de votre requête</html>");
			else
				textField.setToolTipText("Une requête de votre espace de travail courant porte dèja ce nom");

			textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			textField.setBackground(Color.ORANGE);
		}
		else
		{
			saveButton.setEnabled(true);
			textField.setToolTipText("Entrez le nom de votre requête");
			textField.setBackground(Color.white);
			textField.setBorder(new LineBorder(new Color(204,204,255),1,true));
		}
	}
	
	/**
	 * The shared dialog handler; the outer dialog sets it so that both buttons hide the dialog.
	 */
	public void setEventOkCancel(EventOkCancel eventOkCancel) {
		this.eventOkCancel = eventOkCancel;
	}
}
