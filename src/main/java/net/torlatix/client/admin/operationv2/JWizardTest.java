/*
 * Panel hosting a two-step wizard (Operation2, then ProjetType2) that creates an operation when it
 * finishes. On the "Finish" command, actionPerformed reads the wizard's data model and renumbers
 * the tree stored under "operation.tree". It then flattens that tree depth-first through
 * createNodeString into a node string, a rights string and a list of participant ids. A wait
 * window stays up while GedDataManager.createOperation runs on the same thread, and a success
 * message follows. The constructor wires the wizard's main button to this listener, so nothing
 * happens before it runs.
 */
package net.torlatix.client.admin.operationv2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.component.jwizard.DataCollectionModel;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.Node;
import net.torlatix.utils.TreeUtils;

public class JWizardTest extends JPanel implements  ActionListener
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 5959973366408584168L;

	public JWizardTest()
	{
		super();
		this.setBounds(100,100,479,357);
		
		wizard = new JWizard();
		wizard.addPanel("1",new Operation2());
		wizard.addPanel("3",new ProjetType2());
	
		wizard.setFirst();
		
		setLayout(new BorderLayout());
		add("Center",wizard);	
		
		
		but = wizard.getButton();
		but.addActionListener(this);
		
		cancel= wizard.getCancelButton();
	}

	JButton but;
	
	JButton cancel;
	/**
	 * Cette methode permet de creer l'operation a la fin de l'assistant
	 * 
	 */
	public void actionPerformed(ActionEvent arg0) 
	{
		// Only the "Finish" action command, compared without case, builds anything; any other
		// command is ignored here.
		if (but.getActionCommand().equalsIgnoreCase("Finish")) 
		{			
			DataCollectionModel model = wizard.getModel();
			
			A3DTree tree = (A3DTree)model.getValue("operation.tree");
			
			// Runs before createNodeString, which writes each node's id and parent id into the
			// strings.
			TreeUtils.generateTreeId((A3DDefaultTreeNode)tree.getRootNode(), 1, -1, 0);
			
			StringBuffer strBuffer = new StringBuffer("");
			StringBuffer strBufferDroit = new StringBuffer("");
			
			RList strInter = new RList();
			createNodeString(tree.getRootNode(),strBuffer,strBufferDroit,strInter);
			
			
			tree = null;
			
			JFrame frame = new JFrame();
//			 Layout
	        frame.getContentPane().setLayout(new BorderLayout());
	        frame.getContentPane().add( new JLabel("Veuillez patienter pendant la mise à jour...", JLabel.CENTER), BorderLayout.CENTER );

	        frame.pack();
	        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	        frame.setBounds(( screenSize.width - 400 )/2, ( screenSize.height - 300 )/2, 400, 300 );
	        frame.setResizable(false);
	        frame.setVisible(true);
	        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	        
	        // Painting is forced now because the creation call below holds the event thread, so
	        // the label would otherwise not appear until it returns.
	        frame.paintAll(frame.getGraphics());
			
			// Concatenating with "" turns each model value into text, so a missing value becomes
			// the word "null" rather than an exception.
			GedDataManager.createOperation(model.getValue("operation.nom")+"",
											model.getValue("operation.lib")+"",
											model.getValue("operation.code")+"",
											DeskTopFrame.deskTopManager.getA3DUserId()+"",
											strBuffer.toString(),
											strBufferDroit.toString(),
											strInter);
			
			frame.setVisible(false);
			frame.dispose();

			GedModuleFrame.actu.showInfo("Le Projet a été créé avec succès");
		
		}
	}
	
	/**
	 * Pre-order walk, so a parent's record always precedes its children's. For each node it
	 * appends "id,parent,value,rank," to str, with parent written as null when getPere() is -1 and
	 * commas in the value replaced by spaces. Example: id 2 under 1, named "A,B", rank 0 gives
	 * "2,1,A B,0,". It also appends "id|readers|writers|" to strDroit.
	 */
	private void createNodeString(A3DTreeNode node,StringBuffer str, StringBuffer strDroit, RList listIntervenant)
	{
		Node nodeTmp = (Node) node.getUserObject();
		Node mt = nodeTmp;
		str.append(nodeTmp.getId());
		str.append(",");
		if(mt.getPere() == -1)
		{
			str.append("null");
		}		
		else
		{
			str.append(nodeTmp.getPere());
		}
		str.append(",");
		str.append(nodeTmp.getValue().replace(",", " "));
		str.append(","+nodeTmp.getRang());
		str.append(",");	
		strDroit.append(nodeTmp.getId());
		strDroit.append("|");
		// Readers come from getRList and writers from getRwList; only Contact entries count, and
		// the current user is never listed among readers.
		ArrayList list = nodeTmp.getRList();
		// "null" appears only for an empty list; a list holding only the current user or
		// non-Contact entries leaves the reader field blank.
		if(list.size() == 0) 
		{
			strDroit.append("null");
		}
		
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i) instanceof Contact)
			{
				Contact contact = (Contact)list.get(i);
				if(contact.getIdContact() != DeskTopFrame.deskTopManager.getA3DUserId()) 
				{
					strDroit.append(contact.getIdContact());
					strDroit.append(",");
				}
				// Ids are compared as strings, so each participant is added to listIntervenant
				// once across the whole tree.
				if(!listIntervenant.contains(contact.getIdContact()+""))
				{
					listIntervenant.add(contact.getIdContact()+"");
				}
			}
		}
		strDroit.append("|");		
		list = nodeTmp.getRwList();
		// The current user always heads the writer field, so it is never empty. Example: id 5, no
		// readers, writers [7], user 3 gives "5|null|3,7,|".
		strDroit.append(DeskTopFrame.deskTopManager.getA3DUserId());
		if(!listIntervenant.contains(DeskTopFrame.deskTopManager.getA3DUserId()+""))
		{
			listIntervenant.add(DeskTopFrame.deskTopManager.getA3DUserId()+"");
		}
		strDroit.append(",");
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i) instanceof Contact)
			{
				Contact contact = (Contact)list.get(i);
				if(contact.getIdContact() != DeskTopFrame.deskTopManager.getA3DUserId())
				{
					strDroit.append(contact.getIdContact());
					strDroit.append(",");
				}
				if(!listIntervenant.contains(contact.getIdContact()+""))
				{
					listIntervenant.add(contact.getIdContact()+"");
				}
			}
		}
		strDroit.append("|");		
		
		for(int i=0;i<node.getChildCount();i++)
		{
			// Children are cast to A3DDefaultTreeNode and visited in index order.
			A3DDefaultTreeNode node2 = (A3DDefaultTreeNode)node.getChildAt(i);
			
			createNodeString(node2,str,strDroit,listIntervenant);
		}
	}
	
	public JButton getButton()
	{
		return but;
	}
	/**
	 * @return the cancel
	 */
	public JButton getCancel() {
		return cancel;
	}
	JWizard wizard;
	
	public String getTitre()
	{
		return Resources.getString("Operation.Titre");
	}
}
