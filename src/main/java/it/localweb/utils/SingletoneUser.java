/*
 * Keeps the signed-in user's session values in static fields shared by the whole process, each
 * reached through plain static accessors. SplashScreenActivity fills piva, contract ids, the
 * filter type and the current month's date range at launch. Utils.refreshView reads custom_name
 * for its label. Nothing here is persisted, so the values last only while the process lives and
 * return to their defaults after a restart.
 */
package it.localweb.utils;

import android.graphics.Bitmap;

public class SingletoneUser {

    /**
     * These are public as well as behind accessors, so they can be set directly;
     * SplashScreenActivity starts them as the first and last day of the current month in
     * dd/MM/yyyy.
     */
    public static String startDate, endDate;
    /**
     * language defaults to "it"; every other string here starts as null until it is set.
     */
    private static String allcontractsid, custom_name, firstContractDate, language = "it", piva, ragSoc,
            reputationTex, userName, password, uploadImg, reg_id, website, notificationId;
    /**
     * Both default to 0; SplashScreenActivity sets typeFilter to 1 at each launch for a signed-in
     * user.
     */
    private static int typeFilter, custom_type;
    /**
     * A static Bitmap stays in memory until it is replaced or set to null.
     */
    private static Bitmap bitmap;
    /**
     * All three default to false.
     */
    private static boolean isRemembered, pushNotification, pushNotificationChat;

    public static String getStartDate() {
        return startDate;
    }

    public static void setStartDate(String startDate) {
        SingletoneUser.startDate = startDate;
    }

    public static String getEndDate() {
        return endDate;
    }

    public static void setEndDate(String endDate) {
        SingletoneUser.endDate = endDate;
    }

    public static String getAllcontractsid() {
        return allcontractsid;
    }

    public static void setAllcontractsid(String allcontractsid) {
        SingletoneUser.allcontractsid = allcontractsid;
    }

    public static String getCustom_name() {
        return custom_name;
    }

    public static void setCustom_name(String custom_name) {
        SingletoneUser.custom_name = custom_name;
    }

    public static String getFirstContractDate() {
        return firstContractDate;
    }

    public static void setFirstContractDate(String firstContractDate) {
        SingletoneUser.firstContractDate = firstContractDate;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Setting null replaces the "it" default, and getLanguage then returns null.
     */
    public static void setLanguage(String language) {
        SingletoneUser.language = language;
    }

    public static String getPiva() {
        return piva;
    }

    public static void setPiva(String piva) {
        SingletoneUser.piva = piva;
    }

    public static String getRagSoc() {
        return ragSoc;
    }

    public static void setRagSoc(String ragSoc) {
        SingletoneUser.ragSoc = ragSoc;
    }

    public static String getReputationTex() {
        return reputationTex;
    }

    public static void setReputationTex(String reputationTex) {
        SingletoneUser.reputationTex = reputationTex;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        SingletoneUser.userName = userName;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        SingletoneUser.password = password;
    }

    public static String getUploadImg() {
        return uploadImg;
    }

    public static void setUploadImg(String uploadImg) {
        SingletoneUser.uploadImg = uploadImg;
    }

    public static String getReg_id() {
        return reg_id;
    }

    public static int getTypeFilter() {
        return typeFilter;
    }

    public static void setTypeFilter(int typeFilter) {
        SingletoneUser.typeFilter = typeFilter;
    }

    public static int getCustom_type() {
        return custom_type;
    }

    public static void setCustom_type(int custom_type) {
        SingletoneUser.custom_type = custom_type;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps a reference to the caller's Bitmap, not a copy.
     */
    public static void setBitmap(Bitmap bitmap) {
        SingletoneUser.bitmap = bitmap;
    }

    public static boolean isIsRemembered() {
        return isRemembered;
    }

    public static void setIsRemembered(boolean isRemembered) {
        SingletoneUser.isRemembered = isRemembered;
    }

    public static void setWebsite(String website) {
        SingletoneUser.website = website;
    }

    public static void setNotificationId(String notificationId) {
        SingletoneUser.notificationId = notificationId;
    }

    public static void setPushNotification(boolean pushNotification) {
        SingletoneUser.pushNotification = pushNotification;
    }

    public static void setPushNotificationChat(boolean pushNotificationChat) {
        SingletoneUser.pushNotificationChat = pushNotificationChat;
    }
}
