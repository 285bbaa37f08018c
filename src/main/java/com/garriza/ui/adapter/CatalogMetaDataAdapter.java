/*
 * Lays out a row of catalog tiles in a RecyclerView, sizing each tile as the screen width divided
 * by the item count. The ItemViewHolder constructor calls the three layout-params helpers in a
 * fixed order. getLinearLayoutParamsAsPerScreenResolution sets the static layoutWidth,
 * layoutHeight and padding values, and the card and text helpers then read them. onBindViewHolder
 * fills in the title, image and description for each item and hides any view whose data is null.
 * Taps report the bound position to OptionClickListener. Sizes and alternation counters are
 * static, so every adapter instance shares them.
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
import com.garriza.ui.fragment.CatalogDetailsFragment;
import com.garriza.ui.view.AutoResizeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

public class CatalogMetaDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list bound to the rows; reloadData swaps it whole, and the view type is taken from its
     * size.
     */
    private ArrayList<CatalogMetaData> catalogMetaDatas;
    /**
     * Alternation counters for two-item lists. Each holder created flips them between 0 and 1, so
     * the first holder gets the right-hand card gravity and end-aligned text, and the next gets
     * the left-hand variant.
     */
    private static int myLayoutPosition  = 0;
    private static int myTextPosition  = 0;
    private static int currentScreenWidth;
    private OptionClickListener optionClickListener;
    private Context context;
    private  DisplayImageOptions options;
    private LayoutInflater inflater;

    /**
     * Set by the most recently created holder's layout call and read by the helpers that run after
     * it.
     */
    private static int layoutWidth,layoutHeight;
    private static  int cardLayoutWidth,cardLayoutHeight;
    /**
     * Inner margin of each card in a two-item row, and the base of the text padding bands.
     */
    private static int cardViewPadding = 33;
    private static int textLeftPadding,textRightPadding;
    private static  int cardtextSize = 25;
    private static  int valuetextSize = 12;


    /**
     * When set, bind hides the filler slots: positions 0 and 3, plus position 1 for a two-item
     * list and position 2 for a three-item list.
     */
    private boolean showOnlyTwoElements = false;
    private  final static int TYPE_ITEM = 0;


    public CatalogMetaDataAdapter(ArrayList<CatalogMetaData> catalogMetaDatas,Context context,OptionClickListener optionClickListener) {
       this.catalogMetaDatas = catalogMetaDatas;
       this.context = context;
       this.optionClickListener = optionClickListener;
       inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_meta_item, parent, false);
        viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @SuppressWarnings("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            AutoResizeTextView cv_text;
            ImageView cv_image;
            AutoResizeTextView description_tv;
            LinearLayout ll_main,ll_cardView;

            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            cv_text = itemViewHolder.cv_text;
            cv_image = itemViewHolder.cv_image;
            description_tv = itemViewHolder.description_tv;
            ll_main = itemViewHolder.ll_main;
            ll_cardView = itemViewHolder.ll_cardView;
            // The adapter position is stored on the holder so its click handler can report it
            // without a lookup.
            itemViewHolder.position = position;

            if(catalogMetaDatas.size() != 0){

                // Hidden cells use INVISIBLE rather than GONE, so they still keep their width in
                // the row.
                if(showOnlyTwoElements && ((position == 0) || (position == 3))){
                    ll_main.setVisibility(View.INVISIBLE);
                }
                if(catalogMetaDatas.size() == 2 && showOnlyTwoElements && (position == 1)){
                    ll_main.setVisibility(View.INVISIBLE);
                }
                if(catalogMetaDatas.size() == 3 && showOnlyTwoElements && (position == 2)){
                    ll_main.setVisibility(View.INVISIBLE);
                }

            // Each view is shown only when its field is non-null; the else branches matter because
            // recycled holders keep the visibility left by their previous item.
            if(catalogMetaDatas.get(position).getItem_text() != null) {
                cv_text.setVisibility(View.VISIBLE);
                cv_text.setText(catalogMetaDatas.get(position).getItem_text());
            }else{
                cv_text.setVisibility(View.INVISIBLE);
            }

            if(catalogMetaDatas.get(position).getSubjectImageUrl() != null) {
                cv_image.setVisibility(View.VISIBLE);
                loadImage(catalogMetaDatas.get(position).getSubjectImageUrl(), cv_image);

            }else {
                cv_image.setVisibility(View.INVISIBLE);
            }
            if(catalogMetaDatas.get(position).getDescription_text() != null)
            {
                description_tv.setVisibility(View.VISIBLE);
                // Three fixed keys map to display text: "Class" shows the item's class label name,
                // and "Activities" and "Interactive Pages" show string resources. Any other value
                // is shown as it is, and the match is case-sensitive.
                switch(catalogMetaDatas.get(position).getDescription_text())
                {
                    case "Class":
                        description_tv.setText(catalogMetaDatas.get(position).getClassLabelName());
                        break;
                    case "Activities":
                        description_tv.setText(context.getResources().getString(R.string.catalog_details_activities));
                        break;
                    case "Interactive Pages":
                        description_tv.setText(context.getResources().getString(R.string.catalog_details_interactive_pages));
                        break;
                    default:
                        description_tv.setText(catalogMetaDatas.get(position).getDescription_text());
                        break;
                }
            }else
            {
                description_tv.setVisibility(View.INVISIBLE);
            }
        }

    }
    @Override
    public int getItemCount() {
        return catalogMetaDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The list size is returned as the view type. Holders fix their layout in the constructor
        // from that size, so they are reused only for lists of the same size.
        return TYPE_ITEM + catalogMetaDatas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private AutoResizeTextView cv_text;
        private ImageView cv_image;
        private AutoResizeTextView description_tv;
        private LinearLayout ll_main,ll_cardView,ll_text;
        private CardView scrnSht_card_view;
        int position;
        public ItemViewHolder(View itemView) {
            super(itemView);
            scrnSht_card_view = (CardView)itemView.findViewById(R.id.scrnSht_card_view);
            cv_text = (AutoResizeTextView) itemView.findViewById(R.id.cv_text);
            cv_image = (ImageView) itemView.findViewById(R.id.cv_image);
            description_tv = (AutoResizeTextView)itemView.findViewById(R.id.description_tv);

            scrnSht_card_view.setOnClickListener(this);
            description_tv.setOnClickListener(this);

            ll_main = (LinearLayout)itemView.findViewById(R.id.fl_main);
            ll_cardView = (LinearLayout)itemView.findViewById(R.id.ll_cardView);
            // Order matters: this call fills layoutWidth and layoutHeight, which the card helper
            // reads, and the text helper then reads values from both.
            ll_main.setLayoutParams(getLinearLayoutParamsAsPerScreenResolution(catalogMetaDatas.size()));
            ll_cardView.setLayoutParams(getCardViewLayoutParamsAsPerScreenResolution(catalogMetaDatas.size()));

            ll_text = (LinearLayout)itemView.findViewById(R.id.ll_text);
            ll_text.setLayoutParams(getTextLayoutParamsAsPerScreenResolutionNew());

            cv_text.setLines(1);
            description_tv.setMaxLines(2);
            description_tv.setGravity(Gravity.TOP);

            // When AndroidUtilities.isSdkBellow17 reports true, only padding is set, since
            // setTextAlignment needs API 17.
            if(AndroidUtilities.isSdkBellow17()){
                description_tv.setPadding(10,5,0,0);
            }else{
                if(catalogMetaDatas.size() == 2){
                    // Two items side by side: alternate alignment between left and right cell
                    if(myTextPosition == 0){
                        description_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        description_tv.setPadding(0, 5, 5, 0);
                        myTextPosition++;
                    }else{
                        description_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        // The start-aligned cell is indented by textLeftPadding, the width band
                        // chosen in setTextleftPadding.
                        description_tv.setPadding(textLeftPadding,5,0 ,0);
                        myTextPosition =0;
                    }
                }else{
                    description_tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    description_tv.setPadding(0, 5, 0 ,0);
                }
            }



        }

        @Override
        public void onClick(View view) {
            // Only the card and the description get this listener in the constructor; each listed
            // id reports the stored bound position.
            switch (view.getId()){
                case R.id.scrnSht_card_view:
                case R.id.description_tv:
                case R.id.cv_text:
                case R.id.cv_image:
                    optionClickListener.onOptionSelected(position);
                    break;
            }
        }
    }



    public interface OptionClickListener {
        void onOptionSelected(int position);
    }

    /**
     * The caller's array is sorted in place, since binary search needs ascending order, so the
     * array stays reordered after the call; an empty array gives false.
     */
    public boolean contains(final int[] array,final int value){
    Arrays.sort(array);
    return Arrays.binarySearch(array, value) >= 0;
}


    /**
     * Width is the screen width divided by array_count, for example 1080 / 3 = 360 px, centred
     * with an 8 px margin on every side. CatalogDetailsFragment.display must already be set.
     */
    public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int array_count){
        Display display = CatalogDetailsFragment.display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x / array_count;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        int marginSizeOption = 8;
        layoutParams.setMargins(marginSizeOption, marginSizeOption,
                marginSizeOption, marginSizeOption);
        return layoutParams;
    }

    /**
     * Replaces the list reference and redraws all rows; a list of a new size gets a new view type,
     * so its holders are rebuilt.
     */
    public void reloadData(ArrayList<CatalogMetaData> catalog){
        this.catalogMetaDatas = catalog;
        notifyDataSetChanged();
    }

    /**
     * Example with a 1080 px display and two items: layoutWidth is 540 and layoutHeight is 540 +
     * 270 = 810, so each tile is one and a half times as tall as it is wide. Both text paddings
     * are also refreshed for this width, giving 63 px each.
     */
    public LinearLayout.LayoutParams getLinearLayoutParamsAsPerScreenResolution(int array_count){
        Display display = CatalogDetailsFragment.display;
        Point size = new Point();
        display.getSize(size);
        currentScreenWidth = size.x;
        layoutWidth = size.x / array_count;
        layoutHeight = layoutWidth+layoutWidth/2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( layoutWidth,
                layoutHeight);

        layoutParams.gravity = Gravity.CENTER;

        setTextleftPadding(currentScreenWidth);
        setTextRightPadding(currentScreenWidth);
        return layoutParams;
    }

    /**
     * The card side is a share of the tile width less 14 px: a quarter for one item, half for two,
     * two thirds for three and all of it for four. On a 1080 px screen that gives 256, 256, 226
     * and 256 px. Any other count keeps the previous static width, and the card is always square.
     */
    public LinearLayout.LayoutParams getCardViewLayoutParamsAsPerScreenResolution(int array_count){
        switch (array_count){
            case 1:
                cardLayoutWidth = layoutWidth/4 - 14;
                break;
            case 2:
                cardLayoutWidth = layoutWidth/2 - 14;
                break;
            case 3:
                cardLayoutWidth = (layoutWidth *2)/3 - 14;
                break;
            case 4:
                cardLayoutWidth = layoutWidth - 14;
                break;
        }
        cardLayoutHeight = cardLayoutWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( cardLayoutWidth,
                cardLayoutHeight);
            // In a two-item row the first card sits right and the next sits left, each with
            // cardViewPadding on the side facing the other. Other counts centre the card with 7 px
            // side margins.
            if(array_count == 2){
                if(myLayoutPosition == 0){
                    layoutParams.gravity = Gravity.RIGHT;
                    myLayoutPosition++;
                    layoutParams.setMargins(0, 7, cardViewPadding, 0);
                }else {
                    layoutParams.gravity = Gravity.LEFT;
                    myLayoutPosition = 0;
                    layoutParams.setMargins(cardViewPadding, 7,  0, 0);
                }
            }else{
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(7, 7,  7, 0);
            }
            return layoutParams;
        }

    /**
     * The text area gets the tile height left after the card and 14 px, and the tile width less 14
     * px. With the 1080 px two-item example the height is 810 - (256 + 14) = 540 and the width
     * 526, and valuetextSize becomes 540 / 50 = 10.
     */
    public LinearLayout.LayoutParams getTextLayoutParamsAsPerScreenResolution(){
        int height = layoutHeight - (cardLayoutHeight + 14);
        int width = layoutWidth- 14;
        valuetextSize = height/50;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( width,
                height);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(7, 0, 7, 7);

        return layoutParams;
    }

    /**
     * Same arithmetic as getTextLayoutParamsAsPerScreenResolution; this is the version the holder
     * constructor calls.
     */
    public LinearLayout.LayoutParams getTextLayoutParamsAsPerScreenResolutionNew(){
        int height = layoutHeight - (cardLayoutHeight + 14);
        int width = layoutWidth- 14;
        valuetextSize = height/50;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( width,
                height);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(7, 0, 7, 7);

        return layoutParams;
    }

    /**
     * Called from getLinearLayoutParamsAsPerScreenResolution with the full screen width, not the
     * tile width.
     */
    public void setTextleftPadding(int screenSize) {

        // Widths up to 720 step from +6 to +17. Widths up to 768 get +23, up to 960 get +28,
        // below 1200 get +30 and from 1200 up get +35. A width of 0 or less also falls in the
        // first branch.
        if (screenSize <= 480) {
            textLeftPadding =  cardViewPadding + 6;
        } else if (screenSize <= 600) {
            textLeftPadding = cardViewPadding + 10;
        } else if (screenSize <= 720) {
            textLeftPadding =  cardViewPadding + 17;
        } else if (screenSize <= 768) {
            textLeftPadding =  cardViewPadding + 23;
        }else if (screenSize <= 960) {
            textLeftPadding = cardViewPadding + 28;
        }
        else if (screenSize < 1200) {
            textLeftPadding =  cardViewPadding + 30;
        }
        else {
            textLeftPadding =  cardViewPadding + 35;
        }
    }

    /**
     * Uses the same bands and offsets as setTextleftPadding, and both are called with the same
     * width, so the two paddings always come out equal.
     */
    private void setTextRightPadding(int screenSize) {
        if (screenSize <= 480) {
            textRightPadding = cardViewPadding + 6;
        } else if (screenSize <= 600) {
            textRightPadding = cardViewPadding + 10;
        } else if (screenSize <= 720) {
            textRightPadding = cardViewPadding + 17;
        } else if (screenSize <= 768) {
            textRightPadding = cardViewPadding + 23;
        }else if (screenSize <= 960) {
            textRightPadding =  cardViewPadding + 28;
        }
        else if (screenSize < 1200) {
            textRightPadding = cardViewPadding + 30;
        }
        else {
            textRightPadding =  cardViewPadding + 35;
        }
    }

    private void loadImage( String url, ImageView imageView) {

        // Options are built on first use and then kept for this adapter. The stub drawable covers
        // loading, an empty URL and failure, and RGB_565 uses half the memory per pixel of
        // ARGB_8888.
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
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // Fades in over 1000 ms, and only when a bitmap actually arrived.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) v, 1000);
                }
            }
        });
    }


}
