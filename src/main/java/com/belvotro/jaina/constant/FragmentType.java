/*
 * Names the fragment screens the app can show, with NONE for no fragment.
 */
package com.belvotro.jaina.constant;

/**
 * Fragment的类别
 */
public enum FragmentType {

    FEATURED_FRAGMENT,

    CATEGORY_FRAGMENT,

    CONSTELLATION_FRAGMENT,

    MY_COLLECTION_FRAGMENT,

    DETAIL_FRAGMENT,

    CATEGORY_DETAIL_FRAGMENT,

    SETTINGS_FRAGMENT,

    ABOUT_FRAGMENT,

    NONE
}
