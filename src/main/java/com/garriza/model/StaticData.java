package com.garriza.model;

/**
 * The addresses of the About us and FAQ pages.
 */
public class StaticData {
    private String about_us_url;
    private String faq_rul;

    public String getAbout_us_url() {
        return about_us_url;
    }

    public void setAbout_us_url(String about_us_url) {
        this.about_us_url = about_us_url;
    }

    public String getFaq_rul() {
        return faq_rul;
    }

    public void setFaq_rul(String faq_rul) {
        this.faq_rul = faq_rul;
    }
}
