/*
 * Shows a modal dialog that asks for a new file name, with Valider and Annuler buttons. verifyText
 * checks the typed name on key events. When the name is empty, unchanged, or already taken in the
 * folder from setPath with the extension from setExtension, it turns the field orange and disables
 * Valider. bCancel stays true unless Valider, or Enter on a valid name, closes the dialog. After
 * setVisible(true) returns, the caller reads isbCancel and getFileName.
 */
package net.torlatix.client.ged.RecupDoc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.torlatix.shared.ImgResources;

/**
 * 
 * Classe DESTINE A L'AFFICHAGE D'UN <br> INPUTDIALOG
 * 
 */
public class JRenameFileDialog extends JDialog
{
    private static final long serialVersionUID = -8052154373982647858L;
    
    protected String previousName;
    protected String path;
    protected String extension;
    
    protected JTextField name;
    protected JLabel nameLabel;
    protected JPanel namePanel;
    protected JPanel northPanel;
    
    protected JPanel panelConfirmation;
    protected JButton valider;
    protected JButton annuler;

    /**
     * True means the dialog closed without accepting a name. Annuler, Escape and closing the
     * window all leave it true.
     */
    private boolean bCancel = true;
    /**
     * constructeur de la classe
     * 
     * @param name
     * @param fenetre
     */
    public JRenameFileDialog(String name, JFrame fenetre)
    {
	super(fenetre,true);
	
	setTitle("Souhaitez vous renommer ce fichier?");

	initGUI();

	// Places the dialog at half the sum of the frame's origin and size on each axis; a frame at
	// x=100 with width 800 puts it at x=450.
	setLocation((fenetre.getX()+fenetre.getWidth())/2,(fenetre.getY()+fenetre.getHeight())/2);
	
	setFileName(name);
	previousName = name;
	// Runs after previousName is set, so the shown name equals it. The dialog therefore opens with
	// the field orange and Valider disabled until the name is changed.
	verifyText();

    }

    /**
     * Fonction initialisant les composants graphiques du PopupDialog
     */
    
    private void initGUI() 
    {
        this.setSize(new Dimension(400,120));
        this.setPreferredSize(new Dimension(400,120));
        
        this.setLayout(new BorderLayout());
	
	northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        northPanel.setBorder(new EmptyBorder(5,5,5,5));
        this.add(northPanel, BorderLayout.NORTH);
        
        namePanel = new JPanel();
        namePanel.setLayout(new BorderLayout());
        northPanel.add(namePanel, BorderLayout.CENTER);
        
        nameLabel = new JLabel();
        nameLabel.setText(" Nom du fichier : ");
	
	name = new JTextField();
	name.addKeyListener(new KeyListener()
	{
	    
	    public void keyTyped(KeyEvent e)
	    {
	    }
	    public void keyReleased(KeyEvent e)
	    {
		// Enter is checked on release, after keyPressed has already run verifyText, so the orange
		// background reflects the current text. Enter on an invalid name does nothing.
		if(e.getKeyChar() == ('\n'))
		{
		    if(!name.getBackground().equals(Color.ORANGE))
		    {
			setbCancel(false);
			setVisible(false);
		    }
		}
		else
		{
		    // Escape hides the dialog without touching bCancel, so it counts as a cancel.
		    if(e.getKeyChar() == ('\033'))
		    {
			setVisible(false);
		    }
		    
		    // This check on release is the one that sees the character just typed, because
		    // keyPressed fires before the field is updated.
		    verifyText();
		}
	    }
	    public void keyPressed(KeyEvent e)
	    {
		verifyText();
	    }
	});
	
        namePanel.add(nameLabel, BorderLayout.WEST);
        namePanel.add(name, BorderLayout.CENTER);
	
        panelConfirmation = new JPanel();
        this.add(panelConfirmation, BorderLayout.SOUTH);
	
	valider = new JButton();
	valider.setText("Valider");
	valider.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		setbCancel(false);
		setVisible(false);
	    }
	});
	annuler = new JButton();
	annuler.setText("Annuler");
	annuler.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		setVisible(false);
	    }
	});
	panelConfirmation.add(valider);
	panelConfirmation.add(annuler);

    }
    
    
    public void setFileName(String name)
    {
	this.name.setText(name);
    }
    
    public String getFileName()
    {
	return name.getText();
    }
    
    
    /**
     * dossier du fichier
     * @param path
     */
    
    public void setPath(String path)
    {
	this.path = path;
    }
    
    public String getPath()
    {
	return this.path;
    }
    
    public void setExtension(String extension)
    {
	this.extension = extension;
    }
    
    
    public String getExtension()
    {
	return this.extension;
    }
    
    public void verifyText()
    {
	name.getText();
	boolean bError = false;
	String errorMessage = "";
	
	String text = name.getText();
	
	if(text.length() < 1)
	{
	    errorMessage = "<html><table><tr><td><img src='"+getClass().getResource(ImgResources.I_WARNING).toString()+"'>"+"</td>" +
			"<td>" + "le nom de fichier ne doit pas \u00eatre vide, donnez lui un nom" + "</td>" +
			    "</tr>" +
				"</table>" +
				    "</html>";
	    bError = true;
	}
	else if(text.equals(previousName))
	{
	    errorMessage = "<html><table><tr><td><img src='"+getClass().getResource(ImgResources.I_WARNING).toString()+"'>"+"</td>" +
			"<td>" + "le nom de fichier doit \u00eatrer diff\u00e9rent de celui d'origine." + "</td>" +
			    "</tr>" +
				"</table>" +
				    "</html>";
	    bError = true;
	}
	else
	{
	    // Builds the candidate path with a backslash separator: path C:\docs, name rapport and
	    // extension pdf give C:\docs\rapport.pdf. setPath and setExtension must be called before
	    // this branch is reached, or "null" appears in the path.
	    File file2 = new File(path+"\\"+text+"."+extension);
	    if(file2.exists())
	    {
		errorMessage = "<html><table><tr><td><img src='"+getClass().getResource(ImgResources.I_WARNING).toString()+"'>"+"</td>" +
			    "<td>" + "le nom de fichier est d\u00e9j\u00e0 utilis\u00e9." + "</td>" +
				"</tr>" +
				    "</table>" +
					"</html>";
		bError = true;
	    }
	}
	
	// The orange background doubles as the invalid flag that the Enter handler reads, so both
	// branches must keep the colour and the Valider state in step.
	if(!bError)
	{
	    name.setBackground(Color.WHITE);
	    name.setToolTipText("Saisissez le nom de votre fichier");
	    valider.setEnabled(true);
	}
	else
	{
	    name.setBackground(Color.ORANGE);
	    valider.setEnabled(false);
	    name.setToolTipText(errorMessage);
	}
    }

    public void setbCancel(boolean bCancel)
    {
        this.bCancel = bCancel;
    }

    public boolean isbCancel()
    {
        return bCancel;
    }
    

}
