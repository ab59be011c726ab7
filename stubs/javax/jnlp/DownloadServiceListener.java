package javax.jnlp;

import java.net.URL;

/**
 * Stand-in for Java Web Start's {@code javax.jnlp.DownloadServiceListener} (the JNLP API is served by no
 * registry): told of the progress of the resources being downloaded.
 */
public interface DownloadServiceListener {

    void progress(URL url, String version, long readSoFar, long total, int overallPercent);

    void validating(URL url, String version, long entry, long total, int overallPercent);

    void upgradingArchive(URL url, String version, int patchPercent, int overallPercent);

    void downloadFailed(URL url, String version);
}
