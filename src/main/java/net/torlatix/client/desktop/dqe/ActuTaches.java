/*
 * Builds a panel that greets the current user and lists that user's pending tasks in up to three
 * tables. The constructor builds the header and three empty two-column models, wraps a fixed-size
 * centre panel, then calls showTaches. showTaches has initTables fetch the user's tasks as XML and
 * file each task row into one model by its ROLER value ("R", "C" or "V"). It then builds one table
 * per model and adds to a three-row grid only the blocks whose model has rows. The three models
 * are the shared state: initTables writes them and showTaches reads their row counts.
 */
package net.torlatix.client.desktop.dqe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.DqeDataManager;
import net.torlatix.client.ged.DepotDoc.utilsTables.TableToolTipDep;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.ged.utils.tableSort.gaff.DateFormatGaff;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.utils.DQEResources;
import net.torlatix.utils.StringUtils;

/** This object lists every task to be done for a certain user

 */

public class ActuTaches extends JPanel
{

	private static final long serialVersionUID = -5149505919497979303L;
	/**
	 * Header strip, 20 pixels high with a black border, that holds the centred greeting label.
	 */
	private JPanel jpNORTH;

    //Scroll panes for every tables
    JScrollPane jspR;
    /**
     * Created once in initComponents and reused: each showTaches call only swaps the table in the
     * viewport.
     */
    JScrollPane jspC;
    JScrollPane jspV;
    /**
     * Holds either the task grid (from showTaches) or a single message (from showInfo); both start
     * by emptying it.
     */
    private final JPanel jpCenter;
    /**
     * Grid with one row per role; only roles that have tasks get a block in it.
     */
    private JPanel jpTaches;

    /**
     * Each model has the columns "DATE FIN", holding a DateFormatGaff, and "LOT", holding the
     * label built in initTables.
     */
    public TableToolTipDep tableRedac;
    public SortableTableModel tableRedacModel;
    public TableToolTipDep tableContr;
    public SortableTableModel tableContrModel;
    public TableToolTipDep tableValid;
    public SortableTableModel tableValidModel;

    /**
     * Order matters: initComponents sets this panel's BorderLayout and creates the models, and
     * jpCenter must be assigned before showTaches, which calls removeAll on it.
     */
    public ActuTaches()
    {
        
        initComponents();

        jpCenter = new JPanel();
        // Sits inside a FlowLayout, so it keeps this 530x500 size instead of stretching with the
        // window.
        jpCenter.setPreferredSize(new java.awt.Dimension(530, 500));
        jpCenter.setBackground(java.awt.Color.WHITE);
        jpCenter.setOpaque(false);
        jpCenter.setLayout(new BorderLayout());

        // The centred FlowLayout wrapper keeps jpCenter at its preferred size and horizontally
        // centred in this panel's CENTER region.
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pane.add(jpCenter);
        pane.setAlignmentY(JPanel.CENTER_ALIGNMENT);
        pane.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        add(pane, BorderLayout.CENTER);

        // Tasks are loaded during construction, on whatever thread builds the panel.
        showTaches();
    }

    private void initComponents()
    {
        // The constructor's add(pane, BorderLayout.CENTER) and the NORTH header rely on this
        // layout.
        setLayout(new BorderLayout());
        setBackground(new java.awt.Color(251, 243, 225));

        jpTaches = new JPanel();
        jpTaches.setLayout(new GridLayout(3, 1));
        
        jpNORTH = new JPanel(new BorderLayout());
        jpNORTH.setBorder(new LineBorder(Color.BLACK));
        jpNORTH.setPreferredSize(new java.awt.Dimension(300, 20));
        // Reads first name and name from DeskTopFrame.deskTopManager, so that must be set before
        // this panel is built.
        JLabel user = new JLabel("Bienvenue " + DeskTopFrame.deskTopManager.getUserFirstname() + " " + DeskTopFrame.deskTopManager.getUserName());

        jspR = new JScrollPane();
        jspC = new JScrollPane();
        jspV = new JScrollPane();
        
        // The header strings are also the keys that showTaches passes to getColumn, so renaming a
        // header means changing those calls too.
        tableRedacModel = new SortableTableModel(new Object[][]
                                                             {
                                                             },
                                                             new String[]
                                                             {
                                                                       "DATE FIN", "LOT"
                                                             });
        tableContrModel = new SortableTableModel(new Object[][]
                                                             {
                                                             },
                                                             new String[]
                                                             {
                                                                       "DATE FIN", "LOT"
                                                             });
        tableValidModel = new SortableTableModel(new Object[][]
                                                             {
                                                             },
                                                             new String[]
                                                             {
                "DATE FIN", "LOT"
                                                             });



        user.setHorizontalAlignment(SwingConstants.CENTER);
        user.setFont(new Font("Arial", Font.ITALIC, 18));
        jpNORTH.add(user);
        add(jpNORTH, BorderLayout.NORTH);
    }

    private void initTables()
    {
        // The user id becomes a string through concatenation with "". A null reply leaves all
        // three models unchanged, and showTaches then adds no block.
        XMLElement res = DqeDataManager.getTachesResp("" + DQEResources.USER);//retrieve user's tasks
        if(res == null) return;//if there are no tasks
        // Each child element is one task; its own children are fields matched by tag name,
        // ignoring case.
        java.util.Enumeration<?> enumeration = res.enumerateChildren();
        while (enumeration.hasMoreElements())
        {
            XMLElement xe = (XMLElement) enumeration.nextElement();
            // Reset for every task so a field missing from this task does not keep the previous
            // task's value; numLot -1 marks "no lot number".
            String role = null;
            String idA = null;
            String nomAff = null;
            String nomPh = null;
            String nomTr = null;
            int numLot = -1;
            String nomLot = null;
            DateFormatGaff dateFin = null;
            Enumeration<?> i = xe.enumerateChildren();
            while (i.hasMoreElements())
            {
                XMLElement ii = (XMLElement) i.nextElement();
                // A repeated tag overwrites the earlier value, and unknown tags fall through every
                // branch and are ignored.
                if (ii.getName().equalsIgnoreCase("ROLER"))
                {
                    role = StringUtils.getString(ii.getContent());
                }
                else
                {
                    if (ii.getName().equalsIgnoreCase("IDA"))
                    {
                        idA = ii.getContent();
                    }
                    else
                    {
                        if (ii.getName().equalsIgnoreCase("NOMA"))
                        {
                            nomAff = StringUtils.getString(ii.getContent());
                        }
                        else
                        {
                            if (ii.getName().equalsIgnoreCase("NOMPH"))
                            {
                                nomPh = StringUtils.getString(ii.getContent());
                            }
                            else
                            {
                                if (ii.getName().equalsIgnoreCase("NOMTR"))
                                {
                                    nomTr = StringUtils.getString(ii.getContent());
                                }
                                else
                                {
                                	if (ii.getName().equalsIgnoreCase("NUML"))
                                    {
                                    	// Content that is not an integer makes parseInt throw
                                    	// NumberFormatException, which leaves initTables and stops
                                    	// the whole load.
                                    	numLot = Integer.parseInt(ii.getContent());
                                    }
                                    else
                                    {
                                    	if (ii.getName().equalsIgnoreCase("NOML"))
                                        {
                                            nomLot = StringUtils.getString(ii.getContent());
                                        }
                                    	else
                                    	{
                                    		if (ii.getName().equalsIgnoreCase("FIN"))
                                            {
                                                // The date is stored as a DateFormatGaff object, so
                                                // the DATE FIN column holds that object rather than
                                                // the raw text.
                                                dateFin = new DateFormatGaff(ii.getContent());
                                            }
                                    	}
                                  }
                                }
                            }
                        }
                    }
                }
                ii = null;
            }
            // A task without ROLER is skipped; a role other than "R", "C" or "V" matches no branch
            // and is also dropped.
            if (role == null)continue;
                if (role.equals("R"))
                {
                	// Builds the LOT label from the fields that are present. Example: nomAff "A",
                	// nomPh "P", nomTr absent, numLot 3, nomLot "L" gives "A/" + "P/" + "LOT N°3 -
                	// " + "L" = "A/P/LOT N°3 - L".
                	StringBuffer sb=new StringBuffer(1000);
            		if(nomAff!=null)sb.append(nomAff+"/");
            		if(nomPh!=null)sb.append(nomPh+"/");
            		if(nomTr!=null)sb.append(nomTr+"/");
            		if(numLot!=-1)sb.append("LOT N°"+numLot+ " - ");
            		if(nomLot!=null)sb.append(nomLot);
            		tableRedacModel.addRow(new Object[]
                                                      {
                               dateFin, sb.toString()
                                                      });
                               // Fires a full data-changed event after each added row.
                               tableRedacModel.fireTableDataChanged();
                }

                else
                {
                    // Same label format as the "R" branch, but the row goes to the model shown
                    // under "Contrôle".
                    if (role.equals("C"))
                    {
                    	StringBuffer sb=new StringBuffer(1000);
                		if(nomAff!=null)sb.append(nomAff+"/");
                		if(nomPh!=null)sb.append(nomPh+"/");
                		if(nomTr!=null)sb.append(nomTr+"/");
                		if(numLot!=-1)sb.append("LOT N°"+numLot+ " - ");
                		if(nomLot!=null)sb.append(nomLot);
                		tableContrModel.addRow(new Object[]
                                                             {
                                      dateFin, sb.toString()
                                                             });
                                      tableContrModel.fireTableDataChanged();
                    }

                    else
                    {
                        // Same label format again; the row goes to the model shown under
                        // "Validation".
                        if (role.equals("V"))
                        {
                        	StringBuffer sb=new StringBuffer(1000);
                    		if(nomAff!=null)sb.append(nomAff+"/");
                    		if(nomPh!=null)sb.append(nomPh+"/");
                    		if(nomTr!=null)sb.append(nomTr+"/");
                    		if(numLot!=-1)sb.append("LOT N°"+numLot+ " - ");
                    		if(nomLot!=null)sb.append(nomLot);
                    		tableValidModel.addRow(new Object[]
                                                                 {
                                          dateFin, sb.toString()
                                                                 });
                                          tableValidModel.fireTableDataChanged();
                        }
                    }
                }
        }
        
        //Every requests have been loaded
    }

    public void showInfo(String s)
    {
        // Replaces the current view with a single label laid out by a FlowLayout.
        jpCenter.removeAll();
        jpCenter.setLayout(new FlowLayout());
        jpCenter.add(new JLabel(s));
        jpCenter.repaint();
    }

    public void showTaches()
    {
        // Clears the centre panel and then appends the freshly fetched tasks to the three models.
        jpCenter.removeAll();
        initTables();

        GridLayout gl;
        // A fresh three-row grid with a 15-pixel vertical gap. With fewer than three blocks, the
        // other cells stay empty.
        jpTaches.setLayout(gl = new GridLayout(3, 1));
        gl.setVgap(15);
        // The "Vos tâches" heading is shown only when at least one model has a row.
        if(tableRedacModel.getRowCount() != 0||tableContrModel.getRowCount() != 0||tableValidModel.getRowCount() != 0)
        {
            jpCenter.add(new JLabel("<html><br><b>Vos tâches :<b><br><br></html>"), BorderLayout.NORTH);
        }

        //Builing the parent Jpanel for table redac
        JPanel tmp = new JPanel(new BorderLayout());
        tmp.add(new JLabel("Rédaction : "), BorderLayout.NORTH);

        //Adding the table
        //Building the content of these tables
        tableRedac = new TableToolTipDep(tableRedacModel, "R");
        // The model set here is the one the table displays, and its row count below decides
        // whether the block is shown.
        tableRedac.setModel(tableRedacModel);
        jspR.setViewportView(tableRedac);
        tableRedac.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableRedac.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tableRedac.setRowHeight(20);
        tableRedac.repaint();
        // Because AUTO_RESIZE_OFF is set, these 450 and 100 pixel widths are kept, and the scroll
        // pane scrolls sideways when it is narrower.
        tableRedac.getColumn("LOT").setPreferredWidth(450);
        tableRedac.getColumn("DATE FIN").setPreferredWidth(100);

        // A role with no tasks adds neither its label nor its table.
        if (tableRedacModel.getRowCount() != 0)
        {
            tmp.add(jspR, BorderLayout.CENTER);
            jpTaches.add(tmp);
        }

        //Building the parent Jpanel for table contr
        tmp = new JPanel(new BorderLayout());
        tmp.add(new JLabel("Contrôle : "), BorderLayout.NORTH);

        //Adding the table
        //Building the content of these tables
        tableContr = new TableToolTipDep(tableRedacModel, "C");
        // The contrôle table displays tableContrModel; the row count of that model decides whether
        // the block is added.
        tableContr.setModel(tableContrModel);
        jspC.setViewportView(tableContr);
        tableContr.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableContr.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tableContr.setRowHeight(20);
        tableContr.repaint();
        tableContr.getColumn("LOT").setPreferredWidth(450);
        tableContr.getColumn("DATE FIN").setPreferredWidth(100);

        if (tableContrModel.getRowCount() != 0)
        {
            tmp.add(jspC, BorderLayout.CENTER);
            jpTaches.add(tmp);
        }

      //Builing the parent Jpanel for table valid
        tmp = new JPanel(new BorderLayout());
        tmp.add(new JLabel("Validation : "), BorderLayout.NORTH);

        //Adding the table
        //Building the content of these tables
        tableValid = new TableToolTipDep(tableRedacModel, "V");
        // The validation table displays tableValidModel, the model filled by the "V" branch.
        tableValid.setModel(tableValidModel);
        jspV.setViewportView(tableValid);
        tableValid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableValid.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tableValid.setRowHeight(20);
        tableValid.repaint();
        tableValid.getColumn("LOT").setPreferredWidth(450);
        tableValid.getColumn("DATE FIN").setPreferredWidth(100);

        if (tableValidModel.getRowCount() != 0)
        {
            tmp.add(jspV, BorderLayout.CENTER);
            jpTaches.add(tmp);
        }

        // The grid fills the centre of jpCenter, below the heading placed at NORTH.
        jpCenter.add(jpTaches, BorderLayout.CENTER);
        // Forces an immediate repaint of this panel and its children using its current Graphics.
        paintAll(getGraphics());
    }

        
}
