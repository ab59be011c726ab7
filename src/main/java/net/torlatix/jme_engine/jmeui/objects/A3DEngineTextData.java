package net.torlatix.jme_engine.jmeui.objects;

import com.jme.renderer.ColorRGBA;

/**
 * @description : Class used to pack various text components (String, Font, Color, elevation)
 */

public class A3DEngineTextData implements Cloneable {

  // ////////////////////
  // ATTRIBUTES
  // ////////////////////

  private String textData;
  private java.awt.Font police;
  private java.awt.Color color;
  private float elevation;

  // ////////////////////
  // CONSTRUCTOR
  // ////////////////////
  public A3DEngineTextData(final java.awt.Font police, final java.awt.Color color) {
    this.setPolice(police);
    this.setColor(color);
    this.setElevation(1.0f);
  }

  public A3DEngineTextData(
    final String textData,
    final java.awt.Font police, final java.awt.Color color) {
    this.setTextData(textData);
    this.setPolice(police);
    this.setColor(color);
    this.setElevation(1.0f);
  }

  public A3DEngineTextData(
    final String textData,
    final java.awt.Font police,
    final java.awt.Color color,
    final float elevation) {
    this.setTextData(textData);
    this.setPolice(police);
    this.setColor(color);
    this.setElevation(elevation);
  }

  // ////////////////////
  // METHODS
  // ////////////////////
  /**
   * Creates a cloned instance of an engine text data.
   *
   * @return A cloned instance of an engine text data.
   */
  @Override
  public A3DEngineTextData clone() throws CloneNotSupportedException {
    // This is a shallow copy: the font and color references are shared.
    return new A3DEngineTextData(this.getTextData(), this.getPolice(), this.getColor(), this.getElevation());
  }

  /**
   * Returns the color of the text
   * 
   * @return java.awt.Color : color
   */
  public java.awt.Color getColor() {
    return color;
  }

  /**
   * Returns the JME color of the text
   * 
   * @return ColorRGBA : color (black if no color is set)
   */
  public ColorRGBA getJmeColor() {
    if (this.color != null) {
      // AWT channels 0-255 map to 0-1. For example, red 255 becomes 1.0 and 128 becomes about
      // 0.502.
      return new ColorRGBA(
        this.color.getRed() / 255f, this.color.getGreen() / 255f, this.color.getBlue() / 255f, this.color.getAlpha() / 255f);
    } 
    else
      return ColorRGBA.black;
  }

  /**
   * Returns the font of the text
   * 
   * @return Font : font
   */
  public java.awt.Font getPolice() {
    return police;
  }

  /**
   * Returns the text
   * 
   * @return String : text
   */
  public String getTextData() {
    return textData;
  }

  /**
   * Returns the elevation of the text
   * 
   * @return float : elevation
   */
  public float getElevation() {
    return elevation;
  }

  /**
   * Set the text
   * 
   * @param String : text
   */
  public void setTextData(final String textData) {
    this.textData = textData;
  }

  /**
   * Sets the color of the text
   * 
   * @param java.awt.Color : color
   */
  public void setColor(final java.awt.Color color) {
    this.color = color;
  }

  /**
   * Sets the font of the text
   * 
   * @param Font : font
   */
  public void setPolice(final java.awt.Font police) {
    this.police = police;
  }

  /**
   * Sets the elevation of the text
   * 
   * @param float : elevation
   */
  public void setElevation(final float elevation) {
    this.elevation = elevation;
  }

}
