/*
 * Reads and writes FileRecord rows keyed by their UUID string. Lookups go by path, and bulk soft
 * and hard deletes take a set of ids. The two modifying queries run as bulk JPQL statements, so
 * they bypass entity listeners and do not refresh entities already loaded in the same persistence
 * context.
 */
package com.valdanix.dfs.dao;

import com.valdanix.dfs.entity.FileRecord;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 文件记录Repository
 */
public interface FileRecordRepository extends JpaRepository<FileRecord, String>, JpaSpecificationExecutor<FileRecord> {

    /**
     * Derived single-result query that ignores the deleted flag. It returns null when nothing
     * matches, which the tests rely on, and it fails if several rows share the path.
     */
    FileRecord findByCurPath(String curPath);

    /**
     * 路径为 curPaths 之一的记录
     */
    @Query("select r from FileRecord r where r.curPath in ?1")
    List<FileRecord> findByCurPath(List<String> curPaths);

    /**
     * 目录 curPath 下名为 fileName 的文件
     */
    @Query("select r from FileRecord r where r.superPath = ?1 and r.fileName = ?2")
    FileRecord findByCurPathAndFileName(String curPath, String fileName);

    /**
     * 逻辑删除（已软删除的不再删除）
     */
    @Transactional
    @Modifying
    @Query("update FileRecord r set r.deleted = true where r.id in ?1 and r.deleted = false")
    void ldeleteByIds(Set<String> ids);

    /**
     * 物理删除（无论是否软删除）
     */
    @Transactional
    @Modifying
    @Query("delete from FileRecord r where r.id in ?1")
    void pdeleteByIds(Set<String> ids);
}
