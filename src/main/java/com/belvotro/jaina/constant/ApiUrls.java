/*
 * Holds the site's base domains and API endpoints as string constants. Most endpoints appear
 * twice: as a full URL built on DOMAIN, and as a bare path with the same suffix. Every endpoint
 * string ends in "?", so a query string can be appended directly.
 */
package com.belvotro.jaina.constant;

public interface ApiUrls {

    /**
     * domain
     */
    String DOMAIN = "http://www.pinboard-site.example";

    /**
     * mobile domain, partial data
     */
    String M_DOMAIN = "http://m.pinboard-site.example";

    /**
     * TEST DOMAIN
     */
    String TEST_DOMAIN = "http://p.s.pinboard-site.example";

    /**
     * API of Mypage Blogs
     */
    String BLOG = "http://www.pinboard-site.example/people/mblog/";

    /**
     * detail of wallpaper
     */
    String DETAIL = "/detail/";

    /**
     * settings
     */
    String API_SETTINGS = DOMAIN + "/napi/settings/?";
    /**
     * Same path as API_SETTINGS without the DOMAIN prefix. The bare paths below pair with their
     * API_ constants in the same way.
     */
    String SETTINGS = "/napi/settings/?";

    /**
     * checking update
     */
    String API_UPDATE = DOMAIN + "/napi/version/?";
    String UPDATE = "/napi/version/?";

    /**
     * advertisement
     */
    String API_AD = DOMAIN + "/napi/ad/banner/?";
    String AD = "/napi/ad/banner/?";

    /**
     * categories
     */
    String API_CATEGORY = DOMAIN + "/napi/categories/?";
    String CATEGORY = "/napi/categories/?";

    /**
     * constellations
     */
    String API_CONSTELLATION = DOMAIN + "/napi/misc/index/astro/?";
    String CONSTELLATION = "/napi/misc/index/astro/?";

    /**
     * Changing DOMAIN changes every API_ value at once, but not the bare paths or BLOG.
     */
    String API_HOT = DOMAIN + "/napi/index/hot/?";
    String HOT = "/napi/index/hot/?";

    String API_WALLPAPER_LIST = DOMAIN + "/napi/app/wallpaper/list/?";
    String WALLPAPER_LIST = "/napi/app/wallpaper/list/?";

    String API_BLOG_DETAIL = DOMAIN + "/napi/blog/detail/?";
    String BLOG_DETAIL = "/napi/blog/detail/?";

    /**
     * download address
     */
    String APP_DOWNLOAD_ADDR = DOMAIN + "/s/1720bcd2076ae2e74";

}
