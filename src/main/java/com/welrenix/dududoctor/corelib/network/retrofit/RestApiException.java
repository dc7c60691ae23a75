/*
 * Unchecked exception that carries a server error code and message in public fields; neither value
 * is passed to RuntimeException's constructor.
 */
package com.welrenix.dududoctor.corelib.network.retrofit;

public class RestApiException extends RuntimeException{
    /**
     * token失效 (需重新登录)
     */
    public static final String ERROR_TOKEN_NO_EXIST = "ERROR_TokenNoExist";

    public String ErrorCode;
    public String ErrorMessage;

    public RestApiException(String ErrorCode, String ErrorMessage) {
        this.ErrorCode = ErrorCode;
        this.ErrorMessage = ErrorMessage;
    }
}
