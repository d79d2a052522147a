/*
 * Private code and setStatus strings plus a define list, each behind one getter and setter.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

import java.util.List;
import java.util.Map;

public class TicketServiceStatus {

	    private String code;

	    private String setStatus;

	    /**
	     * A list of string-to-string maps, stored as the setter receives it.
	     */
	    private List<Map<String, String>> define;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getSetStatus() {
			return setStatus;
		}

		public void setSetStatus(String setStatus) {
			this.setStatus = setStatus;
		}

		public List<Map<String, String>> getDefine() {
			return define;
		}

		public void setDefine(List<Map<String, String>> define) {
			this.define = define;
		}

	    
}
