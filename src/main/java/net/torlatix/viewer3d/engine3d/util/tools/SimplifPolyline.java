package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Classe de simplification surfaciques d'une polyligne.
 *
 * - Si deux points à une tolérance de tol, un des points est "déplacé"
 *   dans sa diagonal de sorte que le nuage global se simplifie, les nuages
 *   "se dédoublent"
 * - Si deux points successifs se trouve sur une parallèle à X ou Y et que
 *   ces deux points sont tropProche selon l'axe le troisième points sera déplacé
 *   selon l'autre axe
 */
public class SimplifPolyline {

    /** Tolerance */
    public double tol = 1e-06;
    
    /** points constituant la polyline dans le plan X Y */
    Vec3[] points = null;

    /** extremite en X et Y */
    double minx, miny = minx;
    /** extremite en X et Y */
    double maxx, maxy = maxx;

    /** barycentre de la polyligne */
    double barX, barY = barX;


    /** Constructeurs
     * @param polyline sous forme d'un tableau de points Vec3
     */
    public SimplifPolyline(Vec3[] polyline) {
        this.points = polyline;
    }

    /** Constructeurs
     * @param polyline sous forme d'une liste de points Vec3
     */
    public SimplifPolyline(ArrayList<Object> polyline) {
        points = Utils.listToTabVec3(polyline);
    }

    /**
     * Effectue les simplifications sur la polyligne
     *   - on calcule d'abord la tolerance et le centre de la bounding box"
     *   - on simplifie les points trop proches
     */
    public void effectuerSimplifications() {
        // Order matters: simplifier and coordEloigneesDuBar read tol and the barycentre set by
        // computeTolAndBar.
        computeTolAndBar();
        simplifier();
        enleverDoublonsPremierDernier();
    }

    /** @return les points simplifiés */
    public Vec3[] getPoints() {
        return points;
    }

    /** @return les points simplifiés */
    public ArrayList<Object> getListPoints() {
        return Utils.tabVec3ToList(points);
    }


    /**
     * On détermine la tolérance de la polyligne en fonction de
     * sa taille. On prend le 1000 eme de la dimension la plus petite : DimX ou DimY.
     * Si la tolérance par défaut est supérieure à la tolérance calculée
     * on conserve la tolérance par défaut
     * On détermine également le barycentre de la polyligne
     */
    public void computeTolAndBar() {
        // With one point or none, tol keeps its default and min, max and barycentre stay at zero;
        // the message about a zero tolerance does not match the field value.
        if (points.length>1) {
            minx = points[0].x;
            maxx = minx;
            miny = points[0].y;
            maxy = miny;
            double sommeY = points[0].y;
            double sommeX = points[0].x;
            for (int i=1; i<points.length; i++) {
                sommeX += points[i].x;
                sommeY += points[i].y;
                if (points[i].x < minx) minx = points[i].x;
                if (points[i].x > maxx) maxx = points[i].x;
                if (points[i].y < miny) miny = points[i].y;
                if (points[i].y > maxy) maxy = points[i].y;
            }
            barX = sommeX/((double)points.length);
            barY = sommeY/((double)points.length);

            //taille du pseudo contour
            double tailleX = Math.abs(maxx - minx);
            double tailleY = Math.abs(maxy - miny);
            // Tolerance is a thousandth of the smaller extent, e.g. a 20 by 5 box gives 0.005,
            // used only if larger than the default 1e-06.
            double nvTol = Math.min(tailleX, tailleY);
            nvTol = nvTol/1000.0;
            if (tol<nvTol) tol = nvTol;
        } else {
            System.out.println("\nNous sommes sur une polyline qui n'a pas assez de points !"+
                               "\nLa tolérance est donc 0!");
        }
    }


    /**
     * On parcoure l'ensemble des points. On conserve le premier point de base.
     * Puis pour chaque points suivant il faut s'assurer qu'il ne soit pas trop
     * proche d'un autre.
     * Pour cela il faut s'assurer que les coordonnées X et Y d'un point successif,
     * ne sont pas trop proche d'un point déjà ajouter.
     * Les points sont trop proche si et seulement si :
     * o les coordonnées X sont identiques et les Y trop proches
     * o les coordonnée Y sont identiques et les X trop proches
     * Pour simplifier dans le cas où deux points sont trop proches alors le
     * point suivant semble être et le dernier point ajouté se trouve forcément dans
     * la diagonal du bloc.
     * On va donc modifié les deux coordonnées "éloignées du barycentre".
     */
    public void simplifier() {
        // Assumes at least one point; an empty array throws on tmp[0].
        Vec3[] tmp = new Vec3[points.length];
        //On parcoure tous les points
        tmp[0] = points[0];
        int nbPtsEnleves = 0;
        //on ajoute tous les points de base
        for (int j=1; j<points.length; j++) {
            //Si le point est trop proche, on vérifie
            if (tropProche(points[j], tmp[j-1-nbPtsEnleves])) {
                //les points à la même position,
                //on déplace le point base
                tmp[j-1-nbPtsEnleves] = coordEloigneesDuBar(tmp[j-1-nbPtsEnleves], points[j]);
                nbPtsEnleves++;
            } else tmp[j-nbPtsEnleves] = points[j]; //on ajoute le nouveau point
        }
        //les points nettoyées
        points = new Vec3[tmp.length - nbPtsEnleves];
        // Copies only the filled prefix of tmp; the tail slots of removed points are discarded.
        for (int i=0; i<points.length; i++) points[i] = tmp[i];
    }

    /** Renvoi la coordonnée du bar la plus éloigné parmis les deux points passés
     */
    public Vec3 coordEloigneesDuBar(Vec3 ptA, Vec3 ptB) {
        // The result always has z set to 0, so any z of the input points is lost on merged points.
        Vec3 res = new Vec3();
        res.z = 0;
        //X
        if (ptA.x<barX) res.x = Math.min(ptA.x, ptB.x);
        else res.x = Math.max(ptA.x, ptB.x);
        //Y
        if (ptA.y<barY) res.y = Math.min(ptA.y, ptB.y);
        else res.y = Math.max(ptA.y, ptB.y);
        return res;
    }

    /** Renvoi true s'il faut ajouter le seconds point à la suite du premier.
     * Si les deux points ne sont pas "trop proches", on l'ajoute à la suite, *
     * dans le cas contraire on ne le rajoute pas, il faudra le décaler*
     */
    public boolean tropProche(Vec3 ptA, Vec3 ptB) {
        boolean res = false;
        //Cas d'égalité en X
        if ( (float) ptA.x == (float) ptB.x && Math.abs(ptA.y - ptB.y)<tol)
            res = true;
        //Cas d'égalité en Y
        if ( (float) ptA.y == (float) ptB.y && Math.abs(ptA.x - ptB.x)<tol)
            res = true;
        return res;
    }

    /**
     * Peut arriver si on rajoute un point très proche du premier, donc après décalage
     * les deux points deviennent au même endroit.
     * On enlève alors le dernier point et on déplace le premier.*
     */
    public void enleverDoublonsPremierDernier() {
        if (points.length>1) {
            // Only the first and last point are compared, since the polyline is treated as closed
            // and they become neighbours.
            if (tropProche(points[0],points[points.length-1])) {
                Vec3[] vBaseBis = new Vec3[points.length-1];
                //on déplace le premier
                vBaseBis[0] = coordEloigneesDuBar(points[0], points[points.length-1]);
                //on ajoute tous les points sauf le dernier
                for (int j=1; j<vBaseBis.length; j++) vBaseBis[j] = points[j];
                points = vBaseBis;
            }
        }
    }

}
