package com.qa.pronti.models.onboarding;

/**
 * One section of the research screen data. No caller reads it, so it holds no fields.
 */
public class ResearchSection {
}
