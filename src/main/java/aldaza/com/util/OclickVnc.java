/*
 * Callback interface of seven methods; all behaviour lives in implementers.
 */
package aldaza.com.util;

public interface OclickVnc {
	void onclick();
	void goback();
	void more(boolean isShow);
	void setHeight(int heigth);
	void close();
	//打开聊天
	void openChat();
	//开关键盘
	void offKey(boolean isOpen);
}
