package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/** Classe de simplification surfaciques d'une polyligne 3D
 *
 * - Si deux points à une tolérance de tol, un des points est "déplacé"
 *   dans sa diagonal de sorte que le nuage global se simplifie, les nuages
 *   "se dédoublent"
 * - Les points isolés et les points milieux de segments sont enlevés
 */
public class SimplifPolyline3D {

    /** Tolerance par default */
    public double tol = 0.001;
    
    /** points constituant les extremites de la polyligne
     */
    Vec3[] points = null;

    /** extremites en X, Y et Z */
    double minx, miny, minz = minx;
    /** extremites en X, Y et Z */
    double maxx, maxy, maxz = maxx;

    /** barycentre de la polyligne */
    double barX, barY, barZ = barX;

    /** normale de la surface représenté par la polyligne 3D */
    Vec3 normale;


    /** Constructeurs
     * @param _polyline sous forme d'un tableau de points Vec3
     * @param _normale normale du squelette de surface
     */
    public SimplifPolyline3D(Vec3[] _polyline, Vec3 _normale) {
        this.points = _polyline;
        this.normale = _normale;
    }

    /**
     * Effectue les simplifications sur la polyligne
     *   - on calcule d'abord la tolerance et le centre de la bounding box"
     *   - on simplifie les points trop proches (on déplace les points voisins)
     *   - on enlève les doublons (dernier et premier sont identiques à la fin)
     *   - on enlève les points isolés (les points trop proches de droites)
     *   - on enlève les points milieux (les points sur une ligne de sommets)
     */
    public void effectuerSimplifications() {
        // Duplicates are removed twice because removing aligned and middle points can bring first
        // and last together again.
        computeTolAndBar();
        simplifier();
        enleverDoublonsPremierDernier();
        enleverPointsIsoles();
        enleverPointsMilieuSegments();
        enleverDoublonsPremierDernier();
    }

    /** Enlèvement des points milieux */
    public void simplifierDroite() {
        // Unlike effectuerSimplifications this only removes exactly aligned points and does not
        // touch tol or the barycentre.
        enleverPointsMilieuDroite();
    }


    /** @return les points simplifiés */
    public Vec3[] getPoints() {
        return points;
    }

    /**
     * Cette fonction peut être utilisée pour avoir directement les extrémités
     * de la polyligne simplifiée. Si le résultat est composé de 2 points ou plus
     * on renvoie le tableau pour considérer les points comme extrémités, si le
     * résultat n'est composé que d'un seul point ou si aucun point n'a été trouvé
     * on renvoie null *
     */
    public Vec3[] getExtremites() {
        // Returns null for fewer than two points, so callers must check before using the ends.
        if (points.length<2) return null;
        return points;
    }

    /**
     * On détermine la tolérance de la polyligne en fonction de
     * sa taille. On prend le 100 eme de la dimension la plus petite :
     * En fonction de la normale on privilégie une taille particulière
     * en x, y ou z
     * Si la tolérance par défaut est supérieure à la tolérance calculée
     * on conserve la tolérance par défaut
     * On détermine également le barycentre de la polyligne
     */
    public void computeTolAndBar() {
        if (points.length>1) {
            minx = points[0].x;
            maxx = minx;
            miny = points[0].y;
            maxy = miny;
            minz = points[0].z;
            maxz = minz;
            double sommeZ = points[0].z;
            double sommeY = points[0].y;
            double sommeX = points[0].x;
            for (int i=1; i<points.length; i++) {
                sommeX += points[i].x;
                sommeY += points[i].y;
                sommeZ += points[i].z;
                if (points[i].x < minx) minx = points[i].x;
                if (points[i].x > maxx) maxx = points[i].x;
                if (points[i].y < miny) miny = points[i].y;
                if (points[i].y > maxy) maxy = points[i].y;
                if (points[i].z < minz) minz = points[i].z;
                if (points[i].z > maxz) maxz = points[i].z;
            }
            barX = sommeX/((double)points.length);
            barY = sommeY/((double)points.length);
            barZ = sommeZ/((double)points.length);

            //taille du pseudo contour
            double tailleX = Math.abs(maxx - minx);
            double tailleY = Math.abs(maxy - miny);
            double tailleZ = Math.abs(maxz - minz);
            double nvTol;
            //normale suivant X
            if (Math.abs(normale.x)>0.5)
                nvTol = Math.min(tailleY, tailleZ);
            else if (Math.abs(normale.y)>0.5)
                nvTol = Math.min(tailleX, tailleZ);
            else nvTol = Math.min(tailleX, tailleY);
            // Tolerance is a hundredth of the smaller in-plane extent, e.g. a normal along z with
            // a 4 by 2 box gives 0.02, kept only if above the default 0.001.
            nvTol = nvTol/100.0;
            if (tol<nvTol) tol = nvTol;
        } else {
            System.out.println("\nNous sommes sur une polyline3D qui n'a pas assez de points !"+
                               "\nLa tolérance est donc 0!");
        }
    }


    /**
     * On parcoure l'ensemble des points. On conserve le premier point de base.
     * Puis pour chaque points suivant il faut s'assurer qu'il ne soit pas trop
     * proche du dernier point ajouté.
     * Les points sont trop proches si et seulement si leurs coordonnées X, Y et Z
     * sont toutes proches à tol près.
     * Dans ce cas on remplace le dernier point ajouté par les coordonnées
     * "éloignées du barycentre" des deux points. *
     */
    public void simplifier() {
        // Assumes a non-empty array; tmp[0] throws otherwise.
        Vec3[] tmp = new Vec3[points.length];
        //On parcoure tous les points
        tmp[0] = points[0];
        int nbPtsEnleves = 0;
        //on ajoute tous les points de base
        for (int j=1; j<points.length; j++) {
            //Si le point est trop proche, on vérifie
            if (tropProche(points[j], tmp[j-1-nbPtsEnleves])) {
                //les points à la même position,  on déplace le point base
                tmp[j-1-nbPtsEnleves] = coordEloigneesDuBar(tmp[j-1-nbPtsEnleves], points[j]);
                nbPtsEnleves++;
            } else tmp[j-nbPtsEnleves] = points[j]; //on ajoute le nouveau point
        }
        //les points nettoyées
        points = new Vec3[tmp.length - nbPtsEnleves];
        for (int i=0; i<points.length; i++) points[i] = tmp[i];
    }

    /** Renvoi la coordonnée du bar la plus éloigné parmis les deux points passés */
    public Vec3 coordEloigneesDuBar(Vec3 ptA, Vec3 ptB) {
        Vec3 res = new Vec3();
        //X
        if (ptA.x<barX) res.x = Math.min(ptA.x, ptB.x);
        else res.x = Math.max(ptA.x, ptB.x);
        //Y
        if (ptA.y<barY) res.y = Math.min(ptA.y, ptB.y);
        else res.y = Math.max(ptA.y, ptB.y);
        //Z
        if (ptA.z<barZ) res.z = Math.min(ptA.z, ptB.z);
        else res.z = Math.max(ptA.z, ptB.z);
        return res;
    }

    /** Renvoi true si les deux points sont trop proches selon chacun des axes
     * X, Y et Z (à tol près) *
     */
    public boolean tropProche(Vec3 ptA, Vec3 ptB) {
        boolean res = false;
        //3 cas en 3D, concatener
        if ( tropProche(ptA.x, ptB.x) && tropProche(ptA.y, ptB.y) && tropProche(ptA.z, ptB.z))
            res = true;
        return res;
    }

    /**
     * Renvoi true si les deux valeurs sont jugées trop pres l'une de l'autre
     */
    public boolean tropProche(double a, double b) {
        boolean res = false;
        // Strictly less than tol, so a difference exactly equal to tol is not too close.
        if (Math.abs(a-b) < tol)  res = true;
        return res;
    }

    /**
     * Peut arriver si on rajoute un point très proche du premier, donc après décalage
     * les deux points deviennent au même endroit.
     * On enlève alors le dernier point et on déplace le premier.*
     */
    public void enleverDoublonsPremierDernier() {
        if (points.length>1) {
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

     /**
     * Méthode permettant d'enlever les points isolés de la ligne de base.
     * On parcoure chaque points, et on regarde si les points de part et
     * d'autre sont dans l'axe. Si les deux extrémités sont alignées
     * alors le point milieu est inutile. Les points enlevés sont :
     *   - dans l'axe des deux autres points
     *   - trop proches les uns des autres (même points à une tol près)
     */
    public void enleverPointsIsoles() {
        ArrayList<Object> listNvxPts = new ArrayList<>();
        // With fewer than three points no triple can be tested and the array is left as is.
        if (points.length<3) return;
        //On fait effectue le test entre chaque point
        int lg = points.length;
        for (int i=0; i<lg; i++) {
            Vec3 ptA = points[i];
            // Indices wrap modulo lg because the polyline is closed; the last triples use the
            // first points.
            Vec3 ptP = points[(i+1)%lg];
            Vec3 ptB = points[(i+2)%lg];
            //deja on ajoute le premier
            listNvxPts.add(ptA);
            //Si les deux points précédant et suivant sont alignés
            if (Utils.pointsAlignes(ptA, ptP, ptB, tol)) {
                //ON en ajoute pas le suivant
                i++;
                //Les deux points sont trop proches, idem
                if (tropProche(ptA, ptB)) i++;
            }
        }
        //Il faut absolument vérifier que les premiers et derniers points ne sont pas
        //également alignés
        if (listNvxPts.size()>2) {
            Vec3 ptA = (Vec3)listNvxPts.get(listNvxPts.size()-1);
            Vec3 ptP = (Vec3)listNvxPts.get(0);
            Vec3 ptB = (Vec3)listNvxPts.get(1);
            if (Utils.pointsAlignes(ptA, ptP, ptB, tol)) listNvxPts.remove(0);
        }
        //on reset les points
        if (listNvxPts.size()<points.length) {
            points = new Vec3[listNvxPts.size()];
            for (int i=0; i<listNvxPts.size(); i++)
                points[i] = (Vec3)listNvxPts.get(i);
        }
    }


    /**
     * Méthode permettant d'enlever les points milieux des segments. On parcoure
     * chaque  points, puis on teste s'il se trouve sur la droite définit par les
     * deux autres extrémités. On fait ce test sur trois points successifs en itérant
     * jusqu'au dernier point.
     * On commence le test au premier point non aligné *
     */
    public void enleverPointsMilieuSegments() {
        ArrayList<Object> listNvxPts = new ArrayList<>();
        if (points.length<3) return;
        //On fait effectue le test entre chaque point
        int lg = points.length;
        //On doit commencer par le premier point non aligné
        boolean arret = false;
        int ind = 0;
        //On cherche le premier point non aligné en partant du premier
        while (!arret) {
            if (ind >= points.length) {
                arret = true;
            } else {
                Vec3 ptA = points[ind];
                Vec3 ptP = points[(ind + 1)%lg];
                Vec3 ptB = points[(ind + 2)%lg];
                //Si les deux points précédant et suivant sont alignés
                if (Utils.pointsAlignes(ptA, ptP, ptB, 0.000001))
                    ind++;
                else arret = true;
            }
        }
        //Si tous les points sont alignés, on prend le premier point
        //comme référence
        if (ind == points.length) {
            System.out.println("On a pas trouvé de suite de points non alignés : SimplifPolyline3D");
            ind = 0;
        }
        //On itère de ind à n à 0 à n-1
        for (int i=0; i<lg; i++) {
            Vec3 ptA = points[(ind+i)%lg];
            Vec3 ptP = points[(ind+i+1)%lg];
            Vec3 ptB = points[(ind+i+2)%lg];
            //deja on ajoute le premier
            listNvxPts.add(ptA);
            //Si le point milieu est sur le segment, on ne l'ajoute pas
            if (Utils.pointProcheDuSegment(ptP, ptA, ptB)) i++;
        }
        //on reset les points
        if (listNvxPts.size()<points.length) {
            points = new Vec3[listNvxPts.size()];
            for (int i=0; i<listNvxPts.size(); i++)
                points[i] = (Vec3)listNvxPts.get(i);
        }
    }

    /**
     * Enlève tous les points milieux dont les voisins sont sur une droite
     * avec une marge d'erreur de 0 !
     */
    public void enleverPointsMilieuDroite() {
        //Tant qu'on à des points milieux on effectue le test.
        boolean unPointEnleve = true;
        // Repeats until a pass removes nothing; each pass removes at most one point and restarts
        // from the beginning.
        while(unPointEnleve) {
            unPointEnleve = enleverPointsMilieuDroiteRec();
        }
    }

    /**
     * Enlève le premier point milieu trouvé sur une droite.
     * Renvoi true si un point à été enlevé *
     */
    public boolean enleverPointsMilieuDroiteRec() {
        boolean unPointEnleve = false;
        // Fewer than three points stops the outer loop, since nothing can be removed.
        if (points.length<3) return false;
        boolean arret = false;
        int cpt = 0;
        int lg = points.length;
        int indPtAEnleve = -1;
        while(!arret) {
            if (cpt >= lg)
                arret = true;
            else {
                Vec3 ptA = points[cpt];
                Vec3 ptB = points[(cpt+1)%lg];
                Vec3 ptC = points[(cpt+2)%lg];
                //Si les trois points sont alignés
                if (Utils.pointsAlignes(ptA, ptB, ptC, 0.0)) {
                    unPointEnleve = true;
                    arret = true;
                    //on doit enlever le point milieu des trois
                    indPtAEnleve = Utils.getPtMilieu(ptA, ptB, ptC)+cpt;
                    indPtAEnleve = indPtAEnleve%lg;
                } else cpt++;
            }
        }
        if (unPointEnleve) {
            // Copies every point except indPtAEnleve, shrinking the array by exactly one.
            Vec3[] tmp = new Vec3[points.length-1];
            int j = 0;
            for (int i=0; i<points.length; i++) {
                if (i != indPtAEnleve) {
                    tmp[j] = points[i];
                    j++;
                }
            }
            points = tmp;
        }
        return unPointEnleve;
    }

}
