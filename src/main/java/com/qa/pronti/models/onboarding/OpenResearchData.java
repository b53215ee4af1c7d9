/*
 * Holds a description plus the list of research sections, both replaceable through setters. The
 * list setter stores the given list itself, so later changes to it show here.
 */
package com.qa.pronti.models.onboarding;

import java.util.ArrayList;

public class OpenResearchData {

    String description;
    ArrayList<ResearchSection> research_sections;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<ResearchSection> getResearch_sections() {
        return research_sections;
    }

    public void setResearch_sections(ArrayList<ResearchSection> research_sections) {
        this.research_sections = research_sections;
    }
}
