/*
 * Holds a theme (topic) node. initiateNodeParser reads TOPIC_* values through
 * A3DXMLUtils.tryToGetValue into the mft fields. Key, name, type and token are then mirrored into
 * object properties, and both setRootNode forms repeat that after the base element is built.
 * getDOMHierarchy writes the theme as an A3D_TOPIC element and appends each BDCFunctionality of
 * its set beneath it as an A3D_FUNCTIONALITY element. Subclasses can change the generated name
 * through getPrefix.
 */
package net.torlatix.bdc.objects.derived;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * This class describes a part of the BDC: a theme
 * The face of the BDC, this object is the entrance of a Functionality tree.
 *
 */
public class BDCTheme extends ObjAction
{
    /**
     * Version identifier for Java serialization of this object.
     */
    private static final long serialVersionUID = 4973524050243030598L;

    // Balises XML
    public static final String A3D_FUNCTIONALITY = "A3D_FUNCTIONALITY";
    public static final String A3D_MODULE = "A3D_MODULE";
    public static final String A3D_TOPIC = "A3D_TOPIC";
    /**
     * Has the same value as A3D_TOPIC.
     */
    public static final String BALISE_THEME = "A3D_TOPIC";
    /**
     * Property key under which the theme key is published.
     */
    public static final String BALISE_THEME_CODE = "topic_code";

    // Caracteristiques de l'objet
    protected String mftName;
    /**
     * Most setters ignore null or empty input; mftType falls back to "0", and mftToken accepts
     * anything.
     */
    protected String mftKey;
    protected String mftPosition;
    protected String mftDescription;
    protected String mftModule;
    protected String mftType;
    protected String mftToken;
    // Objets derives
    private Set<BDCFunctionality> setOfFunct;

    public BDCTheme()
    {
        super();
    }

    public BDCTheme(String objectName)
    {
        super(objectName);
    }

    public BDCTheme(ObjAction objBase)
    {
        super(objBase);
    }

    /**
     * Writes key, name, type and token only after the base class has built the element.
     */
    @Override
    synchronized public Element setRootNode(Document currentDoc, Node parentNode)
    {
        setDeepNodeImport(false);
        setAlphaSort(false); // Displays subnodes in the insertion order.
        Element res = super.setRootNode(currentDoc, parentNode);
        updateObjectProperties(BALISE_THEME_CODE, getMftKey());
        updateObjectProperties("name", getMftName());
        updateObjectProperties("data_type", getMftType());
        updateObjectProperties("data_token", getMftToken());
        return res;
    }

    /**
     * Unlike the two-argument form, this one leaves the alpha-sort setting untouched.
     */
    @Override
    synchronized public Element setRootNode(Document currentDoc, Node parentNode, String nodeName)
    {
        setDeepNodeImport(false);
        Element res = super.setRootNode(currentDoc, parentNode, nodeName);
        updateObjectProperties(BALISE_THEME_CODE, getMftKey());
        updateObjectProperties("name", getMftName());
        updateObjectProperties("data_type", getMftType());
        updateObjectProperties("data_token", getMftToken());
        return res;
    }

    @Override
    synchronized public boolean initiateNodeParser(Node currentNode)
    {
        if (currentNode != null)
        {
            // The loading flag is set for the whole parse and cleared just before returning true.
            setLoadingData(true);
            // Traitement du parent
            super.initiateNodeParser(currentNode);
            // If a value comes back null or empty, the guarded setters keep the previous field
            // value, while setMftType stores "0".
            setMftKey(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_CODE"));
            setMftName(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_NAME"));
            setMftDescription(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_DESC"));
            setMftPosition(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_POSITION"));
            setMftModule(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_MODULE_CODE"));
            setMftType(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_TYPE"));
            setMftToken(A3DXMLUtils.tryToGetValue(currentNode, "TOPIC_TOKEN"));
            // Type and token are published only here and in setRootNode, because their setters do
            // not update properties.
            updateObjectProperties(BALISE_THEME_CODE, getMftKey());
            updateObjectProperties("name", getMftName());
            updateObjectProperties("data_type", getMftType());
            updateObjectProperties("data_token", getMftToken());
            setLoadingData(false);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    synchronized public void updateXmlNameAttribute()
    {
        // Refreshes only the "name" property from the current theme name.
        updateObjectProperties("name", getMftName());
    }

    @Override
    public String toString()
    {
        // Returns the theme name, which is null until a non-empty name has been set.
        return this.getMftName();
    }

    /**
     * Returns the data hierarchy of this node in a org.w3c.dom.Document
     * established structure (DOM)
     *
     * @param currentDoc the current document
     * @param parentNode the parent node
     * @return Document
     */
    public Document getDOMHierarchy(Document currentDoc, Node parentNode)
    {
        // This node is mapped to the parentNode
        Element res = setRootNode(currentDoc, parentNode, A3D_TOPIC);
        // Map all functionalities
        for (BDCFunctionality currFunct : getSetOfFunct())
        {
            // Each functionality is attached under the theme element just created, in the set's
            // insertion order.
            currFunct.setRootNode(currentDoc, res, A3D_FUNCTIONALITY);
        }
        // Returns the same document that was passed in, now holding the theme subtree.
        return currentDoc;
    }

    @Override
    synchronized protected boolean isLoadingData()
    {
        // Reads the inherited loadingData field under this object's lock.
        return loadingData;
    }

    @Override
    synchronized protected void setLoadingData(boolean loadingData)
    {
        this.loadingData = loadingData;
    }

    public Set<BDCFunctionality> getSetOfFunct()
    {
        if (setOfFunct == null)
        {
            // The LinkedHashSet is what preserves the insertion order used by getDOMHierarchy.
            setOfFunct = Collections.synchronizedSet(new LinkedHashSet<BDCFunctionality>());
        }
        return setOfFunct;
    }

    synchronized public String getMftKey()
    {
        return mftKey;
    }

    synchronized public String getMftName()
    {
        return mftName;
    }

    synchronized public String getMftPosition()
    {
        return mftPosition;
    }

    synchronized public String getMftDescription()
    {
        return mftDescription;
    }

    synchronized public String getMftModule()
    {
        return mftModule;
    }

    synchronized public void setMftKey(String mftKey)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(mftKey))
        {
            this.mftKey = mftKey;
            // The key is also published at once under the topic_code property.
            updateObjectProperties(BALISE_THEME_CODE, mftKey);
        }
    }

    synchronized public void setMftName(String mftName)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(mftName))
        {
            this.mftName = mftName;
            updateObjectProperties("name", mftName);
            // The BDC name is the prefix plus the theme name; with the empty prefix here it equals
            // the theme name.
            String nName = getPrefix() + mftName;
            updateBdcNameIfNecessary(nName);
        }
    }

    protected String getPrefix()
    {
        // Returns an empty prefix here; subclasses override it to change the name built in
        // setMftName.
        return "";
    }

    synchronized public void setMftPosition(String mftPosition)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(mftPosition))
            this.mftPosition = mftPosition;
    }

    synchronized public void setMftDescription(String mftDescription)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(mftDescription))
            this.mftDescription = mftDescription;
    }

    synchronized public void setMftModule(String mftModule)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(mftModule))
            this.mftModule = mftModule;
    }

    synchronized public void setMftType(String mftType)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(mftType))
        {
            this.mftType = mftType;
        } else
        {
            // A missing type becomes "0", so after any call to this setter the type is never null.
            this.mftType = "0";
        }
    }

    synchronized public String getMftToken()
    {
        return mftToken;
    }

    synchronized public void setMftToken(String mftToken)
    {
        // Stored as given, including null or empty values.
        this.mftToken = mftToken;
    }

    synchronized public String getMftType()
    {
        return mftType;
    }
}
