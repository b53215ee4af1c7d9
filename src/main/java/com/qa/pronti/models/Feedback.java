/*
 * Holds the answers from a feedback form, plus a platform and a version string. The constructor
 * stores each empty string as null, while the setters store values unchanged, so setters can leave
 * empty strings in place.
 */
package com.qa.pronti.models;

public class Feedback {
    String how_can_we_improve=null;
    String what_do_you_already_like=null;
    String feel_if_no_longer_use_pronti=null;
    String email_address=null;
    Boolean help_further=null;
    String platform = null, version = null;
    Boolean isChecked = null;

    public Feedback(String how_can_we_improve, String what_do_you_already_like, String feel_if_no_longer_use_pronti, String email_address, Boolean help_further, String platform, String version){
        // isEmpty is called on every string argument, so a null argument throws
        // NullPointerException instead of becoming null.
        this.how_can_we_improve = how_can_we_improve.isEmpty() ? null : how_can_we_improve;
        this.what_do_you_already_like = what_do_you_already_like.isEmpty() ? null : what_do_you_already_like;
        this.feel_if_no_longer_use_pronti = feel_if_no_longer_use_pronti.isEmpty() ? null : feel_if_no_longer_use_pronti;
        this.email_address = email_address.isEmpty() ? null : email_address;
        // The cast unboxes the Boolean, so a null help_further throws NullPointerException; a
        // non-null value is boxed again on assignment.
        this.help_further = (boolean)help_further;
        this.platform = platform.isEmpty() ? null : platform;
        // For example, version "" is stored as null, while " " is kept, since isEmpty does not
        // trim.
        this.version = version.isEmpty() ? null : version;
    }

    public String getHow_can_we_improve() {
        return how_can_we_improve;
    }

    public void setHow_can_we_improve(String how_can_we_improve) {
        this.how_can_we_improve = how_can_we_improve;
    }

    public String getWhat_do_you_already_like() {
        return what_do_you_already_like;
    }

    public void setWhat_do_you_already_like(String what_do_you_already_like) {
        this.what_do_you_already_like = what_do_you_already_like;
    }

    public String getFeel_if_no_longer_use_pronti() {
        return feel_if_no_longer_use_pronti;
    }

    public void setFeel_if_no_longer_use_pronti(String feel_if_no_longer_use_pronti) {
        this.feel_if_no_longer_use_pronti = feel_if_no_longer_use_pronti;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public Boolean getHelp_further() {
        return help_further;
    }

    public void setHelp_further(Boolean help_further) {
        this.help_further = help_further;
    }
}
