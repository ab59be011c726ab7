package net.torlatix.component.a3dxmllist.renderer;

import javax.swing.Icon;
import javax.swing.JList;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DColorConstants;

/**
 * Relation variant: same text styling, but the icon shows the REL_DIR direction instead of the
 * type icon.
 */
public class A3DXMLRelationListRenderer extends A3DXMLAttribListRenderer{
    
	private static final long serialVersionUID = 3577575988250059628L;
	
	/* balise d'un noeud REL_DIR et des balise ASC et DESC */
    public static final String BALISE_REL_DIR	= "REL_DIR";
    public static final String REL_DESC			= "DESC";
    public static final String REL_ASC			= "ASC";
    
    @Override
    protected boolean buildRendererDisplay(JList list) {
    	try{
	        /* modification des informations associées si rendu grisé */
	        if(list.isEnabled() && isBlocked()){
	            this.setForeground(A3DColorConstants.A3D_OBJ_COLOR_FIXED_RGB);
	        }
	        
	        /* s'il est désactivé, on barre en plus le texte*/
	        if(isDeactivated()){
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
	        this.setIcon(getRelIcon());
	       
	        return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
    
    private Icon getRelIcon(){
        // Only the exact value "ASC" gives the up icon; "DESC", missing or any other value gives
        // the down icon.
        String sens = this.treeNode.getElement().getAttribute(BALISE_REL_DIR);
        if(A3DStringUtils.stringNotNullOrEmpty(sens) && sens.equals(REL_ASC) ){
            return ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16);
        }
        /* sinon on utilise celle du dessous par défaut */
        return ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16);
    }
    
    
}
