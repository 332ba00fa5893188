/*
 * Serializable response envelope: state holds SUCCESS (1) or ERROR (0), msg holds the text shown
 * to the user, and the payload sits in dataList, dateMap, total or one of four single-object slots
 * typed by T. Fields start with non-null defaults (empty message, empty map and list, state
 * SUCCESS, total 0), so a Dto with nothing set reads as an empty success. The two template methods
 * change state and message on the Dto they receive and return that same object.
 */
package ixnobex.stopcar.http.rx_retrofit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 返回的结果实体类
 */
public class Dto<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Mutable static Integers; BaseObserver tests state against the literal 1, which matches
	 * SUCCESS.
	 */
	public static  Integer  SUCCESS=1;
	public static   Integer ERROR=0;
	private String msg="";
	private Map<String,Object> dateMap=new HashMap<String,Object>();
	private List<T> dataList=new ArrayList<T>();
	/**
	 * SUCCESS unboxes to 1 here, so a response without a state value counts as success.
	 */
	private int state=SUCCESS;
	private int total=0;
	private T driver_info=null;
	private T driver_simple_info=null;
	private T passenger_info=null;
	private T passenger_simple_info=null;

	public static Dto getDto() {
	return new Dto();
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public List<T> getDataList() {
		return dataList;
	}
	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}
	public Map<String, Object> getDateMap() {
		return dateMap;
	}
	public void setDateMap(Map<String, Object> dateMap) {
		this.dateMap = dateMap;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * 构造没有数据的标准的失败dto
	 */
	public static Dto getErrorTemplate(Dto dto,String...msg){
		dto.setState(ERROR);
		// Only the first msg argument is used; with none, a default failure text is set, e.g.
		// getErrorTemplate(dto) yields state 0 and msg 操作失败.
		if (msg.length>0) {
			dto.setMsg(msg[0]);
		}else{
			dto.setMsg("操作失败");
		}
		return dto;
	}

	/**
	 * 构造没有数据的标准的成功dto
	 */
	public static Dto getSuccessTemplate(Dto dto,String...msg){
		dto.setState(SUCCESS);
		// Same rule as the error template: first argument wins, otherwise the default success
		// text, with state 1.
		if (msg.length>0) {
			dto.setMsg(msg[0]);
		}else{
			dto.setMsg("操作成功");
		}
		return dto;
	}

	public T getDriver_info() {
		return driver_info;
	}

	public void setDriver_info(T driver_info) {
		this.driver_info = driver_info;
	}

	public T getDriver_simple_info() {
		return driver_simple_info;
	}

	public void setDriver_simple_info(T driver_simple_info) {
		this.driver_simple_info = driver_simple_info;
	}

	public T getPassenger_info() {
		return passenger_info;
	}

	public void setPassenger_info(T passenger_info) {
		this.passenger_info = passenger_info;
	}

	public T getPassenger_simple_info() {
		return passenger_simple_info;
	}

	public void setPassenger_simple_info(T passenger_simple_info) {
		this.passenger_simple_info = passenger_simple_info;
	}
}
