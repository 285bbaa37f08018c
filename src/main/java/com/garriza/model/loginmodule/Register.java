/*
 * Holds the registration state as an Android Parcelable: server answers, the user being
 * registered, saved users and the option lists for each form. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, seventeen values from
 * emailAlreadyExistStatus to sections, so a field added, removed or moved on one side must change
 * on the other. Option lists go through writeList and readArrayList, which pass each element
 * through Parcel's generic value format, so each element must be a type that format accepts, such
 * as the Serializable option classes.
 */
package com.garriza.model.loginmodule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The registration state: the server's answers (e-mail already known, sign-up status, login key,
 * error), the user being registered, the users to keep on the device, and the lists the
 * registration forms offer (ISD codes, departments, years, courses, professions, countries,
 * states, cities, schools, classes, sections).
 */
public class Register implements Parcelable {
    private String emailAlreadyExistStatus;
    private String parentUserSignUpStatus;
    private int loinKey;
    private String errorMsg;
    /**
     * Starts as a new User, so a freshly built Register never returns null from getUser; one
     * rebuilt from a Parcel gets whatever readParcelable returns.
     */
    private User user = new User();
    /**
     * Written with writeTypedList and read with createTypedArrayList(User.CREATOR), which needs
     * User to be Parcelable; the option lists below take the generic value path instead.
     */
    private ArrayList<User> users;
    /**
     * All option lists stay null until set; writeList records a null list, so readArrayList gives
     * null back rather than an empty list.
     */
    private ArrayList<ISDCode> isdCodes;
    private ArrayList<Department> departments;
    private ArrayList<Year> years;
    private ArrayList<Course> courses;
    private ArrayList<Profession> professions;
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    private ArrayList<City> cities;
    private ArrayList<School> schools;
    private ArrayList<ClassName> classNames;
    private ArrayList<Section> sections;

    /**
     * Leaves every list null and user as a fresh User, for callers that fill it through setters.
     */
    public Register() {
    }

    /**
     * Reads back in writeToParcel's order: two Strings, loinKey, errorMsg, then user, users and
     * the eleven option lists; any mismatch makes every later read return the wrong value or fail.
     */
    protected Register(Parcel in) {
        emailAlreadyExistStatus = in.readString();
        parentUserSignUpStatus = in.readString();
        loinKey = in.readInt();
        errorMsg = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        users = in.createTypedArrayList(User.CREATOR);
        // The class loader passed here is used to resolve each element's class as it is read back.
        isdCodes = in.readArrayList(ISDCode.class.getClassLoader());
        departments = in.readArrayList(Department.class.getClassLoader());
        years = in.readArrayList(Year.class.getClassLoader());
        courses = in.readArrayList(Course.class.getClassLoader());
        professions = in.readArrayList(Profession.class.getClassLoader());
        countries = in.readArrayList(Country.class.getClassLoader());
        states = in.readArrayList(State.class.getClassLoader());
        cities = in.readArrayList(City.class.getClassLoader());
        schools = in.readArrayList(School.class.getClassLoader());
        classNames = in.readArrayList(ClassName.class.getClassLoader());
        sections = in.readArrayList(Section.class.getClassLoader());
    }

    public String getEmailAlreadyExistStatus() {
        return emailAlreadyExistStatus;
    }

    public void setEmailAlreadyExistStatus(String emailAlreadyExistStatus) {
        this.emailAlreadyExistStatus = emailAlreadyExistStatus;
    }

    public String getParentUserSignUpStatus() {
        return parentUserSignUpStatus;
    }

    public void setParentUserSignUpStatus(String parentUserSignUpStatus) {
        this.parentUserSignUpStatus = parentUserSignUpStatus;
    }

    public int getLoinKey() {
        return loinKey;
    }

    public void setLoinKey(int loinKey) {
        this.loinKey = loinKey;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public User getUser() {
        return user;
    }

    /**
     * Replaces the default User; passing null makes getUser return null.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Getters return the stored lists themselves, so a caller's edits change this Register.
     */
    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public ArrayList<ISDCode> getIsdCodes() {
        return isdCodes;
    }

    public void setIsdCodes(ArrayList<ISDCode> isdCodes) {
        this.isdCodes = isdCodes;
    }

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments = departments;
    }

    public ArrayList<Year> getYears() {
        return years;
    }

    public void setYears(ArrayList<Year> years) {
        this.years = years;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }

    public ArrayList<Profession> getProfessions() {
        return professions;
    }

    public void setProfessions(ArrayList<Profession> professions) {
        this.professions = professions;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public ArrayList<State> getStates() {
        return states;
    }

    public void setStates(ArrayList<State> states) {
        this.states = states;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public ArrayList<School> getSchools() {
        return schools;
    }

    public void setSchools(ArrayList<School> schools) {
        this.schools = schools;
    }

    public ArrayList<ClassName> getClassNames() {
        return classNames;
    }

    public void setClassNames(ArrayList<ClassName> classNames) {
        this.classNames = classNames;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public void setSections(ArrayList<Section> sections) {
        this.sections = sections;
    }

    /**
     * Writes fields in declaration order with one call per field; each call has its read partner
     * in the Parcel constructor: writeInt with readInt, writeTypedList with createTypedArrayList,
     * and writeList with readArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailAlreadyExistStatus);
        dest.writeString(parentUserSignUpStatus);
        dest.writeInt(loinKey);
        dest.writeString(errorMsg);
        // writeParcelable records user's class name before its data, which lets readParcelable
        // rebuild it, null included.
        dest.writeParcelable(user, flags);
        dest.writeTypedList(users);
        dest.writeList(isdCodes);
        dest.writeList(departments);
        dest.writeList(years);
        dest.writeList(courses);
        dest.writeList(professions);
        dest.writeList(countries);
        dest.writeList(states);
        dest.writeList(cities);
        dest.writeList(schools);
        dest.writeList(classNames);
        dest.writeList(sections);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a Register and newArray to size a typed array of
     * them.
     */
    public static final Creator<Register> CREATOR = new Creator<Register>() {
        @Override
        public Register createFromParcel(Parcel in) {
            return new Register(in);
        }

        @Override
        public Register[] newArray(int size) {
            return new Register[size];
        }
    };
}
