/*
 * Declares the Retrofit endpoints the app uses to reach its back-end server. Each abstract method
 * maps one server path, resolved against the Retrofit base URL, to a request, and Retrofit
 * generates the implementation when the interface is handed to a Retrofit instance. Most methods
 * post a multipart body that the caller builds as a list of parts, and some also send a per-call
 * token header. A few send form-encoded fields, a query value or a full URL supplied by the
 * caller. Results are fastjson objects, returned either in RxJava 1 Observables, which send the
 * request only when subscribed, or in Call objects that the caller runs itself.
 */
package com.example.cityriverchiefoffice.retrofit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit can build these methods only if the instance that creates the interface has an RxJava 1
 * call adapter and a converter that yields fastjson JSONObject and JSONArray. Without them, the
 * affected method fails when Retrofit parses it. Every interface method is implicitly public, so
 * the explicit public modifiers change nothing.
 */
public interface ServiceAPI {
    /**
     * Each element of partList becomes one part of the multipart body. An empty list leaves OkHttp
     * with no parts, and building a multipart body with no parts throws, so the Observable reports
     * an error instead of posting. The same holds for every multipart method below.
     */
    @Multipart
    @POST("Person/UserLogin")
    public Observable<JSONObject> login(@Part List<MultipartBody.Part> partList);

    /**
     * Uses its own login path but the same kind of argument as login. Neither method declares a
     * token header, so only the parts can identify the user.
     */
    @Multipart
    @POST("Person/UserLoginApp")
    public Observable<JSONObject> loginApp(@Part List<MultipartBody.Part> partList);


    /**
     * The returned Observable is cold: nothing is sent until something subscribes, and each new
     * subscription sends the request again.
     */
    @Multipart
    @POST("Person/IsRiverMaster")
    public Observable<JSONObject> isRiverMaster(@Part List<MultipartBody.Part> partList);

    @GET
    public Observable<JSONObject> getAdress(@Url String url);

    /**
     * Has the same shape as getAdress, so which resource is read depends only on the URL the
     * caller passes.
     */
    @GET
    public Observable<JSONObject> getFileList(@Url String url);

    /**
     * 获取一河一档
     */
    @Multipart
    @POST("River/GetRiverYiHeYiDan")
    public Observable<JSONObject> getRiverYiHeYiDan(@Part List<MultipartBody.Part> partList);

    /**
     * The token argument is sent as an HTTP header named token. Retrofit skips a header whose
     * value is null instead of failing, so a null token still sends the request, just without that
     * header.
     */
    @Multipart
    @POST("Person/UpdateSelfPassword")
    public Observable<JSONObject> updateSelfPassword(@Header("token") String token, @Part List<MultipartBody.Part> parts);

    /**
     * 获取当前用户身份
     */
    @Multipart
    @POST("SteeringLists/GetUserIdentity")
    public Observable<JSONObject> getUserIdentity(@Part List<MultipartBody.Part> partList);

    /**
     * 获取人员选择列表
     */
    @Multipart
    @POST("Person/GetPersonSelectSource")
    public Observable<JSONObject> getPersonSelectSource(@Part List<MultipartBody.Part> partList);

    /**
     * 添加督办单
     */
    @Multipart
    @POST("SteeringLists/AddSteeringLists")
    public Observable<JSONObject> addSteeringLists(@Part List<MultipartBody.Part> partList);

    @POST("Suggestion/DealSuggestion")
    @Multipart
    Observable<JSONObject> dealSuggestion(@Part List<MultipartBody.Part> partList);


    /**
     * 新增办理意见
     */
    @Multipart
    @POST("Problem/AddProblemHandles")
    public Observable<JSONObject> addProblemHandle(@Part List<MultipartBody.Part> partList);

    /**
     * 获取督办单列表
     */
    @Multipart
    @POST("SteeringLists/GetSteeringListsList")
    public Observable<JSONObject> getSteeringLists(@Part List<MultipartBody.Part> partList);

    /**
     * 获取督办单信息
     */
    @Multipart
    @POST("SteeringLists/GetSteeringListsByID")
    public Observable<JSONObject> getSteeringListsById(@Part List<MultipartBody.Part> partList);

    /**
     * 拟办
     */
    @Multipart
    @POST("SteeringLists/DistributeSteeringLists")
    public Observable<JSONObject> distributeSteeringLists(@Part List<MultipartBody.Part> partList);

    /**
     * Like dealSuggestion, this declares no token header, so any identity the server needs must
     * travel inside the parts.
     */
    @POST("SteeringLists/FeedbackConfirm")
    @Multipart
    Observable<JSONObject> feedbackConfirm(@Part List<MultipartBody.Part> partList);

    /**
     * Posts to a different path from feedbackConfirm; both take only the part list the caller
     * builds.
     */
    @POST("SteeringLists/DealFeedback")
    @Multipart
    Observable<JSONObject> dealFeedBack(@Part List<MultipartBody.Part> partList);

    /**
     * 获取督办单状态
     */
    @Multipart
    @POST("SteeringLists/GetListStatusEnum")
    public Observable<JSONObject> getListStatusEnum(@Part List<MultipartBody.Part> partList);

    /**
     * 获取督办单类型
     */
    @Multipart
    @POST("SteeringLists/GetListTypeEnum")
    public Observable<JSONObject> getListTypeEnum(@Part List<MultipartBody.Part> partList);

    /**
     * 接受处理单
     */
    @Multipart
    @POST("WorkFlow/AcceptWorkFlowStep")
    public Observable<JSONObject> acceptWorkFlowStep(@Part List<MultipartBody.Part> partList);

    /**
     * 获取巡河详情
     */
    @Multipart
    @POST("Patrol/GetPatrolDetail")
    public Observable<JSONObject> getPatrolDetail(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * 获取河道分页列表
     */
    @Multipart
    @POST("River/GetRiverPageList")
    public Observable<JSONObject> getRiverPageList(@Part List<MultipartBody.Part> partList);

    /**
     * This method is neither multipart nor form-encoded, so the POST carries no body parameters.
     * userID is URL-encoded into the query string: a value of 42 yields
     * GetPatrolCycleDescribe?userID=42. The token goes in the header.
     */
    @POST("Patrol/GetPatrolCycleDescribe")
    Observable<JSONObject> getPatrolCycleDescribe(@Header("token") String token, @Query("userID") String userID);

    /**
     * 获取问题处理单状态
     */
    @Multipart
    @POST("Problem/GetProblemStatusEnum")
    Observable<JSONObject> getProblemStatusEnum(@Part List<MultipartBody.Part> partList);

    /**
     * 获取问题
     */
    @Multipart
    @POST("Problem/GetProblemByID")
    public Observable<JSONObject> getProblemByID(@Part List<MultipartBody.Part> partList);

    /**
     * 获取问题分页列表
     */
    @Multipart
    @POST("Problem/GetProblemPageList")
    public Observable<JSONObject> getProblemPageList(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * 获取问题类型列表
     */
    @Multipart
    @POST("Problem/GetProblemTypeList")
    public Observable<JSONObject> getProblemTypeList(@Part List<MultipartBody.Part> partList);

    /**
     * 问题处理方式列表
     */
    @Multipart
    @POST("Problem/GetHandleStyleList")
    Observable<JSONObject> getHandlesList(@Part List<MultipartBody.Part> partList);

    /**
     * Sent without a token header, as are all the RiverMasterManage calls in this interface.
     */
    @Multipart
    @POST("RiverMasterManage/ManagePageListAd")
    Observable<JSONObject> getManagePageListAd(@Part List<MultipartBody.Part> partList);

    /**
     * 通过关键字获取河道列表
     */
    @Multipart
    @POST("River/GetRiverSelectSource")
    public Observable<JSONObject> getRiverSelectSource(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * 获取河道的河长
     */
    @Multipart
    @POST("River/GetRiverMasterByRiver")
    Observable<JSONObject> getRiverMasterByRiver(@Header("token") String token, @Part List<MultipartBody.Part> list);

    /**
     * 获取公钥
     */
    @Multipart
    @POST("Person/genernatePublicKey")
    public Observable<JSONObject> getPublicKey(@Part MultipartBody.Part string);

    /**
     * 获取天气
     */
    @Multipart
    @POST
    public Observable<JSONObject> getWeather(@Url String url, @Part List<MultipartBody.Part> partList);

    /**
     * 搜索通讯录
     */
    @Multipart
    @POST("ContactBook/SeachInfo")
    Observable<JSONObject> seachInfo(@Header("token") String token, @Part List<MultipartBody.Part> list);

    /**
     * Takes no token header, so the statistics requested depend entirely on the form-data parts
     * the caller supplies.
     */
    @Multipart
    @POST("Statistics/RiverSectionStatisticsAD")
    public Observable<JSONObject> getRiverSectionStatisticsAD(@Part List<MultipartBody.Part> partList);

    /**
     * Fetches a section by ID from the RiverSections controller. It is paired with
     * getRiverSectionsPageList, which serves the paged list form.
     */
    @Multipart
    @POST("RiverSections/GetRiverSectionsByID")
    public Observable<JSONObject> getRiverSectionsByID(@Part List<MultipartBody.Part> partList);

    /**
     * 上传多个文件
     */
    @Multipart
    @POST("File/UploadMultiFile")
    public Observable<JSONArray> uploadMultiFile(@Header("token") String token, @Part List<MultipartBody.Part> list);

    /**
     * This lives under the Tasks controller rather than Problem. The token travels as a header,
     * and the data travels as parts of one multipart body, which can mix text fields and file
     * bodies.
     */
    @Multipart
    @POST("Tasks/AddProblem")
    Observable<JSONObject> addProblem(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Shares its parameter shape with editRiverObjects further down; only the path decides whether
     * the server adds or edits.
     */
    @Multipart
    @POST("RiverObjects/AddRiverObjects")
    Observable<JSONObject> addRiverObjects(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Posts a sign-in record to the Mobile controller, with the token sent as a header.
     */
    @Multipart
    @POST("Mobile/AddSignInRecord")
    Observable<JSONObject> addSignInRecord(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * The article variant takes a token header, while the river and river-master concern calls
     * that follow take none.
     */
    @Multipart
    @POST("Article/AddUserConcernArticle")
    Observable<JSONObject> addUserConcernArticle(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Has no token header, so the river to follow and the user must both be carried in the parts.
     */
    @Multipart
    @POST("River/AddUserConcernRiver")
    Observable<JSONObject> addUserConcernRiver(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/AddUserConcernRiverMaster")
    Observable<JSONObject> addUserConcernRiverMaster(@Part List<MultipartBody.Part> partList);

    /**
     * The answer comes back in the returned JSONObject; this interface does not interpret it.
     */
    @Multipart
    @POST("Patrol/CheckExistPatrolID")
    Observable<JSONObject> checkExistPatrolID(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Two overloads share this path. This one posts multipart parts; the next posts the same
     * endpoint as application/x-www-form-urlencoded. Java picks between them by the static type of
     * the second argument, List or Map.
     */
    @Multipart
    @POST("Mobile/DealProblem")
    Observable<JSONObject> dealProblem(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Each map entry becomes a form field whose value is converted to its string form. Retrofit
     * throws IllegalArgumentException on a null key or a null value, so callers must leave out
     * absent fields rather than map them to null.
     */
    @FormUrlEncoded
    @POST("Mobile/DealProblem")
    Observable<JSONObject> dealProblem(@Header("token") String token, @FieldMap Map<String, Object> map);

    /**
     * Posts to the Supervise controller with the same token-plus-parts shape as dealProblem.
     */
    @Multipart
    @POST("Supervise/DealSupervise")
    Observable<JSONObject> dealSupervise(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverObjects/EditRiverObjects")
    Observable<JSONObject> editRiverObjects(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Works with getCanForwardPersonList and returnTask: all three are Tasks calls that send the
     * token header plus caller-built parts.
     */
    @Multipart
    @POST("Tasks/ForwardTask")
    Observable<JSONObject> forwardTask(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Both AdminDivisions tree calls take the token header; they differ only in path, with
     * TreeLevelSource here and TreeSource below.
     */
    @Multipart
    @POST("AdminDivisions/GetAdminDivisionsTreeLevelSource")
    Observable<JSONObject> getAdminDivisionsTreeLevelSource(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("AdminDivisions/GetAdminDivisionsTreeSource")
    Observable<JSONObject> getAdminDivisionsTreeSource(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Fetches the app's module tree without a token, so whatever the server returns depends only
     * on the parts sent.
     */
    @Multipart
    @POST("System/GetAppSystemModulesTreeSource")
    Observable<JSONObject> getAppSystemModulesTreeSource(@Part List<MultipartBody.Part> partList);

    /**
     * The parameters come in the reverse of the usual order. Retrofit binds by annotation, not
     * position, so the request is the same, but callers must pass the list first.
     */
    @Multipart
    @POST("Article/GetArticleByID")
    Observable<JSONObject> getArticleByID(@Part List<MultipartBody.Part> partList, @Header("token") String token);

    /**
     * A paged article query; the page values are whatever parts the caller adds, and nothing is
     * checked here.
     */
    @Multipart
    @POST("Article/GetArticlePageList")
    Observable<JSONObject> getArticlePageList(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Carries the token header even though it only fetches an article type enum, unlike most enum
     * calls here.
     */
    @Multipart
    @POST("Article/GetArticleTypeEnum")
    Observable<JSONObject> getArticleTypeEnum(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Tasks/GetCanForwardPersonList")
    Observable<JSONObject> getCanForwardPersonList(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * The child river master, child river office and child total calls all send the token header
     * with caller-built parts.
     */
    @Multipart
    @POST("River/GetChildRiverMaster")
    Observable<JSONObject> getChildRiverMaster(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Organization/GetChildRiverOffice")
    Observable<JSONObject> getChildRiverOffice(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * The Call twin that follows sends the identical request. Unlike this Observable, a Call runs
     * once per execute or enqueue and must be cloned before it can be sent again.
     */
    @Multipart
    @POST("River/GetChildTotalRiverMaster")
    Observable<JSONObject> getChildTotalRiverMaster(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /** The same request as getChildTotalRiverMaster, as a Call for ThreeStepActivity. */
    @Multipart
    @POST("River/GetChildTotalRiverMaster")
    Call<JSONObject> getChildTotalRiverMasterCall(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * The method name differs from the server path GetBadVWaterInfo, so searching by path will not
     * find this name.
     */
    @Multipart
    @POST("HomeShow/GetBadVWaterInfo")
    Observable<JSONObject> getDivisionsBadWaterProgressList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("ContactBook/GetInfoByDEPT")
    Observable<JSONObject> getInfoByDEPT(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Form-encoded with two named fields: objectCode A and tableCode B become the body
     * Object_Code=A&Table_Code=B. Retrofit leaves a field out of the body when its value is null.
     */
    @FormUrlEncoded
    @POST("IntegralCheck/GetIntegralCheckProcess")
    Observable<JSONObject> getIntegralCheckProcess(@Header("token") String token, @Field("Object_Code") String objectCode,
            @Field("Table_Code") String tableCode);

    @Multipart
    @POST("HomeShow/GetLineProtectProjectInfo")
    Observable<JSONObject> getLineProtectProjectInfo(@Part List<MultipartBody.Part> partList);

    /**
     * Map layers come in pairs, a Data call and a SearchData call per layer. The lake, QSK and
     * reservoir pairs send the token header. The PWK, project and river calls, and
     * getMapWaterQualityData, do not.
     */
    @Multipart
    @POST("MapManage/GetMapLakeData")
    Observable<JSONObject> getMapLakeData(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapLakeSearchData")
    Observable<JSONObject> getMapLakeSearchData(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapPWKData")
    Observable<JSONObject> getMapPWKData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapPWKSearchData")
    Observable<JSONObject> getMapPWKSearchData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapProjectData")
    Observable<JSONObject> getMapProjectData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapProjectSearchData")
    Observable<JSONObject> getMapProjectSearchData(@Part List<MultipartBody.Part> partList);

    /**
     * Fetches the type list for the PWK layer. Like the other type enums in MapManage, it takes no
     * token.
     */
    @Multipart
    @POST("MapManage/GetMapPwkTypeEnum")
    Observable<JSONObject> getMapPwkTypeEnum(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapQSKData")
    Observable<JSONObject> getMapQSKData(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapQSKSearchData")
    Observable<JSONObject> getMapQSKSearchData(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapReservoirData")
    Observable<JSONObject> getMapReservoirData(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapReservoirSearchData")
    Observable<JSONObject> getMapReservoirSearchData(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * The river layer has three fetches: plain data here, a Polt variant below, and a search call
     * for each.
     */
    @Multipart
    @POST("MapManage/GetMapRiverData")
    Observable<JSONObject> getMapRiverData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapRiverPoltData")
    Observable<JSONObject> getMapRiverPoltData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapRiverPoltSearchData")
    Observable<JSONObject> getMapRiverPoltSearchData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapRiverSearchData")
    Observable<JSONObject> getMapRiverSearchData(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapRiverTypeEnum")
    Observable<JSONObject> getMapRiverTypeEnum(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("MapManage/GetMapWaterQualityData")
    Observable<JSONObject> getMapWaterQualityData(@Part List<MultipartBody.Part> partList);

    /**
     * Both this call and getNextSteps go to the Mobile controller with the token header.
     */
    @Multipart
    @POST("Mobile/GetNewWorkRemind")
    Observable<JSONObject> getNewWorkRemind(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Mobile/GetNextSteps")
    Observable<JSONObject> getNextSteps(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverObjects/GetObjectTypeEnum")
    Observable<JSONObject> getObjectTypeEnum(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * A paging form that sends userID, RowStart and PageSize as fields, with the ints written in
     * decimal. For example, 0 and 20 give RowStart=0&PageSize=20. The multipart overload that
     * follows hits the same path and lets the caller choose the fields.
     */
    @FormUrlEncoded
    @POST("Mobile/GetOfficeHandledProblemList")
    Observable<JSONObject> getOfficeHandledProblemList(@Header("token") String token, @Field("userID") String userID,
            @Field("RowStart") int rowStart, @Field("PageSize") int pageSize);

    @Multipart
    @POST("Mobile/GetOfficeHandledProblemList")
    Observable<JSONObject> getOfficeHandledProblemList(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Uses the same field layout as the form getOfficeHandledProblemList but posts to the to-do
     * path. The ints are sent unchanged, so no bounds on RowStart or PageSize are checked here.
     */
    @FormUrlEncoded
    @POST("Mobile/GetOfficeProblemTodo")
    Observable<JSONObject> getOfficeProblemTodo(@Header("token") String token, @Field("userID") String userID,
            @Field("RowStart") int rowStart, @Field("PageSize") int pageSize);

    @Multipart
    @POST("Mobile/GetOfficeProblemTodo")
    Observable<JSONObject> getOfficeProblemTodo(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Takes no token header; the organization filter is entirely in the parts.
     */
    @Multipart
    @POST("Organization/GetOrganizationList")
    Observable<JSONObject> getOrganizationList(@Part List<MultipartBody.Part> partList);

    /**
     * Sends the single field River_ID. Call it with a String to get this form request, or with a
     * part list to get the multipart overload.
     */
    @FormUrlEncoded
    @POST("River/GetParentRiverMaster")
    Observable<JSONObject> getParentRiverMaster(@Header("token") String token, @Field("River_ID") String riverID);

    @Multipart
    @POST("River/GetParentRiverMaster")
    Observable<JSONObject> getParentRiverMaster(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Organization/GetParentRiverOffice")
    Observable<JSONObject> getParentRiverOffice(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Patrol and Problem under RiverMasterManage use short server paths, and their method names
     * add a get prefix.
     */
    @Multipart
    @POST("RiverMasterManage/Patrol")
    Observable<JSONObject> getPatrol(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Patrol/PatrolStatistics")
    Observable<JSONObject> getPatrolInfos(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("ContactBook/GetPersonInfoByID")
    Observable<JSONObject> getPersonInfoByID(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/Problem")
    Observable<JSONObject> getProblem(@Part List<MultipartBody.Part> partList);

    /**
     * Shares its path with getProblemPageList but sends no token header. Otherwise both produce
     * the same multipart request for the same parts.
     */
    @Multipart
    @POST("Problem/GetProblemPageList")
    Observable<JSONObject> getProblemList(@Part List<MultipartBody.Part> partList);

    /**
     * Sends Problem_ID as one form field plus the token header. A null problemID is dropped from
     * the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("Problem/GetProblemWithWorkStep")
    Observable<JSONObject> getProblemWithWorkStep(@Header("token") String token, @Field("Problem_ID") String problemID);

    /**
     * The list comes before the token here, the reverse of the form overload, so the two overloads
     * differ in both parameter types and order.
     */
    @Multipart
    @POST("Problem/GetProblemWithWorkStep")
    Observable<JSONObject> getProblemWithWorkStep(@Part List<MultipartBody.Part> partList, @Header("token") String token);

    @Multipart
    @POST("Project/GetProjectBadWaterDetail")
    Observable<JSONObject> getProjectBadWaterDetail(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Project/GetProjectDetail")
    Observable<JSONObject> getProjectDetail(@Part List<MultipartBody.Part> partList);

    /**
     * A paged project query by division type. As with the other Project calls, no token is sent.
     */
    @Multipart
    @POST("Project/GetProjectPageListByDivType")
    Observable<JSONObject> getProjectPageListByDivType(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Project/GetProjectTypesTreeLevel")
    Observable<JSONObject> getProjectTypesTreeLevel(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("River/GetRiverByID")
    Observable<JSONObject> getRiverByID(@Part List<MultipartBody.Part> partList);

    /**
     * The form overload of getRiverMasterByRiver. It sends userID and River_ID as fields instead
     * of caller-built parts, and both overloads carry the token header.
     */
    @FormUrlEncoded
    @POST("River/GetRiverMasterByRiver")
    Observable<JSONObject> getRiverMasterByRiver(@Header("token") String token, @Field("userID") String userID,
            @Field("River_ID") String riverID);

    @Multipart
    @POST("RiverMasterManage/GetRiverMasterDeatil")
    Observable<JSONObject> getRiverMasterDeatil(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/getRiverMasterStatByAdmindiv")
    Observable<JSONObject> getRiverMasterStatByAdmindiv(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/getRiverMasterStatByBasin")
    Observable<JSONObject> getRiverMasterStatByBasin(@Part List<MultipartBody.Part> partList);

    /**
     * The RiverObjects reads all send the token header: this by-ID call, the list and the
     * per-river statistics.
     */
    @Multipart
    @POST("RiverObjects/GetRiverObjectsByID")
    Observable<JSONObject> getRiverObjectsByID(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverObjects/GetRiverObjectsList")
    Observable<JSONObject> getRiverObjectsList(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverObjects/GetRiverObjectsStat_River")
    Observable<JSONObject> getRiverObjectsStat_River(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Has a Call twin that follows, used where a blocking or callback-style request is needed
     * instead of an Observable.
     */
    @Multipart
    @POST("Organization/GetRiverOfficeByLevel")
    Observable<JSONObject> getRiverOfficeByLevel(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /** The same request as getRiverOfficeByLevel, as a Call for ThreeStepActivity. */
    @Multipart
    @POST("Organization/GetRiverOfficeByLevel")
    Call<JSONObject> getRiverOfficeByLevelCall(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Looks up a river's parent information by ID, without a token.
     */
    @Multipart
    @POST("River/GetRiverParentInfoByID")
    Observable<JSONObject> getRiverParentInfoByID(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Mobile/GetRiverPatrolInfos")
    Observable<JSONObject> getRiverPatrolInfos(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Patrol/GetRiverPatrolList ")
    Observable<JSONObject> getRiverPatrolList(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("River/GetRiverPersonList")
    Observable<JSONObject> getRiverPersonList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/GetRiverPersonPageList")
    Observable<JSONObject> getRiverPersonPageList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/GetRiverPersonRankPageList")
    Observable<JSONObject> getRiverPersonRankPageList(@Part List<MultipartBody.Part> partList);

    /**
     * The RiverSections statistics calls below come in admindiv and basin variants and take only
     * parts.
     */
    @Multipart
    @POST("RiverSections/GetRiverSectionsPageList")
    Observable<JSONObject> getRiverSectionsPageList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverSections/getRiverSectionsStatByAdmindiv")
    Observable<JSONObject> getRiverSectionsStatByAdmindiv(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverSections/getRiverSectionsStatByBasin")
    Observable<JSONObject> getRiverSectionsStatByBasin(@Part List<MultipartBody.Part> partList);

    /**
     * Three getRiverSelectSource overloads share this path. Because the second parameter can be a
     * String, a Map or a List, a literal null there matches all three and does not compile, so
     * callers must pass a typed variable or a cast.
     */
    @FormUrlEncoded
    @POST("River/GetRiverSelectSource")
    Observable<JSONObject> getRiverSelectSource(@Header("token") String token, @Field("Parent_River_ID") String parentRiverID);

    @FormUrlEncoded
    @POST("River/GetRiverSelectSource")
    Observable<JSONObject> getRiverSelectSource(@Header("token") String token, @FieldMap Map<String, Object> map);

    @Multipart
    @POST("River/getRiverStatByAdmindiv")
    Observable<JSONObject> getRiverStatByAdmindiv(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("River/getRiverStatByBasin")
    Observable<JSONObject> getRiverStatByBasin(@Part List<MultipartBody.Part> partList);

    /**
     * The form overload sends the token and userID, while the multipart overload below sends no
     * header at all.
     */
    @FormUrlEncoded
    @POST("River/GetRiverTypeEnum")
    Observable<JSONObject> getRiverTypeEnum(@Header("token") String token, @Field("userID") String userID);

    @Multipart
    @POST("River/GetRiverTypeEnum")
    Observable<JSONObject> getRiverTypeEnum(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("River/GetRiverWaterQualityPageList")
    Observable<JSONObject> getRiverWaterQualityPageList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverSections/GetSectionTypeEnum")
    Observable<JSONObject> getSectionTypeEnum(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("SewageOutfalls/GetSewageOutfallsByID")
    Observable<JSONObject> getSewageOutfallsByID(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("SewageOutfalls/GetSewageOutfallsPageListNew")
    Observable<JSONObject> getSewageOutfallsPageListNew(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Organization/GetSiblingOrganization")
    Observable<JSONObject> getSiblingOrganization(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Three getSiblingOrganization variants share this path: multipart, form-encoded from a map,
     * and an Observable under a distinct name. The Call twin follows them.
     */
    @FormUrlEncoded
    @POST("Organization/GetSiblingOrganization")
    Observable<JSONObject> getSiblingOrganization(@Header("token") String token, @FieldMap Map<String, Object> map);

    /**
     * Builds exactly the same request as the multipart getSiblingOrganization; it differs only in
     * name, so it can be chosen without relying on overload resolution.
     */
    @Multipart
    @POST("Organization/GetSiblingOrganization")
    Observable<JSONObject> getSiblingOrganizationObservable(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /** The same request as the multipart getSiblingOrganization, as a Call for ThreeStepActivity. */
    @Multipart
    @POST("Organization/GetSiblingOrganization")
    Call<JSONObject> getSiblingOrganizationCall(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Completes the river-master hierarchy calls with a sibling lookup alongside the parent and
     * child lookups, each sending the token header.
     */
    @Multipart
    @POST("River/GetSiblingRiverMaster")
    Observable<JSONObject> getSiblingRiverMaster(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverSections/GetSpecialBasicList")
    Observable<JSONObject> getSpecialBasicList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("HomeShow/GetStasticsByDivID")
    Observable<JSONObject> getStasticsByDivID(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("SteeringLists/GetSteeringListsPageList")
    Observable<JSONObject> getSteeringListsPageList(@Part List<MultipartBody.Part> partList);

    /**
     * The WithWorkStep family covers steering lists, suggestions, supervision and tasks. Each call
     * sends the token header and returns a record together with its work steps.
     */
    @Multipart
    @POST("SteeringLists/GetSteeringListsWithWorkStep")
    Observable<JSONObject> getSteeringListsWithWorkStep(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Suggestion/GetSuggestionWithWorkStep")
    Observable<JSONObject> getSuggestionWithWorkStep(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Supervise/GetSuperviseWithWorkStep")
    Observable<JSONObject> getSuperviseWithWorkStep(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("Tasks/GetTaskWithWorkStep")
    Observable<JSONObject> getTaskWithWorkStep(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("River/GetWaterAreaTypeEnum")
    Observable<JSONObject> getWaterAreaTypeEnum(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("HomeShow/GetWaterEcologyProjectInfo")
    Observable<JSONObject> getWaterEcologyProjectInfo(@Part List<MultipartBody.Part> partList);

    /**
     * Fetches one water intake by ID; getWaterIntakesPageList below serves the paged list.
     */
    @Multipart
    @POST("WaterIntakes/GetWaterIntakesByID")
    Observable<JSONObject> getWaterIntakesByID(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("WaterIntakes/GetWaterIntakesPageList")
    Observable<JSONObject> getWaterIntakesPageList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("HomeShow/GetWaterLawProjectInfo")
    Observable<JSONObject> getWaterLawProjectInfo(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("HomeShow/GetWaterManageProjectInfo")
    Observable<JSONObject> getWaterManageProjectInfo(@Part List<MultipartBody.Part> partList);

    /**
     * The WaterQuality calls cover detail, list and paged list, all without a token.
     */
    @Multipart
    @POST("WaterQuality/GetWaterQualityDetail")
    Observable<JSONObject> getWaterQualityDetail(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("WaterQuality/GetWaterQualityList")
    Observable<JSONObject> getWaterQualityList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("WaterQuality/GetWaterQualityPageList")
    Observable<JSONObject> getWaterQualityPageList(@Part List<MultipartBody.Part> partList);

    /**
     * Despite its name, this calls the RiverSectionEnv controller, not WaterQuality.
     */
    @Multipart
    @POST("RiverSectionEnv/GetWaterQualityPageList")
    Observable<JSONObject> getWaterSectionQualityPageList(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("HomeShow/GetWaterStainProjectInfo")
    Observable<JSONObject> getWaterStainProjectInfo(@Part List<MultipartBody.Part> partList);

    /**
     * Form-encoded with three fields and no token header. A null contactName or id is left out of
     * the body, not sent as an empty value.
     */
    @FormUrlEncoded
    @POST("ContactBook/ListProvinceContact")
    Observable<JSONObject> listProvinceContact(@Field("userID") String userID, @Field("contactName") String contactName,
            @Field("ID") String id);

    /**
     * The list comes before the token header; Retrofit treats this order the same as the usual
     * one.
     */
    @Multipart
    @POST("Article/RemoveUserConcernArticle")
    Observable<JSONObject> removeUserConcernArticle(@Part List<MultipartBody.Part> partList, @Header("token") String token);

    /**
     * Removing a followed river or river master sends no token, mirroring the matching add calls.
     */
    @Multipart
    @POST("River/RemoveUserConcernRiver")
    Observable<JSONObject> removeUserConcernRiver(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("RiverMasterManage/RemoveUserConcernRiverMaster")
    Observable<JSONObject> removeUserConcernRiverMaster(@Part List<MultipartBody.Part> partList);

    /**
     * The counterpart of forwardTask, sent to the same controller with the same parameter shape.
     */
    @Multipart
    @POST("Tasks/ReturnTask")
    Observable<JSONObject> returnTask(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * An upload sent as multipart parts with the token header. The part list is expected to
     * contain the file body.
     */
    @Multipart
    @POST("Person/UploadPersonPic")
    Observable<JSONObject> upLoadPersonPic(@Header("token") String token, @Part List<MultipartBody.Part> partList);

    /**
     * Posts patrol information to the Mobile controller; the token goes in the header and all the
     * data goes in the parts.
     */
    @Multipart
    @POST("Mobile/UploadPatolInfo")
    Observable<JSONObject> uploadPatolInfo(@Header("token") String token, @Part List<MultipartBody.Part> partList);
}
