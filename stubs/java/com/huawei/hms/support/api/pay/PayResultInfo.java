// Stand-in for Huawei's HMS pay API: a finished payment; the stand-in never has one.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
