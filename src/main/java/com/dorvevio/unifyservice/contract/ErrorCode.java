package com.dorvevio.unifyservice.contract;

public class ErrorCode {
    public static final int errCode_Success = 0;
    public static final int errCode_Fail = -1;
}
