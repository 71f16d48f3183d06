/*
 * Holds the fields of one transfer: a batch id, an openid, an outer batch number, a per-detail
 * number, an int amount and a remark. The names mix camelCase and snake_case (out_detail_no,
 * transfer_amount, transfer_remark), so any mapping by field name uses them exactly as written.
 */
package com.symevik.keepmemo.bean;

public class WXTransferAccountsBean {


    public String batchId;
    public String openid;
    public String outBatchNo;
    public String out_detail_no;
    /**
     * Stored as an int, so the amount holds only whole units and starts at 0.
     */
    public int transfer_amount;
    public String transfer_remark;

    public String getBatchId() {
        return batchId;
    }
    public String getOpenid() {
        return openid;
    }
    public String getOutBatchNo() {
        return outBatchNo;
    }

    public String getOut_detail_no() {
        return out_detail_no;
    }
    public int getTransfer_amount() {
        return transfer_amount;
    }
    public String getTransfer_remark() {
        return transfer_remark;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
    public void setOpenid(String openid) {
        this.openid = openid;
    }
    public void setOutBatchNo(String outBatchNo) {
        this.outBatchNo = outBatchNo;
    }
    public void setOut_detail_no(String out_detail_no) {
        this.out_detail_no = out_detail_no;
    }
    public void setTransfer_amount(int transfer_amount) {
        this.transfer_amount = transfer_amount;
    }
    public void setTransfer_remark(String transfer_remark) {
        this.transfer_remark = transfer_remark;
    }

}
