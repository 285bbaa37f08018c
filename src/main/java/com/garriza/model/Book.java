/*
 * Holds the metadata of one book and carries it in two forms: JSON through Gson (create and
 * serialize) and an Android Parcel (the Parcel constructor and writeToParcel). The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, so any field added
 * to one needs the matching read or write at the same position in the other. The nested Part,
 * SiblingBook and Child types are parcelled as lists inside the book, and Child wraps a whole
 * Book, so books can nest. Local file names are derived from id. Store images are resolved against
 * the ServerSettings base URL plus "portal/".
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.util.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Book implements Parcelable {
    /**
     * Starts at -1 until setId, Gson or a Parcel assigns a real id. Until then the id-based names
     * come out as "-1.dat", "-1.xml" and "-1.png".
     */
    private long id = -1;
    private long publisherId;
    private String name;
    private String thumbImageUri;
    private String subject;
    private String publisher;
    private String author;
    private String grade;
    private String pdfUrl;
    private List<SiblingBook> siblingBooks;
    private int sibling_book_status;
    private List<Part> parts;
    private int isActive;
    private int isFreeBook;
    private int totalPages;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean isCommingSoon;
    private String commingSoonMsg;
    private String price;
    private String ratings;
    private String isconfirmed;
    private String standard;
    private ArrayList<Child> childBooks;
    private long parentId;
    /**
     * These initial values come from the field initializers, which the no-arg constructor runs.
     * JSON that lacks these keys therefore leaves them at 0 after create.
     */
    private int isMenuBook = 0;
    private int parentCopiedBookId = 0;
    private int scratch_Card_Type = 0;
    private int is_paid = 0;
    private int is_page_download = 0;
    private int is_page_questions = 0;
    private int android_ar = 0;
    private int trackable_image_size = 0;
    private int show_which_pages_to_scan = 0;

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsFreeBook() {
        return isFreeBook;
    }

    public void setIsFreeBook(int isFreeBook) {
        this.isFreeBook = isFreeBook;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public String getName() {
        // Returns "" instead of null, so callers can compare or concatenate without a null check.
        // The same holds for subject, publisher, author and grade.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        // Null or empty input is ignored and any earlier name is kept, so this setter can never
        // clear the name. Subject, publisher, author and grade follow the same rule.
        if (!(name == null || name.length() == 0))
            this.name = name;
    }

    public String getThumbImageUri() {
        thumbImageUri = "file:///" + MyUtils.getBookDirPath(id) + id + ".png";
        return thumbImageUri;
    }

    /**
     * The argument is not stored; the local thumbnail URI is always derived from id in
     * getThumbImageUri.
     */
    public void setThumbImageUri(String thumbImageUri) {
    }
    public void setThumbImageUriForStore(String thumbImageUri) {
        // Prefixes the given relative path with the base URL and "portal/", so "img/7.png" becomes
        // base + "portal/img/7.png". Unlike setBanner, it does not check whether the value is
        // already absolute.
        this.thumbImageUri = com.garriza.manager.ServerSettings.getBaseUrl() + "portal/" + thumbImageUri;
    }
    public String getThumbImageUriForStore() {
        // Returns whatever was last written to the field, either by setThumbImageUriForStore or by
        // a prior getThumbImageUri call.
        return thumbImageUri;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        // Null or empty input is ignored, keeping the current subject.
        if (!(subject == null || subject.length() == 0))
            this.subject = subject;
    }

    public String getPublisher() {
        return publisher == null ? "" : publisher;
    }

    public void setPublisher(String publisher) {
        // Null or empty input is ignored, keeping the current publisher.
        if (!(publisher == null || publisher.length() == 0))
            this.publisher = publisher;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        // Null or empty input is ignored, keeping the current author.
        if (!(author == null || author.length() == 0))
            this.author = author;
    }

    public String getGrade() {
        return grade == null ? "" : grade;
    }

    public void setGrade(String grade) {
        // Null or empty input is ignored, keeping the current grade.
        if (!(grade == null || grade.length() == 0))
            this.grade = grade;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public List<SiblingBook> getSiblingBooks() {
        return siblingBooks;
    }

    public void setSiblingBooks(List<SiblingBook> siblingBooks) {
        this.siblingBooks = siblingBooks;
    }

    public int getSibling_book_status() {
        return sibling_book_status;
    }

    public void setSibling_book_status(int sibling_book_status) {
        this.sibling_book_status = sibling_book_status;
    }

    public List<Part> getParts() {
        return parts;
    }

    public void setParts(List<Part> parts) {
        this.parts = parts;
    }

    public String getDatName() {
        // The data-file name is derived only from id, for example id 42 gives "42.dat". Part
        // builds its own names from its dataset name instead.
        return id + ".dat";
    }

    public String getXmlName() {
        return id + ".xml";
    }

    public String getThumbnailName() {
        return id + ".png";
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public ArrayList<Child> getChildBooks() {
        return childBooks;
    }

    public void setChildBooks(ArrayList<Child> childBooks) {
        this.childBooks = childBooks;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        // Includes only a subset of the fields, and prints the raw fields, so null values appear
        // as "null" rather than the "" the getters return.
        return "Book{" +
                "id=" + id +
                ", publisherId=" + publisherId +
                ", name='" + name + '\'' +
                ", thumbImageUri='" + thumbImageUri + '\'' +
                ", subject='" + subject + '\'' +
                ", publisher='" + publisher + '\'' +
                ", author='" + author + '\'' +
                ", grade='" + grade + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", parts=" + parts +
                ", isMenuBook=" + isMenuBook +
                '}';
    }

    // Create a book object from serialized string.
    public static Book create(final String bookJson) {
        // Any exception thrown while parsing is swallowed and null is returned, so callers must
        // check the result for null. Gson writes straight into the fields, which bypasses the
        // setters' rules such as ignoring an empty name or prefixing the banner URL.
        try {
            Gson gson = new Gson();
            final Book book = gson.fromJson(bookJson, Book.class);
            return book;
        } catch (Exception e) {
        }
        return null;
    }

    public String serialize() {
        // Writes every non-transient field, including the nested part, sibling and child lists, as
        // JSON that create can read back.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * No-arg constructor, used by Gson and by code that fills the object through setters.
     */
    public Book() {
    }

    protected Book(Parcel in) {
        // Reads in the same order that writeToParcel writes, one value per field. Reading a field
        // out of order shifts every later value into the wrong field.
        id = in.readLong();
        publisherId = in.readLong();
        name = in.readString();
        thumbImageUri = in.readString();
        subject = in.readString();
        publisher = in.readString();
        author = in.readString();
        grade = in.readString();
        pdfUrl = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so
        // siblingBooks, parts and childBooks may come back null.
        siblingBooks = in.createTypedArrayList(SiblingBook.CREATOR);
        sibling_book_status = in.readInt();
        parts = in.createTypedArrayList(Part.CREATOR);
        isActive = in.readInt();
        // A nonzero byte is read as true, matching the 1/0 byte that writeToParcel writes.
        isCommingSoon = in.readByte() != 0;
        commingSoonMsg=in.readString();
        isFreeBook = in.readInt();
        totalPages = in.readInt();
        activites=in.readInt();
        age=in.readString();
        youtube_link=in.readString();
        banner=in.readString();
        amazon_link=in.readString();
        publisher_Name=in.readString();
        class_no=in.readString();
        ar_nonar=in.readInt();
        isconfirmed=in.readString();
        description=in.readString();
        ratings = in.readString();
        price = in.readString();
        standard = in.readString();
        // Each Child in turn reads a complete nested Book from the same parcel.
        childBooks=in.createTypedArrayList(Child.CREATOR);
        parentId = in.readLong();
        isMenuBook = in.readInt();
        parentCopiedBookId = in.readInt();
        scratch_Card_Type = in.readInt();
        is_paid = in.readInt();
        is_page_download = in.readInt();
        is_page_questions = in.readInt();
        android_ar = in.readInt();
        trackable_image_size = in.readInt();
        show_which_pages_to_scan = in.readInt();
        which_pages_to_scan_message = in.readString();
        which_pages_to_scan_type = in.readInt();
        which_pages_to_scan_strip_message = in.readString();
        which_pages_to_scan_image_name=in.readString();
        take_picture_size = in.readInt();
        tap_to_scan_size = in.readInt();
        is_gahoot = in.readInt();
        is_download_allowed = in.readInt();
        minimum_scans = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract the Parcel constructor reads by. Both methods
        // must be changed together.
        dest.writeLong(id);
        dest.writeLong(publisherId);
        dest.writeString(name);
        dest.writeString(thumbImageUri);
        dest.writeString(subject);
        dest.writeString(publisher);
        dest.writeString(author);
        dest.writeString(grade);
        dest.writeString(pdfUrl);
        dest.writeTypedList(siblingBooks);
        dest.writeInt(sibling_book_status);
        dest.writeTypedList(parts);
        dest.writeInt(isActive);
        dest.writeByte((byte) (isCommingSoon ? 1 : 0));
        dest.writeString(commingSoonMsg);
        dest.writeInt(isFreeBook);
        dest.writeInt(totalPages);
        dest.writeInt(activites);
        dest.writeString(age);
        dest.writeString(youtube_link);
        dest.writeString(banner);
        dest.writeString(amazon_link);
        dest.writeString(publisher_Name);
        dest.writeString(class_no);
        dest.writeInt(ar_nonar);
        dest.writeString(isconfirmed);
        dest.writeString(description);
        dest.writeString(ratings);
        dest.writeString(price);
        dest.writeString(standard);
        dest.writeTypedList(childBooks);
        dest.writeLong(parentId);
        dest.writeInt(isMenuBook);
        dest.writeInt(parentCopiedBookId);
        dest.writeInt(scratch_Card_Type);
        dest.writeInt(is_paid);
        dest.writeInt(is_page_download);
        dest.writeInt(is_page_questions);
        dest.writeInt(android_ar);
        dest.writeInt(trackable_image_size);
        dest.writeInt(show_which_pages_to_scan);
        dest.writeString(which_pages_to_scan_message);
        dest.writeInt(which_pages_to_scan_type);
        dest.writeString(which_pages_to_scan_strip_message);
        dest.writeString(which_pages_to_scan_image_name);
        dest.writeInt(take_picture_size);
        dest.writeInt(tap_to_scan_size);
        dest.writeInt(is_gahoot);
        dest.writeInt(is_download_allowed);
        dest.writeInt(minimum_scans);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild a Book, and arrays of Books, from a Parcel.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    /**
     * A section of a book identified by a dataset name, with its page range and a label. minPage
     * and maxPage are kept as strings.
     */
    public static class Part implements Parcelable {
        String datasetName;
        String minPage;
        String maxPage;
        String partlabel;

        public Part() {
        }

        protected Part(Parcel in) {
            // Reads datasetName, minPage, maxPage and partlabel in the same order that
            // writeToParcel writes them.
            datasetName = in.readString();
            minPage = in.readString();
            maxPage = in.readString();
            partlabel = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(datasetName);
            dest.writeString(minPage);
            dest.writeString(maxPage);
            dest.writeString(partlabel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDatasetName() {
            return datasetName;
        }

        public void setDatasetName(String datasetName) {
            this.datasetName = datasetName;
        }

        public String getMinPage() {
            return minPage;
        }

        public void setMinPage(String minPage) {
            this.minPage = minPage;
        }

        public String getMaxPage() {
            return maxPage;
        }

        public void setMaxPage(String maxPage) {
            this.maxPage = maxPage;
        }

        public String getDatName() {
            // The name comes from datasetName, so "unit1" gives "unit1.dat". A null datasetName
            // produces "null.dat".
            return datasetName + ".dat";
        }

        public String getXmlName() {
            return datasetName + ".xml";
        }

        public static final Creator<Part> CREATOR = new Creator<Part>() {
            @Override
            public Part createFromParcel(Parcel in) {
                return new Part(in);
            }

            @Override
            public Part[] newArray(int size) {
                return new Part[size];
            }
        };


        public String getPartlabel() {
            return partlabel;
        }

        public void setPartlabel(String partlabel) {

            // The null check runs first so that equalsIgnoreCase is never called on null. A
            // whitespace-only label such as " " is not empty and is kept as it is.
            if (partlabel == null) {
                this.partlabel = null;
                return;
            }
            // An empty label is stored as null.
            if (partlabel.equalsIgnoreCase("")) {
                this.partlabel = null;
            } else {
                this.partlabel = partlabel;
            }

        }

        @Override
        public String toString() {
            return "Part{" +
                    "datasetName='" + datasetName + '\'' +
                    ", minPage='" + minPage + '\'' +
                    ", maxPage='" + maxPage + '\'' +
                    ", partlabel='" + partlabel + '\'' +
                    '}';
        }
    }

    /**
     * A lightweight reference to a related book, holding its name, an int id that defaults to -1,
     * and four flags. It is parcelled inside Book.siblingBooks.
     */
    public static class SiblingBook implements Parcelable {

        private String name;
        private int id = -1;

        public SiblingBook(Parcel in) {
            // Field initializers run before this constructor body, so the values read here replace
            // the defaults. The read order matches writeToParcel.
            name = in.readString();
            id = in.readInt();
            isFreeBook = in.readInt();
            ar_nonar = in.readInt();
            android_ar = in.readInt();
            is_gahoot = in.readInt();

        }

        public SiblingBook() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsFreeBook() {
            return isFreeBook;
        }

        public void setIsFreeBook(int isFreeBook) {
            this.isFreeBook = isFreeBook;
        }

        public int getAr_nonar() {
            return ar_nonar;
        }

        public void setAr_nonar(int ar_nonar) {
            this.ar_nonar = ar_nonar;
        }

        public int getAndroid_ar() {
            return android_ar;
        }

        public void setAndroid_ar(int android_ar) {
            this.android_ar = android_ar;
        }

        public int getIs_gahoot() {
            return is_gahoot;
        }

        public void setIs_gahoot(int is_gahoot) {
            this.is_gahoot = is_gahoot;
        }

        private int isFreeBook = 0;
        /**
         * ar_nonar defaults to 1 here, while the field of the same name in Book defaults to 0.
         */
        private int ar_nonar = 1;
        private int android_ar = 0;
        private int is_gahoot = 0;

        public static final Creator<SiblingBook> CREATOR = new Creator<SiblingBook>() {
            @Override
            public SiblingBook createFromParcel(Parcel in) {
                return new SiblingBook(in);
            }

            @Override
            public SiblingBook[] newArray(int size) {
                return new SiblingBook[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(id);
            dest.writeInt(isFreeBook);
            dest.writeInt(ar_nonar);
            dest.writeInt(android_ar);
            dest.writeInt(is_gahoot);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Wraps a full Book so that childBooks can hold nested books. writeValue and readValue tag the
     * value with its type, so a null childBook also round-trips.
     */
    public static class Child implements Parcelable {
        private Book childBook;

        public Child() {

        }

        protected Child(Parcel in) {
            try {
                // Reads the nested Book with Book's class loader. If a ClassCastException is
                // thrown, it is printed and childBook stays null.
                childBook = (Book) in.readValue(Book.class.getClassLoader());
            }catch (ClassCastException ex){
                ex.printStackTrace();
            }
        }

        public Book getChildBook() {
            return childBook;
        }

        public void setChildBook(Book book) {
            this.childBook = book;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeValue writes a type tag followed by the Book's own parcel data, or a null
            // marker when childBook is null.
            parcel.writeValue(childBook);
        }

        public static final Creator<Child> CREATOR = new Creator<Child>() {
            @Override
            public Child createFromParcel(Parcel in) {
                return new Child(in);
            }

            @Override
            public Child[] newArray(int size) {
                return new Child[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


    }

    /**
     * Fields declared below the nested classes are still part of the parcel and JSON forms. Their
     * place in the file has no effect on parcel order.
     */
    private String description;
    private int activites;

    public int getActivites() {
        return activites;
    }

    public void setActivites(int activites) {
        this.activites = activites;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    private String age;

    public String getYoutube_link() {
        return youtube_link;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    private String youtube_link;


    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        // A value that contains "http" anywhere is kept as it is. Any other value is treated as
        // relative, so "banners/5.jpg" becomes base + "portal/banners/5.jpg". A null argument
        // throws a NullPointerException at contains.
        if (banner.contains("http"))
            this.banner = banner;
        else
            this.banner = com.garriza.manager.ServerSettings.getBaseUrl() + "portal/" + banner;
    }

    private String banner;

    public String getAmazon_link() {
        return amazon_link;
    }

    public void setAmazon_link(String amazon_link) {
        this.amazon_link = amazon_link;
    }

    private String amazon_link;


    public String getPublisher_Name() {
        return publisher_Name;
    }

    public void setPublisher_Name(String publisher_Name) {
        this.publisher_Name = publisher_Name;
    }

    private String publisher_Name;

    public String getClass_no() {
        return class_no;
    }

    public void setClass_no(String class_no) {
        this.class_no = class_no;
    }

    private String class_no;

    public int getAr_nonar() {
        return ar_nonar;
    }

    public void setAr_nonar(int ar_nonar) {
        this.ar_nonar = ar_nonar;
    }

    /**
     * Defaults to 0, unlike SiblingBook's ar_nonar, which starts at 1.
     */
    private int ar_nonar;

    public String getIsconfirmed() {
        return isconfirmed;
    }

    public void setIsconfirmed(String isconfirmed) {
        this.isconfirmed = isconfirmed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_page_questions() {
        return is_page_questions;
    }

    public void setIs_page_questions(int is_page_questions) {
        this.is_page_questions = is_page_questions;
    }
    public int getAndroid_ar() {
        return android_ar;
    }

    public void setAndroid_ar(int android_ar) {
        this.android_ar = android_ar;
    }
    public int getTrackable_image_size() {
        return trackable_image_size;
    }

    public void setTrackable_image_size(int trackable_image_size) {
        this.trackable_image_size = trackable_image_size;
    }
    public int getShow_which_pages_to_scan() {
        return show_which_pages_to_scan;
    }

    public void setShow_which_pages_to_scan(int show_which_pages_to_scan) {
        this.show_which_pages_to_scan = show_which_pages_to_scan;
    }


    private int minimum_scans;
    private int tap_to_scan_size, take_picture_size;
    private String which_pages_to_scan_message, which_pages_to_scan_strip_message, which_pages_to_scan_image_name;

    public String getWhich_pages_to_scan_message() {
        return which_pages_to_scan_message;
    }

    public void setWhich_pages_to_scan_message(String which_pages_to_scan_message) {
        this.which_pages_to_scan_message = which_pages_to_scan_message;
    }
    public int getWhich_pages_to_scan_type() {
        return which_pages_to_scan_type;
    }

    public void setWhich_pages_to_scan_type(int which_pages_to_scan_type) {
        this.which_pages_to_scan_type = which_pages_to_scan_type;
    }

    public String getWhich_pages_to_scan_strip_message() {
        return which_pages_to_scan_strip_message;
    }

    public void setWhich_pages_to_scan_strip_message(String which_pages_to_scan_strip_message) {
        this.which_pages_to_scan_strip_message = which_pages_to_scan_strip_message;
    }

    public String getWhich_pages_to_scan_image_name() {
        return which_pages_to_scan_image_name;
    }

    public void setWhich_pages_to_scan_image_name(String which_pages_to_scan_image_name) {
        this.which_pages_to_scan_image_name = which_pages_to_scan_image_name;
    }

    /**
     * Parcelled as an int, between which_pages_to_scan_message and
     * which_pages_to_scan_strip_message.
     */
    private  int which_pages_to_scan_type;
    public int getTake_picture_size() {
        return take_picture_size;
    }

    public void setTake_picture_size(int take_picture_size) {
        this.take_picture_size = take_picture_size;
    }

    public int getTap_to_scan_size() {
        return tap_to_scan_size;
    }

    public void setTap_to_scan_size(int tap_to_scan_size) {
        this.tap_to_scan_size = tap_to_scan_size;
    }

    public int getIs_gahoot() {
        return is_gahoot;
    }

    public void setIs_gahoot(int is_gahoot) {
        this.is_gahoot = is_gahoot;
    }

    private int is_gahoot;

    public int getIs_download_allowed() {
        return is_download_allowed;
    }

    public void setIs_download_allowed(int is_download_allowed) {
        this.is_download_allowed = is_download_allowed;
    }
    private int is_download_allowed;

    public int getMinimum_scans() {
        return minimum_scans;
    }

    public void setMinimum_scans(int minimum_scans) {
        this.minimum_scans = minimum_scans;
    }

    public boolean isCommingSoon() {
        return isCommingSoon;
    }

    public void setCommingSoon(boolean commingSoon) {
        isCommingSoon = commingSoon;
    }

    public String getCommingSoonMsg() {
        return commingSoonMsg;
    }

    public void setCommingSoonMsg(String commingSoonMsg) {
        this.commingSoonMsg = commingSoonMsg;
    }

    /**
     * Returns the int flag itself rather than a boolean, and it defaults to 0.
     */
    public int isMenuBook() {
        return isMenuBook;
    }

    public void setMenuBook(int menuBook) {
        isMenuBook = menuBook;
    }

    public int getParentCopiedBookId() {
        return parentCopiedBookId;
    }

    public void setParentCopiedBookId(int parentCopiedBookId) {
        this.parentCopiedBookId = parentCopiedBookId;
    }

    public int getScratch_Card_Type() {
        return scratch_Card_Type;
    }

    public void setScratch_Card_Type(int scratch_Card_Type) {
        this.scratch_Card_Type = scratch_Card_Type;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getIs_page_download() {
        return is_page_download;
    }

    public void setIs_page_download(int is_page_download) {
        this.is_page_download = is_page_download;
    }
}
