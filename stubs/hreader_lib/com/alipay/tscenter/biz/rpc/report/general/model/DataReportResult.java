package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

/** Stand-in for the Alipay security SDK's device-report reply. */
public class DataReportResult {
    public boolean success;
    public String resultCode;
    public Map resultData;
}
