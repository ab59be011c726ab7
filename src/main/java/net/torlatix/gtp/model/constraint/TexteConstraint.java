/*
 * Describes a text constraint with an optional maximum length, tracked by a flag that setLongueur
 * turns on. Both init methods read the LONGUEUR tag and skip it when empty. toXMLElement writes an
 * empty LONGUEUR when no length is set, so it reads back as unset. formatValueForIFC cuts values
 * to the length.
 */
package net.torlatix.gtp.model.constraint;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p><b>Titre :</b> TexteConstraint.java<br>
 * <b>Description :</b> Contrainte de type Texte</p>
 *
 */
public class TexteConstraint extends Constraint implements ConstantsXmlGtpDb{

    /**
     * Constrainte de longueur d'un texte.
     */
    private int longueur;

    private boolean hasLongueur;

    /**
     * Constructeur par défaut
     */
    public TexteConstraint(){
        this.longueur = 0;
        setHasLongueur(false);
    }

    /**
     * Constructeur
     * @param l la longueur
     */
    public TexteConstraint(int l){
        setLongueur(l);
    }

    public int getLongueur(){
        return this.longueur;
    }

    public boolean hasLongueur(){
        return hasLongueur;
    }

    public void setHasLongueur(boolean b){
        this.hasLongueur = b;
    }

    /**
     * A length of 0 still counts as set, so formatValueForIFC would then cut every value to "".
     */
    public void setLongueur(int l){
        this.longueur = l;
        setHasLongueur(true);
    }

    @Override
    public void init(XMLElement elt) {
        XMLElement xml = null;
        String name = null;

        Enumeration<?> e = elt.enumerateChildren();
        while(e.hasMoreElements()){
            xml = (XMLElement)e.nextElement();
            name = xml.getName().toString();
            // Empty content leaves the length unset; non-numeric content throws
            // NumberFormatException from parseInt.
            if(name.equals("LONGUEUR") && xml.getContent() != null && !xml.getContent().equals("")){
                this.setLongueur(Integer.parseInt(xml.getContent()));
            }
        }
    }

    @Override
    public void init(Node node) {
        String tmp = A3DXMLUtils.tryToGetValue(node, "LONGUEUR");
        if(!tmp.equals("")){
            this.setLongueur(Integer.parseInt(tmp));
        }
    }

    @Override
    public XMLElement toXMLElement() {
        XMLElement elt = A3DXMLUtils.createXMLElement(
            "CONSTRAINT", null);

        elt.addChild(A3DXMLUtils.createXMLElement(
            "LONGUEUR",
            hasLongueur ? "" + getLongueur() : ""));

        return elt;

    }

	@Override
	public boolean checkValueForIFC(String value) {
		boolean res = true;

		if(hasLongueur()) {
			try {
				if (value.length() > longueur)
					res = true;
			} catch(Exception e){
				res = false;
			}
		}
		return res;
	}

	@Override
	public String formatValueForIFC(String value) {
		if (hasLongueur()) {
			// Keeps the first longueur characters: with 5, "Bonjour" becomes "Bonjo". Shorter
			// values, and all values when no length is set, pass through unchanged.
			if (value.length() > longueur) {
				value = value.substring(0, longueur);
			}
		}

		return value;
	}


}
