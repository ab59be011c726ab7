/*
 * Describes a file held as an attribute value, with a display name, a numeric id, a physical path
 * and a flag telling whether the file comes from GeD. The name is what is shown and returned by
 * getValue, and emptiness is judged on the name alone. setFilePath also derives the name from the
 * path, and initiateNodeParser fills the id, name and flag from the first FILE_INFORMATIONS_ROW of
 * an XML node. compareTo gives 0 only when all four fields match, and -1 otherwise.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import java.io.File;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPFileAttributeValue extends GTPAttributeValue {

    /**
     * Nom du fichier dans GeD
     */
    protected String fileName = null;
    /**
     * ID du fichier
     */
    protected String fileId = null;
    /**
     * Chemin du fichier physique
     */
    protected String filePath = null;
    /**
     * true si le fichier vient de GeD
     */
    protected boolean gedFile = false;

    @Override
    public IGTPAttributeValue clone() {
        // All four fields are copied through the setters, so the id passes the numeric check of
        // setFileId again.
        GTPFileAttributeValue res = new GTPFileAttributeValue();
        res.setFileName(this.getFileName());
        res.setFileId(this.getFileId());
        res.setFilePath(this.getFilePath());
        res.setIsGedFile(this.isGedFile());
        return res;
    }

    @Override
    public String getVisibleAttributeValue() {
        return fileName;
    }

    @Override
    public String getValue() {
        return this.getVisibleAttributeValue();
    }

    @Override
    public boolean isEmpty() {
        return !A3DStringUtils.stringNotNullOrEmpty(this.fileName);
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean isGedFile() {
        return gedFile;
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean setFileId(String id) {
        boolean res = false;
        try {
            // Only a non-empty string that Long.valueOf accepts is stored. For example, "42" is
            // kept and returns true, while "abc" or an empty string leaves the previous id
            // unchanged and returns false.
            if (A3DStringUtils.stringNotNullOrEmpty(id)) {
                // L'id n'est accepté que s'il est numérique
                Long.valueOf(id);
                this.fileId = id;
                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public void setFilePath(String value) {
        this.filePath = value;
        // The name is replaced by the last path component, so a path ending in "docs/report.pdf"
        // gives "report.pdf". A null or empty path leaves the name as it was.
        if (A3DStringUtils.stringNotNullOrEmpty(value)) {
            File f = new File(value);
            this.setFileName(f.getName());
        }
    }

    @Override
    public void setIsGedFile(boolean gedFile) {
        this.gedFile = gedFile;
    }

    @Override
    public void setDefaultValue(String value) {
        // A default value is treated as a file id, so it is subject to the same numeric rule and
        // is ignored when that rule rejects it.
        this.setFileId(value);
    }

    @Override
    public XMLElement toXML(boolean complete) {
        // Only the id is written to the XML element; the name, path and GeD flag are not.
        return A3DXMLUtils.createXMLElement("ATT_VALUE", this.fileId);
    }

    @Override
    public void initiateNodeParser(Node current) {
        //Construction du NodeList
        NodeList lstNode = A3DXMLUtils.convertNodeToNodeList(current, "FILE_INFORMATIONS", "FILE_INFORMATIONS_ROW");
        if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
            Node value = lstNode.item(0);
            this.setFileId(A3DXMLUtils.tryToGetValue(value, "DOCUMENT_NUM_ID"));
            this.setFileName(A3DXMLUtils.tryToGetValue(value, "DOCUMENT_NAME"));
            // The GeD flag is false only when OPERATION_NUM_ID equals "1", and true for any other
            // value.
            this.setIsGedFile(!A3DXMLUtils.tryToGetValue(value, "OPERATION_NUM_ID").equals("1"));
        }

    }

    @Override
    public int compareTo(IGTPAttributeValue o) {
        int res = -1;
        // This defines no ordering. Ids, names and paths are compared with A3DStringUtils.equals
        // and the flag directly; a null argument or any mismatch gives -1.
        if (o != null && A3DStringUtils.equals(o.getFileId(), this.getFileId()) && A3DStringUtils.equals(o.getFileName(), this.getFileName()) && A3DStringUtils.equals(o.getFilePath(), this.getFilePath()) && o.isGedFile() == this.isGedFile()) {
            res = 0;
        }
        return res;
    }
}
