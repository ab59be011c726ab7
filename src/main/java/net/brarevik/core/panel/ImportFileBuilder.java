package net.brarevik.core.panel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.brarevik.core.commons.importerobject.ImportFile;

/**
 * Utilitaire servant à transformer un File en ImportFile
 * 
 */
public class ImportFileBuilder {

    /**
     * Lecture du fichier pour mettre son contenu dans un tableau de byte. Ce
     * tableau va servir à initialiser un objet de type ImportFile
     * 
     * @param fileParam
     * @return ImportFile
     * @throws IOException
     */
    public static ImportFile readImportFile(File fileParam) throws IOException {
        // Reads the whole file into memory; the buffer size comes from the file length cast to
        // int, so files over Integer.MAX_VALUE bytes do not fit.
        byte[] content = null;
        byte[] contentTmp = null;
        FileInputStream fis = new FileInputStream(fileParam);
        BufferedInputStream bis = new BufferedInputStream(fis);
        contentTmp = new byte[(int) fileParam.length()];
        content = new byte[(int) fileParam.length()];
        // A single read call fills as many bytes as the stream returns at once; any bytes it does
        // not fill stay at zero.
        bis.read(contentTmp);
        // Closing the FileInputStream also releases the file for the buffered wrapper. Nothing is
        // closed if read throws.
        fis.close();
        int i = 0;
        // Copies contentTmp into content byte by byte, so both arrays have the same length and
        // content.
        for (byte element : contentTmp) {
            content[i] = element;
            i++;
        }
        return new ImportFile(content, fileParam.getName());
    }
}
