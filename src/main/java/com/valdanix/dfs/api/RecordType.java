package com.valdanix.dfs.api;

/**
 * 记录类型
 */
public enum RecordType {
    /** 文件 */
    FILE,
    /** 目录 */
    DIRECTORY
}
