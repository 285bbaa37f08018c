/*
 * Holds a product campaign's details as plain fields with getters and setters and no logic of its
 * own. The scalar details are strings, including rating. Video items, social icons and similar
 * products are String arrays whose meaning depends on position, so code that writes them and code
 * that reads them must agree on the order. List lines use the nested ProductListItem type instead.
 */
package com.garriza.campaign;

import java.util.ArrayList;

/**
 * Type 1001: a product page (image, maker, author, category, rating) with its list items, videos
 * ({name, type, url, image url}), social links ({url, icon url}) and similar products
 * ({product id, image url}).
 */
public class Product extends Campaign {
    private String imageUrl;
    private String manufacturer;
    private String author;
    private String category;
    /**
     * The rating is kept as text, so any code that needs a number must parse it and deal with
     * blank or malformed values itself.
     */
    private String rating;
    /**
     * Each list stays null until it is set, and each getter returns the stored list itself, so
     * callers share and can change it.
     */
    private ArrayList<ProductListItem> productListItems;
    /**
     * Nothing here checks the length of an array, so reading a position past the end of a short
     * array throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList<String[]> videoItems;
    private ArrayList<String[]> socialIcons;
    private ArrayList<String[]> similarProducts;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public ArrayList<ProductListItem> getProductListItems() {
        return productListItems;
    }

    public void setProductListItems(ArrayList<ProductListItem> productListItems) {
        this.productListItems = productListItems;
    }

    public ArrayList<String[]> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(ArrayList<String[]> videoItems) {
        this.videoItems = videoItems;
    }

    public ArrayList<String[]> getSocialIcons() {
        return socialIcons;
    }

    public void setSocialIcons(ArrayList<String[]> socialIcons) {
        this.socialIcons = socialIcons;
    }

    public ArrayList<String[]> getSimilarProducts() {
        return similarProducts;
    }

    public void setSimilarProducts(ArrayList<String[]> similarProducts) {
        this.similarProducts = similarProducts;
    }

    /**
     * One line of the product's list: a name, a label on the right, a type and a link.
     */
    public static class ProductListItem {
        /**
         * All four fields are free text. Because type is a string, nothing here limits it to a
         * fixed set of values.
         */
        private String name;
        private String rightLabel;
        private String type;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRightLabel() {
            return rightLabel;
        }

        public void setRightLabel(String rightLabel) {
            this.rightLabel = rightLabel;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
