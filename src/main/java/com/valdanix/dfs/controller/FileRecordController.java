/*
 * Exposes the file record operations as HTTP endpoints under /file and hands each call straight to
 * the service, returning its Result unchanged. Parameters arrive as query or form fields, except
 * the id lists for the two deletes and the batch detail, which are JSON array bodies. userId and
 * description are optional throughout. Paths are passed raw and normalised by the service, except
 * for paging, where the directory filter is used exactly as given.
 */
package com.valdanix.dfs.controller;

import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.api.PageDto;
import com.valdanix.dfs.service.FileRecordService;
import com.valdanix.dto.Result;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件Controller
 */
@RestController
@RequestMapping("/file")
public class FileRecordController {
	/**
	 * Used only by upload.
	 */
	private static Logger logger = LoggerFactory.getLogger(FileRecordController.class);

	
	@Resource
	private FileRecordService service;
	
	/**
	 * Creates the directory and any missing parents; a path that already has a record is refused.
	 */
	@PostMapping(value = "/directory")
	public Result<String> createDirectory(@RequestParam(required = false) String userId, // 用户id
							  @RequestParam String curPath, // 当前路径
							  @RequestParam(required = false) String description // 描述
							 ){
		return service.createDirectory(userId, curPath, description);
	}
	/**
	 * @Description: 文件上传
	 */
	@PostMapping(value = "/upload")
	public Result<FileRecordDto> upload(@RequestParam(required = false) String userId, // 用户id
									 @RequestParam String curPath, // 当前路径
									 @RequestParam MultipartFile multipartFile, // 文件
									 @RequestParam(required = false) String description // 文件描述
									 ){
		// Logs the path as sent, before the service adds the user prefix.
		logger.info("upload："+curPath);
		return service.upload(userId, curPath, multipartFile, description);
	}


	/**
	 * @Description: 上传文件元数据保存到数据库
	 */
	@PostMapping(value = "/save")
	public Result<FileRecordDto> save(@RequestParam(required = false) String userId, // 用户id
									 @RequestParam String fid, // 文件id
									 @RequestParam String curPath, // 当前路径
									 @RequestParam String filename, // 文件名(带后缀)
									 @RequestParam Long filesize, // 文件大小
									 @RequestParam(required = false) String description // 文件描述
									  ){
		// Registers a file that is already stored under the given fid, without receiving any
		// content.
		return service.save( userId, fid, curPath,  filename, filesize, description);
	}	
	
	
	/**
	 * @Description: 修改文件信息
	 * @remark 这里只允许修改 用户名，路径，文件名，描述
	 */
	@PostMapping(value = "/update")
	public Result<Object> update(@RequestParam String id, // 文件id(数据库主键)
								   @RequestParam(required = false) String userId, // 用户id
								   @RequestParam String curPath, // 当前路径
								   @RequestParam String filename, // 文件名(带后缀)
								   @RequestParam(required = false) String description // 文件描述
								  ){
		// Renames or moves a record by its primary key.
		return service.update( id, userId, curPath, filename, description);
	}	

	/**
	 * @Description: 逻辑删除目录或文件(递归下级)
	 */
	@DeleteMapping(value = "/logicaldelete")
	public Result<Object> logicalDelete(@RequestBody List<String> ids){
		// For directories, this also covers every record whose path lies under theirs.
		return service.logicalDelete(ids);
	}

	/**
	 * @Description: 物理删除目录或文件(递归下级)
	 */
	@DeleteMapping(value = "/physicaldelete")
	public Result<String> physicalDelete(@RequestBody List<String> ids){
		// Also removes the stored object of each file reached, before the rows are deleted.
		return service.physicalDelete(ids);
	}	
	
	/**
	 * @Description: 查看文件详情
	 */
	@GetMapping(value = "/detail")
	public Result<FileRecordDto> detail(@RequestParam String id){
		// The returned URL field is the signed link stored on the record.
		return service.detail(id);
	}

	/**
	 * @Description: 批量查看文件详情
	 */
	@PostMapping(value = "/details")
	public Result<List<FileRecordDto>> details(@RequestBody List<String> ids){
		// Ids with no record are left out of the returned list.
		return service.details(ids);
	}


	/**
	 * @Description: 显示该目录下的文件列表（不递归）
	 */
	@GetMapping(value = "/list")
	public Result<List<FileRecordDto>> list(@RequestParam(required = false) String userId, // 用户id
							@RequestParam(required = false) String superPath, // 当前路径
							@RequestParam(required = false) String fileName, // 文件名
							@RequestParam(required = false) String suffix // 文件后缀名
							){
		// Lists the direct children of one directory, files and directories alike.
		return service.list( userId, superPath, fileName, suffix);
	}	
	
	/**
	 * @Description: 分页查询文件列表
	 */
	@GetMapping(value = "/page")
	public Result<PageDto<FileRecordDto>> page(@RequestParam(required = false) String userId, // 用户id
											@RequestParam(required = false) String curPath, // 当前目录
											@RequestParam(required = false) String fileName, // 文件名
										   	@RequestParam(required = false) String suffix, // 文件后缀名
										   	Pageable pageable // 分页对象
										   ){
		
		// Pageable is bound from the standard page, size and sort query parameters; only files are
		// returned.
		return service.page(userId, curPath, fileName, suffix, pageable);
	}	
}
