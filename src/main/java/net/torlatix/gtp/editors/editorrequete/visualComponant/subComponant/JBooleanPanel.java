/*
 * Shows a yes/no choice as two mutually exclusive radio buttons labelled OUI and NON and exchanges
 * it as the strings "OUI" or "NON", with NON selected from the start.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.swingx.VerticalLayout;

public class JBooleanPanel extends JPanel
{
	private static final long serialVersionUID = -7728175528339408046L;

	private JRadioButton vrai;
	private JRadioButton faux;
	private ButtonGroup buttonGroup;
	
	public JBooleanPanel()
	{
		this.setSize(new Dimension(50,50));
		this.setPreferredSize(new Dimension(50,50));
		vrai=new JRadioButton("OUI");
		faux=new JRadioButton("NON",true);
		buttonGroup=new ButtonGroup();
		buttonGroup.add(vrai);
		buttonGroup.add(faux);
		
		this.setLayout(new VerticalLayout());
		this.add(vrai);
		this.add(faux);
	}
	
	/**
	 * Returns "NON" whenever OUI is not selected, including the case where neither button is
	 * selected.
	 */
	public String getValue()
	{
		if (vrai.isSelected()) {
			return "OUI";
		}
		else if (faux.isSelected()) {
			return "NON";
		}
		else {
			return "NON";
		}
	}

	/**
	 * Only the exact, case-sensitive string "OUI" selects OUI; null, "oui" or any other text
	 * selects NON.
	 */
	public void setValue(String t) {
		if (t!=null) {
			if (t.equals("OUI")) {
				vrai.setSelected(true);
				faux.setSelected(false);
			}
			else {
				vrai.setSelected(false);
				faux.setSelected(true);				
			}
		}
		else {
			vrai.setSelected(false);
			faux.setSelected(true);				
		}
	}
}
