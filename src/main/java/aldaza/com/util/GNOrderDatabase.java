/*
 * Stores work orders and per-order action notes for operators in a local SQLite database managed
 * by this SQLiteOpenHelper. Each static method opens its own helper and database, runs its queries
 * or statements, and closes the database before returning. Calls therefore share nothing but the
 * file on disk. Reads clear a caller-supplied Map or List and fill it with GNOrderInfo objects
 * built from rows. Writes pick insert or update by first counting matching rows. An OrderState of
 * "9" splits finished from unfinished orders in both the filtered read and the bulk delete.
 */
package aldaza.com.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public class GNOrderDatabase extends SQLiteOpenHelper {

	//当前数据库版本
	public final static int DB_VERSION_CURR=1;
	
	//数据库名称
	 public final static String sDataName="GNOSPOrderDB";
	 
	//未完成工单表名称
	public final static String sOrderTableName="GNOrder";
	
	//未完成工单操作表名称
	public final static String sOrderActionTable="GNOrderAction";
	
	//工单版本表名称
	public final static String sOrderVersionName="GNOrderVersion";
	
	//未完成工单表 SQL
	public final static String sOrderTableSQL="Create Table GNOrder(_id INTEGER PRIMARY KEY AUTOINCREMENT,OrderID VarChar(32),"+
			"Operator VarChar(32),CompanyID VarChar(32),CompanyName VarChar(255),Linkman VarChar(32),ContactWay VarChar(32),"+
			"Address VarChar(255),VisitTime VarChar(32),BegServicTime VarChar(32),EndServicTime VarChar(32),ProblemType VarChar(48),"+
			"SecondType VarChar(48),ProblemDetail VarChar(255),OrderState VarChar(8),Note VarChar(255),Solution VarChar(255),CancelState Char(8),"+
			"CancelReason VarChar(255),SupportID Char(9) )";
	
	//未完成工单操作表 SQL
	public final static String sOrderActionSQL="Create Table GNOrderAction(_id INTEGER PRIMARY KEY AUTOINCREMENT,OrderID Char(32),"+
			"Operator VarChar(32),Content VarChar(255) )";
	
	//工单版本表 SQL
	public final static String sOrderVersionSQL="Create Table GNOrderVersion(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"Operator VarChar(32),UnFinished VarChar(32),Finished VarChar(32) )";
	
	/**
	 * Names the database file sDataName at version DB_VERSION_CURR, with the default cursor
	 * factory. The file is created on the first getReadableDatabase or getWritableDatabase call.
	 */
	public GNOrderDatabase(Context context) {
		super(context, sDataName, null, DB_VERSION_CURR);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database is first created, and all three tables are made here. A
		// table added to this method later would not appear on devices that already have the file
		// unless onUpgrade also creates it.
		db.execSQL(sOrderTableSQL);
		db.execSQL(sOrderVersionSQL);
		db.execSQL(sOrderActionSQL);
	}

	/**
	 * The body is empty, so raising DB_VERSION_CURR calls this but leaves existing tables and rows
	 * as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
		
	//从Cursor中取工单基本信息
	private static GNOrderInfo getOrderInfo(Cursor c){
		// Reads columns by name, so it works with any query that selects all GNOrder columns; the
		// callers pass null columns to get them all. ProblemType goes to setType and ProblemDetail
		// goes to setDetail. The Operator and _id columns are not copied.
		String orderID=c.getString(c.getColumnIndex("OrderID"));
		GNOrderInfo order=new GNOrderInfo(orderID);
		String value=null;
		value=c.getString(c.getColumnIndex("CompanyID"));
		order.setCompanyID(value);
		value=c.getString(c.getColumnIndex("CompanyName"));
		order.setCompanyName(value);
		value=c.getString(c.getColumnIndex("Linkman"));
		order.setLinkman(value);
		value=c.getString(c.getColumnIndex("ContactWay"));
		order.setContactWay(value);
		value=c.getString(c.getColumnIndex("Address"));
		order.setAddress(value);
		value=c.getString(c.getColumnIndex("VisitTime"));
		order.setVisitTime(value);
		value=c.getString(c.getColumnIndex("BegServicTime"));
		order.setBegServicTime(value);
		value=c.getString(c.getColumnIndex("EndServicTime"));
		order.setEndServicTime(value);
		value=c.getString(c.getColumnIndex("ProblemType"));
		order.setType(value);
		value=c.getString(c.getColumnIndex("SecondType"));
		order.setSecondType(value);
		value=c.getString(c.getColumnIndex("ProblemDetail"));
		order.setDetail(value);
		value=c.getString(c.getColumnIndex("OrderState"));
		order.setState(value);
		value=c.getString(c.getColumnIndex("Note"));
		order.setNote(value);
		value=c.getString(c.getColumnIndex("Solution"));
		order.setSolution(value);
		value=c.getString(c.getColumnIndex("CancelState"));
		order.setCancelState(value);
		value=c.getString(c.getColumnIndex("CancelReason"));
		order.setCancelReason(value);
		value=c.getString(c.getColumnIndex("SupportID"));
		order.setSupportID(value);
		return order;
	}
	
	/**
	 * 
	 * 获取工单列表
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {Map<String,GNOrderInfo>} itemList 工单缓存列表
	 * 
	 * @return {boolean} true
	 */

	public static boolean getOrderList(Context context, String strOwner,
			Map<String, GNOrderInfo> itemList) {
		
		// Uses a new helper and database per call. The database is closed before returning, so the
		// cursor never outlives this method.
		SQLiteDatabase db=new GNOrderDatabase(context).getReadableDatabase();
		
		// The map is cleared first, so afterwards it holds only this operator's orders, or nothing
		// if none match.
		itemList.clear();
		
		//查询数据
		String orderbySQL="OrderID";
		String strWHERE="Operator=?";
		String strArgs[]={strOwner};
		Cursor c = db.query(sOrderTableName, null, strWHERE, strArgs, null, null, orderbySQL);
		while( c.moveToNext() ){
			GNOrderInfo var=getOrderInfo(c);
			// Keyed by OrderID, so if two rows share an ID, the one read last replaces the other.
			// The order the caller later sees depends on the Map implementation it passed.
			itemList.put(var.getOrderID(), var);
		}
		c.close();
		db.close();
		// Always returns true.
		return true;
	}
	
	/**
	 * 
	 * 获取工单列表
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {boolean} isFinished 是否查找已完成工单
	 * @param {Map<String,GNOrderInfo>} itemList 工单缓存列表
	 * 
	 * @return {boolean} true
	 */

	public static boolean getOrderList(Context context, String strOwner, boolean isFinished,
			Map<String,GNOrderInfo> itemList) {
		
		SQLiteDatabase db=new GNOrderDatabase(context).getReadableDatabase();
		
		itemList.clear();
		
		//查询数据
		String orderbySQL="OrderID";
		// The appended operator chooses the filter: "==?" for finished and "!=?" for unfinished,
		// both compared against "9". Rows with a NULL OrderState match neither, since SQL
		// comparisons with NULL are never true.
		String strWHERE="Operator=? and OrderState";
		if( isFinished )
			strWHERE+="==?";
		else
			strWHERE+="!=?";
		// Example: owner "A" with isFinished false gives "Operator=? and OrderState!=?" with args
		// ("A", "9"). That returns A's rows in any non-null state other than 9.
		String strArgs[]={strOwner,"9"};
		Cursor c = db.query(sOrderTableName, null, strWHERE, strArgs, null, null, orderbySQL);
		while( c.moveToNext() ){
			GNOrderInfo var=getOrderInfo(c);
			itemList.put(var.getOrderID(), var);
		}
		c.close();
		db.close();
		return true;
	}
	
	/**
	 * 
	 * 删除指定的工单
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOrderID 工单编号
	 */
	public static void deleteOrder(Context context, String strOrderID) {
		SQLiteDatabase db = new GNOrderDatabase(context).getWritableDatabase();
		StringBuffer buf=new StringBuffer(128);
		buf.append("Delete From ");
		buf.append(sOrderTableName);
		buf.append(" Where ");
		buf.append("OrderID=?");
		String strSQL=buf.toString();
		// Deletes every row with this OrderID, whatever its operator. String.valueOf turns a null
		// ID into the text "null", so a null argument only matches rows holding that text.
		db.execSQL(strSQL, new Object[]{String.valueOf(strOrderID)});
		db.close();
	}
	
	/**
	 * 
	 * 清除工单列表中所有工单基本信息
	 * 
	 * @param {Context} context 上下文
	 * 
	 */
	public static void clearOrder(Context context) {
		SQLiteDatabase db = new GNOrderDatabase(context).getWritableDatabase();
		StringBuffer buf=new StringBuffer(64);
		buf.append("Delete From ");
		buf.append(sOrderTableName);
		String strSQL=buf.toString();
		// Removes every GNOrder row for all operators. The action and version tables are
		// untouched.
		db.execSQL(strSQL);
		db.close();
	}
	
	/**
	 * 
	 * 更新工单数据表数据
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {GNOrderInfo} item 用于更新的工单
	 *
	 */
	public static void UpdateOrder(Context context, String strOwner, GNOrderInfo item) {
		SQLiteDatabase db = new GNOrderDatabase(context).getWritableDatabase();
		boolean isUpdateSQL=false;
		String strSQL="";
		
		//判断数据是否存在
		String[] columns = null;

		String selection="OrderID=?";
		String[] selectionArgs = {item.getOrderID()};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		// Existence is checked by OrderID alone, not by operator. A row already owned by another
		// operator is therefore updated, and its Operator is overwritten with strOwner.
		Cursor c = db.query(sOrderTableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		int count=c.getCount();
		c.close();
		// Any count above zero chooses UPDATE, which then rewrites every row with that OrderID.
		if( count>0 )
			isUpdateSQL=true;
		
		StringBuffer buf=new StringBuffer(512);
		Object[] bindArgs;
		
		// Both branches bind values by position, so the order of the bindArgs entries must follow
		// the order of the placeholders in the SQL text. Adding a column means adding it to both
		// at the same position.
		if( isUpdateSQL ){
			//更新SQL
			buf.append("Update ");
			buf.append(sOrderTableName);
			buf.append(" Set Operator=?,");
			buf.append("CompanyID=?,");
			buf.append("CompanyName=?,");
			buf.append("Linkman=?,");
			buf.append("ContactWay=?,");
			buf.append("Address=?,");
			buf.append("VisitTime=?,");
			buf.append("BegServicTime=?,");
			buf.append("EndServicTime=?,");
			buf.append("ProblemType=?,");
			buf.append("SecondType=?,");
			buf.append("ProblemDetail=?,");
			buf.append("OrderState=?,");
			buf.append("Note=?,");
			buf.append("Solution=?,");
			buf.append("CancelState=?,");
			buf.append("CancelReason=?, ");
			buf.append("SupportID=? ");
			buf.append(" Where OrderID=?");
			// Null getter values are bound as SQL NULL, so readers get null back.
			bindArgs=new Object[]{
					String.valueOf(strOwner),
					item.getCompanyID(),
					item.getCompanyName(),
					item.getLinkman(),
					item.getContactWay(),
					item.getAddress(),
					item.getVisitTime(),
					item.getBegServicTime(),
					item.getEndServicTime(),
					item.getType(),
					item.getSecondType(),
					item.getDetail(),
					item.getState(),
					item.getNote(),
					item.getSolution(),
					item.getCancelState(),
					item.getCancelReason(),
					item.getSupportID(),
					String.valueOf(item.getOrderID())};
		}else {
			//插入SQL
			buf.append("Insert Into ");
			buf.append(sOrderTableName);
			buf.append("(OrderID,Operator,CompanyID,CompanyName,");
			buf.append("Linkman,ContactWay,Address,VisitTime,BegServicTime,EndServicTime,ProblemType,SecondType,");
			buf.append("ProblemDetail,OrderState,Note,Solution,CancelState,CancelReason,SupportID) ");
			// Placeholders follow the column list above by position. OrderID is bound first and
			// the owner second, which differs from the update branch, where the ID is bound last.
			buf.append("Values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			bindArgs=new Object[]{
					String.valueOf(item.getOrderID()),
					String.valueOf(strOwner),
					item.getCompanyID(),
					item.getCompanyName(),
					item.getLinkman(),
					item.getContactWay(),
					item.getAddress(),
					item.getVisitTime(),
					item.getBegServicTime(),
					item.getEndServicTime(),
					item.getType(),
					item.getSecondType(),
					item.getDetail(),
					item.getState(),
					item.getNote(),
					item.getSolution(),
					item.getCancelState(),
					item.getCancelReason(),
					item.getSupportID()};
		}
		
		strSQL=buf.toString();
		// Insert and update are chosen by the earlier count, which ran as a separate query before
		// this statement.
		db.execSQL(strSQL, bindArgs);
		db.close();
	}
	
	/**
	 * 
	 * 获取工单操作列表
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {List<GNOrderInfo>} itemList 工单操作缓存列表
	 * 
	 * @return {boolean} true
	 */

	public static boolean getOrderActionList(Context context, String strOwner,
			List<GNOrderInfo> itemList) {
		
		SQLiteDatabase db=new GNOrderDatabase(context).getReadableDatabase();
		
		// Cleared first, like the order lists. Unlike them, a List keeps every row, including
		// repeated OrderIDs.
		itemList.clear();
		
		//查询数据
		String orderbySQL="OrderID";
		String strWHERE="Operator=?";
		String strArgs[]={strOwner};
		Cursor c = db.query(sOrderActionTable, null, strWHERE, strArgs, null, null, orderbySQL);
		while( c.moveToNext() ){
			String strOrderID=c.getString(c.getColumnIndex("OrderID"));
			GNOrderInfo var=new GNOrderInfo(strOrderID);
			String value=c.getString(c.getColumnIndex("Content"));
			// The action's Content is carried in the note field of a GNOrderInfo that holds only
			// the OrderID.
			var.setNote(value);
			itemList.add(var);
		}
		c.close();
		db.close();
		return true;
	}
	
	/**
	 * 
	 * 更新工单操作数据表数据
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {GNOrderInfo} item 用于更新的工单
	 *
	 */
	public static void UpdateOrderAction(Context context, String strOwner, GNOrderInfo item) {
		SQLiteDatabase db = new GNOrderDatabase(context).getWritableDatabase();
		boolean isUpdateSQL=false;
		String strSQL="";
		
		String strOrderID=item.getOrderID();
		String strNote=item.getNote();
		
		//判断数据是否存在
		String[] columns = null;

		// Actions are keyed by the operator-and-order pair. Writing only through this method keeps
		// at most one action row per pair.
		String selection="Operator=? and OrderID=?";
		String[] selectionArgs = {strOwner,strOrderID};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor c = db.query(sOrderActionTable, columns, selection, selectionArgs, groupBy, having, orderBy);
		int count=c.getCount();
		c.close();
		if( count>0 )
			isUpdateSQL=true;
		
		StringBuffer buf=new StringBuffer(512);
		Object[] bindArgs;
		
		if( isUpdateSQL ){
			//更新SQL
			buf.append("Update ");
			buf.append(sOrderActionTable);
			buf.append(" Set Content=?");
			buf.append(" Where Operator=? and OrderID=?");
			// String.valueOf stores a null note as the text "null", and getOrderActionList would
			// then return that text.
			bindArgs=new Object[]{String.valueOf(strNote),String.valueOf(strOwner),String.valueOf(strOrderID)};
		}else {
			//插入SQL
			buf.append("Insert Into ");
			buf.append(sOrderActionTable);
			buf.append("(OrderID,Operator,Content) ");
			buf.append("Values(?,?,?)");
			bindArgs=new Object[]{String.valueOf(strOrderID),String.valueOf(strOwner),String.valueOf(strNote)};
		}
		
		strSQL=buf.toString();
		db.execSQL(strSQL, bindArgs);
		db.close();
	}
	
	/**
	 * 
	 * 删除指定的工单操作记录
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {String} strOrderID 工单编号
	 */
	public static void DeleteOrderAction(Context context, String strOwner, String strOrderID) {
		SQLiteDatabase db = new GNOrderDatabase(context).getWritableDatabase();
		StringBuffer buf=new StringBuffer(128);
		buf.append("Delete From ");
		buf.append(sOrderActionTable);
		buf.append(" Where ");
		buf.append("Operator=?");
		buf.append(" and ");
		buf.append("OrderID=?");
		String strSQL=buf.toString();
		// Removes every action row for this operator-and-order pair. The GNOrder table is not
		// touched.
		db.execSQL(strSQL, new Object[]{String.valueOf(strOwner),String.valueOf(strOrderID)});
		db.close();
	}
	
	/**
	 * 
	 * 删除当前操作员完成或未完成的工单
	 * 
	 * @param {Context} context 上下文
	 * @param {String} strOwner 操作员编号
	 * @param {boolean} isFinished 是否删除已完成的工单
	 */
	public static void deleteOrder1(Context context, String strOwner, boolean isFinished) {
		SQLiteDatabase db = new GNOrderDatabase(context).getWritableDatabase();
		StringBuffer buf=new StringBuffer(128);
		buf.append("Delete From ");
		buf.append(sOrderTableName);
		buf.append(" Where ");
		buf.append("Operator=?");
		buf.append(" And ");
		buf.append("OrderState");
		if( isFinished){
			buf.append("==");
		}else {
			buf.append("!=");
		}
		// The "9" state is written into the SQL as a quoted literal, and only the owner is bound.
		// Example: isFinished true gives "Delete From GNOrder Where Operator=? And
		// OrderState=='9'". In both modes, rows with a NULL OrderState are kept.
		buf.append("'");
		buf.append("9");
		buf.append("'");
		String strSQL=buf.toString();
		db.execSQL(strSQL, new Object[]{String.valueOf(strOwner)});
		db.close();
	}
}
