/*
 * Turns server responses and on-disk JSON into the app's model objects: tags with their campaigns
 * and menus, catalogs and books, store pages, language lists, sign-up and login results,
 * password-reset steps, page zips, notifications and search filters. Every method is static, and
 * they share nothing but the key constants below. Two of them also write into the DataHolder and
 * CopiedBookDataHolder singletons. Most reads are guarded by isValid, so a key that is absent or
 * JSON null just leaves the model's default value. Campaign entries are routed by their
 * campaign_type number to a per-type parser, and most of those hand the raw object to a Jackson
 * ObjectMapper. How failure is reported differs from method to method: some return null, some
 * return a partly filled object, and some let the exception reach the caller.
 */
package com.garriza.manager;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garriza.analytics.AnalyticsUserEventsData;
import com.garriza.android.FileLog;
import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Product;
import com.garriza.campaign.Trigger;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.model.AdvancedSearchModule.AdvancedSearchData;
import com.garriza.model.AdvancedSearchModule.AgeRanges;
import com.garriza.model.Book;
import com.garriza.model.BookSeries;
import com.garriza.model.BookShelf;
import com.garriza.model.Catalog;
import com.garriza.model.CatalogMetaData;
import com.garriza.model.FCM_Notification;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.Publisher;
import com.garriza.model.ShowcaseImage;
import com.garriza.model.StaticData;
import com.garriza.model.Store;
import com.garriza.model.StoreCategory;
import com.garriza.model.Tag;
import com.garriza.model.TagZip;
import com.garriza.model.loginmodule.City;
import com.garriza.model.loginmodule.ClassName;
import com.garriza.model.loginmodule.Country;
import com.garriza.model.loginmodule.Course;
import com.garriza.model.loginmodule.Department;
import com.garriza.model.loginmodule.ForgotPassword;
import com.garriza.model.loginmodule.ISDCode;
import com.garriza.model.loginmodule.Profession;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.School;
import com.garriza.model.loginmodule.Section;
import com.garriza.model.loginmodule.State;
import com.garriza.model.loginmodule.User;
import com.garriza.model.loginmodule.Year;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.util.MyUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Log tag that parseJV passes to FileLog when parsing fails; it is the fully qualified class
	 * name.
	 */
	public static String TAG = JSONParser.class.getName();

	/**
	 * Keys read by parseAppEnvironmentData. PUBLISHER_ID and BOOK_PUBLISHER_ID hold the same text,
	 * so both names reach the same JSON key.
	 */
	public static String ENVIRONMENT = "environment";
	public static String PUBLISHER_ID = "publisher_id";

	/**
	 * Keys for tag and catalog payloads. These are public, static and not final, so assigning one
	 * elsewhere changes the key that every method here reads from then on. ID and KEY_ID hold the
	 * same string.
	 */
	public static String ID = "id";
	public static String BOOK_ID = "book_id";
	public static String SIBLING_BOOKS = "sibling_books";
	public static String TRACKABLE_NAME = "trackable_name";
	public static String BOOK_PUBLISHER_ID = "publisher_id";
	public static String BOOK_IS_PAID = "is_paid";
	public static String BOOK_IS_PAGE_QUESTIONS = "is_page_questions";
	public static String BOOK_PARENT_COPIED_BOOKID = "parentCopiedBookId";
	public static String KEY_IS_NEW_MENU = "is_new_menu";
	public static String KEY_MENU_TYPE = "menu_type";
	public static String NAME = "name";
	public static String BOOK_NAME = "book_name";
	public static String THUMB_IAMGE_URL = "thumb_image_url";
	public static String BARCODE = "barcode";
	public static String TAG_STATUS = "tag_status";
	/**
	 * CAMPAIGNS and MENU are the two arrays parseAllCampaign walks: the first yields Campaign
	 * objects, the second the MenuModel tree.
	 */
	public static String CAMPAIGNS = "campaigns";
	public static String MENU = "menu";
	/**
	 * CAMPAIGN_TYPE is the number the switch in parseAllCampaign uses to pick a parser. A missing
	 * value counts as 0 and that entry is dropped.
	 */
	public static String CAMPAIGN_TYPE = "campaign_type";
	public static String CAMPAIGN_ID = "campaign_id";
	public static String CAMPAIGN_LIST_TITLE = "campaign_list_title";
	public static String CAMPAIGN_LIST_LABEL = "list_label";
	public static String CAMPAIGN_PAGE_NO = "page_no";
	/**
	 * TRIGGER is read at two levels. parseProduct and parseCampaignBooks fetch the object under
	 * "trigger", and parseTrigger then reads a further "trigger" object from inside what it is
	 * given. The type, ratios, centre and thumbnail are read from that inner object.
	 */
	public static String TRIGGER = "trigger";
	public static String TRIGGER_TYPE = "trigger_type";
	public static String WIDTH_RATIO = "width_ratio";
	public static String HW_RATIO = "hw_ratio";
	public static String CX = "cx";
	public static String CY = "cy";
	/**
	 * IMAGE_URL holds the same text as THUMB_IAMGE_URL.
	 */
	public static String IMAGE_URL = "thumb_image_url";
	public static String WEBVIEW = "webview";
	public static String URI = "uri";
	public static String SUBITEMS = "subitems";
	public static String SUBITEM_TYPE = "type";
	public static String SUBITEM_URL = "url";
	public static String SUBITEM_IMAGEURL = "imageurl";
	public static String SUBITEM_DEFAULT_IMAGE = "defaultimage";
	public static String SUBITEM_SOUND_URL = "soundurl";
	/**
	 * Keys inside the "product" object. parseProduct reads them with plain getString and
	 * getJSONArray, so each key it uses is required there.
	 */
	public static String PRODUCT = "product";
	public static String PRODUCT_NAME = "product_name";
	public static String PRODUCT_IMAGE_URL = "product_image_url";
	public static String PRODUCT_CATEGORY = "product_category";
	public static String PRODUCT_AUTHOR_NAME = "product_author";
	public static String PRODUCT_MENUFACTURER_NAME = "product_manufacturer";
	public static String PRODUCT_RATING = "product_rating";
	public static String PRODUCT_BARCODE = "product_barcode";
	/**
	 * Each list item becomes a Product.ProductListItem. Video, social-icon and similar-product
	 * entries become fixed-size String arrays whose slot order follows the order in which
	 * parseProduct reads these keys.
	 */
	public static String LIST_ITEMS = "list_items";
	public static String LIST_ITEM_NAME = "li_name";
	public static String LIST_ITEM_RIGT_LABEL = "li_right_label";
	public static String LIST_ITEM_TYPE = "li_type";
	public static String LIST_ITEM_URL = "li_url";
	public static String VIDEO_ITEMS = "video_items";
	public static String VIDEO_ITEMS_NAME = "vi_name";
	public static String VIDEO_ITEMS_TYPE = "vi_type";
	public static String VIDEO_ITEMS_URL = "vi_url";
	public static String VIDEO_ITEMS_IAMGE_URL = "vi_image_url";
	public static String SOCIAL_ICONS = "social_icons";
	public static String SOCIAL_ICON_URL = "si_url";
	public static String SOCIAL_ICON_IMAGE_URL = "si_image_url";
	public static String SIMILAR_PRODUCTS = "similar_products";
	public static String SIMILAR_PRODUCT_PRODUCT_ID = "sp_product_id";
	public static String SIMILAR_PRODUCT_IMAGE_URL = "sp_image_url";
	/**
	 * CAMPAIGN_BOOKS is the key "campaign". parseCampaignBooks stores that object unparsed on the
	 * CampaignBooks through setJsonObject.
	 */
	public static String CAMPAIGN_BOOKS = "campaign";

	// USER
	public static String KEY_EMAIL = "email";
	public static String KEY_PASSWORD = "password";
	public static String KEY_STATUS = "status";
	public static String KEY_IS_EXIST = "is_exist";

	/**
	 * The sign-up response names its lookup arrays with digit strings. parseParentUserSignUpResult
	 * reads each of these six keys as an array of {id, name} objects, and all six must be present.
	 */
	public static String KEY_COUNTRY = "0";
	public static String KEY_PROFESSION = "1";
	public static String KEY_COURSE = "2";
	public static String KEY_YEAR = "3";
	public static String KEY_DEPARTMENT = "4";
	public static String KEY_ISD_CODE = "5";

	/**
	 * KEY_PARENT_ID is required by parseParentUserSignUpResult, and its value is written into
	 * DataHolder. KEY_LOGIN_KEY is optional there.
	 */
	public static String KEY_PARENT_ID = "parent_id";
	public static String KEY_LOGIN_KEY = "login_key";

	/**
	 * Name keys for the registration lookups; parseRegisterField uses one per reg_part key.
	 * KEY_CLASS_NAME and KEY_SUBJECT_NAME are also the name keys for the classes and subjects
	 * filters in parseAdvancedSearchData.
	 */
	public static String KEY_ID = "id";
	public static String KEY_NAME = "name";
	public static String KEY_STATE_NAME = "state_name";
	public static String KEY_CITY_NAME = "city_name";
	public static String KEY_SCHOOL_NAME = "school_name";
	public static String KEY_CLASS_NAME = "class_name";
	public static String KEY_SUBJECT_NAME = "subject_name";
	public static String KEY_SECTION_NAME = "section_name";

	/**
	 * parseAdvancedSearchData runs start and end through Integer.parseInt on their text. Either an
	 * integer JSON number or a digit string works, but a value such as 5.5 does not.
	 */
	public static String KEY_AGE_RANGE = "age_range";
	public static String KEY_AGE_RANGE_START = "start";
	public static String KEY_AGE_RANGE_END = "end";

	/**
	 * Filter array keys for parseAdvancedSearchData. Each is paired with the key that holds that
	 * entry's display name.
	 */
	public static String KEY_BOOK_TYPES = "book_types";
	public static String KEY_BOOK_TYPE = "book_type";
	private static String KEY_BOARDS = "boards";
	private static String KEY_BOARD_NAME = "board_name";
	private static String KEY_ACADEMIC_TERMS = "academic_terms";
	private static String KEY_PUBLISHERS = "publishers";
	private static String KEY_LANGUAGES = "languages";
	private static String KEY_LANGUAGE = "language";
	private static String KEY_CLASSES = "classes";
	public static String KEY_CLASSES_NAME = "class_name";
	private static String KEY_SUBJECTS = "subjects";
	public static String KEY_SUBJECT_NAMES = "subject_name";

	// MENU
	public static final String KEY_MENU_LIST_TITLE = "menu_list_title";

	/**
	 * Keys shared by menu items, children, sub-children and exercises in parseAllCampaign.
	 * KEY_CHILD and KEY_EXERCISE must be present on the levels that read them, otherwise the menu
	 * loop stops at that item.
	 */
	public static final String KEY_MENU_TITLE = "title";
	public static final String KEY_MENU_URL = "url";
	public static final String KEY_MENU_BG_COLOR = "bg_color";
	public static final String KEY_ICON_URL = "icon_url";
	public static final String KEY_STATIC_IMAGE_URL = "static_img_url";

	public static final String KEY_CHILD = "child";

	public static final String KEY_EXERCISE = "exercise";
	public static final String KEY_SECTION = "section";
	public static final String KEY_PLAY_BUTTON_TYPE = "play_btn_type";

	/*** JV ***/
	public static List<Integer> parseJV(String jv, String jsonVersion) {

		// Picks the campaign types allowed for one JSON version. jv must hold a "JV" array, and
		// each entry whose json_version equals jsonVersion ignoring case replaces types, so the
		// last match wins. It returns null when either argument is null, "JV" is absent, or no
		// entry matches. Example: jsonVersion "v2" with an entry
		// {"json_version":"V2","campaign_type":[1,3,16]} gives [1,3,16].
		List<Integer> types = null;

		try {
			if (jv != null && jsonVersion != null) {
				JSONObject obj = new JSONObject(jv);
				if (!isValid(obj, "JV"))
					return null;
				JSONArray jvs = obj.getJSONArray("JV");
				for (int i = 0; i < jvs.length(); i++) {
					JSONObject jvObj = jvs.getJSONObject(i);
					if (isValid(jvObj, "json_version")) {
						String version = jvObj.getString("json_version");
						if (version.equalsIgnoreCase(jsonVersion)) {
							JSONArray campaignTypes = jvObj
									.getJSONArray("campaign_type");
							// Adding at index j keeps the server's order. A JSONException in this
							// loop, such as a non-integer entry, jumps to the catch and returns
							// the list filled so far.
							types = new ArrayList<>(campaignTypes.length());
							for (int j = 0; j < campaignTypes.length(); j++) {
								types.add(j, campaignTypes.getInt(j));
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			// The error is logged through FileLog and not rethrown, so callers see either null or
			// a list.
			FileLog.e(TAG, e);
		}
		return types;
	}

	/******************** CAMPAIGNS ************************/
	public static Tag parseAllCampaign(JSONObject json) {

		// Builds one Tag from a page payload in two independent passes: first the tag fields and
		// the "campaigns" array, then the "menu" tree. Each pass has its own try, so a broken menu
		// keeps the campaigns, and a missing "campaigns" array does not skip the menus. Null input
		// returns null.
		Tag tag = null;
		List<Campaign> campaigns = new ArrayList<Campaign>();
		ArrayList<MenuModel> menuItems = new ArrayList<MenuModel>();

		if (json == null) {
			return null;
		}

		try {

			// Each scalar falls back to a default when absent or JSON null: the ids to -1, strings
			// to "", tag_status to 1, the publisher id to 19 and the flags to 0.
			long id = -1;
			if (json.has(ID) && !json.isNull(ID)) {
				id = json.getLong(ID);
			}

			long bookId = -1;
			if (json.has(BOOK_ID) && !json.isNull(BOOK_ID)) {
				bookId = json.getLong(BOOK_ID);
			}

			String trackableName = "";
			if (json.has(TRACKABLE_NAME) && !json.isNull(TRACKABLE_NAME)) {
				trackableName = json.getString(TRACKABLE_NAME);
			}

			String name = "";
			if (json.has(NAME) && !json.isNull(NAME)) {
				name = json.getString(NAME);
			}
			String bookName = "";
			if (json.has(BOOK_NAME) && !json.isNull(BOOK_NAME)) {
				bookName = json.getString(BOOK_NAME);
			}

			String thumbImageUrl = "";
			if (json.has(THUMB_IAMGE_URL) && !json.isNull(THUMB_IAMGE_URL)) {
				thumbImageUrl = json.getString(THUMB_IAMGE_URL);
			}

			String barcode = "";
			if (json.has(BARCODE) && !json.isNull(BARCODE)) {
				barcode = json.getString(BARCODE);
			}

			int tag_status = 1;
			if (isValid(json, TAG_STATUS)) {
				tag_status = json.getInt(TAG_STATUS);
			}

			int bookPublisherId = 19;
			if (isValid(json, BOOK_PUBLISHER_ID)) {
				bookPublisherId = json.getInt(BOOK_PUBLISHER_ID);
			}

			int isPaid = 0;
			if (isValid(json, BOOK_IS_PAID)) {
				isPaid = json.getInt(BOOK_IS_PAID);
			}
			int isPageQuestion = 0;
			if (isValid(json, BOOK_IS_PAGE_QUESTIONS)) {
				isPageQuestion = json.getInt(BOOK_IS_PAGE_QUESTIONS);
			}
			int isNewMenu = 0;
			if (isValid(json, KEY_IS_NEW_MENU)) {
				isNewMenu = json.getInt(KEY_IS_NEW_MENU);
			}
			int parentCopiedBookId = 0;
			if (isValid(json, BOOK_PARENT_COPIED_BOOKID)) {
				parentCopiedBookId = json.getInt(BOOK_PARENT_COPIED_BOOKID);
			}

			int menu_type = 0;
			if (isValid(json, KEY_MENU_TYPE)) {
				menu_type = json.getInt(KEY_MENU_TYPE);
			}

			// The Tag is filled only after every scalar has been read, so the tag fields are set
			// together.
			tag = new Tag();
			tag.setId(id);
			tag.setBookId(bookId);
			tag.setTrackableName(trackableName);
			tag.setName(name);
			tag.setBookName(bookName);
			tag.setThumbImageUrl(thumbImageUrl);
			tag.setBarcode(barcode);
			tag.setTagStatus(tag_status);
			tag.setBookPublisherId(bookPublisherId);
			tag.setIs_paid(isPaid);
			tag.setIs_new_menu(isNewMenu);
			tag.setParentCopiedBookId(parentCopiedBookId);
			tag.setMenu_type(menu_type);
			tag.setIs_page_questions(isPageQuestion);

			// getJSONArray throws when "campaigns" is absent or not an array. The catch below then
			// leaves the campaign list empty while keeping the tag fields set above.
			JSONArray jsonArray = json.getJSONArray(CAMPAIGNS);

			if (jsonArray == null && jsonArray.length() == 0) {
				return null;
			}

			// Entries are added in array order. One rejected by its per-type parser is skipped by
			// the null checks, but a JSONException from getJSONObject or getInt here ends the loop
			// and keeps the campaigns gathered so far.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemObject = jsonArray.getJSONObject(i);
				if (itemObject == null) {
					continue;
				}

				int campaignType = 0;
				if (isValid(itemObject, CAMPAIGN_TYPE)) {
					campaignType = itemObject.getInt(CAMPAIGN_TYPE);
				}

				// Single-content types go to their own parser, the long list of book-list types
				// all share parseCampaignBooks, and any other number, including the default 0, is
				// skipped without notice. A new type is parsed only once it has a case here.
				switch (campaignType) {
				case 1:
					Campaign website = parseOpenWebsite(itemObject);
					if (website != null) {
						campaigns.add(website);
					}
					break;
				case 3:
					Campaign youtubeVideo = parseYoutube(itemObject);
					if (youtubeVideo != null) {
						campaigns.add(youtubeVideo);
					}
					break;

				case 5:
					Campaign email = parseEmail(itemObject);
					if (email != null) {
						campaigns.add(email);
					}
					break;
				case 13:
					Campaign image = parseBlurImage(itemObject);
					if (image != null) {
						campaigns.add(image);
					}
					break;
				case 14:
					Campaign xray = parseXray(itemObject);
					if (xray != null) {
						campaigns.add(xray);
					}
					break;
				case 16:
					Campaign gif = parseGif(itemObject);
					if (gif != null) {
						campaigns.add(gif);
					}
					break;
				case 17:
					Campaign png = parsePng(itemObject);
					if (png != null) {
						campaigns.add(png);
					}
					break;
				// 1001 is parsed field by field. parseProduct never returns null, so a product
				// entry is added even when its JSON was incomplete.
				case 1001:
					Campaign product = parseProduct(itemObject);
					if (product != null) {
						campaigns.add(product);
					}
					break;
				// campaign types that carry a list of books
				case 4:
				case 8:
				case 23:
				case 100:
				case 101:
				case 103:
				case 105:
				case 106:
				case 108:
				case 109:
				case 110:
				case 113:
				case 114:
				case 115:
				case 118:
				case 120:
				case 130:
				case 137:
				case 143:
				case 144:
				case 153:
				case 158:
				case 171:
				case 175:
				case 176:
				case 177:
				case 178:
				case 179:
				case 181:
				case 182:
				case 185:
				case 186:
				case 187:
				case 188:
				case 190:
				case 195:
				case 1140:
					Campaign productCampaigns = parseCampaignBooks(itemObject);
					if (productCampaigns != null) {
						campaigns.add(productCampaigns);
					}
					break;

				default:
					break;
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Second pass: the "menu" array becomes a tree of MenuModel, Child and sub-Child, each of
		// which can carry Exercise lists. A missing "menu" key, or any JSONException, stops this
		// pass and keeps the MenuModels completed before it.
		try {
			JSONArray jsonArray = json.getJSONArray(MENU);

			for (int j = 0; j < jsonArray.length(); j++) {

				JSONObject jsonObject = jsonArray.getJSONObject(j);
				// Title, icon and bg_color (read as an int) are optional on a top-level item.
				// "child" is required, and "exercise" is required as well when the child array is
				// empty.
				MenuModel menuModel = new MenuModel();

				if (isValid(jsonObject, KEY_MENU_TITLE)) {
					menuModel.setTitle(jsonObject.getString(KEY_MENU_TITLE));
				}

				if (isValid(jsonObject, KEY_ICON_URL)) {
					menuModel.setIconUrl(jsonObject.getString(KEY_ICON_URL));
				}

				if (isValid(jsonObject, KEY_MENU_BG_COLOR)) {
					menuModel.setBgColorCode(jsonObject
							.getInt(KEY_MENU_BG_COLOR));
				}

				// childList is new for each item, so menu items never share child lists.
				ArrayList<Child> childList = new ArrayList<>();
				// Exercise array list
				ArrayList<Exercise> exerciseArrayList;

				JSONArray jsonArrayChild = jsonObject
						.getJSONArray(KEY_CHILD);

				// A top-level item either has children, or, when its child array is empty, carries
				// its exercises directly. In that case the exercise list is set even if it has no
				// entries.
				if (jsonArrayChild.length() == 0) {
					exerciseArrayList = new ArrayList<Exercise>();
					JSONArray childExerciseJsonArray = jsonObject
							.getJSONArray(KEY_EXERCISE);
					if (childExerciseJsonArray.length() >= 0) {
						for (int s = 0; s < childExerciseJsonArray.length(); s++) {
							// Every exercise at every level reads the same five optional keys:
							// title, section (int), play_btn_type (int), url and menu_list_title.
							Exercise exercise = new Exercise();
							JSONObject exerciseObject = childExerciseJsonArray
									.getJSONObject(s);

							if (isValid(exerciseObject, KEY_MENU_TITLE)) {
								exercise.setTitle(exerciseObject
										.getString(KEY_MENU_TITLE));
							}

							if (isValid(exerciseObject, KEY_SECTION)) {
								exercise.setSection_ID(exerciseObject
										.getInt(KEY_SECTION));
							}

							if (isValid(exerciseObject, KEY_PLAY_BUTTON_TYPE)) {
								exercise.setPlayButtonType(exerciseObject
										.getInt(KEY_PLAY_BUTTON_TYPE));
							}

							if (isValid(exerciseObject, KEY_MENU_URL)) {
								exercise.setUrl(exerciseObject
										.getString(KEY_MENU_URL));
							}

							if (isValid(exerciseObject, KEY_MENU_LIST_TITLE)) {
								exercise.setMenu_list_title(exerciseObject
										.getString(KEY_MENU_LIST_TITLE));
							}

							exerciseArrayList.add(exercise);
						}

						menuModel.setExerciseArrayList(exerciseArrayList);
					}

				}

				// For each child, its own exercises and its sub-children are read. Both "exercise"
				// and "child" are required on every child, even when they are empty arrays.
				if (jsonArrayChild.length() > 0) {
					for (int i = 0; i < jsonArrayChild.length(); i++) {

						Child childMenu = new Child();
						JSONObject jsonObjectChild = jsonArrayChild
								.getJSONObject(i);

						if (isValid(jsonObjectChild, KEY_MENU_TITLE)) {
							childMenu.setTitle(jsonObjectChild
									.getString(KEY_MENU_TITLE));
						}
						if (isValid(jsonObjectChild, KEY_ICON_URL)) {
							childMenu.setIconUrl(jsonObjectChild
									.getString(KEY_ICON_URL));
						}
						if (isValid(jsonObjectChild, KEY_STATIC_IMAGE_URL)) {
							childMenu.setStaticImageUrl(jsonObjectChild
									.getString(KEY_STATIC_IMAGE_URL));
						}

						// exerciseArrayList is reassigned for each child, so each Child gets its
						// own list.
						exerciseArrayList = new ArrayList<Exercise>();
						JSONArray exerciseArray = jsonObjectChild
								.getJSONArray(KEY_EXERCISE);

						ArrayList<Child> subChildArrayList = new ArrayList<>();

						for (int e = 0; e < exerciseArray.length(); e++) {
							Exercise exercise = new Exercise();
							JSONObject exerciseObject = exerciseArray
									.getJSONObject(e);

							if (isValid(exerciseObject, KEY_MENU_TITLE)) {
								exercise.setTitle(exerciseObject
										.getString(KEY_MENU_TITLE));
							}
							if (isValid(exerciseObject, KEY_SECTION)) {
								exercise.setSection_ID(exerciseObject
										.getInt(KEY_SECTION));
							}
							if (isValid(exerciseObject, KEY_PLAY_BUTTON_TYPE)) {
								exercise.setPlayButtonType(exerciseObject
										.getInt(KEY_PLAY_BUTTON_TYPE));
							}
							if (isValid(exerciseObject, KEY_MENU_URL)) {
								exercise.setUrl(exerciseObject
										.getString(KEY_MENU_URL));
							}
							if (isValid(exerciseObject, KEY_MENU_LIST_TITLE)) {
								exercise.setMenu_list_title(exerciseObject
										.getString(KEY_MENU_LIST_TITLE));
							}

							exerciseArrayList.add(exercise);

						}

						// Sub-children are the deepest level read. They take title and icon only,
						// with no static image, and must have an "exercise" array; any children
						// nested under them are ignored.
						JSONArray subChildArray = jsonObjectChild
								.getJSONArray(KEY_CHILD);

						if (subChildArray.length() > 0) {

							for (int s = 0; s < subChildArray.length(); s++) {
								Child subChild = new Child();
								JSONObject subChildObject = subChildArray
										.getJSONObject(s);

								if (isValid(subChildObject, KEY_MENU_TITLE)) {
									subChild.setTitle(subChildObject
											.getString(KEY_MENU_TITLE));
								}
								if (isValid(subChildObject, KEY_ICON_URL)) {
									subChild.setIconUrl(subChildObject
											.getString(KEY_ICON_URL));
								}

								ArrayList<Exercise> subExerciseArrayList = new ArrayList<Exercise>();
								JSONArray subArrayExercise = subChildObject
										.getJSONArray(KEY_EXERCISE);

								for (int es = 0; es < subArrayExercise.length(); es++) {
									Exercise subExercise = new Exercise();
									JSONObject subArrayObjectExercise = subArrayExercise
											.getJSONObject(es);

									if (isValid(subArrayObjectExercise,
											KEY_MENU_TITLE)) {
										subExercise
												.setTitle(subArrayObjectExercise
														.getString(KEY_MENU_TITLE));
									}

									if (isValid(subArrayObjectExercise,
											KEY_SECTION)) {
										subExercise
												.setSection_ID(subArrayObjectExercise
														.getInt(KEY_SECTION));

									}

									if (isValid(subArrayObjectExercise,
											KEY_PLAY_BUTTON_TYPE)) {
										subExercise
												.setPlayButtonType(subArrayObjectExercise
														.getInt(KEY_PLAY_BUTTON_TYPE));

									}

									if (isValid(subArrayObjectExercise,
											KEY_MENU_URL)) {
										subExercise
												.setUrl(subArrayObjectExercise
														.getString(KEY_MENU_URL));

									}

									if (isValid(subArrayObjectExercise,
											KEY_MENU_LIST_TITLE)) {
										subExercise
												.setMenu_list_title(subArrayObjectExercise
														.getString(KEY_MENU_LIST_TITLE));

									}

									// setExercise runs on every pass with the same list object, so
									// after the loop the sub-child holds all its exercises. An
									// empty exercise array means it is never called.
									subExerciseArrayList.add(subExercise);

									if (subArrayExercise.length() > 0) {
										subChild.setExercise(subExerciseArrayList);
									}
								}

								subChildArrayList.add(subChild);
							}
						}

						// setChild always runs, with an empty list when the child has no
						// sub-children. setExercise runs only when the child has exercises.
						childMenu.setChild(subChildArrayList);

						if (exerciseArray.length() > 0) {
							childMenu.setExercise(exerciseArrayList);
						}

						childList.add(childMenu);

					}
					// Only items with children get setChild; items without children keep the
					// MenuModel's own default.
					menuModel.setChild(childList);
				}

				menuItems.add(menuModel);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both lists are attached even when a pass failed, so callers get empty or partial lists,
		// not null.
		tag.setCampaigns(campaigns);
		tag.setMenuModels(menuItems);
		return tag;
	}

	static Campaign parseOpenWebsite(JSONObject json) throws JSONException {

		// Maps the whole campaign object onto Website with Jackson by round-tripping it through
		// its JSON text. Jackson's parse and mapping errors are IOExceptions, so any failure
		// yields null, which parseAllCampaign drops. A new ObjectMapper is built on every call.
		Campaign website = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			website = mapper.readValue(json.toString(), Website.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return website;
	}

	static Campaign parseYoutube(JSONObject json) {

		// Same Jackson round trip as parseOpenWebsite, targeting YoutubeVideo; null on failure.
		Campaign video = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			video = mapper.readValue(json.toString(), YoutubeVideo.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return video;
	}

	static Campaign parseEmail(JSONObject json) {

		// Same Jackson round trip, targeting Email; null on failure.
		Campaign email = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			email = mapper.readValue(json.toString(), Email.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return email;
	}

	static Campaign parseBlurImage(JSONObject json) {

		// Same Jackson round trip, targeting BlurImage; null on failure.
		Campaign blur = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			blur = mapper.readValue(json.toString(), BlurImage.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return blur;
	}

	static Campaign parseXray(JSONObject json) {

		// Same Jackson round trip, targeting XRay; null on failure.
		Campaign xray = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			xray = mapper.readValue(json.toString(), XRay.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return xray;
	}

	static Campaign parseGif(JSONObject json) {

		// Same Jackson round trip, targeting Gif; null on failure.
		Campaign email = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			email = mapper.readValue(json.toString(), Gif.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return email;
	}

	static Campaign parsePng(JSONObject json) {

		// Same Jackson round trip, targeting Png; null on failure.
		Campaign email = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			email = mapper.readValue(json.toString(), Png.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return email;
	}

	static Campaign parseProduct(JSONObject json) {

		// Builds a Product by hand from the nested "product" object. Every key read here is
		// required, and the first missing one throws. The catch prints the error and the partly
		// filled Product is still returned, with campaign_type and trigger unset if the failure
		// came before them.
		Product product = new Product();

		try {

			JSONObject productObject = json.getJSONObject(PRODUCT);
			product.setImageUrl(productObject.getString(PRODUCT_IMAGE_URL));
			product.setManufacturer(productObject
					.getString(PRODUCT_MENUFACTURER_NAME));
			product.setAuthor(productObject.getString(PRODUCT_AUTHOR_NAME));
			product.setCategory(productObject.getString(PRODUCT_CATEGORY));
			product.setRating(productObject.getString(PRODUCT_RATING));

			// List Items
			JSONArray jsonArrayListItems = productObject
					.getJSONArray(LIST_ITEMS);
			ArrayList<Product.ProductListItem> listItems = new ArrayList<Product.ProductListItem>();
			for (int i = 0; i < jsonArrayListItems.length(); i++) {
				JSONObject item = jsonArrayListItems.getJSONObject(i);
				Product.ProductListItem productListItem = new Product.ProductListItem();
				productListItem.setName(item.getString(LIST_ITEM_NAME));
				productListItem
						.setRightLabel(item.getString(LIST_ITEM_RIGT_LABEL));
				productListItem.setType(item.getString(LIST_ITEM_TYPE));
				productListItem.setUrl(item.getString(LIST_ITEM_URL));
				listItems.add(productListItem);
			}
			product.setProductListItems(listItems);

			// video items
			JSONArray jsonArrayVideoItems = productObject
					.getJSONArray(VIDEO_ITEMS);
			ArrayList<String[]> videoItems = new ArrayList<String[]>();
			for (int i = 0; i < jsonArrayVideoItems.length(); i++) {
				JSONObject item = jsonArrayVideoItems.getJSONObject(i);
				// Each video item is a four-slot array: [0] name, [1] type, [2] url, [3] image
				// url. Code that reads getVideoItems depends on this fixed order.
				String[] array = new String[4];
				array[0] = item.getString(VIDEO_ITEMS_NAME);
				array[1] = item.getString(VIDEO_ITEMS_TYPE);
				array[2] = item.getString(VIDEO_ITEMS_URL);
				array[3] = item.getString(VIDEO_ITEMS_IAMGE_URL);
				videoItems.add(array);
			}
			product.setVideoItems(videoItems);

			// social icons
			JSONArray jsonArraySocialIcons = productObject
					.getJSONArray(SOCIAL_ICONS);
			ArrayList<String[]> socialIcons = new ArrayList<String[]>();
			for (int i = 0; i < jsonArraySocialIcons.length(); i++) {
				JSONObject item = jsonArraySocialIcons.getJSONObject(i);
				// Social icons are two-slot arrays: [0] link url, [1] image url.
				String arrray[] = new String[2];
				arrray[0] = item.getString(SOCIAL_ICON_URL);
				arrray[1] = item.getString(SOCIAL_ICON_IMAGE_URL);
				socialIcons.add(arrray);
			}
			product.setSocialIcons(socialIcons);

			// simmilar products items
			JSONArray jsonArraySimmilarProducts = productObject
					.getJSONArray(SIMILAR_PRODUCTS);
			ArrayList<String[]> similarProducts = new ArrayList<String[]>();
			for (int i = 0; i < jsonArraySimmilarProducts.length(); i++) {
				JSONObject item = jsonArraySimmilarProducts.getJSONObject(i);
				// Similar products are two-slot arrays: [0] product id as text, [1] image url.
				String array[] = new String[2];
				array[0] = item.getString(SIMILAR_PRODUCT_PRODUCT_ID);
				array[1] = item.getString(SIMILAR_PRODUCT_IMAGE_URL);
				similarProducts.add(array);
			}
			product.setSimilarProducts(similarProducts);

			// campaign_type and trigger are read last, and from the outer campaign object, not
			// from "product".
			int campaignType = json.getInt(CAMPAIGN_TYPE);
			JSONObject triggerObject = json.getJSONObject(TRIGGER);
			Trigger trigger = parseTrigger(triggerObject);

			product.setCampaign_type(campaignType);
			product.setTrigger(trigger);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return product;
	}

	/**
	 * Returns null when parsing fails, so the null check at the call site leaves a broken entry
	 * out of the campaign list. campaign_type and campaign_id
	 * default to -1, and the three text fields default to "".
	 */
	static Campaign parseCampaignBooks(JSONObject json) {

		CampaignBooks jsonobject = new CampaignBooks();

		try {

			int campaignType = -1;

			if (json.has(CAMPAIGN_TYPE) && !json.isNull(CAMPAIGN_TYPE)) {
				campaignType = json.getInt(CAMPAIGN_TYPE);
			}

			int campaignId = -1;

			if (json.has(CAMPAIGN_ID) && !json.isNull(CAMPAIGN_ID)) {
				campaignId = json.getInt(CAMPAIGN_ID);
			}

			String campaignListTitle = "";
			if (json.has(CAMPAIGN_LIST_TITLE)
					&& !json.isNull(CAMPAIGN_LIST_TITLE)) {
				campaignListTitle = json.getString(CAMPAIGN_LIST_TITLE);
			}

			String campaignListLabel = "";
			if (json.has(CAMPAIGN_LIST_LABEL)
					&& !json.isNull(CAMPAIGN_LIST_LABEL)) {
				campaignListLabel = json.getString(CAMPAIGN_LIST_LABEL);
			}

			String campaignPageNo = "";
			if (json.has(CAMPAIGN_PAGE_NO) && !json.isNull(CAMPAIGN_PAGE_NO)) {
				campaignPageNo = json.getString(CAMPAIGN_PAGE_NO);
			}

			// Both "campaign" and "trigger" must be present. Every setter below runs after these
			// two lookups, so if either key is missing null is returned instead of a
			// CampaignBooks.
			JSONObject campaignBookJsonObject = json
					.getJSONObject(CAMPAIGN_BOOKS);
			JSONObject triggerObject = json.getJSONObject(TRIGGER);
			// parseTrigger catches its own errors. If this "trigger" object lacks the inner
			// fields, a CampaignBooks is still returned, with a null Trigger.
			Trigger trigger = parseTrigger(triggerObject);

			jsonobject.setCampaign_type(campaignType);
			jsonobject.setCampaign_id(campaignId);
			jsonobject.setCampaign_list_title(campaignListTitle);
			jsonobject.setList_label(campaignListLabel);
			jsonobject.setPage_no(campaignPageNo);
			jsonobject.setTrigger(trigger);
			jsonobject.setJsonObject(campaignBookJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return jsonobject;
	}

	static Trigger parseTrigger(JSONObject json) {

		// Reads the "trigger" object nested inside json and requires all six fields: trigger_type
		// as an int, the two ratios and the centre cx, cy as doubles, and the thumbnail url. The
		// Trigger is created only after every read succeeds, so a missing or mistyped field gives
		// null, never a half-filled Trigger.
		Trigger trigger = null;
		try {
			JSONObject obj = json.getJSONObject(TRIGGER);
			int triggerType = obj.getInt(TRIGGER_TYPE);
			double widthRatio = obj.getDouble(WIDTH_RATIO);
			double hwRatio = obj.getDouble(HW_RATIO);
			double cx = obj.getDouble(CX);
			double cy = obj.getDouble(CY);
			String thumbImageUrl = obj.getString(THUMB_IAMGE_URL);

			trigger = new Trigger();
			trigger.setTrigger_type(triggerType);
			trigger.setWidth_ratio(widthRatio);
			trigger.setHw_ratio(hwRatio);
			trigger.setCx(cx);
			trigger.setCy(cy);
			trigger.setThumb_image_url(thumbImageUrl);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trigger;
	}

	/*************** CATALOG ****************/

	public static List<Catalog> parseCatalog(JSONArray jsonArray)
			throws JSONException {

		// Turns a catalog listing into one Catalog per entry, each wrapping a Book. Null or empty
		// input gives an empty list, never null. A JSONException from a mistyped field is not
		// caught, so it reaches the caller and the whole list is lost.
		List<Catalog> catalogs = new ArrayList<Catalog>();

		if (jsonArray == null || jsonArray.length() == 0) {
			return catalogs;
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			Catalog catalog = new Catalog();
			Book book = new Book();
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			// A null entry ends the scan and returns the catalogs built so far; later entries are
			// not read.
			if (jsonObject == null) {
				return catalogs;
			}
			// Feed Book
			if (isValid(jsonObject, "ar_nonar")) {
				book.setAr_nonar(jsonObject.getInt("ar_nonar"));
			}
			if (isValid(jsonObject, "is_page_download")) {
				book.setIs_page_download(jsonObject
						.getInt("is_page_download"));
			}
			// getString followed by Integer.parseInt accepts the flag whether it arrives as a JSON
			// integer or as a digit string, because getString renders numbers as text. A
			// non-numeric string throws NumberFormatException, which is unchecked and reaches the
			// caller past the throws JSONException clause.
			if (isValid(jsonObject, "is_free")) {
				book.setIsFreeBook(Integer.parseInt(jsonObject
						.getString("is_free")));
			}
			if (isValid(jsonObject, "is_paid")) {
				book.setIs_paid(Integer.parseInt(jsonObject
						.getString("is_paid")));
			}
			if (isValid(jsonObject, "is_page_questions")) {
				book.setIs_page_questions(Integer.parseInt(jsonObject
						.getString("is_page_questions")));
			}
			if (isValid(jsonObject, "android_ar")) {
				book.setAndroid_ar(Integer.parseInt(jsonObject
						.getString("android_ar")));
			}
			if (isValid(jsonObject, "trackable_image_size")) {
				book.setTrackable_image_size(Integer.parseInt(jsonObject
						.getString("trackable_image_size")));
			}
			if (isValid(jsonObject, "show_which_pages_to_scan")) {
				book.setShow_which_pages_to_scan(Integer
						.parseInt(jsonObject
								.getString("show_which_pages_to_scan")));
			}
			if (isValid(jsonObject, "which_pages_to_scan_message")) {
				book.setWhich_pages_to_scan_message(jsonObject
						.getString("which_pages_to_scan_message"));
			}
			if (isValid(jsonObject, "which_pages_to_scan_type")) {
				book.setWhich_pages_to_scan_type(Integer.parseInt(jsonObject
						.getString("which_pages_to_scan_type")));
			}
			if (isValid(jsonObject, "which_pages_to_scan_strip_message")) {
				book.setWhich_pages_to_scan_strip_message(jsonObject
						.getString("which_pages_to_scan_strip_message"));
			}
			if (isValid(jsonObject, "which_pages_to_scan_image_name")) {
				book.setWhich_pages_to_scan_image_name(jsonObject
						.getString("which_pages_to_scan_image_name"));
			}
			if (isValid(jsonObject, "take_picture_size")) {
				book.setTake_picture_size(Integer.parseInt(jsonObject
						.getString("take_picture_size")));
			}
			if (isValid(jsonObject, "tap_to_scan_size")) {
				book.setTap_to_scan_size(Integer.parseInt(jsonObject
						.getString("tap_to_scan_size")));
			}
			if (isValid(jsonObject, "is_gahoot")) {
				book.setIs_gahoot(Integer.parseInt(jsonObject
						.getString("is_gahoot")));
			}

			if (isValid(jsonObject, "is_download_allowed")) {
				book.setIs_download_allowed(Integer.parseInt(jsonObject
						.getString("is_download_allowed")));
			}

			if (isValid(jsonObject, "minimum_scans")) {
				book.setMinimum_scans(Integer.parseInt(jsonObject
						.getString("minimum_scans")));
			}
			if (isValid(jsonObject, "scratch_card_type")) {
				book.setScratch_Card_Type(Integer.parseInt(jsonObject
						.getString("scratch_card_type")));
			}

			// Feed Catalog
			if (isValid(jsonObject, "image_url")) {
				// Only the image and zip urls go on the Catalog itself; every other field of this
				// entry goes on the Book.
				catalog.setImage_url(jsonObject.getString("image_url"));
			}
			if (isValid(jsonObject, "zip_url")) {
				catalog.setZip_url(jsonObject.getString("zip_url"));

			}

			// Catalog-Book
			if (isValid(jsonObject, "id")) {
				book.setId(jsonObject.getLong("id"));
			}
			if (isValid(jsonObject, "page_count")) {
				book.setTotalPages(jsonObject.getInt("page_count"));
			}
			if (isValid(jsonObject, "publisher_id")) {
				book.setPublisherId(jsonObject.getLong("publisher_id"));
			}
			if (isValid(jsonObject, "name")) {
				book.setName(jsonObject.getString("name"));
			}
			if (isValid(jsonObject, "subject")) {
				book.setSubject(jsonObject.getString("subject"));
			}
			if (isValid(jsonObject, "publisher")) {
				book.setPublisher(jsonObject.getString("publisher"));
			}
			if (isValid(jsonObject, "author")) {
				book.setAuthor(jsonObject.getString("author"));
			}
			if (isValid(jsonObject, "grade")) {
				book.setGrade(jsonObject.getString("grade"));
			}
			if (isValid(jsonObject, "pdf_url")) {
				book.setPdfUrl(jsonObject.getString("pdf_url"));
			}
			if (isValid(jsonObject, "is_coming_soon")) {
				// is_coming_soon is read with getBoolean, so it must be true or false, or the
				// strings "true" or "false"; 1 or 0 throws.
				book.setCommingSoon(jsonObject.getBoolean("is_coming_soon"));
			}
			if (isValid(jsonObject, "isactive")) {
				book.setIsActive(jsonObject.getInt("isactive"));
			}
			// Siblings
			if (isValid(jsonObject, SIBLING_BOOKS)) {
				// Each sibling becomes a Book.SiblingBook with an id, a name and four int flags,
				// each optional.
				JSONArray siblingBookJsonArray = jsonObject
						.getJSONArray(SIBLING_BOOKS);
				if (siblingBookJsonArray != null
						|| siblingBookJsonArray.length() != 0) {

					List<Book.SiblingBook> siblingBooks = new ArrayList<Book.SiblingBook>();
					for (int j = 0; j < siblingBookJsonArray.length(); j++) {
						Book.SiblingBook siblingBook = new Book.SiblingBook();
						JSONObject siblingBookJsonObject = siblingBookJsonArray
								.getJSONObject(j);

						if (isValid(siblingBookJsonObject, ID)) {
							// The long id is narrowed with an int cast, so a value outside int
							// range wraps.
							siblingBook
									.setId((int) siblingBookJsonObject
											.getLong(ID));
						}
						if (isValid(siblingBookJsonObject, NAME)) {
							siblingBook.setName(siblingBookJsonObject
									.getString(NAME));
						}
						if (isValid(siblingBookJsonObject, "is_free")) {
							siblingBook
									.setIsFreeBook(siblingBookJsonObject
											.getInt("is_free"));
						}
						if (isValid(siblingBookJsonObject, "ar_nonar")) {
							siblingBook.setAr_nonar(siblingBookJsonObject
									.getInt("ar_nonar"));
						}
						if (isValid(siblingBookJsonObject, "android_ar")) {

							siblingBook.setAndroid_ar(siblingBookJsonObject
									.getInt("android_ar"));

						}
						if (isValid(siblingBookJsonObject, "is_gahoot")) {

							siblingBook.setIs_gahoot(siblingBookJsonObject
									.getInt("is_gahoot"));
						}

						siblingBooks.add(siblingBook);
					}
					book.setSiblingBooks(siblingBooks);

				}
			}

			// Parts
			if (isValid(jsonObject, "parts")) {
				// Parts describe page ranges per dataset. min_page and max_page are kept as
				// strings, not numbers.
				JSONArray partsJsonArray = jsonObject.getJSONArray("parts");
				if (partsJsonArray != null || partsJsonArray.length() != 0) {

					List<Book.Part> parts = new ArrayList<Book.Part>();

					for (int j = 0; j < partsJsonArray.length(); j++) {

						Book.Part part = new Book.Part();
						JSONObject partJsonObject = partsJsonArray
								.getJSONObject(j);
						if (isValid(partJsonObject, "dataset_name")) {
							part.setDatasetName(partJsonObject
									.getString("dataset_name"));
						}
						if (isValid(partJsonObject, "min_page")) {
							part.setMinPage(partJsonObject
									.getString("min_page"));
						}
						if (isValid(partJsonObject, "max_page")) {
							part.setMaxPage(partJsonObject
									.getString("max_page"));
						}
						if (isValid(partJsonObject, "part_label")) {
							part.setPartlabel(partJsonObject
									.getString("part_label"));
						}
						parts.add(part);
					}
					book.setParts(parts);
				}
			}
			// For Childern Books
			if (isValid(jsonObject, "children")) {
				// Each child entry is parsed with parseBookData, the smaller field set also used
				// for My Books, and wrapped in a Book.Child.
				JSONArray childrenBooksJsonArray = jsonObject
						.getJSONArray("children");
				if (childrenBooksJsonArray != null
						|| childrenBooksJsonArray.length() != 0) {

					ArrayList<Book.Child> childs = new ArrayList<Book.Child>();
					for (int j = 0; j < childrenBooksJsonArray.length(); j++) {

						Book.Child child = new Book.Child();
						Book book2parse = parseBookData(
								childrenBooksJsonArray.getJSONObject(j), 0);
						if (book2parse != null) {
							child.setChildBook(book2parse);
							childs.add(child);
						}
					}
					book.setChildBooks(childs);
				}
			}

			catalog.setBook(book);

			catalogs.add(catalog);

		}

		return catalogs;
	}

	public static StaticData parseStaticData(Context c, JSONObject jsonObject) {

		// Reads the about-us and FAQ urls. Both setters run only after both reads succeed, so if
		// either key is missing both fields stay unset; the exception is swallowed.
		StaticData staticData = new StaticData();
		try {

			String aboutusURL, faqURL;

			aboutusURL = jsonObject.getString("aboutus");
			faqURL = jsonObject.getString("faqs");

			staticData.setAbout_us_url(aboutusURL);
			staticData.setFaq_rul(faqURL);

		} catch (JSONException e) {
		}
		return staticData;

	}

	public static List<Catalog> parseCatalogDetails(JSONArray jsonArray)
			throws JSONException {

		// Detail-page version of parseCatalog. Page count, subject, subject_id, publisher_id and
		// class go on the Catalog, and it also reads description, links, age, screenshots and
		// activity counts. The entry's metadata rows come from getCatalogMetaData. Empty input and
		// uncaught exceptions behave as in parseCatalog.
		List<Catalog> catalogs = new ArrayList<Catalog>();

		if (jsonArray == null || jsonArray.length() == 0) {
			return catalogs;
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			Catalog catalog = new Catalog();
			Book book = new Book();
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			if (jsonObject == null) {
				return catalogs;
			}
			if (isValid(jsonObject, "id")) {
				book.setId(jsonObject.getLong("id"));
			}
			if (isValid(jsonObject, "page_count")) {
				// Here page_count goes on the Catalog, whereas parseCatalog puts it on the Book.
				catalog.setTotalPages(jsonObject.getInt("page_count"));

			}
			// for book menu id
			if (isValid(jsonObject, "is_book_menu")) {

				book.setMenuBook(jsonObject.getInt("is_book_menu"));
			}

			if (isValid(jsonObject, "parent_copied_book_id")) {
				// parent_copied_book_id goes through getString and parseInt, so it may arrive as a
				// number or as digit text.
				book.setParentCopiedBookId(Integer.parseInt(jsonObject
						.getString("parent_copied_book_id")));

			}

			// for Number activities
			if (isValid(jsonObject, "activities")) {

				catalog.setActivites(jsonObject.getInt("activities"));
			}

			// Set the screeShots
			if (isValid(jsonObject, "activitiesScreenshot")) {

				// activitiesScreenshot is read as text and parsed again as a JSONArray, so the
				// server may send either an array or a string containing one. Each element fills
				// one slot of a String array of the same length; text that is not array JSON
				// throws.
				JSONArray tempJSONArray = new JSONArray(
						jsonObject.getString("activitiesScreenshot"));
				String[] activitiesScreenShots = new String[tempJSONArray
						.length()];
				for (int s = 0; s < tempJSONArray.length(); s++) {

					activitiesScreenShots[s] = tempJSONArray.getString(s);
				}

				catalog.setScreenShots(activitiesScreenShots);
			}

			if (isValid(jsonObject, "age")) {
				book.setAge(jsonObject.getString("age"));
			}
			if (isValid(jsonObject, "image_url")) {
				catalog.setImage_url(jsonObject.getString("image_url"));
			}

			// An empty link is stored as null, so callers only need a null check. For example,
			// "youtube_link":"" and a missing key both give null.
			if (isValid(jsonObject, "youtube_link")
					&& !jsonObject.getString("youtube_link").equals("")) {
				book.setYoutube_link(jsonObject.getString("youtube_link"));
			} else {
				book.setYoutube_link(null);
			}
			if (isValid(jsonObject, "banner")) {
				book.setBanner(jsonObject.getString("banner"));
			}
			if (isValid(jsonObject, "amazon_link")
					&& !jsonObject.getString("amazon_link").equals("")) {
				book.setAmazon_link(jsonObject.getString("amazon_link"));
			} else {
				book.setAmazon_link(null);
			}
			if (isValid(jsonObject, "name")) {
				book.setName(jsonObject.getString("name"));
			}
			if (isValid(jsonObject, "publisher_id")) {
				// publisher_id is stored twice: here as a long on the Book, and again below as an
				// int on the Catalog.
				book.setPublisherId(jsonObject.getLong("publisher_id"));
			}
			if (isValid(jsonObject, "publisher_Name")) {
				book.setPublisher_Name(jsonObject.getString("publisher_Name"));
			}

			if (isValid(jsonObject, "subject")) {
				catalog.setSubject(jsonObject.getString("subject"));
			}

			if (isValid(jsonObject, "subject_id")) {
				catalog.setSubject_id(jsonObject.getInt("subject_id"));
			}

			if (isValid(jsonObject, "publisher_id")) {
				catalog.setPublisher_id(jsonObject.getInt("publisher_id"));
			}

			if (isValid(jsonObject, "class")) {
				catalog.setClass_no(jsonObject.getString("class"));
			}

			if (isValid(jsonObject, "ar_nonar")) {
				book.setAr_nonar(jsonObject.getInt("ar_nonar"));
			}

			if (isValid(jsonObject, "is_page_download")) {
				book.setIs_page_download(jsonObject.getInt("is_page_download"));
			}

			if (isValid(jsonObject, "is_free")) {
				book.setIsFreeBook(Integer.parseInt(jsonObject
						.getString("is_free")));
			}
			if (isValid(jsonObject, "is_paid")) {
				book.setIs_paid(Integer
						.parseInt(jsonObject.getString("is_paid")));
			}
			if (isValid(jsonObject, "is_page_questions")) {
				book.setIs_page_questions(Integer.parseInt(jsonObject
						.getString("is_page_questions")));
			}
			if (isValid(jsonObject, "android_ar")) {
				book.setAndroid_ar(Integer.parseInt(jsonObject
						.getString("android_ar")));
			}
			if (isValid(jsonObject, "trackable_image_size")) {
				book.setTrackable_image_size(Integer.parseInt(jsonObject
						.getString("trackable_image_size")));
			}
			if (isValid(jsonObject, "show_which_pages_to_scan")) {
				book.setShow_which_pages_to_scan(Integer.parseInt(jsonObject
						.getString("show_which_pages_to_scan")));
			}
			if (isValid(jsonObject, "which_pages_to_scan_message")) {
				book.setWhich_pages_to_scan_message(jsonObject
						.getString("which_pages_to_scan_message"));
			}
			if (isValid(jsonObject, "which_pages_to_scan_type")) {
				book.setWhich_pages_to_scan_type(Integer.parseInt(jsonObject
						.getString("which_pages_to_scan_type")));
			}
			if (isValid(jsonObject, "which_pages_to_scan_strip_message")) {
				book.setWhich_pages_to_scan_strip_message(jsonObject
						.getString("which_pages_to_scan_strip_message"));
			}
			if (isValid(jsonObject, "which_pages_to_scan_image_name")) {
				book.setWhich_pages_to_scan_image_name(jsonObject
						.getString("which_pages_to_scan_image_name"));
			}
			if (isValid(jsonObject, "take_picture_size")) {
				book.setTake_picture_size(Integer.parseInt(jsonObject
						.getString("take_picture_size")));
			}
			if (isValid(jsonObject, "tap_to_scan_size")) {
				book.setTap_to_scan_size(Integer.parseInt(jsonObject
						.getString("tap_to_scan_size")));
			}
			if (isValid(jsonObject, "is_gahoot")) {
				book.setIs_gahoot(Integer.parseInt(jsonObject
						.getString("is_gahoot")));
			}

			if (isValid(jsonObject, "is_download_allowed")) {
				book.setIs_download_allowed(Integer.parseInt(jsonObject
						.getString("is_download_allowed")));
			}
			if (isValid(jsonObject, "minimum_scans")) {
				book.setMinimum_scans(Integer.parseInt(jsonObject
						.getString("minimum_scans")));
			}
			if (isValid(jsonObject, "scratch_card_type")) {
				book.setScratch_Card_Type(Integer.parseInt(jsonObject
						.getString("scratch_card_type")));
			}

			if (isValid(jsonObject, "zip_url")) {
				catalog.setZip_url(jsonObject.getString("zip_url"));
			}
			if (isValid(jsonObject, "isactive")) {
				book.setIsActive(jsonObject.getInt("isactive"));
			}
			if (isValid(jsonObject, "is_coming_soon")) {
				book.setCommingSoon(jsonObject.getBoolean("is_coming_soon"));
			}
			if (isValid(jsonObject, "coming_soon_msg")) {
				book.setCommingSoonMsg(jsonObject.getString("coming_soon_msg"));
			}
			if (isValid(jsonObject, "isconfirmed")) {
				// isconfirmed is kept as a string, not converted to a number or boolean.
				book.setIsconfirmed(jsonObject.getString("isconfirmed"));
			}
			if (isValid(jsonObject, "pdf_url")) {
				book.setPdfUrl(jsonObject.getString("pdf_url"));
			}

			// Siblings
			if (isValid(jsonObject, SIBLING_BOOKS)) {
				JSONArray siblingBookJsonArray = jsonObject
						.getJSONArray(SIBLING_BOOKS);
				if (siblingBookJsonArray != null
						|| siblingBookJsonArray.length() != 0) {

					List<Book.SiblingBook> siblingBooks = new ArrayList<Book.SiblingBook>();
					for (int j = 0; j < siblingBookJsonArray.length(); j++) {
						Book.SiblingBook siblingBook = new Book.SiblingBook();
						JSONObject siblingBookJsonObject = siblingBookJsonArray
								.getJSONObject(j);

						if (isValid(siblingBookJsonObject, ID)) {
							siblingBook
									.setId((int) siblingBookJsonObject
											.getLong(ID));
						}
						if (isValid(siblingBookJsonObject, NAME)) {
							siblingBook.setName(siblingBookJsonObject
									.getString(NAME));
						}
						if (isValid(siblingBookJsonObject, "is_free")) {
							siblingBook
									.setIsFreeBook(siblingBookJsonObject
											.getInt("is_free"));
						}
						if (isValid(siblingBookJsonObject, "ar_nonar")) {
							siblingBook.setAr_nonar(siblingBookJsonObject
									.getInt("ar_nonar"));
						}
						if (isValid(siblingBookJsonObject, "android_ar")) {

							siblingBook.setAndroid_ar(siblingBookJsonObject
									.getInt("android_ar"));

						}
						if (isValid(siblingBookJsonObject, "is_gahoot")) {

							siblingBook.setIs_gahoot(siblingBookJsonObject
									.getInt("is_gahoot"));
						}

						siblingBooks.add(siblingBook);
					}
					book.setSiblingBooks(siblingBooks);

				}
			}

			// Parts
			if (isValid(jsonObject, "parts")) {
				JSONArray partsJsonArray = jsonObject.getJSONArray("parts");
				if (partsJsonArray != null || partsJsonArray.length() != 0) {

					List<Book.Part> parts = new ArrayList<Book.Part>();

					for (int j = 0; j < partsJsonArray.length(); j++) {

						Book.Part part = new Book.Part();
						JSONObject partJsonObject = partsJsonArray
								.getJSONObject(j);
						if (isValid(partJsonObject, "dataset_name")) {
							part.setDatasetName(partJsonObject
									.getString("dataset_name"));
						}
						if (isValid(partJsonObject, "min_page")) {
							part.setMinPage(partJsonObject
									.getString("min_page"));
						}
						if (isValid(partJsonObject, "max_page")) {
							part.setMaxPage(partJsonObject
									.getString("max_page"));
						}
						if (isValid(partJsonObject, "part_label")) {
							part.setPartlabel(partJsonObject
									.getString("part_label"));
						}
						parts.add(part);
					}
					book.setParts(parts);
				}
			}
			// for childern Books
			if (isValid(jsonObject, "children")) {
				JSONArray childrenBooksJsonArray = jsonObject
						.getJSONArray("children");
				if (childrenBooksJsonArray != null
						|| childrenBooksJsonArray.length() != 0) {

					ArrayList<Book.Child> childs = new ArrayList<Book.Child>();
					for (int j = 0; j < childrenBooksJsonArray.length(); j++) {

						Book.Child child = new Book.Child();
						Book book2parse = parseBookData(
								childrenBooksJsonArray.getJSONObject(j), 0);
						if (book2parse != null) {
							child.setChildBook(book2parse);
							childs.add(child);
						}
					}
					book.setChildBooks(childs);
				}
			}

			// feed metadata
			if (isValid(jsonObject, "description")) {
				book.setDescription(jsonObject
						.getString("description"));
			}

			// Metadata rows are built from the same entry. getCatalogMetaData needs class_label
			// whenever class is present, so a class without a label throws out of this method.
			catalog.setCatalogMetaDatas(getCatalogMetaData(jsonObject));

			catalog.setBook(book);

			catalogs.add(catalog);

		}

		return catalogs;
	}

	public static ArrayList<CatalogMetaData> getCatalogMetaData(
			JSONObject jsonObject) throws JSONException {

		// Builds a book's detail rows in a fixed order. The class row is added only when present.
		// The subject row is added only when the subject is non-empty and has an image uri. The
		// page and activity rows are always added, with "0" as the fallback. count is the next
		// free index, so the order holds whichever optional rows are skipped. Example: no class,
		// subject "Maths" with an image, page_count 24 and no activities give [Maths, 24
		// Interactive Pages, 0 Activities].
		ArrayList<CatalogMetaData> catalogMetaDatas = new ArrayList<CatalogMetaData>();

		int count = 0;

		// class
		CatalogMetaData catalogMetaData2 = new CatalogMetaData();
		if (isValid(jsonObject, "class")) {
			catalogMetaData2.setItem_text(jsonObject.getString("class"));
			catalogMetaData2.setItem_image(null);
			catalogMetaData2.setDescription_text("Class");
			// class_label is read without a guard, so a class value without a label throws
			// JSONException to the caller.
			catalogMetaData2.setClassLabelName(jsonObject
					.getString("class_label"));
			catalogMetaDatas.add(count, catalogMetaData2);
			count++;
		}

		// subject
		CatalogMetaData catalogMetaData4 = new CatalogMetaData();
		// The subject row puts the subject name in description_text and leaves item_text null. The
		// other rows show their value in item_text.
		catalogMetaData4.setItem_text(null);
		if (isValid(jsonObject, "subject")
				&& !jsonObject.getString("subject").equals("")) {
			if (isValid(jsonObject, "subject_img_uri")) {

				catalogMetaData4.setDescription_text(jsonObject
						.getString("subject"));
				catalogMetaData4.setSubjectmageUrl(jsonObject
						.getString("subject_img_uri"));
				catalogMetaDatas.add(count, catalogMetaData4);
				count++;
			}

		}
		// pages
		CatalogMetaData catalogMetaData5 = new CatalogMetaData();
		if (isValid(jsonObject, "page_count")) {
			// Concatenating with "" turns the int into its decimal text, so 24 becomes "24".
			catalogMetaData5.setItem_text(jsonObject.getInt("page_count") + "");
		} else {
			catalogMetaData5.setItem_text("0");
		}
		catalogMetaData5.setItem_image(null);
		catalogMetaData5.setDescription_text("Interactive Pages");
		catalogMetaDatas.add(count, catalogMetaData5);
		count++;

		// activities
		CatalogMetaData catalogMetaData6 = new CatalogMetaData();
		if (isValid(jsonObject, "activities")) {
			catalogMetaData6.setItem_text(jsonObject.getInt("activities") + "");
		} else {
			catalogMetaData6.setItem_text("0");
		}
		catalogMetaData6.setItem_image(null);
		catalogMetaData6.setDescription_text("Activities");
		catalogMetaDatas.add(count, catalogMetaData6);

		return catalogMetaDatas;
	}

	public static ArrayList<CatalogMetaData> getCatalogMetaDataForOUP(
			JSONObject jsonObject) throws JSONException {

		// Same rows in another order: activities always first at index 0, then class and subject
		// when present, and interactive pages last. The same class_label rule applies. With class
		// "5", page_count 30 and nothing else, the result is [0 Activities, 5 Class, 30
		// Interactive Pages].
		ArrayList<CatalogMetaData> catalogMetaDatas = new ArrayList<CatalogMetaData>();
		// activities
		CatalogMetaData catalogMetaData1 = new CatalogMetaData();
		if (isValid(jsonObject, "activities")) {
			catalogMetaData1.setItem_text(jsonObject.getInt("activities") + "");
		} else {
			catalogMetaData1.setItem_text("0");
		}
		catalogMetaData1.setItem_image(null);
		catalogMetaData1.setDescription_text("Activities");
		catalogMetaDatas.add(0, catalogMetaData1);

		int count = 1;

		// class
		CatalogMetaData catalogMetaData2 = new CatalogMetaData();
		if (isValid(jsonObject, "class")) {
			catalogMetaData2.setItem_text(jsonObject.getString("class"));
			catalogMetaData2.setItem_image(null);
			catalogMetaData2.setDescription_text("Class");
			catalogMetaData2.setClassLabelName(jsonObject
					.getString("class_label"));
			catalogMetaDatas.add(count, catalogMetaData2);
			count++;
		}

		// subject
		CatalogMetaData catalogMetaData4 = new CatalogMetaData();
		catalogMetaData4.setItem_text(null);
		if (isValid(jsonObject, "subject")
				&& !jsonObject.getString("subject").equals("")) {
			if (isValid(jsonObject, "subject_img_uri")) {

				catalogMetaData4.setDescription_text(jsonObject
						.getString("subject"));
				catalogMetaData4.setSubjectmageUrl(jsonObject
						.getString("subject_img_uri"));
				catalogMetaDatas.add(count, catalogMetaData4);
				count++;
			}

		}

		// pages
		CatalogMetaData catalogMetaData5 = new CatalogMetaData();
		if (isValid(jsonObject, "page_count")) {
			catalogMetaData5.setItem_text(jsonObject.getInt("page_count") + "");
		} else {
			catalogMetaData5.setItem_text("0");
		}
		catalogMetaData5.setItem_image(null);
		catalogMetaData5.setDescription_text("Interactive Pages");
		catalogMetaDatas.add(count, catalogMetaData5);

		return catalogMetaDatas;
	}

	public static List<Publisher> parsePublisher(JSONArray jsonArray)
			throws JSONException {

		// Unlike the catalog parsers, null or empty input gives null, not an empty list. Each
		// entry yields a Publisher with an optional id and name, and a null entry ends the scan
		// early.
		List<Publisher> publishers = null;

		if (jsonArray == null || jsonArray.length() == 0) {
			return null;
		}

		publishers = new ArrayList<Publisher>();

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			if (jsonObject == null) {
				return publishers;
			}

			Publisher publisher = new Publisher();
			if (isValid(jsonObject, "id")) {
				publisher.setId(jsonObject.getLong("id"));
			}
			if (isValid(jsonObject, "name")) {
				publisher.setName(jsonObject.getString("name"));
			}
			publishers.add(publisher);
		}

		return publishers;
	}

	/************ Book Series *****/

	public static List<BookSeries> parseBookSeries(JSONArray jsonArray)
			throws JSONException {

		// Same null-on-empty rule as parsePublisher. no_of_books is kept as text, and
		// is_coming_soon must be a boolean or "true" or "false".
		List<BookSeries> section = null;

		if (jsonArray == null || jsonArray.length() == 0) {
			return null;
		}

		section = new ArrayList<BookSeries>();

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			if (jsonObject == null) {
				return section;
			}

			BookSeries series = new BookSeries();
			if (isValid(jsonObject, "id")) {
				series.setId(jsonObject.getLong("id"));
			}
			if (isValid(jsonObject, "name")) {
				series.setName(jsonObject.getString("name"));
			}
			if (isValid(jsonObject, "image_url")) {
				series.setImageUrl(jsonObject.getString("image_url"));
			}
			if (isValid(jsonObject, "no_of_books")) {
				series.setNo_of_books(jsonObject.getString("no_of_books"));
			}
			if (isValid(jsonObject, "is_coming_soon")) {
				series.set_coming_soon(jsonObject.getBoolean("is_coming_soon"));
			}
			section.add(series);
		}

		return section;
	}

	/************** TAG LIST *******************/

	public static ArrayList<Tag> parseFreeTags(long bookId)
			throws JSONException {

		// Builds the page tags of a downloaded book from the page.txt file in that book's
		// directory. A missing file, or a null or empty array, gives an empty list. Every tag gets
		// status 1 and an empty barcode; parseNonFreeTags differs only in using status 0.
		ArrayList<Tag> tags = new ArrayList<Tag>();
		String pageUrl = MyUtils.getBookDirFile(bookId, "page.txt");
		File file = new File(pageUrl);

		if (!file.exists()) {
			return tags;
		}

		JSONArray jsonArray = MyUtils.readJsonArrayFromPath(file);

		if (jsonArray == null || jsonArray.length() == 0) {
			return tags;
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Tag tag = new Tag();
			// bookId is only the fallback; a book_id key in the entry overrides it below.
			tag.setBookId(bookId);
			if (isValid(jsonObject, "page_name")) {
				tag.setName(jsonObject.getString("page_name"));
			}
			if (isValid(jsonObject, "trackable_name")) {
				// trackable_name is read as an int and stored both as the trackable-name text and
				// as the tag id. A later "id" key replaces the id but not the name: trackable_name
				// 7 with id 120 gives name "7" and id 120.
				int trackable = jsonObject.getInt("trackable_name");
				tag.setTrackableName(trackable + "");
				tag.setId(trackable);
			}
			if (isValid(jsonObject, "id")) {
				tag.setId(jsonObject.getInt("id"));
			}
			if (isValid(jsonObject, "page_thumb_uri")) {
				tag.setThumbImageUrl(jsonObject
						.getString("page_thumb_uri"));
			}

			if (isValid(jsonObject, "page_zip_url")) {
				tag.setZipUrl(jsonObject
						.getString("page_zip_url"));

			}

			if (isValid(jsonObject, "book_name")) {
				tag.setBookName(jsonObject.getString("book_name"));

			}

			if (isValid(jsonObject, "book_id")) {
				tag.setBookId(jsonObject.getInt("book_id"));

			}

			tag.setTagStatus(1);
			tag.setBarcode("");
			tags.add(tag);
		}

		return tags;
	}

	public static ArrayList<Tag> parseNonFreeTags(long bookId)
			throws JSONException {

		// Same steps as parseFreeTags, except that each tag gets status 0.
		ArrayList<Tag> tags = new ArrayList<Tag>();

		String pageUrl = MyUtils.getBookDirFile(bookId, "page.txt");
		File file = new File(pageUrl);

		if (!file.exists()) {
			return tags;
		}

		JSONArray jsonArray = MyUtils.readJsonArrayFromPath(file);

		if (jsonArray == null || jsonArray.length() == 0) {
			return tags;
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Tag tag = new Tag();
			tag.setBookId(bookId);
			if (isValid(jsonObject, "page_name")) {
				tag.setName(jsonObject.getString("page_name"));
			}
			if (isValid(jsonObject, "trackable_name")) {
				int trackable = jsonObject.getInt("trackable_name");
				tag.setTrackableName(trackable + "");
				tag.setId(trackable);
			}
			if (isValid(jsonObject, "id")) {
				tag.setId(jsonObject.getInt("id"));
			}
			if (isValid(jsonObject, "page_thumb_uri")) {
				tag.setThumbImageUrl(jsonObject
						.getString("page_thumb_uri"));
			}

			if (isValid(jsonObject, "page_zip_url")) {
				tag.setZipUrl(jsonObject

				.getString("page_zip_url"));
			}

			if (isValid(jsonObject, "book_name")) {
				tag.setBookName(jsonObject.getString("book_name"));
			}

			if (isValid(jsonObject, "book_id")) {
				tag.setBookId(jsonObject.getInt("book_id"));
			}

			tag.setTagStatus(0);
			tag.setBarcode("");
			tags.add(tag);
		}

		return tags;
	}

	public static ArrayList parseAppEnvironmentData(JSONObject object) {
		// Returns an untyped list: the environment string if present, then the publisher id as an
		// Integer if present. Positions are not fixed. A missing environment moves the publisher
		// id to index 0, so callers must check types rather than indexes.
		ArrayList appEnvironmentDatas = new ArrayList();

		try {
			if (isValid(object, ENVIRONMENT)) {
				appEnvironmentDatas.add(object.getString(ENVIRONMENT));
			}

			if (isValid(object, PUBLISHER_ID)) {
				appEnvironmentDatas.add(object.getInt(PUBLISHER_ID));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appEnvironmentDatas;
	}

	public static String[] parseBookNameSuggestions(JSONArray jsonArray)
			throws JSONException {

		// The result has one slot per input entry. An entry without a name leaves its slot null
		// rather than shortening the array.
		String[] filesArr = new String[Integer.valueOf(jsonArray.length())];

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if (isValid(jsonObject, "name")) {
				filesArr[i] = jsonObject.getString("name");
			}
		}
		return filesArr;
	}

	public static Store parseStoreData(JSONObject jsonObject)
			throws JSONException {

		// Builds the store screen from three optional sections: showcase banners, the category
		// list and library shelves. A section is set on the Store only when its key is present. A
		// JSONException inside a present section reaches the caller.
		Store store = new Store();

		if (isValid(jsonObject, "showcase")) {
			ArrayList<ShowcaseImage> showCaseImages = new ArrayList<ShowcaseImage>();

			JSONArray jsonArray = jsonObject.getJSONArray("showcase");
			for (int i = 0; i < jsonArray.length(); i++) {
				ShowcaseImage showcaseImage = new ShowcaseImage();
				JSONObject showCaseImageJsonObject = jsonArray
						.getJSONObject(i);

				if (isValid(showCaseImageJsonObject, "id")) {
					showcaseImage.setImageID(showCaseImageJsonObject
							.getString("id"));
				}

				if (isValid(showCaseImageJsonObject, "showcase_image_url")) {
					showcaseImage.setImageUrl(showCaseImageJsonObject
							.getString("showcase_image_url"));
				}

				if (isValid(showCaseImageJsonObject, "book_mapped")) {
					JSONArray tempJSONArray = showCaseImageJsonObject
							.getJSONArray("book_mapped");

					// book_mapped ids are copied in server order into a primitive long array of
					// the same length.
					long[] books = new long[tempJSONArray.length()];
					for (int j = 0; j < tempJSONArray.length(); j++) {
						long id = tempJSONArray.getLong(j);
						books[j] = id;

					}
					showcaseImage.setBooks(books);
				}
				showCaseImages.add(showcaseImage);
			}
			store.setShowCaseImages(showCaseImages);

		}

		if (isValid(jsonObject, "category")) {

			JSONArray jsonArray = jsonObject.getJSONArray("category");
			ArrayList<StoreCategory> storeCategories = new ArrayList<StoreCategory>();

			for (int j = 0; j < jsonArray.length(); j++) {
				StoreCategory category = new StoreCategory();
				JSONObject jsonobject = jsonArray.getJSONObject(j);

				if (isValid(jsonobject, "id")) {
					category.setId(jsonobject.getString("id"));
				}
				if (isValid(jsonobject, "name")) {
					// Displayed names go through capitalizeFirstLetter, so "science" becomes
					// "Science". Ids stay as text.
					category.setName(capitalizeFirstLetter(jsonobject
							.getString("name")));
				}

				storeCategories.add(category);
			}
			store.setCategoryViewCategories(storeCategories);
		}

		if (isValid(jsonObject, "library")) {

			ArrayList<BookShelf> bookShelves = new ArrayList<BookShelf>();

			JSONArray jsonArray = jsonObject.getJSONArray("library");
			for (int j = 0; j < jsonArray.length(); j++) {

				BookShelf bookShelf = new BookShelf();
				JSONObject jsonObject2 = jsonArray.getJSONObject(j);
				// Each shelf gets a StoreCategory built from book_category_name and
				// book_category_id, plus a book list when book_list is present.
				StoreCategory category = new StoreCategory();

				if (isValid(jsonObject2, "book_category_name")) {
					category.setName(capitalizeFirstLetter(jsonObject2
							.getString("book_category_name")));
				}
				if (isValid(jsonObject2, "book_category_id")) {
					category.setId(jsonObject2.getString("book_category_id"));
				}

				bookShelf.setCategory(category);

				// BOOKS LIST

				if (isValid(jsonObject2, "book_list")) {
					JSONArray bookList = jsonObject2.getJSONArray("book_list");
					ArrayList<Book> books = new ArrayList<Book>();
					for (int b = 0; b < bookList.length(); b++) {
						JSONObject bookObject = bookList.getJSONObject(b);
						Book book = new Book();

						if (isValid(bookObject, "id")) {
							book.setId(bookObject.getLong("id"));
						}
						if (isValid(bookObject, "image_url")) {
							// The store image goes into the store thumbnail field, not a field
							// that parseBookData fills.
							book.setThumbImageUriForStore(bookObject
									.getString("image_url"));
						}
						if (isValid(bookObject, "book_name")) {
							book.setName(capitalizeFirstLetter(bookObject
									.getString("book_name")));
						}
						if (isValid(bookObject, "class")) {
							book.setStandard(capitalizeFirstLetter(bookObject
									.getString("class")));
						}
						if (isValid(bookObject, "publisher_name")) {
							book.setPublisher(capitalizeFirstLetter(bookObject
									.getString("publisher_name")));
						}
						if (isValid(bookObject, "price")) {
							book.setPrice(bookObject.getString("price"));
						}
						if (isValid(bookObject, "rating")) {
							book.setRatings(bookObject.getString("rating"));
						}

						if (isValid(bookObject, "ar_nonar")) {
							book.setAr_nonar(bookObject.getInt("ar_nonar"));

						}

						if (isValid(bookObject, "is_page_download")) {
							book.setIs_page_download(bookObject
									.getInt("is_page_download"));
						}
						if (isValid(bookObject, "is_free")) {
							// is_free, is_paid, ar_nonar, is_page_download and scratch_card_type
							// are read with getInt here. The flags below go through getString and
							// parseInt instead.
							book.setIsFreeBook(bookObject.getInt("is_free"));
						}

						if (isValid(bookObject, "scratch_card_type")) {
							book.setScratch_Card_Type(bookObject
									.getInt("scratch_card_type"));
						}

						if (isValid(bookObject, "is_paid")) {
							book.setIs_paid(bookObject.getInt("is_paid"));

						}

						if (isValid(bookObject, "is_page_questions")) {
							book.setIs_page_questions(Integer
									.parseInt(bookObject
											.getString("is_page_questions")));

						}

						if (isValid(bookObject, "android_ar")) {
							book.setAndroid_ar(Integer.parseInt(bookObject
									.getString("android_ar")));
						}
						if (isValid(bookObject, "trackable_image_size")) {
							book.setTrackable_image_size(Integer
									.parseInt(bookObject
											.getString("trackable_image_size")));
						}
						if (isValid(bookObject, "show_which_pages_to_scan")) {
							book.setShow_which_pages_to_scan(Integer
									.parseInt(bookObject
											.getString("show_which_pages_to_scan")));
						}
						if (isValid(bookObject,
								"which_pages_to_scan_message")) {
							book.setWhich_pages_to_scan_message(bookObject
									.getString("which_pages_to_scan_message"));
						}
						if (isValid(bookObject, "which_pages_to_scan_type")) {
							book.setWhich_pages_to_scan_type(Integer
									.parseInt(bookObject
											.getString("which_pages_to_scan_type")));
						}
						if (isValid(bookObject,
								"which_pages_to_scan_strip_message")) {
							book.setWhich_pages_to_scan_strip_message(bookObject
									.getString("which_pages_to_scan_strip_message"));
						}
						if (isValid(bookObject,
								"which_pages_to_scan_image_name")) {
							book.setWhich_pages_to_scan_image_name(bookObject
									.getString("which_pages_to_scan_image_name"));
						}
						if (isValid(bookObject, "take_picture_size")) {
							book.setTake_picture_size(Integer
									.parseInt(bookObject
											.getString("take_picture_size")));
						}
						if (isValid(bookObject, "tap_to_scan_size")) {
							book.setTap_to_scan_size(Integer.parseInt(bookObject
									.getString("tap_to_scan_size")));
						}
						if (isValid(bookObject, "is_gahoot")) {
							book.setIs_gahoot(Integer.parseInt(bookObject
									.getString("is_gahoot")));
						}

						if (isValid(bookObject, "is_download_allowed")) {
							book.setIs_download_allowed(Integer
									.parseInt(bookObject
											.getString("is_download_allowed")));
						}
						if (isValid(bookObject, "minimum_scans")) {
							book.setMinimum_scans(Integer.parseInt(bookObject
									.getString("minimum_scans")));
						}

						books.add(book);
					}
					bookShelf.setBooksList(books);
				}

				bookShelves.add(bookShelf);
			}
			store.setBookShelfs(bookShelves);
		}

		return store;
	}

	static String capitalizeFirstLetter(String original) {
		// Uppercases only the first character, using the default locale, and leaves the rest
		// unchanged: "hello world" gives "Hello world". An empty string comes back as it is.
		if (original.length() > 0) {
			return original.substring(0, 1).toUpperCase()
					+ original.substring(1);
		}
		return original;
	}

	public static LanguageCategories parseLocalizationData(JSONObject jsonObject)
			throws JSONException {

		if (jsonObject == null) {
			return null;
		}

		// Builds two language lists from the string arrays "popular" and "hindi". Every name in
		// the second list is flagged as an Indian language, and also as popular when it matches a
		// popular name ignoring case; "Hindi" in both arrays gets both flags. Both lists are set
		// only after both arrays parse, so a missing array leaves the categories empty; the error
		// is only logged.
		LanguageCategories categories = new LanguageCategories();

		try {
			JSONArray popularArray = jsonObject.getJSONArray("popular");
			ArrayList<LanguageItem> items = new ArrayList<LanguageItem>();
			for (int i = 0; i < popularArray.length(); i++) {
				LanguageItem item = new LanguageItem();
				item.setActualFlagName(popularArray.getString(i));
				item.setIs_popular_language(1);
				items.add(i, item);
			}

			JSONArray hindiArray = jsonObject.getJSONArray("hindi");
			ArrayList<LanguageItem> items2 = new ArrayList<LanguageItem>();
			for (int i = 0; i < hindiArray.length(); i++) {
				LanguageItem item = new LanguageItem();
				item.setActualFlagName(hindiArray.getString(i));
				item.setIs_indian_language(1);

				// Each second-list name is compared against every popular item. The scan does not
				// stop at the first match, but that does not change the result, since a match only
				// sets the flag to 1.
				for (int k = 0; k < items.size(); k++) {

					if (items.get(k).getActualFlagName()
							.equalsIgnoreCase(hindiArray.getString(i))) {
						item.setIs_popular_language(1);
					}
				}

				items2.add(i, item);
			}

			categories.setPopularLanguages(items);
			categories.setIndianLanguages(items2);

		} catch (JSONException e) {
			Log.e("jsonError", e.getMessage());
		}

		return categories;
	}

	public static ArrayList<LanguageItem> parseallLocalizationData(
			JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}

		// Flattens both arrays into one list, popular names first, with no flags and no removal of
		// duplicates. A missing "hindi" array still returns the popular names; a missing "popular"
		// array returns an empty list.
		ArrayList<LanguageItem> items2 = new ArrayList<LanguageItem>();

		try {
			JSONArray popularArray = jsonObject.getJSONArray("popular");
			for (int i = 0; i < popularArray.length(); i++) {
				LanguageItem item = new LanguageItem();
				item.setActualFlagName(popularArray.getString(i));
				items2.add(item);
			}

			JSONArray hindiArray = jsonObject.getJSONArray("hindi");
			for (int i = 0; i < hindiArray.length(); i++) {
				LanguageItem item = new LanguageItem();
				item.setActualFlagName(hindiArray.getString(i));
				items2.add(item);
			}

		} catch (JSONException e) {
			Log.e("jsonError", e.getMessage());
		}

		return items2;
	}

	public static boolean isValid(JSONObject jsonObject, String key)
			throws JSONException {

		// The guard used before most reads. It returns true only when both arguments are non-null,
		// the key exists, and its value is not JSON null. It does not check the value's type, so a
		// later getInt can still fail on text.
		if (jsonObject == null || key == null) {
			return false;
		}
		if (!jsonObject.has(key) || jsonObject.isNull(key)) {
			return false;
		}
		return true;
	}

	/************************************
	 * USER
	 ******************************************/

	public static Register parseParentUserSignUpResult(JSONObject jsonObject) {
		// Reads the first sign-up response: the six lookup arrays keyed "0" to "5", is_exist,
		// optional status and login_key, and parent_id. All six lists are attached at the end, so
		// any JSONException leaves the Register with none of them. Null input returns null.
		Register register = null;
		if (jsonObject != null) {
			register = new Register();
			try {

				JSONArray isdCodeArray = jsonObject
						.getJSONArray(KEY_ISD_CODE);
				ArrayList<ISDCode> isdCodes = new ArrayList<ISDCode>();
				for (int i = 0; i < isdCodeArray.length(); i++) {
					ISDCode isdCode = new ISDCode();
					// The (JSONObject) cast throws ClassCastException if an entry is not an
					// object, and the JSONException catch does not handle it.
					JSONObject isdCodeJsonObject = (JSONObject) isdCodeArray
							.get(i);

					if (isValid(isdCodeJsonObject, KEY_NAME)) {
						isdCode.setIsdCodeName(isdCodeJsonObject
								.getString(KEY_NAME));

					}
					if (isValid(isdCodeJsonObject, KEY_ID)) {
						isdCode.setId(isdCodeJsonObject.getString(KEY_ID));

					}
					isdCodes.add(isdCode);
				}

				JSONArray departmentArray = jsonObject
						.getJSONArray(KEY_DEPARTMENT);
				ArrayList<Department> departments = new ArrayList<Department>();
				for (int i = 0; i < departmentArray.length(); i++) {
					Department department = new Department();
					JSONObject departmentJsonObject = (JSONObject) departmentArray
							.get(i);

					if (isValid(departmentJsonObject, KEY_NAME)) {
						department.setDepartmentName(departmentJsonObject
								.getString(KEY_NAME));

					}
					if (isValid(departmentJsonObject, KEY_ID)) {
						department.setId(departmentJsonObject.getString(KEY_ID));

					}
					departments.add(department);
				}

				JSONArray yearArray = jsonObject.getJSONArray(KEY_YEAR);
				ArrayList<Year> years = new ArrayList<Year>();
				for (int i = 0; i < yearArray.length(); i++) {
					Year year = new Year();
					JSONObject yearJsonObject = (JSONObject) yearArray.get(i);

					if (isValid(yearJsonObject, KEY_NAME)) {
						year.setYearName(yearJsonObject.getString(KEY_NAME));

					}
					if (isValid(yearJsonObject, KEY_ID)) {
						year.setId(yearJsonObject.getString(KEY_ID));

					}
					years.add(year);
				}

				JSONArray courseArray = jsonObject.getJSONArray(KEY_COURSE);
				ArrayList<Course> courses = new ArrayList<Course>();
				for (int i = 0; i < courseArray.length(); i++) {
					Course course = new Course();
					JSONObject courseJsonObject = (JSONObject) courseArray
							.get(i);

					if (isValid(courseJsonObject, KEY_NAME)) {
						course.setCourseName(courseJsonObject.getString(KEY_NAME));

					}
					if (isValid(courseJsonObject, KEY_ID)) {
						course.setId(courseJsonObject.getString(KEY_ID));

					}
					courses.add(course);
				}

				JSONArray professionArray = jsonObject
						.getJSONArray(KEY_PROFESSION);
				ArrayList<Profession> professions = new ArrayList<Profession>();
				for (int i = 0; i < professionArray.length(); i++) {
					Profession profession = new Profession();
					JSONObject professionJsonObject = (JSONObject) professionArray
							.get(i);

					if (isValid(professionJsonObject, KEY_NAME)) {
						profession.setProfession(professionJsonObject
								.getString(KEY_NAME));

					}
					if (isValid(professionJsonObject, KEY_ID)) {
						profession.setId(professionJsonObject.getString(KEY_ID));

					}
					professions.add(profession);
				}

				JSONArray countryArray = jsonObject.getJSONArray(KEY_COUNTRY);
				ArrayList<Country> countries = new ArrayList<Country>();
				for (int i = 0; i < countryArray.length(); i++) {
					Country country = new Country();
					JSONObject countryJsonObject = (JSONObject) countryArray
							.get(i);

					if (isValid(countryJsonObject, KEY_NAME)) {
						country.setCountry(countryJsonObject.getString(KEY_NAME));

					}
					if (isValid(countryJsonObject, KEY_ID)) {
						country.setId(countryJsonObject.getString(KEY_ID));

					}
					countries.add(country);
				}

				// is_exist is required, and its text is stored through setEmailAlreadyExistStatus.
				String emailStatus = jsonObject.getString(KEY_IS_EXIST);
				register.setEmailAlreadyExistStatus(emailStatus);

				if (jsonObject.has(KEY_STATUS)) {

					String parentUserSignUpStatus = jsonObject
							.getString(KEY_STATUS);
					register.setParentUserSignUpStatus(parentUserSignUpStatus);
				}

				// The parent user id is written into the DataHolder singleton before login_key and
				// the lists are stored. Because parent_id is required, a missing value also stops
				// those later steps.
				DataHolder.getInstance().setParent_user_id(
						jsonObject.getString(KEY_PARENT_ID));

				if (isValid(jsonObject, KEY_LOGIN_KEY)) {
					int login_key = jsonObject.getInt(KEY_LOGIN_KEY);
					register.setLoinKey(login_key);
				}

				register.setIsdCodes(isdCodes);
				register.setDepartments(departments);
				register.setYears(years);
				register.setCourses(courses);
				register.setProfessions(professions);
				register.setCountries(countries);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return register;
	}

	public static Register parseRegisterField(JSONArray jsonArray, String key) {
		// Parses one registration lookup array, chosen by key ignoring case: reg_part2 states,
		// reg_part3 cities, reg_part4 schools, reg_part5 class names, reg_part6 sections. Any
		// other key, or a null array, gives null. Each setter runs after its loop, so a
		// JSONException keeps the Register but leaves its list unset.
		Register register = null;
		if (jsonArray != null) {
			if (key.equalsIgnoreCase("reg_part2")) {
				try {
					register = new Register();
					ArrayList<State> states = new ArrayList<State>();
					for (int i = 0; i < jsonArray.length(); i++) {
						State state = new State();
						JSONObject stateJsonObject = (JSONObject) jsonArray
								.get(i);

						if (isValid(stateJsonObject, KEY_STATE_NAME)) {
							state.setState(stateJsonObject
									.getString(KEY_STATE_NAME));

						}
						if (isValid(stateJsonObject, KEY_ID)) {
							state.setId(stateJsonObject.getString(KEY_ID));

						}
						states.add(state);
					}
					register.setStates(states);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.equalsIgnoreCase("reg_part3")) {
				try {
					register = new Register();
					ArrayList<City> cities = new ArrayList<City>();
					for (int i = 0; i < jsonArray.length(); i++) {
						City city = new City();
						JSONObject cityJsonObject = (JSONObject) jsonArray
								.get(i);

						if (isValid(cityJsonObject, KEY_CITY_NAME)) {
							city.setCity(cityJsonObject
									.getString(KEY_CITY_NAME));

						}
						if (isValid(cityJsonObject, KEY_ID)) {
							city.setId(cityJsonObject.getString(KEY_ID));

						}
						cities.add(city);
					}
					register.setCities(cities);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.equalsIgnoreCase("reg_part4")) {
				try {
					register = new Register();
					ArrayList<School> schools = new ArrayList<School>();
					for (int i = 0; i < jsonArray.length(); i++) {
						School school = new School();
						JSONObject schoolJsonObject = (JSONObject) jsonArray
								.get(i);

						if (isValid(schoolJsonObject, KEY_SCHOOL_NAME)) {
							school.setSchoolName(schoolJsonObject
									.getString(KEY_SCHOOL_NAME));

						}
						if (isValid(schoolJsonObject, KEY_ID)) {
							school.setId(schoolJsonObject.getString(KEY_ID));

						}
						schools.add(school);
					}
					register.setSchools(schools);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.equalsIgnoreCase("reg_part5")) {
				try {
					register = new Register();
					ArrayList<ClassName> classNames = new ArrayList<ClassName>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ClassName className = new ClassName();
						JSONObject classNameJsonObject = (JSONObject) jsonArray
								.get(i);

						if (isValid(classNameJsonObject, KEY_CLASS_NAME)) {
							className.setClassName(classNameJsonObject
									.getString(KEY_CLASS_NAME));

						}
						if (isValid(classNameJsonObject, KEY_ID)) {
							className.setId(classNameJsonObject
									.getString(KEY_ID));

						}
						classNames.add(className);
					}
					register.setClassNames(classNames);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.equalsIgnoreCase("reg_part6")) {
				try {
					register = new Register();
					ArrayList<Section> sections = new ArrayList<Section>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Section section = new Section();
						JSONObject sectionJsonObject = (JSONObject) jsonArray
								.get(i);

						if (isValid(sectionJsonObject, KEY_SECTION_NAME)) {
							section.setSectionName(sectionJsonObject
									.getString(KEY_SECTION_NAME));

						}
						if (isValid(sectionJsonObject, KEY_ID)) {
							section.setId(sectionJsonObject.getString(KEY_ID));

						}
						sections.add(section);
					}
					register.setSections(sections);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return register;
	}

	public static Register parseUserDetails(JSONObject jsonObject) {

		// Reads a login or profile response: status, stored through setEmailAlreadyExistStatus,
		// and login_key. It then reads either the userDetails array into a single User or, when
		// that array is absent, msg as the error. Every exception is swallowed, so a failure
		// returns the Register with whatever was set before it.
		Register register = new Register();

		User user = new User();
		try {
			if (isValid(jsonObject, "status")) {
				String status = jsonObject.getString("status");

				register.setEmailAlreadyExistStatus(status);
			}

			if (isValid(jsonObject, "login_key")) {
				int login_key = jsonObject.getInt("login_key");
				register.setLoinKey(login_key);
			}

			if (isValid(jsonObject, "userDetails")) {
				JSONArray jsonArray = jsonObject.getJSONArray("userDetails");

				// Every entry writes into the same User, so with several entries the later values
				// overwrite earlier ones key by key.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject userDetailsJsonObject = (JSONObject) jsonArray.get(i);

					if (isValid(userDetailsJsonObject, "password")) {
						user.setPassword(userDetailsJsonObject
								.getString("password"));
					}

					if (isValid(userDetailsJsonObject, "profile_pic")) {
						user.setProfileImagePath(userDetailsJsonObject
								.getString("profile_pic"));
					}

					if (isValid(userDetailsJsonObject, "name")) {
						user.setName(userDetailsJsonObject.getString("name"));
					}

					if (isValid(userDetailsJsonObject, "role_id")) {
						// role_id is stored as the user's profession.
						user.setProfession(userDetailsJsonObject
								.getString("role_id"));
					}

					if (isValid(userDetailsJsonObject, "email_id")) {
						// email_id fills both the contact email and the login email.
						user.setEmail(userDetailsJsonObject
								.getString("email_id"));
						user.setLoginEmail(userDetailsJsonObject
								.getString("email_id"));
					}

					if (isValid(userDetailsJsonObject, "gender")) {
						user.setGender(userDetailsJsonObject.getString("gender"));
					}

					if (isValid(userDetailsJsonObject, "dob")) {

						String dob = userDetailsJsonObject.getString("dob");
						// an all-zero date means no date of birth
						if (dob.trim().equals("0000-00-00 00:00:00")) {
							user.setDateOfBirth("");
						} else {
							// reformat the date, keep the raw value if it cannot be parsed
							try {
								Date date = new SimpleDateFormat("yyyy-mm-dd")
										.parse(dob);
								String finalDate = new SimpleDateFormat(
										"yyyy-mm-dd").format(date);
								user.setDateOfBirth(finalDate);
							} catch (Exception exception) {
								user.setDateOfBirth(userDetailsJsonObject
										.getString("dob"));
							}
						}

					}

					if (isValid(userDetailsJsonObject, "country_name")) {
						user.setCountry(userDetailsJsonObject
								.getString("country_name"));
					}

					if (isValid(userDetailsJsonObject, "state_name")) {
						user.setState(userDetailsJsonObject
								.getString("state_name"));
					}

					if (isValid(userDetailsJsonObject, "city_name")) {
						user.setCity(userDetailsJsonObject
								.getString("city_name"));
					}

					if (isValid(userDetailsJsonObject, "area")) {
						user.setArea(userDetailsJsonObject.getString("area"));
					}

					if (isValid(userDetailsJsonObject, "school_name")) {
						user.setSchool(userDetailsJsonObject
								.getString("school_name"));
					}

					if (isValid(userDetailsJsonObject, "class")) {
						user.setClass_name(userDetailsJsonObject
								.getString("class"));
					}

					if (isValid(userDetailsJsonObject, "section")) {
						user.setSection(userDetailsJsonObject
								.getString("section"));
					}

					if (isValid(userDetailsJsonObject, "reg_screen_id")) {
						user.setCompletedScreen_id(userDetailsJsonObject
								.getInt("reg_screen_id"));
					}

					if (isValid(userDetailsJsonObject, "is_tester")) {
						user.setIsTester(userDetailsJsonObject
								.getInt("is_tester"));
					}

					if (isValid(userDetailsJsonObject, "mobile")) {
						user.setPhone(userDetailsJsonObject.getString("mobile"));
					}

					if (isValid(userDetailsJsonObject, "college")) {
						user.setCollege(userDetailsJsonObject
								.getString("college"));
					}

					if (isValid(userDetailsJsonObject, "course")) {
						user.setCourse(userDetailsJsonObject.getString("course"));
					}

					if (isValid(userDetailsJsonObject, "year")) {
						user.setYear(userDetailsJsonObject.getString("year"));
					}

					if (isValid(userDetailsJsonObject, "department")) {
						user.setDepartment(userDetailsJsonObject
								.getString("department"));
					}
					if (isValid(userDetailsJsonObject, "profession_other")) {
						user.setProfession_other(userDetailsJsonObject.getString("profession_other"));
					}
					
					if (isValid(userDetailsJsonObject, "course_other")) {
						user.setCourse_other(userDetailsJsonObject.getString("course_other"));
					}
					
					if (isValid(userDetailsJsonObject, "year_other")) {
						user.setYear_other(userDetailsJsonObject.getString("year_other"));
					}
					
					if (isValid(userDetailsJsonObject, "department_other")) {
						user.setDepartment_other(userDetailsJsonObject.getString("department_other"));
					}

					if (isValid(userDetailsJsonObject, "specialisation")) {
						user.setSpecialisation(userDetailsJsonObject
								.getString("specialisation"));
					}

					if (isValid(userDetailsJsonObject, "isd_code")) {
						user.setIsd_code(userDetailsJsonObject
								.getString("isd_code"));
					}

				}
				// setUser runs only after the loop, so an exception inside the loop leaves the
				// Register without a User.
				register.setUser(user);
			} else if (isValid(jsonObject, "msg")) {
				String errorMsg = jsonObject.getString("msg");
				register.setErrorMsg(errorMsg);
			}
		} catch (Exception e) {
		}
		return register;
	}

	public static Register parseSignUpStatus(JSONObject jsonObject) {

		// Copies the status text and msg. Any exception turns the whole result into null, not a
		// partial Register.
		Register register = new Register();
		try {
			if (isValid(jsonObject, "status")) {
				String status = jsonObject.getString("status");
				register.setEmailAlreadyExistStatus(status);
			}

			if (isValid(jsonObject, "msg")) {
				String errorMsg = jsonObject.getString("msg");
				register.setErrorMsg(errorMsg);
			}
		} catch (Exception e) {
			register = null;
		}
		return register;
	}

	/*************** Parse Analytics Data ****************/
	public static AnalyticsUserEventsData parseEventDataStatus(
			JSONObject jsonObject) {

		// status is read as an int here, where the Register parsers read it as text. A non-numeric
		// status throws, and the catch returns null.
		AnalyticsUserEventsData analyticsUserEventsData = new AnalyticsUserEventsData();
		try {
			if (isValid(jsonObject, "status")) {
				int status = jsonObject.getInt("status");
				analyticsUserEventsData.setStatus(status);
			}

			if (isValid(jsonObject, "msg")) {
				String massage = jsonObject.getString("msg");
				analyticsUserEventsData.setMessage(massage);
			}
		} catch (Exception e) {
			analyticsUserEventsData = null;
		}
		return analyticsUserEventsData;
	}

	public static ForgotPassword parseEmailVarificationStatus(
			JSONObject jsonObject) {

		// First of three forgot-password parsers. Each fills its own status and message pair on a
		// new ForgotPassword and returns null on any exception. This one sets the email-check
		// pair.
		ForgotPassword forgotPassword = new ForgotPassword();
		try {
			if (isValid(jsonObject, "status")) {
				String status = jsonObject.getString("status");
				forgotPassword.setEmailVarificationStatus(status);
			}

			if (isValid(jsonObject, "msg")) {
				String errorMsg = jsonObject.getString("msg");
				forgotPassword.setErrorMsg(errorMsg);
			}
		} catch (Exception e) {
			forgotPassword = null;
		}
		return forgotPassword;
	}

	public static ForgotPassword parseSecurityCodeVarificationStatus(
			JSONObject jsonObject) {

		// Second forgot-password parser: fills the security-code status and message.
		ForgotPassword forgotPassword = new ForgotPassword();
		try {
			if (isValid(jsonObject, "status")) {
				String status = jsonObject.getString("status");
				forgotPassword.setSecurityCodeVarificationStatus(status);
			}

			if (isValid(jsonObject, "msg")) {
				String securityCodeMsg = jsonObject.getString("msg");
				forgotPassword.setSecurityCodeMsg(securityCodeMsg);
			}
		} catch (Exception e) {
			forgotPassword = null;
		}
		return forgotPassword;
	}

	public static ForgotPassword parseNewPasswordStatus(JSONObject jsonObject) {

		// Third forgot-password parser: fills the new-password status and message.
		ForgotPassword forgotPassword = new ForgotPassword();
		try {
			if (isValid(jsonObject, "status")) {
				String status = jsonObject.getString("status");
				forgotPassword.setNewPasswordVarificationStatus(status);
			}

			if (isValid(jsonObject, "msg")) {
				String newPasswordMsg = jsonObject.getString("msg");
				forgotPassword.setNewPasswordMsg(newPasswordMsg);
			}
		} catch (Exception e) {
			forgotPassword = null;
		}
		return forgotPassword;
	}

	public static TagZip parseTagZipData(JSONObject jsonObject) {

		// Reads one page's download info into a TagZip, using "" for a missing zip url, page name,
		// page id or thumbnail. It also rewrites the CopiedBookDataHolder singleton, filling it
		// only when is_parent_book is 1. All exceptions are swallowed, and the TagZip is returned
		// as filled so far.
		TagZip tagZip = new TagZip();
		try {

			if (isValid(jsonObject, "zip_url")) {
				tagZip.setZipUrl(jsonObject.getString("zip_url"));
			} else {
				tagZip.setZipUrl("");
			}

			if (isValid(jsonObject, "page_name")) {
				tagZip.setPage_name(jsonObject.getString("page_name"));
			} else {
				tagZip.setPage_name("");
			}

			if (isValid(jsonObject, "page_id")) {

				tagZip.setPage_id(jsonObject.getString("page_id"));
			} else {
				tagZip.setPage_id("");
			}

			if (isValid(jsonObject, "thumb_image_url")) {
				tagZip.setThumb_image_url(jsonObject.getString("thumb_image_url"));
			} else {
				tagZip.setThumb_image_url("");
			}

			if (isValid(jsonObject, "is_comingSoon")) {
				tagZip.setIsComingSoon(jsonObject.getInt("is_comingSoon"));
			}

			if (isValid(jsonObject, "comingSoonMsg")) {
				tagZip.setComingSoonMsg(jsonObject.getString("comingSoonMsg"));
			}

			if (isValid(jsonObject, "is_parent_book")) {
				tagZip.setIsParentBook(jsonObject.getInt("is_parent_book"));
			}

			// The reset runs before the parent-book check, so a page that is not a parent book
			// clears copy data left by an earlier page. An exception in the reads above skips the
			// reset.
			CopiedBookDataHolder.getInstance().resetData();

			if (tagZip.getIsParentBook() == 1) {// parent book
				CopiedBookDataHolder.getInstance().setIsParentBook(
						jsonObject.getInt("is_parent_book"));

				if (isValid(jsonObject, "book_id")) {
					CopiedBookDataHolder.getInstance().setCopyBookId(
							jsonObject.getInt("book_id"));
				}

				if (isValid(jsonObject, "id")) {
					// The page's own "id" becomes the copy page id.
					CopiedBookDataHolder.getInstance().setCopyPageId(
							jsonObject.getInt("id"));
				}

				if (isValid(jsonObject, "book_name")) {
					CopiedBookDataHolder.getInstance().setCopyBookName(
							jsonObject.getString("book_name"));
				}

				if (isValid(jsonObject, "ref_child_id")) {
					String ref_child = jsonObject.getString("ref_child_id");
					// ref_child_id goes through Integer.parseInt. Non-numeric text throws, the
					// catch below swallows it, and ref_child_id keeps whatever resetData left.
					CopiedBookDataHolder.getInstance().setRef_child_id(
							(ref_child == null) ? 0 : Integer
									.parseInt(jsonObject
											.getString("ref_child_id")));
				}
			}

		} catch (Exception e) {
		}
		return tagZip;
	}

	/********** MY BOOKS *******************/
	public static ArrayList<MyBook> setMyFreeBookObjects(JSONObject jsonObject)
			throws JSONException {

		// Wraps a single book object in a one-element list: a MyBook with visibility 0 that also
		// keeps the raw JSON text for storage. Null input gives an empty list.
		ArrayList<MyBook> myBooks = new ArrayList<MyBook>();
		if (jsonObject != null) {
			Book book = parseBookData(jsonObject, 0);
			if (book != null) {
				MyBook myBook = new MyBook();
				myBook.setVisible(0);
				myBook.setBook(book);
				myBook.setJson(jsonObject.toString());
				myBooks.add(myBook);
			}
		}
		return myBooks;
	}

	public static MyBook setMyFreeBookObject(JSONObject jsonObject)
			throws JSONException {

		// myBook2 carries only the raw JSON. When a Book is parsed, a separate MyBook holding the
		// Book with visibility 0 is returned instead, and it has no JSON text. Null input returns
		// an empty MyBook.
		MyBook myBook2 = new MyBook();
		if (jsonObject != null) {
			myBook2.setJson(jsonObject.toString());
			Book book = parseBookData(jsonObject, 0);
			if (book != null) {
				MyBook myBook = new MyBook();
				myBook.setVisible(0);
				myBook.setBook(book);
				return myBook;
			}
		}
		return myBook2;
	}

	public static Book parseBookData(JSONObject jsonObject, int excludeCover)
			throws JSONException {
		// Shared Book reader for My Books and child books. It always returns a new Book and fills
		// only the keys that are present and non-null. Fields from is_page_questions onward go
		// through getString and parseInt, so they may be numbers or digit strings; non-numeric
		// text throws NumberFormatException.
		Book book = new Book();
		if (isValid(jsonObject, "id")) {
			book.setId(jsonObject.getLong("id"));
		}
		if (isValid(jsonObject, "page_count")) {
			book.setTotalPages(jsonObject.getInt("page_count"));
		}

		if (isValid(jsonObject, "publisher_id")) {
			book.setPublisherId(jsonObject.getLong("publisher_id"));
		}

		if (isValid(jsonObject, "name")) {
			book.setName(jsonObject.getString("name"));
		}

		if (isValid(jsonObject, "subject")) {
			book.setSubject(jsonObject.getString("subject"));
		}

		if (isValid(jsonObject, "publisher")) {
			book.setPublisher(jsonObject.getString("publisher"));
		}

		if (isValid(jsonObject, "author")) {
			book.setAuthor(jsonObject.getString("author"));
		}

		if (isValid(jsonObject, "grade")) {
			book.setGrade(jsonObject.getString("grade"));
		}

		if (isValid(jsonObject, "pdf_url")) {
			book.setPdfUrl(jsonObject.getString("pdf_url"));
		}

		if (isValid(jsonObject, "isactive")) {
			book.setIsActive(jsonObject.getInt("isactive"));
		}

		if (isValid(jsonObject, "ar_nonar")) {
			book.setAr_nonar(jsonObject.getInt("ar_nonar"));

		}

		if (isValid(jsonObject, "is_page_download")) {
			book.setIs_page_download(jsonObject.getInt("is_page_download"));
		}

		if (isValid(jsonObject, "is_free")) {
			book.setIsFreeBook(jsonObject.getInt("is_free"));
		}

		if (isValid(jsonObject, "is_paid")) {
			book.setIs_paid(jsonObject.getInt("is_paid"));
		}

		if (isValid(jsonObject, "is_page_questions")) {
			book.setIs_page_questions(Integer.parseInt(jsonObject
					.getString("is_page_questions")));
		}

		if (isValid(jsonObject, "android_ar")) {
			book.setAndroid_ar(Integer.parseInt(jsonObject
					.getString("android_ar")));
		}
		if (isValid(jsonObject, "trackable_image_size")) {
			book.setTrackable_image_size(Integer.parseInt(jsonObject
					.getString("trackable_image_size")));
		}
		if (isValid(jsonObject, "show_which_pages_to_scan")) {
			book.setShow_which_pages_to_scan(Integer.parseInt(jsonObject
					.getString("show_which_pages_to_scan")));
		}
		if (isValid(jsonObject, "which_pages_to_scan_message")) {
			book.setWhich_pages_to_scan_message(jsonObject
					.getString("which_pages_to_scan_message"));
		}
		if (isValid(jsonObject, "which_pages_to_scan_type")) {
			book.setWhich_pages_to_scan_type(Integer.parseInt(jsonObject
					.getString("which_pages_to_scan_type")));
		}
		if (isValid(jsonObject, "which_pages_to_scan_strip_message")) {
			book.setWhich_pages_to_scan_strip_message(jsonObject
					.getString("which_pages_to_scan_strip_message"));
		}
		if (isValid(jsonObject, "which_pages_to_scan_image_name")) {
			book.setWhich_pages_to_scan_image_name(jsonObject
					.getString("which_pages_to_scan_image_name"));
		}
		if (isValid(jsonObject, "take_picture_size")) {
			book.setTake_picture_size(Integer.parseInt(jsonObject
					.getString("take_picture_size")));
		}
		if (isValid(jsonObject, "tap_to_scan_size")) {
			book.setTap_to_scan_size(Integer.parseInt(jsonObject
					.getString("tap_to_scan_size")));
		}
		if (isValid(jsonObject, "is_gahoot")) {
			book.setIs_gahoot(Integer
					.parseInt(jsonObject.getString("is_gahoot")));
		}

		if (isValid(jsonObject, "is_download_allowed")) {
			book.setIs_download_allowed(Integer.parseInt(jsonObject
					.getString("is_download_allowed")));
		}

		if (isValid(jsonObject, "minimum_scans")) {
			book.setMinimum_scans(Integer.parseInt(jsonObject
					.getString("minimum_scans")));
		}
		if (isValid(jsonObject, "scratch_card_type")) {
			book.setScratch_Card_Type(Integer.parseInt(jsonObject
					.getString("scratch_card_type")));
		}

		if (isValid(jsonObject, "parent_book_id")) {
			// parent_book_id is stored as the book's parent id.
			book.setParentId(jsonObject.getLong("parent_book_id"));
		}
		return book;
	}

	/************** FCM notification *************/
	public static FCM_Notification parseNotification(JSONObject jsonobject)
			throws JSONException {

		// Maps a push payload onto FCM_Notification: title, body as the message, badge as the
		// count, and big_image as the image. Null input gives null, and absent keys leave the
		// defaults.
		if (jsonobject == null) {
			return null;
		}

		FCM_Notification notification = new FCM_Notification();

		if (isValid(jsonobject, "title")) {
			notification.setTitle(jsonobject.getString("title"));
		}

		if (isValid(jsonobject, "body")) {
			notification.setMessage(jsonobject.getString("body"));
		}

		if (isValid(jsonobject, "badge")) {
			notification.setBadge_count(jsonobject.getInt("badge"));
		}

		if (isValid(jsonobject, "big_image")) {
			notification.setImage(jsonobject.getString("big_image"));
		}

		return notification;
	}

	public static ArrayList<MyBook> parseMyBooks(JSONArray jsonArray)
			throws JSONException {

		// Gathers the children_books arrays of every top-level entry into one list, in order.
		// Entries without that key add nothing, and a null entry ends the scan early.
		ArrayList<MyBook> myBooks = new ArrayList<MyBook>();

		if (jsonArray == null || jsonArray.length() == 0) {
			return myBooks;
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			if (jsonObject == null) {
				return myBooks;
			}
			if (isValid(jsonObject, "children_books")) {
				JSONArray jsonArray2 = jsonObject.getJSONArray("children_books");
				myBooks.addAll(setMyBookObjects(jsonArray2));
			}

		}

		return myBooks;
	}

	public static ArrayList<MyBook> setMyBookObjects(JSONArray jsonArray)
			throws JSONException {

		// Makes one MyBook per array element, each with visibility 0 and no JSON text. Null input
		// gives an empty list. An element that is not an object makes getJSONObject throw to the
		// caller.
		ArrayList<MyBook> myBooks = new ArrayList<MyBook>();
		if (jsonArray == null) {
			return myBooks;
		}
		for (int i = 0; i < jsonArray.length(); i++) {

			if (jsonArray.get(i) != null) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Book book = parseBookData(jsonObject, 0);
				if (book != null) {
					MyBook myBook = new MyBook();
					myBook.setVisible(0);
					myBook.setBook(book);
					myBooks.add(myBook);
				}
			}
		}
		return myBooks;
	}

	public static int parseJsonData(JSONObject jsonObject) throws JSONException {
		// Returns login_key only when status is exactly 1, otherwise 0. {status:1, login_key:42}
		// gives 42, {status:0, login_key:42} gives 0, and {status:1} without login_key also gives
		// 0, so 0 cannot tell a failure from a missing key.
		int status = 0;
		int loginKey = 0;

		if (isValid(jsonObject, "status")) {
			status = jsonObject.getInt("status");
		}

		if (isValid(jsonObject, "login_key")) {
			loginKey = jsonObject.getInt("login_key");
		}
		if (status == 1)
			return loginKey;

		return 0;
	}

	public static int parseResponseStatus(JSONObject jsonObject)
			throws JSONException {

		// Reduces status to 1 or 0: only the value 1 returns 1, and 2, -1 or a missing key all
		// return 0.
		int status = 0;

		if (isValid(jsonObject, "status")) {
			status = jsonObject.getInt("status");
		}

		if (status == 1)
			return status;

		return 0;
	}

	/********** Advanced Search Data ****************/
	public static AdvancedSearchData parseAdvancedSearchData(JSONObject jsonObject) {

		// Builds the search filter options: age ranges plus seven id/name lists, each read only if
		// its array key is present. The lists are attached only after every array parses, so a
		// JSONException leaves the returned object without any of them. Null input gives null.
		if (jsonObject != null) {

			AdvancedSearchData advancedSearchData = new AdvancedSearchData();
			ArrayList<AgeRanges> ageRanges = new ArrayList<AgeRanges>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonItemsBookTypes = new ArrayList<AdvanceSearchCommonItem>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonItemsBoards = new ArrayList<AdvanceSearchCommonItem>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonAcademicTerms = new ArrayList<AdvanceSearchCommonItem>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonPublishers = new ArrayList<AdvanceSearchCommonItem>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonLanguages = new ArrayList<AdvanceSearchCommonItem>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonClasses = new ArrayList<AdvanceSearchCommonItem>();
			ArrayList<AdvanceSearchCommonItem> advanceSearchCommonSubjects = new ArrayList<AdvanceSearchCommonItem>();

			try {

				if (isValid(jsonObject, KEY_AGE_RANGE)) {
					JSONArray ageRangesArray = jsonObject.getJSONArray(KEY_AGE_RANGE);

					for (int i = 0; i < ageRangesArray.length(); i++) {
						AgeRanges age_Ranges = new AgeRanges();
						JSONObject ageRangeObject = ageRangesArray.getJSONObject(i);

						if (isValid(ageRangeObject, KEY_ID)) {
							age_Ranges.setId(ageRangeObject.getString(KEY_ID));
						}

						if (isValid(ageRangeObject, KEY_AGE_RANGE_START)) {
							// start and end go through parseInt on their text, so a non-integer
							// value throws NumberFormatException, which the JSONException catch
							// does not handle.
							age_Ranges.setStart(Integer.parseInt(ageRangeObject.getString(KEY_AGE_RANGE_START)));
						}

						if (isValid(ageRangeObject, KEY_AGE_RANGE_END)) {
							age_Ranges.setEnd(Integer.parseInt(ageRangeObject.getString(KEY_AGE_RANGE_END)));
						}

						ageRanges.add(age_Ranges);
					}
				}

				// Each filter has its own name key: book_type here, then board_name, name for
				// academic terms and publishers, language, class_name and subject_name. The id is
				// always read as text.
				if (isValid(jsonObject, KEY_BOOK_TYPES)) {
					JSONArray bookTypesArray = jsonObject.getJSONArray(KEY_BOOK_TYPES);

					for (int i = 0; i < bookTypesArray.length(); i++) {
						AdvanceSearchCommonItem bookType = new AdvanceSearchCommonItem();
						JSONObject bookTypeObject = bookTypesArray.getJSONObject(i);

						if (isValid(bookTypeObject, KEY_ID)) {
							bookType.setId(bookTypeObject.getString(KEY_ID));
						}

						if (isValid(bookTypeObject, KEY_BOOK_TYPE)) {
							bookType.setName(bookTypeObject.getString(KEY_BOOK_TYPE));
						}

						advanceSearchCommonItemsBookTypes.add(bookType);
					}
				}

				if (isValid(jsonObject, KEY_BOARDS)) {
					JSONArray boardsArray = jsonObject.getJSONArray(KEY_BOARDS);

					for (int i = 0; i < boardsArray.length(); i++) {
						AdvanceSearchCommonItem boardType = new AdvanceSearchCommonItem();
						JSONObject boardObject = boardsArray.getJSONObject(i);

						if (isValid(boardObject, KEY_ID)) {
							boardType.setId(boardObject.getString(KEY_ID));
						}

						if (isValid(boardObject, KEY_BOARD_NAME)) {
							boardType.setName(boardObject.getString(KEY_BOARD_NAME));
						}

						advanceSearchCommonItemsBoards.add(boardType);
					}
				}

				if (isValid(jsonObject, KEY_ACADEMIC_TERMS)) {
					JSONArray commonNameArray = jsonObject.getJSONArray(KEY_ACADEMIC_TERMS);

					for (int i = 0; i < commonNameArray.length(); i++) {
						AdvanceSearchCommonItem commonName = new AdvanceSearchCommonItem();
						JSONObject commonNameObject = commonNameArray.getJSONObject(i);

						if (isValid(commonNameObject, KEY_ID)) {
							commonName.setId(commonNameObject.getString(KEY_ID));
						}

						if (isValid(commonNameObject, KEY_NAME)) {
							commonName.setName(commonNameObject.getString(KEY_NAME));
						}

						advanceSearchCommonAcademicTerms.add(commonName);
					}
				}

				if (isValid(jsonObject, KEY_PUBLISHERS)) {
					JSONArray commonNameArray = jsonObject.getJSONArray(KEY_PUBLISHERS);

					for (int i = 0; i < commonNameArray.length(); i++) {
						AdvanceSearchCommonItem commonName = new AdvanceSearchCommonItem();
						JSONObject commonNameObject = commonNameArray.getJSONObject(i);

						if (isValid(commonNameObject, KEY_ID)) {
							commonName.setId(commonNameObject.getString(KEY_ID));
						}

						if (isValid(commonNameObject, KEY_NAME)) {
							commonName.setName(commonNameObject.getString(KEY_NAME));
						}

						advanceSearchCommonPublishers.add(commonName);
					}
				}

				if (isValid(jsonObject, KEY_LANGUAGES)) {
					JSONArray commonNameArray = jsonObject.getJSONArray(KEY_LANGUAGES);

					for (int i = 0; i < commonNameArray.length(); i++) {
						AdvanceSearchCommonItem commonName = new AdvanceSearchCommonItem();
						JSONObject commonNameObject = commonNameArray.getJSONObject(i);

						if (isValid(commonNameObject, KEY_ID)) {
							commonName.setId(commonNameObject.getString(KEY_ID));
						}

						if (isValid(commonNameObject, KEY_LANGUAGE)) {
							commonName.setName(commonNameObject.getString(KEY_LANGUAGE));
						}

						advanceSearchCommonLanguages.add(commonName);
					}
				}

				if (isValid(jsonObject, KEY_CLASSES)) {
					JSONArray commonNameArray = jsonObject.getJSONArray(KEY_CLASSES);

					for (int i = 0; i < commonNameArray.length(); i++) {
						AdvanceSearchCommonItem commonName = new AdvanceSearchCommonItem();
						JSONObject commonNameObject = commonNameArray.getJSONObject(i);

						if (isValid(commonNameObject, KEY_ID)) {
							commonName.setId(commonNameObject.getString(KEY_ID));
						}

						if (isValid(commonNameObject, KEY_CLASS_NAME)) {
							commonName.setName(commonNameObject.getString(KEY_CLASS_NAME));
						}

						advanceSearchCommonClasses.add(commonName);
					}
				}

				if (isValid(jsonObject, KEY_SUBJECTS)) {
					JSONArray commonNameArray = jsonObject.getJSONArray(KEY_SUBJECTS);

					for (int i = 0; i < commonNameArray.length(); i++) {
						AdvanceSearchCommonItem commonName = new AdvanceSearchCommonItem();
						JSONObject commonNameObject = commonNameArray.getJSONObject(i);

						if (isValid(commonNameObject, KEY_ID)) {
							commonName.setId(commonNameObject.getString(KEY_ID));
						}

						if (isValid(commonNameObject, KEY_SUBJECT_NAME)) {
							commonName.setName(commonNameObject.getString(KEY_SUBJECT_NAME));
						}

						advanceSearchCommonSubjects.add(commonName);
					}
				}

				advancedSearchData.setAgeRanges(ageRanges);
				advancedSearchData.setAdvanceSearchCommonItemsBookTypes(advanceSearchCommonItemsBookTypes);
				advancedSearchData.setAdvanceSearchCommonItemsBoards(advanceSearchCommonItemsBoards);
				advancedSearchData.setAdvanceSearchCommonAcademicTerms(advanceSearchCommonAcademicTerms);
				advancedSearchData.setAdvanceSearchCommonPublishers(advanceSearchCommonPublishers);
				advancedSearchData.setAdvanceSearchCommonLanguages(advanceSearchCommonLanguages);
				advancedSearchData.setAdvanceSearchCommonClasses(advanceSearchCommonClasses);
				advancedSearchData.setAdvanceSearchCommonSubjects(advanceSearchCommonSubjects);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return advancedSearchData;

		} else
			return null;
	}
}
