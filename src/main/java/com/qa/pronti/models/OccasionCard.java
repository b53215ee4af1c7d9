/*
 * Describes one occasion card: a view type, a drawable resource id or an image URL, a name, and an
 * outfit count kept as a string. Five constructors fill different subsets of these fields. Any
 * field a constructor skips stays 0 or null, so code that reads getURL or getOccasionCardImg must
 * know which constructor made the card.
 */
package com.qa.pronti.models;

public class OccasionCard {
    /**
     * Intended values for viewType; no constructor checks that the value passed is one of them.
     */
    public static final int LAYOUT_CUSTOM = 1;
    public static final int LAYOUT_DEFAULT = 0;
    private String numOutfits;
    private int occasionCardImg;
    private String imgURL;
    private int viewType;
    private String name;

    /**
     * Leaves name and imgURL null.
     */
    public OccasionCard(int viewType, int  occasionCardImg, String numOutfits) {
        this.viewType = viewType;
        this.occasionCardImg = occasionCardImg;
        this.numOutfits = numOutfits;
    }

    public OccasionCard(int viewType, int  occasionCardImg, String numOutfits, String name) {
        this.viewType = viewType;
        this.occasionCardImg = occasionCardImg;
        this.numOutfits = numOutfits;
        this.name = name;
    }

    /**
     * Leaves occasionCardImg at 0.
     */
    public OccasionCard(int viewType, String imgURL, String numOutfits, String name) {
        this.viewType = viewType;
        this.imgURL = imgURL;
        this.numOutfits = numOutfits;
        this.name = name;
    }

    public OccasionCard(int viewType, int occasionCardImg, String imgURL, String numOutfits, String name) {
        this.viewType = viewType;
        this.occasionCardImg = occasionCardImg;
        this.imgURL = imgURL;
        this.numOutfits = numOutfits;
        this.name = name;
    }

    /**
     * Sets the same fields as the five-argument form except name, which stays null. Putting the
     * String before the int separates it from the other four-argument overloads, e.g. (0, "x", 5,
     * "3") resolves to this one.
     */
    public OccasionCard(int viewType, String imgURL, int occasionCardImg, String numOutfits) {
        this.viewType = viewType;
        this.occasionCardImg = occasionCardImg;
        this.numOutfits = numOutfits;
        this.imgURL =  imgURL;
    }



    public String getNumOutfits() {
        return numOutfits;
    }

    public void setNumOutfits(String numOutfits) {
        this.numOutfits = numOutfits;
    }

    public int getOccasionCardImg() {
        return occasionCardImg;
    }

    public void setOccasionCardImg(int occasionCardImg) {
        this.occasionCardImg = occasionCardImg;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        return imgURL;
    }


    public void setName(String name) {
        this.name = name;
    }

}
