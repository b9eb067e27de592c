/*
 * Holds the last registered headword, part of speech and meaning in static fields, which each
 * construction overwrites.
 */
package jp.norletor.cecilcat.mdic.editor;

public class ParameterSets {
    public static String HEAD;
    public static String POS;
    public static String MEAN;
    public ParameterSets(String head, String pos, String meaning){
	HEAD = head;
	POS = pos;
	MEAN = meaning;
    }
}
