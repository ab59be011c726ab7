/*
 * Builds warning code 1 for an element that lacks a description, found while checking the
 * correspondence file. The element is located through its parent path, which supplies both the
 * location and the single precision line. The warning-number header comes from
 * WarningVerificationMapping.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.warning;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.WarningVerificationMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

public class WarningElementWithoutDescription extends WarningVerificationMapping
{
    /**
     * Prefix of the only precision line. The element's path, as computed by
     * pathPere.getPathToElement, follows it.
     */
    private static final String precision = "Chemin de l'élément : ";
    private PathMapping pathPere;
    private ElementMapping element;

    public WarningElementWithoutDescription(PathMapping pathPere, ElementMapping elem)
    {
        super(1);
        this.pathPere = pathPere;
        this.element = elem;
    }

    @Override
    protected String getLocation()
    {

        return this.pathPere.getLocation();
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision + this.pathPere.getPathToElement(this.element));
        return temp;
    }

    /**
     * After clean both references are null, so getLocation and getPrecision must run before clean.
     */
    @Override
    public void clean()
    {
        super.clean();
        this.element = null;
        this.pathPere = null;
    }

}
