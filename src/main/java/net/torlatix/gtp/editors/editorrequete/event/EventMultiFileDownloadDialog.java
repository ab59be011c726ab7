/*
 * Value object holding one progress notice about a set of files: the position numFile out of
 * nbFile, the file's name and extension, and four flags. State is set only in the constructor and
 * read through getters, though the protected fields stay open to subclasses.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public class EventMultiFileDownloadDialog {
    public EventMultiFileDownloadDialog(int numFile, int nbFile, String fileName, String fileExt, boolean fileStart, boolean fileFinish, boolean candel, boolean finish){
        this.numFile = numFile;
        this.nbFile = nbFile;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.bFileStart = fileStart;
        this.bFileFinish = fileFinish;
        this.bCandel = candel;
        this.bFinish = finish;
    }
    /**
     * Field initialisers run before the constructor body, so these defaults are always overwritten
     * by the single constructor.
     */
    protected int numFile=0;

    protected int nbFile=0;
    protected String fileName="";
    protected String fileExt="";

    protected boolean bFileStart, bFileFinish;
    protected boolean bCandel, bFinish;

    public int getNumFile() {
        return numFile;
    }

    public int getNbFile() {
        return nbFile;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public boolean isFileStart() {
        return bFileStart;
    }

    public boolean isFileFinish() {
        return bFileFinish;
    }

    public boolean isCandel() {
        return bCandel;
    }

    public boolean isFinish() {
        return bFinish;
    }
}
