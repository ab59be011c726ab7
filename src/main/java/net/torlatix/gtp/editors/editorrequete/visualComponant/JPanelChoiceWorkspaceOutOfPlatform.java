/*
 * Shows a label and a combo box listing a user's workspaces, loaded once in the constructor from
 * the TreeMap that DataConvert returns. Because a TreeMap iterates in ascending key order, the
 * items appear sorted by workspace id. Each change of selection passes the chosen id to a single
 * optional EventWorkspaceChange. setSelected and getWorkspaceCurrentId select and read the
 * workspace by id.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.gtp.editors.editorrequete.event.EventWorkspaceChange;
import net.torlatix.gtp.editors.editorrequete.serverDataConvert.DataConvert;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.WorkspaceElement;

public class JPanelChoiceWorkspaceOutOfPlatform extends JPanel {

	protected JComboBox choiceWs;
	protected JLabel libelle;
	
	private static final long serialVersionUID = 4886382516974246360L;
	
	/**
	 * Holds at most one listener at a time.
	 */
	protected EventWorkspaceChange eventWorkspaceChange = null;

	public JPanelChoiceWorkspaceOutOfPlatform(Integer userId) {
		super();
		
		setMaximumSize(new Dimension(32767, 25));
		setLayout(new FlowLayout());
		setMinimumSize(new Dimension(400, 40));
		setPreferredSize(new Dimension(400, 40));
		
		libelle = new JLabel();
		libelle.setAutoscrolls(true);
		Font wsFont = new Font("Times new roman", Font.BOLD, 16);
		libelle.setFont(wsFont);
		libelle.setText("Espace de travail : ");		
		
		add(libelle);
		
		choiceWs = new JComboBox();
		Font wsFontChoice = new Font("Times new roman", Font.BOLD, 15);
		choiceWs.setFont(wsFontChoice);
		
		choiceWs.setPreferredSize(new Dimension(200, 25));
		choiceWs.setCursor(new Cursor(Cursor.HAND_CURSOR));
		choiceWs.setToolTipText("Choisir un espace de travail");
		
		add(choiceWs);
		
		DataConvert dataConvert = new DataConvert();
		// Iterates in ascending id order, so ids 3, 1, 2 show up as 1, 2, 3.
		TreeMap<Integer, String> workspaceTreeMap = dataConvert.getWorkspaceTreemap(userId);
		Iterator<Map.Entry<Integer, String>> iTreemap = workspaceTreeMap.entrySet().iterator();
		
		while(iTreemap.hasNext()) {
			Map.Entry<Integer, String> obj = iTreemap.next();
			choiceWs.addItem(new WorkspaceElement(obj.getKey(), obj.getValue()));
		}
		
		// Registered only after the combo is filled, so loading the items does not reach the
		// callback. Selections made through setSelected do reach it.
		choiceWs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WorkspaceElement selectedElement = (WorkspaceElement)((JComboBox)e.getSource()).getSelectedItem();
				if(eventWorkspaceChange != null)
					eventWorkspaceChange.onChangeWorkspace(selectedElement.getIdWorkspace());
			}
        });
	}
	
	/**
	 * Reads the id from the currently selected WorkspaceElement.
	 */
	public Integer getWorkspaceCurrentId() {
		return ((WorkspaceElement)choiceWs.getSelectedItem()).getIdWorkspace();
	}
	
	/**
	 * Return the {@link EventWorkspaceChange} Object.
	 * @return {@link EventWorkspaceChange}
	 */
	public EventWorkspaceChange getEventWorkspaceChange() {
		return eventWorkspaceChange;
	}

	/**
	 * Add an {@link EventWorkspaceChange} Object. The event is performed when the workspace
	 * is change.
	 * @param eventWorkspaceChange {@link EventWorkspaceChange}
	 */
	public void addEventWorkspaceChange(EventWorkspaceChange eventWorkspaceChange) {
		// Despite the name, this replaces any previous listener rather than adding another.
		this.eventWorkspaceChange = eventWorkspaceChange;
	}
	
	/**
	 * Set the selected workspace using a idWorkspace.
	 * @param idWorkspace
	 */
	public void setSelected(Integer idWorkspace) {
		// Linear scan comparing ids. Every matching item is selected in turn, so the last match
		// wins, and an unknown id leaves the selection unchanged.
		for(int iItem=0;iItem!=choiceWs.getItemCount();iItem++) {
			WorkspaceElement selectedElement = (WorkspaceElement)choiceWs.getItemAt(iItem);
			if(selectedElement.getIdWorkspace().compareTo(idWorkspace) == 0)
				choiceWs.setSelectedIndex(iItem);
		}
	}
}
