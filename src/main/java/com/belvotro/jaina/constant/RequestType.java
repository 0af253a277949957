package com.belvotro.jaina.constant;

/**
 * 本地基本的请求的方式<br/>
 */
public enum RequestType {

    /**
     * POST请求
     */
    POST,

    /**
     * GET请求
     */
    GET,

    /**
     * PUT请求
     */
    PUT,

    /**
     * DELETE请求
     */
    DELETE
}
