/*
 * Dialog that collects a longitude and a latitude as degrees, minutes and seconds in six text
 * fields and hands them to an ExporterKML. initGUI builds the window once from the constructor.
 * The OK button parses every field, passes the six numbers to the exporter with setLonLatValues,
 * then calls creerDocumentKML and exporterOuVoir in that order and closes the dialog. Cancel, or a
 * field that does not parse, leaves the exporter untouched. The exporter reference is the only
 * state shared between construction and the OK handler.
 */
package net.torlatix.viewer3d.kml;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LonLatFrame extends JFrame {

	private static final long serialVersionUID = 5182366453023243828L;

	private JPanel panelGeneral;
	private JPanel panelSaisie;
	private JTextField tfLatDegre;
	private JTextField tfLonSecondes;
	private JTextField tfLonMinutes;
	private JTextField tfLonDegre;
	private JLabel llatitude;
	private JLabel llongitude;
	private JLabel lSecondes;
	private JLabel lMinutes;
	private JLabel lDegre;
	private JButton cancelButton;
	private JButton okButton;
	private JPanel panelBoutons;
	private JTextField tfLatSecondes;
	private JTextField tfLatMinutes;
	private JLabel labelSaisiePosition;
	

	/**
	* Main method to display this JFrame
	*/
	public static void main(String[] args) {
		// Standalone launch builds the dialog without an exporter, so expKML stays null here.
		LonLatFrame inst = new LonLatFrame();
		inst.setVisible(true);		
	}
	
	// REFERENCE
	private ExporterKML expKML = null;
	
	// CONSTRUCTEUR
	public LonLatFrame() {
		super();
		initGUI();
	}	
	
	/**
	 * The exporter that receives the coordinates is stored after initGUI. This works because the
	 * button listeners only run later, on user action, after the constructor has returned.
	 */
	public LonLatFrame(ExporterKML eKML) {
		super();
		initGUI();
		this.expKML = eKML;
	}

	// METHODES
	
	private void cancelButtonActionPerformed(ActionEvent evt) {		
		// Closes the dialog without touching the exporter, so no values are sent.
		this.dispose();
	}
	
	private void initGUI() {
		try {
			// Closing with the window button disposes the frame, like Annuler, rather than ending
			// the application.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitle("Géopositionnement");
			{
				panelGeneral = new JPanel();
				getContentPane().add(panelGeneral);
				BorderLayout panelGeneralLayout = new BorderLayout();
				panelGeneral.setLayout(panelGeneralLayout);
				{
					labelSaisiePosition = new JLabel();
					panelGeneral.add(labelSaisiePosition, BorderLayout.NORTH);
					// The hint shows the expected split: the example 5° 3' 6.49" goes into the
					// degree, minute and second fields as 5, 3 and 6.49.
					labelSaisiePosition.setText("Saisissez la longitude et latitude (format exemple : 5° 3' 6.49\")");
					labelSaisiePosition.setPreferredSize(new java.awt.Dimension(449, 40));
				}
				{
					panelSaisie = new JPanel();
					GridBagLayout panelSaisieLayout = new GridBagLayout();
					// There are four weighted columns and rows. Column 0 holds the row captions
					// and columns 1 to 3 hold degrees, minutes and seconds. Row 0 holds the column
					// captions, row 1 longitude and row 2 latitude, leaving row 3 empty.
					panelSaisieLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
					panelSaisieLayout.columnWidths = new int[] {7, 7, 7, 7};
					panelSaisieLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
					panelSaisieLayout.rowHeights = new int[] {7, 7, 7, 7};
					panelSaisie.setLayout(panelSaisieLayout);
					panelGeneral.add(panelSaisie, BorderLayout.CENTER);
					{
						lDegre = new JLabel();
						panelSaisie.add(lDegre, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						lDegre.setText("Degrés(°)");
					}
					{
						lMinutes = new JLabel();
						panelSaisie.add(lMinutes, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						lMinutes.setText("Minutes(')");
					}
					{
						lSecondes = new JLabel();
						panelSaisie.add(lSecondes, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						lSecondes.setText("Secondes('')");
					}
					{
						llongitude = new JLabel();
						panelSaisie.add(llongitude, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						llongitude.setText("     Longitude : ");
					}
					{
						llatitude = new JLabel();
						panelSaisie.add(llatitude, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						llatitude.setText("     Latitude    : ");
					}
					{
						tfLonDegre = new JTextField();
						panelSaisie.add(tfLonDegre, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						// Fields start pre-filled with the hint's sample longitude (5° 3' 6.49")
						// and with 47° 21' 8.3" for latitude, so OK parses without any typing.
						tfLonDegre.setText("5");
						// A fixed 50 by 20 preferred size keeps each field usable, since with fill
						// NONE a field would otherwise be sized to its short default text.
						tfLonDegre.setPreferredSize(new java.awt.Dimension(50, 20));
					}
					{
						tfLonMinutes = new JTextField();
						panelSaisie.add(tfLonMinutes, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						tfLonMinutes.setText("3");
						tfLonMinutes.setPreferredSize(new java.awt.Dimension(50, 20));
					}
					{
						tfLonSecondes = new JTextField();
						panelSaisie.add(tfLonSecondes, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						tfLonSecondes.setText("6.49");
						tfLonSecondes.setPreferredSize(new java.awt.Dimension(50, 20));
					}
					{
						tfLatDegre = new JTextField();
						panelSaisie.add(tfLatDegre, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						tfLatDegre.setText("47");
						tfLatDegre.setPreferredSize(new java.awt.Dimension(50, 20));
					}
					{
						tfLatMinutes = new JTextField();
						panelSaisie.add(tfLatMinutes, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						tfLatMinutes.setText("21");
						tfLatMinutes.setPreferredSize(new java.awt.Dimension(50, 20));						
					}
					{
						tfLatSecondes = new JTextField();
						panelSaisie.add(tfLatSecondes, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						tfLatSecondes.setText("8.3");
						tfLatSecondes.setPreferredSize(new java.awt.Dimension(50, 20));						
					}
				}
				{
					panelBoutons = new JPanel();
					panelGeneral.add(panelBoutons, BorderLayout.SOUTH);
					{
						okButton = new JButton();
						panelBoutons.add(okButton);
						okButton.setText("OK");
						okButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								okButtonActionPerformed(evt);
							}
						});
					}
					{
						cancelButton = new JButton();
						panelBoutons.add(cancelButton);
						cancelButton.setText("Annuler");
						cancelButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								cancelButtonActionPerformed(evt);
							}
						});
					}
				}
			}
			// pack lays out the components first, then setSize replaces the packed size with a
			// fixed 370 by 258 window.
			pack();
			this.setSize(370, 258);
		} catch (Exception e) {
			// Any failure while building the interface is only printed, and the constructor still
			// returns.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the six fields in longitude-then-latitude order. Double.parseDouble accepts a sign,
	 * surrounding spaces and an exponent but not a comma decimal separator, so 6,49 goes to the
	 * catch below.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		
		double lonDegre = 0;
		double lonMinute = 0;
		double lonSecondes = 0;
		
		double latDegre = 0;
		double latMinute = 0;
		double latSecondes = 0;
		
		try {
			lonDegre = Double.parseDouble(tfLonDegre.getText());
			lonMinute = Double.parseDouble(tfLonMinutes.getText());
			lonSecondes = Double.parseDouble(tfLonSecondes.getText());
			
			latDegre = Double.parseDouble(tfLatDegre.getText());
			latMinute = Double.parseDouble(tfLatMinutes.getText());
			latSecondes = Double.parseDouble(tfLatSecondes.getText());
		} catch (Exception e) {		
			// If any field fails to parse, all six values are reset to zero rather than keeping
			// the ones already read, an error is shown and nothing is exported.
			e.printStackTrace();
			lonDegre = 0;
			lonMinute = 0;
			lonSecondes = 0;
			
			latDegre = 0;
			latMinute = 0;
			latSecondes = 0;
			JOptionPane.showMessageDialog(this, "Valeurs de longitude ou latitude invalides.", "Géopositionnement", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The exporter receives the six values, degrees before minutes before seconds and
		// longitude before latitude. Only then are creerDocumentKML and exporterOuVoir called,
		// once each per successful OK.
		this.expKML.setLonLatValues(lonDegre, lonMinute, lonSecondes, latDegre, latMinute, latSecondes);
		this.expKML.creerDocumentKML();
		this.expKML.exporterOuVoir();
		
		// Disposal happens only after the export calls. On a parse error the return above keeps
		// the dialog open for correction.
		this.dispose();
	}

}
