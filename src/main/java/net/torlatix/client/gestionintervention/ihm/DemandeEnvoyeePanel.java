/*
 * Shows a modal confirmation dialog after a request is sent, displaying its send date and its
 * request number for the user to note. The constructor builds fixed-position components, then
 * fillFields reformats the request's date for display and shows its id. The Terminer button just
 * disposes the dialog. fillFields also writes the reformatted date back into the request object,
 * so the caller sees the display form afterwards.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.shared.ImgResources;

public class DemandeEnvoyeePanel extends JDialog 
{
	private static final long serialVersionUID = 5180785727492809521L;
	private JTextField envoyeeTxt;
	private JLabel dateLbl;
	private JTextField dateTxt;
	private JLabel numeroLbl;
	private JTextField numeroTxt;
	private JLabel avertoLbl;
	private JButton terminerBtn;
	private JLabel banniereLbl;
	private JLabel iconeValidation;
	
	private DemandeIntervention myDemande=null;

	
	/**
	 * Opens the dialog on its own, with a newly built request and no owner window, so its layout
	 * can be viewed by running this class.
	 */
	public static void main(String[] args) 
	{
		
		DemandeEnvoyeePanel dlg = new DemandeEnvoyeePanel(null, new DemandeIntervention());
		dlg.pack();
		dlg.setVisible(true);
	}
	
	public DemandeEnvoyeePanel(JFrame owner, DemandeIntervention myDemande) 
	{
		super(owner, true);

		this.myDemande = myDemande;
		
		initGUI();
		fillFields();
	}

	private void initGUI() 
	{
		// An exception in any step is printed, and the components after it are not created.
		try 
		{
			{
				// With a null layout, every component below is placed by absolute bounds within
				// the fixed 600 by 300 size.
				this.setLayout(null);
				setResizable(false);
				getContentPane().setBackground(Color.WHITE);
			}
			{
				Dimension sizeWindow = new Dimension(600,300);
				this.setPreferredSize(sizeWindow);
			}
			{
				banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.demandeEnvoyeeHeaderImg)));
				add(banniereLbl);
	            banniereLbl.setBounds(0,0,650,50);
			}
			{
				iconeValidation = new JLabel(new ImageIcon(getClass().getResource(ImgResources.demandeEnvoyee)));
				add(iconeValidation);
				iconeValidation.setBounds(20,110,128,128);
			}
			{
				// A read-only, borderless text field serves as a large heading showing Envoyée.
				envoyeeTxt = new JTextField("Envoyée");
				add(envoyeeTxt);
				envoyeeTxt.setBounds(70,50,650,40);
				envoyeeTxt.setHorizontalAlignment(JTextField.CENTER);
				envoyeeTxt.setFont(new java.awt.Font("Tahoma",1,25));
				envoyeeTxt.setForeground(new Color(110,100,65));
				envoyeeTxt.setBorder(null);
				envoyeeTxt.setEditable(false);
				envoyeeTxt.setBackground(Color.WHITE);
			}						
			{
				dateLbl = new JLabel("Le : ");
				add(dateLbl);
				dateLbl.setBounds(200,100, 40, 20);
				dateLbl.setFont(new java.awt.Font("Tahoma",1,12));
			}
			{
				dateTxt = new JTextField();
				add(dateTxt);
				dateTxt.setBounds(320,100,200,20);
				dateTxt.setForeground(new Color(110,100,65));
				dateTxt.setEditable(false);
				dateTxt.setBackground(this.getBackground());
				dateTxt.setBorder(null);
				dateTxt.setBackground(Color.WHITE);
			}
			{
				numeroLbl = new JLabel("Demande numéro :");
				add(numeroLbl);
				numeroLbl.setBounds(200,160,120,20);
				numeroLbl.setFont(new java.awt.Font("Tahoma",1,12));
			}
			{
				numeroTxt = new JTextField();
				add(numeroTxt);
				numeroTxt.setBounds(320,160,80,20);
				numeroTxt.setEditable(false);
				numeroTxt.setFont(new java.awt.Font("Tahoma",1,13));
				numeroTxt.setHorizontalAlignment(JTextField.RIGHT);
				numeroTxt.setBackground(new Color(255,255,190));
			}
			{
				avertoLbl = new JLabel("Notez bien ce numéro");
				add(avertoLbl);
				avertoLbl.setBounds(420,150,180,40);
				avertoLbl.setFont(new java.awt.Font("Tahoma",1,14));
				avertoLbl.setForeground(new Color(225,0,0));
			}
			{
				terminerBtn = new JButton("Terminer");
				add(terminerBtn);
				terminerBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.OkImg)));
				terminerBtn.setBounds(330,230,110,20);
				terminerBtn.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						terminerBtn_actionPerformed(e);
					}
				});
			}
			
		}
		catch (Exception e) 
		{
		    e.printStackTrace();
		}
	}
	
	/**
	 * Remplissage des champs en fonction de
	 * l'objet de la demande.
	 */
	private void fillFields()
	{
		// The stored date must follow the day/month/year hour:minute:second pattern. It is split
		// into a date part and a time part joined by à, so input in the form dd/MM/yyyy HH:mm:ss
		// becomes dd/MM/yyyy à HH:mm:ss.
		try
		{
			// Formatage de la date de la demande
    		SimpleDateFormat formatDateHeure = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // Récupération de la date
            Date maDateHeure = formatDateHeure.parse(myDemande.getDateDemandeIntervention());

            // Indication de la date dans le champ
    		SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
    		SimpleDateFormat formatHeure = new SimpleDateFormat("HH:mm:ss");
            dateTxt.setText(formatDate.format(maDateHeure)+" à "+formatHeure.format(maDateHeure));
            // The stored value is replaced with the à form, which no longer matches the parse
            // pattern, so running this method again on the same request would fail to parse and be
            // silently ignored.
            myDemande.setDateDemandeIntervention(formatDate.format(maDateHeure)+" à "+formatHeure.format(maDateHeure));
		}
		catch(Exception e)
		{
		}
		
		// This line sits outside the try, so the request number is shown even when the date cannot
		// be parsed and the date field stays blank.
		numeroTxt.setText(Integer.toString(myDemande.getIdDemandeIntervention()));
	}

	
	/*
	 * Listeners
	 */	
	private void terminerBtn_actionPerformed(ActionEvent evt)
    {
        // Only closes the dialog; the request object is not changed here.
        dispose();
    }
	
}
