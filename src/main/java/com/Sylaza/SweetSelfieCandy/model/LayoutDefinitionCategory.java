/*
 * Groups layout definitions under either a text name or an int resource, and shows whichever is
 * set on a TextView.
 */
package com.Sylaza.SweetSelfieCandy.model;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable {

    public String catName;
    public int catRes;
    public ArrayList<LayoutDefinition> layoutDefinitions;

    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefinitions){
        this.catName=catName;
        this.layoutDefinitions=layoutDefinitions;
    }

    public LayoutDefinitionCategory(int catRes, ArrayList<LayoutDefinition> layoutDefinitions){
        this.catRes=catRes;
        this.layoutDefinitions=layoutDefinitions;
    }

    /**
     * A non-null catName wins: its text is shown and the drawables are cleared. Otherwise the text
     * is emptied and catRes becomes the left drawable, and a catRes of 0 shows no icon.
     */
    public void setCatName(TextView catname) {

        if (this.catName != null) {
            catname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            catname.setText(this.catName);

        } else {
            catname.setText("");
            catname.setCompoundDrawablesWithIntrinsicBounds(this.catRes, 0, 0, 0);
        }
    }
}
