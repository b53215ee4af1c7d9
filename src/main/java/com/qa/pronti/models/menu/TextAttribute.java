package com.qa.pronti.models.menu;

/**
 * One styling attribute of a legal text's body. Callers only count them, so no field is read.
 */
public class TextAttribute {
}
