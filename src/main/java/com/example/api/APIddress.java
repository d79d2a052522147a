/*
 * Holds the client's HTTP endpoint strings as public static, non-final fields, so any code can
 * read them directly and a reassignment is seen by every later reader in the process. A few fields
 * are absolute bases with scheme and host; the rest are relative paths starting with "/" and,
 * except GETPASS, ending in "?", so a base goes in front and query parameters follow directly.
 * Several fields hold identical paths, and changing one leaves its twins untouched. Version
 * directories such as V1 to V6 are baked into each literal, so moving one call to another version
 * means editing only that field.
 */
package com.example.api;

/**
 * API地址
 */

public class APIddress {

	/**
	 * Has no initializer, so it stays null until some code assigns it; concatenating it into a
	 * string before then would insert the text "null".
	 */
	public static String PASSPHRASEMA;

	/**
	 * An absolute address rather than a relative path: it equals APIBASEURL followed by GETPASS,
	 * but the three are independent literals, so changing the base does not update this one, and
	 * it has no trailing "?".
	 */
	public static String PASSPHRASE = "https://mapi.ticketdesk.example/osp2016/gnapi/app/V1/getrand.php";

	/**
	 * Base with scheme and host and no trailing slash, so it joins with the paths below, which all
	 * start with "/", without doubling the separator.
	 */
	public static String APIBASEURL = "https://mapi.ticketdesk.example";

	/**
	 * Starts false and is not final, so its value depends on whatever code assigns it at runtime;
	 * nothing in this class reads it.
	 */
	public static boolean ishuidu = false;

	/**
	 * Holds the same value as APIBASEURL in a separate field, so either can be reassigned without
	 * affecting the other.
	 */
	public static String GONGDAN = "https://mapi.ticketdesk.example";

	/**
	 * Uses a different host from the other bases and ends with "/", so joining it with one of the
	 * "/"-prefixed paths here puts two slashes in a row.
	 */
	public static String GONGDANTO = "https://www.ticketdesk.example/";

	/**
	 * From here on the entries are paths to be appended to a base; the trailing "?" lets key=value
	 * pairs follow without inserting a separator first.
	 */
	public static String LOGIN = "/osp2016/gnapi/app/app_login_v1.php?";

	/**
	 * Points at the _v2 script in the V2 directory, while GETWORKORDERSERVICE points at the
	 * unsuffixed script in that same directory, so the two reach different URLs.
	 */
	public static String GROUP_SERVICE = "/osp2016/gnapi/app/V2/getTicketServiceUserList_v2.php?";


	public static String LOGOUT = "/osp2016/gnapi/app/V1/appTokenCleanup.php?";

	public static String GETCUTS = "/osp2016/gnapi/app/V1/GetCustMenu_v1.php?";

	public static String GETWORKORDERSERVICE = "/osp2016/gnapi/app/V2/getTicketServiceUserList.php?";

	public static String POSTNEWVISITTASK = "/osp2016/gnapi/app/V1/updateOrderInfo.php?";

	public static String GETCALLINTOMEO = "/osp2016/gnapi/app/V1/recordVoiceRestore.php?";

	public static String FUNCTIONSWITCH = "/osp2016/gnapi/app/V1/GetFunctionSwitchState.php?";

	/**
	 * Lives under /osp2016/ticket/gnapi rather than the /osp2016/gnapi/app tree used by most
	 * entries, so a change to the common prefix has to treat this one separately.
	 */
	public static String ADDSPARESHEET = "/osp2016/ticket/gnapi/addTicketFormData_v2.php?";

	/**
	 * Same script name as ADDWORKFROM, but in the V2 directory where ADDWORKFROM uses V1.
	 */
	public static String ASSETMODIFYADD = "/osp2016/gnapi/app/tickets/V2/addTicketForm.php?";

	public static String ASSETMODIFYADDLIST = "/osp2016/gnapi/app/tickets/V2/addTicketFormBat.php?";

	public static String COMPANYTEMPLATE = "/osp2016/gnapi/app/tickets/V1/getCustomerFields.php?";

	public static String GETCHAIDAN = "/osp2016/gnapi/app/tickets/V1/appSplitTicket.php?";

	// 工单公告
	public static String GETGONGGAO = "/osp2016/gnapi/app/common/V1/getNoticeList.php?";

	public static String GETDISTRIBUTEDANDNEW = "/osp2016/gnapi/app/V1/GetServiceTodoorInfo.php?";

	/**
	 * 工单列表数据接口
	 */
	public static String GETZXINGWORKLIST = "/osp2016/gnapi/ticketListData.php?";

	public static String MERGETICKET = "/osp2016/gnapi/app/tickets/V1/mergeTicket.php?";

	public static String TICKETNUMBER = "/osp2016/gnapi/app/tickets/V1/ticketNumber.php?";

	public static String TICKETSERVICESTATUS = "/osp2016/gnapi/app/tickets/V1/getTicketServicerState.php?";

	/**
	 * The script name carries its own _v3_7 suffix on top of the V2 directory, so both parts
	 * identify the version.
	 */
	public static String REQUESTINTERFACESERVICE = "/osp2016/gnapi/app/V2/GetSupportList_v3_7.php?";

	/**
	 * 获取转任务信息
	 */
	public static String ACCESSTASKRECORD = "/osp2016/gnapi/app/V1/getAppTurnMissionInfo.php?";
	/**
	 * 获取工单表的列名
	 */
	public static String GETTEMPLATE = "/osp2016/gnapi/app/tickets/V5/getTicketFormColumn.php?";
	/**
	 * 获取工单表的数据
	 */
	public static String GETFORMINFO = "/osp2016/gnapi/app/tickets/V1/getTicketFormData.php?";

	/**
	 * Same path as GETTEMPLATE; the two fields exist independently, so editing one does not change
	 * the other.
	 */
	public static String GETXINJIANWORKFORMTEMP = "/osp2016/gnapi/app/tickets/V5/getTicketFormColumn.php?";

	/**
	 * 获取公司列表的接口
	 */
	public static String GETCOMPANYLIST = "/osp2016/gnapi/app/customer/V2/getCompanyList.php?";

	// 公司资产信息接口
	public static String GETCOMZICHAN = "/osp2016/gnapi/app/customer/V1/getBalanceInfo.php?";
	// 公司资产列名接口
	public static String GETCOMZICHANINFO = "/osp2016/gnapi/app/customer/V1/getBalanceColumn.php?";

	// 获取公司资产列表信息接口
	public static String COMZICHAN = "/osp2016/gnapi/app/customer/V1/getBalanceList.php?";
	// 资产表修改接口
	public static String ZICHANBIAOXIUGAI = "/osp2016/gnapi/app/tickets/V3/updateTicketForm.php?";

	/**
	 * 删除资产
	 */
	public static String DELETECOMZICHAN = "/osp2016/gnapi/app/tickets/V1/delTicketForm.php?";

	/**
	 * 删除工单表
	 */
	public static String DELETEFORM = "/osp2016/gnapi/app/tickets/V1/delTicketForm.php?";

	/**
	 * 删除备件表
	 */
	public static String DELETESPARESHEET = "/osp2016/gnapi/app/tickets/V3/delTicketForm.php?";

	/**
	 * 联系人处理
	 */
	public static String NEWMODFY = "/osp2016/gnapi/execContacter.php?";
	/**
	 * 根据ID获取用户数据
	 */
	public static String GETUSERDATABYID = "/open/ajax/ajaxGetUserdataByid.php?";

	/**
	 * 获取历史工单
	 */
	public static String LISHIGONGDAN = "/osp2016/gnapi/app/tickets/V3/getHistoryTicketsByCustomer.php?";
	/**
	 * 获取工单宏列表
	 */
	public static String WORKORDERHONG = "/osp2016/gnapi/app/tickets/V1/macrosList.php?";

	/**
	 * 获取资产列表
	 */
	public static String GETZICHANLIEBIAO = "/osp2016/gnapi/app/customer/V1/getTableQuickEntryList.php?";

	/**
	 * 获取筛选的默认列表
	 */
	public static String GETSHAIXUANTEMP = "/osp2016/gnapi/app/tickets/V1/getHistoryTicketsSearchColumns.php?";

	/**
	 * 获取服务热线 api
	 */
	public static String CALL = "/api/v1/callCenter?";
	/**
	 * Shares the /api/v1 prefix with CALL instead of the /osp2016 tree used by most entries.
	 */
	public static String PHONE = "/api/v1/authorityCall?";

	/**
	 * 获取工单列与工单信息
	 */
	public static String GETTICKETTEMPANDINTO = "/osp2016/gnapi/app/tickets/V3/getTicketClumnAndTicketInfo.php?";

	/**
	 * 获取公司地图信息
	 */
	public static String GETFUJINCOMPANY = "/osp2016/gnapi/getCompanyMapInfo_v1.php?";

	/**
	 * 扫码请求工单信息接口
	 */
	public static String ERWEIMAWORK = "/osp2016/gnapi/getTicketSpecialSearch.php?";

	/**
	 * 请求公司列表接口 搜索条件
	 */
	public static String REQUESTCOMPANYINTERFACE2 = "/osp2016/gnapi/app/customer/V2/getCompanyList.php?";

	public static String GETWORKCOMPANYCETCUST = "/osp2016/gnapi/app/tickets/V1/getTicketCheckedValue.php?";

	/**
	 * Uses the V1 directory and a different script from TWOCLIANXIREN2 and SEARCHCONTACTS, which
	 * both point into V2.
	 */
	public static String GETCOMPANYSERVICEv1 = "/osp2016/gnapi/app/customer/V1/getContacterListByCompanyId.php?";

	/**
	 * Identical to SEARCHCONTACTS; the two are separate fields, so a path change must be made in
	 * each.
	 */
	public static String TWOCLIANXIREN2 = "/osp2016/gnapi/app/customer/V2/getContacterList.php?";

	public static String SEARCHCONTACTS = "/osp2016/gnapi/app/customer/V2/getContacterList.php?";

	// 获取工单列表
	public static String HEBINZUIJINXIUGAI = "/osp2016/gnapi/app/tickets/V1/ajaxGetTicketList.php?";

	public static String GETPILIANGTEMP = "/osp2016/gnapi/app/tickets/V1/batchTicketsEdit.php?";
	public static String UPDATEBATCHTICKET = "/osp2016/gnapi/app/tickets/V1/updateBatchTicketsEdit.php?";
	public static String WORKCOPGIVE = "/osp2016/gnapi/app/V2/getTicketCopyUserList.php?";

	/**
	 * Targets V1 of updateTicketForm, while ZICHANBIAOXIUGAI uses V3 and REFZICHAN uses V2 of the
	 * same script name, so the three reach different URLs.
	 */
	public static String WORKFROMSUBMIT = "/osp2016/gnapi/app/tickets/V1/updateTicketForm.php?";

	public static String GETFUWUDIZHI = "/osp2016/gnapi/app/V1/getCid.php?";

	public static String GETROLEINFO = "/osp2016/gnapi/app/V2/apiGetRoleInfo.php?";

	public static String CHANGWPASS = "/osp2016/gnapi/app/tickets/V1/resetPassword.php?";

	/**
	 * The same path that PASSPHRASE embeds after its host, and the only relative path here with no
	 * trailing "?", so a query string appended to it needs its own "?".
	 */
	public static String GETPASS = "/osp2016/gnapi/app/V1/getrand.php";

	// 获取工单使用宏行为
	public static String YONGHUCHUFA = "/osp2016/gnapi/app/tickets/V1/ajaxGetMacro.php?";

	public static String NEWWORKORDERSUBMIT = "/osp2016/gnapi/app/tickets/V3/addTickets.php?";

	public static String GETCOMPPROMOREN = "/osp2016/gnapi/app/tickets/V1/getCustomerFieldValue.php?";

	public static String GETCUSTOMERTEMPFIELD = "/osp2016/gnapi/app/tickets/V2/getCustomerAllField.php?";

	public static String GETCUSTTEMPLIST = "/osp2016/gnapi/app/tickets/V1/getCustomerTemplate.php?";

	public static String CREATECOMPANY = "/osp2016/gnapi/app/V1/AppCreateCompany.php?";

	/**
	 * The only entry in a V6 directory.
	 */
	public static String WORKORDERCUSTOMFILES = "/osp2016/gnapi/app/tickets/V6/getTicketTemplateColumn.php?";

	public static String WOKORDERHONGPOST = "/osp2016/gnapi/app/tickets/V4/submitTickets.php?";

	public static String SPLISTTICKETLIST = "/osp2016/gnapi/app/tickets/V1/splitTicketList.php?";

	public static String RETURNNODEINFO = "/osp2016/gnapi/app/tickets/V1/returnNodeInfo.php?";

	public static String EDITNINTID = "/osp2016/gnapi/app/customer/V1/editContactClientID.php?";

	// 字段值变化触发宏
	public static String GETQUSETVALUE = "/osp2016/gnapi/app/tickets/V2/fieldValueChangeMacro.php?";

	// 获取回复的记录
	public static String RETURNJILU = "/osp2016/gnapi/app/tickets/V4/getReplyMsg.php?";

	public static String PAYWEIXINWEBINTEFACE = "/osp2016/gnapi/app/V1/serviceCharges.php?";

	// 微信支付
	public static String WORKPAY = "/osp2016/gnapi/app/V1/wechatPay.php?";

	public static String SCREEN = "/osp2016/gnapi/app/V1/ticketAdvancedQuery.php?";

	// 搜索客服组
	public static String SOUSUOKEFUZU = "/osp2016/gnapi/app/V2/searchTicketSgroup.php?";

	public static String WORKORDERLIST = "/osp2016/gnapi/app/tickets/V1/getTicketTemplate.php?";

	/**
	 * 配件管理
	 */
	public static String GETINVENTORYDATA = "/osp2016/gnapi/app/tables/getInventoryData.php?";
	/**
	 * The inventory entries down to DEALWITHINVENTORY sit under /app/tables with no version
	 * directory, so there is no version segment to change in these paths.
	 */
	public static String GETHANDLEWAREHOUSE = "/osp2016/gnapi/app/tables/getHandleWarehouseCount.php?";

	public static String GETHANDLEWAREHOUSEDATA = "/osp2016/gnapi/app/tables/getHandleWarehouseData.php?";

	public static String DEALWITHINVENTORY = "/osp2016/gnapi/app/tables/dealWithInventory.php?";

	/**
	 * Sits directly under /app with no version or feature directory, unlike its neighbours.
	 */
	public static String GETSUPPORTNOTICE = "/osp2016/gnapi/app/appGetSupportNotice.php?";

	/**
	 * This and the next three sign-in paths share the /app/signin/V1 directory.
	 */
	public static String SIGNINPOST = "/osp2016/gnapi/app/signin/V1/signIn.php?";

	public static String GETSIGNINLIST = "/osp2016/gnapi/app/signin/V1/getSignInList.php?";

	public static String SINGINCONIGS = "/osp2016/gnapi/app/signin/V1/signInConfigs.php?";

	public static String SINGINTAGS = "/osp2016/gnapi/app/signin/V1/signInTags.php?";

	public static String GETMYINFO = "/osp2016/gnapi/app/V1/getServicerAccountInfo.php?";

	public static String GETWAREHOUSESLIST = "/osp2016/gnapi/app/tables/getWarehousesList.php?";

	public static String GETWAREHOUSEFILED = "/osp2016/gnapi/app/tables/getHandlingWarehousingField.php?";

	public static String GETQUICKENTRANCE = "/osp2016/gnapi/app/tickets/V2/getQuickEntrance.php?";

	public static String GETFROMDATA = "/osp2016/gnapi/app/tickets/V3/getFromData.php?";

	public static String WORKORDERINFO = "/osp2016/gnapi/app/tickets/V4/getTicketInfo.php?";

	/**
	 * Footer columns are read from V3, while footer data in GETBIAOWEIIXNOF comes from V2, and
	 * UPDATABIAOWEI writes through V2.
	 */
	public static String GETBIAOWEI = "/osp2016/gnapi/app/tickets/V3/getTicketFormFooterColumn.php?";

	public static String GETBIAOWEIIXNOF = "/osp2016/gnapi/app/tickets/V2/getTicketFormFooterData.php?";

	// 按分组获取工单数量
	public static String GETIICKETCOUNTBYGROUP = "/osp2016/gnapi/app/tickets/V1/getTicketCountByGroup.php?";

	// 修改工单表尾信息
	public static String UPDATABIAOWEI = "/osp2016/gnapi/app/tickets/V2/updateTicketFormFooter.php?";

	public static String BATCHUPDATETICKETASS = "/osp2016/gnapi/app/tickets/V2/batchUpdateTicketAssetTable.php?";

	public static String WORKBATCHUPDATA = "/osp2016/gnapi/app/tickets/V1/batchUpdateTicketTable.php?";

	public static String WORKORDERCLASSFIYZI = "/osp2016/gnapi/app/tickets/V2/ticketQueryList.php?";

	public static String SETCOMPANYINFO = "/osp2016/gnapi/app/tickets/V1/updateCustomerValues.php?";

	public static String REFZICHAN = "/osp2016/gnapi/app/tickets/V2/updateTicketForm.php?";

	public static String ADDWORKFROM = "/osp2016/gnapi/app/tickets/V1/addTicketForm.php?";

	/**
	 * Reads V5 of getTicketFormData, whereas GETFORMINFO reads V1 of the same script name.
	 */
	public static String CETTEMPLATEINFO = "/osp2016/gnapi/app/tickets/V5/getTicketFormData.php?";

	// 获取回复列表
	public static String KAIJIEHUIFU = "/osp2016/im/ajax/ajaxGetReplyList.php?";

	/**
	 * Unlike KAIJIEHUIFU just above, which sits under /osp2016/im/ajax, this list endpoint is a V5
	 * entry in the tickets tree.
	 */
	public static String WORKOREDERDESCRINFO = "/osp2016/gnapi/app/tickets/V5/ticketList.php?";

	public static String SENDBACKSPAREPART = "/osp2016/gnapi/app/tables/sendBackSparePart.php?";

	public static String GETAPPLYSPAREPART = "/osp2016/gnapi/app/tables/applySparePart.php?";

	/**
	 * Same V2 directory as GROUP_SERVICE but a different script.
	 */
	public static String SERVICR_GROUP = "/osp2016/gnapi/app/V2/getServicerGroup.php?";

	/**
	 * 获取配件字段的接口
	 */
	public static String GETINVETORYFIELD = "/osp2016/gnapi/app/tables/getInventoryField.php?";

	/**
	 * 获取客户分组
	 */
	public static String GETKEHUFENZU = "/osp2016/gnapi/app/customer/V2/GetAllUserGroup.php?";

	/**
	 * 获取访问任务列名
	 */
	public static String GETVISISTASK = "/osp2016/gnapi/app/V1/getOrderColumnInfo.php?";

	/**
	 * 获取访问任务具体信息
	 */
	public static String GETVISITTASKINOF = "/osp2016/gnapi/app/V1/getOrderColumnValue.php?";
}
