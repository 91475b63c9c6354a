/*
 * Holds a response whose payload is a list of entries and reads only the first entry. getText
 * returns that entry's text. getTimeConfigString hands the same entry's inner object to
 * GsonUtils.createJsonString. Both return null when data, the list or the first entry's inner
 * object is missing, or when the list is empty.
 */
package com.selvidor.bean.ab;

import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class MateTextBean extends BaseDataBean {
	public Data data;
	
	public class Data {
		public String rankId;
		public List<DataBean> dataList;
	}
	
	public class DataBean {
		public FinalData data;
	}
	
	public class FinalData implements Serializable {
		public String text;
		public String data_id;
		public String matchAvatar;
		public String myAvatar;
		public String userId;
	}
	
	public String getText() {
		if (data == null) {
			return null;
		}
		if (data.dataList == null || data.dataList.size() == 0) {
			return null;
		}
		if (data.dataList.get(0).data == null) {
			return null;
		}
		return data.dataList.get(0).data.text;
	}
	
	
	public String getTimeConfigString(){
		if (data == null) {
			return null;
		}
		if (data.dataList == null || data.dataList.size() == 0) {
			return null;
		}
		if (data.dataList.get(0).data == null) {
			return null;
		}
		
		// The whole first inner object goes to the helper, not just its text, so any field added
		// to FinalData reaches this string.
		return GsonUtils.createJsonString(data.dataList.get(0).data);
	}
	
	
	
	
}
