/*
 * Static configuration shared by the app: HTTP endpoints, socket command prefixes, broadcast
 * action names, and cache, file and database settings.
 */
package com.evsaro.app.common;

public class Setting {
    // 服务器地址可由系统属性 soso.server 指定（测试指向本机），缺省为原地址
    public static final String SERVER1_URL = System.getProperty("soso.server", "http://203.0.113.10:8081/");
    /**
     * These three are relative paths without the server prefix, unlike the URLs below.
     */
    public static String SCHOOLIMAGE_URL = "ShufflingFigure/GetShufflingFigureByCompanyID";
    public static String REGISTERED_URL = "RegisteredInformation/SubmitRegisteredInformation";
    public static String VERIFICATIONCODE_URL = "VerificationCode/SendVerificationCodeSMS";
    /**
     * Concatenated once at class load, so these use the soso.server property value read at that
     * moment.
     */
    public static final String SCHOOLLIST_URL = SERVER1_URL+"SchoolList/GetAllSchool";
    public static final String VERSION_URL=SERVER1_URL+"Version/GetVersionInformation";
    public static final String ABOUTUS_URL = SERVER1_URL+"AboutUS/getAboutUS";
    /**
     * Non-final, and empty or zero by default.
     */
    public static String SERVER2_URL="";
    public static String SOCKET_HOST="" ;
    public static int SOCKET_PORT=0;

    public static final String RECEIVEMESSGE = "COM.EXAMPLE.MINATEST.RECEIVEMESSGE";
    public static final String SENDMESSGE = "COM.EXAMPLE.MINATEST.SENDMESSGE";
    public final static String APIKEY = "123456";
    public static  final int MAX_IMGTHREAD_NUM = 3;
    public static  final int MAX_CACHE_SIZE = 1000000;//1Mb
    /**
     * Also non-final and empty by default.
     */
    public static  String CACHE_PATH = "";
    public static  String FILE_PATH = "";
    public static final String DB_NAME = "soso.db";

    /**
     * Each socket command is a name ending in '$'. A message is the prefix followed by a JSON
     * body, as the profile submit builds it.
     */
    public static final String SOCKET_HEART = "SetHeart$";
    public static final String SOCKET_LOGIN = "Login$";
    public static final String SOCKET_ISSIGNIN = "IsSignIn$";
    public static final String SOCKET_UNRECEIVED_LIST = "UnreceivePackageList$";
    public static final String SOCKET_RECEIVED_LIST = "ReceivePackageList$";
    public static final String SOCKET_SIGNIN = "SignIn$";
    public static final String SOCKET_USERINFO = "UserInfo$";
    public static final String SOCKET_USCORE = "UScore$";
    public static final String SOCKET_LASTMONTHRANK = "LastMonthRanking$";
    public static final String SOCKET_THISMONTHRANK = "ThisMonthRanking$";
    public static final String SOCKET_EXPRESSINFO = "LogisticsInfor$";
    public static final String SOCKET_PERFECTINFO = "PerfectInfo$";
    public static final String SOCKET_SET_PASSWORD = "SetPassword$";
    public static final String SOCKET_SUGGEST = "Feedback$";


}
