package com.selnevio.lianyun.token;

import java.io.File;

public class Utils {

    /**
     * 创建目录，已存在则不处理
     */
    public static void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 错误码转为可读信息，用于日志与提示，例如 (1, "init") 得到 "语音初始化失败，错误码：1"
     *
     * @param code 错误码
     * @param step 出错的步骤：init 或 start
     */
    public static String getMsgWithErrorCode(int code, String step) {
        String stepName = "init".equals(step) ? "初始化" : ("start".equals(step) ? "启动" : step);
        return "语音" + stepName + "失败，错误码：" + code;
    }
}
