/*
 * Holds only compile-time constants shared by the cloud-app API: string keys for launch bundles,
 * config, requests and messages, int message and menu ids, profile levels, timeouts and result
 * codes. Each field is static final with a literal value, so the compiler copies it into the code
 * that reads it, and a changed value takes effect only where callers are rebuilt. The class has no
 * instance fields.
 */
package com.zallevan.client.api;

/**
 * 定义云应用API用到的const/key/错误码
 */
public final class CloudAppConst {
    /**
     * This value is capitalised while HARMONY_OS is lower case; String.equals is case-sensitive,
     * so a check against one spelling never matches the other.
     */
    public static final String ANDROID_OS = "Android";
    /**
     * 排队通知广播action
     */
    public static final String CLOUD_APP_BROADCAST_ACTION_QUEUE =
            "com.ixdevia.queue.action";
    /**
     * 配置参数key用于查找引导页，配置引导页实现类参数key
     */
    public static final String CLOUD_APP_CONFIG_KEY_CLASS_NAME = "app_clazz";
    /**
     * 配置参数key 用于查找启动云应用后需要保活的页面，配置保活页面参数
     */
    public static final String CLOUD_APP_CONFIG_KEY_KEEP_ALIVE = "app_keepalive";

    /**
     * 配置参数key：scheme
     */
    public static final String CLOUD_APP_CONFIG_KEY_SCHEME = "app_scheme";

    /**
     * app备份参数数据恢复地址
     */
    public static final String CLOUD_APP_KEY_APP_BACKUP_FILE_RESTORE_PATH = "appBackupFileRestorePath";

    /**
     * The literal, not the constant name, is what is stored in a Bundle or JSON object, so
     * renaming a constant is harmless but editing the text breaks any reader that uses the old
     * spelling.
     */
    public static final String CLOUD_APP_KEY_COMPRESS = "compress";
    public static final String CLOUD_APP_KEY_CONFIG = "config";
    /**
     * 是否为自定义播放器
     */
    public static final String CLOUD_APP_KEY_CUSTOMIZE = "customize";
    /**
     * 过期时间
     */
    public static final String CLOUD_APP_KEY_EXPIRED_TIME = "maxTrialTime";
    /**
     * 快速启动开关
     */
    public static final String CLOUD_APP_KEY_FAST_LAUNCH = "fastLaunch";
    /**
     * 是否为横屏
     */
    public static final String CLOUD_APP_KEY_ORIENTATION = "orientation";
    /**
     * Android包信息
     */
    public static final String CLOUD_APP_KEY_PKG_ANDROID = "android";
    /**
     * 是否显示菜单按钮
     */
    public static final String CLOUD_APP_KEY_SHOW_MENU = "show_menu";
    /**
     * 是否显示网络信息
     */
    public static final String CLOUD_APP_KEY_SHOW_PROFILE = "show_profile";
    /**
     * 是否允许启用排队
     */
    public static final String CLOUD_APP_KEY_USE_QUEUE = "useQueue";
    /**
     * 用户管理中的access_token用以鉴权，需要传入后台接口
     */
    public static final String CLOUD_APP_LAUNCH_KEY_ACCESS_TOKEN = "accessToken";
    /**
     * 远程服务地址串
     */
    public static final String CLOUD_APP_LAUNCH_KEY_ADDRESS = "address";
    /**
     * 最大挂起等待时间
     */
    public static final String CLOUD_APP_LAUNCH_KEY_AFK_TIME = "hangUpTime";
    /**
     * 额外的启动参数
     */
    public static final String CLOUD_APP_LAUNCH_KEY_APP_EXTRAS = "app_extras";
    /**
     * 设备机型
     */
    public static final String CLOUD_APP_LAUNCH_KEY_BUILD_DEVICE = "buildDevice";
    /**
     * Short generic keys such as "code", "data" and "message" hold one value each within a single
     * Bundle or JSON object, so a second put under the same text overwrites the first.
     */
    public static final String CLOUD_APP_LAUNCH_KEY_CODE = "code";
    /**
     * 与APP端交互时用的key
     */
    public static final String CLOUD_APP_LAUNCH_KEY_DATA = "data";
    /**
     * 外部地址
     */
    public static final String CLOUD_APP_LAUNCH_KEY_EXTERNAL = "external";
    /**
     * 内部地址
     */
    public static final String CLOUD_APP_LAUNCH_KEY_INTERNAL = "internal";
    public static final String CLOUD_APP_LAUNCH_KEY_MESSAGE = "message";
    /**
     * "pkgs" and the "pkgName" key below are different texts, so a value stored under one is not
     * found under the other.
     */
    public static final String CLOUD_APP_LAUNCH_KEY_PKGS = "pkgs";
    /**
     * 包名
     */
    public static final String CLOUD_APP_LAUNCH_KEY_PKG_NAME = "pkgName";
    /**
     * 端口信息
     */
    public static final String CLOUD_APP_LAUNCH_KEY_PORT = "aport";

    public static final String CLOUD_APP_LAUNCH_KEY_POSITION = "position";
    /**
     * 房间玩家session
     */
    public static final String CLOUD_APP_LAUNCH_KEY_ROOM_PLAYER_SESSION = "roomPlayerSession";

    /**
     * Different text from "roomPlayerSession", so both values can sit side by side in one bundle.
     */
    public static final String CLOUD_APP_LAUNCH_KEY_ROOM_SESSION = "roomSession";

    /**
     * Snake case, unlike its camel-case neighbours; lookups must use this exact spelling.
     */
    public static final String CLOUD_APP_LAUNCH_KEY_SCREENSHOT_CALLBACK_URL = "screenshot_callback_url";

    /**
     * This is only the name of a field; the constant holds no key material itself.
     */
    public static final String CLOUD_APP_LAUNCH_KEY_SECRET_KEY = "secretKey";
    public static final String CLOUD_APP_LAUNCH_KEY_TOKEN = "token";
    /**
     * 房间类型
     */
    public static final String CLOUD_APP_LAUNCH_KEY_TYPE = "atype";
    /**
     * Not the same text as CLOUD_APP_REQUEST_KEY_UID ("uid"), so a lookup with one does not find a
     * value stored under the other.
     */
    public static final String CLOUD_APP_LAUNCH_KEY_USER_ID = "userId";
    public static final String CLOUD_APP_LAUNCH_KEY_USER_PRIORITY = "userPriority";
    public static final String CLOUD_APP_LAUNCH_KEY_WORK_MODE = "workmode";
    /**
     * 启动云应用传入的服务接口类型：（必须）
     */
    public static final String CLOUD_APP_LAUNCH_METHOD = "method";
    /**
     * 申请加入房间
     */
    public static final String CLOUD_APP_LAUNCH_METHOD_JOIN = "join";
    /**
     * 开启新的云应用
     */
    public static final String CLOUD_APP_LAUNCH_METHOD_START = "start";
    /**
     * This id lies outside the 5008 to 5014 range used by the int CLOUD_APP_MSG_* ids, so it
     * cannot be mistaken for one of them.
     */
    public static final int CLOUD_APP_MENU_SHARE = 2001;
    public static final String CLOUD_APP_MSG_ACTION = "action";
    /**
     * 调节保活时间
     */
    public static final String CLOUD_APP_MSG_ADJUST_KEEPING_TIME = "adjustKeepingTime";
    /**
     * 关闭授权窗口，展示云游戏内容的消息
     */
    public static final int CLOUD_APP_MSG_DISMISS_AUTH_DLG = 5011;
    /**
     * 关闭加载框的消息,Fragment提供给客户调用的
     */
    public static final int CLOUD_APP_MSG_DISMISS_LOADING = 5008;
    /**
     * 获取游戏过期时间消息
     */
    public static final int CLOUD_APP_MSG_GET_GAME_EXPIRED_TIME = 5010;
    /**
     * 隐藏剩余时间的消息
     */
    public static final int CLOUD_APP_MSG_HIDE_EXPIRED_TIMER = 5009;
    /**
     * Differs from "adjustKeepingTime" above, so the two are separate keys.
     */
    public static final String CLOUD_APP_MSG_KEEPING_TIME = "keeping_time";
    /**
     * 置顶显示菜单
     */
    public static final int CLOUD_APP_MSG_SHOW_FLOAT_MENU = 5013;
    /**
     * 开始重连
     */
    public static final int CLOUD_APP_MSG_START_RECONNECT = 5014;
    /**
     * 计时器tick消息
     */
    public static final int CLOUD_APP_MSG_TIMER_TICK = 5012;
    /**
     * Upper case "ACCESS_TOKEN" differs from the launch key "accessToken", and the two are not
     * interchangeable.
     */
    public static final String CLOUD_APP_REQUEST_KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String CLOUD_APP_REQUEST_KEY_PKG = "pkg";
    public static final String CLOUD_APP_REQUEST_KEY_UID = "uid";
    public static final String CLOUD_APP_REQUEST_KEY_URL = "url";
    /**
     * Result codes share the 5021 prefix: 5021000 to 5021018 each appear exactly once in this
     * class, as do 5021100 to 5021107. Because the values are distinct, a switch over them
     * compiles without duplicate case labels.
     */
    public static final int CLOUD_APP_RET_CODE_AFK_FINISH = 5021013;
    public static final int CLOUD_APP_RET_CODE_CONNECT_ERROR = 5021101;
    public static final int CLOUD_APP_RET_CODE_DEVICE_EXPIRED = 5021012;
    public static final int CLOUD_APP_RET_CODE_DUPLICATE_USER = 5021009;
    public static final int CLOUD_APP_RET_CODE_EXPIRED = 5021006;
    public static final int CLOUD_APP_RET_CODE_GAME_LAUNCH_FAIL = 5021005;
    public static final int CLOUD_APP_RET_CODE_GAME_MAINTENANCE = 5021018;
    public static final int CLOUD_APP_RET_CODE_GAME_NOT_FOUND = 5021004;
    public static final int CLOUD_APP_RET_CODE_INVALID_CONNECTION = 5021014;
    public static final int CLOUD_APP_RET_CODE_INVALID_PARAMS = 5021001;
    public static final int CLOUD_APP_RET_CODE_INVALID_VERSION = 5021003;
    public static final int CLOUD_APP_RET_CODE_PAUSE_TIMEOUT = 5021017;
    public static final int CLOUD_APP_RET_CODE_SET_AFK_TIME_FAIL = 5021015;
    /**
     * The profile levels run from 0 to 3 with no gaps: AUTO 0, SPEED 1, NORMAL 2 and HIGH 3.
     */
    public static final int PROFILE_AUTO = 0;
    /**
     * It has the same value as PROFILE_SPEED, so an int on its own cannot show which of the two
     * was meant.
     */
    public static final int WORK_MODE = 1;
    public static final String HARMONY_OS = "harmony";
    public static final String MODE_CLOUD_APP = "cloudapp";
    /**
     * 5 * 1000 folds to 5000 at compile time, a quarter of REQUEST_TIMEOUT's 20000 in the same
     * unit.
     */
    public static final int REQUEST_I18N_TIMEOUT = 5 * 1000;
    public static final int REQUEST_TIMEOUT = 20 * 1000;
    /**
     * This is the only code with the 5020 prefix; every failure code here starts with 5021, so an
     * exact comparison with this value separates success from all of them.
     */
    public static final int CLOUD_APP_RET_OK = 5020000; // 成功
    public static final int CLOUD_APP_RET_CODE_INTERNAL_ERROR = 5021000; // 内部
    public static final int CLOUD_APP_RET_CODE_INVALID_TOKEN = 5021002;
    public static final int CLOUD_APP_RET_CODE_QUIT_QUEUE = 5021007; // 排队已放弃，请重新恢复队列
    public static final int CLOUD_APP_RET_CODE_USER_EXIT = 5021008;
    public static final int CLOUD_APP_RET_STOP_STREAMING = 5021010;
    public static final int CLOUD_APP_RET_CODE_KICKED = 5021011; // 被踢
    public static final int CLOUD_APP_RET_CODE_GAME_DISCONTINUED = 5021016; //游戏已下架
    /**
     * This block runs from 5021100 to 5021107 with no gaps, which keeps it apart from the 5021000
     * to 5021018 codes above.
     */
    public static final int CLOUD_APP_RET_CODE_CONNECT_FAIL = 5021100;
    public static final int CLOUD_APP_RET_CODE_REQUEST_ERROR = 5021102;
    public static final int CLOUD_APP_RET_CODE_DROP_LINE = 5021103;
    public static final int CLOUD_APP_RET_CODE_HEARTBEAT_TIMEOUT = 5021104;
    public static final int CLOUD_APP_RET_CODE_ADMIN_EXIT = 5021105; // 管理员退出
    public static final int CLOUD_APP_RET_CODE_STRM_SERVER_ERROR = 5021106;
    public static final int CLOUD_APP_RET_CODE_STRM_SERVICE_BUSY = 5021107; // 流媒体资源紧张
    public static final int PROFILE_SPEED = 1;
    public static final int PROFILE_NORMAL = 2;
    //画质类型
    public static final int PROFILE_HIGH = 3;
}
