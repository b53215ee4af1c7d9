/*
 * Models a selectable occasion bubble: a drawable resource id, a name, and a selection flag that
 * callers toggle through setSelected.
 */
package com.qa.pronti.models.addOccasion;

public class OccasionBubble {
    private int occasionBubbleImg;
    private String occasionName;
    private boolean isSelected;

    public OccasionBubble(int occasionBubbleImg, String occasionName) {
        this.occasionBubbleImg = occasionBubbleImg;
        this.occasionName = occasionName;
        // Every new bubble starts unselected; a boolean field would default to false anyway.
        isSelected = false;
    }

    public int getOccasionBubbleImg() {
        return occasionBubbleImg;
    }

    public void setOccasionBubbleImg(int occasionBubbleImg) {
        this.occasionBubbleImg = occasionBubbleImg;
    }

    public String getOccasionName() {
        return occasionName;
    }

    public void setOccasionName(String occasionName) {
        this.occasionName = occasionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
