/*
 * Carries a single share string, readable through the getter but set by no constructor or setter
 * here.
 */
package com.qa.pronti.models.recommend;

public class ShareOutfit {
    String share;

    public String getShare() {
        return share;
    }

}
