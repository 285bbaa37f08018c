package com.garriza.campaign;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The area of the page that starts a campaign: its type, width ratio, height/width ratio, centre
 * (cx, cy) and thumbnail. In the page JSON the fields sit one level down,
 * {"trigger":{"trigger":{...}}}, both for JSONParser.parseTrigger and for the Jackson-mapped
 * campaigns.
 */
public class Trigger {
    private int trigger_type;
    private double width_ratio;
    private double hw_ratio;
    private double cx;
    private double cy;
    private String thumb_image_url;

    /**
     * Jackson: the outer "trigger" object holds the fields in an inner "trigger" object.
     */
    @JsonProperty("trigger")
    private void setInnerTrigger(Trigger inner) {
        if (inner == null) {
            return;
        }
        trigger_type = inner.trigger_type;
        width_ratio = inner.width_ratio;
        hw_ratio = inner.hw_ratio;
        cx = inner.cx;
        cy = inner.cy;
        thumb_image_url = inner.thumb_image_url;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
    }

    public double getWidth_ratio() {
        return width_ratio;
    }

    public void setWidth_ratio(double width_ratio) {
        this.width_ratio = width_ratio;
    }

    public double getHw_ratio() {
        return hw_ratio;
    }

    public void setHw_ratio(double hw_ratio) {
        this.hw_ratio = hw_ratio;
    }

    public double getCx() {
        return cx;
    }

    public void setCx(double cx) {
        this.cx = cx;
    }

    public double getCy() {
        return cy;
    }

    public void setCy(double cy) {
        this.cy = cy;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }
}
