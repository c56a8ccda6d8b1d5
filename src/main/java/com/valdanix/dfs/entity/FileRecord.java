/*
 * Maps one file or directory row. Its property names and types match FileRecordDto so that records
 * can be copied by name. The id is generated on persist, and when JPA auditing is enabled the
 * auditing listener fills createTime on insert, so neither value needs to be set before saving.
 */
package com.valdanix.dfs.entity;

import com.valdanix.dfs.api.RecordType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.time.LocalDateTime;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * 文件或目录记录
 */
@Entity
@EntityListeners(AuditingEntityListener.class)
public class FileRecord {

    /**
     * Hibernate assigns a random UUID on persist, so new records are saved with a null id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;

    /**
     * Owner; in the tests every curPath begins with "/" + userId.
     */
    private String userId;

    /**
     * The tests expect physical deletion to call deleteObject in bucket dfs with this value, e.g.
     * fid-f.txt.
     */
    private String fid;

    /**
     * Path of the containing directory. Listing by directory and findByCurPathAndFileName both
     * match on this field.
     */
    private String superPath;

    /**
     * Full path of the record, looked up by findByCurPath. Nothing in this mapping makes it
     * unique.
     */
    private String curPath;

    /**
     * Name including its extension, e.g. n.doc.
     */
    private String fileName;

    /**
     * Upper-case extension derived from the name, e.g. DOC for n.doc; the list endpoint filters on
     * it.
     */
    private String suffix;

    private Long fileSize;

    /** 记录类型(文件，目录) */
    @Enumerated(EnumType.STRING)
    private RecordType type;

    private String description;

    /** OSS 访问地址 */
    @Column(length = 2048)
    private String ossPath;

    /** 是否已逻辑删除 */
    private Boolean deleted = false;

    /**
     * Filled by AuditingEntityListener when the row is first inserted.
     */
    @CreatedDate
    private LocalDateTime createTime;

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
}
