/*
 * Fixed failures the ad code reports, each paired with a numeric code and a message for the user.
 */
package unnamed;

public enum AdErrorCode {
    UNAUTHORIZED(401, "请先登录"),
    REQUEST_PARAMS_ERROR(1001, "请求参数错误"),
    REQUEST_FAILURE(1002, "网络请求失败"),
    DATA_PARSE_FAILURE(1003, "数据解析失败"),
    AD_ERROR_SELF_TYPE_NOT_ENABLED(2001, "广告类型未开启"),
    AD_ERROR_USER_DISABLED_AD(2002, "用户已禁用广告"),
    AD_ERROR_USER_DISABLED_AD_TODAY(2003, "用户今日已禁用广告"),
    AD_ERROR_SDK_NOT_INIT(2004, "广告SDK未初始化"),
    AD_ERROR_ENV_UNSAFE(2005, "运行环境不安全");

    /**
     * Built once per constant when the enum loads, so every use of a constant hands out the same
     * AdError object.
     */
    public final AdError error;

    AdErrorCode(int code, String message) {
        error = new AdError(code, message);
    }
}
