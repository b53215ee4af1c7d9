/*
 * Describes one colour choice entry of one of two kinds: a "none" entry with an image, or a colour
 * entry with a colour int, a selected-indicator image and a label. viewType tells which kind it
 * is. Each of the two constructors fills only the fields of its own kind, leaving the rest at 0 or
 * null.
 */
package com.qa.pronti.models.closet;

public class SelectedColor {

    /**
     * Intended values for viewType; nothing here checks that the value passed matches the
     * constructor used.
     */
    public static final int layoutColor = 1;
    public static final int layoutNone = 0;
    private int viewType;
    private int color;
    private int noneImg;
    private int selectedIndicatorImg;
    private String colorText;

    public SelectedColor(int viewType, int noneImg) {
        this.viewType = viewType;
        this.noneImg = noneImg;
    }

    public int getNoneImg() {
        return noneImg;
    }

    public void setNoneImg(int noneImg) {
        this.noneImg = noneImg;
    }

    public SelectedColor(int viewType, int color, int selectedIndicatorImg, String colorText) {
        this.viewType = viewType;
        this.color = color;
        this.selectedIndicatorImg = selectedIndicatorImg;
        this.colorText = colorText;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSelectedIndicatorImg() {
        return selectedIndicatorImg;
    }

    public void setSelectedIndicatorImg(int selectedIndicatorImg) {
        this.selectedIndicatorImg = selectedIndicatorImg;
    }

    public String getColorText() {
        return colorText;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
