/*
 * Holds one user message, with a local _id stamped from the clock at construction next to the
 * separate id field. The message body lives as text in msg_content. getContentObj turns that text
 * into an Order each time it is called, so msg_content is what decides the order a reader sees.
 */
package ixnobex.stopcar.ww.entry;

import com.blankj.utilcode.util.TimeUtils;
import com.example.x.util.JsonUtils;

public class UserMsg {

    /**
     * Set to the current time in milliseconds whenever a UserMsg is built and independent of id.
     * Two messages built within the same millisecond get the same _id.
     */
    private Long _id=TimeUtils.getNowMills();

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    private Long id;
    private Integer msg_type;
    private String msg_addtime;
    private Integer is_read;
    private String iden;
    private String passenger_id;
    private String driver_id;
    private String msg_title;
    private String msg_zhaiyao;
    private String msg_content;
    /**
     * Holds whatever the last getContentObj parse or setContentObj call stored. getContentObj
     * never reads it before replacing it.
     */
    private Order contentObj;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Order getContentObj() {
        // Re-parses msg_content on every call and overwrites contentObj. An Order passed to
        // setContentObj is therefore lost the next time this getter runs, and changing msg_content
        // changes what it returns.
        contentObj=JsonUtils.INSTANCE.fromJson(msg_content,Order.class);
        return contentObj;
    }

    public void setContentObj(Order contentObj) {
        this.contentObj = contentObj;
    }

    public Integer getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_addtime() {
        return msg_addtime;
    }

    public void setMsg_addtime(String msg_addtime) {
        this.msg_addtime = msg_addtime;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }

    public String getIden() {
        return iden;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public String getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getMsg_zhaiyao() {
        return msg_zhaiyao;
    }

    public void setMsg_zhaiyao(String msg_zhaiyao) {
        this.msg_zhaiyao = msg_zhaiyao;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }


}
