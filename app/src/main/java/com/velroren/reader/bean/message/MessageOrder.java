/*
 * Data holder for one order record: numeric id and order number, data center name, an integer
 * execution status, product and category names, creation and update times kept as strings, and the
 * acting user's id. Each field has a getter and setter, but several fields are also public, so
 * they can be read or written directly. toString lists all ten fields for logging.
 */
package com.velroren.reader.bean.message;

public class MessageOrder {

    /**
     * Numeric order identifier; it is 0 until set, so an unset id cannot be told apart from an id
     * of 0.
     */
    private int orderId;

    /**
     * Order number kept as text, separate from the numeric orderId; null until set.
     */
    private String orderNo;

    //数据中心名称
    private String dataCenterName;

    //执行状态
    private int implementStatus;

    //产品名称
    public String productName;

    //产品分类
    public String productCategoryName;

    //一级分类
    public String firstCategoryName;

    //下单时间
    public String orderCreateTime;

    //更新时间
    public String updateTime;

    /**
     * Id of the user who acted on the order; public like the fields above it, and 0 when unset.
     */
    public int operateUserId;


    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDataCenterName() {
        return dataCenterName;
    }

    public void setDataCenterName(String dataCenterName) {
        this.dataCenterName = dataCenterName;
    }

    public int getImplementStatus() {
        return implementStatus;
    }

    public void setImplementStatus(int implementStatus) {
        this.implementStatus = implementStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getFirstCategoryName() {
        return firstCategoryName;
    }

    public void setFirstCategoryName(String firstCategoryName) {
        this.firstCategoryName = firstCategoryName;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getOperateUserId() {
        return operateUserId;
    }

    public void setOperateUserId(int operateUserId) {
        this.operateUserId = operateUserId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so a null orderNo
        // prints as orderNo='null'.
        return "MessageOrder{" +
                "orderId=" + orderId +
                ", orderNo='" + orderNo + '\'' +
                ", dataCenterName='" + dataCenterName + '\'' +
                ", implementStatus=" + implementStatus +
                ", productName='" + productName + '\'' +
                ", productCategoryName='" + productCategoryName + '\'' +
                ", firstCategoryName='" + firstCategoryName + '\'' +
                ", orderCreateTime='" + orderCreateTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operateUserId=" + operateUserId +
                '}';
    }
}
