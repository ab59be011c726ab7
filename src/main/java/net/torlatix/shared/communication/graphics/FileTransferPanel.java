/*
 * Displays one queued file transfer as a Swing row. The row shows the file name, a progress bar or
 * status text, elapsed and remaining time, rate and size, plus four icon labels for reordering or
 * cancelling. The owner builds it from an RFile, pushes progress and timing strings through the
 * setters, and moves it between waiting, current and completed with setState. Clicks on the icon
 * labels are forwarded to a FileTransferControler set by the owner; with none set, clicks do
 * nothing. handleRFile lets the owner find the panel that belongs to a given RFile by identity.
 */
package net.torlatix.shared.communication.graphics;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.communication.request.RFile;

public class FileTransferPanel extends javax.swing.JPanel
{
	private static final long serialVersionUID = -5788136094317562979L;

	/** Etats possibles */
	public final static int ST_CURRENT=0, ST_WAIT=1, ST_COMPLETED=2;
	
	/**
	 * Receives the up, down, first and remove requests from icon clicks; it stays null until
	 * setFileTransferControler is called, and while null every click handler returns without
	 * acting.
	 */
	private FileTransferControler controler;             
   /**
    * Holds the exact byte count last passed to setFileSize, which getFileSize returns; only the
    * label text is rounded.
    */
   private long size = 0;                                      
   /**
    * The transfer this row shows; handleRFile compares against it by reference.
    */
   private RFile file;
   
   /** Crée un nouveau FileTransferPanel */
   public FileTransferPanel(RFile f)
   {
		// Components must exist before setRFile runs, because setFileSize writes into the fileSize
		// label.
		initComponents();
		setRFile(f);
		// The shown name joins the base name of the source path with the extension taken from
		// getFile(), appended exactly as returned; a null extension adds nothing.
		String ext = A3DFileUtils.getFileExtension( f.getFile() );
		String n = A3DFileUtils.getFileNameWithoutExtension(f.getSourcePath());
		setFilename( n + (ext == null ? "" : ext), f.getSourcePath() );
		// The long size is narrowed to int for the progress maximum, so values passed to
		// setProgress must use the same byte scale; a size above Integer.MAX_VALUE does not fit
		// that int.
		initProgress( (int)f.getSourceFileSize() );
		// New rows start waiting, with the status card shown in small black text.
		setState(ST_WAIT);
	}
	
	/**
	 * Drops the controller, the RFile and the component references before handing on to JPanel's
	 * finalize.
	 */
	protected void finalize() throws Throwable
	{
		this.controler = null;
		this.file = null;
		this.pStatus = null;
		this.pStatistic = null;
		this.fileSize = null;
		this.progress = null;
		this.jLabel2 = null;
		this.upButton = null;
		this.pCenter = null;
		this.restTime = null;
		this.firstButton = null;
		this.cancelButton = null;
		this.transferRate = null;
		this.filename = null;
		this.status = null;
		this.pButton = null;
		this.pRight = null;
		this.downButton = null;
		this.pastTime = null;
		super.finalize();
	}
	
   /**
    * Builds the row with no RFile, so file stays null and handleRFile(null) returns true; the
    * labels keep the texts set in initComponents until the setters are called.
    */
   public FileTransferPanel()
   {
		initComponents();
		setState(ST_WAIT);
   }
   
   /**
    * Stores the transfer and refreshes the size label from its source size; rf must not be null,
    * since its size is read at once.
    */
   public void setRFile( RFile rf )
   {
   	file = rf;
   	setFileSize( rf.getSourceFileSize() );
   }
   
   public boolean handleRFile( RFile rf )
   {
   	// Reference equality: a distinct RFile object describing the same file returns false.
   	return file == rf;
   }
   
   public FileTransferControler getFileTransferControler()
   {
   	return controler;
   }
   
   public void setFileTransferControler(FileTransferControler ftc)
   {
   	this.controler = ftc;
   }

   /**
    * Picks the unit by thresholds of 1024 and 1048576 bytes. The divisions are on longs, so the
    * quotient is whole before rnd sees it: 1536 gives 1536/1024 = 1 and "1.0 Ko", 512 gives "512.0
    * o", and 2500000 gives 2 and "2.0 Mo".
    */
   public void setFileSize( long size )
   {
   	this.size = size;
	   if( size < 1024l )
	   	fileSize.setText( rnd(size,1)+" o" );
	   else if( size >= 1024l && size < 1048576l )
	   	fileSize.setText( rnd(size/1024l,1)+" Ko" );
	   else
	   	fileSize.setText( rnd(size/1048576l,1)+" Mo" );
   } 

   /**
    * Rounds to precision decimal places by scaling, rounding and unscaling: 12.34 with precision 1
    * becomes round(123.4) = 123, then 12.3.
    */
   private final double rnd(double number, double precision) { return Math.round(number*Math.pow(10,precision))/Math.pow(10,precision); }
   
   /** Retourne la taille du fichier en octet. */
	public long getFileSize(){ return size; }

//-----------------------------------------------------------------------
// gestion graphique
//-----------------------------------------------------------------------
	private void setFontAndColor( Font fo, Color co )
	{
		// Only the five text labels are restyled; the status label gets its colour in setState
		// separately.
		filename.setFont(fo);
		restTime.setFont(fo);
		pastTime.setFont(fo);
		fileSize.setFont(fo);
		transferRate.setFont(fo);
		
		filename.setForeground(co);
		restTime.setForeground(co);
		pastTime.setForeground(co);
		fileSize.setForeground(co);
		transferRate.setForeground(co);
	}

   /** Change l'état par défaut du panneau. */
   public void setState(int etat)
   {
   	// Each state picks the visible card of pStatus by the names registered in initComponents; a
   	// value outside the three constants matches no case and changes nothing.
   	switch(etat)
      {
      	// Waiting shows the status text instead of the progress bar and leaves the icon labels'
      	// enabled state as it was.
      	case ST_WAIT:
      		status.setText("EN ATTENTE");
      		setFontAndColor( new Font("Dialog", Font.PLAIN, 9), Color.black );
      		status.setForeground(Color.black);
      		((CardLayout)(pStatus.getLayout())).show(pStatus,"statusCard");
      		break;
			case ST_COMPLETED:
				{
      		// Completed colours the text and the status label with RGB (0,80,82).
      		Color c = new Color(0,80,82);
      		setFontAndColor( new Font("Dialog", Font.PLAIN, 9), c );
      		status.setForeground(c);
      		status.setText("TERMINE");
      		((CardLayout)(pStatus.getLayout())).show(pStatus,"statusCard");
      		// setEnabled on these JLabels greys the icons; their mouse listeners still fire, but the
      		// click handlers ignore disabled labels.
      		upButton.setEnabled(false);
      		downButton.setEnabled(false);
      		firstButton.setEnabled(false);
      		cancelButton.setEnabled(false);
      		break;
				}
			// Current shows the progress bar in bold 11-point text of RGB (0,0,0)-free colour
			// (80,0,0) and disables the four icon labels, so the running transfer cannot be
			// reordered or cancelled from its row; the status text is left unchanged.
			case ST_CURRENT:
				setFontAndColor( new Font("Dialog", Font.BOLD, 11), new Color(80,0,0));
				
				((CardLayout)(pStatus.getLayout())).show(pStatus,"progressCard");
   			upButton.setEnabled(false);
   			downButton.setEnabled(false);
   			firstButton.setEnabled(false);
   			cancelButton.setEnabled(false);
   			break;
      }
   }
      
//-----------------------------------------------------------------------
// accesseurs de gestion
//-----------------------------------------------------------------------
	public void setFilename( String filename, String pathname ){ this.filename.setText(filename); this.filename.setToolTipText(pathname); }
	/**
	 * Timing and rate strings are shown exactly as given, so formatting is the caller's job.
	 */
	public void setPastTime( String time ){ pastTime.setText(time); }
	public void setRestTime( String time ){ restTime.setText(time); }
	public void setTransferRate( String rate ){ transferRate.setText(rate); }
	/**
	 * Sets the bar maximum; the constructor feeds the narrowed source size here.
	 */
	public void initProgress( int max ){ progress.setMaximum(max); }
	/**
	 * The painted percentage is value divided by maximum, so current must use the same unit as the
	 * max given to initProgress.
	 */
	public void setProgress( int current ){ progress.setValue(current); }

//-----------------------------------------------------------------------
// composants graphiques
//-----------------------------------------------------------------------
   private void initComponents()//GEN-BEGIN:initComponents
   {
      // Builds the component tree. The panel's BorderLayout holds pCenter in the centre, with the
      // file name and the status/progress card stack to its east, and pRight to the east, with
      // four statistic labels in a grid and then four icon labels.
      jLabel2 = new javax.swing.JLabel();
      pCenter = new javax.swing.JPanel();
      pStatus = new javax.swing.JPanel();
      progress = new javax.swing.JProgressBar();
      status = new javax.swing.JLabel();
      filename = new javax.swing.JLabel();
      pRight = new javax.swing.JPanel();
      pStatistic = new javax.swing.JPanel();
      pastTime = new javax.swing.JLabel();
      restTime = new javax.swing.JLabel();
      transferRate = new javax.swing.JLabel();
      fileSize = new javax.swing.JLabel();
      pButton = new javax.swing.JPanel();
      firstButton = new javax.swing.JLabel();
      upButton = new javax.swing.JLabel();
      downButton = new javax.swing.JLabel();
      cancelButton = new javax.swing.JLabel();

      jLabel2.setText("jLabel2");

      setLayout(new java.awt.BorderLayout(10, 0));

      setBorder(new javax.swing.border.EtchedBorder());
      // Minimum and maximum sizes are both 500 by 16, while the preferred size is 400 by 20.
      setMaximumSize(new java.awt.Dimension(500, 16));
      setMinimumSize(new java.awt.Dimension(500, 16));
      setPreferredSize(new java.awt.Dimension(400, 20));
      pCenter.setLayout(new java.awt.BorderLayout());

      // CardLayout stacks the progress bar and the status label in one slot; setState switches
      // between the names "progressCard" and "statusCard" added below.
      pStatus.setLayout(new java.awt.CardLayout());

      progress.setForeground(new java.awt.Color(102, 0, 0));
      progress.setPreferredSize(new java.awt.Dimension(100, 16));
      progress.setStringPainted(true);
      pStatus.add(progress, "progressCard");

      status.setFont(new java.awt.Font("Dialog", 1, 12));
      status.setText("EN ATTENTE");
      status.setPreferredSize(new java.awt.Dimension(100, 16));
      pStatus.add(status, "statusCard");

      pCenter.add(pStatus, "East");

      filename.setFont(new java.awt.Font("Dialog", 0, 9));
      filename.setToolTipText("");
      filename.setPreferredSize(new java.awt.Dimension(150, 16));
      pCenter.add(filename, "Center");

      add(pCenter, "Center");

      pRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

      // One row of four cells with 8 px gaps holds elapsed time, remaining time, rate and size, in
      // that order.
      pStatistic.setLayout(new java.awt.GridLayout(1, 4, 8, 0));

      pastTime.setFont(new java.awt.Font("Dialog", 0, 9));
      pastTime.setText("00h00m00s");
      pastTime.setPreferredSize(new java.awt.Dimension(62, 16));
      pStatistic.add(pastTime);

      restTime.setFont(new java.awt.Font("Dialog", 0, 9));
      restTime.setText("00h00m00s");
      restTime.setPreferredSize(new java.awt.Dimension(62, 16));
      pStatistic.add(restTime);

      transferRate.setFont(new java.awt.Font("Dialog", 0, 9));
      transferRate.setText("0 o/s");
      transferRate.setPreferredSize(new java.awt.Dimension(50, 16));
      pStatistic.add(transferRate);

      fileSize.setFont(new java.awt.Font("Dialog", 0, 9));
      fileSize.setText("123.5 Mo");
      fileSize.setPreferredSize(new java.awt.Dimension(50, 16));
      pStatistic.add(fileSize);

      pRight.add(pStatistic);

      // Four small icon labels act as buttons; a JLabel has no click action, so each gets a
      // MouseAdapter for click and hover.
      pButton.setLayout(new java.awt.GridLayout(1, 4, 1, 0));

      pButton.setPreferredSize(new java.awt.Dimension(52, 16));
      // Icons load from the classpath by absolute path, so the location of the runtime class does
      // not change which file is found.
      firstButton.setIcon(new javax.swing.ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/first.gif")));
      firstButton.setToolTipText("Effectuer ce transfert le plus tôt possible");
      firstButton.setMaximumSize(new java.awt.Dimension(12, 16));
      firstButton.setMinimumSize(new java.awt.Dimension(12, 16));
      firstButton.setPreferredSize(new java.awt.Dimension(12, 16));
      firstButton.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            firstButtonMouseClicked(evt);
         }

         public void mouseExited(java.awt.event.MouseEvent evt)
         {
            firstButtonMouseExited(evt);
         }

         public void mouseEntered(java.awt.event.MouseEvent evt)
         {
            firstButtonMouseEntered(evt);
         }
      });

      pButton.add(firstButton);

      upButton.setIcon(new javax.swing.ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/up.gif")));
      upButton.setToolTipText("Effectuer ce transfert plus tôt");
      upButton.setMaximumSize(new java.awt.Dimension(12, 16));
      upButton.setMinimumSize(new java.awt.Dimension(12, 16));
      upButton.setPreferredSize(new java.awt.Dimension(12, 16));
      upButton.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            upButtonMouseClicked(evt);
         }

         public void mouseExited(java.awt.event.MouseEvent evt)
         {
            upButtonMouseExited(evt);
         }

         public void mouseEntered(java.awt.event.MouseEvent evt)
         {
            upButtonMouseEntered(evt);
         }
      });

      pButton.add(upButton);

      downButton.setIcon(new javax.swing.ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/down.gif")));
      downButton.setToolTipText("Effectuer ce transfert plus tard");
      downButton.setMaximumSize(new java.awt.Dimension(12, 16));
      downButton.setMinimumSize(new java.awt.Dimension(12, 16));
      downButton.setPreferredSize(new java.awt.Dimension(12, 16));
      downButton.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            downButtonMouseClicked(evt);
         }

         public void mouseExited(java.awt.event.MouseEvent evt)
         {
            downButtonMouseExited(evt);
         }

         public void mouseEntered(java.awt.event.MouseEvent evt)
         {
            downButtonMouseEntered(evt);
         }
      });

      pButton.add(downButton);

      cancelButton.setIcon(new javax.swing.ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/stop.gif")));
      cancelButton.setToolTipText("Annuler ce transfert");
      cancelButton.setMaximumSize(new java.awt.Dimension(12, 16));
      cancelButton.setMinimumSize(new java.awt.Dimension(12, 16));
      // The cancel label prefers a 16 px width, while its minimum and maximum are 12.
      cancelButton.setPreferredSize(new java.awt.Dimension(16, 16));
      cancelButton.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            cancelButtonMouseClicked(evt);
         }

         public void mouseExited(java.awt.event.MouseEvent evt)
         {
            cancelButtonMouseExited(evt);
         }

         public void mouseEntered(java.awt.event.MouseEvent evt)
         {
            cancelButtonMouseEntered(evt);
         }
      });

      pButton.add(cancelButton);

      pRight.add(pButton);

      add(pRight, "East");

   }//GEN-END:initComponents

	/**
	 * Hover handlers swap each icon for its over variant on enter and restore it on exit; they do
	 * not check the enabled state.
	 */
	private void cancelButtonMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_cancelButtonMouseEntered
	{//GEN-HEADEREND:event_cancelButtonMouseEntered
		cancelButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/stopover.gif")));		
	}//GEN-LAST:event_cancelButtonMouseEntered

	private void cancelButtonMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_cancelButtonMouseExited
	{//GEN-HEADEREND:event_cancelButtonMouseExited
		cancelButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/stop.gif")));		
	}//GEN-LAST:event_cancelButtonMouseExited

	private void cancelButtonMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_cancelButtonMouseClicked
	{//GEN-HEADEREND:event_cancelButtonMouseClicked
		// Forwards to the controller's remove; without a controller nothing happens.
		FileTransferControler ftc = getFileTransferControler();
		if(ftc==null || !cancelButton.isEnabled())return;
		ftc.remove(this);
	}//GEN-LAST:event_cancelButtonMouseClicked

	private void firstButtonMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_firstButtonMouseEntered
	{//GEN-HEADEREND:event_firstButtonMouseEntered
		firstButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/firstover.gif")));		
	}//GEN-LAST:event_firstButtonMouseEntered

	private void firstButtonMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_firstButtonMouseExited
	{//GEN-HEADEREND:event_firstButtonMouseExited
		firstButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/first.gif")));		
	}//GEN-LAST:event_firstButtonMouseExited

	private void firstButtonMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_firstButtonMouseClicked
	{//GEN-HEADEREND:event_firstButtonMouseClicked
		FileTransferControler ftc = getFileTransferControler();
		if(ftc!=null && firstButton.isEnabled())
		{
			// Traces the click on standard output before asking the controller to move this
			// transfer first.
			System.out.println("FileTransferPanel::firstButtonMouseClicked()");
			ftc.first(this);
		}
	
	}//GEN-LAST:event_firstButtonMouseClicked

	private void downButtonMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_downButtonMouseEntered
	{//GEN-HEADEREND:event_downButtonMouseEntered
		downButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/downover.gif")));		
	}//GEN-LAST:event_downButtonMouseEntered

	private void downButtonMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_downButtonMouseExited
	{//GEN-HEADEREND:event_downButtonMouseExited
		downButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/down.gif")));		
	}//GEN-LAST:event_downButtonMouseExited

	private void upButtonMouseExited(java.awt.event.MouseEvent evt)//GEN-FIRST:event_upButtonMouseExited
	{//GEN-HEADEREND:event_upButtonMouseExited
		upButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/up.gif")));
	}//GEN-LAST:event_upButtonMouseExited

	private void upButtonMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_upButtonMouseEntered
	{//GEN-HEADEREND:event_upButtonMouseEntered
		upButton.setIcon( new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/upover.gif")));
	}//GEN-LAST:event_upButtonMouseEntered

	private void downButtonMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_downButtonMouseClicked
	{//GEN-HEADEREND:event_downButtonMouseClicked
		FileTransferControler ftc = getFileTransferControler();
		if(ftc==null || !downButton.isEnabled())return;
		// Hands this panel to the controller, which decides the new position in the queue.
		ftc.down(this);
	}//GEN-LAST:event_downButtonMouseClicked

	private void upButtonMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_upButtonMouseClicked
	{//GEN-HEADEREND:event_upButtonMouseClicked
		FileTransferControler ftc = getFileTransferControler();
		if(ftc==null || !upButton.isEnabled())return;
		ftc.up(this);
	}//GEN-LAST:event_upButtonMouseClicked
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel2;
	/**
	 * Both constructors create these in initComponents before any other method touches them.
	 */
	private javax.swing.JLabel cancelButton;
	private javax.swing.JPanel pCenter;
	private javax.swing.JPanel pButton;
	private javax.swing.JLabel filename;
	private javax.swing.JLabel firstButton;
	private javax.swing.JPanel pStatus;
	private javax.swing.JLabel status;
	private javax.swing.JLabel downButton;
	private javax.swing.JLabel upButton;
	private javax.swing.JLabel restTime;
	private javax.swing.JLabel fileSize;
	private javax.swing.JLabel pastTime;
	private javax.swing.JPanel pRight;
	private javax.swing.JPanel pStatistic;
	private javax.swing.JProgressBar progress;
	private javax.swing.JLabel transferRate;
	// End of variables declaration//GEN-END:variables
}
