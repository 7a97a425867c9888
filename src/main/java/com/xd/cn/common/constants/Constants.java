/*
 * Holds shared constants for the SDK: Retrofit instance names, region codes, header and request
 * parameter keys, API hosts, extra keys, callback and status codes, share and payment action
 * codes, and one default host. The nested static classes only group these values, and none of them
 * holds state.
 */
package com.xd.cn.common.constants;

public class Constants {

    // RETROFIT

    public static final String RETROFIT_NAME = "tds";
    public static final String RETROFIT_NAME_WITHOUT_DEVICE_INFO = "xd-cn_retrofit_without_device_info";
    public static final String AUTO_RECOGNIZE_IP_ADDRESS_RETROFIT_NAME = "xd_auto_ip";



    public static class REGION {
        public static final String ZH = "ZH";
        public static final String US = "US";
        public static final String JP = "JP";
        public static final String KR = "KR";
    }

    public static class HTTP_COMMON_HEADERS {
        public static final String HEAD_AUTHUORATIONS = "Authorization";
    }

    /**
     * Short keys for the common request parameters. The HEAD_ prefix is kept although this group
     * holds query names, and Authorization sits in HTTP_COMMON_HEADERS instead.
     */
    public static class HTTP_COMMON_QUERIES {

        public static final String HEAD_PACKAGE_NAME = "pkgName";
        public static final String HEAD_PKG_SIGNATURE = "pkgSignature";
        public static final String HEAD_CHANNEL = "chn";
        public static final String HEAD_APP_VERSION_NAME = "appVer";
        public static final String HEAD_APP_VERSION_CODE = "appVerCode";
        public static final String HEAD_DID = "did";
        public static final String HEAD_LANGUAGE = "lang";
        public static final String HEAD_PARAM_REGION = "region";
        public static final String HEAD_PLATFORM = "pt";
        public static final String HEAD_SDK_VERSION = "sdkVer";
        public static final String HEAD_LOCATION = "loc";
        public static final String HEAD_MEMORY = "mem";
        public static final String HEAD_CPU = "cpu";
        public static final String HEAD_MODEL = "mod";
        public static final String HEAD_BRAND = "brand";
        public static final String HEAD_OS_VERSION = "os";
        public static final String HEAD_RESOLUTION = "res";
        public static final String HEAD_TIME = "time";
        public static final String HEAD_CLIENT_ID = "clientId";
        public static final String HEAD_ANDROIDID = "anid";
        public static final String HEAD_GOODADSID = "adid";
    }

    public static class API {
        /**
         * The numbered major and backup entries all hold one host; only TEST_BASE_URL differs.
         */
        public static final String MAJOR1_BASE_URL = "https://sdk-api.example";
        public static final String BACKUP1_BASE_URL = "https://sdk-api.example";
        public static final String TEST_BASE_URL = "https://test-sdk-api.example";
        public static final String MAJOR2_BASE_URL = "https://sdk-api.example";
        public static final String BACKUP2_BASE_URL = "https://sdk-api.example";
        public static final String MAJOR3_BASE_URL = "https://sdk-api.example";
    }

    public static class COMMON_BUSINESS_ERROR_CODE {
        /**
         * Business code 412 marks the overdraft case. It shares its number with an HTTP status but
         * lives in its own group.
         */
        public static final int OVERDRAFT = 412;
    }

    public static class TDSCoreExtras {
        public static final String TDS_PAY_RESULT = "tds_pay_result";
        public static final String TDS_USER = "tds_user";
        public static final String TDS_CONFIG = "tds_config";
        public static final String TDS_XDG_ERROR = "tds_xdg_error";
    }


    /**
     * Codes are grouped by range: 1000x for init, 1001x for login, logout and account switch, and
     * 10030 for protocol agreement.
     */
    public static class CALLBACK_CODE {
        public static final int CODE_INIT_SUCCESS = 10001;
        public static final int CODE_INIT_FAILED = 10002;
        public static final int CODE_LOGIN_SUCCESS = 10010;
        public static final int CODE_LOGIN_FAILED = 10011;
        public static final int CODE_LOGIN_CANCEL = 10012;
        public static final int CODE_LOGOUT = 10013;
        public static final int CODE_SWITCH_ACCOUNT = 10014;
        public static final int CODE_PROTOCOL_AGREE = 10030;
    }

    /**
     * Login results use the small values 1 to 3. Bind changes are 4097 and 4098 (0x1001, 0x1002),
     * and logout and delete are 36865 and 36866 (0x9001, 0x9002). XDCoreServiceImpl checks only
     * the two bind codes.
     */
    public static class USER_STATUS_RESULT {
        public static final int LOGIN_RESULT_SUCCESS_CODE = 1;
        public static final int LOGIN_RESULT_FAILED_CODE = 2;
        public static final int LOGIN_RESULT_CANCEL_CODE = 3;
        public static final int BIND_CHANGE_CODE = 4097;
        public static final int UNBIND_CHANGE_CODE = 4098;
        public static final int LOGOUT_CODE = 36865;
        public static final int DELETE_CODE = 36866;
    }

    /**
     * Share results 151 to 153 are separate from the core action SHARE, which is 5, and
     * SHARE_ERROR_KEY is a string key kept beside these numeric codes.
     */
    public static class TDSShareAction {
        public static final int SHARE_ERROR = 151;
        public static final String SHARE_ERROR_KEY = "SHARE_ERROR";
        public static final int SHARE_SUCCESS = 152;
        public static final int SHARE_CANCEL = 153;
    }

    public static class TDSCoreAction {
        public static final int SHARE = 5;
    }

    public static class TDSPaymentAction {
        /**
         * Payment stages use the hex codes 0x200001 to 0x200004, one start and one end each for
         * the prepare and order steps.
         */
        public static final int PAYMENT_PREPARE_START = 0x200001;
        public static final int PAYMENT_PREPARE_END = 0x200002;
        public static final int PAYMENT_ORDER_START = 0x200003;
        public static final int PAYMENT_ORDER_END = 0x200004;
    }

    public static class EvsaNorDefaultConfig {
        /**
         * Unlike the API base URLs, this host ends with a trailing slash.
         */
        public static final String DEFAULT_HOST = "https://e-sg.evsanor.net/";
    }

}
