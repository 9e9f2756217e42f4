/*
 * Three text alignments, each holding its own name string. find matches text case-insensitively,
 * so "center" gives CENTER, and returns null for null or unknown text.
 */
package net.sf.briraTia.to;

public enum Alignment {

    RIGHT("RIGHT"), CENTER("CENTER"), LEFT("LEFT");

    String name;

    Alignment(String name) {
        this.name = name;
    }

    public static Alignment find(String name) {
        if (name == null) {
            return null;
        }
        for (Alignment algn : Alignment.values()) {
            if (algn.name.equalsIgnoreCase(name)) {
                return algn;
            }
        }
        return null;
    }
}
