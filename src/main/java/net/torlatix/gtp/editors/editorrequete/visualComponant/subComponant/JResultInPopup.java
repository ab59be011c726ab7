/*
 * Non-modal window, owned by a dialog or a frame, that shows a JResultatPanel built for the given
 * choix, sized 500 by 500 and centred on its owner. flush frees the panel's memory and drops it,
 * after which getResultatPanel returns null.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JResultatPanel;

public class JResultInPopup extends JDialog 
{

	private static final long serialVersionUID = -5741576070243371505L;
	protected JResultatPanel resultatPanel;
	
	
	public JResultInPopup(Dialog parentDialog,int choix,String titre)
	{
		super(parentDialog,titre);
		
		initUI(parentDialog, choix, titre);
	}
	public JResultInPopup(Frame parentDialog,int choix,String titre)
	{
		super(parentDialog,titre);
		
		initUI(parentDialog,choix, titre);
	}
	
	public void initUI( Component parent, int choix, String titre ) 
	{
		// Each popup builds its own icon list instead of sharing one.
		resultatPanel = new JResultatPanel(new JImageIconList(),choix);
		this.setLayout(new BorderLayout());

		this.add(resultatPanel);

		this.setPreferredSize(new Dimension(500, 500));
		this.setSize(new Dimension(500, 500));
		this.setLocationRelativeTo(parent);
	}
	
	public JResultatPanel getResultatPanel()
	{
		return resultatPanel;
	}
	
	/**
	 * A second call does nothing, because the panel reference is already null.
	 */
	public void flush()
	{
		if(resultatPanel!=null)
		{
			resultatPanel.flushMemory();
			resultatPanel = null;
		}
	}
	
	

}
