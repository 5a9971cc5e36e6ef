/*
 * Holds a user's profile as a Serializable bean: personal and body values, locale and unit
 * choices, avatar URLs, roles, subscription and sport-device lists, email status and several
 * external ids. Every field is a boxed or reference type, and the no-arg constructor leaves all of
 * them null, so null means unset and callers must check before unboxing. Accessors store and
 * return values as given, except createdAt, which is kept as epoch milliseconds and converted to
 * and from Date. toString joins every field into one bracketed line for logging.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing fields can make earlier serialized forms fail to deserialize.
 */
public class UserData implements Serializable {

    /**
     * Values meant for the unit field, 0 for metric and 1 for imperial distances; nothing in this
     * class checks that unit holds one of them, so any other byte is stored as it is.
     */
    public static final byte DISTANCE_UNIT_METRIC = 0;
    public static final byte DISTANCE_UNIT_IMPERIAL = 1;

    private String firstName;
    private String lastName;
    private Float height;
    /**
     * The class never changes this flag when height is set; the two values are written
     * independently, and the same holds for isDefaultWeight and isDefaultActivityLevel.
     */
    private Boolean isDefaultHeight;
    private Float weight;
    private Float fatRatio;
    private Boolean isDefaultWeight;
    private String gender;
    private Long birthday;
    private String countryCode;
    private String locale;
    private Byte unit; // distance unit
    private String avatarUrl;
    private String avatarUrlMedium;
    private String avatarUrlSmall;
    private List<String> roles;
    private String serviceRegion;
    private String timeZone;
    
    private Integer activityLevel;
    private Boolean isDefaultActivityLevel;
    /**
     * Unlike unit, these three unit fields are Integer and have no named constants in this class.
     */
    private Integer weightUnit;
    private Integer temperatureUnit;
    private Integer liquidUnit;

    private Boolean agbAccepted;

    private Boolean hasFirstLoginDialogCompleted;

    private Integer id;

    private String localytics;

    private String membershipStatus;

    private Boolean registered;

    /**
     * Stored as epoch milliseconds rather than a Date, so the held value cannot be changed from
     * outside; the Date accessors below convert on each call.
     */
    private Long createdAt;
    
    /**
     * Lists are held by reference: the setters keep the caller's list and the getters hand back
     * that same list, so changes made through either side show up here; serializing a non-empty
     * list also fails unless its elements are Serializable.
     */
    private List<SubscriptionData> subscriptions;

    private List<UserSportDevice> sportDevices;
    private String email;
    private Boolean isEmailConfirmed;
    private Boolean emailValid;

    private String docomoUserId;
    private Integer docomoContractStatus;
    private String uidt;
    private String guid;
    private String acquisitionSource;

    /**
     * Leaves every field null; units, flags and lists get no defaults.
     */
    public UserData() {
    }

    public String getFirstName() {
        return firstName;
    }


    public void setFirstName(String name) {
        this.firstName = name;
    }


    public String getLastName() {
        return lastName;
    }


    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public Float getHeight() {
        return height;
    }


    public void setHeight(Float height) {
        this.height = height;
    }


    /**
     * Returns the boxed Boolean, so unboxing it in an if or a boolean assignment throws
     * NullPointerException when the flag was never set.
     */
    public Boolean getIsDefaultHeight() {
        return isDefaultHeight;
    }


    public void setIsDefaultHeight(Boolean isDefaultHeight) {
        this.isDefaultHeight = isDefaultHeight;
    }


    public Float getWeight() {
        return weight;
    }


    public void setWeight(Float weight) {
        this.weight = weight;
    }


    public Float getFatRatio() {
        return fatRatio;
    }


    public void setFatRatio(Float fatRatio) {
        this.fatRatio = fatRatio;
    }


    public Boolean getIsDefaultWeight() {
        return isDefaultWeight;
    }


    public void setIsDefaultWeight(Boolean isDefaultWeight) {
        this.isDefaultWeight = isDefaultWeight;
    }


    public String getGender() {
        return gender;
    }


    public void setGender(String gender) {
        this.gender = gender;
    }


    public Long getBirthday() {
        return birthday;
    }


    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public String getCountryCode() {
        return countryCode;
    }


    public void setLocale(String locale) {
        this.locale = locale;
    }


    public String getLocale() {
        return locale;
    }

    /**
     * Accepts any Byte including null; readers compare it against DISTANCE_UNIT_METRIC and
     * DISTANCE_UNIT_IMPERIAL.
     */
    public void setUnit(Byte unit) {
        this.unit = unit;
    }

    public Byte getUnit() {
        return this.unit;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrlMedium() {
        return avatarUrlMedium;
    }

    public void setAvatarUrlMedium(String avatarUrlMedium) {
        this.avatarUrlMedium = avatarUrlMedium;
    }

    public String getAvatarUrlSmall() {
        return avatarUrlSmall;
    }

    public void setAvatarUrlSmall(String avatarUrlSmall) {
        this.avatarUrlSmall = avatarUrlSmall;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
    
    public Integer getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(Integer activityLevel) {
        this.activityLevel = activityLevel;
    }

    public Boolean getIsDefaultActivityLevel() {
        return isDefaultActivityLevel;
    }

    public void setIsDefaultActivityLevel(Boolean isDefaultActivityLevel) {
        this.isDefaultActivityLevel = isDefaultActivityLevel;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Integer getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(Integer temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public Integer getLiquidUnit() {
        return liquidUnit;
    }

    public void setLiquidUnit(Integer liquidUnit) {
        this.liquidUnit = liquidUnit;
    }

    /**
     * @return the agbAccepted
     */
    public Boolean getAgbAccepted() {
        return agbAccepted;
    }

    /**
     * @param agbAccepted the agbAccepted to set
     */
    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }



    /**
     * @return the hasFirstLoginDialogCompleted
     */
    public Boolean getHasFirstLoginDialogCompleted() {
        return hasFirstLoginDialogCompleted;
    }

    /**
     * @param hasFirstLoginDialogCompleted the hasFirstLoginDialogCompleted to set
     */
    public void setHasFirstLoginDialogCompleted(Boolean hasFirstLoginDialogCompleted) {
        this.hasFirstLoginDialogCompleted = hasFirstLoginDialogCompleted;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLocalytics() {
        return localytics;
    }

    public void setLocalytics(String localytics) {
        this.localytics = localytics;
    }

    public String getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(String membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    /**
     * Builds a new Date from the stored milliseconds on each call, so changing the returned Date
     * does not alter this object; an unset value gives null. Example: a stored 1000 gives a Date
     * one second after the epoch.
     */
    public Date getCreatedAt() {
        return createdAt == null ? null : new Date(createdAt);
    }

    /**
     * Returns the raw stored milliseconds, the same number toString prints.
     */
    public Long getCreatedAtMillis() {
        return createdAt;
    }

    /**
     * Copies the instant through getTime instead of keeping the Date, so later changes to the
     * argument have no effect here; null clears the value.
     */
    public void setCreatedAt(Date createdAt) {
        if (createdAt == null) {
            this.createdAt = null;
        } else {
            this.createdAt = createdAt.getTime();
        }
    }

    public List<SubscriptionData> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<SubscriptionData> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<UserSportDevice> getSportDevices() {
        return sportDevices;
    }

    public void setSportDevices(List<UserSportDevice> sportDevices) {
        this.sportDevices = sportDevices;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getIsEmailConfirmed() {
        return isEmailConfirmed;
    }

    public void setIsEmailConfirmed(Boolean emailConfirmed) {
        // The parameter name differs from the field, so the assignment needs no this prefix.
        isEmailConfirmed = emailConfirmed;
    }

    public Boolean getEmailValid() {
        return emailValid;
    }

    public void setEmailValid(Boolean emailValid) {
        this.emailValid = emailValid;
    }

    public String getDocomoUserId() {
        return docomoUserId;
    }

    public void setDocomoUserId(String docomoUserId) {
        this.docomoUserId = docomoUserId;
    }

    public Integer getDocomoContractStatus() {
        return docomoContractStatus;
    }

    public void setDocomoContractStatus(Integer docomoContractStatus) {
        this.docomoContractStatus = docomoContractStatus;
    }

    public String getUidt() {
        return uidt;
    }

    public void setUidt(String uidt) {
        this.uidt = uidt;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAcquisitionSource() {
        return acquisitionSource;
    }

    public void setAcquisitionSource(String acquisitionSource) {
        this.acquisitionSource = acquisitionSource;
    }

    public String getServiceRegion() {
        return serviceRegion;
    }

    public void setServiceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
    }

    @Override
    public String toString() {
        // createdAt prints as raw milliseconds rather than a formatted date, and the lists print
        // through their elements' own toString.
        return "UserData [firstName=" + firstName + ", lastName=" + lastName
                + ", height=" + height + ", isDefaultHeight=" + isDefaultHeight
                + ", weight=" + weight + ", fatRatio=" + fatRatio
                + ", isDefaultWeight=" + isDefaultWeight + ", gender=" + gender
                + ", birthday=" + birthday + ", countryCode=" + countryCode
                + ", locale=" + locale + ", unit=" + unit + ", avatarUrl="
                + avatarUrl + ", avatarUrlMedium=" + avatarUrlMedium
                + ", avatarUrlSmall=" + avatarUrlSmall + ", roles=" + roles
                + ", activityLevel=" + activityLevel
                + ", isDefaultActivityLevel=" + isDefaultActivityLevel
                + ", weightUnit=" + weightUnit + ", temperatureUnit="
                + temperatureUnit + ", liquidUnit=" + liquidUnit
                + ", agbAccepted=" + agbAccepted
                + ", hasFirstLoginDialogCompleted=" + hasFirstLoginDialogCompleted + ", id=" + id
                + ", localytics=" + localytics + ", membershipStatus="
                + membershipStatus + ", registered=" + registered
                + ", createdAt=" + createdAt + ", subscriptions="
                + subscriptions + ", sportDevices="
                + sportDevices + ", email="
                + email + ", isEmailConfirmed="
                + isEmailConfirmed + ", emailValid="
                + emailValid + "" + ", docomoUserId=" + docomoUserId
                + ", docomoContractStatus=" + docomoContractStatus + ", uidt=" + uidt + ", guid=" + guid
                + ", timeZone=" + timeZone + ", acquisitionSource=" + acquisitionSource + ", serviceRegion=" + serviceRegion + "]";
    }

}
