package net.torlatix.viewer3d.engine3d.objects.overlay;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Description d'un texte à afficher 
 *
 */
public class TextOverlay2D {

	private String 		name;
	private String 		sentence;
	
	private Vec3 		position;
	private Vec3 		color;
	
	private DefaultFont2D	font2D;
	/**
	 * Default of 13 matches the 8x13 bitmap font; the constructor always overwrites it.
	 */
	private int 		fontHeight	= 13;
	
    // Types et tailles différentes de fontes
    public final static int BITMAP_8_BY_13 		= 3;
    /**
     * These codes are handed unchanged to DefaultFont2D as its font id, so they must be valid GLUT
     * font ids.
     */
    public final static int BITMAP_9_BY_15 		= 2;
    public final static int HELVETICA_10 		= 6;
    public final static int HELVETICA_12 		= 7;
    public final static int HELVETICA_18 		= 8;
    public final static int TIMES_ROMAN_10 		= 4;
    public final static int TIMES_ROMAN_24 		= 5;
    
    

    /**
     * Constructeur
     */
	public TextOverlay2D(Canvas3D canvas, String sentence, String name, Vec3 position, 
            Vec3 color, int font, int fontHeight) {
        this.sentence = sentence;
        this.position = position;
        this.color = color;
        this.fontHeight = fontHeight;
        this.name = name;
        
        // The font is built once here, so setFontHeight later changes only the stored field, not
        // font2D's height.
        this.font2D = new DefaultFont2D(font, fontHeight, canvas);
	}

	/**
	 * @return couleur du texte (Réd,Vert,Blue entre 0.0 et 1.0)
	 */
	public Vec3 getColor() {
		return color;
	}

	/**
	 * @return fonte utilisée pour ce texte
	 */
	public DefaultFont2D getFont() {
		return font2D;
	}

	/**
	 * @return hauteur de la fonte
	 */
	public int getFontHeight() {
		return fontHeight;
	}

	/**
	 * @return nom du texte
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return position du coin en haut à gauche de la zone de texte (en pixel)
	 */
	public Vec3 getPosition() {
		return position;
	}

	/**
	 * @return String chaine de caractères à diplayer
	 */
	public String getSentence() {
		return sentence;
	}

	/**
	 * @param color couleur du texte (Réd,Vert,Blue entre 0.0 et 1.0)
	 */
	public void setColor(Vec3 color) {
		this.color = color;
	}

	/**
	 * @param fontHeight hauteur de la fonte
	 */
	public void setFontHeight(int fontHeight) {
		// Does not rebuild font2D, so getStringHeight on the font keeps the height given at
		// construction.
		this.fontHeight = fontHeight;
	}

	/**
	 * @param name nom du texte
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param position position du coin en haut à gauche de la zone de texte (en pixel)
	 */
	public void setPosition(Vec3 position) {
		this.position = position;
	}

	/**
	 * @param sentence chaine de caractères à displayer
	 */
	public void setSentence(String sentence) {
		this.sentence = sentence;
	}
}
