/*
 * Common base for the mapping objects; toString gives Object's default form.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

public class XMLObject {

    public XMLObject() {

    }

    @Override
    public String toString() {
        return super.toString();
    }

}
