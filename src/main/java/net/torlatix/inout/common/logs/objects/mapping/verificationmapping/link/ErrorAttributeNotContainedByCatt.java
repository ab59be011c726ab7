/*
 * Builds error 1204 of correspondence-file verification for an attribute. The attribute gives the
 * location. It also gives two precision lines: its attribute type id and its category id. The
 * "Erreur n°" header is added by ErrorVerificationMapping.makeStringLog.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Classe pour la gestion de l'erreur 1204 de la vérification du fichier de correspondance.
 *
 */
public class ErrorAttributeNotContainedByCatt extends ErrorVerificationMapping
{
    private static final String precision1 = "Identifiant de l'attribut type : ";
    private static final String precision2 = "Identifiant de la catégorie : ";
    private AttributeMapping attribute;

    /** 
     * Constructeur du log d'erreur .*/
    public ErrorAttributeNotContainedByCatt(AttributeMapping attribute)
    {
        super(1204);
        this.attribute = attribute;
    }

    @Override
    protected String getLocation()
    {
        return this.attribute.getLocation();
    }

    /**
     * Always returns exactly two lines, type id first and category id second. The ids are joined
     * by string concatenation, so a null id appears as the text null.
     */
    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision1 + this.attribute.getAttributTypeId());
        temp.add(precision2 + this.attribute.getCategoryID());
        return temp;
    }

    /**
     * Once the attribute is nulled, getLocation and getPrecision can no longer be used.
     */
    @Override
    public void clean()
    {
        super.clean();
        this.attribute = null;
    }

}
