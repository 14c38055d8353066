/*
 * Keeps the backend URLs as static strings derived from one base address. The static block
 * registers the default server and calls setHost, so every field is assigned before any other
 * class can read it; a later setHost call rewrites all of them at once. The getters at the end
 * concatenate HOST themselves on each call, so they follow a change of host without appearing in
 * setHost. A new endpoint needs both a field and an assignment in setHost, or it stays null.
 */
package com.rensavio.mvp.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses of the app's backend. Each URL is HOST + "api/" + its own name, so the server routes
 * on the last path segment. setHost re-points every URL; the app applies the stored address
 * (ConfigParams.getHostAdrr) at start.
 */
public class ConfigUrlMrg {
    /** Selectable servers; the first is the built-in default. */
    public static List<String> ADDRESS = new ArrayList<String>();
    /**
     * The base last passed to setHost; getUrlHead and the getters at the end read it each time. It
     * is public and writable, but assigning it directly leaves every API field on the old base, so
     * change the host only through setHost.
     */
    public static String HOST;

    /**
     * Each field below holds HOST + "api/" + a fixed segment. The string, not the field name, is
     * what reaches the server: renaming a field leaves its request unchanged, while editing the
     * text changes the path. Assigning a field directly lasts only until the next setHost call
     * overwrites it.
     */
    public static String ADD_CUSTOM_EXERCISE_TYPE;
    public static String ADD_DRUDS_DEPOT;
    public static String ADD_DRUGS_SEARCH;
    public static String ADD_LIKES;
    public static String ADD_PHARMACY_REMIND;
    public static String ADD_SPORT_RECORD;
    public static String ADD_UPDATE_MEDICINE;
    public static String ASK_QUTION;
    public static String ASK_TELL_VERIFY;
    public static String ASSESS_CHECK;
    public static String BLOOD_GLCOSE_DETAIL;
    public static String BLOOD_SUGER_OPTION;
    public static String BUY_DOCTOR_SERVER;
    public static String CHECK_SMS;
    public static String CIRCLE_GETTAG;
    public static String CIRCLE_HEAD_LIST;
    public static String CLEAR_HISTORY;
    public static String COLLECT_CANCLE;
    public static String CONFIRM_ORDER;
    public static String DELETESPORT_RECORD;
    public static String DELETE_DIET_PIC;
    public static String DEL_FOOD_RECORD;
    public static String DEL_MEMBERI;
    public static String DEL_VALUE_FROM_HUIBOSI;
    public static String DEVICE_LIST;
    public static String DIET_LIST_NEW;
    public static String DOCTOR_HOME_PAGE;
    public static String DOCTOR_HOSITAL_ID;
    public static String DOCTOR_ROOM;
    public static String DOCTOR_ROOM_DETAIL;
    public static String DRUDS_UNIT;
    public static String FOOD_BANK;
    public static String GETDOCTORPHONEARRANGE;
    public static String GETMOBILE_ORDERLIST;
    public static String GET_COLLECTION_FOOD_LIST;
    public static String GET_DETAIL_FOOD_RECORD;
    public static String GET_DOC_SERVER_MESSAGENEW;
    public static String GET_DRUGS_HISTORY_RECORDS;
    public static String GET_DRUGS_HOME;
    public static String GET_FOOD_INDEX;
    public static String GET_FOOD_LIST;
    public static String GET_MEMBER_LIST;
    public static String GET_MSG_NUM;
    public static String GET_MY_CIRCLE;
    public static String GTE_MY_DOCTOR_SERVER;
    public static String GUEST_REG;
    /**
     * HOSP_ITAL_LIST and HOSP_ITAL_LIST_NEW are separate paths; picking one or the other selects a
     * different route, not a variant of the same call.
     */
    public static String HOSP_ITAL_LIST;
    public static String HOSP_ITAL_LIST_NEW;
    public static String INDEX;
    public static String INQUIRY_DRUG;
    public static String INQUIRY_DRUG_DETAIL;
    public static String LIST_FOOD_BANK;
    public static String LOAD_GUIDE;
    public static String LOAD_HAS_CENTER_CITY_LIST;
    public static String LOAD_HAS_CENTER_PROVINCE_LIST;
    public static String LOAD_HEALTH_INDEX;
    public static String LOAD_INDEX_HOTLIST;
    public static String LOAD_MAIN;
    public static String LOAD_MAIN_BANNER;
    public static String LOAD_MEMBERI;
    public static String LOAD_RED;
    public static String LOAD_SUGARTYPER;
    public static String LOGIN;
    public static String LOG_OFF;
    public static String MACHINE_ADD;
    public static String MACHINE_REMOVE;
    public static String MEMBER_ARCHIVE;
    public static String MEMBER_ARCHIVE_PHONE;
    public static String MEMBER_CENTER;
    public static String MEMBER_SERVER;
    public static String MODIFY_MEMBER1;
    public static String MONEY_MY_WALLET;
    public static String MONTH_REPORT_NEW;
    public static String MORE_TEXT_INFO;
    public static String MORE_UPDATE_APP;
    public static String MY_DOCTOR_MINE;
    public static String NEW_ADD_MEDICINE;
    public static String NEW_DOC_TELL_CONSULT;
    public static String NEW_DOC_TELL_RECORD;
    public static String NEW_SPORT_TYPE;
    public static String NO_TELL_ORDER;
    public static String PAY_SIGN_TRADE;
    public static String PUSH_CIRCLE;
    public static String QUERY_FOOD_HOT;
    public static String QUERY_HISTORY_HOT;
    public static String REGIST;
    public static String REG_FIRST_CREATE_MEMBER;
    public static String REG_VALIDATE;
    public static String RESET_PWD;
    public static String SAVA_VALUE_FROM_HUIBOSI;
    public static String SAVE_FOOD_RECORD;
    public static String SEND_SMS;
    public static String SET_BUDGET;
    public static String SHARE_RED_PACKAGE;
    public static String SUBMIT_IMG_YUN;
    public static String SUGGEST_NEW;
    public static String TENDENCY_POINT_LIST;
    public static String THIRD_LOGIN;
    public static String UPDATE_SPORT_RECORD;
    public static String UPLOAD_DIET_NEW;
    public static String UPLOAD_FILE;
    /**
     * The only camel-case field; its segment keeps the same casing, "api/getMobileOrderDetail".
     */
    public static String getMobileOrderDetail;
    /**
     * Read by ConfigParams.updateConfig, which stores every key of this endpoint's reply.
     */
    public static String LOAD_CONFIG;
    public static String MEM_UNREAD_MSG_NUM;
    public static String SAVE_HEALTH_RECORD;
    public static String HEALTH_RECORD_LIST;
    public static String SPORT_RECORD_LIST;
    public static String ASSESS_QUESTION;
    public static String ASSESS_SUBMIT;
    public static String MSG_LIST;
    public static String MSG_READ;
    public static String MSG_DELETE;
    public static String MY_TASK_LIST;
    /**
     * Last field; the last line of setHost assigns it, so a field added after it takes its
     * assignment after that line.
     */
    public static String CHANGE_MEMBER;

    static {
        // Index 0 is the default; the list may hold further choices, but only this entry is
        // applied here.
        ADDRESS.add("http://api.privano.example/");
        // Runs once when the class is first used, so no field is read before it has been assigned.
        setHost(ADDRESS.get(0));
    }

    /** host: base URL ending with "/", e.g. "http://localhost:8080/". */
    public static void setHost(String host) {
        HOST = host;
        String api = host + "api/";
        // The assignments follow the order of the fields above; keep the two lists matched when an
        // endpoint is added or removed.
        ADD_CUSTOM_EXERCISE_TYPE = api + "ADD_CUSTOM_EXERCISE_TYPE";
        ADD_DRUDS_DEPOT = api + "ADD_DRUDS_DEPOT";
        ADD_DRUGS_SEARCH = api + "ADD_DRUGS_SEARCH";
        ADD_LIKES = api + "ADD_LIKES";
        ADD_PHARMACY_REMIND = api + "ADD_PHARMACY_REMIND";
        ADD_SPORT_RECORD = api + "ADD_SPORT_RECORD";
        ADD_UPDATE_MEDICINE = api + "ADD_UPDATE_MEDICINE";
        ASK_QUTION = api + "ASK_QUTION";
        ASK_TELL_VERIFY = api + "ASK_TELL_VERIFY";
        ASSESS_CHECK = api + "ASSESS_CHECK";
        BLOOD_GLCOSE_DETAIL = api + "BLOOD_GLCOSE_DETAIL";
        BLOOD_SUGER_OPTION = api + "BLOOD_SUGER_OPTION";
        BUY_DOCTOR_SERVER = api + "BUY_DOCTOR_SERVER";
        CHECK_SMS = api + "CHECK_SMS";
        CIRCLE_GETTAG = api + "CIRCLE_GETTAG";
        CIRCLE_HEAD_LIST = api + "CIRCLE_HEAD_LIST";
        CLEAR_HISTORY = api + "CLEAR_HISTORY";
        COLLECT_CANCLE = api + "COLLECT_CANCLE";
        CONFIRM_ORDER = api + "CONFIRM_ORDER";
        DELETESPORT_RECORD = api + "DELETESPORT_RECORD";
        DELETE_DIET_PIC = api + "DELETE_DIET_PIC";
        DEL_FOOD_RECORD = api + "DEL_FOOD_RECORD";
        DEL_MEMBERI = api + "DEL_MEMBERI";
        DEL_VALUE_FROM_HUIBOSI = api + "DEL_VALUE_FROM_HUIBOSI";
        DEVICE_LIST = api + "DEVICE_LIST";
        DIET_LIST_NEW = api + "DIET_LIST_NEW";
        DOCTOR_HOME_PAGE = api + "DOCTOR_HOME_PAGE";
        DOCTOR_HOSITAL_ID = api + "DOCTOR_HOSITAL_ID";
        DOCTOR_ROOM = api + "DOCTOR_ROOM";
        DOCTOR_ROOM_DETAIL = api + "DOCTOR_ROOM_DETAIL";
        DRUDS_UNIT = api + "DRUDS_UNIT";
        FOOD_BANK = api + "FOOD_BANK";
        GETDOCTORPHONEARRANGE = api + "GETDOCTORPHONEARRANGE";
        GETMOBILE_ORDERLIST = api + "GETMOBILE_ORDERLIST";
        GET_COLLECTION_FOOD_LIST = api + "GET_COLLECTION_FOOD_LIST";
        GET_DETAIL_FOOD_RECORD = api + "GET_DETAIL_FOOD_RECORD";
        GET_DOC_SERVER_MESSAGENEW = api + "GET_DOC_SERVER_MESSAGENEW";
        GET_DRUGS_HISTORY_RECORDS = api + "GET_DRUGS_HISTORY_RECORDS";
        GET_DRUGS_HOME = api + "GET_DRUGS_HOME";
        GET_FOOD_INDEX = api + "GET_FOOD_INDEX";
        GET_FOOD_LIST = api + "GET_FOOD_LIST";
        GET_MEMBER_LIST = api + "GET_MEMBER_LIST";
        GET_MSG_NUM = api + "GET_MSG_NUM";
        GET_MY_CIRCLE = api + "GET_MY_CIRCLE";
        GTE_MY_DOCTOR_SERVER = api + "GTE_MY_DOCTOR_SERVER";
        GUEST_REG = api + "GUEST_REG";
        HOSP_ITAL_LIST = api + "HOSP_ITAL_LIST";
        HOSP_ITAL_LIST_NEW = api + "HOSP_ITAL_LIST_NEW";
        INDEX = api + "INDEX";
        INQUIRY_DRUG = api + "INQUIRY_DRUG";
        INQUIRY_DRUG_DETAIL = api + "INQUIRY_DRUG_DETAIL";
        LIST_FOOD_BANK = api + "LIST_FOOD_BANK";
        LOAD_GUIDE = api + "LOAD_GUIDE";
        LOAD_HAS_CENTER_CITY_LIST = api + "LOAD_HAS_CENTER_CITY_LIST";
        LOAD_HAS_CENTER_PROVINCE_LIST = api + "LOAD_HAS_CENTER_PROVINCE_LIST";
        LOAD_HEALTH_INDEX = api + "LOAD_HEALTH_INDEX";
        LOAD_INDEX_HOTLIST = api + "LOAD_INDEX_HOTLIST";
        LOAD_MAIN = api + "LOAD_MAIN";
        LOAD_MAIN_BANNER = api + "LOAD_MAIN_BANNER";
        LOAD_MEMBERI = api + "LOAD_MEMBERI";
        LOAD_RED = api + "LOAD_RED";
        LOAD_SUGARTYPER = api + "LOAD_SUGARTYPER";
        LOGIN = api + "LOGIN";
        LOG_OFF = api + "LOG_OFF";
        MACHINE_ADD = api + "MACHINE_ADD";
        MACHINE_REMOVE = api + "MACHINE_REMOVE";
        MEMBER_ARCHIVE = api + "MEMBER_ARCHIVE";
        MEMBER_ARCHIVE_PHONE = api + "MEMBER_ARCHIVE_PHONE";
        MEMBER_CENTER = api + "MEMBER_CENTER";
        MEMBER_SERVER = api + "MEMBER_SERVER";
        MODIFY_MEMBER1 = api + "MODIFY_MEMBER1";
        MONEY_MY_WALLET = api + "MONEY_MY_WALLET";
        MONTH_REPORT_NEW = api + "MONTH_REPORT_NEW";
        MORE_TEXT_INFO = api + "MORE_TEXT_INFO";
        MORE_UPDATE_APP = api + "MORE_UPDATE_APP";
        MY_DOCTOR_MINE = api + "MY_DOCTOR_MINE";
        NEW_ADD_MEDICINE = api + "NEW_ADD_MEDICINE";
        NEW_DOC_TELL_CONSULT = api + "NEW_DOC_TELL_CONSULT";
        NEW_DOC_TELL_RECORD = api + "NEW_DOC_TELL_RECORD";
        NEW_SPORT_TYPE = api + "NEW_SPORT_TYPE";
        NO_TELL_ORDER = api + "NO_TELL_ORDER";
        PAY_SIGN_TRADE = api + "PAY_SIGN_TRADE";
        PUSH_CIRCLE = api + "PUSH_CIRCLE";
        QUERY_FOOD_HOT = api + "QUERY_FOOD_HOT";
        QUERY_HISTORY_HOT = api + "QUERY_HISTORY_HOT";
        REGIST = api + "REGIST";
        REG_FIRST_CREATE_MEMBER = api + "REG_FIRST_CREATE_MEMBER";
        REG_VALIDATE = api + "REG_VALIDATE";
        RESET_PWD = api + "RESET_PWD";
        SAVA_VALUE_FROM_HUIBOSI = api + "SAVA_VALUE_FROM_HUIBOSI";
        SAVE_FOOD_RECORD = api + "SAVE_FOOD_RECORD";
        SEND_SMS = api + "SEND_SMS";
        SET_BUDGET = api + "SET_BUDGET";
        SHARE_RED_PACKAGE = api + "SHARE_RED_PACKAGE";
        SUBMIT_IMG_YUN = api + "SUBMIT_IMG_YUN";
        SUGGEST_NEW = api + "SUGGEST_NEW";
        TENDENCY_POINT_LIST = api + "TENDENCY_POINT_LIST";
        THIRD_LOGIN = api + "THIRD_LOGIN";
        UPDATE_SPORT_RECORD = api + "UPDATE_SPORT_RECORD";
        UPLOAD_DIET_NEW = api + "UPLOAD_DIET_NEW";
        UPLOAD_FILE = api + "UPLOAD_FILE";
        getMobileOrderDetail = api + "getMobileOrderDetail";
        // Reassigned here like the rest, so updateConfig posts to whichever host is current when
        // it is called.
        LOAD_CONFIG = api + "LOAD_CONFIG";
        MEM_UNREAD_MSG_NUM = api + "MEM_UNREAD_MSG_NUM";
        SAVE_HEALTH_RECORD = api + "SAVE_HEALTH_RECORD";
        HEALTH_RECORD_LIST = api + "HEALTH_RECORD_LIST";
        SPORT_RECORD_LIST = api + "SPORT_RECORD_LIST";
        ASSESS_QUESTION = api + "ASSESS_QUESTION";
        ASSESS_SUBMIT = api + "ASSESS_SUBMIT";
        MSG_LIST = api + "MSG_LIST";
        MSG_READ = api + "MSG_READ";
        MSG_DELETE = api + "MSG_DELETE";
        MY_TASK_LIST = api + "MY_TASK_LIST";
        CHANGE_MEMBER = api + "CHANGE_MEMBER";
    }

    /** Base of the web pages the app opens. */
    public static String getUrlHead() {
        return HOST;
    }

    /**
     * Built on each call from HOST, so it follows setHost although setHost never touches it; this
     * segment and the next four keep the camel case of the method names.
     */
    public static String getEntryBlooSugar() {
        return HOST + "api/getEntryBlooSugar";
    }

    public static String getModifyBlooSugar() {
        return HOST + "api/getModifyBlooSugar";
    }

    public static String getDelectBlooSugar() {
        return HOST + "api/getDelectBlooSugar";
    }

    /**
     * Like the getters around it, unaffected by edits to setHost, since it concatenates HOST
     * itself.
     */
    public static String getRecordSugarSet() {
        return HOST + "api/getRecordSugarSet";
    }

    public static String getRecordSugarSetModify() {
        return HOST + "api/getRecordSugarSetModify";
    }
}
