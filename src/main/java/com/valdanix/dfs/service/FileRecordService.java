/*
 * Keeps a tree of file and directory records keyed by slash-separated paths that begin with the
 * user id, and stores uploaded content as objects in an OSS bucket. Each write first normalises
 * the path with format. supplement then finds which ancestor directories have no row yet, so they
 * are saved in the same saveAll as the file or directory. Deletes expand each directory id into
 * every row at or below its path with a LIKE query; the logical variant marks rows, while the
 * physical one also removes bucket objects. Reads map entities to DTOs and fill the URL field from
 * the stored signed link or the configured outer URL.
 */
package com.valdanix.dfs.service;

import com.aliyun.oss.OSS;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PutObjectRequest;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.api.PageDto;
import com.valdanix.dfs.api.RecordType;
import com.valdanix.dfs.dao.FileRecordRepository;
import com.valdanix.dfs.entity.FileRecord;
import com.valdanix.dfs.util.ConvertUtil;
import com.valdanix.dto.Result;

import jakarta.annotation.Resource;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件处理Service
 */
@Service
public class FileRecordService {

    private static Logger logger = LoggerFactory.getLogger(FileRecordService.class);

    /**
     * Used both to build record paths and to join the segments of object keys.
     */
    private static final String SEPARATOR = "/";

    @Value("${dfs.SeaWeedfsMasterUrl}")
    private String SeaWeedfsMasterUrl;

    @Value("${dfs.SeaWeedfsMasterUrlOuter}")
    private String SeaWeedfsMasterUrlOuter;

    @Autowired
    private OSS ossClient;

    /**
     * Bucket that upload writes to, that signed URLs are issued for, and that physicalDelete
     * removes objects from.
     */
    @Value("${oss.bucketName}")
    private String bucketName;

    /**
     * 阿里云 分配OSS使用网络地址
     */
    @Value("${oss.endpoint}")
    private String ossEndpoint;

    /**
     * Returned as the URL field by save, list and page, in place of a per-file signed link.
     */
    @Value("${oss.outerUrl}")
    private String ossOuterUrl;

    /**
     * First segment of every object key built by upload, ahead of the date and path segments.
     */
    @Value("${oss.curPath}")
    private String fileCurPath;

    @Resource
    private FileRecordRepository repository;

    /**
     * Builds the criteria queries used by the delete expansion and by list.
     */
    @Resource
    private EntityManager entityManager;


    /**
     * 补全路径 保证 必须要以 /{userId} 开头且不以 / 结尾的格式（根目录除外）
     * 例如： /user1/123
     *
     * @param userId 用户id
     * @param path   路径
     * @return
     */
    private String format(String userId, String path) {
        // An empty path becomes the root, so a missing path yields the user's home directory:
        // userId u1 with a null path gives "/", then "/u1/", then "/u1".
        if (StringUtils.isEmpty(path)) {
            path = SEPARATOR;
        }
        if (StringUtils.isBlank(userId)) {
            userId = "";
        }
        // 去空格
        path = path.replace(" ", "");
        // 路径必须以分隔符开头
        if (!path.startsWith(SEPARATOR)) {
            path = SEPARATOR + path;
        }
        // 用户id
        userId = userId.trim();
        // With a blank userId the prefix is just "/", which every path already starts with, so no
        // user segment is added and "/a/" ends up as "/a".
        String prefix = SEPARATOR + userId;
        // 统一加上用户标识
        if (!path.startsWith(prefix)) {
            if (path.startsWith(SEPARATOR)) {
                path = prefix + path;
            } else {
                path = prefix + SEPARATOR + path;
            }
        }
        // 路径尾部去除/
        int p = path.lastIndexOf(SEPARATOR);
        // Only one trailing separator is removed, and "/" itself is kept. For example, userId u1
        // with "a/b/" becomes "/a/b/", then "/u1/a/b/", then "/u1/a/b". A path ending in "//"
        // keeps one slash.
        if ((!SEPARATOR.equals(path)) && (p == path.length() - 1)) {
            path = path.substring(0, p);
        }
        return path;
    }

    /**
     * 根据当前路径获取上级路径
     *
     * @param curPath 当前路径
     * @return
     */
    private String superpath(String curPath) {
        // "/u1/a" gives "/u1". "/u1" gives "/" because its only separator is at index 0. "/" or a
        // blank path gives null, so the root record has no parent.
        if (StringUtils.isBlank(curPath)) {
            return null;
        }
        if (SEPARATOR.equals(curPath)) {
            return null;
        }
        int p = curPath.lastIndexOf(SEPARATOR);
        if (p == 0) {
            return SEPARATOR;
        } else {
            return curPath.substring(0, p);
        }
    }

    /**
     * 补全文件路径
     * <p>
     * 如传入：
     * /a/b/c/d/
     * 传出：
     * /, /a, /a/b, /a/b/c, /a/b/c/d 并去除已存在的记录
     *
     * @param userId  用户id
     * @param curPath 文件路径
     * @return
     */
    private List<String> supplement(String userId, String curPath) {
        if (StringUtils.isBlank(curPath)) {
            curPath = SEPARATOR;
        }
        // Splitting "/u1/a/b" yields "", "u1", "a" and "b". The empty first element is skipped, so
        // the prefixes built are "/", "/u1", "/u1/a" and "/u1/a/b", the last being the path
        // itself.
        String[] paths = curPath.split(SEPARATOR);
        List<String> fullpaths = new ArrayList<String>(paths.length + 1);
        // 主目录默认存在
        fullpaths.add(SEPARATOR);
        StringBuilder builder = new StringBuilder();
        for (String path : paths) {
            if (StringUtils.isBlank(path)) {
                continue;
            }
            // 去空格
            path = path.replace(" ", "");
            builder.append(SEPARATOR);
            builder.append(path);
            fullpaths.add(builder.toString());
        }
        // 剔除已存在的路径 包含用户标识
        List<FileRecord> records = repository.findByCurPath(fullpaths);
        List<String> existsPaths = records.stream().map(FileRecord::getCurPath).collect(Collectors.toList());
        return fullpaths.stream().filter(e -> !existsPaths.contains(e)).collect(Collectors.toList());
    }

    /**
     * 根据文件名获取文件后缀
     * @param filename 文件名
     * @return
     */
    private String suffix(String filename){
        if(StringUtils.isBlank(filename)){
            return null;
        }
        // Takes the text after the last dot and upper-cases it: "a.tar.gz" gives "GZ", ".bashrc"
        // gives "BASHRC", "README" gives null and "a." gives an empty string.
        int p = filename.lastIndexOf(".");
        if (p < 0) {
            return null;
        }
        return filename.substring(p+1).toUpperCase();
    }


    public Result<String> createDirectory(String userId, // 用户id
                                    String curPath, // 当前路径
                                    String description // 描述
                                       ) {
        curPath = format(userId, curPath);
        // Fails when any row already has exactly this normalised path, whether that row is a file
        // or a directory.
        FileRecord exist = repository.findByCurPath(curPath);
        if (null != exist) {
            return Result.newFaild("重复的目录");
        }
        // The list holds the new directory itself plus its missing ancestors, root included, and
        // each one gets the same userId and description.
        List<String> paths = supplement(userId, curPath);
        // 上级目录信息
        List<FileRecord> entities = new ArrayList<>(paths.size());
        for (String path : paths) {
            FileRecord entity = new FileRecord();
            entity.setUserId(userId);
            entity.setSuperPath(superpath(path));
            entity.setCurPath(path);
            entity.setDescription(description);
            entity.setType(RecordType.DIRECTORY);
            entities.add(entity);
        }
        repository.saveAll(entities);
        return Result.newSuccess();
    }

    public Result<FileRecordDto> upload(String userId, String curPath, MultipartFile multipartFile, String description){
        String filename = multipartFile.getOriginalFilename();
        curPath = format(userId, curPath);
        // 检查文件重复
        logger.info("findByCurPathAndFileName");
        // The duplicate check is by directory plus exact file name, so the same name in another
        // directory is allowed.
        FileRecord record = repository.findByCurPathAndFileName(curPath, filename);
        if (null != record) {
            return Result.newFaild("重复的文件名");
        }
        // 获取当前日期
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so March appears
        // as the segment 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        // curPath already starts with "/", so no separator is added before it. For example, base
        // dfs, user u1 and directory a give dfs/Y/M/D/u1/a/report.pdf for year Y, month M and day
        // D.
        String ossKey = fileCurPath + SEPARATOR + year + SEPARATOR + month + SEPARATOR + day + curPath + SEPARATOR + filename;

        try {
            logger.info("ossClient.putObject");
            ObjectMetadata metadata = new ObjectMetadata();
            // Every object is stored with this generic content type, whatever its real type.
            metadata.setContentType("application/octet-stream");
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, ossKey, multipartFile.getInputStream(), metadata);
            // The object is stored before any row is written, so an IOException from the upload
            // stream returns an error and leaves the database unchanged.
            ossClient.putObject(putObjectRequest);
            System.out.println("URL文件上传成功: " + ossKey);
        } catch (IOException e) {
            logger.error("文件上传失败", e);
            return Result.newFaild("文件上传失败: " + e.getMessage());
        }

        // Missing ancestor directories join the same batch as the file row.
        List<String> paths = supplement(userId, curPath);
        // 上级目录信息
        List<FileRecord> entities = new ArrayList<>(paths.size());
        for (String path : paths) {
            FileRecord entity = new FileRecord();
            entity.setUserId(userId);
            entity.setSuperPath(superpath(path));
            entity.setCurPath(path);
            entity.setDescription(description);
            entity.setType(RecordType.DIRECTORY);
            entities.add(entity);
        }

        FileRecord entity = new FileRecord();
        entity.setUserId(userId);
        entity.setFid(ossKey);
        entity.setSuperPath(curPath);
        // The file's own path is its directory plus its name, while superPath holds the directory,
        // which is the field list filters on.
        entity.setCurPath(curPath + SEPARATOR + filename);
        entity.setFileName(filename);
        entity.setSuffix(suffix(filename));
        entity.setFileSize(multipartFile.getSize());
        // 记录类型(文件，目录)
        entity.setType(RecordType.FILE);
        entity.setDescription(description);
        // 生成带有过期时间的URL（一年后过期），并替换为对外访问地址
        Date expiration = new Date(System.currentTimeMillis() + 1000L * 60L * 60L * 24L * 365L);
        // The host prefix of the signed URL is swapped for the public gateway prefix, and this
        // rewritten link is stored in ossPath for later detail calls.
        String fileUrl = ossClient.generatePresignedUrl(bucketName, ossKey, expiration).toString()
                .replace("http://storage-bucket.oss-internal.example", "https://files-gateway.example/file/storage-bucket");
        entity.setOssPath(fileUrl);
        entities.add(entity);

        // 编辑文件信息
        logger.info("repository.saveAll");
        long s = System.currentTimeMillis();
        repository.saveAll(entities);
        logger.info("repository.saveAll Complete ! time:" + (System.currentTimeMillis() - s) + "ms");
        // The returned DTO carries the signed link rather than the configured outer URL.
        FileRecordDto dto = ConvertUtil.copyProperties(entity, FileRecordDto.class);
        dto.setSeaWeedfsMasterUrl(fileUrl);
        return Result.newSuccess(dto);
    }

    /**
     * Records a file whose content is already stored under the caller's fid. Nothing is sent to
     * the bucket and ossPath is left unset, so detail later reports whatever that field holds.
     */
    public Result<FileRecordDto> save( String userId, // 用户id
                             String fid, // 文件id
                             String curPath, // 当前路径
                             String filename, // 文件名(带后缀)
                             Long filesize, // 文件大小
                             String description // 文件描述
                              ){
        curPath = format(userId, curPath);
        // 检查文件重复
        FileRecord record = repository.findByCurPathAndFileName(curPath, filename);
        if (null != record) {
            return Result.newFaild("重复的文件名");
        }
        List<String> paths = supplement(userId, curPath);
        // 上级目录信息
        List<FileRecord> entities = new ArrayList<>(paths.size());
        for (String path : paths) {
            FileRecord entity = new FileRecord();
            entity.setUserId(userId);
            entity.setSuperPath(superpath(path));
            entity.setCurPath(path);
            entity.setDescription(description);
            entity.setType(RecordType.DIRECTORY);
            entities.add(entity);
        }
        // 当前文件信息
        FileRecord entity = new FileRecord();
        entity.setUserId(userId);
        entity.setFid(fid);
        entity.setSuperPath(curPath);
        entity.setCurPath(curPath + SEPARATOR + filename);
        entity.setFileName(filename);
        entity.setSuffix(suffix(filename));
        entity.setFileSize(filesize);
        // 记录类型(文件，目录)
        entity.setType(RecordType.FILE);
        entity.setDescription(description);
        entities.add(entity);
        // 编辑文件信息
        repository.saveAll(entities);

        FileRecordDto dto = ConvertUtil.copyProperties(entity, FileRecordDto.class);
        // The response uses the configured outer URL, not a per-file link.
        dto.setSeaWeedfsMasterUrl(ossOuterUrl);
        return Result.newSuccess(dto);

    }

    /**
     * Moves or renames an existing record by id and creates any missing directories along the new
     * path; fid, size and type are kept.
     */
    public Result<Object> update( String id, // 文件id(数据库主键)
                                 String userId, // 用户id
                                 String curPath, // 当前路径
                                 String filename, // 文件名(带后缀)
                                 String description // 文件描述
    ){
        curPath = format(userId, curPath);
        // An unknown id returns before any directory rows are built, so nothing is changed.
        FileRecord record = repository.findById(id).orElse(null);
        if(null==record){
            return Result.newFaild("无效的id");
        }

        // 上级目录信息
        List<String> paths = supplement(userId, curPath);
        List<FileRecord> entities = new ArrayList<>(paths.size());
        for (String path : paths) {
            FileRecord entity = new FileRecord();
            entity.setUserId(userId);
            entity.setSuperPath(superpath(path));
            entity.setCurPath(path);
            entity.setDescription(description);
            entity.setType(RecordType.DIRECTORY);
            entities.add(entity);
        }

        record.setUserId(userId);
        record.setSuperPath(curPath);
        record.setCurPath(curPath + SEPARATOR + filename);
        record.setFileName(filename);
        record.setSuffix(suffix(filename));
        record.setDescription(description);
        // The loaded entity joins the batch, so saveAll updates it in place alongside the inserts.
        entities.add(record);

        // 编辑文件信息
        repository.saveAll(entities);
        return Result.newSuccess();
    }


    public Result<Object> logicalDelete(List<String> ids){
        // 查询所有的文件或目录（包含下级）
        if (ids.isEmpty()) {
            return Result.newFaild("无效的id");
        }
        List<FileRecord> records = repository.findAllById(ids);
        // One criteria query is reused, and each directory replaces its where clause before the
        // query runs.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<FileRecord> query = cb.createQuery(FileRecord.class);
        Root<FileRecord> root = query.from(FileRecord.class);

        Set<String> recordIds = new HashSet<>();

        for (FileRecord record : records) {
            // 只返回单个文件
            if(RecordType.FILE.equals(record.getType())){
                recordIds.add(record.getId());
                continue;
            }
            // 返回包含下级的所有文件或目录（路径等于该目录或以 该目录/ 开头，% 和 _ 按原字符匹配）
            String dir = StringUtils.appendIfMissing(record.getCurPath(), SEPARATOR).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            Predicate conditions = cb.conjunction();
            // The equality arm brings in the directory's own row, which the pattern with its
            // trailing slash would miss. For the root "/" the pattern is "/%", which matches every
            // row.
            conditions = cb.and(conditions, cb.or(cb.equal(root.get("curPath"), record.getCurPath()), cb.like(root.get("curPath"), dir + "%", '\\')));
            // 添加where条件
            query.where(conditions);
            // 执行查询
            TypedQuery<FileRecord> typedQuery = entityManager.createQuery(query);
            List<FileRecord> datas = typedQuery.getResultList();

            for (FileRecord sub : datas) {
                recordIds.add(sub.getId());
            }
        }
        // 逻辑删除ids为id的文件（已软删除无法被删除）
        repository.ldeleteByIds(recordIds);
        return Result.newSuccess("递归删除当前目录及其子目录的文件成功");
    }

    public Result<String> physicalDelete(List<String> ids){
        // 查询所有的文件或目录（包含下级）
        if (ids.isEmpty()) {
            return Result.newFaild("无效的id");
        }
        List<FileRecord> records = repository.findAllById(ids);
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<FileRecord> query = cb.createQuery(FileRecord.class);
        Root<FileRecord> root = query.from(FileRecord.class);

        Set<String> recordIds = new HashSet<>();
        Set<String> fids = new HashSet<>();

        for (FileRecord record : records) {
            // 只返回单个文件
            if(RecordType.FILE.equals(record.getType())){
                recordIds.add(record.getId());
                // Object keys are collected only for file rows, since directories have no object.
                fids.add(record.getFid());
                continue;
            }
            // 返回包含下级的所有文件或目录（路径等于该目录或以 该目录/ 开头，% 和 _ 按原字符匹配）
            String dir = StringUtils.appendIfMissing(record.getCurPath(), SEPARATOR).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            Predicate conditions = cb.conjunction();
            conditions = cb.and(conditions, cb.or(cb.equal(root.get("curPath"), record.getCurPath()), cb.like(root.get("curPath"), dir + "%", '\\')));
            // 添加where条件
            query.where(conditions);
            // 执行查询
            TypedQuery<FileRecord> typedQuery = entityManager.createQuery(query);
            List<FileRecord> datas = typedQuery.getResultList();

            for (FileRecord sub : datas) {
                if (RecordType.FILE.equals(sub.getType())) {
                    recordIds.add(sub.getId());
                    fids.add(sub.getFid());
                }else{
                    recordIds.add(sub.getId());
                }
            }
        }
        // Objects are removed before the rows, one call per key. An exception from the bucket
        // stops the loop and leaves every row in place.
        for(String fid:fids){
            ossClient.deleteObject(bucketName,fid);
        }
        // 删除文件（该删除所有无论是否软删除）
        repository.pdeleteByIds(recordIds);
        return Result.newSuccess("递归删除当前目录及其子目录的文件成功");

    }

    /**
     * Returns one record together with its stored signed link, which upload sets.
     */
    public Result<FileRecordDto> detail(String id){
        FileRecord record = repository.findById(id).orElse(null);
        if(null==record){
            return Result.newFaild("无效的id");
        }
        FileRecordDto dto = ConvertUtil.copyProperties(record, FileRecordDto.class);
        dto.setSeaWeedfsMasterUrl(record.getOssPath());
        return Result.newSuccess(dto);
    }


    public Result<List<FileRecordDto>> details(List<String> ids){
        if (ids.isEmpty()) {
            return Result.newFaild("无效的id");
        }
        // Unknown ids are skipped, so the result can be shorter than the request.
        List<FileRecord> records = repository.findAllById(ids);
        List<FileRecordDto> dtos = new ArrayList<>(records.size());
        for (FileRecord fileRecord : records) {
            FileRecordDto dto = ConvertUtil.copyProperties(fileRecord, FileRecordDto.class);
            dto.setSeaWeedfsMasterUrl(fileRecord.getOssPath());
            dtos.add(dto);
        }
        return Result.newSuccess(dtos);
    }


    public Result<List<FileRecordDto>> list(String userId, // 用户id
                              String superPath, // 当前路径
                              String fileName, // 文件名
                              String suffix // 文件后缀名
                              ){
        // format never returns a blank path, so the superPath filter always applies. With no path
        // given, it lists the direct children of /u1 for user u1, or of "/" when userId is blank.
        superPath = format(userId, superPath);
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<FileRecord> query = cb.createQuery(FileRecord.class);
        Root<FileRecord> root = query.from(FileRecord.class);

        // 查询条件
        Predicate conditions = cb.conjunction();

        // 如果用户名不为空，添加用户名的查询条件
        if (StringUtils.isNotBlank(userId)) {
            conditions = cb.and(conditions, cb.equal(root.get("userId"), userId));
        }
        // 如果上级路径不为空，添加上级路径的查询条件
        if (StringUtils.isNotBlank(superPath)) {
            conditions = cb.and(conditions, cb.equal(root.get("superPath"), superPath));
        }
        // 如果文件名不为空，添加文件名的查询条件
        if (StringUtils.isNotBlank(fileName)) {
            // Name and suffix match anywhere in the stored value; suffix() stores suffixes
            // upper-cased.
            conditions = cb.and(conditions, cb.like(root.get("fileName"), "%" + fileName + "%"));
        }
        // 如果后缀名不为空，添加后缀名的查询条件
        if (StringUtils.isNotBlank(suffix)) {
            conditions = cb.and(conditions, cb.like(root.get("suffix"), "%" + suffix + "%"));
        }
        // Soft-deleted rows are excluded; both files and directories are returned, newest first.
        conditions = cb.and(conditions, cb.equal(root.get("deleted"), false));
        // 添加where条件
        query.where(conditions).orderBy(cb.desc(root.get("createTime")));

        // 执行查询
        TypedQuery<FileRecord> typedQuery = entityManager.createQuery(query);
        List<FileRecord> datas = typedQuery.getResultList();
        List<FileRecordDto> dtos = new ArrayList<>(datas.size());
        for (FileRecord entity : datas) {
            FileRecordDto dto = ConvertUtil.copyProperties(entity, FileRecordDto.class);
            dto.setSeaWeedfsMasterUrl(ossOuterUrl);
            dtos.add(dto);
        }
        return Result.newSuccess(dtos);
    }

    public Result<PageDto<FileRecordDto>> page( String userId, // 用户id
                                           String curPath, // 当前目录
                                           String fileName, // 文件名
                                           String suffix, // 文件后缀名
                                           Pageable pageable // 分页对象
    ){

        // Spring Data calls toPredicate for the page query and may call it again for the total
        // count, so the predicate is rebuilt each time from the captured arguments.
        Specification<FileRecord> spec = new Specification<FileRecord>() {
            @Override
            public Predicate toPredicate(Root<FileRecord> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

                // 查询条件
                Predicate conditions = cb.conjunction();

                // 如果用户名不为空，添加用户名的查询条件
                if (StringUtils.isNotBlank(userId)) {
                    conditions = cb.and(conditions, cb.equal(root.get("userId"), userId));
                }
                // 如果当前目录不为空，添加当前目录的查询条件
                if (StringUtils.isNotBlank(curPath)) {
                    // Unlike list, curPath is not normalised and can match anywhere in the stored
                    // path, so files at any depth whose path contains it are returned.
                    conditions = cb.and(conditions, cb.like(root.get("curPath"), "%"+curPath + "%"));
                }
                // 如果文件名不为空，添加文件名的查询条件
                if (StringUtils.isNotBlank(fileName)) {
                    conditions = cb.and(conditions, cb.like(root.get("fileName"), "%" + fileName+ "%"));
                }
                // 如果后缀名不为空，添加后缀名的查询条件
                if (StringUtils.isNotBlank(suffix)) {
                    conditions = cb.and(conditions, cb.like(root.get("suffix"), "%" + suffix + "%"));
                }
                // Only live file rows are paged; directories are left out.
                conditions = cb.and(conditions, cb.equal(root.get("type"), RecordType.FILE));
                conditions = cb.and(conditions, cb.equal(root.get("deleted"), false));
                // 添加where条件
                query.where(conditions).orderBy(cb.desc(root.get("createTime")));
                // The restriction just set on the query is returned as the predicate.
                return query.getRestriction();
            }
        };
        Page<FileRecord> page = repository.findAll(spec,pageable);
        PageDto<FileRecordDto> pageDto = ConvertUtil.copyPage(page, FileRecordDto.class);
        // The outer URL is set once on the page rather than on each item.
        pageDto.setSeaWeedfsMasterUrl(ossOuterUrl);
        return Result.newSuccess(pageDto);

    }

}
