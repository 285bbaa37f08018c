/*
 * Checks that JSONParser.parseAllCampaign turns a page's JSON into a Tag holding typed campaign
 * objects, defaults, and menus, and that parseTagZipData updates the CopiedBookDataHolder
 * singleton. The page and entry helpers build the JSON text by string concatenation. Every
 * campaign shares the same trigger text, so trigger values can be checked on any campaign type.
 */
package com.garriza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Website;
import com.garriza.model.Tag;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /**
     * The entries embed this text under their own "trigger" key, so the values end up nested at
     * trigger.trigger. The cx, cy and hw_ratio assertions expect the parser to find them there.
     */
    private static final String TRIGGER =
            "{\"trigger\":{\"trigger_type\":1,\"width_ratio\":0.5,\"hw_ratio\":1.2,\"cx\":0.25,\"cy\":0.75,\"thumb_image_url\":\"content/t.png\"}}";

    /**
     * The extra text is spliced in as is, so it must be empty or begin with a comma. The campaigns
     * text is the comma-joined output of entry.
     */
    private static JSONObject page(String campaigns, String extra) throws Exception {
        return new JSONObject("{\"id\":70,\"book_id\":7,\"trackable_name\":\"3\",\"name\":\"Page 3\",\"book_name\":\"Sample\","
                + "\"thumb_image_url\":\"content/3_small.png\",\"barcode\":\"\"" + extra + ",\"campaigns\":[" + campaigns + "]}");
    }

    /**
     * The keys text follows the same leading-comma rule. The campaign id is type plus 1000 and the
     * title is "T" followed by the type; type 110 gives 1110 and "T110", as asserted below.
     */
    private static String entry(int type, String keys) {
        return "{\"campaign_type\":" + type + ",\"campaign_id\":" + (type + 1000) + ",\"campaign_list_title\":\"T" + type
                + "\",\"list_label\":\"L\",\"page_no\":\"3\"" + keys + "}";
    }

    @Test
    public void pageWithWebsiteGifAndBookCampaignParsesIntoTypedCampaigns() throws Exception {
        // Types 1, 16 and 110 are expected to come back as Website, Gif and CampaignBooks, in the
        // same order as in the array. For the book type, the raw "campaign" object is kept and
        // exposed through getJsonObject.
        Tag tag = JSONParser.parseAllCampaign(page(
                entry(1, ",\"uri\":\"http://127.0.0.1/site\",\"trigger\":" + TRIGGER) + ","
                        + entry(16, ",\"uri\":\"content/a.gif\",\"trigger\":" + TRIGGER) + ","
                        + entry(110, ",\"campaign\":{\"setup\":{\"heading\":\"H\"}},\"trigger\":" + TRIGGER),
                ",\"publisher_id\":5,\"menu_type\":2"));

        assertEquals(70, tag.getId());
        assertEquals(7, tag.getBookId());
        assertEquals("3", tag.getTrackableName());
        assertEquals("Sample", tag.getBookName());
        // publisher_id and menu_type come from the extra fields passed to page.
        assertEquals(5, tag.getBookPublisherId());
        assertEquals(2, tag.getMenu_type());
        assertEquals(3, tag.getCampaigns().size());

        Website website = (Website) tag.getCampaigns().get(0);
        assertEquals(1, website.getCampaign_type());
        assertEquals("http://127.0.0.1/site", website.getUri());
        assertEquals(0.25, website.getTrigger().getCx(), 0);
        assertEquals("content/t.png", website.getTrigger().getThumb_image_url());

        Gif gif = (Gif) tag.getCampaigns().get(1);
        assertEquals(16, gif.getCampaign_type());
        assertEquals("content/a.gif", gif.getUri());

        CampaignBooks book = (CampaignBooks) tag.getCampaigns().get(2);
        assertEquals(110, book.getCampaign_type());
        assertEquals(1110, book.getCampaign_id());
        assertEquals("T110", book.getCampaign_list_title());
        assertEquals("H", book.getJsonObject().getJSONObject("setup").getString("heading"));
        assertEquals(1.2, book.getTrigger().getHw_ratio(), 0);
        assertEquals(0.75, book.getTrigger().getCy(), 0);
    }

    @Test
    public void missingFlagsTakeTheParserDefaults() throws Exception {
        // Without the extra fields, the publisher id falls back to 19, the tag status to 1 and the
        // menu type to 0. The menu list comes back empty rather than null.
        Tag tag = JSONParser.parseAllCampaign(page(entry(1, ",\"uri\":\"u\""), ""));

        assertEquals(19, tag.getBookPublisherId());
        assertEquals(1, tag.getTagStatus());
        assertEquals(0, tag.getMenu_type());
        assertTrue(tag.getMenuModels().isEmpty());
    }

    @Test
    public void campaignsWithoutTriggerOrWithUnknownKeys() throws Exception {
        // Of the four entries, only the type 1 website survives, and it keeps a null trigger. The
        // type 17 entry carrying an extra key and the type 999 entry are expected to be dropped as
        // well.
        Tag tag = JSONParser.parseAllCampaign(page(
                entry(1, ",\"uri\":\"u\"") + ","
                        + entry(110, ",\"campaign\":{}") + ","
                        + entry(17, ",\"uri\":\"p.png\",\"unknown_key\":1") + ","
                        + entry(999, ""),
                ""));

        assertEquals(1, tag.getCampaigns().size());
        Campaign website = tag.getCampaigns().get(0);
        assertEquals(1, website.getCampaign_type());
        assertNull(website.getTrigger());
        // A book campaign needs its trigger: without it the entry is left out.
    }

    @Test
    public void pageMenuWithoutChildrenKeepsItsExercises() throws Exception {
        // A menu whose child array is empty still keeps its exercise list. The exercise's
        // "section" value is read back through getSection_ID.
        Tag tag = JSONParser.parseAllCampaign(new JSONObject("{\"id\":1,\"campaigns\":[],\"menu\":[{\"title\":\"M\","
                + "\"bg_color\":3,\"child\":[],\"exercise\":[{\"title\":\"E\",\"section\":2,\"play_btn_type\":1,\"url\":\"x\"}]}]}"));

        assertEquals(1, tag.getMenuModels().size());
        assertEquals("E", tag.getMenuModels().get(0).getExerciseArrayList().get(0).getTitle());
        assertEquals(2, tag.getMenuModels().get(0).getExerciseArrayList().get(0).getSection_ID());
    }

    @Test
    public void pageOfACopiedBookKeepsItsCopyIdsUntilTheNextPage() throws Exception {
        // When is_parent_book is 1, the copy fields of the singleton are filled in. ref_child_id
        // arrives as the string "4" and is read back as the int 4.
        JSONParser.parseTagZipData(new JSONObject("{\"zip_url\":\"z\",\"page_id\":\"12\",\"is_parent_book\":1,"
                + "\"book_id\":9,\"id\":90,\"book_name\":\"Copy\",\"ref_child_id\":\"4\"}"));

        CopiedBookDataHolder copy = CopiedBookDataHolder.getInstance();
        assertEquals(1, copy.getIsParentBook());
        assertEquals(9, copy.getCopyBookId());
        assertEquals(90, copy.getCopyPageId());
        assertEquals("Copy", copy.getCopyBookName());
        assertEquals(4, copy.getRef_child_id());

        // A later page with is_parent_book 0 is expected to clear the same singleton instance back
        // to 0 and null. The returned object still carries the page_id string.
        assertEquals("12", JSONParser.parseTagZipData(new JSONObject("{\"page_id\":\"12\",\"is_parent_book\":0,\"book_id\":9}")).getPage_id());
        assertEquals(0, copy.getIsParentBook());
        assertEquals(0, copy.getCopyBookId());
        assertNull(copy.getCopyBookName());
    }
}
