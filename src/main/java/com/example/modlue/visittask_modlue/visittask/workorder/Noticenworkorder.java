/*
 * Carries one notification. An int type picks the event from the constants 1 to 49 declared here,
 * and the other fields hold whatever data that event needs, such as files, maps, split counts or
 * ticket ids. Nothing in the class checks that type is one of the constants or that the fields
 * that are set fit it. Every public field also has a getter and setter that store references
 * without copying.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.List;
import java.util.Map;

/**
 * @Description:自定义通知工单类
 */
public class Noticenworkorder {
	/**
	 * Codes 1 and 2 start the event set; every constant is a distinct int, so a switch on type can
	 * branch on them without overlap.
	 */
	public static final int WORKORDERDELETE=1;
	public static final int WORKORDERDELETEITEM=2;
	
	/**
	 * Declared before 3, so value order and source order differ here; compare by name, not by
	 * position in the file.
	 */
	public static final int WORKZICHANSHANCHU=4;//移除资产
	public static final int WORKZICHANTONGHZI=3;//分配资产
	
	public static final int WORKCOMLISHIWORK=5;//更多索引
	public static final int WORKISREAD=6;//留下标记
	public static final int WORKSERVIEW=7;//查看配置文件
	public static final int WORKZHIFUFANHUI=8;
	public static final int IMAGEDELETE=9;//删除
	public static final int WORKFUJIANIMAGE=10;
	public static final int WORKCOMNAME=11;//判断公司是否重复
	public static final int WORKFIELDVALUECHANGE=12;//字段值改变通知按钮
	
	
	/**
	 * Codes 12 and 13 both concern field value changes; they are separate values, so a handler for
	 * one does not receive the other.
	 */
	public static final int ZIDUANZHIGAIBIANTONGHIZ=13;//字段值改变通知
	public static final int FORMNORMAL=14;//普通模板视图获取
	public static final int FORMNORMALMODIFY=15;//普通模板视图编辑获取
	public static final int FORMNORMALADDD=16;
	public static final int RETURNSUBMIT=17;//返回
	public static final int RETURNRESULTS=18;//编辑时候返回数据
	
	
	public static final int IMAGEDELETEWOEK=19;//编辑时候工单图片删除
	public static final int PILIANGXIUGAIXITONGFUJIAN=20;//修改系統附件
	public static final int PILIANGXIUGAIGUANBI=21;//修改系統附件关闭
	public static final int PILIANGXIUGAIXUANZE=22;//选中某条数据
	public static final int XUANZEFENZU=23;//修改分组的选中的那条
	
	/**
	 * The comment on the first_ticket field names the same split subject as codes 24 to 26.
	 */
	public static final int CHAIDAN=24;//拆单成功
	public static final int CHAIDANCOUNT=25;//隔2秒获取拆单成功
	public static final int CHAIDANSHIABI=26;//拆单失败
	
	public static final int TONZHIGONGSIGAIBIAN=27;//通知公司改变fragment刷新

	public static final int GENXINBIAOWEI=28;//刷新工单标记
	
	public static final int MERGETICKET=29;//合并工单
	public static final int MERGETICKETSHIBAI=30;//合并工单shibai
	public static final int MERGETICKETCHENGGONGE=31;//合并工单chenggong
	public static final int YONGHUCHUFAXIUGAIMOBAN=32;//用户除法修改模板

//EMPTYCUSTOMERMODULE根据客户数据更新表单
	public static final int EMPTYCUSTOMERMODULE=33;//客户除法修改模板
	/**
	 * Differs from 33 only by a trailing T and carries the same comment, so only the values tell
	 * them apart.
	 */
	public static final int EMPTYCUSTOMERMODULET=34;//客户除法修改模板
	
	public static final int TICKETREF=35;//刷新工单表单
	public static final int TICKETHUANCUN=36;//工单表单缓存刷新
	public static final int TICKETHUANCUNQUXIAO=37;//缓存为空并且分支
	public static final int TICKETHUANCUNHONG=38;//缓存非空刷新
	
	public static final int TICKETCC=39;//抄送
	
	public static final int TICKETQUXIAOBAOCUN=40;//取消保存
	
	public static final int ZHANKAI=41;
	
	public static final int FENZUXUANZE=42;//分组选择
	
	public static final int FUJIANDELETE=43;//删除附件 

	public static final int TIAOZHUANHUIFU=44;//跳转回复标签页
	
	public static final int SHUANXINLIEBIAO=45;//刷新列表
	
	public static final int SLAGENXIN=46;
	
	public static final int HEBINSHUAXIN=47;//合并刷新列表
	
	public static final int TUIHUI=48;
	
	public static final int TUIHUICHENGGONG=49;
	
	
	public String columnName;
	public String companyid;
	public String conid;
	public String advancedname;
	/**
	 * This map and the five after it have no access modifier, so code outside this package can
	 * reach them only through their accessors.
	 */
	Map<String,String> isHide;
	Map<String,String> readOnly;
	Map<String,String> company;
	Map<String,String> contacter;
	Map<String,String> companyreadOnly;
	Map<String,String> contacterreadOnly;
	public String payname;
	/**
	 * Holds one of the constants above; it is a plain int, so any value can be stored.
	 */
	public int type;
	/**
	 * Generic payload for events that do not use the typed fields; the values are Object, so
	 * readers must cast them.
	 */
	public Map<String, Object> map;
	public WorkFIle workFIle;
	public List<WorkFIle> workFIleList;
	public boolean isWrok;//是否是工单
	public boolean isFile;//是否是附件
	public int state;
	public String prompt;
	/**
	 * An int that defaults to 0 when unset, so 0 cannot be told apart from a position that was
	 * never assigned.
	 */
	public int position;
	public int chaiDanCount;
	public int chaiCount;
	public String first_ticket;//拆单第一个工单
	/**
	 * ticketId is an int while targetTid and first_ticket are strings, so comparing them needs a
	 * conversion.
	 */
	public int ticketId;
	public String targetTid;
	public String message;
	public String ticketReplyId;
	public String slaStatus;
	public String slaContent;
	public String rid;
	/**
	 * isJump,是否跳转到普通修改模板*/
	public boolean isJump;
	
	/**拆单是否排除客户  0为不排除客户 1为排除*/
	public String splitneedcust;

	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * The boolean fields isFile, isWrok and isJump give accessors such as isFile and setFile, so
	 * their bean properties are file, wrok and jump.
	 */
	public boolean isFile() {
		return isFile;
	}
	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}
	public boolean isWrok() {
		return isWrok;
	}
	public void setWrok(boolean isWrok) {
		this.isWrok = isWrok;
	}
	public List<WorkFIle> getWorkFIleList() {
		return workFIleList;
	}
	public void setWorkFIleList(List<WorkFIle> workFIleList) {
		this.workFIleList = workFIleList;
	}
	public WorkFIle getWorkFIle() {
		return workFIle;
	}
	public void setWorkFIle(WorkFIle workFIle) {
		this.workFIle = workFIle;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Reads count, which is declared further down; Java allows a method to use a field declared
	 * later in the class.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getConid() {
		return conid;
	}
	public void setConid(String conid) {
		this.conid = conid;
	}
	/**
	 * Declared here among the methods rather than with the other fields; it still defaults to 0
	 * like the other ints.
	 */
	public int count;
	public boolean isread;
	/**
	 * Named isIsread because the field is isread; the bean property this yields is isread.
	 */
	public boolean isIsread() {
		return isread;
	}
	public void setIsread(boolean isread) {
		this.isread = isread;
	}
	public String getPayname() {
		return payname;
	}
	public void setPayname(String payname) {
		this.payname = payname;
	}
	public Map<String, Object> getMap() {
		return map;
	}
	public void setMap(Map<String, Object> map) {
		// Stores the map reference itself, so later edits the caller makes to that map are seen
		// through getMap.
		this.map = map;
	}
	
	
	public String getAdvancedname() {
		return advancedname;
	}
	public void setAdvancedname(String advancedname) {
		this.advancedname = advancedname;
	}
	public Map<String, String> getIsHide() {
		return isHide;
	}
	public void setIsHide(Map<String, String> isHide) {
		this.isHide = isHide;
	}
	public Map<String, String> getReadOnly() {
		return readOnly;
	}
	public void setReadOnly(Map<String, String> readOnly) {
		this.readOnly = readOnly;
	}
	public Map<String, String> getCompany() {
		return company;
	}
	public void setCompany(Map<String, String> company) {
		this.company = company;
	}
	public Map<String, String> getContacter() {
		return contacter;
	}
	public void setContacter(Map<String, String> contacter) {
		this.contacter = contacter;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getChaiDanCount() {
		return chaiDanCount;
	}
	public void setChaiDanCount(int chaiDanCount) {
		this.chaiDanCount = chaiDanCount;
	}
	public int getChaiCount() {
		return chaiCount;
	}
	public void setChaiCount(int chaiCount) {
		this.chaiCount = chaiCount;
	}
	public String getFirst_ticket() {
		return first_ticket;
	}
	public void setFirst_ticket(String first_ticket) {
		this.first_ticket = first_ticket;
	}
	public Map<String, String> getCompanyreadOnly() {
		return companyreadOnly;
	}
	public void setCompanyreadOnly(Map<String, String> companyreadOnly) {
		this.companyreadOnly = companyreadOnly;
	}
	public Map<String, String> getContacterreadOnly() {
		return contacterreadOnly;
	}
	public void setContacterreadOnly(Map<String, String> contacterreadOnly) {
		this.contacterreadOnly = contacterreadOnly;
	}
	public boolean isJump() {
		return isJump;
	}
	public void setJump(boolean isJump) {
		this.isJump = isJump;
	}
	/**
	 * Returns the flag as a string, so a check must compare text such as "1", not an int.
	 */
	public String getSplitneedcust() {
		return splitneedcust;
	}
	public void setSplitneedcust(String splitneedcust) {
		this.splitneedcust = splitneedcust;
	}
	public int getTicketId() {
		return ticketId;
	}
	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}
	public String getTargetTid() {
		return targetTid;
	}
	public void setTargetTid(String targetTid) {
		this.targetTid = targetTid;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTicketReplyId() {
		return ticketReplyId;
	}
	public void setTicketReplyId(String ticketReplyId) {
		this.ticketReplyId = ticketReplyId;
	}
	public String getSlaStatus() {
		return slaStatus;
	}
	public void setSlaStatus(String slaStatus) {
		this.slaStatus = slaStatus;
	}
	public String getSlaContent() {
		return slaContent;
	}
	public void setSlaContent(String slaContent) {
		this.slaContent = slaContent;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	
}
