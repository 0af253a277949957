/*
 * Holds the string keys used to read fields from response JSON. They fall into generic fields,
 * blog fields, settings names and version-check keys.
 */
package com.belvotro.jaina.constant;

/**
 * 接收响应解析的系数定义
 */
public interface RespCode {

    /**
     * Generic keys for status, payload and list fields. Each value must match the JSON field name
     * exactly, since key lookup is case-sensitive.
     */
    public static final String STATUS = "status";
    public static final String DATA = "data";
    public static final String OBJECT_LIST = "object_list";

    public static final String ID = "id";
    public static final String SENDER = "sender";

    /**
     * FIELDS in json, blogs
     */
    public static final String PATH = "path";
    /**
     * Paging and content fields read from blog and list responses.
     */
    public static final String MORE = "more";
    public static final String NEXT_START = "next_start";
    public static final String CATEGORIES = "categories";
    public static final String ASTRO = "astro";
    public static final String AD = "ad";
    public static final String PHOTO = "photo";
    public static final String FEATURED_BEAN = "featured_bean";
    public static final String OBJECT_LIST_BEAN = "object_list_bean";
    public static final String ITEM_BLOGS = "item_blogs";
    public static final String WALLPAPER_BLOGS = "wallpaper_blogs";


    public static final String SETTINGS = "settings";

    /**
     * These setting names are uppercase, unlike the lowercase field keys above. Each value must
     * match its setting name exactly.
     */
    public static final String IS_RECOMMEND_APPS_ENABLED = "IS_RECOMMEND_APPS_ENABLED";
    public static final String IS_WEBVIEW_TAOBAO_REDIRECT = "IS_WEBVIEW_TAOBAO_REDIRECT";
    public static final String UMFEEDBACK_ENABLE = "UMFEEDBACK_ENABLE";
    public static final String WEBVIEW_JS_PLUGIN = "WEBVIEW_JS_PLUGIN";

    /**
     * Keys used for version-check results.
     */
    public static final String VERSION_CHECK_BEAN = "version_check_bean";
    public static final String UPDATE_VERSION = "update_version";
}
