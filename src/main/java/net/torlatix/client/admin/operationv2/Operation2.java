/*
 * First wizard step with three required text fields, where fields 2 and 3 mirror field 1 until the
 * user types something different into them. Every caret event in any field runs caretUpdate, which
 * updates the mirror flags and sets canMoveForward from valid(). It also writes the three texts
 * into the wizard data model under the operation keys. Moving backward is disabled, and moving
 * forward stays disabled until all three fields are non-empty.
 */
package net.torlatix.client.admin.operationv2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.shared.lang.Resources;

public class Operation2 extends WizardPanel implements  CaretListener
{
	/**
	 * 
	 */
	private static final long serialVersionUID = -5432564165184369673L;

	public Operation2()
	{
		super(Resources.getString("Operation2.Titre"),"");
		this.canMoveBackward = false;
		this.canMoveForward = false;
		initComponents();
	}
	
	/**
	 * Recopie le nom dans les champs non modifies et met a jour le modele
	 * @param e
	 */
	public void caretUpdate(CaretEvent e) 
	{	
		
		// Field 1 overwrites fields 2 and 3 only while their flags say they have not been edited
		// on their own.
		if(e.getSource().equals(this.jTextField1))
		{
			if(!modif2)
			{
				this.jTextField2.setText(this.jTextField1.getText());
			}
			if(!modif3)
			{
				this.jTextField3.setText(this.jTextField1.getText());
			}
		}
		
		if(e.getSource().equals(this.jTextField2))
		{
			// A field counts as edited only when it is non-empty and differs from field 1.
			// Example: with field 1 "Alpha", typing "AL" into field 2 sets modif2; clearing field
			// 2 resets it so field 2 follows field 1 again.
			if(this.jTextField2.getText().length()!=0 && !this.jTextField1.getText().equals(this.jTextField2.getText()))
			{
				modif2 = true;
			}
			else
			{
				modif2 = false;
			}
		}
		
		if(e.getSource().equals(this.jTextField3))
		{
			if(this.jTextField3.getText().length()!=0 && !this.jTextField1.getText().equals(this.jTextField3.getText()))
			{
				modif3 = true;
			}
			else
			{
				modif3 = false;
			}
			
		}
		
		if(valid())
		{
			this.canMoveForward = true;
		}
		else
		{
			this.canMoveForward = false;
		}
		
		// Written on each caret event, so the model holds the latest text; the first field is
		// stored under both "operation.name" and "operation.nom".
		getDataModel().setValue("operation.name",this.jTextField1.getText());
		getDataModel().setValue("operation.nom",this.jTextField1.getText());
		getDataModel().setValue("operation.code",this.jTextField2.getText());
		getDataModel().setValue("operation.lib",this.jTextField3.getText());
		
	}
	
	/**
	 * Fields sit in a three-row centre grid with their matching labels in a grid to the west and a
	 * 50-pixel spacer to the east, all pinned to the top of the returned panel. The caret
	 * listeners are attached here.
	 */
	public JPanel createPanel()
	{
		JPanel panel = new JPanel();
		this.jPanel1 = new JPanel();
	
		this.jPanel3 = new JPanel();
		this.jTextField1 = new JTextField();
		this.jTextField2 = new JTextField();
		this.jTextField3= new JTextField();
		this.jPanel4 = new JPanel();
		this.jLabel1 = new JLabel();
		this.jLabel2 = new JLabel();
		this.jLabel3 = new JLabel();
	
		this.jPanel5 = new JPanel();

		panel.setLayout(new BorderLayout());
		
		this.jPanel1.setLayout(new BorderLayout(30,10));
	
		this.jPanel3.setLayout(new GridLayout(3,0));
		
		this.jTextField1.addCaretListener(this);
		this.jPanel3.add(this.jTextField1);
		
		this.jTextField2.addCaretListener(this);
		this.jPanel3.add(this.jTextField2);
		
		this.jTextField3.addCaretListener(this);
		this.jPanel3.add(this.jTextField3);
		this.jPanel1.add(this.jPanel3,BorderLayout.CENTER);
	
		this.jPanel4.setLayout(new GridLayout(3,0));
	
		jLabel1.setText(Resources.getString("Operation2.jLabel1"));
		jLabel1.setToolTipText("CHAMPS OBLIGATOIRE");
		jLabel1.setForeground(new Color(216,159,6));
		this.jPanel4.add(jLabel1);
		
		jLabel2.setText(Resources.getString("Operation2.jLabel2"));
		jLabel2.setToolTipText("CHAMPS OBLIGATOIRE");
		jLabel2.setForeground(new Color(216,159,6));
		this.jPanel4.add(jLabel2);
	
		jLabel3.setText(Resources.getString("Operation2.jLabel3"));
		jLabel3.setToolTipText("CHAMPS OBLIGATOIRE");
		jLabel3.setForeground(new Color(216,159,6));
		this.jPanel4.add(jLabel3);
		
		
		this.jPanel1.add(this.jPanel4, BorderLayout.WEST);
		
		this.jPanel5.setPreferredSize(new Dimension(50,10));
		
		this.jPanel1.add(this.jPanel5, BorderLayout.EAST);

		panel.add(this.jPanel1, BorderLayout.NORTH);		
		return panel;
	}
	
	/**
	 * Called from the constructor, so the fields exist before any caret event or valid() call.
	 */
	private void initComponents()
	{
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		
		jPanel.add(createPanel());
		
		this.canMoveForward = false;
		this.canMoveBackward=false;
		
		this.add("Center", jPanel);
	}
	
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);		
	}
	
	private  JPanel jPanel1, jPanel3, jPanel4, jPanel5;

	private  JLabel jLabel1, jLabel2, jLabel3;

	private  JTextField jTextField1, jTextField2, jTextField3;

	/**
	 * Set once field 2 or 3 holds its own text, which stops caretUpdate from copying field 1 into
	 * it.
	 */
	boolean modif2 = false, modif3= false;
	
	/**
	 * True only when all three fields are non-empty; spaces alone count as content.
	 */
	public boolean valid()
	{
		if(jTextField1.getText().length()!= 0 && jTextField2.getText().length()!=0 && jTextField3.getText().length()!=0)
		return true;
		else
			return false;
	}
	
}
