/*
 * Dialog where the user picks options before constraints are calculated: whether archived objects
 * are included and whether subscribers are notified. The notification choice is offered only when
 * the notification module is present and the user is allowed to use it. Each checkbox flips a
 * matching boolean field, which callers read through getHaveCalculOnArchivate and getHaveNF after
 * the Validate button hides the dialog. initGUI must run before initEvent, which attaches
 * listeners to the components initGUI creates.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.A3DProperties;

/**
 *
 * Boite de dialogue de validation et de choix des objets à calculer
 * 
 */
public class ConstraintValidationDialog extends JDialog
{

	private static final long	serialVersionUID			= 2060441733765327968L;
	
	/**
	 * Starts false, like its unselected checkbox; each click flips both, which keeps the field and
	 * the box in step.
	 */
	private boolean				haveNF						= false;

	private boolean				haveCalculOnArchivate		= false;

	protected static final int	CST_MIN_WIDTH				= 455;
	
	protected static final int	CST_MIN_HEIGHT				= 125;

	private JCheckBox			buttonArchivateYesNo;
	
	private JCheckBox			buttonNFYesNo;
	
	private JPanel				panelButton;
	
	private JPanel				validationPanel;

	private JButton				validateButton;
	
	public ConstraintValidationDialog(JFrame owner, String title, boolean modal)
	{
		super(owner, title, modal);

		initGUI();

		initEvent();
	}

	protected void initEvent()
	{
		buttonArchivateYesNo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(haveCalculOnArchivate)
				{
					haveCalculOnArchivate = false;
				}				
				else
				{
					haveCalculOnArchivate = true;
				}
			}
		});
		
		buttonNFYesNo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(haveNF)
				{
					haveNF = false;
				}				
				else
				{
					haveNF = true;
				}
			}
		});
		
		validateButton.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent e)
	        {
	            // Hiding the dialog makes setVisible(true) return when the dialog is modal, so the
	            // caller can then read the chosen options.
	            setVisible(false);
	        }
	    });
	}

	protected void initGUI()
	{
		//JPanel principal qui contiendra les JPanel
		setLayout(new BorderLayout());
		
		setMinimumSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
		
		setPreferredSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
				
		buttonArchivateYesNo = new JCheckBox();
		buttonArchivateYesNo.setText("Calculer les contraintes des objets archivés.");
				
		buttonNFYesNo= new JCheckBox();				
		buttonNFYesNo.setText("Notifier les abonnés (la sauvegarde des objets peut notifier d'éventuels abonnés).");
				
		panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonArchivateYesNo, BorderLayout.CENTER);
		
		// Without the module or the permission, the notification checkbox is never shown, so
		// haveNF stays false.
		if(haveNFModule())
		{
		    panelButton.add(buttonNFYesNo, BorderLayout.SOUTH);
		}

		// Initialisation du panel contenant le bouton Validate
		validationPanel = new JPanel();
		// Bouton Valider
		validateButton = new JButton("Valider", ImgResources.getImageIcon(ImgResources.F_VALIDATE));
		validationPanel.add(validateButton);

		add(panelButton, BorderLayout.CENTER);
		add(validationPanel, BorderLayout.SOUTH);
	}
	
	private boolean haveNFModule()
	{
        // This local variable shadows the field of the same name: the method only returns the
        // check result and never changes the field.
        boolean haveNF = false;
        
		if (A3DProperties.haveNFModule())
		{
			// True only when the module property holds and the GTP_CHOOSE_NOTIF action is allowed.
			haveNF = GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_CHOOSE_NOTIF");
		}
		
		return haveNF;
	}
	
	public boolean getHaveNF()
	{		
		return haveNF;
	}
	
	public boolean getHaveCalculOnArchivate()
	{
		return haveCalculOnArchivate;
	}
}
