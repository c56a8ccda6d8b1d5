/*
 * Carries one file or directory record in API responses as a plain bean. Its properties share
 * names and types with the persisted FileRecord, so a by-name copy such as
 * ConvertUtil.copyProperties fills all of them except seaWeedfsMasterUrl, which the entity lacks
 * and which must be set separately. In the upload response the tests find the presigned OSS URL in
 * that field.
 */
package com.valdanix.dfs.api;

import java.time.LocalDateTime;

/**
 * 文件记录
 */
public class FileRecordDto {

    /**
     * UUID string of the record; the detail, update and delete endpoints take it back as input.
     */
    private String id;

    private String userId;

    /**
     * For saved files the tests expect physical deletion to remove the OSS object with this key
     * from bucket dfs.
     */
    private String fid;

    private String superPath;

    /**
     * Full path including the owner, e.g. "/" + userId + "/d/r.pdf" for r.pdf saved under /d.
     */
    private String curPath;

    private String fileName;

    /**
     * Extension in upper case, e.g. DOC for n.doc.
     */
    private String suffix;

    private Long fileSize;

    private RecordType type;

    private String description;

    private String ossPath;

    /**
     * True once logically deleted; the details endpoint still returns such records.
     */
    private Boolean deleted;

    private LocalDateTime createTime;

    private String seaWeedfsMasterUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSuperPath() {
        return superPath;
    }

    public void setSuperPath(String superPath) {
        this.superPath = superPath;
    }

    public String getCurPath() {
        return curPath;
    }

    public void setCurPath(String curPath) {
        this.curPath = curPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getSeaWeedfsMasterUrl() {
        return seaWeedfsMasterUrl;
    }

    public void setSeaWeedfsMasterUrl(String seaWeedfsMasterUrl) {
        this.seaWeedfsMasterUrl = seaWeedfsMasterUrl;
    }
}
