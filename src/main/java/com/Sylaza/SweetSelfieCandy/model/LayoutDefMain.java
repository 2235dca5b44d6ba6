/*
 * Serializable wrapper that keeps the list of LayoutDefinitionCategory objects given to its
 * constructor.
 */
package com.Sylaza.SweetSelfieCandy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefMain implements Serializable{

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories)

    {
        this.categories=categories;

    }

    public ArrayList<LayoutDefinitionCategory> categories;
}
