package net.torlatix.utils;

public class A3DIfcConstants
{
   /**
    * Set to true to correct normal of faces to be coherent
    */
   public final static boolean NORMAL_CORRECTION = true;
   


}
