/*
 * Displays the result of comparing two rates: a text line, two detail tables and an export to an
 * HTML file. initPanel builds a hidden inner panel inside a scroll pane. handleNewComparisonResult
 * rebuilds the tables, shows the panel and keeps the data and energy unit for later export.
 * hideResult and disableAll hide it again. The list passed in is read by position: entry 0 is the
 * current rate and entry 1 the selected rate, both on screen and in the exported file.
 */
package net.brarevik.rate.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.resultbuilder.RateComparisonDataStructure;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

public class ResultPanel extends JXPanel
{

	private static final long serialVersionUID = -3943868731817061367L;
	private JLabel result;
	private JPanel internalPane;
	/**
	 * Null until the first comparison result arrives; while it is null the export button does
	 * nothing.
	 */
	private List<RateComparisonDataStructure> currentDataDisplayed;
	/**
	 * Used only in the exported table headers, where it stays empty until a result supplies a
	 * unit.
	 */
	private String energyUnitLabel = "";
	private JButton export;
	
	private JPanel resultPanel;
	  

	public ResultPanel(RateSimulatorClientActionListener rateSimulatorListener)
	{
	}

	public void disableAll()
	{
		// Disabling also hides the results, and enableAll does not show them again; only a new
		// result makes them visible.
		hideResult();
		result.setEnabled(false);
		internalPane.setEnabled(false);
		export.setEnabled(false);
	}
	
	public void enableAll()
	{
		result.setEnabled(true);
		internalPane.setEnabled(true);
		export.setEnabled(true);
	}
	
	public void initPanel()
	{
		setLayout(new GridBagLayout());
		
		
		setBorder(BorderFactory.createTitledBorder("Résultat"));
		
		//Création d'un panel pour tout mettre dedans
		internalPane=new JPanel();
		// Kept hidden until handleNewComparisonResult is called, so an empty frame with only an
		// Export button is never shown.
		internalPane.setVisible(false);
		internalPane.setLayout(new GridBagLayout());
			
		//Creation du label du titre
		result=new JLabel("");
		// Rows are 0 for the title, 1 for the details and 2 for the export button. Only row 1 has
		// weighty 1, so extra height goes to the tables.
		GridBagConstraints resultConstraints = createConstraint(GridBagConstraints.FIRST_LINE_START, 0, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 30));
		internalPane.add(result, resultConstraints);
				
		//Ajout du résultat dans un tableau
		resultPanel=new JPanel(new GridBagLayout());
		GridBagConstraints detailsConstraints = createConstraint(GridBagConstraints.CENTER, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(15, 0, 0, 0));
		internalPane.add(resultPanel, detailsConstraints);
    	
    	
    	//Creation du boutons d'export
    	GridBagConstraints exportConstraints = createConstraint(GridBagConstraints.EAST, 0, 2, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
    	export = new JButton("Export");
		export.setPreferredSize(new Dimension(120,25));
		export.setSize(new Dimension(120,25));
    	export.setMinimumSize(new Dimension(120,25));
    	export.addActionListener(buildExportActionListener());
    	internalPane.add(export, exportConstraints);
    	
    	
    	//Ajout de mon panel dans un scolpane
    	GridBagConstraints internalConstraints = createConstraint(GridBagConstraints.FIRST_LINE_START, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
    	// The whole inner panel scrolls, title and button included.
    	JScrollPane mainScrollPane = new JScrollPane(internalPane);
    	add(mainScrollPane, internalConstraints);
	}
	
	
	/**
	 * tablesStructures must hold at least two entries, otherwise get(1) throws
	 * IndexOutOfBoundsException. The list is kept by reference for export.
	 */
	public void handleNewComparisonResult(String textToDisplay, List<RateComparisonDataStructure> tablesStructures, String anEnergyUnitLabel)
	{
		energyUnitLabel = anEnergyUnitLabel;
		currentDataDisplayed = tablesStructures;
		
		result.setText(textToDisplay);
		
		// Clears the previous tables so that repeated results replace each other instead of piling
		// up.
		resultPanel.removeAll();
        
        //Creation des 2 jtables pour afficher les détails
		JLabel currentRateResultLabel= new JLabel(buildRateResultDescription(tablesStructures.get(0)));
        JLabel selectedRateResultLabel = new JLabel(buildRateResultDescription(tablesStructures.get(1)));
        JXTable currentRateResultTable=new JXTable();
        JXTable selectedRateResultTable=new JXTable();
        
        fillJTable(currentRateResultTable,tablesStructures.get(0));
        fillJTable(selectedRateResultTable,tablesStructures.get(1));
         
        //Ajout des JTable dans un scrollpane
        JScrollPane currentTableScrollPane=new JScrollPane(currentRateResultTable);
        JScrollPane selectedTableScrollPane=new JScrollPane(selectedRateResultTable);

        //Ajout dans le panel resultPanel
        GridBagConstraints currentLabelConstraints = createConstraint(GridBagConstraints.CENTER, 0, 0, 1, 0.1, GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0));
        resultPanel.add(currentRateResultLabel,currentLabelConstraints);
        GridBagConstraints currentTableConstraints = createConstraint(GridBagConstraints.CENTER, 0, 1, 1, 0.4, GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0));
        resultPanel.add(currentTableScrollPane,currentTableConstraints);
        GridBagConstraints selectedLabelConstraints = createConstraint(GridBagConstraints.CENTER, 0, 2, 1, 0.1, GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0));
        resultPanel.add(selectedRateResultLabel,selectedLabelConstraints);
        GridBagConstraints selectedTableConstraints = createConstraint(GridBagConstraints.CENTER, 0, 3, 1, 0.4, GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0));
        resultPanel.add(selectedTableScrollPane,selectedTableConstraints);
        resultPanel.setBorder(new TitledBorder("Détails"));
        
        // validate is needed after children were removed and added, so that the layout is
        // recomputed before the tables lay out their columns.
        internalPane.setVisible(true);
        internalPane.validate();
        currentRateResultTable.doLayout();
        selectedRateResultTable.doLayout();
	}
	
	private String buildRateResultDescription(RateComparisonDataStructure data)
	{
		// The HTML wrapper lets a JLabel show the description and the subscription amount on two
		// lines.
		return "<html>"+data.getRateDescription()+"<br>"+data.getRateSubscriptionAmount()+"</html>";
	}
	
	private void fillJTable(JXTable table, RateComparisonDataStructure data)
	{
		// The model is sized from the column names and the line count and then filled cell by
		// cell. No line may hold more cells than there are column names, and there must be at
		// least one column for getColumn(0).
		table.setModel(new DefaultTableModel(data.getColumnsNames().toArray(),data.getLines().size()));
		table.setFillsViewportHeight(true);
		table.setPreferredScrollableViewportSize(new Dimension(500, 100));
		table.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getColumn(0).setMinWidth(120);
		table.getTableHeader().setReorderingAllowed(false);
		
		int rowIndex = 0;
		for(List<String> line : data.getLines())
		{
			int columnIndex=0;
			for(String cellValue : line)
			{
				table.setValueAt(cellValue, rowIndex, columnIndex);
				columnIndex++;
			}
			rowIndex ++;
		}
		table.doLayout();
		// Made read-only for the user only after filling, since the cells are written through
		// setValueAt above.
		table.setEditable(false);
	}
	
	public void hideResult()
	{
		internalPane.setVisible(false);
	}


	private ActionListener buildExportActionListener()
	{
		return new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Before the first result there is nothing to export, so the click is ignored.
				if(currentDataDisplayed != null)
				{
					JFileChooser chooser = new JFileChooser();
					chooser.setMultiSelectionEnabled(false);
					chooser.setFileFilter(new FileNameExtensionFilter("Choisir un fichier html ou entrer son nom", "html", "htm"));
					// The save dialog is modal. Cancelling or closing it returns something other
					// than APPROVE_OPTION, and then nothing is written.
					int fileSelectionResult = chooser.showSaveDialog(ResultPanel.this);
					if(fileSelectionResult == JFileChooser.APPROVE_OPTION)
					{
						try
						{
							String content = buildExportContent(currentDataDisplayed);
							// The euro sign in the built content, the fixed headers included, is
							// replaced by its HTML entity.
							content = content.replace("€", "&euro;");
							//Si le fichier sélectionné a une extension       
							if(chooser.getSelectedFile().getPath().endsWith(".html") || chooser.getSelectedFile().getPath().endsWith(".htm"))
							{
								// commons-io writes the content as UTF-8, which matches the
								// charset declared in the head, and replaces any existing file.
								FileUtils.writeStringToFile(chooser.getSelectedFile(), content, "UTF-8");
							}
							else //Si l'extension n'existe pas on le rajoute
							{
								File newFileWithExt = new File(chooser.getSelectedFile().getPath()+".html");
								FileUtils.writeStringToFile(newFileWithExt, content, "UTF-8");
							}
						}
						catch (IOException e1)
						{							
						}
					}
				}
			}
		};
	}
	
	/**
	 * Expects the same two-entry list as handleNewComparisonResult and writes the current rate
	 * first, then the selected rate, separated by a line break.
	 */
	protected String buildExportContent(List<RateComparisonDataStructure> data)
	{
		StringBuilder strBuilder  = new StringBuilder();
		strBuilder.append("<html><head><meta charset='UTF-8'></head><body>");
		strBuilder.append(buildRateDetails(data.get(0)));
		strBuilder.append("<br>");
		strBuilder.append(buildRateDetails(data.get(1)));
		strBuilder.append("</body></html>");
		return strBuilder.toString();
	}
	
	private String buildRateDetails(RateComparisonDataStructure data)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(data.getRateDescription());
		builder.append("<br>"+data.getRateSubscriptionAmount()+"<br>");
		// A rate with no lines exports only its description and subscription amount, without a
		// table.
		if(data.getLines().size() > 0)
		{
			// The five header cells here are fixed text, not taken from getColumnsNames as they
			// are in the on-screen table. The line cells are written in their list order below
			// them.
			builder.append("<table border='1' cellpadding=0 cellspacing=0><tr>");
			builder.append("<td>Tranche</td>");
			builder.append("<td>Consommation ("+energyUnitLabel+")</td>");
			builder.append("<td>Coût (€)</td>");

			builder.append("<td>Dépassement ("+energyUnitLabel+")</td>");
			builder.append("<td>Coût dépassement (€)</td></tr>");
			for(List<String> line : data.getLines())
			{
				builder.append("<tr>");
				for(String lineElement : line)
				{
					builder.append("<td>"+lineElement+"</td>");
				}
				builder.append("</tr>");
			}
			builder.append("</table>");
		}
		return builder.toString();
	}
	/** 
	* Fonction permettant de créer la contrainte pour le panneau
	* @param anchor corresponds à anchor de GridBagConstraints
	* @param x donne le placement en x du panneau
	* @param y donne le placement en y du panneau
	* @param wx correspond au poids attribué sur x
	* @param wy correspond au poids attribué sur y
	* @param fill correspond à fill de GridBagConstraints
	* @param insets correspond à insets de GridBagConstraints
	* @return GridBagConstraints contraintes du panneau
	*/ 
	public GridBagConstraints createConstraint(int anchor,int x,int y,double wx,double wy,int fill,Insets insets)
	{
		//On créé un nouveau grisbag pour associer à chaque panel
        GridBagConstraints constraint = new GridBagConstraints();
        
		//On d"finit les caractéristique du panel
        constraint.anchor = anchor;
        // gridwidth, gridheight and the ipad values keep the GridBagConstraints defaults of 1, 1
        // and 0.
        constraint.gridx = x;
        constraint.gridy = y;
        constraint.weightx = wx;
        constraint.weighty = wy;
        constraint.insets = insets;
        constraint.fill=fill;

	    return constraint;
	}
}
