/*
 * Declares every ticket-module server call as a void method, so the outcome is delivered only
 * through a SobotResultCallBack. Most methods take an Object tag first; a block of them takes a
 * Context in that place instead. Several features come in pairs: an older call and a New or
 * extended one with more parameters. Uploads are split into init, part and complete steps, and the
 * part and complete steps name the upload by a fileKey.
 */
package com.sobot.workorderlibrary.api;

import com.sobot.common.login.model.ServiceFunctionVoModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCodeFour;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCodeThird;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseListCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseListFourCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseListThirdCode;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseSeconndCode;
import com.sobot.workorderlibrary.api.model.SobotCreateWOUserModelResult;
import android.content.Context;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.workorderlibrary.api.model.SobotCusFieldEntity;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.workorderlibrary.api.model.SobotGroupFieldModel;
import com.sobot.workorderlibrary.api.model.SobotIframeModel;
import com.sobot.workorderlibrary.api.model.SobotReplyPremission;
import com.sobot.workorderlibrary.api.model.SobotServiceGroupModelResult;
import com.sobot.workorderlibrary.api.model.SobotServiceModel;
import com.sobot.workorderlibrary.api.model.SobotServiceModelResult;
import com.sobot.workorderlibrary.api.model.SobotTicketEventListModel;
import com.sobot.workorderlibrary.api.model.SobotTicketEventModel;
import com.sobot.workorderlibrary.api.model.SobotTicketModel;
import com.sobot.workorderlibrary.api.model.SobotTicketTemplateModel;
import com.sobot.crmlibrary.model.SobotTicketTimeModel;
import com.sobot.crmlibrary.model.SobotTiketNumModel;
import com.sobot.crmlibrary.model.SobotTimezone;
import com.sobot.crmlibrary.model.SobotUploadFileModel;
import com.sobot.workorderlibrary.api.model.SobotWOCategoryModelResult;
import com.sobot.workorderlibrary.api.model.SobotWOCenterItemModel;
import com.sobot.workorderlibrary.api.model.SobotWOCenterListModel;
import com.sobot.workorderlibrary.api.model.SobotWODetailResultModel;
import com.sobot.workorderlibrary.api.model.SobotWODictModelList;
import com.sobot.workorderlibrary.api.model.SobotWODictModelResult;
import com.sobot.workorderlibrary.api.model.SobotWOSearchParamModel;
import com.sobot.workorderlibrary.api.model.SobotWOSecondItemModel;
import com.sobot.crmlibrary.model.SobotWOTiketStatusModel;
import com.sobot.workorderlibrary.api.model.SobotWOUser;
import com.sobot.workorderlibrary.api.model.SobotWOUserList;
import com.sobot.workorderlibrary.api.model.SobotWOUserModel;
import com.sobot.workorderlibrary.api.model.UploadInitModel;
import com.sobot.workorderlibrary.api.model.placename.PlaceModel;
import com.sobot.workorderlibrary.api.model.placename.RegionModel;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ticket requests; SobotOrderServiceImpl sends each through SobotWOHttpUtils.
 */
public interface SobotOrderService {

    /**
     * Yields SobotWOCenterItemModel items, while getWorkOrderList below yields
     * SobotWOCenterListModel; both take only the tag.
     */
    void getWorkOrderListNew(Object tag, SobotResultCallBack<List<SobotWOCenterItemModel>> resultCallBack);

    void getWorkOrderList(Object tag, SobotResultCallBack<List<SobotWOCenterListModel>> resultCallBack);

    /**
     * Takes every parameter of getWorkOrderSecondList plus an int topFlag, and yields the same
     * SobotWOSecondItemModel list type.
     */
    void getWorkOrderSecondListNew(Object tag, String taskId, String taskStatus, String ticketStatus, int pageNo, int pageSize, String sortCol, String sortSeq, int topFlag, SobotResultCallBack<List<SobotWOSecondItemModel>> resultCallBack);

    void getWorkOrderSecondList(Object tag, String taskId, String taskStatus, String ticketStatus, int pageNo, int pageSize, String sortCol, String sortSeq, SobotResultCallBack<List<SobotWOSecondItemModel>> resultCallBack);

    void getTicketAuthInfo(Object tag, SobotResultCallBack<SobotReplyPremission> resultCallBack);

    void queryAppServiceGroupList(Object tag, SobotResultCallBack<List<SobotServiceGroupModelResult>> resultCallBack);

    void queryAppServiceList(Object tag, String groupId, boolean isNew, SobotResultCallBack<List<SobotServiceModelResult>> resultCallBack);

    /**
     * This call and the next both yield SobotCusFieldConfig lists, one keyed by ticket type id and
     * the other by template id.
     */
    void queryAppTemplateFiledInfoByTypeId(Object tag, String ticketTypeId, SobotResultCallBack<List<SobotCusFieldConfig>> resultCallBack);

    void queryAppTemplateFiledInfoByTemplateId(Object tag, String templateId, SobotResultCallBack<List<SobotCusFieldConfig>> resultCallBack);

    void queryTicketTypeInfoListByPid(Object tag, String parentId, SobotResultCallBack<List<SobotWOCategoryModelResult>> resultCallBack);

    void getTicketTemplateList(Object tag, int circulationType, SobotResultCallBack<List<SobotTicketTemplateModel>> resultCallBack);

    /**
     * Takes a single SobotWOUserList model as its request and yields SobotWOUser items.
     */
    void getAppUserList(Object tag, SobotWOUserList listModel, SobotResultCallBack<List<SobotWOUser>> resultCallBack);

    void getUserCorrespondTicketInfo(Object tag, String customerId, SobotResultCallBack<SobotTicketTimeModel> resultCallBack);

    /**
     * Takes a raw SobotResultCallBack, so the result type is left to the caller;
     * addNewAppServiceTicket, deleteAppFile and relationUser do the same.
     */
    void addNewAppTicketReplyInfo(Object tag, int editType, SobotTicketModel newTicket, int replyType, int isDisplayReply, SobotResultCallBack resultCallBack);

    /**
     * Takes the same arguments as addNewAppTicketReplyInfo, plus isChangeReplyIntro.
     */
    void addNewAppEditTicketReplyInfo(Object tag, int editType, SobotTicketModel newTicket, int replyType, int isDisplayReply, boolean isChangeReplyIntro, SobotResultCallBack resultCallBack);

    void addNewAppServiceTicket(Object tag, SobotTicketModel newTicket, SobotResultCallBack resultCallBack);

    void getCusFieldDataInfoByDataId(Object tag, String groupDataId, SobotResultCallBack<SobotGroupFieldModel> resultCallBack);

    /**
     * Yields a String, unlike the delete and concern calls, which yield SobotWOBaseSeconndCode.
     */
    void acceptOrder(Object tag, String ticketId, SobotResultCallBack<String> resultCallBack);

    void searchOrder(Object tag, SobotWOSearchParamModel paramModel, SobotResultCallBack<List<SobotWOSecondItemModel>> resultCallBack);

    /**
     * deleteOrderReply names a dealLogId within the ticket; deleteOrder takes only the ticket id.
     * Both yield SobotWOBaseSeconndCode.
     */
    void deleteOrderReply(Object tag, String ticketId, String dealLogId, SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack);

    void deleteOrder(Object tag, String ticketId, SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack);

    void getOrderDetail(Object tag, String ticketId, SobotResultCallBack<SobotWODetailResultModel> resultCallBack);

    void addAppUserInfo(Object tag, SobotWOUserModel curUser, SobotResultCallBack<SobotCreateWOUserModelResult> resultCallBack);

    /**
     * login and logout yield a bare Object, so the callback gets no typed model.
     */
    void login(Object tag, String loginUser, String loginPwd, SobotResultCallBack<Object> resultCallBack);

    void logout(Object tag, String loginUser, SobotResultCallBack<Object> resultCallBack);

    /**
     * sendFileByWorkOrder takes a filePath and yields a SobotUploadFileModel; deleteAppFile takes
     * a fileUrl. Both carry the same fileNumKey parameter.
     */
    void sendFileByWorkOrder(Object tag, String fileNumKey, String filePath, SobotResultCallBack<SobotUploadFileModel> resultCallBack);

    void deleteAppFile(Object tag, String fileNumKey, String fileUrl, SobotResultCallBack resultCallBack);

    /**
     * Paged with pageNo and pageSize like the second-level lists, but yields one
     * SobotTicketEventListModel rather than a list.
     */
    void getOrderOperationHistory(Object tag, String ticketId, int pageNo, int pageSize, SobotResultCallBack<SobotTicketEventListModel> resultCallBack);

    /**
     * One call covers both directions, chosen by isConcern.
     */
    void concernOrder(Object tag, String ticketId, boolean isConcern, SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack);

    /**
     * Takes a whole SobotTicketModel, like the reply and create calls.
     */
    void activationWorkOrder(Object tag, SobotTicketModel newTicket, SobotResultCallBack<SobotWOBaseSeconndCode> resultCallBack);

    void getIframe(Object tag, SobotResultCallBack<List<SobotIframeModel>> resultCallBack);

    void getFilterTicketNum(Object tag, SobotResultCallBack<List<SobotTiketNumModel>> resultCallBack);

    void queryAppAgentMenus(Object tag, SobotResultCallBack<SobotServiceInfoModel> resultCallBack);

    void queryDictDataList(Object tag, SobotResultCallBack<List<SobotWODictModelResult>> resultCallBack);

    void getCustomById(Object tag, String id, SobotResultCallBack<SobotCustomerModel> resultCallBack);

    void relationUser(Object tag, String id, String tId, SobotResultCallBack resultCallBack);

    /**
     * This call and the next six take a Context in place of the Object tag; the three upload calls
     * after them go back to a tag.
     */
    void searchCustom(Context context, int page, int searchType, String searchValue, SobotResultCallBack<List<SobotCustomerModel>> resultCallBack);

    void getCusFieldInfoList(Context context, int businessType, SobotResultCallBack<List<SobotCusFieldEntity>> resultCallBack);

    /**
     * searchTicketRegion takes a page, a queryParam and a level and yields RegionModel items;
     * getTicketRegion looks up by id and yields PlaceModel items.
     */
    void searchTicketRegion(Context context, int page, String queryParam, int level, SobotResultCallBack<List<RegionModel>> resultCallBack);

    void getTicketRegion(Context context, String id, SobotResultCallBack<List<PlaceModel>> resultCallBack);

    void getTimezone(Context context, String language, SobotResultCallBack<List<SobotTimezone>> resultCallBack);

    void getCusFieldConfig(Context context, int operateType, SobotResultCallBack<SobotWODictModelList> resultCallBack);

    void getTicketStatusConfig(Context context, SobotResultCallBack<List<SobotWOTiketStatusModel>> resultCallBack);

    /**
     * The first upload step. It takes the file's name, its total size, the number of parts and an
     * attachment type, and yields an UploadInitModel; it is the only upload step without a
     * fileKey.
     */
    void uploadInit(Object tag, String fileName, long fileSize, int partCount,int attachmentType, SobotResultCallBack<UploadInitModel> resultCallBack);

    /**
     * Sends one part's bytes under fileKey, with its partNumber, and yields a String.
     */
    void uploadPart(Object tag, String fileKey, int partNumber, String fileName, byte[] chunkData, SobotResultCallBack<String> resultCallBack);

    /**
     * The last step. It takes the fileKey with the file name and size again, and yields an
     * UploadInitModel, the same type as uploadInit.
     */
    void uploadComplete(Object tag, String fileKey, String fileName, long fileSize, SobotResultCallBack<UploadInitModel> resultCallBack);
}
