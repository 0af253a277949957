package com.belvotro.jaina.constant;

/**
 * 网络访问异常
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = -7771709438910807047L;

    /**
     * This stays 0 unless the (String, int) constructor is used, so 0 means no HTTP status was
     * given.
     */
    private int mHttpErrorCode = 0;

    /**
     * 网络访问异常
     */
    public NetworkException() {
    }

    /**
     * 网络访问异常
     *
     * @param detailMessage
     */
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 网络访问异常，带HTTP错误码 <br/>
     *
     * @param detailMessage
     * @param httpErrorCode
     */
    public NetworkException(String detailMessage, int httpErrorCode) {
        super(detailMessage);
        mHttpErrorCode = httpErrorCode;
    }

    /**
     * 网络访问异常
     *
     * @param detailMessage
     * @param throwable
     */
    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * 网络访问异常
     *
     * @param throwable
     */
    public NetworkException(Throwable throwable) {
        super(throwable);
    }

    /**
     * @return the errCode
     */
    public int getErrCode() {
        // Returns the HTTP error code, or 0 when none was supplied.
        return mHttpErrorCode;
    }

}
