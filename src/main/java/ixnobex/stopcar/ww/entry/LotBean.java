/*
 * Holds one parking lot record as a serializable bean. It stores the lot's number, status, type,
 * fees, free-time window, owner, region codes, coordinates, phone, special price and device and
 * police data, with a plain getter and setter for each field. Every field is a String or a boxed
 * Long, Integer or Double, so each starts as null and stays null until set. No accessor validates,
 * converts or defaults anything. Any range or format rule for these values must be kept by the
 * code that fills and reads the bean.
 */
package ixnobex.stopcar.ww.entry;

import java.io.Serializable;

/**
 * Serializable works without extra code because every field type (String, Long, Integer, Double)
 * is itself serializable. Field names keep underscores, and bean introspection derives property
 * names from the accessors, so getLot_number yields the property lot_number, not lotNumber.
 */
public class LotBean implements Serializable {
    /**
     * Boxed Long, so an unsaved or unfilled record has a null id rather than 0.
     */
    private Long id;//编号
    private String lot_number;//泊车位编号
    private Integer lot_status;//泊车位状态
    private Integer lot_type;//泊车位类型
    /**
     * The three fee fields are boxed Doubles. Unboxing a null one in arithmetic throws
     * NullPointerException, so callers must check before computing with them.
     */
    private Double lot_danjia_fee;//单价
    private Double lot_meici_fee;//每次停车费用	单次租赁费用
    private Double lot_qibu_fee;//基本费用

    /**
     * Held as an Integer, not a boolean, so it can carry a count or code as well as null.
     */
    private Integer lot_begin_free_minute;//是否有免费时间
    /**
     * Both ends of the window are plain strings and are never parsed here, so their format is
     * whatever the filler supplies. An end earlier than the begin is not rejected.
     */
    private String order_free_begin_time;//固定泊车位有效时间段（开始时间）
    private String order_free_end_time;//固定泊车位有效时间段（结束时间）
    private String admin_id;//固定泊车位所属用户ID
    /**
     * Stored as text with no parsing or format check.
     */
    private String lot_add_time;//固定泊车位时间

    private String lot_name;//位置描述
    private String lot_remark;//位置备注
    /**
     * Province, city and qu are Integer codes and jiedao is a Long. None are checked against one
     * another, so a city need not belong to the given province.
     */
    private Integer province;//区域
    private Integer city;//区域
    private Integer qu;//区域
    private Long jiedao;//区域详细

    /**
     * Coordinates are stored as given, with no range check on the usual -180 to 180 longitude or
     * -90 to 90 latitude.
     */
    private Double longitude;//经度
    private Double latitude;//纬度
    private String lot_admin_phone;//电话

    /**
     * Kept apart from the other fee fields; nothing here picks which price applies.
     */
    private Double special_price;//分时泊车位特价

    private String lot_device_number;//设备编号	铁笼设备编号

    private Long police_id;//民警ID	铁笼设备有效
    private Long duan;
    private String address_desc;//铁笼所在区域	铁笼设备有效

    /**
     * Accessors read and write the field directly with no copying or conversion, so a null set is
     * a null got.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLot_number() {
        return lot_number;
    }

    public void setLot_number(String lot_number) {
        this.lot_number = lot_number;
    }

    public Integer getLot_status() {
        return lot_status;
    }

    public void setLot_status(Integer lot_status) {
        this.lot_status = lot_status;
    }

    public Integer getLot_type() {
        return lot_type;
    }

    public void setLot_type(Integer lot_type) {
        this.lot_type = lot_type;
    }

    public Double getLot_danjia_fee() {
        return lot_danjia_fee;
    }

    public void setLot_danjia_fee(Double lot_danjia_fee) {
        this.lot_danjia_fee = lot_danjia_fee;
    }

    public Double getLot_meici_fee() {
        return lot_meici_fee;
    }

    public void setLot_meici_fee(Double lot_meici_fee) {
        this.lot_meici_fee = lot_meici_fee;
    }

    public Double getLot_qibu_fee() {
        return lot_qibu_fee;
    }

    public void setLot_qibu_fee(Double lot_qibu_fee) {
        this.lot_qibu_fee = lot_qibu_fee;
    }

    public Integer getLot_begin_free_minute() {
        return lot_begin_free_minute;
    }

    public void setLot_begin_free_minute(Integer lot_begin_free_minute) {
        this.lot_begin_free_minute = lot_begin_free_minute;
    }

    public String getOrder_free_begin_time() {
        return order_free_begin_time;
    }

    public void setOrder_free_begin_time(String order_free_begin_time) {
        this.order_free_begin_time = order_free_begin_time;
    }

    public String getOrder_free_end_time() {
        return order_free_end_time;
    }

    public void setOrder_free_end_time(String order_free_end_time) {
        this.order_free_end_time = order_free_end_time;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getLot_add_time() {
        return lot_add_time;
    }

    public void setLot_add_time(String lot_add_time) {
        this.lot_add_time = lot_add_time;
    }

    public String getLot_name() {
        return lot_name;
    }

    public void setLot_name(String lot_name) {
        this.lot_name = lot_name;
    }

    public String getLot_remark() {
        return lot_remark;
    }

    public void setLot_remark(String lot_remark) {
        this.lot_remark = lot_remark;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getQu() {
        return qu;
    }

    public void setQu(Integer qu) {
        this.qu = qu;
    }

    public Long getJiedao() {
        return jiedao;
    }

    public void setJiedao(Long jiedao) {
        this.jiedao = jiedao;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLot_admin_phone() {
        return lot_admin_phone;
    }

    public void setLot_admin_phone(String lot_admin_phone) {
        this.lot_admin_phone = lot_admin_phone;
    }

    public String getLot_device_number() {
        return lot_device_number;
    }

    public void setLot_device_number(String lot_device_number) {
        this.lot_device_number = lot_device_number;
    }

    public Long getPolice_id() {
        return police_id;
    }

    public void setPolice_id(Long police_id) {
        this.police_id = police_id;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public void setAddress_desc(String address_desc) {
        this.address_desc = address_desc;
    }

    public Double getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(Double special_price) {
        this.special_price = special_price;
    }

    public Long getDuan() {
        return duan;
    }

    public void setDuan(Long duan) {
        this.duan = duan;
    }
}
