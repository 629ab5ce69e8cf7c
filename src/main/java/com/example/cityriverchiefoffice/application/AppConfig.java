/*
 * Holds app-wide settings as static fields: the location provider, a FileProvider authority,
 * storage directories, server and map URL prefixes, province codes, a built-in JSON table of
 * administrative areas, and many key strings under which user, token, permission and enumeration
 * data are stored. saveDirectory and storageFIle are built from the external-storage root once,
 * when the class is first loaded, and each ends with a slash so file names can be concatenated
 * directly. Only the first four fields are final. The rest are public static and can be
 * reassigned, after which every reader sees the new value.
 */
package com.example.cityriverchiefoffice.application;

import android.location.LocationManager;
import android.os.Environment;

/**
 * @desc 应用配置类
 */
public class AppConfig {
    // 定位器类型
    public static final String LOCATION_PROVIDER = LocationManager.GPS_PROVIDER;
    /**
     * Names the same provider as LOCATION_PROVIDER, so switching between the two settings does not
     * change which provider is named.
     */
    public static final String LOCATION_PROVIDER_debug=LocationManager.GPS_PROVIDER;
    /**
     * A FileProvider authority string. FileProvider only builds content URIs for an authority that
     * is declared for a provider in the manifest, so this value and that declaration have to
     * agree.
     */
    public static final String FILEPROVIDER_URL = "org.zihe.quzhou.fileprovider";

    //图片存放位置
    public static final String saveDirectory=Environment.getExternalStorageDirectory()+"/dcxxOffice/";
    /**
     * Ends with a slash, so a relative API path joined to it by plain concatenation forms a
     * complete URL. The field is non-final, so any reassignment changes the prefix for every later
     * reader.
     */
    public static String BASE_URL = "http://server.example:38057/RiverMasterServQz/api/";
    //浙江省表名编码33
    public static String ZheJiangCODE="33";
    //广西
    public static String GuangXiCode="45";
    //督办类型标识
    public static String SUPERVISETYPE = "superviseType";
    //河湖类别
    public static String RiverTypeEnum="riverTypeEnum";
    //保存用户信息的
    public static String USERINFO = "UserInfo";
    /**
     * Like the other key fields, these hold only the key text. The user's real name and
     * organization are stored under these keys, not in the fields themselves.
     */
    public static String USER_TRUENAME = "user_truename";
    public static String USER_ORG_NAME = "user_Organization_Name";
    //保存整个Token内容
    public static String TOKEN = "user_token";
    //保存用户类型，数字，判断用户登陆APP是哪一个APP
    public static String USER_TYPE="user_type";
    //存储用户河长级别
    public static String RIVER_MASTER_LEVEL="riverMasterLevel";
    //存储河长级别类型
    public static String RIVER_MASTER_LEVEL_TYPE="master_level_type";
    //河长id
    public static String PERSONID="personID";
    //当前用户的城市编码
    public static String ADBC="admin_div_code";
    //当前管辖区域
    public static String ADBCNAME="admin_div_Name";
    //当前城市名称
    public static String ADBCCITYNAME="adminName_city";
    //当前APP对应的模块权限
    public static String SystemModules="SYSTEMMODULES";
    //河长APP对应模块权限
    public static String RiverMasterAPPPower="riverMasterAPPPower";
    //河长办APP对应模块权限
    public static String RiverMasterOfficeAPPPower="riverMasterOfficeAPPPower";
    /**
     * Starts as an empty string and, being non-final, holds whatever was last assigned to it.
     */
    public static String imgDir="";
    //存储个人头像
    public static  String PERSONPIC="user_photo";
    //是否为河长
    public static  String ISRIVERMASTER="isRiverMaster";

    //存储用户职位信息
    public static  String POSITION="user_position";
    //保存河湖水域划分
    public static String WaterAreaTypeEnum="waterType";
    //存储天地图servicekey和token
    public static  String TDT_PARAMS="tdt_params";
    //存储巡河周期
    public static String PATROL_CYCLE="patrol_cycle";
    //图片请求路径前缀
    public static String FileUrlPrefix="fileUrlPrefix";
    //fir.im应用内更新地址
    public static String UPDATAURL = "http://api.fir.im/apps/latest/YOUR_APP_ID?api_token=YOUR_API_TOKEN";
    //arcGis请求地址的前缀
    public static String ARCGIS_BASE_URL = "http://server.example:38207/arcgis/rest/services/RiverLeaderNew/";

    /**
     * Built-in JSON array of eleven parent areas. Each entry has parentAdminCode, parentAdminName
     * and a subList of adminCode/adminName pairs. Every child code is its parent's four-digit code
     * plus two digits, e.g. parent "3301" and child "330102", and every code begins with
     * ZheJiangCODE "33". Edits must keep the string valid JSON with these exact field names and
     * with the quotes escaped, because it is held as plain text inside a Java string literal.
     */
    public static String AREAJSON="[{\"parentAdminCode\":\"3301\",\"parentAdminName\":\"杭州市\",\"subList\":[{\"adminCode\":\"330102\",\"adminName\":\"上城区\"},{\"adminCode\":\"330103\",\"adminName\":\"下城区\"},{\"adminCode\":\"330104\",\"adminName\":\"江干区\"},{\"adminCode\":\"330105\",\"adminName\":\"拱墅区\"},{\"adminCode\":\"330106\",\"adminName\":\"西湖区\"},{\"adminCode\":\"330108\",\"adminName\":\"滨江区\"},{\"adminCode\":\"330109\",\"adminName\":\"萧山区\"},{\"adminCode\":\"330110\",\"adminName\":\"余杭区\"},{\"adminCode\":\"330122\",\"adminName\":\"桐庐县\"},{\"adminCode\":\"330127\",\"adminName\":\"淳安县\"},{\"adminCode\":\"330182\",\"adminName\":\"建德市\"},{\"adminCode\":\"330183\",\"adminName\":\"富阳区\"},{\"adminCode\":\"330185\",\"adminName\":\"临安市\"}]},{\"parentAdminCode\":\"3302\",\"parentAdminName\":\"宁波市\",\"subList\":[{\"adminCode\":\"330203\",\"adminName\":\"海曙区\"},{\"adminCode\":\"330204\",\"adminName\":\"江东区\"},{\"adminCode\":\"330205\",\"adminName\":\"江北区\"},{\"adminCode\":\"330206\",\"adminName\":\"北仑区\"},{\"adminCode\":\"330211\",\"adminName\":\"镇海区\"},{\"adminCode\":\"330212\",\"adminName\":\"鄞州区\"},{\"adminCode\":\"330225\",\"adminName\":\"象山县\"},{\"adminCode\":\"330226\",\"adminName\":\"宁海县\"},{\"adminCode\":\"330281\",\"adminName\":\"余姚市\"},{\"adminCode\":\"330282\",\"adminName\":\"慈溪市\"},{\"adminCode\":\"330283\",\"adminName\":\"奉化区\"}]},{\"parentAdminCode\":\"3303\",\"parentAdminName\":\"温州市\",\"subList\":[{\"adminCode\":\"330302\",\"adminName\":\"鹿城区\"},{\"adminCode\":\"330303\",\"adminName\":\"龙湾区\"},{\"adminCode\":\"330304\",\"adminName\":\"瓯海区\"},{\"adminCode\":\"330322\",\"adminName\":\"洞头县\"},{\"adminCode\":\"330324\",\"adminName\":\"永嘉县\"},{\"adminCode\":\"330326\",\"adminName\":\"平阳县\"},{\"adminCode\":\"330327\",\"adminName\":\"苍南县\"},{\"adminCode\":\"330328\",\"adminName\":\"文成县\"},{\"adminCode\":\"330329\",\"adminName\":\"泰顺县\"},{\"adminCode\":\"330381\",\"adminName\":\"瑞安市\"},{\"adminCode\":\"330382\",\"adminName\":\"乐清市\"}]},{\"parentAdminCode\":\"3304\",\"parentAdminName\":\"嘉兴市\",\"subList\":[{\"adminCode\":\"330402\",\"adminName\":\"南湖区\"},{\"adminCode\":\"330411\",\"adminName\":\"秀洲区\"},{\"adminCode\":\"330421\",\"adminName\":\"嘉善县\"},{\"adminCode\":\"330424\",\"adminName\":\"海盐县\"},{\"adminCode\":\"330481\",\"adminName\":\"海宁市\"},{\"adminCode\":\"330482\",\"adminName\":\"平湖市\"},{\"adminCode\":\"330483\",\"adminName\":\"桐乡市\"}]},{\"parentAdminCode\":\"3305\",\"parentAdminName\":\"湖州市\",\"subList\":[{\"adminCode\":\"330502\",\"adminName\":\"吴兴区\"},{\"adminCode\":\"330503\",\"adminName\":\"南浔区\"},{\"adminCode\":\"330521\",\"adminName\":\"德清县\"},{\"adminCode\":\"330522\",\"adminName\":\"长兴县\"},{\"adminCode\":\"330523\",\"adminName\":\"安吉县\"}]},{\"parentAdminCode\":\"3306\",\"parentAdminName\":\"绍兴市\",\"subList\":[{\"adminCode\":\"330602\",\"adminName\":\"越城区\"},{\"adminCode\":\"330603\",\"adminName\":\"柯桥区\"},{\"adminCode\":\"330604\",\"adminName\":\"上虞区\"},{\"adminCode\":\"330624\",\"adminName\":\"新昌县\"},{\"adminCode\":\"330681\",\"adminName\":\"诸暨市\"},{\"adminCode\":\"330683\",\"adminName\":\"嵊州市\"},{\"adminCode\":\"330685\",\"adminName\":\"袍江开发区\"},{\"adminCode\":\"330686\",\"adminName\":\"滨海新城\"}]},{\"parentAdminCode\":\"3307\",\"parentAdminName\":\"金华市\",\"subList\":[{\"adminCode\":\"330702\",\"adminName\":\"婺城区\"},{\"adminCode\":\"330703\",\"adminName\":\"金东区\"},{\"adminCode\":\"330723\",\"adminName\":\"武义县\"},{\"adminCode\":\"330726\",\"adminName\":\"浦江县\"},{\"adminCode\":\"330727\",\"adminName\":\"磐安县\"},{\"adminCode\":\"330781\",\"adminName\":\"兰溪市\"},{\"adminCode\":\"330782\",\"adminName\":\"义乌市\"},{\"adminCode\":\"330783\",\"adminName\":\"东阳市\"},{\"adminCode\":\"330784\",\"adminName\":\"永康市\"}]},{\"parentAdminCode\":\"3308\",\"parentAdminName\":\"衢州市\",\"subList\":[{\"adminCode\":\"330802\",\"adminName\":\"柯城区\"},{\"adminCode\":\"330803\",\"adminName\":\"衢江区\"},{\"adminCode\":\"330822\",\"adminName\":\"常山县\"},{\"adminCode\":\"330824\",\"adminName\":\"开化县\"},{\"adminCode\":\"330825\",\"adminName\":\"龙游县\"},{\"adminCode\":\"330881\",\"adminName\":\"江山市\"}]},{\"parentAdminCode\":\"3309\",\"parentAdminName\":\"舟山市\",\"subList\":[{\"adminCode\":\"330902\",\"adminName\":\"定海区\"},{\"adminCode\":\"330903\",\"adminName\":\"普陀区\"},{\"adminCode\":\"330921\",\"adminName\":\"岱山县\"},{\"adminCode\":\"330922\",\"adminName\":\"嵊泗县\"}]},{\"parentAdminCode\":\"3310\",\"parentAdminName\":\"台州市\",\"subList\":[{\"adminCode\":\"331002\",\"adminName\":\"椒江区\"},{\"adminCode\":\"331003\",\"adminName\":\"黄岩区\"},{\"adminCode\":\"331004\",\"adminName\":\"路桥区\"},{\"adminCode\":\"331021\",\"adminName\":\"玉环县\"},{\"adminCode\":\"331022\",\"adminName\":\"三门县\"},{\"adminCode\":\"331023\",\"adminName\":\"天台县\"},{\"adminCode\":\"331024\",\"adminName\":\"仙居县\"},{\"adminCode\":\"331081\",\"adminName\":\"温岭市\"},{\"adminCode\":\"331082\",\"adminName\":\"临海市\"}]},{\"parentAdminCode\":\"3311\",\"parentAdminName\":\"丽水市\",\"subList\":[{\"adminCode\":\"331102\",\"adminName\":\"莲都区\"},{\"adminCode\":\"331121\",\"adminName\":\"青田县\"},{\"adminCode\":\"331122\",\"adminName\":\"缙云县\"},{\"adminCode\":\"331123\",\"adminName\":\"遂昌县\"},{\"adminCode\":\"331124\",\"adminName\":\"松阳县\"},{\"adminCode\":\"331125\",\"adminName\":\"云和县\"},{\"adminCode\":\"331126\",\"adminName\":\"庆元县\"},{\"adminCode\":\"331127\",\"adminName\":\"景宁畲族自治县\"},{\"adminCode\":\"331181\",\"adminName\":\"龙泉市\"}]}]";

    /**
     * Key text for the supervision status data. It sits beside the problem-status, problem-type
     * and handling-style keys below, which follow the same pattern of plain literal key names.
     */
    public static String SUPERVISESTATUS="superviseStatus";
    //问题状态枚举
    public static String ProblemStatus="problemStatusEnum";
    //问题清单类型
    public static String PROBLEMTYPE="problemTypeList";
    //巡河记录问题类型
    public static String PROBLEMS="problems";
    //问题清单快捷输入存放数据
    public static String CHECKED_DATA="checked_data";
    //处理方式
    public static String HANDLESTYLE="handle_style";
//    上级河长
    public static String parentRiverMaster="parentRiverMaster";
//    下级河长
    public static String childRiverMaster="childRiverMaster";
//    同级部门河长
    public static String siblingRiverMaster="siblingRiverMaster";
//    同级部门
    public static String siblingOrganization="siblingOrganization";
    /**
     * The key text here equals the field name, so a search for "RiverID" finds both the field and
     * any direct use of the literal.
     */
    public static String RiverID="RiverID";

    public static String riverOrganization="riverOrganization";

    /**
     * LOCALSUGESTTION and LOCALRECORDSUGESTTION are distinct keys ("localsuggestion" and
     * "local_record_suggestion"), so data saved under one is not found under the other.
     */
    public static String LOCALSUGESTTION="localsuggestion";

    public static String LOCALRECORDSUGESTTION="local_record_suggestion";

    /**
     * Keys for the login name, the password and the user admin data. Like the rest of this class,
     * they hold key text, not the stored values.
     */
    public static String USERNAME="userName";
    public static String USERPASSWORD="userPassword";
    public static String UserAdmin="userAdminData";
    //存放本地文件
    public static String storageFIle=Environment.getExternalStorageDirectory()+"/dcxx/riveroffice/";

    //包含角色列表
    public static String ROLEIDS="Roles";
    /**
     * Key text "plotInfo"; like the other non-final keys, it can be reassigned at runtime.
     */
    public static String PLOTINFO="plotInfo";
    //巡河对象枚举
    public static String OBJECT_TYPE_ENUM="object_type_enum";
}
