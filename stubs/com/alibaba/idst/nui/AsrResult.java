// Stand-in for the Aliyun NUI speech SDK: a recognition result.
package com.alibaba.idst.nui;

public class AsrResult {
    public String allResponse;
    public String asrResult;
}
