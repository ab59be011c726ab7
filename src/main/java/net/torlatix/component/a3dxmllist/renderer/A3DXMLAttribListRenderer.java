package net.torlatix.component.a3dxmllist.renderer;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.A3DXMLTreeMergeIcon;
import net.torlatix.component.a3dxmltree.renderer.cache.A3DXMLTreeMergeIconCache;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DColorConstants;

import org.w3c.dom.Element;

/**
 * List renderer for A3DXMLTreeNode entries: the label text and style come from the node's element
 * attributes fixed, activated and forbidden, and the icon comes from a cache, an icon_url
 * attribute or the element name.
 */
public class A3DXMLAttribListRenderer extends DefaultListCellRenderer{
    
	private static final long serialVersionUID = -1422359968074119991L;

	/** clef correspondant à l'icon par défaut **/
    public static final String  A3D_RENDERER_DFLT = "A3DXMLTreeRendererDefaultIcon";
    
    /** Balise HTML de début **/
    public static final String HTML_START = "<html>";
    /** Balise HTML de fin **/
    public static final String HTML_END = "</html>";
    /** Balise HTML de fermeture de balise **/
    public static final String HTML_BALISE_END ="\">"; 
    /** Balise HTML de début d'objet de tableaux **/
    public static final String HTML_TD_START = "<td>";
    /** Balise HTML de fin d'objet de tableaux **/
    public static final String HTML_TD_END ="</td>";
    
    /** Balise Html italique et barré */
    public static final String HTML_IT_STRIKE_START = "<i><strike>";
    public static final String HTML_IT_STRIKE_END = "</strike></i>";
    
    /** Balise de police de couleur */
    public static final String HTML_FONT_CUSTOM = "<font color=\"";
    public static final String HTML_FONT_BLACK = "<font color=\"black\">";
    public static final String HTML_FONT_GRAY = "<font color=\"gray\">";
    public static final String HTML_FONT_END = "</font>";
    
    /** Représentant le noeud en train d'être créé **/
    protected A3DXMLTreeNode treeNode;
    
    /** map contenant les icones standard **/
    private Map<String, Icon> mapIcons;

    /** motif de renommage (le contenu est supprimé) **/
    protected Set<String> patternRen;
    
    /** [info bulle] listes Balises entrainant la création d'une info bulle **/
    private List<String> balisesToToolTip;
    
   
    private String currentTreeNodeValue;



    
    /**
     * Constructeur standard
     */
    public A3DXMLAttribListRenderer(){
	super();
    }
    
    /**
     * Constructeur standard
     */
    public A3DXMLAttribListRenderer(Map<String, Icon> mapIcons, List<String> balisesToToolTip){
        this.mapIcons = mapIcons;
        this.balisesToToolTip = balisesToToolTip;
    }

    @Override
    protected void finalize() throws Throwable {
        /* nullations  */
        
        this.mapIcons = null;
        
        if(patternRen != null){
            patternRen.clear();
        }

        this.patternRen = null;
        this.balisesToToolTip = null;
        this.currentTreeNodeValue = null;
        this.treeNode = null;
        
        super.finalize();
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
         
        // Every list value must be an A3DXMLTreeNode; the field is read later by the tooltip,
        // style and icon helpers.
        this.treeNode = (A3DXMLTreeNode)value;
        // The text is stored before the super call because buildRendererDisplay rebuilds the HTML
        // label from it.
        this.setCurrentTreeNodeValue(value.toString());
        
        /* 
         * on appelle le getCellRendererComponent du DefautlLIstCellRenderer 
         * pour conserver l'implentation de isSelected en surcouche de nos propres 
         * implémentations 
         **/
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        /* info bulle à afficher */
        this.setToolTipText(getToolTip());
        
        /* construction de l'arbre de rendu dans le this pour retour en fin de methode*/
        buildRendererDisplay(list);
        
        return this;
    }
    
    /**
     * Fonction standard de superposition de motif de renommage
     * dans la chaine.
     * 
     * @param stg : chaine où supprimer les motifs
     * @return la chaine correspondant à la chaine renommée.
     */
    protected String patternRenaming(String stg){
        // Each pattern is a regular expression; every match is removed, applied in set order.
        if(!getPatternRen().isEmpty()){
            for(String cPattern : getPatternRen()){
                stg = stg.replaceAll(cPattern, "");
            }
        }
        return stg;
    }
    
    
    protected void setHtmlLabel(String value){
        this.setText(value);
    }
    
    /**
     * Implémentation permettant de définir l'affichage des
     * textes, icones et autres balises html
     * @param list : liste où trouver le noeud
     * @return true si fonction aboutie.
     */
    protected boolean buildRendererDisplay(JList list){
        // Any exception while styling is printed and false returned, leaving the label as far as
        // it got.
        A3DXMLTreeMergeIcon mergeIcon = null;
        try{
        	/* récupération du conteneur associé au noeud */
        	ObjGenericItemObsCont ctn = this.treeNode.getUserData();
        	
            /* modification des informations associées si rendu grisé */
            if(list.isEnabled() && isBlocked()){	
                this.setForeground(A3DColorConstants.A3D_OBJ_COLOR_FIXED_RGB);
            }
            
            /* s'il est désactivé, on barre en plus le texte*/
            if(isDeactivated()){
	            // When both activated="0" and forbidden="0", the grey label below replaces this
	            // struck one.
	            this.setHtmlLabel(HTML_START +
	            				HTML_IT_STRIKE_START +
	            				A3DUtils.whiteSpacesToHtml(this.getCurrentTreeNodeValue()) +
	            				HTML_IT_STRIKE_END +
	            				HTML_END);
            }
            /* s'il est interdit, on grise le texte*/
            if(isForbidden()){
	            this.setHtmlLabel(HTML_START +
	            						HTML_FONT_GRAY+
	            						A3DUtils.whiteSpacesToHtml(this.getCurrentTreeNodeValue()) +
	            						HTML_FONT_END +
	            						HTML_END);
            }
            
            /* gestion de l'icon */
            if(ctn != null && ctn.getMatchedObject() != null){
            	// A precomputed merged icon for the matched object takes precedence over the type
            	// icon.
            	mergeIcon = A3DXMLTreeMergeIconCache.getInstance().getCreatedIcon (ctn.getMatchedObject());
            }
            
            /* s'il existe une icone précalculée pour le noeud, on la retourn */
            if(mergeIcon != null){
            	this.setIcon(mergeIcon);
            	// The disabled icon is set too so a disabled list still shows the same icon.
            	this.setDisabledIcon(mergeIcon);
            }
            else{
	            /* sinon on va chercher l'icone correspondant au type du noeud */
	            Icon defIcon = this.getIconForType(this.treeNode);
	            this.setIcon(defIcon);
	            this.setDisabledIcon(defIcon);
            }
            
            return true;
        }catch(Exception e){
        	e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Lookup order: icon_url attribute (resource loaded and cached under that URL), then element
     * name, then the default key.
     */
    public  Icon getIconForType(A3DXMLTreeNode value){
        Icon mapGenICon = null; 
        /* on regarde si l'élément à lui même une url d'icone  **/
        String possUrl = value.getElement().getAttribute("icon_url");
        if((A3DStringUtils.stringNotNullOrEmpty(possUrl))){
            mapGenICon = this.getMapIcons().get(possUrl);
            if(mapGenICon == null){
                /* si pas de correspondance en cache generation */
                mapGenICon  = getGenIcon(possUrl);
                /* & mise en cache sous l'url */
                this.getMapIcons().put(possUrl, mapGenICon);
            }
            return mapGenICon;
        }
        
       
        
        /* sinon on regarde si on a pas l'icone correspondante au type d'élément **/
        mapGenICon = this.getMapIcons().get(value.getElement().getNodeName());
        if(mapGenICon != null){
            /* on à trouvé une icone, on la retourne */
            return mapGenICon;
        }
        
        /* sinon  on va voir si on a notre icone logo par défaut */
        mapGenICon = this.getMapIcons().get(A3D_RENDERER_DFLT);
        // When the default key is missing, possUrl is empty here, so getGenIcon returns the
        // unknown-node icon and it is cached under that empty key.
        if(mapGenICon == null){
            /* si pas de correspondance en cache generation */
            mapGenICon  = getGenIcon(possUrl);
            /* & mise en cache sous l'url */
            this.getMapIcons().put(possUrl, mapGenICon);
        }
        return mapGenICon;
    }
    
    /**
     * An empty path or a resource not found on the classpath falls back to the unknown-node icon.
     */
    private Icon getGenIcon(String pathIcon){
        URL resource = (A3DStringUtils.stringNotNullOrEmpty(pathIcon))?getClass().getResource(pathIcon) : null;
        Icon icon = (resource != null)?
                      new ImageIcon(resource) :
                     ImgResources.getImageIcon(ImgResources.I_UNKNOW_NODE);
                     
       return icon;       
    }
    
    /**
     * [info bulle]
     * Fonction permettant de recupérer l'infoBulle associé au renderer.
     * @return l'info bulle html, ou null si le noeud n'en a pas.
     */
    protected String getToolTip(){
        /* wraper de sécurité */
        try{
	        Element cElt = this.treeNode.getElement();
	        
	        // Tooltips show only for element names listed in balisesToToolTip and only when the
	        // element has text.
	        if(!this.getBalisesToToolTip().contains(cElt.getNodeName()) || cElt.getTextContent().length()<=0){
	            return null;
	        }
	        
	        return HtmlToolTipGenerator.getHtmlToolTip(	cElt.getTextContent(),
	        											cElt.getNodeName(), 
	        											getClass().getResource(ImgResources.I_INFORMATION_32x32).toString()).toString();
        }catch(Exception e){
        	// Any failure, including a missing information icon resource, just means no tooltip.
        	return null;
        }
    }
    
    /**
     * Fonction s'assurant par balise que le noeud a été
     * marqué comme devant être grisé.
     * @return vrai si le forbidden est à 0 , faux sinon.
     */
    protected boolean isForbidden(){
        // Returns true when forbidden equals "0"; a missing attribute gives "" and so false.
        return treeNode.getElement().getAttribute("forbidden").equals("0");
    }
    
    /**
     * Fonction s'assurant par balise que le noeud a été
     * marqué comme devant être barré.
     * @return vrai si le activated est à 0 , faux sinon.
     */
    protected boolean isDeactivated(){
        // Returns true when activated equals "0"; an absent attribute counts as active.
        return treeNode.getElement().getAttribute("activated").equals("0");
    }

    
    /**
     * Fonction s'assurant par balise que le noeud a été
     * marqué comme devant être grisé.
     * @return vrai si le fixed est à 1 , faux sinon.
     */
    protected boolean isBlocked(){
        // Returns true only when fixed equals "1".
        return treeNode.getElement().getAttribute("fixed").equals("1");
    }
    
    /**
     * [info bulle]
     * Fontion permettant de définir les noeuds devant être ajoutés à la balise html
     * @param balise : noeud à ajouter.
     */
    public void addBaliseToToolTip(String balise){
        this.getBalisesToToolTip().add(balise);
    }

    
    protected String getCurrentTreeNodeValue(){
        return this.currentTreeNodeValue;
    }
    
    protected void setCurrentTreeNodeValue(String currentTreeNodeValue){
        this.currentTreeNodeValue = currentTreeNodeValue;
    }
    
    
    /**
     * Created on first use, so callers never get null; added icons persist in this map.
     */
    public Map<String, Icon> getMapIcons() {
        /* on retourne obligatoirement une map, vide 
         * si la properiete n'est pas connue **/
        if(this.mapIcons == null){
            this.mapIcons = new HashMap<String, Icon>();
        }
        
        return mapIcons;
    }
    
    /**
     * Fonction retournant l'ensemble des motifs de renommage, créé si besoin.
     * @return l'ensemble des motifs
     */
    protected Set<String> getPatternRen(){
        if(this.patternRen == null){
            this.patternRen = new HashSet<String> ();
        }
        return this.patternRen;
    }

    public void addPatternRen(String nodeType) {
        getPatternRen().add(nodeType);
        
    }


    public void setMapIcons(Map<String, Icon> mapIcons) {
        this.mapIcons = mapIcons;
    }
    
    
    public List<String> getBalisesToToolTip() {
        if(this.balisesToToolTip == null){
            this.balisesToToolTip = new ArrayList<String>();
        }
        return this.balisesToToolTip;
    }

    
    public void setBalisesToToolTip(List<String> balisesToToolTip) {
        this.balisesToToolTip = balisesToToolTip;
    }
    
    
    
}
