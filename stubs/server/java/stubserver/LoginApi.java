// Stand-in for the server's account endpoints (not served): login, the data LoginActivity stores after it,
// password change and the avatar. Part of the stub server (see StubServer).
//
// LOGIN CONTRACT (Person/UserLoginApp; Person/UserLogin answers the same), multipart like every call:
//   request parts:  userName = the account's login name, password = its password in plain text
//                   (the code has no encryption util; genernatePublicKey hands out a key nothing uses)
//   reply, success: {"success":true,"message":{
//       "TOKEN":"9f0c...",                      -> AppConfig.TOKEN (sent back as header "token")
//       "PERSONID":"E768405C-5546-...",          -> AppConfig.PERSONID (the "userID" part of later calls)
//       "ISRIVERMASTER":true,                    -> AppConfig.ISRIVERMASTER (Boolean: holds river-chief posts)
//       "USER_TRUENAME":"王建国", "POSITION":"府山街道办事处主任",
//       "PERSONPIC":"http://server.example:38057/RiverMasterServQz/UploadFiles/<guid>.jpg" or "",
//       "ADBC":"330802001", "ADBCNAME":"府山街道", "ADBCCITYNAME":"衢州市",
//       "ROLEIDS":["9277CC21-..."],              -> AppConfig.ROLEIDS (List<String>)
//       "USER_TYPE":1,                           -> AppConfig.USER_TYPE (Integer: 1 river chief, 4 other)
//       "RIVER_MASTER_LEVEL":"68E567CE-...",     -> AppConfig.RIVER_MASTER_LEVEL (highest post; "" if none)
//       "FileUrlPrefix":"http://server.example:38057/RiverMasterServQz/",
//       "TDT_PARAMS":"quzhou-stub-tk"}}          -> AppConfig.TDT_PARAMS (TianDiTu tk)
//   Each key is the name of the AppConfig constant to store the value under.
//   reply, failure: {"success":false,"message":"用户名或密码错误","errorMsg":"用户名或密码错误"}
// After the login the app also asks (reply shapes at each handler below):
//   System/GetAppSystemModulesTreeSource (userID)         -> store the whole reply as SystemModuleBean
//   RiverObjects/GetObjectTypeEnum (token)                -> message to OBJECT_TYPE_ENUM
//   River/GetWaterAreaTypeEnum                            -> message to WaterAreaTypeEnum
//   AdminDivisions/GetAdminDivisionsTreeSource (token)    -> the whole reply text to the UserAdmin file
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LoginApi {
    private LoginApi() {
    }

    static void register() {
        StubServer.api("Person/UserLoginApp", LoginApi::login);
        StubServer.api("Person/UserLogin", LoginApi::login);
        StubServer.api("Person/IsRiverMaster", LoginApi::isRiverMaster);
        StubServer.api("Person/genernatePublicKey", LoginApi::publicKey);
        StubServer.api("System/GetAppSystemModulesTreeSource", LoginApi::modules);
        StubServer.api("RiverObjects/GetObjectTypeEnum", LoginApi::objectTypes);
        StubServer.api("River/GetWaterAreaTypeEnum", r -> StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("waterAreaType")));
        StubServer.api("AdminDivisions/GetAdminDivisionsTreeSource", LoginApi::divisions);
        StubServer.api("Person/UpdateSelfPassword", LoginApi::updatePassword);
        StubServer.api("Person/UploadPersonPic", LoginApi::personPic);
    }

    private static Object login(StubServer.Req r) {
        JSONObject p = StubServer.first("persons", "Login_Name", r.str("userName"));
        if (p == null || !p.getString("Password").equals(r.str("password"))) {
            return StubServer.fail("用户名或密码错误");
        }
        String id = p.getString("Person_ID");
        String adbc = p.getString("Admin_Div_Code");
        JSONObject level = topLevel(id);
        JSONObject m = new JSONObject();
        m.put("TOKEN", StubServer.token(id));
        m.put("PERSONID", id);
        m.put("ISRIVERMASTER", level != null);
        m.put("USER_TRUENAME", p.getString("True_Name"));
        m.put("POSITION", p.getString("Position"));
        m.put("PERSONPIC", StubServer.fileUrl(p.getString("Person_Pic")));
        m.put("ADBC", adbc);
        m.put("ADBCNAME", StubServer.divisionName(adbc));
        m.put("ADBCCITYNAME", StubServer.divisionName(adbc.substring(0, Math.min(4, adbc.length()))));
        m.put("ROLEIDS", p.getJSONArray("Role_IDs"));
        m.put("USER_TYPE", level != null ? 1 : 4);
        m.put("RIVER_MASTER_LEVEL", level == null ? "" : level.getString("Level_ID"));
        m.put("FileUrlPrefix", StubServer.data().getJSONObject("config").getString("fileUrlPrefix"));
        m.put("TDT_PARAMS", StubServer.data().getJSONObject("config").getString("tdtKey"));
        return StubServer.ok(m);
    }

    /** The highest river-chief level a person holds (smallest Rank), or null when the person holds no post. */
    static JSONObject topLevel(String personId) {
        JSONObject top = null;
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", personId)) {
            JSONObject level = StubServer.first("levels", "Level_ID", post.getString("Level_ID"));
            if (top == null || level.getIntValue("Rank") < top.getIntValue("Rank")) {
                top = level;
            }
        }
        return top;
    }

    /** Person/IsRiverMaster (userID): {"success":true,"message":true|false} */
    private static Object isRiverMaster(StubServer.Req r) {
        if (StubServer.person(r.str("userID")) == null) {
            return StubServer.fail("用户不存在");
        }
        return StubServer.ok(topLevel(r.str("userID")) != null);
    }

    /** Person/genernatePublicKey: {"success":true,"message":"<Base64 X.509 RSA public key>"}, one key per start. */
    private static Object publicKey(StubServer.Req r) throws Exception {
        JSONObject config = StubServer.data().getJSONObject("config");
        if (config.getString("publicKey") == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            config.put("publicKey", Base64.getEncoder().encodeToString(gen.generateKeyPair().getPublic().getEncoded()));
        }
        return StubServer.ok(config.getString("publicKey"));
    }

    /**
     * System/GetAppSystemModulesTreeSource (userID): the modules of the person's roles as a tree,
     * {"success":true,"message":[{"id","name","childrens":[{"id","name","childrens":[...]}]}]}; the root's
     * children are the tabs 首页/工作台/综合信息/系统设置 and their children the tiles.
     */
    private static Object modules(StubServer.Req r) {
        JSONObject p = StubServer.person(r.str("userID"));
        if (p == null) {
            return StubServer.fail("用户不存在");
        }
        Set<String> ids = new HashSet<>();
        boolean all = false;
        for (Object roleId : p.getJSONArray("Role_IDs")) {
            JSONObject role = StubServer.first("roles", "Role_ID", roleId);
            Object modules = role == null ? null : role.get("Modules");
            if ("*".equals(modules)) {
                all = true;
            } else if (modules != null) {
                for (Object id : (JSONArray) modules) {
                    ids.add((String) id);
                }
            }
        }
        JSONArray roots = new JSONArray();
        for (JSONObject m : StubServer.all("modules")) {
            if (m.get("parent") == null) {
                roots.add(moduleNode(m, ids, all));
            }
        }
        return StubServer.ok(roots);
    }

    private static JSONObject moduleNode(JSONObject m, Set<String> ids, boolean all) {
        JSONArray children = new JSONArray();
        for (JSONObject c : StubServer.where("modules", "parent", m.getString("id"))) {
            JSONObject node = moduleNode(c, ids, all);
            if (all || ids.contains(c.getString("id")) || !node.getJSONArray("childrens").isEmpty()) {
                children.add(node);
            }
        }
        JSONObject node = new JSONObject();
        node.put("id", m.getString("id"));
        node.put("name", m.getString("name"));
        node.put("childrens", children);
        return node;
    }

    /** RiverObjects/GetObjectTypeEnum (token): {"success":true,"message":[{"Code","Name"}]} */
    private static Object objectTypes(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail("登录已失效,请重新登录");
        }
        return StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("objectType"));
    }

    /**
     * AdminDivisions/GetAdminDivisionsTreeSource (token; Admin_Div_Code, default the user's): the province of
     * that code with all divisions below it, {"success":true,"message":{"Admin_Div_Code":"33",
     * "Admin_Div_Name":"浙江省","Parent_Code":null,"ListChildren":[{... city ... "ListChildren":[county [town]]}]}}
     * (com.sellevik.bean.AdministrativeRegionBean).
     */
    static Object divisions(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail("登录已失效,请重新登录");
        }
        String code = r.str("Admin_Div_Code").isEmpty() ? user.getString("Admin_Div_Code") : r.str("Admin_Div_Code");
        JSONObject root = StubServer.division(code.substring(0, Math.min(2, code.length())));
        return root == null ? StubServer.fail("行政区划不存在") : StubServer.ok(divisionNode(root));
    }

    private static JSONObject divisionNode(JSONObject d) {
        String code = d.getString("Admin_Div_Code");
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject c : StubServer.all("divisions")) {
            String cc = c.getString("Admin_Div_Code");
            if (!cc.equals(code) && code.equals(StubServer.parentCode(cc))) {
                children.add(divisionNode(c));
            }
        }
        JSONObject node = new JSONObject();
        node.put("Admin_Div_Code", code);
        node.put("Admin_Div_Name", d.getString("Admin_Div_Name"));
        node.put("Parent_Code", StubServer.parentCode(code));
        node.put("ListChildren", children);
        return node;
    }

    /**
     * Person/UpdateSelfPassword (token; OldPassword, NewPassword): the old one must match the stored one.
     * {"success":true,"message":"密码修改成功"} / {"success":false,"message":"原密码错误"}
     */
    private static Object updatePassword(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail("登录已失效,请重新登录");
        }
        if (!user.getString("Password").equals(r.str("OldPassword"))) {
            return StubServer.fail("原密码错误");
        }
        user.put("Password", r.str("NewPassword"));
        return StubServer.ok("密码修改成功");
    }

    /**
     * Person/UploadPersonPic (token; File_ID = GuidName from File/UploadMultiFile): the file becomes the
     * user's photo. {"success":true,"message":"<photo URL>"} / {"success":false,"message":"图片不存在"}
     */
    private static Object personPic(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail("登录已失效,请重新登录");
        }
        if (StubServer.first("files", "GuidName", r.str("File_ID")) == null) {
            return StubServer.fail("图片不存在");
        }
        user.put("Person_Pic", r.str("File_ID"));
        return StubServer.ok(StubServer.fileUrl(r.str("File_ID")));
    }
}
