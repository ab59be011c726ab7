/*
 * Provides plane-geometry helpers that use only the x and y of points (z is ignored), plus
 * rounding helpers. The area overloads apply the shoelace sum to consecutive pairs without adding
 * a closing edge, so the first point must be repeated at the end. The perimeter overloads do add
 * the closing edge.
 */
package net.torlatix.utils;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class MathUtils
{
   /**
    * As a non-static inner class, Pt can only be created through a MathUtils instance.
    */
   class Pt
   {
      public Pt(double x, double y)
      {
         this.x=x;
         this.y=y;
      }
      public double x,y;

   }


   public static double abs(double v)
   {

      if (v<0)
         return -v;

      else
         return v;
   }



   /**
    * Gives a positive result for counter-clockwise order. For the square
    * (0,0),(1,0),(1,1),(0,1),(0,0), sum=2 and sum2=0, giving 1.0.
    */
   public static double computeArea(ArrayList<?> points)
   {
      double sum=0;
      double sum2=0;
      int size = points.size();
      for (int i=0;i<size-1;i++)
      {
         Vec3 p1 = (Vec3)points.get(i);
         Vec3 p2 = ((Vec3)(points.get(i+1)));
         sum+=p1.x*p2.y;
         sum2+=p1.y*p2.x;
      }

      return (sum-sum2)*0.5;
   }

   /**
    * Returns the share of integer grid points inside the bounding box that fall within the
    * polygon, not an area; an empty bounding box gives 0/0, which is NaN.
    */
   public static double computeArea(Polygon p)
   {
      Rectangle b=p.getBounds();
      double maxX=b.getMaxX();
      double minX=b.getMinX();
      double maxY=b.getMaxY();
      double minY=b.getMinY();
      double boundSurface=b.width*b.height;

      double in=0;
      double out=0;
      double ratio=0;

      for (double x=minX;x<maxX;x++)
         for (double y=minY;y<maxY;y++)
         {
            if (p.contains(x,y))
               in++;

            else
               out++;

         }
      ratio=in/(in+out);

      return ratio;
   }



   public  double computeArea(Pt[] points)
   {
      double sum=0;
      double sum2=0;
      for (int i=0;i<points.length-1;i++)
      {
         sum+=points[i].x*points[i+1].y;
         sum2+=points[i].y*points[i+1].x;
      }

      return (sum-sum2)*0.5;
   }

   public static double computeArea(Vec3[] points)
   {
      double sum=0;
      double sum2=0;
      for (int i=0;i<points.length-1;i++)
      {
         sum+=points[i].x*points[i+1].y;
         sum2+=points[i].y*points[i+1].x;
      }

      return (sum-sum2)*0.5;
   }

   /**
    * Requires at least one point, because the closing edge reads get(size-1).
    */
   public static double computePerimeter(ArrayList<?> points)
   {
      double sum=0;
      int size = points.size();
      for (int i=0;i<size-1;i++)
      {
         Vec3 p1 = (Vec3)points.get(i);
         Vec3 p2 = (Vec3)points.get(i+1);
         sum+=length(p1,p2);
      }
      sum+=length((Vec3)points.get(size-1),(Vec3)points.get(0));
      return sum;
   }

   public static double computePerimeter(Vec3[] points)
   {
      double sum=0;

      for (int i=0;i<points.length-1;i++)
      {
         sum+=length(points[i],points[i+1]);

      }
      sum+=length(points[points.length-1],points[0]);
      return sum;
   }

   /**
    * return the distance between a and b in the xy plane
    */
   public static double length(Vec3 a, Vec3 b )
   {

      double ac = abs(a.x -b.x);
      double bc = abs(b.y-a.y);
      // Euclidean distance in the xy plane; squaring makes the abs calls change nothing.
      return Math.sqrt(square(ac)+square(bc) );
   }


   public static void main(String[] args)
   {
      new MathUtils().demo();


   }

   /**
    * Scales by 1000 and truncates toward zero: 1.2345 gives 1234.
    */
   public static int p(double v)
   {
      return (int)(1000*v);
   }

   /**
    * arrondi
    * @param uv valeur réelle
    * @param p nombre de chiffres aprés la virgule
    * @return réel arrondi
    */
   public static final double rnd(double uv, int p)
   {
      // Rounds half-up only for non-negative values, because the int cast truncates: rnd(2.346,2)
      // goes 234.6, 235.1, 235, giving 2.35, while -2.346 gives -2.34.
      double v=uv*Math.pow(10,p);
      v = (int) (v + 0.5);
      v /= Math.pow(10,p);
      return v;
   }

   public static final double rnd2(double v)
   {
      v*=100;
      v = (int) (v+0.5);
      v/=100;
      return v;
   }

   public static final double rnd2(String sv)
   {
      return rnd2(Double.parseDouble(sv));
   }

   public static double square(double v)
   {
      return v*v;
   }


   public void demo()
   {
      Vec3 points[]={
       new Vec3(  0,0,0)  ,
       new Vec3( 3.278259441685805e-09   ,-6.46000002235175   ,0)   ,
       new Vec3( 4.150000002682212       ,-6.46000002235175   ,0)   ,
       new Vec3( 4.150000003278258       ,-4.370000022351746  ,0)   ,
       new Vec3( 5.21000000327826        ,-4.370000022351746  ,0)   ,
       new Vec3( 5.21000000327826        ,0               ,0)   ,
       new Vec3( 4.430000003278257       ,0               ,0)   ,
       new Vec3( 4.430000003278256       ,0.06999999046325911 ,0)   ,
       new Vec3( 0.780000003278257       ,0.06999999046325911 ,0)   ,
   new Vec3( 0.780000003278257      ,0               ,0)   , // 780 ; 0
   new Vec3( 0                      ,0               ,0)   // 0 ; 0


      };



   }




}
