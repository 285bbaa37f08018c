/*
 * Shows catalog metadata entries in a RecyclerView as tiles sized from the screen width of
 * CatalogDetailsGahootFragment.display, each tile holding a card (image plus one-line text) above
 * a description of up to two lines. Sizing runs once per ItemViewHolder in a fixed chain: the
 * outer tile size is computed first, then the card size from it, then the text area from the space
 * left, with values handed along through static fields. onBindViewHolder then fills text, image
 * and description for each position, and images load asynchronously through the Universal Image
 * Loader singleton. Taps on the card or description reach the OptionClickListener with the
 * position the holder last bound.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.CatalogMetaData;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogDetailsGahootFragment;
import com.garriza.ui.view.AutoResizeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

public class CatalogMetaDataGahootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Static, so every instance of this adapter reads and replaces the same list; both the
     * constructor and reloadData overwrite it.
     */
    private static ArrayList<CatalogMetaData> catalogMetaDatas;
    private OptionClickListener optionClickListener;
    private DisplayImageOptions options;

    private static int cardtextSize = 25;
    private static int valuetextSize = 12;
    /**
     * cardViewPadding is the side margin for two-card layouts and the base of both text paddings;
     * the text paddings are set from the screen width in
     * getLinearLayoutParamsAsPerScreenResolution.
     */
    private static int cardViewPadding = 33, textLeftPadding, textRightPadding;
    /**
     * When true, onBindViewHolder hides selected positions with INVISIBLE, so they keep their
     * space in the row.
     */
    private boolean showOnlyTwoElements = false;

    public CatalogMetaDataGahootAdapter(ArrayList<CatalogMetaData> _catalogMetaData,
                                        Context context, OptionClickListener _optionClickListener) {
        // The caller's list is kept by reference, so changes made to it later reach the screen
        // after a notify call or reloadData.
        catalogMetaDatas = _catalogMetaData;
        this.context = context;
        this.optionClickListener = _optionClickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type.
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creating the holder also computes and applies the screen-based layout params, so tile
        // sizes depend on the list size at the moment each holder is created.
        View mainView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_meta_item, parent, false);
        return new ItemViewHolder(mainView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AutoResizeTextView cv_text;
        ImageView cv_image;
        AutoResizeTextView description_tv;
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout ll_main, ll_cardView;

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        cv_text = itemHolder.cv_text;
        cv_image = itemHolder.cv_image;
        description_tv = itemHolder.description_tv;
        ll_main = itemHolder.ll_main;
        ll_cardView = itemHolder.ll_cardView;
        // Stored so the holder's click handler reports the row it last bound, not the row it was
        // created for.
        itemHolder.position = position;

        // With an empty list there is nothing to look up; the get calls below would otherwise
        // throw.
        if (catalogMetaDatas.size() == 0)
            return;

        // Positions 0 and 3 are hidden here; the two blocks below also hide position 1 when there
        // are two items and position 2 when there are three.
        if (showOnlyTwoElements) {
            if (position == 0 || position == 3)
                ll_main.setVisibility(View.INVISIBLE);
        }

        if (catalogMetaDatas.size() == 2) {

            if (showOnlyTwoElements) {
                if (position == 1) {
                    ll_main.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (catalogMetaDatas.size() == 3) {

            if (showOnlyTwoElements) {
                if (position == 2) {
                    ll_main.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Missing fields hide their view with INVISIBLE rather than GONE, so the tile layout stays
        // the same whether or not a field is present.
        if (catalogMetaDatas.get(position).getItem_text() != null) {
            cv_text.setText(catalogMetaDatas.get(position).getItem_text());
            cv_text.setVisibility(View.VISIBLE);
        } else {
            cv_text.setVisibility(View.INVISIBLE);
        }


        if (catalogMetaDatas.get(position).getSubjectImageUrl() != null) {
            cv_image.setVisibility(View.VISIBLE);
            loadImage(catalogMetaDatas.get(position).getSubjectImageUrl(), cv_image);
        } else {
            cv_image.setVisibility(View.INVISIBLE);
        }


        if (catalogMetaDatas.get(position).getDescription_text() != null) {
            description_tv.setVisibility(View.VISIBLE);
            // The description text also works as a key: "Class" shows the item's class label
            // instead, two known labels are swapped for localized string resources, and any other
            // value is shown unchanged.
            switch (catalogMetaDatas.get(position).getDescription_text()) {
                case "Class":
                    description_tv.setText(catalogMetaDatas.get(position).getClassLabelName());
                    break;
                case "Interactive Pages":
                    description_tv.setText(context.getResources().getString(R.string.catalog_details_interactive_pages));
                    break;
                case "Activities":
                    description_tv.setText(context.getResources().getString(R.string.catalog_details_activities));
                    break;
                default:
                    description_tv.setText(catalogMetaDatas.get(position).getDescription_text());
                    break;
            }
        } else {
            description_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return catalogMetaDatas.size();
    }

    public boolean contains(int[] arr, int item) {
        // binarySearch needs sorted input, so arr is sorted in place and the caller's order is
        // lost; e.g. {5, 1, 3} with item 3 becomes {1, 3, 5}, the search finds index 1 and the
        // result is true.
        Arrays.sort(arr);
        return Arrays.binarySearch(arr, item) >= 0;
    }

    /**
     * Splits the screen width into test equal columns with 8-pixel margins on every side; e.g.
     * width 1080 with test 3 gives centered params 360 pixels wide with wrap-content height. test
     * must not be zero.
     */
    public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int test) {
        //Get Display
        Display display = CatalogDetailsGahootFragment.display;
        Point point = new Point();

        //Get screen size
        display.getSize(point);
        int width = point.x;

        width = width / test;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        int margin = 8;
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    public void reloadData(ArrayList<CatalogMetaData> list) {
        catalogMetaDatas = list;
        notifyDataSetChanged();
    }

    private final static int TYPE_ITEM = 0;
    private static int currentScreenWidth;

    /**
     * Each tile gets the screen width divided by the item count, and a height one and a half times
     * that; e.g. 1080 pixels with 4 items gives 270 by 405. The widths go into static fields that
     * the card and text methods read next, and both text paddings are updated, so this call must
     * come first. The item count must not be zero.
     */
    public LinearLayout.LayoutParams getLinearLayoutParamsAsPerScreenResolution(int catalogMetaDataSize) {
        //Get Display
        Display display = CatalogDetailsGahootFragment.display;
        Point point = new Point();

        //Get screen size
        display.getSize(point);
        currentScreenWidth = point.x;

        layoutWidth = currentScreenWidth / catalogMetaDataSize;
        layoutHeight = layoutWidth + layoutWidth / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        lp.gravity = Gravity.CENTER;

        setTextleftPadding(currentScreenWidth);
        setTextRightPadding(currentScreenWidth);
        return lp;
    }

    /**
     * Static toggles that alternate alignment between successive holders when there are two items;
     * being static, every adapter instance shares them.
     */
    private static int myLayoutPosition = 0, myTextPosition = 0;
    private static int cardLayoutWidth, cardLayoutHeight;
    private static int layoutWidth, layoutHeight;

    /**
     * Reads layoutWidth, so the tile method must have run first. With a 1080-pixel screen: 4 items
     * give 270 - 14 = 256, 2 items give 540 / 2 - 14 = 256, 3 items give 360 * 2 / 3 - 14 = 226.
     * Any other count leaves cardLayoutWidth at the previous call's value. The card is always
     * square.
     */
    public LinearLayout.LayoutParams getCardViewLayoutParamsAsPerScreenResolution(int catalogMetaDataSize) {
        switch (catalogMetaDataSize) {
            case 1:
                cardLayoutWidth = (layoutWidth / 4) - 14;
                break;
            case 2:
                cardLayoutWidth = (layoutWidth / 2) - 14;
                break;
            case 3:
                cardLayoutWidth = ((layoutWidth * 2) / 3) - 14;
                break;
            case 4:
                cardLayoutWidth = layoutWidth - 14;
                break;
        }
        cardLayoutHeight = cardLayoutWidth;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardLayoutWidth, cardLayoutHeight);

        int margin = 7, bottomMargin = 0;
        // Each call flips myLayoutPosition, so successive cards alternate between right and left
        // alignment, with the cardViewPadding margin on the side the card is aligned to.
        if (catalogMetaDataSize == 2) {
            // Alternate the two cards between right and left alignment
            if (myLayoutPosition == 0) {
                lp.gravity = Gravity.RIGHT;
                myLayoutPosition++;

                lp.setMargins(bottomMargin, margin, cardViewPadding, bottomMargin);
            } else {
                lp.gravity = Gravity.LEFT;
                myLayoutPosition = 0;

                lp.setMargins(cardViewPadding, margin, bottomMargin, bottomMargin);
            }
        } else {
            // Any count other than two centers the card, with 7-pixel margins on the top and sides
            // and none below.
            lp.gravity = Gravity.CENTER;
            lp.setMargins(margin, margin, margin, bottomMargin);
        }
        return lp;
    }


    /**
     * The text area is the tile width less 14, and the tile height left under the card less 14;
     * e.g. 405 - (256 + 14) = 135 high and 256 wide, which sets valuetextSize to 135 / 50 = 2.
     * Both the tile and card methods must have run first.
     */
    public LinearLayout.LayoutParams getTextLayoutParamsAsPerScreenResolution() {
        int width = layoutWidth - 14;
        int height = layoutHeight - (cardLayoutHeight + 14);
        valuetextSize = height / 50;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.RIGHT;
        int margin = 7;
        lp.setMargins(margin, 0, margin, margin);
        return lp;
    }

    /**
     * Same computation as getTextLayoutParamsAsPerScreenResolution; the holder uses this one.
     */
    public LinearLayout.LayoutParams getTextLayoutParamsAsPerScreenResolutionNew() {
        int width = layoutWidth - 14;
        int height = layoutHeight - (cardLayoutHeight + 14);
        valuetextSize = height / 50;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.RIGHT;
        int margin = 7;
        lp.setMargins(margin, 0, margin, margin);
        return lp;
    }

    /**
     * Maps the screen width in pixels to an amount added to cardViewPadding; e.g. 1080 falls in
     * the below-1200 tier and gives 33 + 30 = 63. The last branch covers every width from 1200 up,
     * so every width sets a value.
     */
    public void setTextleftPadding(int screenWidth) {

        if (screenWidth <= 480) {
            textLeftPadding = cardViewPadding + 6;
        } else if (screenWidth <= 600) {
            textLeftPadding = cardViewPadding + 10;
        } else if (screenWidth <= 720) {
            textLeftPadding = cardViewPadding + 17;
        } else if (screenWidth <= 768) {
            textLeftPadding = cardViewPadding + 23;
        } else if (screenWidth <= 960) {
            textLeftPadding = cardViewPadding + 28;
        } else if (screenWidth < 1200) {
            textLeftPadding = cardViewPadding + 30;
        } else if (screenWidth >= 1200) {
            textLeftPadding = cardViewPadding + 35;
        }
    }

    /**
     * Uses the same tiers as setTextleftPadding, so both paddings always end up equal for a given
     * width.
     */
    private void setTextRightPadding(int screenWidth) {

        if (screenWidth <= 480) {
            textRightPadding = cardViewPadding + 6;
        } else if (screenWidth <= 600) {
            textRightPadding = cardViewPadding + 10;
        } else if (screenWidth <= 720) {
            textRightPadding = cardViewPadding + 17;
        } else if (screenWidth <= 768) {
            textRightPadding = cardViewPadding + 23;
        } else if (screenWidth <= 960) {
            textRightPadding = cardViewPadding + 28;
        } else if (screenWidth < 1200) {
            textRightPadding = cardViewPadding + 30;
        } else if (screenWidth >= 1200) {
            textRightPadding = cardViewPadding + 35;
        }
    }

    /**
     * Implemented by the host to react to a tapped tile; it receives the adapter position.
     */
    public interface OptionClickListener {
        void onOptionSelected(int position);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AutoResizeTextView cv_text;
        private ImageView cv_image;
        private AutoResizeTextView description_tv;
        private CardView scrnSht_card_view;
        private LinearLayout ll_main;
        private LinearLayout ll_cardView, ll_text;
        /**
         * Set in onBindViewHolder and read by onClick.
         */
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            scrnSht_card_view = itemView.findViewById(R.id.scrnSht_card_view);
            cv_text = itemView.findViewById(R.id.cv_text);
            cv_image = itemView.findViewById(R.id.cv_image);
            description_tv = itemView.findViewById(R.id.description_tv);
            scrnSht_card_view.setOnClickListener(this);
            description_tv.setOnClickListener(this);

            ll_main = itemView.findViewById(R.id.fl_main);
            ll_cardView = itemView.findViewById(R.id.ll_cardView);

            // Order matters: the tile params set the static layoutWidth and layoutHeight, the card
            // params read them and set cardLayoutHeight, and the text params read all three.
            ll_main.setLayoutParams(getLinearLayoutParamsAsPerScreenResolution(catalogMetaDatas.size()));
            ll_cardView.setLayoutParams(getCardViewLayoutParamsAsPerScreenResolution(catalogMetaDatas.size()));

            ll_text = itemView.findViewById(R.id.ll_text);
            ll_text.setLayoutParams(getTextLayoutParamsAsPerScreenResolutionNew());

            cv_text.setLines(1);
            description_tv.setMaxLines(2);
            description_tv.setGravity(Gravity.TOP);

            // setTextAlignment exists only from API 17, so older devices get only padding.
            if (AndroidUtilities.isSdkBellow17()) {
                description_tv.setPadding(10, 5, 0, 0);
            } else if (catalogMetaDatas.size() == 2) {
                if (myTextPosition == 0) {
                    description_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    description_tv.setPadding(0, 5, 5, 0);
                    myTextPosition++;
                } else {
                    description_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                    description_tv.setPadding(textLeftPadding, 5, 0, 0);
                    myTextPosition = 0;
                }
            } else {
                description_tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                description_tv.setPadding(0, 5, 0, 0);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the card view and the description register this listener; a tap on any id
            // listed here reports the bound position.
            switch (v.getId()) {
                case R.id.scrnSht_card_view:
                case R.id.description_tv:
                case R.id.cv_text:
                case R.id.cv_image:
                    optionClickListener.onOptionSelected(position);
                    break;
            }

        }
    }

    private void loadImage(String imageURI, ImageView scrnSht_iv) {

        // Built once per adapter on first use, then reused. The stub drawable shows while loading,
        // for an empty URI and on failure. Images are cached in memory and on disk, and RGB_565
        // stores two bytes per pixel instead of four.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(imageURI, scrnSht_iv, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The 1000 ms fade runs only when a bitmap actually arrived.
                        if (loadedImage != null)
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                    }

                });
    }


}
