/*
 * Carries one user's account, profile and registration-progress values between screens and to the
 * server. The values travel in two ways. As a Parcel, writeToParcel and the Parcel constructor
 * must handle every field in the same order and with the same int or String kind. As JSON,
 * pojoToJson builds the text from the fields themselves through Gson. The getters and setters only
 * read and store fields, with no checks, so a null passed to a setter is kept as is.
 */
package com.garriza.model.loginmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A user of the app (table user): login, profile and registration progress. Text fields are
 * never null ("" when unknown), as the screens compare them and the table's columns are NOT NULL.
 */
public class User implements Parcelable {
    /**
     * Ints start at 0 until a setter or the Parcel constructor changes them; this class gives no
     * meaning to their values.
     */
    private int id;
    /**
     * Each String field starts as "", but a setter given null replaces it. A Parcel then carries
     * that null through, while Gson by default leaves the key out of the JSON.
     */
    private String loginEmail = "";
    private String email = "";
    private String password = "";
    private String confirmPassword = "";
    private int noOfUser;
    private String profileImagePath = "";
    private String name = "";
    private String profession = "";
    private String phone = "";
    private String idCardImagePath = "";
    private String gender = "";
    private String dateOfBirth = "";
    private String country = "";
    private String state = "";
    private String city = "";
    private String studyIn = "";
    private String school = "";
    private String class_name = "";
    private String section = "";
    private int activeOnServerStatus;
    private int registeredInLocalStatus;
    private int completedScreen_id;
    private int deleteStatus;
    private int loginKey;
    private String area = "";
    private String college = "";
    private String course = "";
    private String year = "";
    private String department = "";
    private String profession_other = "";
    private String course_other = "";
    private String year_other = "";
    private String department_other = "";
    private String specialisation = "";
    private String isd_code = "";
    private int isTester;

    public User() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A Parcel holds no field
     * names, so a read added, removed or moved here without the matching write shifts every later
     * value. For example, swapping the first two readString calls would put the stored email into
     * loginEmail.
     */
    protected User(Parcel in) {
        // The first read is an int because the first write is writeInt(id); mixing the kinds up
        // misreads the rest of the Parcel.
        id = in.readInt();
        loginEmail = in.readString();
        email = in.readString();
        password = in.readString();
        confirmPassword = in.readString();
        noOfUser = in.readInt();
        profileImagePath = in.readString();
        name = in.readString();
        profession = in.readString();
        phone = in.readString();
        idCardImagePath = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        studyIn = in.readString();
        school = in.readString();
        class_name = in.readString();
        section = in.readString();
        // Five readInt calls follow section here, matching the five writeInt calls between section
        // and area in writeToParcel.
        activeOnServerStatus = in.readInt();
        registeredInLocalStatus = in.readInt();
        completedScreen_id = in.readInt();
        deleteStatus = in.readInt();
        loginKey = in.readInt();
        // Strings resume with area, in the same order they are written.
        area = in.readString();
        college = in.readString();
        course = in.readString();
        year = in.readString();
        department = in.readString();
        profession_other = in.readString();
        course_other = in.readString();
        year_other = in.readString();
        department_other = in.readString();
        specialisation = in.readString();
        isd_code = in.readString();
        // The last value is an int, matching the final writeInt.
        isTester = in.readInt();
    }

    /**
     * The user as JSON (field names as keys), as the registration forms send it to the server.
     */
    public static String pojoToJson(User user) {
        // Gson reads the instance fields by reflection, so the JSON keys are the Java field names,
        // such as loginEmail, class_name and isd_code. The static CREATOR is skipped, and renaming
        // any field changes the key the server receives. A null user gives the text null.
        return new Gson().toJson(user);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public int getNoOfUser() {
        return noOfUser;
    }

    public void setNoOfUser(int noOfUser) {
        this.noOfUser = noOfUser;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardImagePath() {
        return idCardImagePath;
    }

    public void setIdCardImagePath(String idCardImagePath) {
        this.idCardImagePath = idCardImagePath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStudyIn() {
        return studyIn;
    }

    public void setStudyIn(String studyIn) {
        this.studyIn = studyIn;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getActiveOnServerStatus() {
        return activeOnServerStatus;
    }

    public void setActiveOnServerStatus(int activeOnServerStatus) {
        this.activeOnServerStatus = activeOnServerStatus;
    }

    public int getRegisteredInLocalStatus() {
        return registeredInLocalStatus;
    }

    public void setRegisteredInLocalStatus(int registeredInLocalStatus) {
        this.registeredInLocalStatus = registeredInLocalStatus;
    }

    public int getCompletedScreen_id() {
        return completedScreen_id;
    }

    public void setCompletedScreen_id(int completedScreen_id) {
        this.completedScreen_id = completedScreen_id;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(int loginKey) {
        this.loginKey = loginKey;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProfession_other() {
        return profession_other;
    }

    public void setProfession_other(String profession_other) {
        this.profession_other = profession_other;
    }

    public String getCourse_other() {
        return course_other;
    }

    public void setCourse_other(String course_other) {
        this.course_other = course_other;
    }

    public String getYear_other() {
        return year_other;
    }

    public void setYear_other(String year_other) {
        this.year_other = year_other;
    }

    public String getDepartment_other() {
        return department_other;
    }

    public void setDepartment_other(String department_other) {
        this.department_other = department_other;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public void setSpecialisation(String specialisation) {
        this.specialisation = specialisation;
    }

    public String getIsd_code() {
        return isd_code;
    }

    public void setIsd_code(String isd_code) {
        this.isd_code = isd_code;
    }

    public int getIsTester() {
        return isTester;
    }

    public void setIsTester(int isTester) {
        this.isTester = isTester;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order, and the Parcel constructor reads them in this
        // same order, so both lists must change together. The flags argument is not consulted.
        dest.writeInt(id);
        dest.writeString(loginEmail);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(confirmPassword);
        dest.writeInt(noOfUser);
        dest.writeString(profileImagePath);
        dest.writeString(name);
        dest.writeString(profession);
        dest.writeString(phone);
        dest.writeString(idCardImagePath);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(studyIn);
        dest.writeString(school);
        dest.writeString(class_name);
        dest.writeString(section);
        // Ints between section and area; their position must line up with the readInt calls in the
        // Parcel constructor.
        dest.writeInt(activeOnServerStatus);
        dest.writeInt(registeredInLocalStatus);
        dest.writeInt(completedScreen_id);
        dest.writeInt(deleteStatus);
        dest.writeInt(loginKey);
        dest.writeString(area);
        dest.writeString(college);
        dest.writeString(course);
        dest.writeString(year);
        dest.writeString(department);
        dest.writeString(profession_other);
        dest.writeString(course_other);
        dest.writeString(year_other);
        dest.writeString(department_other);
        dest.writeString(specialisation);
        dest.writeString(isd_code);
        dest.writeInt(isTester);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a User from a
     * Parcel, for example when a User is read back from an Intent extra.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Hands the Parcel to the protected constructor, which does all of the reading.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Used when a Parcel holds an array of users; the new array's slots start as null.
            return new User[size];
        }
    };
}
