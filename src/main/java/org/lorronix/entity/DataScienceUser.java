/*
 * Plain holder for the user's profile, with one getter and setter per field and no checks. It has
 * twelve text fields, as many as the TEXT columns of the profile table that DSDBUserHelper
 * creates.
 */
package org.lorronix.entity;

/**
 * The user's profile, stored by DataBaseManager.setUserInformation as the one row of
 * DSUserProfile.
 */
public class DataScienceUser {

    private long id;
    private String userName;
    private String firstName;
    private String lastName;
    private String affiliation;
    private String department;
    private String occupation;
    private String position;
    private String researchField;
    private String interestCategory;
    private String phone;
    private String city;
    private String country;

    /**
     * Named getId, while the other entities use getID, so code moved between them must switch
     * spelling.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getResearchField() {
        return researchField;
    }

    public void setResearchField(String researchField) {
        this.researchField = researchField;
    }

    public String getInterestCategory() {
        return interestCategory;
    }

    public void setInterestCategory(String interestCategory) {
        this.interestCategory = interestCategory;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
