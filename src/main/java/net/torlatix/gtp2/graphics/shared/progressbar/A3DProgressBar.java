package net.torlatix.gtp2.graphics.shared.progressbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JProgressBar;

import net.torlatix.gtp2.graphics.shared.interfaces.IA3DProgressBar;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.thread.SEvent;

import org.apache.log4j.Logger;

/**
 * Progress bar component specifications
 * 
 * 
 */
public class A3DProgressBar extends JProgressBar implements Serializable, Observer
{
    /**
     * Progress bar driven by SEvent notifications; it mirrors each transfer stage to the
     * registered IA3DProgressBar panels.
     */
    private static final long serialVersionUID = 1548721536987451L;

    /**
     * The logger of the progress bar
     */
    private final Logger logger = Logger.getLogger( A3DProgressBar.class );

    /**
     * The stream event when transfer file stops
     */
    private final static int SE_STOP = 1;

    /**
     * The stream event transfer file during writing
     */
    private final static int SE_WRITE = 2;

    /**
     * The stream event when file name changes
     */
    private final static int SE_FILE_CHANGE = 3;

    /**
     * The stream event when transfer is canceled
     */
    private final static int SE_FILE_CANCLED = 125;

    /**
     * The queue event when all messages are sent
     */
    private final static int QRTE_ALL_MSG_SENT = 124;

    /**
     * The queue event when the queue is cleared
     */
    public final static int QRTE_QUEUE_CLEARED = 128;

    /**
     * The transfer file computer
     */
    private TransferFileComputer transferFileComputer;

    /**
     * The list of progress bar observers
     */
    private List<IA3DProgressBar> lstObservers;

    /**
     * The rate
     */
    private long rate = 0;

    /**
     * The transferd file
     */
    private RFile transferdFile;

    /**
     * The file name
     */
    private String fileName;

    /**
     * Construct a progress bar with a fiven file name
     * 
     * @param fileName
     *            the file name
     */
    public A3DProgressBar( String fileName )
    {
        super();
        // Range 0 to 100, so the value set from getRate is read as a percentage.
        this.setMaximum( 100 );
        this.setMinimum( 0 );
        setFileName( fileName );
        // Starts indeterminate until the first write event arrives.
        this.setIndeterminate( true );
    }

    public A3DProgressBar()
    {
        super();
        this.setMaximum( 100 );
        this.setMinimum( 0 );
        this.setIndeterminate( true );
    }

    /**
     * Get the transfer file computer (instantiate only if necessary)
     * 
     * @return the transfer file computer
     */
    public TransferFileComputer getTransferFileComputer()
    {
        // Created lazily, so every caller must go through this getter rather than the field.
        if( this.transferFileComputer == null )
            this.transferFileComputer = new TransferFileComputer();

        return transferFileComputer;
    }

    /**
     * Get the file name
     * 
     * @return the file name
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * Get the transfered file
     * 
     * @return the transfered file
     */
    public RFile getTransferdFile()
    {
        return transferdFile;
    }

    /**
     * Get the rate of transfering
     * 
     * @return the rate of transfering
     */
    public int getRate()
    {
        return getTransferFileComputer().getTransferedRate( rate );
    }

    /**
     * Get the file size of the transfered file
     * 
     * @return the file size of the transfered file
     */
    public Long getFileSize()
    {
        // Throws if no file has been set yet, because waitForPreparingFile is what assigns it.
        return transferdFile.getSourceFileSize();
    }

    /**
     * Set the file size of the transferd file
     * 
     * @param fileSize
     *            the file size of the transferd file
     */
    public void setFileSize( Long fileSize )
    {
        getTransferFileComputer().setFileSize( fileSize );
    }

    /**
     * Set the rate
     * 
     * @param rate
     */
    public void setRate( Long rate )
    {
        this.rate = rate;
    }

    /**
     * Set the transferd file
     * 
     * @param transferdFile
     */
    public void setTransferdFile( RFile transferdFile )
    {
        this.transferdFile = transferdFile;
    }

    /**
     * Set the file name
     * 
     * @param fileName
     */
    public void setFileName( String fileName )
    {
        this.fileName = fileName;
    }

    /**
     * Add a progress bar observer to the list of observers
     * 
     * @param o
     *            the observer to be added
     */
    public void addObserver( IA3DProgressBar o )
    {
        // The list is created on first add; the notify methods iterate it without a null check, so
        // an event arriving before any observer is added throws.
        if( lstObservers == null )
            lstObservers = new ArrayList<IA3DProgressBar>();

        // Duplicates are skipped, so a panel receives each update once.
        if( !lstObservers.contains( o ) )
            lstObservers.add( o );
    }

    /**
     * Remove a progress bar observer from the list of observers
     * 
     * @param o
     *            the observer to be removed
     */
    public void removeObserver( IA3DProgressBar o )
    {
        if( lstObservers != null )
            lstObservers.remove( o );
    }

    /**
     * Execute all the code that needs to be done when a file is being prepared
     * 
     * @param evt
     */
    public void waitForPreparingFile( SEvent evt )
    {
        // The event object must be an RFile for a file change event, or the cast fails.
        setTransferdFile( ( RFile )evt.getObject() );
        // Assigns the file to itself again; it has no effect.
        setTransferdFile( getTransferdFile() );
        // Must follow the assignment above, because getFileSize reads the newly set file.
        getTransferFileComputer().setFileSize( getFileSize() );
        getTransferFileComputer().setTotalTransfered( 0L );

        for( IA3DProgressBar panel : lstObservers )
        {
            panel.updateFileNameLabelText( panel.getPreparingMsg() );
            if( logger.isDebugEnabled() )
                logger.debug( panel.getPreparingMsg() );
        }
        // The timer starts after the counters are reset, so speed and remaining time are measured
        // from zero for this file.
        getTransferFileComputer().launchTimer();
    }

    /**
     * Execute all the code that needs to be done when a file is being written
     * 
     * @param evt
     */
    public void writeFile( SEvent evt )
    {
        // The event object must be a Long for a write event; setRate unboxes it, so a null value
        // throws.
        Long lg = ( Long )evt.getObject();
        setRate( lg );

        // The first write event ends the indeterminate state.
        if( isIndeterminate() )
            setIndeterminate( false );

        // Timestamps this chunk before the amount is recorded, so speed is measured from this
        // moment.
        getTransferFileComputer().setTimer( System.currentTimeMillis() );
        setValue( getRate() );
        getTransferFileComputer().setAmountTransfered( lg );

        for( IA3DProgressBar panel : lstObservers )
        {
            panel.updateFileNameLabelText( panel.getWritingMsg() + getFileName() );
            panel.enableCancelButton( true );

            panel.updateMoreInfoLabelText( getTransferFileComputer().getStringRemainingTime(), getTransferFileComputer()
                    .getStringTotalTransfered(), getTransferFileComputer().getStringFileSize(), "" + getTransferFileComputer().getStringSpeed() );

            // At exactly 100 the writing message is replaced by the transferring message in the
            // same pass.
            if( getRate() == 100 )
            {
                panel.updateFileNameLabelText( panel.getTranferingMsg() );
            }

        }

        if( logger.isDebugEnabled() )
            logger.debug( "pourcentage de chargement: " + getRate() + "%" );

        // The timer is launched again after each chunk, so timing restarts for every write event.
        getTransferFileComputer().launchTimer();
    }

    /**
     * Execute all the code that needs to be done when a file stops being transfered
     * 
     * @param evt
     */
    public void stopTrandfering( SEvent evt )
    {
        for( IA3DProgressBar panel : lstObservers )
        {
            panel.updateFileNameLabelText( panel.getEndingMsg() );
            // All four values are null, so the panel builds the info text with no cells.
            panel.updateMoreInfoLabelText( null, null, null, null );
        }
        // The value returns to 0 without becoming indeterminate again; a later write event still
        // updates it.
        setValue( 0 );
        getTransferFileComputer().reset();
    }

    /**
     * Reset the progress bar panel
     */
    public void resetProgressBarPanel()
    {
        for( IA3DProgressBar panel : lstObservers )
        {
            panel.updateFileNameLabelText( "" );
            // panel.reset calls back into the panel's communication object, which must have been
            // set by then.
            panel.reset();
        }
        setValue( 0 );
    }

    /**
     * The argument must be an SEvent, or the cast throws. Events with unknown types are ignored.
     */
    public void update( Observable o, Object arg )
    {
        SEvent evt = ( SEvent )arg;

        switch( evt.getType() )
        {
        case SE_STOP:
        {
            stopTrandfering( evt );
            break;
        }
        case SE_WRITE:
        {
            writeFile( evt );
            break;
        }
        case SE_FILE_CHANGE:
        {
            waitForPreparingFile( evt );
            break;
        }
        case QRTE_ALL_MSG_SENT:
        {
            resetProgressBarPanel();
            break;
        }
        // A cancellation resets the panels the same way as the end of the queue.
        case SE_FILE_CANCLED:
        {
            resetProgressBarPanel();
            break;
        }
        default:
            break;
        }
    }
}
