/*
 * Shows one row per transfer queued in a QueuedRequestThread, keeps the rows in step with the
 * thread as its Observer, and sends row-level reorder and remove requests back to the thread.
 * startObservation registers the panel, clears it, builds a row for each queued transaction, and,
 * if the thread is running, fills in the progress of the current row. After that, update reacts to
 * event codes by adding, moving, removing or clearing rows and by refreshing progress. The
 * position of each row among the children of panel is used as the queue index given to the thread,
 * so the two orders must stay aligned.
 */
package net.torlatix.shared.communication.graphics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.TransferTimeComputer;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThread;
import net.torlatix.shared.communication.thread.SEvent;
import net.torlatix.shared.communication.thread.SEventTypes;

/** <p>Cette panel permet d'afficher la progression des
  * transferts dans une file d'attente (upload ou download). Les
  * informations affichées sont le nom du fichier, son statut (en
  * attente, en cours de transfert), la quantité écoulée, la quantité
  * restant à transmettre, le débit estimé, la taille totale.
  * </p>
  * <p>Cette panel est basée sur l'utilisation d'un <code>
  * QueuedRequestThread</code>. Cela implique qu'il faut utiliser
  * la méthode <code>startObservation()</code> et la méthode
  * <code>stopObservation</code>.
  * </p>
  * <p>Cette panel implémente l'interface <code>FileTransferControler
  * </code>. Les méthodes associées sont implémentées.
  * </p>
  * 
  * @see QueuedRequestThread
  * @see DownloadThread
  * @see FileTransferControler
  * @see FileTransferPanel
  * @see TransferTimeComputer
  * @see RFile
  */
public class QueuedPanel extends
						JPanel
						implements
						Observer,
						SEventTypes,
						FileTransferControler
{
	private static final long serialVersionUID = -2098293511111763384L;
	
	/** Version de l'objet.
	  */
	public static final String VERSION = "1.0";

	private JScrollPane scroll;
	/**
	 * Its row count is kept equal to the number of rows; with 3 rows set and 4 children,
	 * GridLayout would compute (4+3-1)/3 = 2 columns.
	 */
	private GridLayout grid;
	private JPanel panel;
	private QueuedRequestThread thread;
	/**
	 * Row of the transfer in progress; set to state 2 when another file starts and to state 0 when
	 * it becomes current.
	 */
	private FileTransferPanel currentPanel = null;
	/**
	 * Value -1 means no current row; clear resets it.
	 */
	private int currentPanelIndex = -1;
	/**
	 * Chooses how rows are built and how the current row is found: by queue index for downloads,
	 * by matching the RFile for uploads.
	 */
	private boolean downloadThread = false;
	private JPanel contentPanel;
	
	/** Constructeur de la panel.
	  */
	public QueuedPanel()
	{
		JLabel lb = null;

		setLayout(new BorderLayout());

		// Head panel
		// ----------
		JPanel titlePanel = new JPanel(new BorderLayout(10,0));
		// Shared by all header labels.
		Font f = new Font("Dialog",Font.BOLD,12);
		titlePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		JPanel p = new JPanel(new BorderLayout(0,0));

		p.add(lb = new JLabel("Fichier"),"Center");
		lb.setFont(f);

		p.add(lb = new JLabel("Statut"),"East");
		lb.setFont(f);
		lb.setPreferredSize(new Dimension(100,16));
		titlePanel.add(p,"Center");

		JPanel pr = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
		titlePanel.add(pr,"East");

		p = new JPanel(new GridLayout(1,4,8,0));
		p.add(lb = new JLabel("Ecoulé"));
		lb.setFont(f);
		lb.setPreferredSize(new Dimension(62,16));

		p.add(lb = new JLabel("Restant"));
		lb.setFont(f);
		lb.setPreferredSize(new Dimension(62,16));

		p.add(lb = new JLabel("Débit"));
		lb.setFont(f);
		lb.setPreferredSize(new Dimension(50,16));

		p.add(lb = new JLabel("Taille"));
		lb.setFont(f);
		lb.setPreferredSize(new Dimension(40,16));
		pr.add(p);

		// Empty spacer reserving 52 pixels at the right end of the header.
		p = new JPanel();
		p.setPreferredSize(new Dimension(52,16));
		pr.add(p);
		add(titlePanel,"North");

        contentPanel = new JPanel();
		
		scroll = new JScrollPane();
		scroll.getViewport().add(contentPanel);
	
		contentPanel.setLayout(new BorderLayout());
		// In the NORTH slot the rows keep their preferred height at the top instead of stretching
		// to fill the viewport.
		contentPanel.add( panel = new JPanel(), BorderLayout.NORTH );
		// A row count of 0 means no rows yet; each add or remove adjusts it by one.
		panel.setLayout(grid= new GridLayout(0,1));
		
		scroll.setBorder(null);
		add(scroll,"Center");

		setBorder(new EmptyBorder(2,2,2,2));
	}

	/** Démarre l'observation du thread.
	  */
	public void startObservation(QueuedRequestThread t)
	{
		QueuedTransaction trans;
		FileTransferPanel ftp;
		TransferTimeComputer ttc;
		RFile rf;
		List<?> lst;
		Component[] cpt;

		this.thread = t;
		// Registered before the queue is read, so later changes reach update.
		this.thread.addObserver(this);
		this.downloadThread = this.thread instanceof DownloadThread;
		// Rows are rebuilt from scratch, so a second call does not duplicate them.
		this.clear();
		// Entries are cast to QueuedTransaction and added in queue order, so row index equals
		// queue index.
		lst = thread.getQueue();

		if ( this.downloadThread )
		{
			// Boucle sur les téléchargements
			// donc les données à initialiser
			// sont nommées en fonction.
			// ==============================
			if ( lst != null )
			for ( int i = 0 ; i < lst.size() ; i++ )
			{
				trans = (QueuedTransaction)lst.get(i);
				ftp = addTransaction( trans );
				
				// Already finished transactions are shown in state 2.
				if ( trans.isCompleted() )
					ftp.setState( 2 );
			}
			
	
			// Le thread n'est pas en cours d'exécution.
			// ====================
			if ( !thread.isRunning() )
				return;
					
			
			// Données courantes.
			// ==================
			rf = thread.getCurrentRFile();
			ttc = thread.getTimeComputer();
			// The current row is taken by index; an index of -1 or past the last row raises
			// IndexOutOfBoundsException, which is caught and leaves the row unfilled.
			this.currentPanelIndex = thread.getCurrentIndex();
			
			if ( rf != null )
			{
				cpt = panel.getComponents();
				
				if (cpt != null) 
				{
					try
					{
							currentPanel = (FileTransferPanel)cpt[currentPanelIndex];
							
							currentPanel.setState(0);
							System.out.println("progress["+thread.getCurrentWrittenBytes()+"/"+rf.getSourceFileSize()+"]");
							// File size and written bytes are narrowed to int for the progress
							// range.
							currentPanel.initProgress( (int)rf.getSourceFileSize() );
							currentPanel.setProgress((int) thread.getCurrentWrittenBytes() );
							currentPanel.setRFile( rf );
							
							// Without a time computer, rate and times are left unset.
							if ( ttc != null)
							{
								currentPanel.setTransferRate( ttc.getTransferRate() );
								currentPanel.setPastTime( ttc.getTime() );
								currentPanel.setRestTime( ttc.getRestTime() );
							}
					}
					catch( IndexOutOfBoundsException ioobe ){};
				}
			}
		}
		else 
		{
			// Boucle sur les uploads, donc je
			// ne lis pas la même chose.
			// ==============================
			if ( lst != null )
			for ( int i = 0 ; i < lst.size() ; i++ )
			{
				trans = (QueuedTransaction)lst.get(i);
				ftp = addTransaction( trans );
				
				if ( trans.isCompleted() )
					ftp.setState( 2 );
			}
			
	
			// Le thread n'est pas en cours d'exécution.
			// ====================
			if ( !thread.isRunning() )
				return;
					
			
			// Données courantes.
			// ==================
			rf = thread.getCurrentRFile();
			ttc = thread.getTimeComputer();
			
			if ( rf == null) 
				return;
				
			// Upload rows are located by asking each row whether it handles this RFile.
			currentPanel = findPanel(rf);
			
			if (currentPanel == null) 
				return;
					
			currentPanel.setState(0);
			currentPanel.initProgress( (int)rf.getSourceFileSize() );
			currentPanel.setProgress( (int) thread.getCurrentWrittenBytes() );
			
			if (ttc == null) 
				return;
			
			currentPanel.setTransferRate( ttc.getTransferRate() );
			currentPanel.setPastTime( ttc.getTime() );
			currentPanel.setRestTime( ttc.getRestTime() );
		}
		
		
		// Les données précédentes ont déjà 
		// été traitées.
		// ================================
	}
	
	/** Arrête l'observation.
	  */
	public void stopObservation()
	{
		// Rows are cleared even when no thread is observed.
		this.clear();
		
		if (this.thread == null) return;
		
		this.thread.deleteObserver(this);
		this.thread = null;
	}

	/** Retire du panel la transaction à l'index donné.
	 */
	private void removeTransaction(int index) {
		this.panel.remove(index);
		// Keeps the grid row count equal to the child count after the removal.
		this.grid.setRows( this.grid.getRows() - 1 );
		this.panel.revalidate();
	}
	
	/** Déplace une transaction d'un index à un autre.
	 */
	private void moveTransaction(int from , int to) {
		System.out.println("QueuedPanel::moveTransaction("+from+","+to+")");
		// The row count is unchanged, so the grid is not resized; to is an index in the list after
		// the removal.
		Component cpt = this.panel.getComponent(from);
		this.panel.remove(from);
		this.panel.add(cpt, to);
		this.panel.revalidate();
	}
	
	/** Ajout d'une transaction dans le panel.
	  */
	private FileTransferPanel addTransaction(QueuedTransaction t)
	{
		FileTransferPanel ftp = null;
		Request r = t.getRequest();
		String name, path;
		RElement elt;
		// Downloads read FILENAME, DESTPATH and FILELENGTH from the request; a missing name or
		// path is shown as "??".
		if ( this.downloadThread )
		{
			name = "??";
			path = "??";
			elt = r.getElement("FILENAME");
			if ( elt != null ) name = elt.getStringValue();
			elt = r.getElement("DESTPATH");
			if ( elt != null ) path = elt.getStringValue();
			
			// Rows are incremented before adding so the grid stays one column wide.
			grid.setRows(grid.getRows()+1);
			panel.add(ftp = new FileTransferPanel());
			ftp.setFilename(name , path + File.separator + name);
			ftp.setFileTransferControler(this);
				
			elt = r.getElement("FILELENGTH");
			// A FILELENGTH that is not a long value throws ClassCastException, which is swallowed
			// and leaves the size unset.
			if (elt != null) try
			{
				long lng = elt.getLongValue();
				ftp.setFileSize( lng );
			}
			catch(ClassCastException e) {}
		}
		else 
		{
			// Uploads take the first element stored under the RFile class name; with none, no row
			// is added and null is returned.
			ArrayList<?> l = r.getElements( RFile.class.getName() );
			
			if ( l != null  && l.size() != 0)
			{
				RFile rf = ((RElement)l.get(0)).getRFileValue();
				grid.setRows(grid.getRows()+1);
				panel.add( ftp = new FileTransferPanel(rf));
				ftp.setFileTransferControler(this);
			}
		}
		return ftp;
	}
	
	/** Nettoie la panel.
	  */
	private void clear()
	{
		System.out.println("QueuedPanel::clear()");
		panel.removeAll();
		// No children remain, so a row count of 0 matches.
		grid.setRows(0);
		
		panel.doLayout();
		panel.revalidate();
		panel.repaint();
		contentPanel.doLayout();
		contentPanel.revalidate();
		contentPanel.repaint();
		scroll.doLayout();
		scroll.revalidate();
		scroll.repaint();
		this.doLayout();
		this.revalidate();
		this.repaint();
		this.currentPanelIndex = -1;
	}

	/** Trouve le panel associé à un <i>RFile</i>. Concrètement, permet de
	  * retrouver le panel associé à la transaction en cours.
	  */
	private FileTransferPanel findPanel(RFile f)
	{
		Component[] cpt = panel.getComponents();

		if (cpt != null) for (int i=0;i<cpt.length;i++)
		{
			// Each child is cast to FileTransferPanel; the first that handles the RFile wins,
			// otherwise null.
			FileTransferPanel ftp = (FileTransferPanel)cpt[i];
			if ( ftp.handleRFile(f) ) return ftp;
		}

		return null;
	}
	
	/** Returns the component index in the component array.
	 */
	private int getPanelIndex( FileTransferPanel pnl ){
		Component[] cpt = panel.getComponents();

		if (cpt != null) for (int i=0;i<cpt.length;i++)
		{
			// Compared by identity; the index found is also the thread's queue index.
			if ( pnl == cpt[i] )
				return i;
		}
		return -1;
	}

	/** Notification d'un changement.
	  */
	public void update(Observable o,Object arg)
	{
		SEvent evt = (SEvent)arg;
		// Fetched for every event but only read by code 2.
		TransferTimeComputer ttc = thread.getTimeComputer();

		switch (evt.getType())
		{
			// Code 127 carries a QueuedTransaction, whose row is appended at the end.
			case 127 :
				
				QueuedTransaction qt = (QueuedTransaction)evt.getObject();
				
				addTransaction (qt); 				
				break;
			// Code 5 prints a message and then falls through to clear, like 128, 124 and 125.
			case 5 :
				System.out.println(" une erreur :):) ");
			case 128 :
			case 124 :
			case 125 :
				this.clear();
				break;
			// Code 3 carries the RFile that becomes current; the previous row is set to state 2
			// and the new one to state 0.
			case 3:
				
				RFile rf = (RFile)evt.getObject();
				if ( this.downloadThread ) {
					// Downloads find the new row by the thread's index, and the same index rule
					// and caught exception apply as in startObservation.
					currentPanelIndex = thread.getCurrentIndex();
					
					if (currentPanel != null)
						currentPanel.setState(2);
						
					Component[] cpt = this.panel.getComponents();
					
					if (cpt != null) 
					{
						try
						{
							currentPanel = (FileTransferPanel)cpt[currentPanelIndex];
							
							currentPanel.setState(0);
							currentPanel.initProgress( (int)rf.getSourceFileSize() );
							currentPanel.setRFile( rf );
						}
						catch( IndexOutOfBoundsException ioobe ){}
					}

					// Return rather than break, so the upload branch below is skipped.
					return;
				}
				
				if (currentPanel!=null)
					currentPanel.setState(2);

				currentPanel = findPanel(rf);

				if (currentPanel == null) return;

				currentPanel.setState(0);
				currentPanel.initProgress( (int)rf.getSourceFileSize() );
				
				break;

			// Code 2 carries the written byte count as a Long and refreshes progress, remaining
			// time, rate and elapsed time of the current row.
			case 2:

				Long lg = (Long)evt.getObject();

				if (currentPanel == null) return;
				
				currentPanel.setProgress((int)lg.longValue());
				currentPanel.setRestTime (ttc.getRestTime());
				currentPanel.setTransferRate (ttc.getTransferRate());
				currentPanel.setPastTime(ttc.getTime());
				
				break;
			// Code 129 carries a list whose entries at positions 2 and 3 are the source and target
			// indices.
			case 129:
				
				ArrayList<?> lst = (ArrayList<?>)evt.getObject();
				Integer fromIndex , toIndex;
				
				// Integers are unboxed when passed to moveTransaction.
				fromIndex = (Integer)lst.get(2);
				toIndex = (Integer)lst.get(3);
				
				this.moveTransaction(fromIndex,toIndex);
				
				break;
			// Code 130 carries an array whose second entry is the index of the row to remove;
			// shorter or null arrays are ignored.
			case 130:
				Object[] obj = (Object[])evt.getObject();
				
				if (obj == null || obj.length < 2) return;
				
				this.removeTransaction((Integer)obj[1]);
				
				break;
		}
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.communication.graphics.FileTransferControler#down(net.torlatix.shared.communication.graphics.FileTransferPanel)
	 */
	public void down(FileTransferPanel p) {
		System.out.println("QueuedPanel::down()");
		
		if ( this.thread == null) return; 
		
		// The row is not moved here; rows change order only when update handles the thread's
		// events.
		int index = getPanelIndex(p);
		
		System.out.println("QueuedPanel::down() >> index="+index);

		if (index == -1) return;

		// Nothing happens with no thread observed or when the row is not found.
		this.thread.down( index );
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.communication.graphics.FileTransferControler#up(net.torlatix.shared.communication.graphics.FileTransferPanel)
	 */
	public void up(FileTransferPanel p) {
		System.out.println("QueuedPanel::up()");
		if ( this.thread == null) return; 
		
		int index = getPanelIndex(p);
		
		System.out.println("QueuedPanel::up() >> index="+index);
		if (index == -1) return;

		this.thread.up( index );
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.communication.graphics.FileTransferControler#first(net.torlatix.shared.communication.graphics.FileTransferPanel)
	 */
	public void first( FileTransferPanel p ) {
		System.out.println("QueuedPanel::first()");
		if ( this.thread == null) return; 
		
		int index = getPanelIndex(p);
		
		System.out.println("QueuedPanel::first() >> index="+index);
		if (index == -1) return;

		this.thread.first( index );
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.communication.graphics.FileTransferControler#last(net.torlatix.shared.communication.graphics.FileTransferPanel)
	 */
	public void last(FileTransferPanel p) {
	}
	
	/**
	 * Forwards to the thread by index; the row itself is removed only through update.
	 */
	public void remove(FileTransferPanel p) {
		System.out.println( "QueuedPanel::remove()" );
		
		if ( this.thread == null) return; 
		
		int index = getPanelIndex(p);
		
		if (index == -1) return;

		this.thread.removeTransaction( index );
	}
}
