package com.dravator.app.graphql.gen.types;

/** The app settings: which help rows the My tab shows, and where they lead. */
public class GCAppSettings {
    private Boolean faqEnabled;
    private Boolean serviceEnabled;
    private String faqUrl;
    private String serviceEmail;

    public Boolean isFaqEnabled() {
        return faqEnabled;
    }

    public Boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }
}
