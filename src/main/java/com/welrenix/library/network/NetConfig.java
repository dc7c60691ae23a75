/*
 * Holds the server base URLs, chosen by the isDebug flag, the endpoint addresses derived from
 * them, and shared error codes and client-type strings.
 */
package com.welrenix.library.network;

public class NetConfig {
	/**
	 * 若使用debug模式将连接到测试服务器
	 */
    public static boolean isDebug = false;

	//基础api地址
	public static String API_BASE_URL;
    public static String WEBPAGE_BASE_URL;

	//http请求地址
	public static String APP_SERVER_ADDRESS;

	//上传文件请求地址
	public static String MULTIPART_UPLOAD_ADDRESS;

    /** 正式、测试服务器的地址 */
    public static String RELEASE_BASE_URL = "http://api.service.example/";
    public static String DEBUG_BASE_URL = "http://203.0.113.10/";

    static {
        resetUrl();
    }

    /**
     * The static block runs this once at class load. After changing isDebug or either base URL,
     * call it again, or the derived addresses keep their old values. Each address is the chosen
     * base plus a fixed relative path.
     */
    public static void resetUrl() {
        API_BASE_URL = isDebug ? DEBUG_BASE_URL : RELEASE_BASE_URL;
        APP_SERVER_ADDRESS = API_BASE_URL + "api/http/httpService.php";
        MULTIPART_UPLOAD_ADDRESS = API_BASE_URL + "api/http/httpUpload.php";
        WEBPAGE_BASE_URL = isDebug ? "http://wxapitest.webpage.example/" : "http://wxapi.webpage.example/";
    }

    /**
     * 问题关闭
     */
    public static final int ERROR_CODE_QUESTION_CLOSE = 5020;
    public static final int ERROR_CODE_QUESTION_REFUSED = 5040;
    public static final int ERROR_CODE_QUESTION_DELETED = 5050;
    public static final int ERROR_CODE_QUESTION_ISBYDOCTOROPEN = 5051;
    public static final int ERROR_CODE_QUESTION_REPORTED = 5030;
    /** 医生的client_type */
    public static final String CLIENTTYPE_DOCTOR = "doctor";
    /** 用户(病人)的client_type */
    public static final String CLIENTTYPE_PATIENT = "user";
}
