/*
 * Shows the operation tree of one person within one project in a window and sends it to a printer.
 * Construction stores the two ids, then initGUI builds a scroll pane holding the tree, an Expand
 * button at the top and a Print button at the bottom. postInitGUI then loads the tree through
 * TreeGenerator and expands it. The Expand button expands every node again, and the Print button
 * splits the tree component into pages with JComponentPrinter and prints them one after another.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.utils.JComponentPrinter;

/**
 * Window that shows one person's operation tree for a project and prints it; closing it disposes
 * only this window.
 */
public class PrintFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = 5230300333308362478L;

	public static final boolean debug = true;
    private String idProjet;
    private String idPersonne;
    private JButton jButton2;
    private JButton jButton1;
    private A3DTree a3DTree1;
    private JScrollPane jScrollPane1;
	
	/**
	* Auto-generated main method to display this JFrame
	 */
	public static void main(String[] args) {
		showGUI();
	}
	
	/**
	 * Static method to launch application.
	 */
	
	public static void showGUI() {
	    try {
			PrintFrame inst = new PrintFrame();
			inst.setVisible(true);
	    } catch (Exception e) {
	        
	    }
	}
	
	/**
	 * Without arguments the window uses fixed project and person ids; main and showGUI open the
	 * window this way.
	 */
	public PrintFrame() {
        this.idProjet="20";
        this.idPersonne="37";
        
		initGUI();
	}

    /**
     * The ids are stored before initGUI because postInitGUI reads them to load the tree.
     */
    public PrintFrame(String projetId, String personneId) {
        this.idProjet=projetId;
        this.idPersonne=personneId;
        
        initGUI();
    }    
	
	
	/**
	 * The scroll pane fills the centre with the tree as its viewport view, Expand sits at the top
	 * and Print at the bottom. Tree data is loaded only in postInitGUI, after every component
	 * exists, because loadTree writes into a3DTree1.
	 */
	public void initGUI() {
		try {
			preInitGUI();
			{
                jScrollPane1 = new JScrollPane();
                A3DTreeCellRenderer renderer = new A3DTreeCellRenderer();
                a3DTree1 = new A3DTree();
                a3DTree1.setCellRenderer(renderer);
                
				jButton1 = new JButton();
                jButton2 = new JButton();
				BorderLayout thisLayout = new BorderLayout();
				getContentPane().setLayout(thisLayout);
				thisLayout.setHgap(0);
				thisLayout.setVgap(0);
				setSize(new Dimension(375,268));
			
                getContentPane().add(jScrollPane1,BorderLayout.CENTER);
                jScrollPane1.add(a3DTree1);
                jScrollPane1.setViewportView(a3DTree1);
                
				jButton1.setText("Print");
				getContentPane().add(jButton1, BorderLayout.SOUTH);
				jButton1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButton1ActionPerformed(evt);
					}
				});
                jButton2.setText("Expand");
                jButton2.setPreferredSize(new Dimension(368,26));
                getContentPane().add(jButton2,BorderLayout.NORTH);
                jButton2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        jButton2ActionPerformed(evt);
                    }
                });
			}
			postInitGUI();
		} catch (Exception e) {
		}
	}

    /**
     * Nothing is printed when the user cancels the print dialog. Otherwise the tree is paginated
     * against the printer's default page. Page 0 goes first, and each further page index up to
     * getNumberOfPages minus one gets its own setPrintable and print call on the same job, so a
     * three-page tree makes three print calls.
     */
    public void jButton1ActionPerformed(ActionEvent evt) {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        if (printJob.printDialog()) {
            try {
            PageFormat pf = new PageFormat();
            pf.setOrientation(PageFormat.PORTRAIT);
            a3DTree1.setDoubleBuffered(true);
            JComponentPrinter jcp = new JComponentPrinter(a3DTree1, printJob.defaultPage());

            //1st section
            Printable print = jcp.getPrintable(0);
            printJob.setPrintable(print);
            printJob.print();

            for(int i=1; i<jcp.getNumberOfPages(); i++) {
                print = jcp.getPrintable(i);
                printJob.setPrintable(print);
                printJob.print();
            }
        }
            catch(PrinterException pe) {}
        }
    }


    protected void jButton2ActionPerformed(ActionEvent evt) {
        a3DTree1.expandAll();
    }
    
	/**
	 * The person id comes first here but second in the data manager call. A fresh root is passed
	 * to TreeGenerator, whose constructor fills it, so the generator object is not needed
	 * afterwards.
	 */
	public void loadTree(String personneId, String projetId) {
	    A3DDefaultTreeNode root = new A3DDefaultTreeNode();
	    
        /*The generator fills the root node directly, it is not necessary to keep it
         */
        TreeGenerator gen = new TreeGenerator(GedDataManager.loadTreeOperationUser(projetId, personneId),root);
        a3DTree1.setRootNode(root);
        gen=null;
    }    

	public void preInitGUI(){}
	
	/**
	 * Dispose on close releases only this window instead of exiting. Expanding after loading makes
	 * every node of the freshly built tree visible at once.
	 */
	public void postInitGUI(){
	    /*
	     * Load the tree
	     */
	    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        loadTree(idPersonne, idProjet);
        a3DTree1.expandAll();
	    
	}
	
}
