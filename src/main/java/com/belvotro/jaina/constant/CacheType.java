/*
 * Lists the content groups a cache entry can belong to, plus NONE.
 */
package com.belvotro.jaina.constant;

/**
 * <p/>
 * Cache type
 */
public enum CacheType {

    FEATURED,

    CATEGORY,

    CONSTELLATION,

    COLLECTION,

    NONE
}
