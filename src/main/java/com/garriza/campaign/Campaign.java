package com.garriza.campaign;

/**
 * One entry of a page's "campaigns" array: its type (which decides what CampaignManager.doAction
 * does), its id, the labels shown in the page's campaign list, and the trigger area on the page.
 * The simple campaign types are mapped from the entry's JSON by Jackson, so every key an entry
 * carries has a property here or in the subclass.
 */
public abstract class Campaign {
    private int campaign_type;
    private int campaign_id;
    private String campaign_list_title;
    private String list_label;
    private String page_no;
    private Trigger trigger;

    public int getCampaign_type() {
        return campaign_type;
    }

    public void setCampaign_type(int campaign_type) {
        this.campaign_type = campaign_type;
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getCampaign_list_title() {
        return campaign_list_title;
    }

    public void setCampaign_list_title(String campaign_list_title) {
        this.campaign_list_title = campaign_list_title;
    }

    public String getList_label() {
        return list_label;
    }

    public void setList_label(String list_label) {
        this.list_label = list_label;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }
}
