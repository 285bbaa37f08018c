/*
 * Turns the campaign JSON into a CampaignContent in one pass: the top-level strings first, then
 * the languages, then the choice of the two shown languages through find, and last the chapters
 * with their texts. Each media name goes through getUri. Any JSONException, whether from a missing
 * array, a non-object entry or find, abandons the whole parse, so a caller gets either complete
 * content or null.
 */
package com.garriza.campaign187;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampaignContent.
 * Without default_lang / second_lang the first two languages are shown; a language's position is
 * its index in the list unless given. Media names become file uris in the page folder
 * ("file:///" + absolute path: the page cuts the first eight characters to read the picture's
 * size).
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String ON_TAP = "on_tap";
    private static final String DEFAULT_LANG = "default_lang";
    private static final String SECOND_LANG = "second_lang";
    private static final String LANGUAGES = "languages";
    private static final String LANGUAGE = "language";
    private static final String LANGUAGE_CODE = "language_code";
    private static final String POSITION = "position";
    private static final String CHAPTERS = "chapters";
    private static final String CONTENT_IMG_URI = "content_img_uri";
    private static final String MULTI_LANG_QUESTIONS = "multi_lang_questions";
    private static final String CONTENT_DESC = "content_desc";
    private static final String CONTENT_MP3_URI = "content_mp3_uri";

    /**
     * Returns null when the languages or chapters are missing or malformed.
     */
    public static CampaignContent parseCampaignContent(String base, JSONObject jsonObject) {
        CampaignContent content = new CampaignContent();
        try {
            content.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            content.setOn_tap(jsonObject.optString(ON_TAP, ""));
            ArrayList<MultiLangList> languages = new ArrayList<MultiLangList>();
            // getJSONArray throws when languages is missing or is not an array, which ends the
            // parse with null; an empty array parses but then fails in find.
            JSONArray jsonLanguages = jsonObject.getJSONArray(LANGUAGES);
            for (int i = 0; i < jsonLanguages.length(); i++) {
                JSONObject jsonLanguage = jsonLanguages.getJSONObject(i);
                MultiLangList language = new MultiLangList();
                language.setLanguage(jsonLanguage.optString(LANGUAGE, ""));
                language.setLanguage_code(jsonLanguage.optString(LANGUAGE_CODE, ""));
                // For three languages without positions this gives 0, 1 and 2.
                language.setPosition(jsonLanguage.optInt(POSITION, i));
                languages.add(language);
            }
            content.setLanguageList(languages);
            MultiLangList first = find(languages, jsonObject.optString(DEFAULT_LANG, ""), 0);
            // The second language's fallback skips whichever index the first landed on. With
            // [English, Hindi, Tamil] and default_lang Hindi, the first is index 1, so the second
            // falls back to index 0 (English); with neither name given, they are English and
            // Hindi.
            MultiLangList second = find(languages, jsonObject.optString(SECOND_LANG, ""), languages.indexOf(first) == 1 ? 0 : 1);
            content.setDefault_lang(first.getLanguage());
            content.setDefault_lang_code(first.getLanguage_code());
            content.setSecond_lang(second.getLanguage());
            content.setSecond_lang_code(second.getLanguage_code());

            ArrayList<ChapterContent> chapters = new ArrayList<ChapterContent>();
            JSONArray jsonChapters = jsonObject.getJSONArray(CHAPTERS);
            for (int i = 0; i < jsonChapters.length(); i++) {
                JSONObject jsonChapter = jsonChapters.getJSONObject(i);
                ChapterContent chapter = new ChapterContent();
                chapter.setContent_img_uri(getUri(base, jsonChapter.optString(CONTENT_IMG_URI, "")));
                ArrayList<MultiLangQuestion> texts = new ArrayList<MultiLangQuestion>();
                // Every chapter needs a multi_lang_questions array; one chapter without it makes
                // the whole result null.
                JSONArray jsonTexts = jsonChapter.getJSONArray(MULTI_LANG_QUESTIONS);
                for (int j = 0; j < jsonTexts.length(); j++) {
                    JSONObject jsonText = jsonTexts.getJSONObject(j);
                    MultiLangQuestion text = new MultiLangQuestion();
                    text.setContent_desc(jsonText.optString(CONTENT_DESC, ""));
                    text.setContent_mp3_uri(getUri(base, jsonText.optString(CONTENT_MP3_URI, "")));
                    texts.add(text);
                }
                chapter.setMultiLangQuestions(texts);
                chapters.add(chapter);
            }
            content.setChapterContents(chapters);
        } catch (JSONException e) {
            // The stack trace is only printed; callers learn of the failure from the null return.
            e.printStackTrace();
            return null;
        }
        return content;
    }

    /**
     * Returns the first language whose name equals name exactly (case-sensitive), otherwise the
     * entry at fallback. With a single language, fallback 1 for the second language is out of
     * range and throws.
     */
    private static MultiLangList find(ArrayList<MultiLangList> languages, String name, int fallback) throws JSONException {
        for (MultiLangList language : languages) {
            if (language.getLanguage().equals(name)) {
                return language;
            }
        }
        if (languages.size() <= fallback) {
            throw new JSONException("two languages are needed");
        }
        return languages.get(fallback);
    }

    private static String getUri(String base, String name) {
        // Empty names stay empty, so absent media stay absent, and names that already hold an
        // http, https or file scheme anywhere in them pass unchanged.
        if (name.equals("") || name.contains("http://") || name.contains("https://") || name.contains("file:///")) {
            return name;
        }
        return "file:///" + base + name;
    }
}
