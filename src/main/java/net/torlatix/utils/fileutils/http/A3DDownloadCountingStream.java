package net.torlatix.utils.fileutils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

import net.torlatix.utils.fileutils.interfaces.IA3DCountingStreamEvent;
import net.torlatix.utils.fileutils.objets.A3DProgressDataChunck;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * 
 * Extension of the Commons-IO library for managing the stream writing progress
 * 
 * @see CountingOutputStream
 * 
 */
public class A3DDownloadCountingStream extends CountingOutputStream {

    /**
     * The observer listening for data when a file is downloaded
     */
    private IA3DCountingStreamEvent streamProgressObserver;
    /**
     * The total file size in KBytes
     */
    private double totalFileKBytesSize;
    /**
     * The string representing the readable file size
     */
    private String readableKBytesSize;
    /**
     * The time when the download starts
     */
    private long startTime;
    /**
     * The current time. This time is updated each time a new data chunk is
     * consumed
     */
    private long currentTime;

    /**
     * Constructor
     * 
     * @param streamObserver The observer listening for data when a file is
     *            downloaded
     * @param out The data stream
     * @param totalFileSize The total file size
     */
    public A3DDownloadCountingStream(IA3DCountingStreamEvent streamObserver,
            OutputStream out, long totalFileSize) {
        // The counting wrapper must exist before the size is set, since every write reads its byte
        // count.
        super(out);
        this.setStreamObserver(streamObserver);
        // Also derives the readable size string, so the observer always receives a preformatted
        // value.
        this.setTotalFileSize(totalFileSize);
        // counting start time
        startTime = System.currentTimeMillis();
        currentTime = startTime;
    }

    /**
     * Detaches the observer so later writes skip progress updates; the size is set to -1 only as a
     * marker.
     */
    public void clean() {
        streamProgressObserver = null;
        totalFileKBytesSize = -1;
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
        // The count is read after the super call, so each update includes the bytes just written.
        updateProgressMsg();
    }

    @Override
    public void write(byte[] b) throws IOException {
        super.write(b);
        updateProgressMsg();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        updateProgressMsg();
    }

    /**
     * Method for updating the observer's listeners with a chunk of data
     * ({@link A3DProgressDataChunck})
     * @see A3DUrlFetcher
     */
    protected void updateProgressMsg() {
        // get out if stream observer is not available
        if (streamProgressObserver == null) {
            return;
        }
        // Integer division happens before widening, so progress moves in whole KB; 3071 bytes
        // reports 2.0 KB.
        double xferedData = this.getByteCount() / 1024L;
        // A zero total size yields an infinite or NaN percentage, and the int cast makes that
        // Integer.MAX_VALUE or 0.
        double progress = (xferedData / totalFileKBytesSize) * 100;
        int intProgess = (int) progress;
        // update the progression message
        currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - startTime;
        // transfer speed in KBytes per second
        double speed = elapsedTime != 0
                ? round(xferedData / (elapsedTime * 0.001), 2) : 1;
        // remaining time, guarded against a null speed
        double eta = round((totalFileKBytesSize - xferedData)
                / (speed != 0 ? speed : 1), 1);
        this.streamProgressObserver.fireCountingStreamWrited(
                new A3DProgressDataChunck(
                        intProgess,
                        String.valueOf(eta),
                        String.valueOf(xferedData),
                        readableKBytesSize,
                        String.valueOf(speed)));
    }

    /**
     * Rounds half-up through the decimal string of d, so 2.345 at two places gives 2.35 instead of
     * the binary-rounding result.
     */
    public double round(double d, int decimalPlace) {
        try {
            // infinite values are reported as 100
            if (Double.isInfinite(d)) {
                // Infinite input reports 100; NaN makes BigDecimal throw, which the catch maps to
                // 1.
                return 100;
            } else {
                String value = Double.toString(d);
                BigDecimal bd = new BigDecimal(value);
                bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
                return bd.doubleValue();
            }
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Gets the observer listening for data when a file is downloaded
     * 
     * @return the observer listening for data when a file is downloaded
     */
    public IA3DCountingStreamEvent getStreamObserver() {
        return streamProgressObserver;
    }

    /**
     * Gets the total file size in KBytes
     * 
     * @return the total file size in KBytes
     */
    public double getTotalFileSize() {
        return totalFileKBytesSize;
    }

    /**
     * The observer listening for data when a file is downloaded
     * 
     * @param streamObserver The observer listening for data when a file is
     *            downloaded
     */
    public void setStreamObserver(IA3DCountingStreamEvent streamObserver) {
        this.streamProgressObserver = streamObserver;
    }

    /**
     * The total file size in KBytes
     * 
     * @param totalFileSize The total file size in bytes
     */
    public void setTotalFileSize(long totalFileSize) {
        // Stored in whole KB by integer division; 1536 bytes becomes 1.0, and sizes of zero or
        // less become 0.
        this.totalFileKBytesSize = totalFileSize > 0 ? totalFileSize / 1024
                : 0;
        this.readableKBytesSize = String.valueOf(totalFileKBytesSize);
    }
}
