package net.torlatix.gtp2.graphics.shared.progressbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.shared.interfaces.IA3DProgressBar;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.fileutils.interfaces.IA3DStreamObserver;

/**
 * Progres bar panel component specifications
 * 
 * 
 */
public class A3DProgressBarPanel extends JPanel implements IA3DProgressBar
{
    /**
     * Base transfer panel: owns one A3DProgressBar and registers itself as that bar's observer.
     * The message getters return empty strings here; subclasses supply the real text.
     */
    private static final long serialVersionUID = 125487693L;

    /**
     * The factory compares these codes ignoring case; any other value, including null, produces a
     * download panel.
     */
    public static final String UPLOADING_ACTION = "U";
    public static final String DOWNLOADING_ACTION = "D";

    /**
     * A flag that looks for the stop signal
     */
    private boolean stop = false;

    private A3DProgressBar progressBar;
    private JButton pauseButton;
    private JButton cancelButton;
    private JLabel fileNameLabel;
    private JLabel moreInfoLabel;

    /**
     * Every cancel that has no external observer, and every reset, dereference this;
     * addProgressBarPanelCom must be called before those happen.
     */
    private IProgressBarPanelCommunication a3dObjectPropertiesCom = null;

    /**
     * When set, a cancel goes only to this observer, and the local transfer cancel and file
     * cleanup are skipped.
     */
    private IA3DStreamObserver extObserver;

    public A3DProgressBarPanel()
    {
        super();

        this.initGUI();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initGUI()
    {
        // Any exception while building the layout is only printed, which can leave a partly built
        // panel.
        try
        {
            // Create the Layout Manager
            this.setLayout( new GridBagLayout() );
            // Add the progress bar
            this.add( getProgressBar( null ), A3DUtils.createGridBagConstraint( 0, 0, 5, 5, 5, 25, GridBagConstraints.HORIZONTAL,
                    GridBagConstraints.WEST, 1.0, 0 ) );
            // Add the pause button
            this.add( getPauseButton(), A3DUtils.createGridBagConstraint( 0, 0, 5, 0, 5, 0, GridBagConstraints.EAST ) );
            // Add the cancel button
            this.add( getCancelButton(), A3DUtils.createGridBagConstraint( 1, 0, 5, 0, 5, 0, GridBagConstraints.EAST ) );

            stylize();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * This method initializes progressBar
     * 
     * @return the progress bar
     */
    public A3DProgressBar getProgressBar( String filename )
    {
        if( progressBar == null )
        {
            // Only the first call creates the bar and registers this panel as its observer; later
            // calls only replace the file name, with null included.
            progressBar = new A3DProgressBar( filename );
            progressBar.addObserver( this );
        }
        // Always overwrites the name, so passing null clears it.
        progressBar.setFileName( filename );
        return progressBar;
    }

    public A3DProgressBar getProgressBar()
    {
        // Unlike the one-argument version, this leaves the current file name unchanged.
        if( progressBar == null )
        {
            progressBar = new A3DProgressBar();
            progressBar.addObserver( this );
        }
        return progressBar;
    }

    /**
     * This method initializes pauseButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getPauseButton()
    {
        if( pauseButton == null )
        {

            pauseButton = new JButton( ImgResources.getImageIcon( ImgResources.F_DOWNLOAD_PAUSE ) );
            pauseButton.setContentAreaFilled( false );
            pauseButton.setFocusable( false );
            pauseButton.setBorder( BorderFactory.createEmptyBorder() );
            pauseButton.setPreferredSize( new Dimension( 24, 22 ) );
            
            // Empty hover listener; removing it changes nothing.
            pauseButton.addMouseListener( new java.awt.event.MouseAdapter()
            {
                @Override
                public void mouseEntered( MouseEvent e )
                {
                }
            } );

            pauseButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    // The toggle is deferred to a later event-queue pass instead of running inside
                    // the click handler.
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run()
                        {
                            pauseOrResume();
                        }
                    } );
                }
            } );
        }
        return pauseButton;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton()
    {
        if( cancelButton == null )
        {
            cancelButton = new JButton( ImgResources.getImageIcon( ImgResources.F_DOWNLOAD_SHUTDOWN ) );
            // Disables the panel, not the button; the button stays enabled until
            // enableCancelButton is called.
            this.setEnabled( false );
            cancelButton.setContentAreaFilled( false );
            cancelButton.setFocusable( false );
            cancelButton.setBorder( BorderFactory.createEmptyBorder() );
            cancelButton.setPreferredSize( new Dimension( 24, 22 ) );
            
            cancelButton.addMouseListener( new java.awt.event.MouseAdapter()
            {
                @Override
                public void mouseEntered( MouseEvent e )
                {
                }
            } );

            cancelButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    manageCanelButton();
                }
            } );
        }
        return cancelButton;
    }

    /**
     * This method initializes the file name label
     * 
     * @return the file name label
     */
    protected JLabel getFileNameLabel()
    {
        if( fileNameLabel == null )
        {
            fileNameLabel = new JLabel();
            fileNameLabel.setOpaque( true );
            fileNameLabel.setVisible( true );
            fileNameLabel.setBackground( UIManager.getColor( "TextField.background" ) );
        }
        return fileNameLabel;
    }

    /**
     * This method initializes the more info label
     * 
     * @return the more info label
     */
    protected JLabel getMoreInfoLabel()
    {
        if( moreInfoLabel == null )
        {
            moreInfoLabel = new JLabel();
            moreInfoLabel.setOpaque( true );
            moreInfoLabel.setVisible( true );
        }
        return moreInfoLabel;
    }

    /**
     * Factory: an upload panel for "U" in either case; a download panel for anything else.
     */
    public static A3DProgressBarPanel getNewProgressBarPanel( String action )
    {
        if( UPLOADING_ACTION.equalsIgnoreCase( action ) )
            return new A3DUploadProgressBarPanel();
        else
            return new A3DDownloadProgressBarPanel();
    }

    /**
     * Return the stop signal flag
     * 
     * @return
     */
    public boolean isStop()
    {
        return stop;
    }

    /**
     * Set the stop signal flag
     * 
     * @param stop
     */
    public void setStop( boolean stop )
    {
        this.stop = stop;
    }

    /**
     * Set the name text of file being toransfered
     * 
     * @param text
     *            the name text of file being toransfered
     */
    public void setFileNameLabelText( String text )
    {
        // The text is wrapped in HTML by getFileNameLabelText, which subclasses may override.
        getFileNameLabel().setText( getFileNameLabelText( text ) );
    }

    /**
     * Set the text that gives more info about the traffered file transfer
     * 
     * @param remainingTime
     * @param totalTransferd
     * @param fileSize
     * @param speed
     */
    public void setMoreInfoLabelText( String remainingTime, String totalTransferd, String fileSize, String speed )
    {
        getMoreInfoLabel().setText( getMoreInfoLabelText( remainingTime, totalTransferd, fileSize, speed ) );
    }

    /**
     * Pause or resume the file transfer
     */
    protected void pauseOrResume()
    {
        // stop means the transfer is paused; every click alternates the data manager call, the
        // icon and the flag.
        if( this.isStop() )
        {
            GTPDataFactory.getGTPDataFactory().getDataManager().resumeFileTransfer();
            pauseButton.setIcon( ImgResources.getImageIcon( ImgResources.F_DOWNLOAD_PAUSE ) );
            this.setStop( false );
        }
        else
        {
            // Sends the same argument, 100000, on every pause.
            GTPDataFactory.getGTPDataFactory().getDataManager().pauseFileTransfer( 100000L );
            pauseButton.setIcon( ImgResources.getImageIcon( ImgResources.F_DOWNLOAD_RESUME ) );
            this.setStop( true );
        }
    }

    /**
     * Cancel a stream transfer
     */
    protected void manageCanelButton()
    {
        if( extObserver != null )
        {
            extObserver.fireStreamDataCancelled();
        }
        else
        {
            GTPDataFactory.getGTPDataFactory().getDataManager().cancelFileTransfer();
            // Rebuilds the local path from the bar's file name; a null name gives a path ending in
            // "null".
            File file = new File( A3DSystemConstants.DIRRECUPDOC + File.separator + getProgressBar().getFileName() );
            // The local file is deleted only if it exists; a failed delete is not reported.
            if( file.exists() )
                file.delete();
            a3dObjectPropertiesCom.displayCstHelp();
        }
    }

    /**
     * Add file name label component to the progress bar panel component
     */
    public void addFileNameLabel()
    {
        // The labels are not part of the default layout; a caller must add them explicitly.
        this.add( getFileNameLabel(), A3DUtils.createGridBagConstraint( 0, 0, 5, 5, 45, 0, GridBagConstraints.WEST ) );
    }

    /**
     * Add a more info label component to the progress bar panel component
     */
    public void addMoreInfoLabel()
    {
        this.add( getMoreInfoLabel(), A3DUtils.createGridBagConstraint( 0, 0, 45, 5, 5, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.WEST, GridBagConstraints.WEST, 1.0, 0 ) );
    }

    /**
     * Set the interface used to communicate with the panel's owner
     * 
     * @param com
     *            the communication interface
     */
    public void addProgressBarPanelCom( IProgressBarPanelCommunication com )
    {
        a3dObjectPropertiesCom = com;
    }

    /**
     * Get the displaying text within the progress bar while tansferring a file
     * 
     * @param text
     *            the text to be displayed
     * @return the html text
     */
    public String getFileNameLabelText( String text )
    {
        // A text longer than 100 characters is cut to its first 76 plus "...", for example 120
        // characters become 79. A text of exactly 100 is kept as it is.
        if( text != null && text.length() > 100 )
            text = text.substring( 0, 76 ) + "...";

        String res = "<html><body bgcolor=\"#fee78b\"><table>";
        res += "<tr>";
        // The text goes into HTML unescaped, so markup characters in a file name are interpreted.
        // A null text shows as "null".
        res += "<td><b>" + text + "</b></td>";
        res += "</tr></table></body></html>";

        return res;
    }

    /**
     * Get the displaying text about while tansferring a file
     * 
     * @param remainingTime
     * @param totalTransferd
     * @param fileSize
     * @param speed
     * @return the html text
     */
    public String getMoreInfoLabelText( String remainingTime, String totalTransferd, String fileSize, String speed )
    {
        String res = "<html><body bgcolor=\"#fee78b\"><table>";
        res += "<tr>";
        // Every null argument drops its cell; passing all nulls produces an empty row.
        res += ( remainingTime != null ? "<td><b> Temps restant: " + remainingTime + "</b></td>" : "" );
        res += ( ( totalTransferd != null ) && ( fileSize != null ) ? "<td><b>" + totalTransferd + " sur " + fileSize + "</b></td>"
                : "" );
        res += ( speed != null ? "<td><b>(" + speed + " ko/s)</b></td>" : "" );
        res += "</tr></table></body></html>";

        return res;
    }

    /**
     * Stylizes the component with a fixed background color and border.
     */
    private void stylize()
    {
        // The same colour as the #fee78b HTML background in the labels, so the panel and its
        // labels match.
        Color backgroundColor = new Color( 254, 231, 139 );
        Color borderColor = new Color( 235, 165, 27 );

        this.setBackground( backgroundColor );
        this.setBorder( BorderFactory.createLineBorder( borderColor ) );
    }

    /**
     * Return the text that is displayed while the file is being prepared
     * 
     * @return The text that is displayed while the file is being prepared
     */
    public String getPreparingMsg()
    {
        return "";
    }

    /**
     * Return the text that is displayed while the file is being transfered
     * 
     * @return The text that is displayed while the file is being transfered
     */
    public String getTranferingMsg()
    {
        return "";
    }

    /**
     * Return the text that is displayed while the file is ending
     * 
     * @return The text that is displayed while the file is ending
     */
    public String getEndingMsg()
    {
        return "";
    }

    /**
     * Return the text that is displayed while the file is writing
     * 
     * @return The text that is displayed while the file is writing
     */
    public String getWritingMsg()
    {
        return "";
    }

    /**
     * Reset the progress bar panel
     */
    public void reset()
    {
        // Delegates to the owner; this throws if addProgressBarPanelCom was never called.
        a3dObjectPropertiesCom.resetProgressBarPanel();
    }

    /**
     * Enable the cansecl button
     */
    public void enableCancelButton( boolean flag )
    {
        getCancelButton().setEnabled( flag );
    }

    /**
     * Enable the pause button
     */
    public void enablePauseButton( boolean flag )
    {
        getPauseButton().setEnabled( flag );
    }

    /**
     * Update the text on the panel
     * 
     * @param text
     *            the text that needs to be updated on the progress bar
     */
    public void updateFileNameLabelText( String text )
    {
        setFileNameLabelText( text );
    }

    /**
     * Update the more info text on the panel
     * 
     * @param remainingTime
     * @param totalTransferd
     * @param fileSize
     * @param speed
     */
    public void updateMoreInfoLabelText( String remainingTime, String totalTransferd, String fileSize, String speed )
    {
        setMoreInfoLabelText( remainingTime, totalTransferd, fileSize, speed );
    }

    public void setExternalStreamObserver( IA3DStreamObserver extObserver )
    {
        this.extObserver = extObserver;
    }
}
