/*
 * Holds the identifiers that link an IFC file to a GTP object: the object type id used for new
 * objects, and two attribute and category id pairs, one for the file-name attribute and one for
 * the MaquetteNumerique document attribute. Each pair is set together by one setter and read back
 * by separate getters.
 */
package net.torlatix.ifcgtp;

public
class LinkObjectInformation {
    private String idOt;
    private String idAtNameFile;
    private String idCatNameFile;
    private String idAtMaquetteNumerique;
    private String idCatMaquetteNumerique;

    public String getIdAtMaquetteNumerique() {
        return idAtMaquetteNumerique;
    }

    public String getIdAtNameFile() {
        return idAtNameFile;
    }

    public String getIdCatMaquetteNumerique() {
        return idCatMaquetteNumerique;
    }

    public String getIdCatNameFile() {
        return idCatNameFile;
    }

    public String getIdOt() {
        return idOt;
    }

    public void setIdOt(String idOt) {
        this.idOt = idOt;
    }

    public void setMaquetteNumerique(String idAtMaquetteNumerique, String idCatMaquetteNumerique) {
        this.idAtMaquetteNumerique = idAtMaquetteNumerique;
        this.idCatMaquetteNumerique = idCatMaquetteNumerique;
    }

    public void setNameFile(String idAtNameFile, String idCatNameFile) {
        this.idAtNameFile = idAtNameFile;
        this.idCatNameFile = idCatNameFile;
    }

}
