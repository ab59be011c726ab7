/*
 * Modal dialog asking for the name of a new request group. The constructor copies the names of the
 * existing groups into listGroup, then verifyEnable rechecks the typed text on every key event and
 * enables Ok only for a valid name. Ok hides the dialog and passes the text to the
 * EventNewRequestGroup callback; Annuler just hides it without notifying.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.event.EventNewRequestGroup;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JNewGroupNameDialog extends JDialog
{
	/**
	 * POPUP FOR CREATING A NEW GROUP
	 */
	private static final long serialVersionUID = -3177566340429000761L;
	
	// DIALOG ITEMS
	protected JTextField textField;
	protected JImageIconList iconList;
	protected JButton okButton;
	
	// THE EVENT TO SEND THE NEW GROUP NAME
	protected EventNewRequestGroup eventNewRequestGroup;
	
	// A LIST CONTAINING THE NAMES OF ALL EXISTANT GROUPS OF THE WORKSPACE
	protected List<String> listGroup;

	public JNewGroupNameDialog(final Frame parentFrame,RequestGroup[] existantGroup,final JImageIconList _iconList, EventNewRequestGroup _eventNewRequestGroup)
	{
		// The true flag makes the dialog modal, so showing it blocks input to the parent frame
		// until it is hidden.
		super(parentFrame,"Nouveau groupe",true);
		iconList=_iconList;
		eventNewRequestGroup=_eventNewRequestGroup;
		this.setLayout(new BorderLayout());
		textField=new JTextField();
		
		// COLLECT THE NAMES OF THE EXISTANT GROUPS
		listGroup=new ArrayList<String>();
		// existantGroup must not be null; an empty array means any non-empty name of at most 255
		// characters is accepted.
		for(int iElem=0;iElem!=existantGroup.length;iElem++)
		{
			listGroup.add(existantGroup[iElem].getName());
		}
		
		// CREATE THE PANEL
		JLabel labelName=new JLabel("Nom du nouveau groupe : ");
		JPanel pannelTextField=new JPanel();
		pannelTextField.setLayout(new BorderLayout());
		pannelTextField.add(labelName,BorderLayout.WEST);
		pannelTextField.add(textField,BorderLayout.CENTER);
		pannelTextField.setBorder(new EmptyBorder(5,5,5,5));
		JPanel panelConfirmation=new JPanel();
		
		okButton=new JButton("Ok",iconList.getImageIcon(ImgResources.F_VALIDATE));
		JButton cancelButton=new JButton("Annuler",iconList.getImageIcon(ImgResources.F_CANCEL));
		
		okButton.setEnabled(false);

		panelConfirmation.add(okButton);
		panelConfirmation.add(cancelButton);
		
		// Applies the empty-field state at once, so the orange background and the empty-name
		// tooltip show before the first key.
		verifyEnable();
		
		// ADD LISTENERS TO CHECK
		textField.addKeyListener(new KeyListener()
		{
			// All three key events recheck: keyPressed and keyTyped run before the typed character
			// reaches the field, keyReleased after, so the state settles on the final text once
			// the key is released.
			@Override
			public void keyTyped(KeyEvent e)
			{
				verifyEnable();				
			}
			
			@Override
			public void keyReleased(KeyEvent e)
			{
				verifyEnable();				
			}
			
			@Override
			public void keyPressed(KeyEvent e)
			{
			verifyEnable();				
			}
		});
		
		// BUTTON EVENT SETTINGS
		okButton.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Hides rather than disposes; the name is read from the field after hiding and
				// sent as typed, without trimming.
				setVisible(false);
				if (eventNewRequestGroup!=null)
					eventNewRequestGroup.onNewGroup(textField.getText());				
			}
		});
		
		cancelButton.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		
		// ADD COMPONENTS
		this.add(panelConfirmation,BorderLayout.SOUTH);
		this.add(pannelTextField,BorderLayout.NORTH);
		
		this.setPreferredSize(new Dimension(450,100));
		this.setSize(new Dimension(450,100));
		
		// CENTER THE DIALOG ON ITS PARENT
		setLocationRelativeTo(parentFrame);
	}
	
	// IMPORTANT FUNCTION FOR VERIFY IF THE USER CAN SET THE GROUP
	protected void verifyEnable()
	{
		String currentResult=textField.getText();
		// Names are compared with exact, case-sensitive equality: if "Groupe A" exists, "Groupe A"
		// is refused but "groupe a" or "Groupe A " is accepted. A name of exactly 255 characters
		// is still allowed.
		if (currentResult.length()==0 ||  listGroup.contains(currentResult) || currentResult.length()>255)
		{
			okButton.setEnabled(false);
			// Tooltip priority: empty first, then too long; otherwise the only remaining cause is
			// a duplicate name.
			if (currentResult.length()==0)
			{
			textField.setToolTipText("<html>Un nom de groupe ne peut être vide.<br>Entrez le nom de votre groupe</html>");
			}
			else if (currentResult.length()>255)
			{
				textField.setToolTipText("<html>Un nom de groupe ne peut pas dépasser 255 caractères.<br>Entrez le nom de votre groupe</html>");
			}
			else
			{
				textField.setToolTipText("Un groupe de votre espace de travail courant porte dèja ce nom");
			}
			textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			textField.setBackground(Color.ORANGE);
		}
		else
		{
			okButton.setEnabled(true);
			textField.setToolTipText("Entrez le nom de votre groupe");
			textField.setBackground(Color.WHITE);
			textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
		}
	}
}
