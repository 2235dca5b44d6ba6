/*
 * Plain holder for catRes, sample1 and items, all public and set by its one constructor.
 */
package com.Sylaza.SweetSelfieCandy.model;

public class Category {

    public int catRes;
    public int[] items;
    public int sample1;


    public Category(int catRes, int sample, int[] items) {
        this.catRes = catRes;
        this.sample1 = sample;
        this.items = items;
    }
}
