/*
 * Maps each search-operator id to the label shown for it, using two parallel arrays that share one
 * index. The labels are mostly HTML strings that embed an icon URL, resolved with
 * Class.getResource when the class is loaded. getVisibleOperator scans the ids in order and
 * returns the label at the first match.
 */
package net.torlatix.gtp2.objects.gtprequest;

import net.torlatix.shared.ImgResources;

/**
 * Mapping des opérateurs possibles pour la
 * recherche de données effectué par une requête
 *
 */
public class ConditionTypeAndIds {
    /**
     * Index i here pairs with index i in tabOperatorText, and both arrays have 15 entries; any
     * change must be made at the same position in both.
     */
    public static final String[] tabOperatorId = {"EQUAL",
                                                  "EQUAL_IGNORE_CASE",
                                                  "CONTAIN",
                                                  "CONTAIN_IGNORE_CASE",
                                                  "GREATER_THAN",
                                                  "GREATER_THAN_EQUAL",
                                                  "LOWER_THAN",
                                                  "LOWER_THAN_EQUAL",
                                                  "ENU_CONTAIN",
                                                  "ENU_CONTAIN",
                                                  "ENU_CONTAIN_ALL",
                                                  "START_WITH",
                                                  "START_WITH_IGNORE_CASE",
                                                  "END_WITH",
                                                  "END_WITH_IGNORE_CASE"};

    /**
     * Each HTML label puts the URL of an icon resource, resolved relative to this class, into an
     * img tag; entries 8 to 10 are plain text with no icon.
     */
    public static final String[] tabOperatorText = {"<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_EQUAL)+"\">"+"égal</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_EQUAL_IGNORE_CASE)+"\">"+"égal <i>(ignore la casse)</i></html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_CONTAIN)+"\">"+"contient</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_CONTAIN_IGNORE_CASE)+"\">"+"contient <i>(ignore la casse)</i></html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_GREATER_THAN)+"\">"+"supérieur</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_GREATER_THAN_EQUAL)+"\">"+"supérieur ou égal</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_LOWER_THAN)+"\">"+"inférieur</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_LOWER_THAN_EQUAL)+"\">"+"inférieur ou égal</html>",
                                                    "Contient",
                                                    "Contient une partie",
                                                    "Contient l'ensemble",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_START_WITH)+"\">"+"commence par</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_START_WITH_IGNORE_CASE)+"\">"+"commence par <i>(ignore la casse)</i></html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_END_WITH)+"\">"+"finit par</html>",
                                                    "<html><img src=\""+new ConditionTypeAndIds().getClass().getResource(ImgResources.I_END_WITH_IGNORE_CASE)+"\">"+"finit par <i>(ignore la casse)</i></html>"};

    /**
     * Pour un ID d'opérateur, renvoi son nom
     */
    public static String getVisibleOperator(String operator)
    {
        // Linear scan that stops at the first equal id; for ENU_CONTAIN, listed at indexes 8 and
        // 9, this returns the index-8 label "Contient".
        for(int i = 0;i<tabOperatorId.length;i++)
        {
            if (tabOperatorId[i].equals(operator))
                return tabOperatorText[i];
        }
        // A null or unknown operator id gets null, not an empty label.
        return null;
    }
}
