/*
 * Offers a combo box of grouping functions for a column, mapping each displayed label to a short
 * code through two parallel arrays filled in the constructor. Callers fill the list with
 * initForText or initForNumeric before reading the choice with getRegroupement. Enter or Escape
 * typed in the combo closes the owning alias dialog, as accepted or as cancelled.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JAliasDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JRegroupementPanel extends JPanel
{
	private static final long serialVersionUID = 8417264489595822814L;
	JComboBox                 comboBox;
	/**
	 * Display labels; index i here pairs with index i in textResult, so both arrays must keep the
	 * same order and length.
	 */
	String []                 textLabel;
	String []                 textResult;
	
	JAliasDialog              parent = null;
	
	protected JImageIconList iconList;

	public JRegroupementPanel(JImageIconList iconList,JAliasDialog jad)
	{
		this.iconList = iconList;
		parent= jad;
		setLayout(new VerticalLayout());

		comboBox = new JComboBox();
		
		add(comboBox);
		
		JLabel labelText = new JLabel("<html>Permet d’associer les valeurs de la colonne en fonction du critère de regroupement</html>");
		add(labelText);
		
		textLabel = new String[4];
		textResult = new String[4];
		String icoUrl =  getClass().getResource(ImgResources.I_MATH_FUNCTION).toString();

		textLabel[0] = "aucun";
		textLabel[1] = "<html><img src=\"" + icoUrl + "\">&nbsp;Compte</html>";
		textLabel[2] = "<html><img src=\"" + icoUrl + "\">&nbsp;Somme</html>";
		textLabel[3] = "<html><img src=\"" + icoUrl + "\">&nbsp;Moyenne</html>";
		
		textResult[0] = "NONE";
		textResult[1] = "CPT";
		textResult[2] = "SUM";
		textResult[3] = "MOY";
		
		comboBox.addKeyListener( new KeyListener()
		{

			@Override
			public void keyTyped(KeyEvent arg0) {
				
			}

			@Override
			public void keyReleased(KeyEvent arg0) {
	
				if(arg0.getKeyChar()=='\n')
				{
					// Enter accepts only while the alias field is not painted orange, the colour
					// this package uses to flag a rejected name; otherwise the key is ignored and
					// the dialog stays open.
					if(!parent.getAliasPannel().newAlias.getBackground().equals(Color.ORANGE))
					{
						parent.setCancel(false);
						parent.setVisible(false);
					}
				}
				else if(arg0.getKeyChar()==0x1b)
				{
					parent.setCancel(true);
					parent.setVisible(false);
				}
			}

			@Override
			public void keyPressed( KeyEvent arg0 ) {
				
			}
			
		});

	}
	public void initForText()
	{
		comboBox.removeAllItems();	
		// Only the first two entries, none and count, apply to text columns.
		for(int iCpt=0;iCpt!=2;iCpt++)
		{
			comboBox.addItem(textLabel[iCpt]);
		}	
	}
	public void initForNumeric()
	{
		comboBox.removeAllItems();		
		for(int iCpt=0;iCpt!=textLabel.length;iCpt++)
		{
			comboBox.addItem(textLabel[iCpt]);
		}		
	}
	
	public String getRegroupement()
	{
			// The combo holds its items in array order, so the selected index picks the code
			// directly: index 2 gives SUM.
			return textResult[ comboBox.getSelectedIndex()];
	}
}
