/*
 * Fetches one kind of reference list from the server and caches it on the device, choosing the
 * kind by matching handleName against fixed identifier strings. Each branch pairs a fixed array of
 * parameter names with a list of values by index, using locally stored values such as the user ID
 * and admin division code plus the riverId argument. It wraps each pair as a JSON "file" map,
 * converts the maps to multipart parts, and posts them with the stored token to one ServiceAPI
 * endpoint. The response arrives later on the main thread, where the "message" array is flattened
 * into name/ID maps and saved under a branch-specific key. The method returns before any data is
 * saved, so readers of those keys must cope with the list not being there yet or being from an
 * earlier call.
 */
package com.zendetor.riverchief;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取用户基本信息
 */
public class GetUserInfo {

    /**
     * 用某个模块获取一些基础信息用的数据存到手机本地
     * @param handleName 服务名称
     */
    public static void getInfo(Context context, String handleName, String riverId){
        // Parameter-name arrays whose order must match the value lists built below, because entry
        // i of a name array is paired with entry i of a value list. nameGRM serves the two-part
        // river-master requests, nameA the two-part userID/admin-code requests, nameOR the
        // three-part request and nameSOR the four-part requests.
        String[] nameGRM = {"userID", "River_ID"};
        String[] nameA = {"userID", "Admin_Div_Code"};
        String[] nameOR = {"userID", "Admin_Div_Code", "IsRiverOffice"};
        String[] nameSOR = {"userID", "Admin_Div_Code", "IsRiverOffice", "River_ID"};
        // The cast assumes the object stored under PERSONID is a String; any other stored type
        // throws ClassCastException before a request is made.
        String userID = (String) WYObject.getObject(context, AppConfig.PERSONID);
        // Only one branch runs per call, so this list only ever holds the parts of the selected
        // request.
        List<Map<String, Object>> fileLists = new ArrayList<>();
        // Value 0 is the user ID and value 1 is riverId, lining up with "userID" and "River_ID" in
        // nameGRM.
        List<String> strGRM = new ArrayList<>();
        strGRM.add(userID);
        strGRM.add(riverId);
        /**
         * 上级河流责任人
         */
        if ("9D74BAC6-535A-45B7-9836-C3E85B405AD9".equals(handleName)) {
            // The bound 2 is the length of both nameGRM and strGRM. For example, i = 0 builds
            // {FileType: "json", FileName: "userID", FileBody: <userID>} and i = 1 builds
            // {FileType: "json", FileName: "River_ID", FileBody: <riverId>}.
            for (int i = 0; i < 2; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameGRM[i]);
                params.put("FileBody", strGRM.get(i));
                fileLists.add(params);
            }
            /**
             * 上级河流责任人
             */
            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // The token is read from local storage for each request. subscribeOn(io) moves the
            // network call off the caller's thread, and observeOn(mainThread) delivers onNext on
            // the UI thread, where the context is then used for saving.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getParentRiverMaster(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed request leaves onError empty, so nothing is saved and the key
                        // keeps whatever an earlier call stored.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // The list is created before the success check, so when success is
                            // false an empty list is still saved, replacing earlier data. The
                            // organization branches further down save only on success.
                            List<Map<String, String>> listsG = new ArrayList<>();

                            // The "message" array is read only when the response's "success" field
                            // is true.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray data = jsonObject.getJSONArray("message");

                                // Each array element becomes one map with four keys. For example,
                                // an element {river_master_name: "A", river_master_ID: "1",
                                // River_ID: "r1", River_Name: "R"} becomes {name: "A", nameId:
                                // "1", riverId: "r1", riverName: "R"}.
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("name", data.getJSONObject(i).getString("river_master_name"));
                                    contactMap.put("nameId", data.getJSONObject(i).getString("river_master_ID"));
                                    contactMap.put("riverId", data.getJSONObject(i).getString("River_ID"));
                                    contactMap.put("riverName", data.getJSONObject(i).getString("River_Name"));
                                    listsG.add(contactMap);
                                }
                            }
                            // Saved under "GetParentRiverMaster", replacing any earlier list under
                            // that key.
                            WYObject.saveObject(context, listsG, "GetParentRiverMaster");
                        }
                    });
            /**
             * 子级河流责任人
             */
        } else if ("4D9A021A-EDD7-4748-92E6-DDB70702831A".equals(handleName)) {
            // This builds the same two userID/River_ID parts as the parent branch; only the
            // endpoint and the save key differ.
            for (int i = 0; i < 2; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameGRM[i]);
                params.put("FileBody", strGRM.get(i));
                fileLists.add(params);
            }
            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // Same threading as the parent branch: the network call runs on the io scheduler and
            // results arrive on the main thread.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getChildRiverMaster(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // As in the parent branch, this list exists before the success check,
                            // so an unsuccessful response saves an empty list.
                            List<Map<String, String>> listsG = new ArrayList<>();
                            if (jsonObject.getBoolean("success")) {
                                JSONArray data = jsonObject.getJSONArray("message");
                                // The field mapping is identical to the parent branch, so both
                                // cached lists can be read with the same keys.
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("name", data.getJSONObject(i).getString("river_master_name"));
                                    contactMap.put("nameId", data.getJSONObject(i).getString("river_master_ID"));
                                    contactMap.put("riverId", data.getJSONObject(i).getString("River_ID"));
                                    contactMap.put("riverName", data.getJSONObject(i).getString("River_Name"));
                                    listsG.add(contactMap);
                                }
                            }
                            // Saved under "GetChildRiverMaster", even when the list is empty.
                            WYObject.saveObject(context, listsG, "GetChildRiverMaster");
                        }
                    });
        }else if(handleName.contains("C7D54F38-7A1E-4A90-B244-49F0F7DD8098")) {
            // Values are the user ID, the admin division code stored under ADBC, and the literal
            // "true" for IsRiverOffice. Their order matches nameOR.
            List<String> strSOR = new ArrayList<>();
            strSOR.add(userID);
            String str = (String) WYObject.getObject(context, AppConfig.ADBC);
            strSOR.add(str);
            strSOR.add("true");
            // Three parts are built here because nameOR and strSOR each have three entries.
            // River_ID is not sent in this request.
            for (int i = 0; i < 3; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameOR[i]);
                params.put("FileBody", strSOR.get(i));
                fileLists.add(params);
            }

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // The same sibling-organization endpoint is also called by two later branches. They
            // differ only in the IsRiverOffice value, whether River_ID is sent, and the key the
            // result is saved under.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getSiblingOrganizationObservable(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // The list is built and saved only on success, so a failed or
                            // unsuccessful response leaves the previously cached list in place.
                            if (jsonObject.getBoolean("success")) {

                                List<Map<String, String>> lists = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("message");

                                // Each element contributes only its Name (stored as name) and
                                // Organization_ID (stored as nameId).
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("name", data.getJSONObject(i).getString("Name"));
                                    contactMap.put("nameId", data.getJSONObject(i).getString("Organization_ID"));
                                    lists.add(contactMap);
                                }
                                // Saved under "getSiblingOrganizationObservableRiverOffice".
                                WYObject.saveObject(context, lists, "getSiblingOrganizationObservableRiverOffice");
                            }
                        }
                    });
            /**
             * 河道管理组织
             */
        }else if("C502EBA1-52F1-4213-A0CC-D58331D2E82E".equals(handleName)) {
            // This request sends four values: user ID, admin division code, IsRiverOffice as
            // "false", and riverId. Their order matches nameSOR.
            List<String> strSOR = new ArrayList<>();
            strSOR.add(userID);
            String str = (String) WYObject.getObject(context, AppConfig.ADBC);
            strSOR.add(str);
            strSOR.add("false");
            strSOR.add(riverId);

            // The bound 4 matches both nameSOR and strSOR. For example, i = 2 sends FileName
            // "IsRiverOffice" with FileBody "false".
            for (int i = 0; i < 4; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameSOR[i]);
                params.put("FileBody", strSOR.get(i));
                fileLists.add(params);
            }

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // This branch calls the same endpoint as the "true" branch, but also sends River_ID.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getSiblingOrganizationObservable(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // Nothing is saved unless success is true.
                            if (jsonObject.getBoolean("success")) {

                                List<Map<String, String>> lists = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("message");

                                // Same Name/Organization_ID mapping as the other organization
                                // branches.
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("name", data.getJSONObject(i).getString("Name"));
                                    contactMap.put("nameId", data.getJSONObject(i).getString("Organization_ID"));
                                    lists.add(contactMap);
                                }
                                // The key "GetOrganizationList" has no relation to the endpoint
                                // name, so readers must use this exact string.
                                WYObject.saveObject(context, lists, "GetOrganizationList");
                            }
                        }
                    });
          /**
           *下级河道管理组织
           */
        }else if("688F9091-BDB3-4F76-96D4-FD546119F262".equals(handleName)){
            // Values are the user ID and admin division code, paired with nameA.
            List<String> strA = new ArrayList<>();
            strA.add(userID);
            String str = (String) WYObject.getObject(context, AppConfig.ADBC);
            strA.add(str);
            // Two parts: "userID" and "Admin_Div_Code".
            for (int i = 0; i < 2; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameA[i]);
                params.put("FileBody", strA.get(i));
                fileLists.add(params);
            }

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // This request goes to the child river office endpoint.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getChildRiverOffice(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // The list is saved only on a successful response.
                            if (jsonObject.getBoolean("success")) {

                                List<Map<String, String>> lists = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("message");

                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("name", data.getJSONObject(i).getString("Name"));
                                    contactMap.put("nameId", data.getJSONObject(i).getString("Organization_ID"));
                                    lists.add(contactMap);
                                }
                                // Saved under "GetChildRiverOffice".
                                WYObject.saveObject(context, lists, "GetChildRiverOffice");
                            }
                        }
                    });
          /**
           *平级河流责任人
           */
        }else if("A4CBF2F6-6E2E-4976-A4FB-A50EC2672345".equals(handleName)){
            // The parameters are identical to the previous branch; only the endpoint, the field
            // mapping and the save key differ.
            List<String> strA = new ArrayList<>();
            strA.add(userID);
            String str = (String) WYObject.getObject(context, AppConfig.ADBC);
            strA.add(str);
            for (int i = 0; i < 2; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameA[i]);
                params.put("FileBody", strA.get(i));
                fileLists.add(params);
            }

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // This request goes to the sibling river master endpoint.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getSiblingRiverMaster(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // Unlike the parent and child river master branches, this one saves
                            // nothing when success is false.
                            if (jsonObject.getBoolean("success")) {

                                List<Map<String, String>> lists = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("message");

                                // River master fields are mapped to the same four keys used by the
                                // parent and child branches. The order of the puts does not matter
                                // in a HashMap.
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("name", data.getJSONObject(i).getString("river_master_name"));
                                    contactMap.put("nameId", data.getJSONObject(i).getString("river_master_ID"));
                                    contactMap.put("riverName", data.getJSONObject(i).getString("River_Name"));
                                    contactMap.put("riverId", data.getJSONObject(i).getString("River_ID"));
                                    lists.add(contactMap);
                                }
                                // Saved under "GetSiblingRiverMaster".
                                WYObject.saveObject(context, lists, "GetSiblingRiverMaster");
                            }
                        }
                    });
        }else if("B98416D9-EAA3-4D28-8775-CC6BC0B3AE8F".equals(handleName)){
            // Same two userID/Admin_Div_Code parts as the two branches above.
            List<String> strA = new ArrayList<>();
            strA.add(userID);
            String str = (String) WYObject.getObject(context, AppConfig.ADBC);
            strA.add(str);
            for (int i = 0; i < 2; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameA[i]);
                params.put("FileBody", strA.get(i));
                fileLists.add(params);
            }

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // This request goes to the parent river office endpoint.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getParentRiverOffice(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // The list is saved only when success is true.
                            if (jsonObject.getBoolean("success")) {

                                List<Map<String, String>> lists = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("message");

                                // Maps the same two fields as the other organization branches;
                                // only the order of the puts differs.
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("nameId", data.getJSONObject(i).getString("Organization_ID"));
                                    contactMap.put("name", data.getJSONObject(i).getString("Name"));
                                    lists.add(contactMap);
                                }
                                // Saved under "GetParentRiverOffice".
                                WYObject.saveObject(context, lists, "GetParentRiverOffice");
                            }
                        }
                    });
        }else if("63E9A70E-39AF-46F3-B8F4-21EF3748E9F2".equals(handleName)) {
            // Here IsRiverOffice is sent as an empty string, neither "true" nor "false", together
            // with riverId, to the sibling-organization endpoint.
            List<String> strSOR = new ArrayList<>();
            strSOR.add(userID);
            String str = (String) WYObject.getObject(context, AppConfig.ADBC);
            strSOR.add(str);
            strSOR.add("");
            strSOR.add(riverId);

            // Four parts, paired by index with nameSOR.
            for (int i = 0; i < 4; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("FileType", "json");
                params.put("FileName", nameSOR[i]);
                params.put("FileBody", strSOR.get(i));
                fileLists.add(params);
            }

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileLists);
            // This is the third use of the sibling-organization endpoint, with its own parameter
            // set and save key.
            RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                    .getSiblingOrganizationObservable(
                            (String) WYObject.getObject(context, AppConfig.TOKEN),
                            parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {

                            // Nothing is stored unless the response reports success.
                            if (jsonObject.getBoolean("success")) {

                                List<Map<String, String>> lists = new ArrayList<>();

                                JSONArray data = jsonObject.getJSONArray("message");

                                // Each element again becomes a two-key map {nameId, name}.
                                for (int i = 0; i < data.size(); i++) {
                                    Map<String, String> contactMap = new HashMap<>();
                                    contactMap.put("nameId", data.getJSONObject(i).getString("Organization_ID"));
                                    contactMap.put("name", data.getJSONObject(i).getString("Name"));
                                    lists.add(contactMap);
                                }
                                // This key differs from the "true" branch's key only by the
                                // missing "RiverOffice" suffix, so the two cached lists are stored
                                // separately.
                                WYObject.saveObject(context, lists, "getSiblingOrganizationObservable");
                            }
                        }
                    });
        }
    }
}
