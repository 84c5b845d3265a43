/*
 * Holds an integer id and a text label, set by the constructor and read through getters.
 */
package com.zenbezo.saxvideoplayer;

public class IdLabel {
    String label;
    int id;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId(){
      return  id;
    }

    public String getLabel(){
        return label;
    }
}
