package com.mobile.macro;

/**
 * 常量类
 */
public class AppURL {

    /**
     * 默认的ip
     */
    public static final String DEFUALT_IP = "127.0.0.1";

    /**
     * 默认的端口
     */
    public static final int DEFUALT_PORT = 7000;

    /**
     * 服务名称
     */
    public static final String WEB_SERVICE_NAME = "/NetVideo";

    /**
     * Easy7接口
     */
    public static final String WEB_SERVICE_EASY7 = "/Easy7";

    /**
     * NetVideo接口
     */
    public static final String WEB_SERVICE_NETVIDEO = "/NetVideo";

    /**
     * 登录
     */
    public static final String LOGIN_URL = "/apps/WebService/LogIn.jsp";
    /**
     * gps定位的发送
     */
    public static final String SEND_GPS_URL = "/apps/WebService/SetUserActive.jsp";
    /**
     * 巡场信息
     */
    public static final String PATROL_LIST_URL = "/rest/eventSign/queryPatrolRecord";
    /**
     * 评价等级
     */
    public static final String GET_RATING_TYPE = "/rest/appraiseLevel/query";
    /**
     * 评价唯一性检查
     */
    public static final String CHECK_APPRAISE_UNIQUENESS_URL = "/rest/appraiseHistory/checkAppraiseUniqueness";
    /**
     * 未到巡场
     */
    public static final String UNPATROL_LIST_URL = "/rest/eventSign/queryPatrolRecord";
    /**
     * 点赞/点差接口
     */
    public static final String ADD_APPRAIUSE_HISTORY = "/ImageServer/rest/upload/uploadFile";
    /**
     * 现场检查
     */
    public static final String MOBILE_INSPECTION_LIST_URL = "/rest/eventSign/queryViolationRecord";
    /**
     * 获取轮播图信息
     */
    public static final String GET_NEWS_BANNER_URL = "/rest/newsBulletin/query";

    /**
     * 获取资讯信息
     */
    public static final String GET_NEWS_LIST_URL = "/rest/newsBulletin/query";
    /**
     * 通过Id获取机构信息
     */
    public static final String GET_PERMITURL_LIST_URL = "/rest/enterprise/getInfoById";
    /**
     * 法律法规的URL
     */
    public static final String LAWS_LIST_URL = "/ShiYao/laws_list.html";
    /**
     * 机构记录列表
     */
    public static final String GET_RECORD_COMPANY_LIST = "/rest/enterprise/query";

    /**
     * 得到机构列表
     */
    public static final String GET_QUERY_URL = "/rest/enterprise/query";

    /**
     * 查询筛选条件
     */
    public static final String GET_QUERY_SELECT_CONDITION_URL = "/rest/enterprise/querySelectCondition?";

    /**
     * 获取大型活动清单
     */
    public static final String GET_BIGPARTY_LIST_URL = "/rest/activitie/query";

    /**
     * 关注列表
     */
    public static final String FOCUS_LIST_URL = "/rest/enterprise/queryPointEnterprise";
    /**
     * 通过Id获取机构信息
     */
    public static final String COMPANY_INFO_URL = "/rest/enterprise/getInfoById";

    /**
     * 获取用户的菜单权限
     */
    public static final String MCLZ_GET_MENUAUTH_URL = "/rest/authGroup/getMenuAuthByUserId";

    /**
     * 获取机构信息的模块权限
     */
    public static final String GET_COMPANY_INFO_AUTHORITY_URL = "/rest/authGroup/getDetailsAuthById";

    /**
     * 获取机构概况内人员列表
     */
    public static final String GET_PERSON_LIST_URL = "/rest/enterprise/getPersonById";

    /**
     * 获取机构概况内设备列表
     */
    public static final String GET_DEVICE_LIST_URL = "/rest/enterprise/getChannelInfosByEnterpriseId";

    /**
     * 通过对象ID获取通道信息
     */
    public static final String GET_CHANNEL_INFO_URL = "/rest/obj/getItemById";
    /**
     * 投诉列表
     */
    public static final String COMPLAIN_LIST_URL = "/rest/feedback/queryEnterprise";

    /**
     * 查询违法类型
     */
    public static final String GET_VIOLATION_LIST_INFO_URL = "/rest/eventSign/queryViolationType";
    /**
     * 添加投诉举报
     */
    public static final String GET_UPLOAD_ILLEGAL_INFO_URL = "/ImageServer/rest/upload/uploadFile";

    /**
     * 按告警类型获取告警统计
     */
    public static final String GET_COMPANY_ALARM_URL = "/rest/enterpriseForm/getAlarmStaByAlarmType";

    /**
     * 投诉信息查询
     */
    public static final String GET_QUERY_COMPLAINT_URL = "/rest/feedback/query";
    /**
     * 投诉信息
     */
    public static final String ADD_COMPLAINT__URL = "/ImageServer/rest/upload/uploadFile";

    /**
     * 曝光台接口URL
     */
    public static final String EXPOSURE_URL = "/rest/systemInfo/getSystemInfo";
    /**
     * 主页信息
     */
    public static final String LAW_RECORD_NUM_URL = "/rest/enterprise/getHomePageInfo";
    /**
     * 获取CmsURL
     */
    public static final String GET_CMS_INFO_URL = "/apps/WebService/GetCurrentCmsInfo.jsp";


}
