// Stand-in for the Aliyun NUI speech SDK: a wake-word result (never reported here).
package com.alibaba.idst.nui;

public class KwsResult {
}
